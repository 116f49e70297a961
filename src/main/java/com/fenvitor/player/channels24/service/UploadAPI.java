/*
 * Declares a multipart POST that sends one file part plus a "desc" text part and returns a Call
 * for the caller to enqueue.
 */
package com.fenvitor.player.channels24.service;

import com.fenvitor.player.channels24.service.response.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadAPI {

    @Multipart
    @POST("api.php?apicall=upload")
    Call<UploadResponse> uploadFile(@Part MultipartBody.Part file,
                                    @Part("desc") RequestBody desc);
}

/*
 * Declares two identical YouTube Data API playlistItems queries that differ only in return type.
 * One is wrapped in LiveData for observers, and the other is a plain Call to execute or enqueue.
 */
package com.fenvitor.player.channels24.service;

import androidx.lifecycle.LiveData;

import com.fenvitor.player.channels24.model.videos.PlaylistResponse;
import com.fenvitor.player.channels24.service.response.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeVideoAPI {

    /**
     * The LiveData return type needs a Retrofit built with a LiveData call adapter. "part" selects
     * which resource parts the response includes, and "key" carries the API key.
     */
    @GET("youtube/v3/playlistItems")
    LiveData<ApiResponse<PlaylistResponse>> getVideosByPlaylist(@Query("part") String snippet,
                                                                @Query("playlistId") String playlistId,
                                                                @Query("maxResults") int maxResults,
                                                                @Query("key") String apiKey);

    @GET("youtube/v3/playlistItems")
    Call<PlaylistResponse> getLatestVideos(@Query("part") String snippet,
                                           @Query("playlistId") String playlistId,
                                           @Query("maxResults") int maxResults,
                                           @Query("key") String apiKey);

}

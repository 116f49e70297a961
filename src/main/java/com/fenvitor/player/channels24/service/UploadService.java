/*
 * Sets up the upload server the same way as the news service: one lazily built Retrofit, a
 * body-logging OkHttp client with a 15-second connect timeout, and buildService to create API
 * proxies. No LiveData adapter is registered, so interfaces built here must return Call.
 */
package com.fenvitor.player.channels24.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadService {

    /**
     * Relative endpoint paths resolve under this base, and Retrofit requires the trailing slash.
     * Read from the channels24.upload.url system property, so a run can point it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("channels24.upload.url", "http://192.168.80.120:8888/file-uploads/");
    private static Retrofit sUploadRetrofit;

    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build();

    /**
     * The first caller builds the instance, and later calls return the same one.
     */
    public static Retrofit getUploadRetrofit() {
        if (sUploadRetrofit == null) {
            sUploadRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return sUploadRetrofit;
    }

    /**
     * For example, buildService(UploadAPI.class) yields the proxy that CameraViewModel uses for
     * uploadFile.
     */
    public static <S> S buildService(Class<S> serviceType) {
        return getUploadRetrofit().create(serviceType);
    }
}

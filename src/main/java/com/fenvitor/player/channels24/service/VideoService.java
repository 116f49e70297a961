/*
 * Builds the YouTube Retrofit once, on first use, with Gson for bodies, LiveDataCallAdapterFactory
 * for return types and one shared OkHttp client, then creates API interfaces from it.
 */
package com.fenvitor.player.channels24.service;

import com.fenvitor.player.channels24.utils.LiveDataCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one lazily built Retrofit for the YouTube Data API v3, built like NewsService.
 */
public class VideoService {

    /**
     * Read from the channels24.youtube.url system property, so a run can point it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("channels24.youtube.url", "https://www.googleapis.com/");
    /**
     * Null until getVideoRetrofit first runs; later calls reuse it.
     */
    private static Retrofit sVideoRetrofit;

    /**
     * BODY level logs full request and response bodies through OkHttp's logger.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build();

    public static Retrofit getVideoRetrofit() {
        if (sVideoRetrofit == null) {
            // Retrofit rejects a base URL whose path lacks a trailing slash, so an override
            // through the property must keep the slash.
            sVideoRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .client(client)
                    .build();
        }
        return sVideoRetrofit;
    }

    public static <S> S buildVideoService(Class<S> serviceType) {
        return getVideoRetrofit().create(serviceType);
    }
}

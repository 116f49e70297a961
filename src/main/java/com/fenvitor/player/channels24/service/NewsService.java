/*
 * Builds one shared Retrofit instance for the news server and creates API proxies from it. The
 * OkHttp client logs the headers and body of every request and response. The LiveData call adapter
 * lets interfaces such as NewsAPI return LiveData instead of Call.
 */
package com.fenvitor.player.channels24.service;

import com.fenvitor.player.channels24.utils.LiveDataCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsService {

    /**
     * Read from the channels24.news.url system property, so a run can point it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("channels24.news.url", "https://www.news-site.example/");
    private static Retrofit sNewsRetrofit;

    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Only the connect phase is capped at 15 seconds; reads and writes keep OkHttp's default
     * timeouts.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build();

    /**
     * Built lazily on the first call and reused afterwards, so every service from buildService
     * shares this client and converter.
     */
    public static Retrofit getNewsRetrofit() {
        if (sNewsRetrofit == null) {
            sNewsRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .client(client)
                    .build();
        }
        return sNewsRetrofit;
    }

    public static <S> S buildService(Class<S> serviceType) {
        return getNewsRetrofit().create(serviceType);
    }
}

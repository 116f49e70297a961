/*
 * Declares Retrofit GET calls for a WordPress REST posts endpoint; each returns LiveData that
 * wraps the parsed article list in an ApiResponse.
 */
package com.fenvitor.player.channels24.service;

import androidx.lifecycle.LiveData;

import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.service.response.ApiResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsAPI {

    /**
     * The leading slash resolves the path from the host root and drops any path in BASE_URL;
     * per_page caps how many posts come back.
     */
    @GET("/wp-json/wp/v2/posts")
    LiveData<ApiResponse<List<Articles>>> getArticlesByCategory(@Query("categories") String category,
                                                                @Query("per_page") int maxResults);

    @GET("/wp-json/wp/v2/posts")
    LiveData<ApiResponse<List<Articles>>> getLatestPosts(@Query("per_page") int maxResults);

}

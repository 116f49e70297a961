/*
 * Supplies news article lists as LiveData of Resource, each built by a NetworkBoundResource that
 * pairs a PostDao query with a NewsAPI call. A caller passes a category label, which
 * setArticlesByCategory maps to a section id from Sections.SECTION_BY_ID. That id keys both the
 * database query and the network request. getLatestPost follows the same path without a section.
 * The DAO, executors and API client are created once per repository and shared by every resource
 * it builds.
 */
package com.fenvitor.player.channels24.repository;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.fenvitor.player.channels24.data.Sections;
import com.fenvitor.player.channels24.executors.AppExecutors;
import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.model.news.Posts;
import com.fenvitor.player.channels24.persistence.dao.PostDao;
import com.fenvitor.player.channels24.persistence.database.NewsDatabase;
import com.fenvitor.player.channels24.service.NewsAPI;
import com.fenvitor.player.channels24.service.NewsService;
import com.fenvitor.player.channels24.service.response.ApiResponse;
import com.fenvitor.player.channels24.utils.NetworkBoundResource;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

public class ArticleRepository {

    private static final String TAG = "ArticleRepository";

    private LiveData<List<Posts>> headlines;
    private LiveData<List<Posts>> business;
    private LiveData<List<Posts>> africa;
    private LiveData<List<Posts>> crime;
    private LiveData<List<Posts>> politics;
    private LiveData<List<Posts>> sports;
    private LiveData<List<Posts>> world;
    
    private NewsAPI mNewsAPI = NewsService.buildService(NewsAPI.class);
    private PostDao articleDao;
    private AppExecutors executors;
    private Context mContext;

    public ArticleRepository(Application application) {
        mContext = application.getApplicationContext();
        articleDao = NewsDatabase.getInstance(mContext).postDao();
        executors =  AppExecutors.getInstance();
    }
    
    /**
     * Labels are matched exactly and case-sensitively, so "Business" selects SECTION_BY_ID[2]. Any
     * other label, such as "World" or "business", falls to the else branch and uses index 6, so
     * SECTION_BY_ID needs at least seven entries. A null category throws NullPointerException at
     * the first equals call.
     */
    public LiveData<Resource<List<Articles>>> setArticlesByCategory(String category) {
        if (category.equals("Top Stories")) {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[0]);
        
        } else if (category.equals("Politics")) {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[1]);
        
        } else if (category.equals("Business")) {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[2]);

        } else if (category.equals("Sports")) {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[3]);

        } else if (category.equals("Crime")) {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[4]);
           
        } else if (category.equals("Africa")) {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[5]);

        } else  {
            return searchArticlesByCategory(Sections.SECTION_BY_ID[6]);
        }
    }

    /**
     * Each call creates a fresh NetworkBoundResource and returns its LiveData, so two calls with
     * the same id give two separate streams over the same query.
     */
    private LiveData<Resource<List<Articles>>> searchArticlesByCategory(final String category_id) {
        return new NetworkBoundResource<List<Articles>, List<Articles>>(executors) {
            @Override
            protected void saveCallResult(@NonNull List<Articles> item) {
                if (item != null) {
                    Log.d(TAG, "onSaveCallResult: articles saved to database cache " + category_id);
                    // The insert goes through the same DAO whose getPosts query feeds loadFromDb
                    // for this id.
                    articleDao.insert(item);
                }
            }
    
            @Override
            protected boolean shouldFetch(@Nullable List<Articles> data) {
                // Always true, so the cached list never causes the network request to be skipped.
                return true;
            }
    
            @NonNull
            @Override
            protected LiveData<List<Articles>> loadFromDb() {
                return articleDao.getPosts(category_id);
            }
    
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<Articles>>> createCall() {
                // The same category_id keys both this request and the database query; 30 is passed
                // as the count argument.
                return mNewsAPI.getArticlesByCategory(category_id, 30);
            }
            
            @Override
            protected void onFetchFailed() {
            
            }
        }.getAsLiveData();
    }


    /**
     * Follows the path of searchArticlesByCategory, but the cache side reads getLatestPost and the
     * network side calls getLatestPosts with 10.
     */
    public LiveData<Resource<List<Articles>>> getLatestPost() {
        return new NetworkBoundResource<List<Articles>, List<Articles>>(executors) {
            @Override
            protected void saveCallResult(@NonNull List<Articles> item) {
                if (item != null) {
                    Log.d(TAG, "onSaveCallResult: latest articles saved to database cache " );
                    articleDao.insert(item);
                }
            }
            
            @Override
            protected boolean shouldFetch(@Nullable List<Articles> data) {
               return true;
            }
    
            @NonNull
            @Override
            protected LiveData<List<Articles>> loadFromDb() {
                return articleDao.getLatestPost();
            }
            
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<Articles>>> createCall() {
                return mNewsAPI.getLatestPosts(10);
            }
    
            @Override
            protected void onFetchFailed() {
            
            }
        }.getAsLiveData();
    }
    
}

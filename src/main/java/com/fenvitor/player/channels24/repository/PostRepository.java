/*
 * Exposes a LiveData of post lists wrapped in Resource and sets it to the loading state as soon as
 * the repository is built. handlePostResponse turns a Retrofit response into success when the call
 * succeeded with a body, and into an error carrying the HTTP message otherwise.
 */
package com.fenvitor.player.channels24.repository;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.model.news.Posts;
import com.fenvitor.player.channels24.persistence.dao.PostDao;
import com.fenvitor.player.channels24.persistence.database.NewsDatabase;
import com.fenvitor.player.channels24.service.NewsAPI;
import com.fenvitor.player.channels24.service.NewsService;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

import retrofit2.Response;

public class PostRepository {
    
    /**
     * Static, so constructing a new PostRepository replaces the DAO that every instance sees.
     */
    private static PostDao sPostDao;
    private MutableLiveData<Resource<List<Posts>>> posts;
    private MutableLiveData <List<Articles>> articles;
    private NewsAPI mNewsAPI;
    private Context mContext;

    public PostRepository(Application application) {
        sPostDao =  NewsDatabase.getInstance(application).postDao();
        mNewsAPI =  NewsService.buildService(NewsAPI.class);
        mContext = application.getApplicationContext();
        posts = new MutableLiveData<>();
        setPosts();
    }
    
    public MutableLiveData<Resource<List<Posts>>> getPosts() {
        return posts;
    }
   
    public void setPosts() {
        Log.d("TAG", "Getting latest posts");
        // postValue can be called from any thread; observers receive the value once the main
        // thread dispatches it.
        posts.postValue(Resource.loading(null));
    }


    private Resource<List<Posts>> handlePostResponse(Response<List<Posts>> response) {
        if (response.isSuccessful() && response.body() != null) {
            return Resource.success(response.body());
        } 
        
        return Resource.error(response.message(), null);
    }
  
    
 
}

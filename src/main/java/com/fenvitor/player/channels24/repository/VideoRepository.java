/*
 * Fetches a short list of the latest playlist videos through the video API and reports the outcome
 * through one MutableLiveData of Resource. Building the repository starts the first request.
 * setPlaylistVideos posts loading, enqueues the call, and its callback replaces that value with
 * success or error. Calling setPlaylistVideos again reuses the same LiveData, so observers only
 * need to subscribe once.
 */
package com.fenvitor.player.channels24.repository;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.fenvitor.player.channels24.model.videos.PlaylistResponse;
import com.fenvitor.player.channels24.service.VideoService;
import com.fenvitor.player.channels24.service.YoutubeVideoAPI;
import com.fenvitor.player.channels24.utils.Constants;
import com.fenvitor.player.channels24.utils.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoRepository {
    
    private MutableLiveData<Resource<PlaylistResponse>> playlistResponse = new MutableLiveData<>();
    private YoutubeVideoAPI mYoutubeVideoAPI = VideoService.buildVideoService(YoutubeVideoAPI.class);

    public VideoRepository(Application application) {
        setPlaylistVideos();
    }

    public MutableLiveData<Resource<PlaylistResponse>> getPlaylistResponse() {
        return playlistResponse;
    }

    public void setPlaylistVideos() {
        Log.d("TAG", "Getting latest videos");
        playlistResponse.postValue(Resource.loading(null));
        // Asks for the "snippet" part of the latest playlist with a count of 4. enqueue returns at
        // once, and the result arrives later in one of the two callbacks.
        mYoutubeVideoAPI.getLatestVideos("snippet", Constants.getPlaylistLatest(), 4, Constants.getYoutubeWebAPIKey())
                .enqueue(new Callback<PlaylistResponse>() {
                             @Override
                             public void onResponse(Call<PlaylistResponse> call, Response<PlaylistResponse> response) {
                                 playlistResponse.postValue(handleVideoResponse(response));
                             }
        
                             @Override
                             public void onFailure(Call<PlaylistResponse> call, Throwable t) {
                                 // Network or parsing failures arrive here with a fixed message,
                                 // while HTTP error statuses go through onResponse instead.
                                 playlistResponse.postValue(Resource.error("Encountered an error, please check your internet connection", null));
                             }
                         });
    }

    /**
     * A successful response with a non-null body becomes success. Any non-2xx status, such as 404,
     * becomes an error carrying response.message().
     */
    private Resource<PlaylistResponse> handleVideoResponse(Response<PlaylistResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            return Resource.success(response.body());
        }
        return Resource.error(response.message(), null);
    }
    
}

/*
 * Holds the five playlist streams the video screen observes, each obtained from a VideosRepository
 * built with the Application. The constructor requests every stream exactly once, using a playlist
 * id from Constants. The getters return those same objects, so re-observing after a view is
 * rebuilt never calls the repository again.
 */
package com.fenvitor.player.channels24.ui.videos;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.repository.VideosRepository;
import com.fenvitor.player.channels24.utils.Constants;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

public class VideoViewModel extends AndroidViewModel
{
    private VideosRepository videoRepository;
    /**
     * One stream per playlist, assigned only in the constructor and never replaced.
     */
    private LiveData<Resource<List<Video>>> aroundTheWorldInFive, politicsToday, theWorldToday, businessGlobal, business;

    public VideoViewModel(@NonNull Application application)
    {
        super(application);
        // Built from the Application rather than an Activity, so it can live as long as this
        // ViewModel without holding on to a screen.
        videoRepository = new VideosRepository(application);

        aroundTheWorldInFive = videoRepository.getVideosByPlaylistId(
                Constants.getPlaylistAroundInFive());
        politicsToday = videoRepository.getVideosByPlaylistId(
                Constants.getPlaylistPolitics());
        theWorldToday = videoRepository.getVideosByPlaylistId(
                Constants.getPlaylistWorldToday());
        businessGlobal = videoRepository.getVideosByPlaylistId(
                Constants.getPlaylistBusinessGlobal());
        business = videoRepository.getVideosByPlaylistId(
                Constants.getPlaylistBusiness());
    }

    /**
     * Returns the same LiveData on every call, so repeated observers share one stream.
     */
    public LiveData<Resource<List<Video>>> getAroundTheWorldInFive()
    {
        return aroundTheWorldInFive;
    }

    public LiveData<Resource<List<Video>>> getPoliticsToday()
    {
        return politicsToday;
    }

    public LiveData<Resource<List<Video>>> getTheWorldToday()
    {
        return theWorldToday;
    }

    public LiveData<Resource<List<Video>>> getBusinessGlobal()
    {
        return businessGlobal;
    }

    public LiveData<Resource<List<Video>>> getBusiness()
    {
        return business;
    }
}

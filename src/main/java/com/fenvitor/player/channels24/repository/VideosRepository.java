/*
 * Serves a playlist's videos from the VideoDao cache and refreshes that cache from the video API
 * only when the cached rows are older than Constants.VIDEO_FETCH_TIME seconds.
 * getVideosByPlaylistId plugs four hooks into a NetworkBoundResource. loadFromDb picks a DAO query
 * by playlist, and shouldFetch compares the first cached row's timestamp with now. createCall
 * requests the playlist, and saveCallResult turns each playlist item into a Video row stamped with
 * the save time. The next shouldFetch reads those stamps, so both hooks must keep using the same
 * seconds-based clock.
 */
package com.fenvitor.player.channels24.repository;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.executors.AppExecutors;
import com.fenvitor.player.channels24.model.videos.PlaylistResponse;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.persistence.dao.VideoDao;
import com.fenvitor.player.channels24.persistence.database.NewsDatabase;
import com.fenvitor.player.channels24.service.VideoService;
import com.fenvitor.player.channels24.service.YoutubeVideoAPI;
import com.fenvitor.player.channels24.service.response.ApiResponse;
import com.fenvitor.player.channels24.utils.Constants;
import com.fenvitor.player.channels24.utils.NetworkBoundResource;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

public class VideosRepository {

    private static final String TAG = "VideosRepository";
    private YoutubeVideoAPI mYoutubeVideoAPI = VideoService.buildVideoService(YoutubeVideoAPI.class);
    private VideoDao videoDao;
    private AppExecutors executors;
    private Context context;
    /**
     * Both times are in Unix seconds. lastUpdateTime is reset on each call, so an empty cache
     * counts as never updated and forces a fetch.
     */
    private int currentTime = 0;
    private int lastUpdateTime = 0;

    public VideosRepository(Application application) {
        context = application.getApplicationContext();
        videoDao = NewsDatabase.getInstance(context).videoDao();
        executors = AppExecutors.getInstance();
    }

    /**
     * currentTime and lastUpdateTime belong to the repository and are shared by every resource it
     * creates; shouldFetch assigns both before using them.
     */
    public LiveData<Resource<List<Video>>> getVideosByPlaylistId(final String playlistId) {

        return new NetworkBoundResource<List<Video>, PlaylistResponse>(executors) {
            @Override
            protected void saveCallResult(@NonNull PlaylistResponse item) {
                // A response whose item list is null saves nothing. Otherwise one Video is built
                // and inserted per playlist item, in response order.
                if (item.getItems() != null) {

                    Video[] videos = new Video[item.getItems().size()];

                    //Extract data to be saved to the database to update cached data.
                    for (int i = 0; i < videos.length; i++) {

                        Video video = new Video();
                        // The row id is the playlist item's id, while the playable video id is
                        // taken separately from snippet.resourceId.
                        video.setId(item.getItems().get(i).getId());
                        video.setVideoId(item.getItems().get(i).getSnippet().getResourceId().getVideoId());
                        video.setTitle(item.getItems().get(i).getSnippet().getTitle());
                        video.setDescription(item.getItems().get(i).getSnippet().getDescription());

                        // When the thumbnails object reports empty, the URL from the string
                        // resource default_video_image_url is stored. Otherwise only the
                        // high-resolution URL is kept.
                        if (item.getItems().get(i).getSnippet().getThumbnails().isEmpty()) {
                            Log.d(TAG, "Thumbnail not present");
                            video.setThumbnails(context.getString(R.string.default_video_image_url));
                        } else {
                            video.setThumbnails(item.getItems().get(i).getSnippet().getThumbnails().getHigh().getUrl());
                        }

                        video.setPlaylistId(item.getItems().get(i).getSnippet().getPlaylistId());
                        video.setPublishedAt(item.getItems().get(i).getSnippet().getPublishedAt());
                        // shouldFetch later reads this save-time stamp back as the last refresh
                        // time. It is taken per item, so rows from one save can differ by a
                        // second.
                        video.setTimestamp((int)(System.currentTimeMillis()/1000));

                        //Keep extracted video in the array
                        videos[i] = video;

                        //Refresh video cache with new data
                        Log.d(TAG, "onChanged: REPLACE videos: saving videos into cache, \n\n"
                                + "video title "
                                + video.getTitle()
                                + "\n\nvideo updated time "
                                + video.getTimestamp()
                                + "\n\nvideo playlist: "
                                + video.getPlaylistId() + " video thumbnail: "
                                + video.getThumbnails()
                        );

                        // Each Video is written as soon as it is built, with one insert per item.
                        videoDao.insertVideo(video);
                    }
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Video> data) {
                // Expects a non-null list; an empty list means nothing is cached for this
                // playlist.
                if(data.size() != 0) {
                    Log.d(TAG, "onSaveCallResult: shouldFetch Videos: "
                            + data.get(data.size() -1).toString());
                }

                /**
                 *  This method will decide to refresh the video cache or not
                 *
                 */

                currentTime = (int)(System.currentTimeMillis()/1000);
                Log.d(TAG, "onSaveCallResult: shouldFetch current time: " + currentTime);

                lastUpdateTime = 0;
                if (data.size() != 0) {
                    // Only the first row's timestamp counts, in whatever order the DAO query
                    // returns rows. Rows saved together carry nearly equal stamps.
                    lastUpdateTime = data.get(0).getTimestamp();
                    Log.d(TAG, "onChanged: shouldFetch last refresh time: "
                            + lastUpdateTime
                            + ", \n\n playlist: " + data.get(0).getPlaylistId()
                            + " \n\nlast video in playlist updated at " + data.get(data.size() -1).getTimestamp()
                            + ", \n\nfirst video in playlist updated at " + data.get(0).getTimestamp());
                }

                // Uses integer division, so a 3000-second gap logs as 50 mins and a 59-second gap
                // logs as 0.
                Log.d(TAG, "onChanged: shouldFetch it's been: " + (currentTime - lastUpdateTime) / 60 + " mins "
                        + "since last refresh. 45 mins must elapse before next refresh");

                // 45 minutes in seconds
                if ((currentTime - lastUpdateTime) > Constants.VIDEO_FETCH_TIME) {
                    // The comparison is strict, so a gap exactly equal to VIDEO_FETCH_TIME returns
                    // false. With currentTime 10000 and a first row stamped 7000, the gap is 3000,
                    // and a refresh happens only if VIDEO_FETCH_TIME is below 3000.
                    Log.d(TAG, "onSaveCallResult: shouldFetch SHOULD REFRESH VIDEOS: true");
                    return true;
                }
                Log.d(TAG, "onSaveCallResult: shouldFetch SHOULD REFRESH VIDEOS: false");
                return false;
            }

            @NonNull
            @Override
            protected LiveData<List<Video>> loadFromDb() {

                Log.d(TAG, "onChanged: loading videos from database with playlist" + playlistId);

                // Only the exact id returned by Constants.getPlaylistLatest() uses
                // getLatestVideosByPlaylistId; every other id uses getVideosByPlaylistId.
                if (playlistId.equals(Constants.getPlaylistLatest())) {
                    return videoDao.getLatestVideosByPlaylistId(playlistId);
                }
                return videoDao.getVideosByPlaylistId(playlistId);
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<PlaylistResponse>> createCall() {
                // Requests the "snippet" part, which is the only part saveCallResult reads. It
                // passes Constants.NUM_OF_VIDEOS_PER_PLAYLIST as the count and the web API key
                // from Constants.
                return mYoutubeVideoAPI.getVideosByPlaylist("snippet", playlistId, Constants.NUM_OF_VIDEOS_PER_PLAYLIST, Constants.getYoutubeWebAPIKey());
            }

            @Override
            protected void onFetchFailed() {

            }
        }.getAsLiveData();
    }
}

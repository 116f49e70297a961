/*
 * Shows five video playlists as horizontal rows, each with a title label above it. onCreateView
 * inflates the layout, finds the rows and labels, hides the labels and gives each row its own
 * VideoAdapter. onViewCreated then subscribes to five LiveData streams from VideoViewModel and
 * passes each Resource to the matching adapter. The labels are shared state: they start hidden,
 * and all five become visible together as soon as any one playlist reports an error or a success.
 * The adapters must exist before the observers fire, and the order of the two lifecycle callbacks
 * guarantees that.
 */
package com.fenvitor.player.channels24.ui.videos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.adapter.VideoAdapter;
import com.fenvitor.player.channels24.analytics.Analytics;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.service.YoutubeVideoAPI;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

public class VideoFragment extends Fragment {

    /**
     * Tag for the Log.d calls made in the observers when a playlist reports ERROR.
     */
    private static final String TAG = "VideoFragment";

    // Class references
    private TextView aroundTheWorldLabel, politicsLabel, businessLabel, worldTodayLabel, businessGlobalLabel;
    /**
     * Each label sits above the row of the same playlist; hideLabels and showLabels always switch
     * all five together, never one at a time.
     */
    private RecyclerView aroundTheWorldRV, politicsRV, businessRV, worldTodayRV, businessGlobalRV;
    /**
     * One adapter per row, built by the setup methods in onCreateView; the observers call setItems
     * on them, so they must be assigned before onViewCreated subscribes.
     */
    private VideoAdapter mAroundAdapter, mPoliticsAdapter, mBusinessAdapter, mWorldTodayAdapter, mBusinessGlobalAdapter;
    private YoutubeVideoAPI mYoutubeVideoAPI;
    /**
     * Obtained with ViewModelProviders.of(this), so it is scoped to this fragment and the same
     * instance, with its LiveData, survives configuration changes while the view is rebuilt.
     */
    private VideoViewModel videoViewModel;

    // Creates the fragment view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //Get the ViewModel
        videoViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        //Setup the fragment view
        View videoView = inflater.inflate(R.layout.fragment_video, container, false);

        //The Recycler references
        aroundTheWorldRV = videoView.findViewById(R.id.rv_around_videos);
        politicsRV = videoView.findViewById(R.id.rv_politics_videos);
        businessRV = videoView.findViewById(R.id.rv_business_video);
        worldTodayRV = videoView.findViewById(R.id.rv_world_today_videos);
        businessGlobalRV = videoView.findViewById(R.id.rv_business_global_videos);

        //The Labels references
        aroundTheWorldLabel = videoView.findViewById(R.id.tv_aroundTheWorld_videos_label);
        politicsLabel = videoView.findViewById(R.id.tv_politics_videos_label);
        businessLabel = videoView.findViewById(R.id.tv_business_videos_label);
        worldTodayLabel = videoView.findViewById(R.id.tv_worldToday_videos_label);
        businessGlobalLabel = videoView.findViewById(R.id.tv_business_global_videos_label);

        //Hide the labels for each playlist until the data is retrieved
        hideLabels();

        //Setup the playlist lists
        setupAroundTheWorld();
        // The setup methods read the RecyclerView fields and hideLabels reads the label fields, so
        // every findViewById lookup above must run first; calling them earlier would dereference
        // null fields.
        setupPolitics();
        setupBusiness();
        setupWorldToday();
        setupBusinessGlobal();

        // The returned view becomes the fragment's view and is passed to onViewCreated, which
        // starts the subscriptions.
        return videoView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so all five adapters and labels are already in
        // place when the observers receive their first value.
        super.onViewCreated(view, savedInstanceState);

        //Setup analytics
        Analytics.recordScreenView(getActivity(), "Videos", "VideoFragment");

        //Get videos from Around the World in Five playlist
        videoViewModel.getAroundTheWorldInFive().observe(getViewLifecycleOwner(), new Observer<Resource<List<Video>>>() {
            // Observing with getViewLifecycleOwner removes each observer when the view is
            // destroyed, so a rebuilt view does not collect duplicate callbacks; on
            // re-subscribing, LiveData delivers its latest value at once.
            @SuppressLint("LongLogTag")
            @Override
            public void onChanged(@Nullable Resource<List<Video>> listResource) {
                // A null Resource is ignored, leaving the row and the labels as they were.
                if(listResource != null) {
                    switch (listResource.status) {
                        // LOADING changes no labels; any data it carries still reaches the row
                        // through the setItems call after the switch.
                        case LOADING: {
                            break;
                        }
                        // ERROR logs the message and the number of videos the resource still
                        // carries, shows the message in a long Toast, and reveals the labels.
                        case ERROR: {
                            Log.d(TAG, "onChanged: cannot refresh the cache.");
                            Log.d(TAG, "onChanged: ERROR message: "+ listResource.message);
                            // The count comes from listResource.data, so the log shows how many
                            // videos the error resource holds.
                            Log.d(TAG, "onChanged: status: ERROR " + " , number of videos: " + listResource.data.size());
                            Toast.makeText(getActivity(),listResource.message,Toast.LENGTH_LONG).show();
                            // Reveals all five labels, not just this playlist's: if this row fails
                            // first, the other four titles appear above rows that may still be
                            // empty.
                            showLabels();
                            break;
                        }
                        // SUCCESS loads the list into the row and reveals every label, with the
                        // same all-at-once effect as the error branch.
                        case SUCCESS: {
                            mAroundAdapter.setItems(listResource.data);
                            showLabels();
                            break;
                        }
                    }
                    // Runs for every non-null resource whatever its status, so the row always
                    // shows the data the latest resource carries.
                    mAroundAdapter.setItems(listResource.data);
                }
            }
        });

        //Get videos from Politics playlist
        videoViewModel.getPoliticsToday().observe(getViewLifecycleOwner(), new Observer<Resource<List<Video>>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onChanged(@Nullable Resource<List<Video>> listResource) {
                // Same handling as the Around the World observer, applied to the Politics row and
                // its adapter.
                if(listResource != null) {
                switch (listResource.status){
                    case LOADING: {
                        break;
                    }
                    case ERROR: {
                        Log.d(TAG, "onChanged: cannot refresh the cache.");
                        Log.d(TAG, "onChanged: ERROR message: "+ listResource.message);
                        Log.d(TAG, "onChanged: status: ERROR " + " , #recipes: " + listResource.data.size());
                        Toast.makeText(getActivity(),listResource.message,Toast.LENGTH_LONG).show();
                        showLabels();
                        break;
                    }

                    case SUCCESS: {
                        mPoliticsAdapter.setItems(listResource.data);
                        showLabels();
                        break;
                    }
                }
                mPoliticsAdapter.setItems(listResource.data);
                }
            }
        });

        //Get videos from The World Today playlist
        videoViewModel.getTheWorldToday().observe(getViewLifecycleOwner(), new Observer<Resource<List<Video>>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onChanged(@Nullable Resource<List<Video>> listResource) {
                // Same handling as the Around the World observer, applied to the World Today row
                // and its adapter.
                if(listResource != null) {
                switch (listResource.status){
                    case LOADING:{
                        break;
                    }

                    case ERROR: {
                        Log.d(TAG, "onChanged: cannot refresh the cache.");
                        Log.d(TAG, "onChanged: ERROR message: "+ listResource.message);
                        Log.d(TAG, "onChanged: status: ERROR " + " , #recipes: " + listResource.data.size());
                        Toast.makeText(getActivity(),listResource.message,Toast.LENGTH_LONG).show();
                        showLabels();
                        break;
                    }

                    case SUCCESS: {
                        mWorldTodayAdapter.setItems(listResource.data);
                        showLabels();
                        break;
                    }
                }
                mWorldTodayAdapter.setItems(listResource.data);
                }
            }
        });

        //Get videos from Business Global playlist
        videoViewModel.getBusinessGlobal().observe(getViewLifecycleOwner(), new Observer<Resource<List<Video>>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onChanged(@Nullable Resource<List<Video>> listResource) {
                // Same handling as the Around the World observer, applied to the Business Global
                // row and its adapter.
                if(listResource != null) {
                switch (listResource.status) {
                    case LOADING: {
                        break;
                    }

                    case ERROR: {
                        Log.d(TAG, "onChanged: cannot refresh the cache.");
                        Log.d(TAG, "onChanged: ERROR message: "+ listResource.message);
                        Log.d(TAG, "onChanged: status: ERROR " + " , #recipes: " + listResource.data.size());
                        Toast.makeText(getActivity(),listResource.message,Toast.LENGTH_LONG).show();
                        showLabels();
                        break;
                    }

                    case SUCCESS: {
                        mBusinessGlobalAdapter.setItems(listResource.data);
                        showLabels();
                        break;
                    }
                }
                 mBusinessGlobalAdapter.setItems(listResource.data);
                }
            }
        });

        //Get videos from Business playlist
        videoViewModel.getBusiness().observe(getViewLifecycleOwner(), new Observer<Resource<List<Video>>>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onChanged(@Nullable Resource<List<Video>> listResource) {
                // Same handling as the Around the World observer, applied to the Business row and
                // its adapter.
                if(listResource != null) {
                    switch (listResource.status) {
                        case LOADING: {
                            break;
                        }

                        case ERROR: {
                            Log.d(TAG, "onChanged: cannot refresh the cache.");
                            Log.d(TAG, "onChanged: ERROR message: "+ listResource.message);
                            Log.d(TAG, "onChanged: status: ERROR " + " , #recipes: " + listResource.data.size());
                            Toast.makeText(getActivity(),listResource.message,Toast.LENGTH_LONG).show();
                            showLabels();
                            break;
                        }

                        case SUCCESS: {
                            mBusinessAdapter.setItems(listResource.data);
                            showLabels();
                            break;
                        }
                    }

                    mBusinessAdapter.setItems(listResource.data);
                }
            }
        });
    }


    /**
     * Hides the labels for each playlist
     * @param playlistId
     */
    private void videoPlaylistServices(String playlistId) {


        //Hide the labels for each playlist until the data is retrieved
        hideLabels();
    }

    /**
     * Hides the labels for each playlist
     * @param playlistId
     * @param videoAdapter
     */
    private void videoPlaylistService(String playlistId, VideoAdapter videoAdapter) {


        //Hide the labels for each playlist until the data is retrieved
        hideLabels();
    }

    /**
     * Sets the Around The World list layout
     */
    private void setupAroundTheWorld() {
        // A new adapter is built each time the view is created; getContext is available here
        // because onCreateView only runs while the fragment is attached.
        mAroundAdapter = new VideoAdapter(getContext());
        // HORIZONTAL with reverseLayout false lays the videos out left to right in one scrolling
        // row.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        aroundTheWorldRV.setLayoutManager(layoutManager);
        aroundTheWorldRV.setAdapter(mAroundAdapter);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when setItems changes
        // the adapter contents.
        aroundTheWorldRV.setHasFixedSize(true);
    }

    /**
     * Sets the Politics list layout
     */
    private void setupPolitics() {
        // Same layout as setupAroundTheWorld: a horizontal, fixed-size row for the Politics
        // playlist.
        mPoliticsAdapter = new VideoAdapter(getContext());
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        politicsRV.setLayoutManager(layoutManager);
        politicsRV.setAdapter(mPoliticsAdapter);
        politicsRV.setHasFixedSize(true);
    }

    /**
     * Sets the Business list layout
     */
    private void setupBusiness() {
        // Same layout as setupAroundTheWorld: a horizontal, fixed-size row for the Business
        // playlist.
        mBusinessAdapter = new VideoAdapter(getContext());
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        businessRV.setLayoutManager(layoutManager);
        businessRV.setAdapter(mBusinessAdapter);
        businessRV.setHasFixedSize(true);
    }

    /**
     * Sets the World Today list layout
     */
    private void setupWorldToday() {
        // Same layout as setupAroundTheWorld: a horizontal, fixed-size row for the World Today
        // playlist.
        mWorldTodayAdapter = new VideoAdapter(getContext());
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        worldTodayRV.setLayoutManager(layoutManager);
        worldTodayRV.setAdapter(mWorldTodayAdapter);
        worldTodayRV.setHasFixedSize(true);
    }

    /**
     * Sets the Business Global list layout
     */
    private void setupBusinessGlobal() {
        // Same layout as setupAroundTheWorld: a horizontal, fixed-size row for the Business Global
        // playlist.
        mBusinessGlobalAdapter = new VideoAdapter(getContext());
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        businessGlobalRV.setLayoutManager(layoutManager);
        businessGlobalRV.setAdapter(mBusinessGlobalAdapter);
        businessGlobalRV.setHasFixedSize(true);
    }

    /**
     * This method shows all labels
     */
    private void showLabels() {
        //Show all labels
        aroundTheWorldLabel.setVisibility(View.VISIBLE);
        // Called when a playlist's data or error arrives, so labels stay hidden while the rows load.
        politicsLabel.setVisibility(View.VISIBLE);
        // Every label becomes visible in one call; a second call, from another playlist's result,
        // changes nothing.
        businessLabel.setVisibility(View.VISIBLE);
        worldTodayLabel.setVisibility(View.VISIBLE);
        businessGlobalLabel.setVisibility(View.VISIBLE);
    }

    /**
     * This method hides all labels
     */
    private void hideLabels() {
        //Hide all labels
        aroundTheWorldLabel.setVisibility(View.GONE);
        // GONE, unlike INVISIBLE, takes the labels out of layout, so they use no space until
        // showLabels restores them.
        politicsLabel.setVisibility(View.GONE);
        businessLabel.setVisibility(View.GONE);
        worldTodayLabel.setVisibility(View.GONE);
        businessGlobalLabel.setVisibility(View.GONE);
    }
}

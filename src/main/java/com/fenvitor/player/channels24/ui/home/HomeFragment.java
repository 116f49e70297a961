/*
 * Home screen showing two horizontal lists, latest videos and latest articles, both fed by
 * LiveData from the SharedViewModel held in a static field of MainActivity. onCreateView binds
 * views and adapters and starts observing. onViewCreated adds the pull-to-refresh handler, the
 * stream banner that opens ExoPlayerActivity, and the two "see all" links that navigate to the
 * video and news screens. Labels stay hidden until the first successful video result, and the
 * progress bar follows only the video stream's status.
 */
package com.fenvitor.player.channels24.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.SharedViewModel;
import com.fenvitor.player.channels24.adapter.HomeNewsAdapter;
import com.fenvitor.player.channels24.adapter.HomeVideoAdapter;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.ui.player.ExoPlayerActivity;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

public class HomeFragment extends Fragment{

    public static final String TAG = "HomeFragment";

    private HomeViewModel homeViewModel;
    private RelativeLayout mRelativeLayout;
    private RecyclerView videos, news;
    private HomeVideoAdapter videoAdapter;
    private HomeNewsAdapter newsAdapter;
    private TextView mVideoLabel, mHeadlineLabel, mVideoSeeAll, mHeadlineSeeAll;
    private ProgressBar progress;
    SwipeRefreshLayout refreshLayout;
    private SharedViewModel sharedModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapters are built once per fragment instance, so they outlive view recreation and are
        // attached again to the new RecyclerViews in onCreateView.
        videoAdapter = new HomeVideoAdapter(getContext());
        newsAdapter = new HomeNewsAdapter(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // MainActivity.viewModel must already be set when the view is created; otherwise doUpdate
        // throws a NullPointerException.
        sharedModel = MainActivity.viewModel;
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        mRelativeLayout = root.findViewById(R.id.video_stream_home);

        mVideoLabel = root.findViewById(R.id.tv_top_videos_label);
        mHeadlineLabel = root.findViewById(R.id.tv_headlines_label);

        mVideoSeeAll = root.findViewById(R.id.tv_video_see_all);
        mHeadlineSeeAll = root.findViewById(R.id.tv_news_see_all);

        videos = root.findViewById(R.id.rv_videos);
        news = root.findViewById(R.id.rv_news);

        progress = root.findViewById(R.id.progress);
        refreshLayout = root.findViewById(R.id.swipeRefresh);

        // INVISIBLE rather than GONE keeps the space for the labels, so the layout does not shift
        // when showLabels reveals them after the first successful video load.
        hideLabels();

        LinearLayoutManager videoLayout = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false);

        videos.setLayoutManager(videoLayout);
        videos.setAdapter(videoAdapter);
        // Tells RecyclerView that item changes never change its own size, so it can skip
        // re-measuring itself.
        videos.setHasFixedSize(true);

        LinearLayoutManager newsLayout = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false);

        news.setLayoutManager(newsLayout);
        news.setAdapter(newsAdapter);
        news.setHasFixedSize(true);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and a
        // fresh pair is added each time the view is created.
        doUpdate();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks the shared model to reload and hides the swipe spinner at once; from then
                // on, loading is shown by the progress bar when the video stream reports LOADING.
                sharedModel.refreshData();
                refreshLayout.setRefreshing(false);
            }
        });

        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the stream area opens the player activity.
                startActivity(new Intent(getActivity(), ExoPlayerActivity.class));
            }
        });

        mVideoSeeAll.setOnClickListener(v -> navigateToVideoFragment(v));
        mHeadlineSeeAll.setOnClickListener(v -> navigateToNewsFragment(v));
    }

    @SuppressLint("LogNotTimber")
    private void doUpdate(){
        // SUCCESS fills the list, hides progress and reveals the labels; ERROR hides progress,
        // logs and shows the message in a toast; LOADING shows progress.
        sharedModel.getLatestVideos().observe(getViewLifecycleOwner(), new Observer<Resource<List<Video>>>() {
            @Override
            public void onChanged(Resource<List<Video>> listResource) {
                if (listResource != null){
                    switch (listResource.status){
                        case SUCCESS:
                            videoAdapter.setItems(listResource.data);
                            progress.setVisibility(View.GONE);
                            showLabels();
                            break;

                        case ERROR:
                            progress.setVisibility(View.GONE);
                            Log.d(TAG, "onChanged: cannot refresh the video cache.");
                            Log.d(TAG, "onChanged: ERROR message: "+listResource.message);
                            Log.d(TAG, "onChanged: status: ERROR , latest videos: "+listResource.data.size());
                            // The message is appended straight after the fixed text with no
                            // separator.
                            Toast.makeText(getActivity(),"Getting latest videos"+listResource.message,Toast.LENGTH_LONG).show();
                            break;

                        case LOADING:
                            progress.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Runs for every status, so data carried by a LOADING or ERROR resource is
                    // still shown; on SUCCESS the same list is set twice.
                    videoAdapter.setItems(listResource.data);
                }
            }
        });

        // Mirrors the video observer but leaves the progress bar and labels alone, and its toast
        // uses fixed text rather than the resource's message.
        sharedModel.getLatestArticles().observe(getViewLifecycleOwner(), listResource -> {
            // observe the changes
            if (listResource != null){
                switch (listResource.status){
                    case SUCCESS:
                        newsAdapter.setArticles(listResource.data);
                        break;

                    case ERROR:
                        Log.d(TAG, "onChanged: cannot refresh the post cache.");
                        Log.d(TAG, "onChanged: ERROR message: "+listResource.message);
                        Log.d(TAG, "onChanged: status: ERROR , latest posts: "+listResource.data.size());
                        Toast.makeText(getActivity(),"We're currently unable to show you the latest articles. Please check your internet connection and try again.",Toast.LENGTH_LONG).show();
                        break;

                    case LOADING:
                        break;
                }
                // As with videos, data from any status reaches the adapter.
                newsAdapter.setArticles(listResource.data);
            }
        });
    }

    private void showLabels(){
        mVideoLabel.setVisibility(View.VISIBLE);
        mHeadlineLabel.setVisibility(View.VISIBLE);
        mVideoSeeAll.setVisibility(View.VISIBLE);
        mHeadlineSeeAll.setVisibility(View.VISIBLE);
    }

    private void hideLabels(){
        mVideoLabel.setVisibility(View.INVISIBLE);
        mHeadlineLabel.setVisibility(View.INVISIBLE);
        mVideoSeeAll.setVisibility(View.INVISIBLE);
        mHeadlineSeeAll.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up the NavController from the clicked view; the destination ids must exist in the
     * graph that hosts this fragment.
     */
    private void navigateToVideoFragment(final View v){
        Navigation.findNavController(v).navigate(R.id.navigation_videos);
    }

    private void navigateToNewsFragment(final View v){
        Navigation.findNavController(v).navigate(R.id.navigation_news);
    }

}

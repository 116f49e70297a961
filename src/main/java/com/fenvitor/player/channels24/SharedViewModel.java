/*
 * Holds the data for the home, videos and news screens, built from a video repository and an
 * article repository. Two trigger values drive it through switchMap: mRefresh reloads the latest
 * videos and latest articles, and mIndex chooses the news section to fetch. The constructor fires
 * mRefresh once through init, and refreshData fires it again. The category feed emits nothing
 * until setIndex gives mIndex its first value.
 */
package com.fenvitor.player.channels24;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.repository.ArticleRepository;
import com.fenvitor.player.channels24.repository.VideosRepository;
import com.fenvitor.player.channels24.utils.Constants;
import com.fenvitor.player.channels24.utils.Resource;

import java.util.List;

public class SharedViewModel extends AndroidViewModel {

    /**
     * Position of the chosen news section. It has no value until setIndex is called, so
     * articlesByCategory stays empty until then.
     */
    private MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    /**
     * Only a trigger: both switchMap functions ignore its value, so setting true again still calls
     * the repositories again.
     */
    private MutableLiveData<Boolean> mRefresh = new MutableLiveData<>();
    private VideosRepository videoRepository;
    private LiveData<Resource<List<Video>>> latestVideos;
    private LiveData<Resource<List<Articles>>> latestArticles;
    private ArticleRepository articleRepository;
    private LiveData<Resource<List<Articles>>> articlesByCategory;

    public SharedViewModel(@NonNull Application application) {
        super(application);

        videoRepository = new VideosRepository(application);
        articleRepository = new ArticleRepository(application);

        // Each refresh swaps in new resources behind the same LiveData that the screens observe.
        latestVideos = Transformations.switchMap(mRefresh,
                refresh -> videoRepository.getVideosByPlaylistId(Constants.getPlaylistLatest()));
        latestArticles = Transformations.switchMap(mRefresh, refresh -> articleRepository.getLatestPost());
        // The News tab's chosen section, by its position in the news_sections labels.
        String[] sections = application.getResources().getStringArray(R.array.news_sections);
        // Index i fetches the label sections[i]; for example, index 0 fetches the first label. The
        // index must be less than the array length, or the lambda throws
        // ArrayIndexOutOfBoundsException.
        articlesByCategory = Transformations.switchMap(mIndex,
                index -> articleRepository.setArticlesByCategory(sections[index]));

        init();
    }

    private void init() {
        // setValue must run on the main thread. Here it is called from the constructor and from
        // refreshData.
        mRefresh.setValue(true);
    }

    public LiveData<Resource<List<Video>>> getLatestVideos() {
        return latestVideos;
    }

    public LiveData<Resource<List<Articles>>> getLatestArticles() {
        return latestArticles;
    }

    public LiveData<Resource<List<Articles>>> getArticlesByCategory() {
        return articlesByCategory;
    }

    public void setIndex(int index) {
        mIndex.setValue(index);
    }

    /**
     * Hands out the mutable trigger itself, so a caller can set it directly with the same effect
     * as setIndex.
     */
    public MutableLiveData<Integer> getIndex() {
        return mIndex;
    }

    /**
     * Reloads only the latest videos and articles. The category feed is driven by mIndex and is
     * left unchanged.
     */
    public void refreshData() {
        Log.d("TAG", "refreshed called");
        init();
    }
}

/*
 * Tests the Home screen of MainActivity: the headlines and video rows, pull to refresh, keeping
 * cached rows when the stub servers are down, the see-all links, the live header, and image
 * recycling in news cards. setUp waits until the news row holds ten articles and the static
 * MainActivity.viewModel reports SUCCESS for latest videos, so every test starts with both rows
 * loaded. Tests read and observe LiveData directly through that static view model.
 */
package com.fenvitor.player.channels24.ui.home;

import static com.fenvitor.player.channels24.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.stubs.StubServers;
import com.fenvitor.player.channels24.ui.player.ExoPlayerActivity;
import com.fenvitor.player.channels24.utils.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = activity.findViewById(R.id.rv_news);
        waitUntil(() -> news.getAdapter().getItemCount() == 10
                && MainActivity.viewModel.getLatestVideos().getValue().status == Resource.Status.SUCCESS);
    }

    /**
     * Calls the listener that SwipeRefreshLayout keeps in its private mListener field, which
     * starts the same refresh a swipe would without faking touch events. It depends on the field
     * keeping that name.
     */
    private void pullToRefresh() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefresh))).onRefresh();
    }

    @Test
    public void pullToRefreshLoadsBothRowsAgain() throws Exception {
        List<Resource.Status> videos = new ArrayList<>();
        List<Resource.Status> articles = new ArrayList<>();
        MainActivity.viewModel.getLatestVideos().observeForever(resource -> videos.add(resource.status));
        MainActivity.viewModel.getLatestArticles().observeForever(resource -> articles.add(resource.status));
        // observeForever delivers the current SUCCESS values straight away. Clearing the lists
        // leaves only the statuses that the refresh itself emits.
        videos.clear();
        articles.clear();

        pullToRefresh();
        waitUntil(() -> videos.contains(Resource.Status.SUCCESS) && articles.contains(Resource.Status.SUCCESS));
        // Each row must go back to LOADING before it reports SUCCESS again, for example LOADING
        // then SUCCESS.
        assertEquals(Resource.Status.LOADING, videos.get(0));
        assertEquals(Resource.Status.LOADING, articles.get(0));
    }

    @Test
    public void serverDownKeepsCachedRowsAndShowsError() throws Exception {
        StubServers.stopAll();
        try {
            pullToRefresh();
            // Only the articles resource is waited on, because its ERROR is what triggers the
            // toast checked below.
            waitUntil(() -> MainActivity.viewModel.getLatestArticles().getValue().status == Resource.Status.ERROR);
        } finally {
            // Restarting in finally, before the assertions, means a failed assertion cannot leave
            // the servers down for later tests.
            StubServers.restartAll();
        }
        // Both rows still show the ten items loaded in setUp, even though the refresh failed.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.rv_news)).getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We're currently unable to show you the latest articles"));
    }

    @Test
    public void seeAllLinksOpenVideosAndNewsTabs() {
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);

        activity.findViewById(R.id.tv_video_see_all).performClick();
        assertEquals(R.id.navigation_videos, navController.getCurrentDestination().getId());

        // Going back to Home and idling the looper puts the news see-all link back on screen
        // before it is clicked.
        navController.navigateUp();
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.tv_news_see_all).performClick();
        assertEquals(R.id.navigation_news, navController.getCurrentDestination().getId());
    }

    @Test
    public void liveHeaderOpensLivePlayer() {
        activity.findViewById(R.id.video_stream_home).performClick();

        assertEquals(ExoPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledNewsCardOfArticleWithoutImageDropsTheOldPicture() throws Exception {
        RecyclerView news = activity.findViewById(R.id.rv_news);
        // Clears the image of the second article only, so binding position 1 reuses a holder that
        // is showing a picture for an article that has none.
        MainActivity.viewModel.getLatestArticles().getValue().data.get(1).setImage(null);
        RecyclerView.ViewHolder holder = news.findViewHolderForAdapterPosition(0);
        ImageView image = holder.itemView.findViewById(R.id.trending_article_image);
        // Waits for the first card's picture to load, so there is an old drawable for the rebind
        // to clear.
        waitUntil(() -> image.getDrawable() != null);
        news.getAdapter().bindViewHolder(holder, 1);
        // A null drawable shows that the adapter removed the previous picture instead of leaving
        // it on the recycled card.
        assertNull(image.getDrawable());
    }
}

/*
 * Robolectric test of the Videos tab. Selecting the tab must fill five playlist rows, and each
 * row's first card must be titled with its playlist name followed by a colon. A screen_name=Videos
 * analytics event must be logged. Every Around the World in Five video must get a YouTube
 * hqdefault thumbnail, or the default image when its title ends in "Wednesday". Tapping a Politics
 * card must open YoutubePlayerActivity with that card's title. Rows and their expected title
 * prefixes are matched by position in two parallel arrays.
 */
package com.fenvitor.player.channels24.ui.videos;

import static com.fenvitor.player.channels24.TestHelper.card;
import static com.fenvitor.player.channels24.TestHelper.text;
import static com.fenvitor.player.channels24.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.ui.player.YoutubePlayerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    @Test
    public void videosTabShowsEachPlaylistInItsRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_videos);
        // Idling the main looper runs the work queued by the tab change before the rows are looked
        // up.
        shadowOf(activity.getMainLooper()).idle();
        int[] rows = {R.id.rv_around_videos, R.id.rv_politics_videos, R.id.rv_world_today_videos,
                R.id.rv_business_global_videos, R.id.rv_business_video};
        // The condition holds only once every row has at least one item; a single empty row makes
        // it false.
        waitUntil(() -> {
            for (int row : rows) {
                if (((RecyclerView) activity.findViewById(row)).getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
            return true;
        });

        String[] titles = {"Around the World in Five", "Politics Today", "The World Today", "Business Global", "Business Morning"};
        // rows[i] and titles[i] must stay in the same order. A mismatch fails with the actual
        // title as the message.
        for (int i = 0; i < rows.length; i++) {
            String title = text(card(activity.findViewById(rows[i]), 0), R.id.tv_video_title);
            assertTrue(title, title.startsWith(titles[i] + ":"));
        }
        // getEvents lists logged events oldest first, each as "name key=value ...". Only the last
        // one is checked, so any event logged after the screen view would break this.
        List<String> events = FirebaseAnalytics.getInstance(activity).getEvents();
        assertTrue(events.toString(), events.get(events.size() - 1).contains("screen_name=Videos"));

        // The videos fragment sits inside the navigation host, one level down in primary
        // navigation fragments. ViewModelProviders.of on that fragment returns the VideoViewModel
        // instance the screen already uses, not a new one.
        Fragment videos = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        List<Video> around = ViewModelProviders.of(videos).get(VideoViewModel.class).getAroundTheWorldInFive().getValue().data;
        for (Video video : around) {
            // For a video with id abc whose title does not end in Wednesday, the expected
            // thumbnail is the ytimg hqdefault.jpg URL for abc; titles ending in Wednesday expect
            // the default image URL string.
            assertEquals(video.getTitle().endsWith("Wednesday")
                    ? activity.getString(R.string.default_video_image_url)
                    : "https://i.ytimg.com/vi/" + video.getVideoId() + "/hqdefault.jpg", video.getThumbnails());
        }

        RecyclerView politics = activity.findViewById(R.id.rv_politics_videos);
        card(politics, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The vod_title extra must equal the title shown on the tapped card.
        assertEquals(text(card(politics, 0), R.id.tv_video_title), intent.getStringExtra("vod_title"));
    }
}

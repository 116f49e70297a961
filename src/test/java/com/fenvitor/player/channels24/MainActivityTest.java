/*
 * Robolectric tests that launch MainActivity and check its bottom navigation, the Home rows
 * filling, topic subscription on first start and its settings switch, the Home screen-view event
 * on resume, and the overflow menu's targets. Each test starts from TestHelper.setUp, then uses
 * waitUntil for asynchronous work rather than asserting right after launch.
 */
package com.fenvitor.player.channels24;

import static com.fenvitor.player.channels24.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.ui.camera.CameraActivity;
import com.fenvitor.player.channels24.ui.settings.SettingsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    @Test
    public void startShowsNavigationAndHomeRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Exactly three tabs in the order Home, Videos, News; adding or reordering menu items
        // breaks these checks.
        assertEquals(3, nav.getMenu().size());
        assertEquals("Home", nav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Videos", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals("News", nav.getMenu().getItem(2).getTitle().toString());

        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        RecyclerView news = activity.findViewById(R.id.rv_news);
        // Passes only once both Home rows hold ten items each and the progress indicator is gone.
        waitUntil(() -> videos.getAdapter().getItemCount() == 10 && news.getAdapter().getItemCount() == 10
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_top_videos_label).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_news_see_all).getVisibility());
    }

    @Test
    public void firstStartSubscribesToTheTopicOnce() throws Exception {
        // The preference file read here holds a topic_operation_queue value that the test compares
        // after each launch.
        SharedPreferences topics = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> topics.getString("topic_operation_queue", "").equals("S!news,"));
        // The first launch must also record in the default preferences that the subscription is
        // done.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MainActivity.NOTIFICATION_ALREADY_SUBSCRIBED, false));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch gets 200 ms and one more wait before the check, so a repeat
        // subscription would have time to show in the queue.
        Thread.sleep(200);
        waitUntil(() -> true);
        // The queue must be unchanged, showing that the stored flag stops a second subscribe.
        assertEquals("S!news,", topics.getString("topic_operation_queue", ""));
    }

    @Test
    public void notificationsOffNeverSubscribes() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit, unlike apply, writes the switch synchronously, before the activity reads it.
        preferences.edit().putBoolean(context.getString(R.string.pref_notification_key), false).commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(200);
        waitUntil(() -> true);
        // With notifications off, neither the flag nor any queued topic operation may appear.
        assertFalse(preferences.getBoolean(MainActivity.NOTIFICATION_ALREADY_SUBSCRIBED, false));
        assertFalse(context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .contains("topic_operation_queue"));
    }

    @Test
    public void resumeRecordsHomeScreenView() {
        Robolectric.buildActivity(MainActivity.class).setup();

        java.util.List<String> events = FirebaseAnalytics.getInstance(context).getEvents();
        // Only the last logged event is checked, so the resume-time screen view must come after
        // every other event from startup; the event text doubles as the failure message.
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("screen_view") && last.contains("screen_name=Home"));
    }

    @Test
    public void overflowMenuOpensSettingsAndIWitness() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.action_settings);
        // getNextStartedActivity pops started intents in order, so each click's intent is checked
        // right after that click.
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_iwitness);
        assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}

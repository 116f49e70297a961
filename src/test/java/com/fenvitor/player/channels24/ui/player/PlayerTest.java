/*
 * Robolectric tests of the two player screens. Tapping the first home video card must start
 * YoutubePlayerActivity with that video's id, and that activity must show the video's title and
 * load the YouTube embed URL with autoplay in a WebView. ExoPlayerActivity must start playing the
 * live stream URL from resources, and its player must be back at idle once the activity is
 * destroyed. The expected id and title are constants, so they must match whatever video the home
 * list shows first.
 */
package com.fenvitor.player.channels24.ui.player;

import static com.fenvitor.player.channels24.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.TestHelper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    @Test
    public void tappedHomeVideoCardPlaysThatVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView videos = main.findViewById(R.id.rv_videos);
        // The list fills asynchronously, and clicking before the adapter has any items would find
        // no card at index 0.
        waitUntil(() -> videos.getAdapter().getItemCount() > 0);
        TestHelper.card(videos, 0).performClick();

        // Robolectric records the started intent without launching anything, so the player below
        // is built by hand from this same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vlat00x0010", intent.getStringExtra("video_id"));
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        assertEquals("News at Ten: budget vote", player.getTitle().toString());
        // The page is expected to be the first child of the content frame, which is the view the
        // activity passed to setContentView.
        WebView page = (WebView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the last URL given to loadUrl without fetching it. The URL is the
        // video_id extra inserted into the embed path with autoplay=1 appended.
        assertEquals("https://www.youtube.com/embed/vlat00x0010?autoplay=1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void liveStreamPlaysAndIsReleased() {
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class).setup();
        Player player = ((PlayerView) controller.get().findViewById(R.id.player_view)).getPlayer();

        // Right after setup the player must already want to play and must hold the live stream URL
        // taken from resources.
        assertTrue(player.getPlayWhenReady());
        assertEquals(Uri.parse(controller.get().getString(R.string.live_stream_url)),
                player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        // destroy runs the activity through onDestroy.
        controller.destroy();
        // Releasing or stopping an ExoPlayer puts it in STATE_IDLE, so a player left running after
        // destroy would fail this check.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}

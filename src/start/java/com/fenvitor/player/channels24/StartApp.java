package com.fenvitor.player.channels24;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.stubs.StubServers;
import com.fenvitor.player.channels24.utils.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

/**
 * The app's start here, not a test: starts the stand-in servers of stubs/, points the app's base
 * URLs at them, launches MainActivity under Robolectric (the app's host), waits until the Home
 * rows have loaded and prints the titles they show. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final Logger OKHTTP_LOG = Logger.getLogger(OkHttpClient.class.getName());

    @Test
    public void start() throws Exception {
        // Silences OkHttp's per-call logging so the printed titles stand out.
        OKHTTP_LOG.setLevel(Level.WARNING);
        // The servers must be up before setup, because loading begins when the activity starts.
        StubServers.startAll(Paths.get("target", "uploads"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits up to 30 seconds for both rows to leave LOADING. On timeout it prints whatever is
        // shown.
        long end = System.currentTimeMillis() + 30000;
        while ((!loaded(MainActivity.viewModel.getLatestVideos()) || !loaded(MainActivity.viewModel.getLatestArticles()))
                && System.currentTimeMillis() < end) {
            // Runs queued main-thread work, such as values posted from network callbacks.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle delivers any final values to the adapters before printing.
        shadowOf(getMainLooper()).idle();

        print("Latest videos", activity.findViewById(R.id.rv_videos), R.id.tv_video_title);
        print("Latest headlines", activity.findViewById(R.id.rv_news), R.id.tv_trending_article_title);
    }

    /**
     * No value yet counts as not loaded. ERROR counts as loaded.
     */
    private static boolean loaded(LiveData<? extends Resource<?>> row) {
        return row.getValue() != null && row.getValue().status != Resource.Status.LOADING;
    }

    /** Binds each item of a row as the screen would and prints its title. */
    private static void print(String label, RecyclerView row, int titleId) {
        RecyclerView.Adapter adapter = row.getAdapter();
        System.out.println(label + " (" + adapter.getItemCount() + "):");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The list is not laid out, so each item is bound by hand to read its title.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  " + ((TextView) holder.itemView.findViewById(titleId)).getText());
        }
    }
}

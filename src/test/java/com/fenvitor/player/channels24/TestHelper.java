package com.fenvitor.player.channels24;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.persistence.database.NewsDatabase;
import com.fenvitor.player.channels24.stubs.StubServers;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

/** Starts the stand-in servers once, gives each test a fresh cache, and waits on the app's work. */
public class TestHelper {

    public static final Path UPLOADS = Paths.get("target", "test-uploads");
    private static final Logger OKHTTP_LOG = Logger.getLogger(OkHttpClient.class.getName());
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, so an
     * unreferenced logger could be collected and lose the level set below.
     */
    private static boolean started;

    public static void setUp() throws Exception {
        // The servers start once and stay up for every later test; the per-test resets below run
        // on every call.
        if (!started) {
            OKHTTP_LOG.setLevel(Level.WARNING);
            StubServers.startAll(UPLOADS);
            started = true;
        }
        // Singletons from an earlier test hold that test's context, files and preferences.
        clear(NewsDatabase.class, "instance");
        // Each named static field must exist, or setUp fails with NoSuchFieldException instead of
        // silently keeping the old instance.
        clear(FirebaseMessaging.class, "store");
        clear(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference");
        FirebaseApp.clearInstancesForTest();
        // FileProvider keeps the file roots of the first test that used it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        // Set to an empty map, so the next lookup builds roots for the current test's context.
        roots.set(null, new HashMap<>());
    }

    /**
     * Sets a static field to null. The name must match the declared field exactly.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, with short real waits for the app's threads, until done holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The 15-second deadline counts from the first call and is not reset by progress.
        long end = System.currentTimeMillis() + 15000;
        // Runs already-posted main-thread work before the first check, so a condition that already
        // holds returns without sleeping.
        shadowOf(getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main looper only advances when idled here; the sleep lets the app's background
            // threads finish their part in real time.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    public static <T> T await(LiveData<T> data, Predicate<T> done) throws InterruptedException {
        // LiveData only computes while observed, so an observer is attached first. It is never
        // removed.
        data.observeForever(value -> { });
        // A null value never ends the wait, even when done would accept it.
        waitUntil(() -> data.getValue() != null && done.test(data.getValue()));
        return data.getValue();
    }

    /** The card a row shows at a position, bound as the screen binds it. */
    public static View card(RecyclerView row, int position) {
        // Builds a new holder instead of using an on-screen one, so it works for positions not yet
        // laid out.
        RecyclerView.ViewHolder holder = row.getAdapter().createViewHolder(row, row.getAdapter().getItemViewType(position));
        row.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

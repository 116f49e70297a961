/*
 * Sets up the home screen: a bottom navigation bar bound to the navigation controller with three
 * top-level destinations, plus the activity-scoped SharedViewModel, which is also published
 * through a static field. onCreate then checks two stored booleans to decide whether to subscribe
 * the device to the messaging topic. The topic is subscribed only when notifications are enabled
 * and no earlier subscription has been recorded. onResume records a screen view each time the
 * screen returns to the foreground, and the options menu opens the settings and camera screens.
 */
package com.fenvitor.player.channels24;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import com.fenvitor.player.channels24.analytics.Analytics;
import com.fenvitor.player.channels24.messaging.MessagingUtils;
import com.fenvitor.player.channels24.ui.camera.CameraActivity;
import com.fenvitor.player.channels24.ui.settings.SettingsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    /**
     * Also passed to Analytics.recordScreenView as its third argument, not only used for logging.
     */
    public static final String TAG = "MainActivity";
    /**
     * Key for the default shared preferences that records a finished topic subscription. It is
     * separate from the user's notification preference key.
     */
    public static final String NOTIFICATION_ALREADY_SUBSCRIBED = "already_subscribed";
    private SharedPreferences mSharedPreferences;

    private boolean isSubscriptionEnabled;

    private boolean alreadySubscribed;

    /**
     * Holds the model created in the latest onCreate, so it is null before the first onCreate and
     * is reassigned whenever the activity is created again.
     */
    public static SharedViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_videos, R.id.navigation_news)
                .build();
        // Must run after setContentView, because the nav host fragment is looked up in the layout
        // that call inflates.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, so the fetch triggers in the model's constructor run once per model, not once
        // per rotation.
        viewModel = new ViewModelProvider(this).get(SharedViewModel.class);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to true, so a fresh install with no stored choice counts as notifications
        // enabled.
        isSubscriptionEnabled = mSharedPreferences.getBoolean(getString(R.string.pref_notification_key), true);

        alreadySubscribed = mSharedPreferences.getBoolean(NOTIFICATION_ALREADY_SUBSCRIBED, false);

        Log.d(TAG, "Messaging: Notification status: " + isSubscriptionEnabled + ", User already subscribed: " + alreadySubscribed);

        //Subscribe to the messaging topic only once
        if (isSubscriptionEnabled) {

            if (!alreadySubscribed) {

                MessagingUtils.subscribeToTopic(this, getString(R.string.messaging_topic));

                // Written right after the subscribe call returns. Example: on the first launch
                // with notifications enabled, the flag is false, so the device subscribes and the
                // flag becomes true; on later launches only the log line runs.
                mSharedPreferences.edit().putBoolean(NOTIFICATION_ALREADY_SUBSCRIBED, true).apply();

                Log.d(TAG, "Messaging: Device has been subscribed to messaging service successfully");

            } else {

                Log.d(TAG, "Messaging: Device already subscribed to messaging service");

            }

        } else {

            Log.d(TAG, "Messaging: User has turned off messaging feature");
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        //Log Home Screen view event
        Analytics.recordScreenView(this, "Home", TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each handled item opens its screen and returns true to consume the click. Any other id
        // falls through to the superclass at the end.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        if (id == R.id.action_iwitness) {
            startActivity(new Intent(this, CameraActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

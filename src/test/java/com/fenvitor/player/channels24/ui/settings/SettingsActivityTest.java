/*
 * Robolectric test of the settings screen. The preference fragment in the content frame must hold
 * a notifications switch that is on by default and a font-size list that defaults to the regular
 * size and whose entry values all parse as integers. Toggling the switch and picking the fourth
 * size must both be written to the default SharedPreferences.
 */
package com.fenvitor.player.channels24.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.fenvitor.player.channels24.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsHoldNotificationsAndFontSize() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment is looked up by android.R.id.content, the container the activity is
        // expected to place it in.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SwitchPreferenceCompat notifications = fragment.findPreference(activity.getString(R.string.pref_notification_key));
        ListPreference fontSize = fragment.findPreference(activity.getString(R.string.pref_font_size_key));

        assertTrue(notifications.isChecked());
        assertEquals(activity.getString(R.string.settings_regular_font_value), fontSize.getValue());
        // parseInt throws NumberFormatException on any non-numeric entry value, which fails the
        // test; the parsed number itself is discarded.
        for (CharSequence value : fontSize.getEntryValues()) {
            Integer.parseInt(value.toString());
        }

        // The click flips the switch from its checked default, so false should be persisted.
        notifications.performClick();
        // Index 3 is the fourth entry value, expected below to be "22".
        fontSize.setValue(fontSize.getEntryValues()[3].toString());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The fallback of true means this assertion passes only if false was actually stored.
        assertFalse(preferences.getBoolean(activity.getString(R.string.pref_notification_key), true));
        assertEquals("22", preferences.getString(activity.getString(R.string.pref_font_size_key), null));
    }
}

/*
 * Builds a Bundle of standard Firebase Analytics parameters and logs it as one event, so callers
 * pass plain strings and never touch the analytics API themselves.
 */
package com.fenvitor.player.channels24.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records screen views and shares with Firebase Analytics.
 */
public class Analytics {

    /**
     * Logs a screen_view event with the name and class exactly as given;
     * FirebaseAnalytics.getInstance is fetched on each call, so any Context works.
     */
    public static void recordScreenView(Context context, String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Logs a share event whose content type is fixed to "article", with the title as item name and
     * the URL as item id.
     */
    public static void recordShareEvent(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "article");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, url);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }
}

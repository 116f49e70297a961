/*
 * Turns a timestamp string into a readable date such as "Mar 05, 2021" in a single static call,
 * using fresh formatters for each call.
 */
package com.fenvitor.player.channels24.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CustomDateUtils {
    public static final String PROVIDED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DESIRED_DATE_FORMAT = "MMM dd, yyyy";

    /**
     * This value is shared across calls; a failed parse returns null. The static field makes
     * concurrent calls race.
     */
    private static String timeAgo;

    public static String getTimeAgo(String dateString) {
        SimpleDateFormat providedFormat = new SimpleDateFormat(PROVIDED_DATE_FORMAT, Locale.getDefault());
        SimpleDateFormat desiredFormat = new SimpleDateFormat(DESIRED_DATE_FORMAT, Locale.getDefault());

        // The input is read as GMT+1. The output formatter keeps the default zone, so the printed
        // day can differ from the input day near midnight.
        providedFormat.setTimeZone(TimeZone.getTimeZone("GMT+1"));

        try {
            // parse(String) stops after the pattern, so trailing text such as a zone suffix is
            // ignored. A null dateString is not caught here.
            timeAgo = desiredFormat.format(providedFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
            timeAgo = null;
        }

        return timeAgo;
    }
}

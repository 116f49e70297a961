/*
 * Holds fixed configuration values and one reflection helper. Every member is static, so callers
 * read values through the getters without creating an instance; the getters only return the
 * private constants.
 */
package com.fenvitor.player.channels24.utils;

import java.lang.reflect.Field;

public class Constants {

    /**
     * The `60f` makes the division floating-point: 45 * 1 = 45, then 45 / 60f = 0.75, then 0.75 *
     * 3600 = 2700.0, which is cast to 2700. With plain integer 60, 45 / 60 would be 0.
     */
    public static final int VIDEO_FETCH_TIME=(int)(45 * 1/60f * 3600);
    public static final int NUM_OF_VIDEOS_PER_PLAYLIST = 10;

    private static final String API_KEY="YOUR_YOUTUBE_API_KEY";
    private static final String WEB_API_KEY="YOUR_YOUTUBE_WEB_API_KEY";

    private static final String WORLD_TODAY_PLAYLIST="PLl6IvhbhEqwwFczAZGjlT5m5D8DG8f6x-";
    private static final String AROUND_WORLD_PLAYLIST="PLl6IvhbhEqwxFwUvMNu4o44y4hg9BAzhE";
    private static final String BUSINESS_PLAYLIST="PLl6IvhbhEqwxcF0meEsBW-WBwx_MZwhVd";
    private static final String POLITICS_PLAYLIST="PL1B7FBD8F7810907A";
    private static final String LATEST_VIDEOS_PLAYLIST="PLl6IvhbhEqwxt06-Vl7eRi8rl5oM_8pwn";
    private static final String CHANNELS_GLOBAL_PLAYLIST="PLl6IvhbhEqwxOIkdPu0uqLHWqs90H6swl";


    public static String getYouTubeAPIKey () {
        return API_KEY;
    }
    public static String getYoutubeWebAPIKey () {
        return WEB_API_KEY;
    }

    public static String getPlaylistWorldToday () {
        return WORLD_TODAY_PLAYLIST;
    }

    public static String getPlaylistAroundInFive () {
        return AROUND_WORLD_PLAYLIST;
    }

    public static String getPlaylistBusiness () {
        return BUSINESS_PLAYLIST;
    }

    public static String getPlaylistPolitics () {
        return POLITICS_PLAYLIST;
    }

    public static String getPlaylistLatest () {
        return LATEST_VIDEOS_PLAYLIST;
    }
    public static String getPlaylistBusinessGlobal () {
        return CHANNELS_GLOBAL_PLAYLIST;
    }

    /**
     * Uses getFields, so it matches only public fields, including inherited ones; private or
     * protected fields return false. A null object throws NullPointerException.
     */
    public static boolean doesObjectContainField(Object object, String fieldName) {
        boolean found = false;

        Field[] fields = object.getClass().getFields();

        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                found = true;
                break;
            }
        }

        return found;
    }
}

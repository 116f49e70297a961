/*
 * Checks that getTimeAgo turns a WordPress timestamp into "MMM dd, yyyy" text with a zero-padded
 * day and no time.
 */
package com.fenvitor.player.channels24.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CustomDateUtilsTest {

    @Test
    public void formatsWordPressDatesForDisplay() {
        assertEquals("Dec 11, 2026", CustomDateUtils.getTimeAgo("2026-12-11T12:00:00"));
        assertEquals("Mar 05, 2021", CustomDateUtils.getTimeAgo("2021-03-05T09:30:15"));
    }
}

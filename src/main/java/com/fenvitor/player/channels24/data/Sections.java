package com.fenvitor.player.channels24.data;

/**
 * WordPress category ids of the news sections, in the order ArticleRepository indexes them: Top
 * Stories, Politics, Business, Sports, Crime, Africa, World.
 */
public class Sections {

    /**
     * A position here is a section index and the value is that section's category id. Reordering
     * changes which section each index loads.
     */
    public static final String[] SECTION_BY_ID = {"2", "5", "7", "9", "11", "13", "17"};
}

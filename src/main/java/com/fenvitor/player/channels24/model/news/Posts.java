package com.fenvitor.player.channels24.model.news;

/**
 * A WordPress post as PostRepository's resource carries it; the same fields as Articles.
 */
public class Posts extends Articles {
}

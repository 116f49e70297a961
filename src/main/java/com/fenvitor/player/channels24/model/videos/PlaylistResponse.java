/*
 * Gson target for a playlist items reply: each item carries its own id plus a snippet with title,
 * description, publish time, thumbnails and the video's id nested in resourceId.
 */
package com.fenvitor.player.channels24.model.videos;

import java.util.HashMap;
import java.util.List;

/**
 * The YouTube Data API's playlistItems answer, with the parts of each item that the app reads.
 */
public class PlaylistResponse {

    /**
     * Null when the reply has no items key, since Gson leaves absent fields unset.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * The item id names the playlist entry; the playable video id is snippet.resourceId.videoId.
     */
    public static class Item {
        private String id;
        private Snippet snippet;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        /**
         * Kept as the API's text, not parsed into a time.
         */
        private String publishedAt;
        private String title;
        private String description;
        private String playlistId;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    /**
     * The API sends thumbnails keyed by size ("default", "medium", "high", ...), and sends {} for
     * a video that has none.
     */
    public static class Thumbnails extends HashMap<String, Thumbnail> {
        /**
         * Returns null when the map has no "high" key, as in the empty {} case, so callers must
         * check it before reading the URL.
         */
        public Thumbnail getHigh() {
            return get("high");
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

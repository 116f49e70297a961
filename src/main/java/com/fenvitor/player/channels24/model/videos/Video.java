/*
 * A Room row for one playlist video, flattened from the API reply into plain strings plus a fetch
 * timestamp; VideoDao writes and reads these rows by playlist.
 */
package com.fenvitor.player.channels24.model.videos;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached playlist item; timestamp is the fetch time in Unix seconds.
 */
@Entity(tableName = "videos")
public class Video {

    /**
     * Room needs a non-null primary key; the "" default keeps a freshly built Video valid until
     * setId runs, and inserting with an existing id replaces that row.
     */
    @PrimaryKey
    @NonNull
    private String id = "";

    private String videoId;

    private String title;

    private String description;

    private String thumbnails;

    private String playlistId;

    /**
     * Ordering by this column compares text, which matches time order only while every value
     * shares one ISO 8601 format.
     */
    private String publishedAt;

    private int timestamp;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves out description, thumbnails and publishedAt.
     */
    @NonNull
    @Override
    public String toString() {
        return "Video{id=" + id + ", videoId=" + videoId + ", title=" + title
                + ", playlistId=" + playlistId + ", timestamp=" + timestamp + "}";
    }
}

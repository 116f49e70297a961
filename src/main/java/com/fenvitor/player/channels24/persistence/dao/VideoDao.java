/*
 * Room access to cached videos, one playlist at a time; both reads return LiveData that emits
 * again after inserts.
 */
package com.fenvitor.player.channels24.persistence.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fenvitor.player.channels24.model.videos.Video;

import java.util.List;

@Dao
public interface VideoDao {

    /**
     * Saving a video with an existing id replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideo(Video video);

    /**
     * No ORDER BY, so row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM videos WHERE playlistId = :playlistId")
    LiveData<List<Video>> getVideosByPlaylistId(String playlistId);

    @Query("SELECT * FROM videos WHERE playlistId = :playlistId ORDER BY publishedAt DESC")
    LiveData<List<Video>> getLatestVideosByPlaylistId(String playlistId);
}

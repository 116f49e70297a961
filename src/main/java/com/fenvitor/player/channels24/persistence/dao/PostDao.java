/*
 * Room queries over the cached articles; reads come back as LiveData that Room refreshes after
 * each write to the table. getPosts wraps the id in commas, so "5" matches ",2,5," but not ",15,".
 */
package com.fenvitor.player.channels24.persistence.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fenvitor.player.channels24.model.news.Articles;

import java.util.List;

@Dao
public interface PostDao {

    /**
     * A fetched article whose id is already cached overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Articles> articles);

    /**
     * Cached articles whose categories hold the given WordPress category id, newest first.
     */
    @Query("SELECT * FROM articles WHERE categories LIKE '%,' || :categoryId || ',%' ORDER BY date DESC")
    LiveData<List<Articles>> getPosts(String categoryId);

    /**
     * The newest ten by date text, regardless of category.
     */
    @Query("SELECT * FROM articles ORDER BY date DESC LIMIT 10")
    LiveData<List<Articles>> getLatestPost();
}

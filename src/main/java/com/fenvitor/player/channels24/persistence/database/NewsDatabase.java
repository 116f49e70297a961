/*
 * Opens the app's single Room database, holding the articles and videos tables, and hands out
 * their DAOs.
 */
package com.fenvitor.player.channels24.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.persistence.dao.PostDao;
import com.fenvitor.player.channels24.persistence.dao.VideoDao;

/**
 * The app's cache of articles and playlist videos.
 */
@Database(entities = {Articles.class, Video.class}, version = 1, exportSchema = false)
public abstract class NewsDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "news_db";
    private static NewsDatabase instance;

    // Synchronized so that two threads cannot each build a database; the application context keeps
    // the singleton from holding on to an Activity.
    public static synchronized NewsDatabase getInstance(Context context) {
        if (instance == null) {
            // Built with no migrations at schema version 1, so changing an entity needs a version
            // bump and a migration, or Room fails when it opens the database.
            instance = Room.databaseBuilder(context.getApplicationContext(), NewsDatabase.class, DATABASE_NAME)
                    .build();
        }
        return instance;
    }

    public abstract PostDao postDao();

    public abstract VideoDao videoDao();
}

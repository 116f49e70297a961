/*
 * One Room entity that Gson also fills straight from the WordPress posts JSON, so the same object
 * goes from the network into the articles table and back out to the screens. Title and body are
 * nested Rendered objects stored as flattened columns, and the category list passes through
 * CategoriesConverter on its way into and out of the database.
 */
package com.fenvitor.player.channels24.model.news;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A WordPress post as the REST API sends it and as the database caches it.
 */
@Entity(tableName = "articles")
@TypeConverters(Articles.CategoriesConverter.class)
public class Articles {

    /**
     * The WordPress post id; with PostDao's REPLACE insert, fetching a post again overwrites its
     * row instead of adding a second one.
     */
    @PrimaryKey
    private int id;

    private String date;

    private String link;

    /**
     * Embedded with a prefix, so the nested HTML lands in the columns title_rendered and
     * content_rendered without a name clash.
     */
    @Embedded(prefix = "title_")
    private Rendered title;

    @Embedded(prefix = "content_")
    private Rendered content;

    private String author;

    /**
     * Gson reads this from the JSON key jetpack_featured_media_url; the database column keeps the
     * field name.
     */
    @SerializedName("jetpack_featured_media_url")
    private String image;

    /**
     * Stored as ",3,12," so that a category id can be matched with LIKE '%,id,%'.
     */
    private List<Integer> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Rendered getTitle() {
        return title;
    }

    public void setTitle(Rendered title) {
        this.title = title;
    }

    public Rendered getContent() {
        return content;
    }

    public void setContent(Rendered content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    /**
     * WordPress wraps the title and the body in an object holding the rendered HTML.
     */
    public static class Rendered {
        private String rendered;

        public String getRendered() {
            return rendered;
        }

        public void setRendered(String rendered) {
            this.rendered = rendered;
        }
    }

    public static class CategoriesConverter {
        @TypeConverter
        public static String fromCategories(List<Integer> categories) {
            if (categories == null) {
                return null;
            }
            // Leading and trailing commas leave every id bounded by commas: [3, 12] becomes
            // ",3,12,", an empty list becomes "," and null stays null.
            StringBuilder joined = new StringBuilder(",");
            for (Integer category : categories) {
                joined.append(category).append(',');
            }
            return joined.toString();
        }

        @TypeConverter
        public static List<Integer> toCategories(String joined) {
            if (joined == null) {
                return null;
            }
            List<Integer> categories = new ArrayList<>();
            // Splitting ",3,12," yields "", "3", "12", so the empty piece is skipped; "," splits
            // to nothing and gives an empty list, and any non-number piece throws
            // NumberFormatException.
            for (String category : joined.split(",")) {
                if (!category.isEmpty()) {
                    categories.add(Integer.valueOf(category));
                }
            }
            return categories;
        }
    }
}

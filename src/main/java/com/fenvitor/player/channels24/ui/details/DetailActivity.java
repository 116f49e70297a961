/*
 * Shows one article passed in through Intent extras: the header image, title, author and update
 * time go into views, and the HTML body is parsed with Jsoup, rewritten by WebHelper and rendered
 * in a WebView. The WebView's default font size comes from a preference string read by
 * setTextSize. The activity listens for preference changes, so a size picked in the settings
 * screen is applied to the open page straight away. The options menu goes back, opens settings, or
 * shares the article's title and URL and records the share through Analytics.
 */
package com.fenvitor.player.channels24.ui.details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.analytics.Analytics;
import com.fenvitor.player.channels24.ui.settings.SettingsActivity;
import com.fenvitor.player.channels24.utils.WebHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DetailActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private TextView mAuthor, mTitle, mTime;
    private ImageView mImage;

    /**
     * Intent extra keys a caller must use when starting this activity; onCreate reads each value
     * as a String.
     */
    public static final String ARTICLE_AUTHOR = "article_author";
    public static final String ARTICLE_CONTENT = "article_content";
    public static final String ARTICLE_IMAGE = "article_image";
    public static final String ARTICLE_TITLE = "article_TITLE";
    public static final String ARTICLE_TIME = "article_time";
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_URL ="article_url";

    private static final String TAG = "DetailActivity";

    /**
     * articleTextSize keeps the font size preference as text and is parsed with Integer.parseInt
     * wherever it is applied, so a stored "18" becomes setDefaultFontSize(18).
     */
    private String article_content, article_image, article_title, article_author, article_time, article_url, articleTextSize;

    private SharedPreferences mSharedPreferences;

    private WebView content;

    private Document doc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        mImage = findViewById(R.id.imageView);
        mTitle = findViewById(R.id.article_title);
        mAuthor = findViewById(R.id.article_author);
        mTime = findViewById(R.id.article_time);

        content = findViewById(R.id.contentView);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered before the early return below, so the unregister in onDestroy always has a
        // matching registration.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Reads the size first so articleTextSize is set before the WebView settings use it
        // further down.
        setTextSize(mSharedPreferences);

        Intent intent = getIntent();
        // With no Intent, the views keep their layout defaults and the WebView loads nothing.
        if (intent == null){
            return;
        }
        article_image = intent.getStringExtra(ARTICLE_IMAGE);
        article_title = intent.getStringExtra(ARTICLE_TITLE);
        article_author = intent.getStringExtra(ARTICLE_AUTHOR);
        article_time = intent.getStringExtra(ARTICLE_TIME);
        article_content = intent.getStringExtra(ARTICLE_CONTENT);
        article_url= intent.getStringExtra(ARTICLE_URL);

        Glide.with(this)
                .load(article_image)
                .error(R.drawable.image_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImage);

        // The flagged form of Html.fromHtml exists only from API 24, so older releases use the
        // one-argument form; either way tags and entities in the title are rendered rather than
        // shown raw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTitle.setText(Html.fromHtml(article_title, Html.FROM_HTML_MODE_LEGACY));
        }else {
            mTitle.setText(Html.fromHtml(article_title));
        }

        mAuthor.setText(article_author);

        mTime.setText(String.format("%s %s",getString(R.string.last_updated), article_time));

        // Jsoup turns the raw body into a Document, and WebHelper builds the final page string
        // from it.
        doc = Jsoup.parse(article_content);

        String htmlDoc = WebHelper.docToBetterHTML(this, doc);

        // Lets scripts in the article body run and use DOM storage, while LOAD_NO_CACHE makes each
        // load skip the WebView cache.
        content.getSettings().setJavaScriptEnabled(true);
        content.setBackgroundColor(Color.TRANSPARENT);
        content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        content.getSettings().setDomStorageEnabled(true);
        // Integer.parseInt throws NumberFormatException if the preference holds anything but a
        // plain integer.
        content.getSettings().setDefaultFontSize(Integer.parseInt(articleTextSize));
        content.setWebChromeClient(new WebChromeClient(){
            @Override
            public Bitmap getDefaultVideoPoster() {
                // When the WebView has no poster for a video that has not started, the placeholder
                // drawable is shown instead.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder);
                }
                return super.getDefaultVideoPoster();
            }
        });

        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Masks uiMode down to its night bits, and force dark is switched on only when they
            // equal UI_MODE_NIGHT_YES; otherwise the WebView keeps its default rendering.
            int dayNightMode = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (dayNightMode == Configuration.UI_MODE_NIGHT_YES){
                WebSettingsCompat.setForceDark(content.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
            Log.d(TAG, "onCreate: DayNight mode value of device: "+dayNightMode);
        } else{
            Log.d(TAG, "onCreate: DayNight mode value: Not supported");
        }

        // The base URL lets relative links and image paths in the article resolve against the news
        // site; the final null means no history URL is recorded.
        content.loadDataWithBaseURL("https://www.channelstv.com",htmlDoc, "text/html", "UTF-8", null);
    }

    /**
     * Falls back to the regular size string resource when no size is stored; it only updates the
     * field, so callers must still push the value to the WebView.
     */
    private void setTextSize(SharedPreferences sharedPreferences){
        String key = getString(R.string.pref_font_size_key);
        String defaultValue = getString(R.string.settings_regular_font_value);
        articleTextSize = sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the font size key is handled, and other preference changes are ignored.
        if (key.equals(getString(R.string.pref_font_size_key))) {
            setTextSize(sharedPreferences);
            content.getSettings().setDefaultFontSize(Integer.parseInt(articleTextSize));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes this activity. Settings opens SettingsActivity, and a font change made
        // there comes back through onSharedPreferenceChanged.
        switch (id){
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.acton_share:
                shareArticle();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends plain text with the title as subject and the title plus URL as body through the system
     * chooser. The share is recorded as soon as the chooser starts, whether or not the user
     * completes it.
     */
    private void shareArticle(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, article_title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I came across this article on Channels 24, please have a look: \n\n"+article_title+"\n\n"+article_url);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share using"));

        Analytics.recordShareEvent(this,article_title,article_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so that later preference changes no longer reach
        // this activity's WebView.
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }
}

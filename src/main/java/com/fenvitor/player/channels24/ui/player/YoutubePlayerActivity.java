/*
 * Fills the screen with a WebView and loads the embed page for the given video with autoplay on.
 */
package com.fenvitor.player.channels24.ui.player;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one YouTube video, given by the "video_id" extra, through YouTube's embed page.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    public static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new WebView(this);
        setContentView(playerView);

        String title = getIntent().getStringExtra("vod_title");
        // The "vod_title" extra is optional; without it the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }

        playerView.getSettings().setJavaScriptEnabled(true);
        // Lifting the gesture rule lets autoplay=1 start the video without a tap; JavaScript is
        // needed for the embedded player to run.
        playerView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        playerView.setWebChromeClient(new WebChromeClient());
        playerView.loadUrl(EMBED_URL + getIntent().getStringExtra("video_id") + "?autoplay=1");
    }

    @Override
    protected void onDestroy() {
        playerView.destroy();
        super.onDestroy();
    }
}

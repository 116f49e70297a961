/*
 * Builds a player, attaches it to the layout's view and starts the live stream URL from resources
 * as soon as it can play; the player is created in onCreate and released in onDestroy.
 */
package com.fenvitor.player.channels24.ui.player;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvitor.player.channels24.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the channel's live stream.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        player = new SimpleExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);

        player.setMediaItem(MediaItem.fromUri(getString(R.string.live_stream_url)));
        player.prepare();
        // With play-when-ready set, playback begins once enough is buffered, with no tap.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}

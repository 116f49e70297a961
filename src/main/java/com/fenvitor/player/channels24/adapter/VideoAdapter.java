/*
 * Lists videos as cards with a title and a Glide-loaded thumbnail, using the same row layout as
 * the home video list. Tapping a card opens YoutubePlayerActivity with the video id and, when
 * present, the title. setItems replaces the list and redraws all rows. Each holder keeps its last
 * bind position, and onClick reads the video from the current list by that position.
 */
package com.fenvitor.player.channels24.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.ui.player.YoutubePlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setItems runs. A null list passed later also
     * counts as 0 rows.
     */
    private List<Video> videos = new ArrayList<>();
    private LayoutInflater layoutInflater;


    public VideoAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.video_playlist_item, parent, false);

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int mCurrentPosition) {
        Video video = videos.get(mCurrentPosition);

        holder.playlistItemTitle.setText(video.getTitle());

        // A null thumbnail URL takes the clearing branch instead of starting a load.
        if (video.getThumbnails() != null) {
            String videoImageUrl = video.getThumbnails();

            // The placeholder shows while loading and also replaces a failed load, so a card never
            // stays blank during a fetch.
            Glide.with(holder.itemView)
                    .load(videoImageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.playlistItemImage);
        } else {
            // Cancels any pending load on this recycled view and removes the earlier row's image.
            Glide.with(holder.itemView).clear(holder.playlistItemImage);
            holder.playlistItemImage.setImageDrawable(null);
        }

        // Stored for onClick. It stays the bind position until the holder is bound again.
        holder.mCurrentPosition = mCurrentPosition;

    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Uses the passed list directly and redraws every row without computing differences.
     */
    public void setItems(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView playlistItemImage;
        TextView playlistItemTitle;
        CardView cardView;
        public int mCurrentPosition;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            playlistItemImage = itemView.findViewById(R.id.video_image);
            playlistItemTitle = itemView.findViewById(R.id.tv_video_title);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Built from the tapped view's context; started through the adapter's constructor
            // context.
            Intent videoIntent = new Intent(v.getContext(), YoutubePlayerActivity.class);

            videoIntent.putExtra("video_id", videos.get(mCurrentPosition).getVideoId());
            // vod_title is added only for a non-null title. video_id is always sent, even if it is
            // null.
            if (videos.get(mCurrentPosition).getTitle() != null) {
                videoIntent.putExtra("vod_title", videos.get(mCurrentPosition).getTitle());
            }

            context.startActivity(videoIntent);
        }
    }

}

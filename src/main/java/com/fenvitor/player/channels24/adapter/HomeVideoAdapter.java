/*
 * Shows videos on the home screen as cards with a title and a Glide-loaded thumbnail. Tapping a
 * card opens YoutubePlayerActivity with the video id and, when the video has a title, that title.
 * setItems replaces the list and redraws all rows. Each holder stores its bind position, which
 * onClick uses to read the video from the adapter's current list.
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

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.HomeVideoViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before setItems runs. A null list passed later also
     * counts as 0 rows.
     */
    private List<Video> items = new ArrayList<>();
    private Context context;

    public HomeVideoAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HomeVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.video_playlist_item, parent, false);

        return new HomeVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeVideoViewHolder holder, int mCurrentPosition) {
        Video video = items.get(mCurrentPosition);

        holder.playlistItemTitle.setText(video.getTitle());

        // getThumbnails yields a single URL string. A null value takes the clearing branch.
        if (video.getThumbnails() != null) {
            String videoImageUrl = video.getThumbnails();

            // Sets only an error drawable, so the view stays blank while the image loads;
            // VideoAdapter also sets a loading placeholder.
            Glide.with(holder.itemView)
                    .load(videoImageUrl)
                    .error(R.drawable.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.playlistItemImage);
        } else {
            // Cancels any pending load for this recycled view and drops the old bitmap, so a row
            // without a thumbnail never shows another video's image.
            Glide.with(holder.itemView).clear(holder.playlistItemImage);
            holder.playlistItemImage.setImageDrawable(null);
        }

        // Read by onClick to pick the tapped video.
        holder.mCurrentPosition = mCurrentPosition;

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list as passed and redraws every row without a diff.
     */
    public void setItems(List<Video> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public class HomeVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView playlistItemImage;
        TextView playlistItemTitle;
        CardView cardView;
        public int mCurrentPosition;


        public HomeVideoViewHolder(@NonNull View itemView) {
            super(itemView);

            playlistItemImage = itemView.findViewById(R.id.video_image);
            playlistItemTitle = itemView.findViewById(R.id.tv_video_title);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The intent is built from the tapped view's context but started through the context
            // given to the constructor.
            Intent videoIntent = new Intent(v.getContext(), YoutubePlayerActivity.class);

            // video_id is always sent. vod_title is added only for a non-null title, so the player
            // gets no title extra otherwise.
            videoIntent.putExtra("video_id", items.get(mCurrentPosition).getVideoId());

            if(items.get(mCurrentPosition).getTitle() != null) {
                videoIntent.putExtra("vod_title", items.get(mCurrentPosition).getTitle());
            }

            context.startActivity(videoIntent);
        }
    }
}

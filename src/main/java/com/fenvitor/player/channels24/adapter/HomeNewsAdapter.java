/*
 * Shows news articles in a RecyclerView, each card with an HTML-rendered title and an image loaded
 * by Glide. Tapping a card opens DetailActivity with the article's fields as intent extras.
 * setArticles replaces the list and redraws every row. Each holder stores the position it was last
 * bound to, and onClick reads the article at that position from the adapter's current list.
 */
package com.fenvitor.player.channels24.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.ui.details.DetailActivity;
import com.fenvitor.player.channels24.utils.CustomDateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before setArticles runs. A null list passed later
     * also counts as 0 rows.
     */
    private List<Articles> articles = new ArrayList<>();

    public HomeNewsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int mCurrentPosition) {
        Articles article = articles.get(mCurrentPosition);

        // Rendered titles are HTML, so Html.fromHtml turns entities and tags into displayable
        // text.
        String articleTitle = article.getTitle().getRendered();

        // The overload with flags exists from API 24 (N) onward. Older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.articleTitle.setText(Html.fromHtml(articleTitle, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.articleTitle.setText(Html.fromHtml(articleTitle));
        }

        // A failed load shows the placeholder drawable. Nothing is shown while the image is still
        // loading.
        if (article.getImage() != null) {
            String articleImage = article.getImage();
            Glide.with(holder.itemView)
                    .load(articleImage)
                    .error(R.drawable.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.articleImage);
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier row's
            // image cannot arrive here. Nulling the drawable removes the image that is already
            // shown.
            Glide.with(holder.itemView).clear(holder.articleImage);
            holder.articleImage.setImageDrawable(null);
        }

        // onClick uses this value, so it refers to the bind position until the holder is bound
        // again.
        holder.mCurrentPosition = mCurrentPosition;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }


    public void setArticles(List<Articles> articles) {
        this.articles = articles;
        // Redraws all rows without computing a diff. The list is kept as passed, not copied.
        notifyDataSetChanged();

    }


    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView articleTitle;
        private ImageView articleImage;
        private CardView cardView;
        public int mCurrentPosition;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);

            articleTitle = itemView.findViewById(R.id.tv_trending_article_title);
            articleImage = itemView.findViewById(R.id.trending_article_image);
            cardView = itemView.findViewById(R.id.cardView);

            cardView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            Intent intent = new Intent(context, DetailActivity.class);
            // Extras are read by key under these exact names, including the upper-case
            // article_TITLE. article_time carries the relative text from
            // CustomDateUtils.getTimeAgo rather than the raw date.
            intent.putExtra("article_id", articles.get(mCurrentPosition).getId());
            intent.putExtra("article_url", articles.get(mCurrentPosition).getLink());
            intent.putExtra("article_time",
                    CustomDateUtils.getTimeAgo(articles.get(mCurrentPosition).getDate()));
            intent.putExtra("article_TITLE", articles.get(mCurrentPosition).getTitle().getRendered());
            intent.putExtra("article_content", articles.get(mCurrentPosition).getContent().getRendered());
            intent.putExtra("article_image", articles.get(mCurrentPosition).getImage());
            intent.putExtra("article_author", articles.get(mCurrentPosition).getAuthor());
            context.startActivity(intent);
        }
    }

}

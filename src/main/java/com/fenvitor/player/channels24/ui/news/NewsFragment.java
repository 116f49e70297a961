/*
 * Shows one section's articles under a row of tabs whose labels come from the news_sections array.
 * The chosen tab is kept as an index in the shared view model, so switching tabs writes the index
 * there, and the list redraws from whatever getArticlesByCategory emits. The fragment itself holds
 * no selection state: reopening it reselects the saved tab from the same model.
 */
package com.fenvitor.player.channels24.ui.news;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.SharedViewModel;
import com.fenvitor.player.channels24.adapter.HomeNewsAdapter;
import com.fenvitor.player.channels24.utils.Resource;
import com.google.android.material.tabs.TabLayout;

/**
 * News by section: one tab per section label, the chosen section's articles below, fed by the
 * shared view model held on MainActivity.
 */
public class NewsFragment extends Fragment {

    public static final String TAG = "NewsFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        SharedViewModel sharedModel = MainActivity.viewModel;

        HomeNewsAdapter newsAdapter = new HomeNewsAdapter(getContext());
        RecyclerView news = root.findViewById(R.id.rv_section_news);
        news.setLayoutManager(new LinearLayoutManager(getContext()));
        news.setAdapter(newsAdapter);

        TabLayout tabs = root.findViewById(R.id.tabs);
        for (String section : getResources().getStringArray(R.array.news_sections)) {
            tabs.addTab(tabs.newTab().setText(section));
        }
        // A null index means no section has been chosen yet, so it starts at the first; otherwise
        // the saved tab is reselected.
        Integer index = sharedModel.getIndex().getValue();
        if (index == null) {
            sharedModel.setIndex(0);
        } else {
            tabs.selectTab(tabs.getTabAt(index));
        }
        // Added after the tabs and the restore, so neither the automatic selection of the first
        // added tab nor selectTab writes the index back.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sharedModel.setIndex(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        sharedModel.getArticlesByCategory().observe(getViewLifecycleOwner(), listResource -> {
            if (listResource != null) {
                // On error a toast appears, but the list is still set from data, so cached
                // articles sent along with the error stay visible.
                if (listResource.status == Resource.Status.ERROR) {
                    Log.d(TAG, "onChanged: ERROR message: " + listResource.message);
                    Toast.makeText(getActivity(), "We're currently unable to show you the latest articles. Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }
                newsAdapter.setArticles(listResource.data);
            }
        });
        return root;
    }
}

/*
 * Switches MainActivity to the News tab through its bottom navigation and checks the section tabs
 * and the list below them. waitForSection waits for three conditions together: the view model's
 * category resource reaching SUCCESS, the list size, and the newest title on the first card. A
 * list still showing the previous section therefore cannot satisfy it.
 */
package com.fenvitor.player.channels24.ui.news;

import static com.fenvitor.player.channels24.TestHelper.card;
import static com.fenvitor.player.channels24.TestHelper.text;
import static com.fenvitor.player.channels24.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.utils.Resource;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    /**
     * card binds a new holder at position 0, so the title read comes from the adapter's current
     * data even before the list is laid out.
     */
    private static void waitForSection(RecyclerView list, int count, String newest) throws Exception {
        waitUntil(() -> MainActivity.viewModel.getArticlesByCategory().getValue().status == Resource.Status.SUCCESS
                && list.getAdapter().getItemCount() == count
                && text(card(list, 0), R.id.tv_trending_article_title).equals(newest));
    }

    @Test
    public void newsTabShowsTheChosenSection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_news);
        // Idling lets the navigation swap in the news fragment, so its views exist before
        // findViewById looks for them.
        shadowOf(activity.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(7, tabs.getTabCount());
        assertEquals("Top Stories", tabs.getTabAt(0).getText().toString());
        assertEquals("World", tabs.getTabAt(6).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_section_news);
        // The first tab, Top Stories, loads four articles, and the budget story is the newest.
        waitForSection(list, 4, "Senate passes revised budget & tax bills after all-night sitting");

        // Selecting the fifth of the seven tabs must replace the list with a section of three
        // articles.
        tabs.getTabAt(4).select();
        waitForSection(list, 3, "Police arrest suspects in highway robbery ring");
    }
}

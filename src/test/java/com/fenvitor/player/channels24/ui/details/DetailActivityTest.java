/*
 * Opens DetailActivity with the intent that MainActivity's headlines row starts when its first
 * card is clicked. It then checks the article view, the share action and the font-size setting.
 * Because setUp waits for the row to fill from the stub servers, every test here also depends on
 * the home screen loading.
 */
package com.fenvitor.player.channels24.ui.details;

import static com.fenvitor.player.channels24.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitor.player.channels24.MainActivity;
import com.fenvitor.player.channels24.R;
import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.ui.settings.SettingsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private DetailActivity detail;

    /** Opens the newest article from Home's headlines row, as a reader taps it. */
    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.rv_news);
        // The row has no cards until the headlines arrive from the stub servers, so clicking
        // earlier would find nothing to open.
        TestHelper.waitUntil(() -> news.getAdapter().getItemCount() > 0);
        // TestHelper.card binds a new holder for position 0, so the click reaches the adapter's
        // listener even if the RecyclerView has not laid out that child.
        TestHelper.card(news, 0).findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the detail screen from the captured intent, so it receives the same extras that a
        // real tap would pass.
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void tappedArticleShowsTitleAuthorDateAndFittedBody() {
        assertEquals("Senate passes revised budget & tax bills after all-night sitting", text(detail, R.id.article_title));
        assertEquals("Amaka Obi", text(detail, R.id.article_author));
        assertEquals("Last updated Dec 11, 2026", text(detail, R.id.article_time));

        WebView content = detail.findViewById(R.id.contentView);
        String page = shadowOf(content).getLastLoadDataWithBaseURL().data;
        // The HTML given to loadDataWithBaseURL must carry a viewport meta tag and a max-width
        // rule, so images fit the screen.
        assertTrue(page, page.contains("name=\"viewport\"") && page.contains("max-width:100%"));
        assertTrue(page, page.contains("<img src=\"https://www.news-site.example/wp-content/uploads/2026/12/post-1001.jpg\""));
        // The image keeps its src but loses the fixed width="1200" attribute, which would
        // otherwise override the fitting.
        assertFalse(page, page.contains("width=\"1200\""));
        // No font-size preference has been written in this test, and the WebView shows 16.
        assertEquals(16, content.getSettings().getDefaultFontSize());
    }

    @Test
    public void shareSendsTitleAndLinkAndRecordsIt() {
        // acton_share is the menu item id as the resources spell it.
        shadowOf(detail).clickMenuItem(R.id.acton_share);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("tax bills after all-night sitting")
                && text.contains("https://www.news-site.example/2026/12/11/"));
        List<String> events = FirebaseAnalytics.getInstance(detail).getEvents();
        // The share must be logged as the most recent analytics event, and its name must start
        // with "share".
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("share"));
    }

    @Test
    public void fontSizeChangedInSettingsAppliesToTheOpenArticle() {
        ShadowActivity shadow = shadowOf(detail);
        shadow.clickMenuItem(R.id.action_settings);
        // Checks that the settings item starts SettingsActivity. The preference is then written
        // directly, rather than through that screen.
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // commit() writes synchronously. The assertion that follows, with no looper idle in
        // between, expects the open article to pick up the new size at once.
        PreferenceManager.getDefaultSharedPreferences(detail).edit()
                .putString(detail.getString(R.string.pref_font_size_key), "22").commit();
        assertEquals(22, ((WebView) detail.findViewById(R.id.contentView)).getSettings().getDefaultFontSize());
    }
}

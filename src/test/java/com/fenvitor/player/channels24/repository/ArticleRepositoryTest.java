/*
 * Checks that ArticleRepository turns a section label into the articles of one category, delivered
 * as a LiveData of Resource, and that it stores each section in NewsDatabase under a category id.
 * Before each test TestHelper.setUp resets the shared singletons, and a new repository is built on
 * the Robolectric application. section() observes that LiveData until a SUCCESS value arrives and
 * then reduces the articles to their ids, so the assertions compare plain integer lists in order.
 */
package com.fenvitor.player.channels24.repository;

import static com.fenvitor.player.channels24.TestHelper.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.model.news.Articles;
import com.fenvitor.player.channels24.persistence.dao.PostDao;
import com.fenvitor.player.channels24.persistence.database.NewsDatabase;
import com.fenvitor.player.channels24.utils.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleRepositoryTest {

    private ArticleRepository repository;

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
        repository = new ArticleRepository(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps the articles' order, so each assertion checks both which articles came back and the
     * order they came in.
     */
    private static List<Integer> ids(List<Articles> articles) {
        List<Integer> ids = new ArrayList<>();
        for (Articles article : articles) {
            ids.add(article.getId());
        }
        return ids;
    }

    private List<Integer> section(String label) throws Exception {
        // await keeps running the main looper until a SUCCESS value arrives; LOADING or ERROR
        // values keep it waiting, so a failed load shows up as a "timed out" failure.
        return ids(await(repository.setArticlesByCategory(label), r -> r.status == Resource.Status.SUCCESS).data);
    }

    @Test
    public void labelsMapToTheirSectionsAndAnyOtherLabelToWorld() throws Exception {
        assertEquals(asList(1010, 1011, 1012), section("Sports"));
        assertEquals(asList(1016, 1017, 1018), section("Africa"));
        assertEquals(asList(1019, 1020, 1021), section("World"));
        // "Weather" has no section of its own and gets the same three ids as "World".
        assertEquals(asList(1019, 1020, 1021), section("Weather"));
    }

    @Test
    public void eachSectionIsCachedByItsCategoryId() throws Exception {
        assertEquals(asList(1001, 1004, 1005, 1006, 1014), section("Politics"));

        PostDao dao = NewsDatabase.getInstance(RuntimeEnvironment.getApplication()).postDao();
        // The predicate accepts any non-null list. Category "5" holds the whole Politics section,
        // and "2" holds only 1001, so one article can be stored under two categories.
        assertEquals(asList(1001, 1004, 1005, 1006, 1014), ids(await(dao.getPosts("5"), r -> true)));
        assertEquals(asList(1001), ids(await(dao.getPosts("2"), r -> true)));
    }
}

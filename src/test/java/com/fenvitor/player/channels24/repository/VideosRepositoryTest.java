/*
 * Each test stores one video row in NewsDatabase with a timestamp some minutes in the past. It
 * then reads the playlist through VideosRepository and checks whether that cached row or a fetched
 * playlist comes back. The row is inserted on its own thread, which is joined before the read
 * begins, so the repository always sees the row.
 */
package com.fenvitor.player.channels24.repository;

import static com.fenvitor.player.channels24.TestHelper.await;
import static org.junit.Assert.assertEquals;

import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.model.videos.Video;
import com.fenvitor.player.channels24.persistence.database.NewsDatabase;
import com.fenvitor.player.channels24.utils.Constants;
import com.fenvitor.player.channels24.utils.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The 45-minute rule: a playlist cached less than 45 minutes ago is not fetched again. */
@RunWith(RobolectricTestRunner.class)
public class VideosRepositoryTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    /**
     * Builds a new repository. The two-argument form lets one test reuse the same repository for a
     * second playlist.
     */
    private List<Video> loadAfterCachingMinutesAgo(int minutes) throws Exception {
        return loadAfterCachingMinutesAgo(minutes, new VideosRepository(RuntimeEnvironment.getApplication()));
    }

    private List<Video> loadAfterCachingMinutesAgo(int minutes, VideosRepository repository) throws Exception {
        Video cached = new Video();
        cached.setId("UExlatest00item");
        cached.setPlaylistId(Constants.getPlaylistLatest());
        cached.setTitle("Cached title");
        // Timestamps are in seconds. For 44 minutes, the row is stamped now/1000 − 2640, which is
        // inside the 45-minute window, while 46 minutes gives now/1000 − 2760, which is outside
        // it.
        cached.setTimestamp((int) (System.currentTimeMillis() / 1000) - minutes * 60);
        // join() returns only after insertVideo has finished, so the cached row exists before
        // getVideosByPlaylistId is called.
        Thread insert = new Thread(() -> NewsDatabase.getInstance(RuntimeEnvironment.getApplication()).videoDao().insertVideo(cached));
        insert.start();
        insert.join();

        return await(repository.getVideosByPlaylistId(Constants.getPlaylistLatest()),
                r -> r.status == Resource.Status.SUCCESS).data;
    }

    @Test
    public void cacheYoungerThan45MinutesIsServedWithoutFetching() throws Exception {
        List<Video> videos = loadAfterCachingMinutesAgo(44);
        assertEquals(1, videos.size());
        assertEquals("Cached title", videos.get(0).getTitle());
    }

    @Test
    public void cacheOlderThan45MinutesIsFetchedAgain() throws Exception {
        List<Video> videos = loadAfterCachingMinutesAgo(46);
        // A refetch returns ten videos. The single cached row with "Cached title" is not the first
        // item any more.
        assertEquals(10, videos.size());
        assertEquals("News at Ten: budget vote", videos.get(0).getTitle());
    }

    @Test
    public void uncachedPlaylistIsFetchedRightAfterAnotherWasServedFromCache() throws Exception {
        VideosRepository repository = new VideosRepository(RuntimeEnvironment.getApplication());
        // 44 minutes keeps the latest playlist on its cached path. The same repository must then
        // still fetch the politics playlist, which has no cached row, and return three videos.
        assertEquals(1, loadAfterCachingMinutesAgo(44, repository).size());

        List<Video> politics = await(repository.getVideosByPlaylistId(Constants.getPlaylistPolitics()),
                r -> r.status == Resource.Status.SUCCESS).data;
        assertEquals(3, politics.size());
    }
}

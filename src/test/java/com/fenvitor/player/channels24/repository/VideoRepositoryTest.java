/*
 * Checks the PlaylistResponse LiveData of VideoRepository. With StubServers running it goes from
 * LOADING to SUCCESS with four items. With the servers stopped it ends in ERROR. TestHelper.setUp
 * runs before each test.
 */
package com.fenvitor.player.channels24.repository;

import static com.fenvitor.player.channels24.TestHelper.await;
import static org.junit.Assert.assertEquals;

import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.model.videos.PlaylistResponse;
import com.fenvitor.player.channels24.stubs.StubServers;
import com.fenvitor.player.channels24.utils.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRepositoryTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.setUp();
    }

    @Test
    public void latestFourVideosGoFromLoadingToSuccess() throws Exception {
        VideoRepository repository = new VideoRepository(RuntimeEnvironment.getApplication());
        List<Resource.Status> states = new ArrayList<>();
        // Records every status in the order it arrives, so states.get(0) is the first value
        // emitted, even though await returns only the final one.
        repository.getPlaylistResponse().observeForever(resource -> states.add(resource.status));

        // Any status other than LOADING ends the wait. An ERROR therefore fails the SUCCESS
        // assertion instead of timing out.
        Resource<PlaylistResponse> result = await(repository.getPlaylistResponse(), r -> r.status != Resource.Status.LOADING);
        assertEquals(Resource.Status.LOADING, states.get(0));
        assertEquals(Resource.Status.SUCCESS, result.status);
        assertEquals(4, result.data.getItems().size());
        assertEquals("vlat00x0010", result.data.getItems().get(0).getSnippet().getResourceId().getVideoId());
    }

    @Test
    public void serverDownGivesAnErrorResource() throws Exception {
        StubServers.stopAll();
        try {
            VideoRepository repository = new VideoRepository(RuntimeEnvironment.getApplication());
            Resource<PlaylistResponse> result = await(repository.getPlaylistResponse(), r -> r.status != Resource.Status.LOADING);
            assertEquals(Resource.Status.ERROR, result.status);
        } finally {
            // Restarting in finally brings the servers back for later tests in the same run, since
            // TestHelper starts them only the first time it runs.
            StubServers.restartAll();
        }
    }
}

/*
 * Checks that the posts LiveData of PostRepository still holds a LOADING resource with null data
 * once the tasks queued on the main looper have run.
 */
package com.fenvitor.player.channels24.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvitor.player.channels24.TestHelper;
import com.fenvitor.player.channels24.model.news.Posts;
import com.fenvitor.player.channels24.utils.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostRepositoryTest {

    @Test
    public void postsResourceStaysLoading() throws Exception {
        TestHelper.setUp();
        PostRepository repository = new PostRepository(RuntimeEnvironment.getApplication());
        // A single idle runs only what is already queued on the main looper. Unlike
        // TestHelper.waitUntil, it does not sleep for other threads.
        shadowOf(Looper.getMainLooper()).idle();

        Resource<List<Posts>> posts = repository.getPosts().getValue();
        assertEquals(Resource.Status.LOADING, posts.status);
        assertNull(posts.data);
    }
}

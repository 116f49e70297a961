/*
 * Tests NetworkBoundResource against an in-memory cache that starts as ["cached"] and a network
 * answer supplied by each test. Each test builds one resource that always fetches and records
 * every list passed to saveCallResult. The saved list is also posted into the cache LiveData. The
 * test then takes the first emitted Resource whose status is not LOADING. A success must save the
 * answer and serve it; a failure must keep the cached list and carry the error message; a success
 * with a null body must save nothing and serve the cache.
 */
package com.fenvitor.player.channels24.utils;

import static com.fenvitor.player.channels24.TestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvitor.player.channels24.executors.AppExecutors;
import com.fenvitor.player.channels24.service.response.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkBoundResourceTest {

    /**
     * JUnit creates a new test instance for each test, so each test starts with ["cached"] and an
     * empty saved list.
     */
    private final MutableLiveData<List<String>> db = new MutableLiveData<>(Collections.singletonList("cached"));
    private final List<List<String>> saved = new ArrayList<>();

    private Resource<List<String>> load(ApiResponse<List<String>> answer) throws Exception {
        LiveData<Resource<List<String>>> result = new NetworkBoundResource<List<String>, List<String>>(AppExecutors.getInstance()) {
            @Override
            protected void saveCallResult(@NonNull List<String> item) {
                saved.add(item);
                // postValue works from any thread, whereas setValue must be called on the main
                // thread.
                db.postValue(item);
            }

            @Override
            protected boolean shouldFetch(List<String> data) {
                // Fetching unconditionally means every test reaches createCall, whatever the cache
                // holds.
                return true;
            }

            @NonNull
            @Override
            protected LiveData<List<String>> loadFromDb() {
                return db;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<String>>> createCall() {
                // The answer is set when the LiveData is created, so an observer receives it as
                // soon as it becomes active.
                return new MutableLiveData<>(answer);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.getAsLiveData();
        // Intermediate LOADING emissions are passed over; the result is the first emission with
        // any other status.
        return await(result, r -> r.status != Resource.Status.LOADING);
    }

    @Test
    public void successSavesTheAnswerAndServesItFromTheCache() throws Exception {
        Resource<List<String>> result = load(ApiResponse.create(Response.success(Collections.singletonList("fresh"))));
        assertEquals(Resource.Status.SUCCESS, result.status);
        assertEquals(Collections.singletonList("fresh"), result.data);
        // Exactly one save shows that the answer was written once before being served.
        assertEquals(1, saved.size());
    }

    @Test
    public void errorKeepsTheCachedData() throws Exception {
        Resource<List<String>> result = load(ApiResponse.create(new IOException("offline")));
        assertEquals(Resource.Status.ERROR, result.status);
        assertEquals("offline", result.message);
        // The error result carries the list from loadFromDb rather than nothing.
        assertEquals(Collections.singletonList("cached"), result.data);
    }

    @Test
    public void emptyAnswerServesTheCacheAndSavesNothing() throws Exception {
        // The cast types the null body as List<String>, so the response and ApiResponse are typed
        // for List<String>.
        Resource<List<String>> result = load(ApiResponse.create(Response.success((List<String>) null)));
        assertEquals(Resource.Status.SUCCESS, result.status);
        assertEquals(Collections.singletonList("cached"), result.data);
        assertTrue(saved.isEmpty());
    }
}

/*
 * Checks ApiCache's strategies through a small Retrofit service whose two paths StubBackend
 * answers: one with a counter text that changes on every request, the other with status 500. Each
 * call goes through BaseRepository.makeCall with a strategy and an Answer callback, and the test
 * polls, draining the main looper, until the callback has run. The counter tells a network answer
 * from a cached one: an equal text with fromCache true is a cached reply, while a different text
 * means a new request.
 */
package fr.zenberel.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.rest.BaseRepository;
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder;
import fr.zenberel.stub.backend.Response;
import fr.zenberel.stub.backend.StubBackend;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The cache strategies that every module's loading rests on, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiCacheTest {

    /**
     * Retrofit interface for the test paths; the name fills the last path segment, giving
     * cachetest/up or cachetest/down.
     */
    interface CounterService {
        @GET("cachetest/{name}")
        Call<String> get(@Path("name") String name);
    }

    static class CounterRepository extends BaseRepository<CounterService> {
        CounterRepository() {
            super(CounterService.class, new ApiServiceBuilder());
        }
    }

    /**
     * Static, so the count keeps rising across tests in the same JVM; the tests compare texts with
     * each other, never with absolute counts.
     */
    static final AtomicInteger HITS = new AtomicInteger();

    /** What a callback was given. */
    static class Answer implements ApiCache.Callback<String> {
        String data;
        boolean fromCache;
        Exception error;
        /**
         * Set by either callback, so the polling loop stops on success and on failure alike.
         */
        boolean done;

        @Override
        public void onDataRetrieved(String data, DateTime expirationDate, boolean fromCache, Exception e) {
            this.data = data;
            this.fromCache = fromCache;
            this.error = e;
            done = true;
        }

        @Override
        public void onDataNotRetrieved(Exception e) {
            error = e;
            done = true;
        }
    }

    private final CounterRepository repository = new CounterRepository();

    @Before
    public void startBackend() {
        // Routes are registered before start so both paths answer from the first request.
        StubBackend.route("GET", "/service/cachetest/up", request -> Response.text("hit " + HITS.incrementAndGet()));
        StubBackend.route("GET", "/service/cachetest/down", request -> Response.status(500));
        StubBackend.start();
    }

    /**
     * Polls at most 100 times, 20 ms apart, which is about two seconds. Each round runs
     * main-looper tasks in case the callback is posted there, and the assertTrue fails the test if
     * no callback came.
     */
    private Answer call(String name, int strategy) throws InterruptedException {
        Answer answer = new Answer();
        repository.makeCall(repository.getService().get(name), strategy, answer);
        for (int i = 0; i < 100 && !answer.done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answer.done);
        return answer;
    }

    @Test
    public void aValidCachedAnswerIsGivenWithoutCallingAndAsyncOnlyCallsAgain() throws Exception {
        // ASYNC_ONLY requests again even with a cached answer, while ASYNC_IF_NEEDED returns the
        // still-valid cached one; first and fresh must therefore carry different counter texts.
        Answer first = call("up", CacheStrategy.ASYNC_ONLY);
        Answer cached = call("up", CacheStrategy.ASYNC_IF_NEEDED);
        Answer fresh = call("up", CacheStrategy.ASYNC_ONLY);

        assertFalse(first.fromCache);
        assertEquals(first.data, cached.data);
        assertTrue(cached.fromCache);
        assertFalse(fresh.fromCache);
        assertFalse(first.data.equals(fresh.data));
    }

    @Test
    public void aFailedCallGivesTheErrorAndNoCacheKeepsNothing() throws Exception {
        // The 500 reply must reach the Answer as an error with no data.
        Answer failed = call("down", CacheStrategy.ASYNC_IF_NEEDED);
        assertNotNull(failed.error);
        assertEquals(null, failed.data);

        Call<String> up = repository.getService().get("up");
        // Clearing first means that any cached entry found after the NO_CACHE call could only have
        // been written by that call.
        ApiCache.clearCache(up);
        call("up", CacheStrategy.NO_CACHE);
        assertEquals(null, ApiCache.getCachedData(up.request().url().toString()));
    }
}

/*
 * Keeps one in-memory answer per request URL, shared by all callers for the life of the process.
 * execute looks that entry up first, may answer from it at once, else enqueues the call and on its
 * answer refreshes the entry and calls back. A 304 reuses the kept data with a new expiry, and a
 * failed call falls back on the kept data when the strategy keeps data.
 */
package fr.zenberel.modules.common.cache;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.CacheControl;
import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs Retrofit calls with a CacheStrategy and keeps their answers in memory by URL, with their
 * expiry date (the answer's Cache-Control max-age, else DEFAULT_MAX_AGE_SECONDS) and HTTP cache
 * headers. Callbacks come on the main thread (Retrofit's callback executor on Android).
 */
public final class ApiCache {

    /**
     * e is non-null in onDataRetrieved only when the network failed and kept data is given
     * instead; onDataNotRetrieved comes when there is nothing to give.
     */
    public interface Callback<T> {
        void onDataRetrieved(T data, DateTime expirationDate, boolean fromCache, @Nullable Exception e);

        void onDataNotRetrieved(@Nullable Exception e);
    }

    public static class CacheHeaders {
        private final String lastModifiedToString;
        private final String etag;

        CacheHeaders(Headers headers) {
            lastModifiedToString = headers.get("Last-Modified");
            etag = headers.get("ETag");
        }

        public String getLastModifiedToString() {
            return lastModifiedToString;
        }

        public String getEtag() {
            return etag;
        }
    }

    public static class CachedData {
        private final Object data;
        private final DateTime expirationDate;
        private final CacheHeaders cacheHeaders;

        CachedData(Object data, DateTime expirationDate, CacheHeaders cacheHeaders) {
            this.data = data;
            this.expirationDate = expirationDate;
            this.cacheHeaders = cacheHeaders;
        }

        public Object getData() {
            return data;
        }

        public DateTime getExpirationDate() {
            return expirationDate;
        }

        public CacheHeaders getCacheHeaders() {
            return cacheHeaders;
        }
    }

    static final int DEFAULT_MAX_AGE_SECONDS = 60;

    /**
     * Keyed by the full URL, query included, so the same endpoint with other parameters has its
     * own entry.
     */
    private static final Map<String, CachedData> CACHE = new ConcurrentHashMap<>();

    private ApiCache() {
    }

    @Nullable
    public static CachedData getCachedData(String url) {
        return CACHE.get(url);
    }

    /**
     * The next execute for this URL then goes to the network whatever the strategy.
     */
    public static void clearCache(Call<?> call) {
        CACHE.remove(call.request().url().toString());
    }

    @SuppressWarnings("unchecked")
    public static <T> void execute(Call<T> call, int cacheStrategy, final Callback<T> callback) {
        final String url = call.request().url().toString();
        final CachedData cached = CACHE.get(url);
        // Only ASYNC_IF_NEEDED answers from a still-valid entry without a request; ASYNC_ONLY and
        // NO_CACHE always enqueue.
        if (cacheStrategy == CacheStrategy.ASYNC_IF_NEEDED && cached != null && cached.expirationDate.isAfterNow()) {
            // A refresh may start on another thread (e.g. a timer's); the answer still comes on the main thread.
            onMainThread(() -> callback.onDataRetrieved((T) cached.data, cached.expirationDate, true, null));
            return;
        }
        // With NO_CACHE nothing is stored and a failure gets no fallback, yet an entry read above
        // still serves a 304.
        final boolean keep = cacheStrategy != CacheStrategy.NO_CACHE;
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The old entry's data and headers are kept; only the expiry is renewed.
                if (response.code() == 304 && cached != null) {
                    DateTime expirationDate = expiration(response);
                    if (keep) {
                        CACHE.put(url, new CachedData(cached.data, expirationDate, cached.cacheHeaders));
                    }
                    callback.onDataRetrieved((T) cached.data, expirationDate, true, null);
                } else if (response.isSuccessful() && response.body() != null) {
                    DateTime expirationDate = expiration(response);
                    if (keep) {
                        CACHE.put(url, new CachedData(response.body(), expirationDate, new CacheHeaders(response.headers())));
                    }
                    callback.onDataRetrieved(response.body(), expirationDate, false, null);
                } else {
                    onFailure(call, new IOException("HTTP " + response.code() + " for " + url));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                // With an answer in the cache, that answer is given, with the error.
                if (keep && cached != null) {
                    // The old expiry is passed as is, even when it is already past.
                    callback.onDataRetrieved((T) cached.data, cached.expirationDate, true, e);
                } else {
                    callback.onDataNotRetrieved(e);
                }
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static DateTime expiration(Response<?> response) {
        // maxAgeSeconds is -1 without a max-age: "max-age=300" gives now plus 300 s, no such
        // header gives now plus 60 s.
        int maxAge = CacheControl.parse(response.headers()).maxAgeSeconds();
        return DateTime.now().plusSeconds(maxAge >= 0 ? maxAge : DEFAULT_MAX_AGE_SECONDS);
    }
}

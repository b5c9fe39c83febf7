/*
 * Streams an HTTP body on a new thread into a sibling file named after the target plus ".part",
 * then moves that file over the target. Progress, end and failure callbacks are posted through one
 * main-looper Handler, so the listener runs on the UI thread in the order the callbacks were
 * posted. All instances share one OkHttpClient.
 */
package fr.zenberel.modules.common.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import fr.zenberel.modules.common.utils.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (e.g. a runway map image) into the app's storage, on a background thread, and
 * tells its listener the progress and the end on the main thread. The file appears only once it
 * is complete.
 */
public class DownloadManager {

    public interface DownloadListener {
        void downloadProgressPercent(int progress);

        void downloadFailed();

        void downloadEnded();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Every listener callback goes through this handler, so the worker thread never calls the
     * listener directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(String url, File target, DownloadListener listener) {
        new Thread(() -> {
            File partial = new File(target.getPath() + ".part");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A non-success status or a missing body becomes an IOException, so it takes the
                // same failure path as a network error.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                target.getParentFile().mkdirs();
                long length = body.contentLength();
                long read = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(partial.toPath())) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        read += n;
                        // contentLength is -1 when the length is unknown, so progress then stays
                        // at 0. For example, 4096 of 16384 bytes gives 25.
                        int percent = length > 0 ? (int) (read * 100 / length) : 0;
                        // A percentage is posted only when it changes, so a large file gets one
                        // callback per whole percent rather than one per 8 KB buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(() -> listener.downloadProgressPercent(percent));
                        }
                    }
                }
                // The move happens after both streams are closed, so a failed download never
                // overwrites an existing target.
                Files.move(partial.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                mainHandler.post(listener::downloadEnded);
            } catch (IOException | RuntimeException e) {
                Logger.warn("Download failed: " + url, e);
                // Removes the partial file so that the next attempt starts from an empty file.
                partial.delete();
                mainHandler.post(listener::downloadFailed);
            }
        }, "download").start();
    }
}

/*
 * Reads and writes each tracking session's points as JSON with Jackson, one file per session under
 * the app's private files folder. writeTrackingFile creates the folder on first use and names the
 * file after the session's timestamp, so writing the same session again replaces its file;
 * readTrackingFile maps a missing file to null, and removeAll deletes every file in the folder.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * The files of the tracking sessions' points: filesDir/trackings/&lt;date&gt;.json, one per session, named by the
 * session's start (seconds), the key of its TrackingFile.
 */
public class TrackingFileHelper {

    /**
     * One shared mapper; unknown JSON fields are ignored, so a file holding extra properties still
     * reads into Tracking.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private TrackingFileHelper() {
    }

    private static File getFolder(Context context) {
        return new File(context.getFilesDir(), "trackings");
    }

    public static File getTrackingFile(Context context, long date) {
        return new File(getFolder(context), date + ".json");
    }

    /**
     * Null when the session has no file on the device.
     */
    public static Tracking readTrackingFile(Context context, long date) throws IOException {
        File file = getTrackingFile(context, date);
        return file.isFile() ? MAPPER.readValue(file, Tracking.class) : null;
    }

    public static void writeTrackingFile(Context context, Tracking tracking) throws IOException {
        File folder = getFolder(context);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        MAPPER.writeValue(getTrackingFile(context, tracking.getTimestamp()), tracking);
    }

    public static void removeAll(Context context) throws IOException {
        // listFiles gives null when the folder does not exist yet, which counts as nothing to
        // delete; the first file that cannot be deleted stops the loop and leaves the rest in
        // place.
        File[] files = getFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    throw new IOException("cannot delete " + file);
                }
            }
        }
    }
}

package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Offers the text (a URL or any text) to the apps that share, with the title as subject.
     */
    public static void shareUrlOrText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Offers the file (of this MIME type) with the text to the apps that share, through the app's file
     * provider; the title, if any, heads the chooser.
     */
    public static void shareFile(Context context, String title, String text, File file, String mimeType) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Offers the content to the apps that share, with this subject. */
    public static void shareCustomText(Context context, String content, String subject) {
        shareUrlOrText(context, subject, content);
    }
}

package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.content.Intent;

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

    /** Offers the content to the apps that share, with this subject. */
    public static void shareCustomText(Context context, String content, String subject) {
        shareUrlOrText(context, subject, content);
    }
}

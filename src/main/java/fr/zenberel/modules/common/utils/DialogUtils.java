package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows the message with a single OK button. Does nothing when the context is null (screen
     * already detached).
     */
    public static void showErrorDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows the title (none when empty) and the message with a single OK button.
     */
    public static void simpleDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Builds, without showing, an OK / Cancel dialog. A title of 0 means no title; Cancel only
     * closes the dialog.
     */
    public static AlertDialog confirmDialog(Context context, @StringRes int title, @StringRes int message,
                                            DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, null);
        if (title != 0) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /** Builds, without showing, a dialog with this title (none when null) and message, and OK / Cancel. */
    public static AlertDialog confirmDialog(Context context, String title, String message,
                                            DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .create();
    }

    /** Shows the title and message with a single OK button; nothing when the context is null. */
    public static void simpleDialog(Context context, @StringRes int title, @StringRes int message) {
        if (context != null) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}

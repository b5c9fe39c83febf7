package fr.zenberel.modules.common.utils;

import android.text.Html;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True when the text is not null and has at least one character.
     */
    public static boolean hasLength(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * True when the text is null or has no character.
     */
    public static boolean isEmpty(String text) {
        return !hasLength(text);
    }

    /**
     * Case-insensitive search of {@code search} in {@code text}. A null text contains nothing.
     */
    public static boolean contains(String text, String search) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()));
    }

    /**
     * Case-insensitive order where null sorts before any text.
     */
    public static int compare(String first, String second) {
        if (first == null || second == null) {
            return first == second ? 0 : first == null ? -1 : 1;
        }
        return first.compareToIgnoreCase(second);
    }

    /**
     * The styled text of an HTML fragment (bold, links...), as a TextView shows it.
     */
    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}

package fr.zenberel.modules.common.utils;

import android.util.Patterns;

import androidx.core.text.HtmlCompat;

import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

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
     * True when the text is an e-mail address.
     */
    public static boolean isValidMail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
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
     * True when the text holds an HTML tag.
     */
    public static boolean isHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /**
     * The text of an HTML fragment, with its styles.
     */
    public static CharSequence fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The text with its first letter upper-cased (in the default locale).
     */
    public static String toUpperCaseFirstLetter(String text) {
        if (!hasLength(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}

package fr.zenberel.modules.common.utils;

public final class EnumUtils {

    private EnumUtils() {
    }

    /**
     * The value whose key equals the given key, or null when none does (a null key matches none).
     */
    public static <T extends EnumFromWS> T fromKey(T[] values, String key) {
        return fromKey(values, key, null);
    }

    /**
     * The value whose key equals the given key, or the fallback when none does.
     */
    public static <T extends EnumFromWS> T fromKey(T[] values, String key, T fallback) {
        for (T value : values) {
            if (value.getKey().equals(key)) {
                return value;
            }
        }
        return fallback;
    }
}

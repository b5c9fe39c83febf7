package fr.zenberel.modules.common.config;

import java.util.Collections;
import java.util.Map;

/**
 * A node of the configuration file: named values read with a default when absent.
 */
public class ConfigArray {
    private final Map<String, Object> values;

    public ConfigArray(Map<String, Object> values) {
        this.values = values != null ? values : Collections.<String, Object>emptyMap();
    }

    /** The value as the configuration file gives it (a String, Number, Boolean, List or Map), or null. */
    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value != null ? value.toString() : null;
    }

    public int getInteger(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public ConfigArray getMap(String key) {
        Object value = values.get(key);
        return new ConfigArray(value instanceof Map ? (Map<String, Object>) value : null);
    }
}

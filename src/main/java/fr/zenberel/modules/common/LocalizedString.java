/*
 * Holds one text per language code and picks the one to show at each call, so the result follows
 * the device's current language; it crosses Android components as a Parcelable map.
 */
package fr.zenberel.modules.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text in several languages (language code -> text), resolved for the device's language.
 */
public class LocalizedString implements Parcelable {

    private final HashMap<String, String> texts;

    public LocalizedString(Map<String, String> texts) {
        // The map is copied, so later changes to the caller's map do not reach this text; a null
        // map throws here.
        this.texts = new HashMap<>(texts);
    }

    /** The text in the device's language, else in English, else any. */
    public String get() {
        String text = texts.get(Locale.getDefault().getLanguage());
        if (text == null) {
            text = texts.get("en");
        }
        // With neither the device's language nor "en", e.g. {"fr","de"} on an Italian device, the
        // pick follows HashMap order, which is not fixed; an empty map gives null.
        if (text == null && !texts.isEmpty()) {
            text = texts.values().iterator().next();
        }
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(texts);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<LocalizedString> CREATOR = new Creator<LocalizedString>() {
        @Override
        public LocalizedString createFromParcel(Parcel source) {
            return new LocalizedString(source.readHashMap(LocalizedString.class.getClassLoader()));
        }

        @Override
        public LocalizedString[] newArray(int size) {
            return new LocalizedString[size];
        }
    };
}

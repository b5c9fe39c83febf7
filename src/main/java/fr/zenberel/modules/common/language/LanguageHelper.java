package fr.zenberel.modules.common.language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import fr.zenberel.modules.common.R;

/**
 * The languages of the app: their flags, and the one the app shows.
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    /** The flag of the locale's language (a neutral one for a language without flag). */
    public static Drawable getFlagDrawable(Context context, Locale locale) {
        int flag;
        switch (locale.getLanguage()) {
            case "fr":
                flag = R.drawable.lp_common_flag_fr;
                break;
            case "en":
                flag = R.drawable.lp_common_flag_en;
                break;
            case "de":
                flag = R.drawable.lp_common_flag_de;
                break;
            default:
                flag = R.drawable.lp_common_flag_other;
        }
        return ContextCompat.getDrawable(context, flag);
    }

    /** Shows the app in the locale's language from now on: the activity is drawn again in it. */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Activity activity, Locale locale) {
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        activity.recreate();
    }
}

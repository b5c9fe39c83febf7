/*
 * Entry points for three startup modes of the tracking module. Standalone mode only logs. Module
 * mode attaches the floating timer to the given context, which is cast and so must be an Activity.
 * Offline mode makes sure a local user exists and resets three stored timestamps.
 */
package fr.zenberel.skiplus.modules.core;

import android.app.Activity;
import android.content.Context;

import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import java.util.Locale;

public class SkiPlusManager {

    public static void initStandaloneMode() {
        Logger.debug("SkiPlusFactory init standalone mode");
    }

    public static void initModuleMode(Context context) {
        Logger.debug("SkiPlusFactory init module mode");

        FloatingTimerDelegate.getInstance().attach((Activity) context);
    }

    /**
     * When no current user is stored, a placeholder user is built with the stored id, a fixed
     * offline email, empty names and the device language, and is added to the tracking database.
     * The badge, challenge and station timestamps are then set to 0 whether or not a user already
     * existed.
     */
    public static void initOfflineMode(Context context) {
        // si offline, créer le user avec l'id stocké
        User currentUser = UserHelper.getCurrentUser(context);
        if (currentUser == null) {
            currentUser = new User();
            currentUser.setId(UserHelper.getCurrentUserId(context));
            currentUser.setEmail("offline@mail.example");
            currentUser.setFirstname("");
            currentUser.setLastname("");
            currentUser.setLanguage(Locale.getDefault().getLanguage());
            TrackingDBHelper.getInstance(context).addUser(currentUser);
        }

        ConfigHelper.getInstance(context).setTimestampForBadge(0);
        ConfigHelper.getInstance(context).setTimestampForChallenge(0);
        ConfigHelper.getInstance(context).setTimestampForStation(0);
    }

}

/*
 * Application start-up that prepares what the modules rely on before any screen opens. onCreate
 * first initialises Joda time zones and Hawk, then creates the foreground notification channel on
 * Android O and later. It then builds the factory list once and hands that same list to
 * Config.load and to each factory's initialize, in that order. WorkManager is not set up here; it
 * asks getWorkManagerConfiguration for its settings when it is first used.
 */
package fr.zenberel.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.orhanobut.hawk.Hawk;

import net.danlew.android.joda.JodaTimeAndroid;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import fr.zenberel.modules.article.ModuleArticleFactory;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.favourites.ModuleFavouritesFactory;
import fr.zenberel.modules.help.ModuleHelpFactory;
import fr.zenberel.modules.login.ModuleLoginFactory;
import fr.zenberel.modules.mountainweather.ModuleMountainWeatherFactory;
import fr.zenberel.modules.runwaymap.ModuleRunwayMapFactory;
import fr.zenberel.modules.settings.ModuleSettingsFactory;
import fr.zenberel.modules.skiplus.ModuleSkiPlusFactory;
import fr.zenberel.skiplus.modules.myfriends.ModuleSkiPlusMyFriendsFactory;
import fr.zenberel.skiplus.modules.rossignol.ModuleSkiPlusRossignolFactory;

/**
 * Sets up, before any module runs, what the modules use without setting it up themselves: time
 * zones, Hawk storage, the notification channel of foreground services, WorkManager (on demand,
 * through Configuration.Provider), the configuration and the module factories.
 */
public class App extends Application implements Configuration.Provider {

    /**
     * Id under which onCreate creates the low-importance channel; public so other code can post
     * notifications on that channel.
     */
    public static final String FOREGROUND_CHANNEL_ID = "FOREGROUND_CHANNEL_ID";

    /** One factory per kind of module of the app. */
    static List<BaseModuleFactory> buildFactories() {
        // Arrays.asList gives a fixed-size list, so adding or removing a factory throws
        // UnsupportedOperationException. Each call builds new factory instances, which is why
        // onCreate calls it only once.
        return Arrays.asList(
                new ModuleMountainWeatherFactory(),
                new ModuleLoginFactory(),
                new ModuleSettingsFactory(),
                new ModuleHelpFactory(),
                new ModuleSkiPlusRossignolFactory(),
                new ModuleRunwayMapFactory(),
                new ModuleArticleFactory(),
                new ModuleFavouritesFactory(),
                new ModuleSkiPlusMyFriendsFactory(),
                new ModuleSkiPlusFactory());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Joda time zones and Hawk are set up before Config.load and the factories' initialize
        // run.
        JodaTimeAndroid.init(this);
        Hawk.init(this).build();
        // NotificationChannel exists only from API 26; older versions post notifications without a
        // channel. Creating a channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                    getString(R.string.app_foreground_channel), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        List<BaseModuleFactory> factories = buildFactories();
        try {
            // The configuration is read from a raw resource together with the factories. A read
            // failure becomes an IllegalStateException, so the app stops at start-up instead of
            // running without configuration.
            Config.getInstance().load(this, R.raw.app_config, factories);
        } catch (IOException e) {
            throw new IllegalStateException("The app's configuration cannot be read", e);
        }
        // Factories are initialised only after the configuration has loaded, in list order.
        for (BaseModuleFactory factory : factories) {
            factory.initialize(this);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default settings; implementing Configuration.Provider is what lets WorkManager ask for
        // them when it starts on demand.
        return new Configuration.Builder().build();
    }
}

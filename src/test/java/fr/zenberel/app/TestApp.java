package fr.zenberel.app;

import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;

/**
 * The App as Robolectric starts it for each test (it uses Test + the application's class name):
 * Robolectric creates no provider of the manifest, so Picasso's own, which Picasso.get() needs, is set
 * up here. The previous test's factories leave the JVM-wide EventBus, as their app is gone.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        for (Source source : Config.getInstance().getSources()) {
            if (EventBus.getDefault().isRegistered(source.getFactory())) {
                EventBus.getDefault().unregister(source.getFactory());
            }
        }
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, "fr.zenberel.app.com.squareup.picasso");
    }
}

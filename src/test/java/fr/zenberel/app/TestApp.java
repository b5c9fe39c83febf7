package fr.zenberel.app;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The App as Robolectric starts it for each test (it uses Test + the application's class name):
 * Robolectric creates no provider of the manifest, so Picasso's own, which Picasso.get() needs, is set
 * up here.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, "fr.zenberel.app.com.squareup.picasso");
    }
}

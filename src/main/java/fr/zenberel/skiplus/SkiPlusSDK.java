package fr.zenberel.skiplus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.core.FloatingTimerDelegate;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Initializes the SkiPlus modules for a host application and attaches the floating
 * timer to every created activity except the tracking screen.
 */
public class SkiPlusSDK implements Application.ActivityLifecycleCallbacks{
    /**
     * Created lazily on the first getInstance() call and reused afterwards.
     */
    private static SkiPlusSDK instance;

    public static SkiPlusSDK getInstance() {
        if (instance == null) {
            instance = new SkiPlusSDK();
        }
        return instance;
    }

    private SkiPlusSDK() {
    }

    /**
     * Joda time zone data is set up before the modules start. Only activities created after the
     * callbacks are registered get the floating timer (module mode attaches it to one activity).
     */
    public void initSDKMode(Application application) {
        JodaTimeAndroid.init(application);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug("class " + activity.getClass().getCanonicalName());
        // The tracking screen is matched by its exact canonical name, so renaming or moving that
        // class means updating this literal.
        if(!activity.getClass().getCanonicalName().equals("fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_")){
            FloatingTimerDelegate.getInstance().attach(activity);
        }
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and have no work to do here.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}

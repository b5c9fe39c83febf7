/*
 * Shows a floating chronometer over the current activity while a tracking session runs, and opens
 * a module screen or the tracking screen when tapped. One shared instance is attached to an
 * activity. attach inflates the overlay into the decor view if it is absent, binds its text views,
 * registers a broadcast receiver on the application context and registers itself for activity
 * lifecycle callbacks. The receiver starts or stops a handler loop that reposts itself every 10 ms
 * and recomputes the elapsed time from the tracking service. Resuming another activity that
 * already holds the overlay re-attaches to it, and destroying the attached activity stops the loop
 * and unregisters the receiver and the callbacks.
 */
package fr.zenberel.skiplus.modules.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.navigation.NavigationListener;
import fr.zenberel.modules.common.utils.DeviceUtils;
import fr.zenberel.modules.common.utils.TimeUtils;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;

import org.joda.time.DateTime;

public class FloatingTimerDelegate implements Application.ActivityLifecycleCallbacks {

    /**
     * Created on the first getInstance call and then kept; the fields below always point at
     * whichever activity attached last.
     */
    private static FloatingTimerDelegate INSTANCE = null;

    private View mFloatingView;
    /**
     * Last attached activity. The click listener and the receiver's action check read it, and
     * onActivityDestroyed compares against it.
     */
    private Activity activity;
    private TextView mHoursMinutesView;
    private TextView mSecondsMillisView;
    private TrackingChangedReceiver mTrackingChangedReceiver;
    /**
     * Built on the calling thread's looper and replaced on each attach.
     */
    private Handler mFloatingHandler = new Handler();

    /**
     * Refreshes the display, then reposts itself after 10 ms, so once posted it keeps running
     * until removeCallbacks is called with this runnable.
     */
    private final Runnable mUpdateChrono = new Runnable() {
        @Override
        public void run() {
            refreshChrono();
            mFloatingHandler.postDelayed(this, 10);
        }
    };

    private FloatingTimerDelegate() {
    }

    /**
     * Returns the shared delegate, creating it on first use.
     */
    public static FloatingTimerDelegate getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FloatingTimerDelegate();
        }

        return INSTANCE;
    }

    /**
     * Attaches with module id 0, so a tap opens the tracking screen.
     */
    public void attach(Activity activity) {
        this.attach(activity, 0);
    }

    /**
     * module_id is stored as a Long tag on the overlay view so onActivityResumed can recover it; 0
     * means no module.
     */
    public void attach(Activity activity, final long module_id) {
        // Inflating only when the overlay id is missing keeps a second overlay from being added
        // when the same activity is attached again.
        if (activity.findViewById(R.id.floating_view_relative_layout) == null) {
            activity.getLayoutInflater().inflate(R.layout.floating_timer, (ViewGroup) activity.getWindow().getDecorView().getRootView(), true);
        }

        this.activity = activity;

        // keep the timer above the navigation bar
        if (DeviceUtils.isAndroidVersionAtLeast(Build.VERSION_CODES.N)) {
            final View view = activity.findViewById(R.id.floating_view_relative_layout);
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) view.getLayoutParams());

            // The bottom margin equals the navigation bar height in pixels; for example, 126 lifts
            // the overlay 126 px above the bottom edge.
            layoutParams.setMargins(0, 0, 0, getSoftButtonsBarHeight(activity));
            view.setLayoutParams(layoutParams);
        }

        mHoursMinutesView = activity.findViewById(R.id.hours_minutes);
        mSecondsMillisView = activity.findViewById(R.id.seconds_millis);
        mFloatingView = activity.findViewById(R.id.floating_view);
        if (mFloatingView != null) {
            mFloatingView.setTag(R.id.floating_view, module_id);
            mFloatingView.setOnClickListener(v -> {
                // A non-zero module id opens that module's UI through Config, but only when the
                // activity is a NavigationListener; otherwise the tracking screen is started as a
                // new task.
                if (module_id != 0 && activity instanceof NavigationListener) {
                    Config.showUi(activity, Config.getInstance().getDataModelUi(activity, new fr.zenberel.modules.common.model.item.Module((int) module_id), null));
                }
                else {
                    Intent i = new Intent(FloatingTimerDelegate.this.activity, NewTrackingActivity_.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FloatingTimerDelegate.this.activity.startActivity(i);
                }
            });
        }

        // The receiver is registered only once, on the application (it outlives the attached
        // activities); onActivityDestroyed nulls it, so a later attach registers again.
        if (mTrackingChangedReceiver == null) {
            mTrackingChangedReceiver = new TrackingChangedReceiver();
            ContextCompat.registerReceiver(activity.getApplicationContext(), mTrackingChangedReceiver, new IntentFilter(
                    activity.getPackageName() + "INTENT_TRACKING_STATUS_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        mFloatingHandler = new Handler();
        // A tracking already running shows at once on this activity.
        if (TrackingService.isTrackingInProgress() && mFloatingView != null) {
            mFloatingHandler.postDelayed(mUpdateChrono, 0);
            mFloatingView.setVisibility(View.VISIBLE);
        }

        // Unregistering first keeps the delegate from being registered twice on the application,
        // so each lifecycle event reaches it only once.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns the bottom navigation bar height in pixels. From M it reads the root window insets:
     * navigation bar insets from R, the system window bottom inset before R. It returns 0 while
     * insets are null, for example before the view is attached. Below M it subtracts the usable
     * display height from the real height, e.g. 1920 - 1794 = 126.
     */
    private int getSoftButtonsBarHeight(Activity ctx){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            WindowInsets insets = ctx.getWindow().getDecorView().getRootWindowInsets();
            if(insets != null){
                int insetBottom;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    insetBottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                }else{
                    insetBottom = insets.getSystemWindowInsetBottom();
                }
                return insetBottom;
            }
            return 0;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        ctx.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * The shown time is the time since the service's start date plus the time already counted
     * today. For example, a start 10 min ago plus 30 min counted earlier shows 40 min. Hours and
     * minutes go to one view, seconds and milliseconds to the other. Nothing changes while there
     * is no service instance.
     */
    private void refreshChrono() {
        TrackingService trackingService = TrackingService.getInstance();
        if (trackingService != null) {
            long timestampStart = trackingService.getStartDate();
            long elapsedTimeToday = trackingService.getElapsedTimeToday();
            long elapsedTimeNow = DateTime.now().getMillis() - timestampStart;
            long elapsedTimeSum = elapsedTimeNow + elapsedTimeToday;

            if (mHoursMinutesView != null) {
                mHoursMinutesView.setText(TimeUtils.formatTimeHourMinutes(elapsedTimeSum));
            }

            if (mSecondsMillisView != null) {
                mSecondsMillisView.setText(TimeUtils.formatTimeSecondesMillis(elapsedTimeSum));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A screen shown again whose timer another screen took over gets it back, so that it counts and hides with
        // the tracking.
        if (activity != this.activity && activity.findViewById(R.id.floating_view) != null) {
            // The module id saved on the overlay by an earlier attach is reused; any other tag
            // value falls back to 0.
            Object moduleId = activity.findViewById(R.id.floating_view).getTag(R.id.floating_view);
            attach(activity, moduleId instanceof Long ? (Long) moduleId : 0);
            // attach only ever shows the overlay, so this line also hides it when tracking has
            // stopped.
            mFloatingView.setVisibility(TrackingService.isTrackingInProgress() ? View.VISIBLE : View.GONE);
        }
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
        // Teardown happens only when the attached activity is destroyed; destroying any other
        // activity is ignored. After this, the delegate gets no lifecycle events until attach is
        // called again.
        if (this.activity == activity && mTrackingChangedReceiver != null) {
            mFloatingHandler.removeCallbacks(mUpdateChrono);
            this.activity.getApplicationContext().unregisterReceiver(mTrackingChangedReceiver);
            mTrackingChangedReceiver = null;
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Handles the package-specific tracking status broadcast registered in attach. Its boolean
     * extra, false when absent, starts or stops the chronometer loop and sets the overlay's
     * visibility.
     */
    public class TrackingChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The expected action is rebuilt from the current activity's package name and must
            // match exactly; other intents are ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(
                    activity.getPackageName() + "INTENT_TRACKING_STATUS_CHANGE")) {
                if (mFloatingView != null) {
                    boolean running = intent.getBooleanExtra("INTENT_TRACKING_STATUS_RUNNING_EXTRA", false);
                    if (running) {
                        mFloatingHandler.postDelayed(mUpdateChrono, 0);
                        mFloatingView.setVisibility(View.VISIBLE);
                    } else {
                        mFloatingHandler.removeCallbacks(mUpdateChrono);
                        mFloatingView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}

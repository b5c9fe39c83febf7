/*
 * Shows a live ski-tracking screen with a timer, a table of distance, altitude and speed figures,
 * and start and end buttons that drive the shared TrackingService. Every click goes through
 * startButtonClicked, which chooses start, pause or resume from the service's static state. Start
 * and resume first pass requestPermissions and a GPS-enabled check; if either fails, a dialog or
 * prompt appears and onRequestPermissionsResult or onResume retries the click later. While the
 * screen is resumed, broadcast receivers registered in onResume feed it figures, alerts and status
 * changes, and a Handler loop redraws the timer. The screen opens and closes with a circular
 * reveal, and back navigation completes only when the hide animation ends.
 */
package fr.zenberel.skiplus.modules.tracking.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import fr.zenberel.modules.common.AbstractActivity;
import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.ui.ToolbarDelegate;
import fr.zenberel.modules.common.utils.DialogUtils;
import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.modules.common.utils.DrawableUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.ResourceUtil;
import fr.zenberel.modules.common.utils.TimeUtils;
import fr.zenberel.skiplus.modules.rossignol.core.SkimeterService;
import fr.zenberel.skiplus.modules.tracking.R;
import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker;
import fr.zenberel.skiplus.modules.tracking.ui.utils.ScreenUtils;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;

import java.text.DecimalFormat;

import org.joda.time.DateTime;

/**
 * The view fields below are dereferenced without null checks by afterViews and the receivers, so
 * they must be bound before afterViews runs.
 */
public class NewTrackingActivity extends AbstractActivity {

    /**
     * Literal platform location permission names; requestPermissions asks for both in one request.
     */
    private static final String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * Request codes that onRequestPermissionsResult compares to tell the location prompt from the
     * Bluetooth scan prompt; the shown code only needs them to differ.
     */
    private static final int REQUEST_PERMISSION_LOCATION_CODE = 5973;
    private static final int REQUEST_PERMISSION_BLUETOOTH_SCAN_CODE = 5974;
    private static final String LAUNCH_DAY_ACTIVITY_ACTION = "com.zenberel.skiplus.DAY";

    public TextView explainationText;

    private View rootLayout;

    TextView timer;

    public TableLayout dataView;

    public Button startButton;

    public Button endButton;

    public ImageView recImage;

    TextView distanceTextView;

    TextView altitudeTextView;

    TextView maxAltitudeTextView;

    TextView deniveleTextView;

    TextView nbDownTextView;

    TextView maxSpeedTextView;

    TextView distanceLabelTextView;

    TextView altitudeLabelTextView;

    TextView deniveleLabelTextView;

    TextView nbDownLabelTextView;

    TextView maxAltitudeLabelTextView;

    TextView maxSpeedLabelTextView;

    TextView distanceUnitTextView;

    TextView altitudeUnitTextView;

    TextView deniveleUnitTextView;

    TextView maxSpeedUnitTextView;

    /**
     * Set to GONE in afterViews unless some SKI_PLUS source asks for speed to be displayed.
     */
    View maxSpeedCell;

    TextView maxAltitudeUnitTextView;

    /**
     * Each receiver field is non-null exactly while it is registered: onResume creates and
     * registers it only when null, and onPause or onStop unregisters and nulls it, so no receiver
     * is ever registered twice.
     */
    TrackingGPSReceiver dataChangeReceiver;

    TrackingAlertReceiver alertReceiver;

    /**
     * Lives from onResume to onStop rather than onPause, so status changes are still handled while
     * the screen is paused but visible.
     */
    private TrackingStatusChangeReceiver trackingStatusReceiver;

    boolean isRecording = false;
    /**
     * True only on a fresh creation; afterViews runs the reveal once and clears it, so a recreated
     * screen is not hidden and animated again.
     */
    private Boolean mIsCreation = false;
    /**
     * Set when the user is sent to location settings from alertNoGPS; onResume then retries the
     * click once GPS is on.
     */
    private Boolean mAskedPermissions = false;
    /**
     * Mirrors the last state passed to focusOnTimer; onWindowFocusChanged uses it to spot a
     * session still shown as active after it has stopped.
     */
    private Boolean mWasTracking = false;

    /* boolean if the buttons are already splited to the left and right of the timer, does nothing if yes
     *  In order to have a valid value change this boolean only in the centerButtons and splitButtons method
     */
    private boolean buttonAlreadySplited = false;

    /**
     * True while a reveal or hide animation runs; the timer loop then re-posts every 100 ms
     * instead of every 10 ms.
     */
    private boolean revealAnimRunning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent window background lets whatever is behind show outside the circular clip
        // during reveal and hide.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Suppresses the default opening transition so only the circular reveal is seen.
        this.overridePendingTransition(R.anim.nothing, R.anim.nothing);

        // Saved state is null only on first creation, so recreation keeps mIsCreation false.
        if (savedInstanceState == null) {
            mIsCreation = true;
        }
    }

    /**
     * Finishes setup once the views exist: toolbar, first-time reveal, unit labels, button
     * colours, then the initial button state. When no tracking is in progress it calls
     * startButtonClicked itself, so opening the screen starts or resumes tracking, still subject
     * to the permission and GPS checks.
     */
    public void afterViews() {
        /*
         * Init action bar
         */
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The primary colour tints the toolbar icon and is also the base for the darker button
        // colour below.
        int actionBarBackgroundColor = ResourceUtil.getColor(toolbar.getContext(), R.attr.zenberel_color_primary);
        Drawable icon = DrawableUtils.getTintedDrawable(getResources(), R.drawable.reduce_tracking, actionBarBackgroundColor);
        new ToolbarDelegate(toolbar)
                .setIcon(icon)
                .setTitle(R.string.tracking_menu)
                .init(this);

        rootLayout = findViewById(R.id.root_layout);

        //Set up initial state
        if (rootLayout != null && mIsCreation) {
            // Kept invisible until the first layout, because the reveal needs the real width and
            // height; the listener removes itself so the animation runs only once.
            rootLayout.setVisibility(View.INVISIBLE);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        circularRevealActivity();
                    }
                });
            }

            mIsCreation = false;
        }

        SettingsManager_ settingsManager = SettingsManager_.getInstance_(this);
        boolean isDistanceUnitMetric = settingsManager.isDistanceUnitMetric();

        // With no configured sources anyMatch is false, so the speed cell is hidden.
        boolean isSpeedActive = Config.getInstance().getSources(ModuleType.SKI_PLUS)
                .stream().anyMatch(x -> new SkiPlusConfiguration(x).shouldDisplaySpeed());

        maxSpeedCell.setVisibility(isSpeedActive ? View.VISIBLE : View.GONE);

        // Each unit is shown in parentheses and follows the metric or imperial setting read once
        // here; it is not refreshed if the setting changes while the screen stays open.
        distanceUnitTextView.setText("(" + DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DISTANCE, isDistanceUnitMetric) + ")");
        altitudeUnitTextView.setText("(" + DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.ALTITUDE, isDistanceUnitMetric) + ")");
        deniveleUnitTextView.setText("(" + DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, isDistanceUnitMetric) + ")");
        maxSpeedUnitTextView.setText("(" + DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.SPEED, isDistanceUnitMetric) + ")");
        maxAltitudeUnitTextView.setText("(" + DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.ALTITUDE, isDistanceUnitMetric) + ")");

        float[] hsv = new float[3];
        Color.colorToHSV(actionBarBackgroundColor, hsv);
        // Scales the HSV value to 70% while keeping hue and saturation, e.g. a value of 1.0
        // becomes 0.7, giving a darker shade of the same colour for text and border.
        hsv[2] *= 0.7; // value component
        int darkerColor = Color.HSVToColor(hsv);
        startButton.setTextColor(darkerColor);
        // One dp converted to pixels, e.g. 3 px on a screen with density 3.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Only a GradientDrawable background has its stroke recoloured; any other background keeps
        // its own border.
        if (startButton.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) startButton.getBackground()).setStroke(strokeWidth, darkerColor);
        }
        endButton.setTextColor(darkerColor);
        if (endButton.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) endButton.getBackground()).setStroke(strokeWidth, darkerColor);
        }

        // Init buttons
        if (TrackingService.isTrackingInProgress()) {
            // The service is already recording: show the stop label and the active look without
            // starting anything again.
            startButton.setText(this.getString(R.string.sp_tracking_stop));
            focusOnTimer(true);
        } else {
            // No session is running, so the screen triggers start, or resume when the tracker
            // already ran today.
            startButtonClicked();
        }
    }

    /**
     * On regaining focus, it catches a session that was shown as active, has since stopped,
     * started earlier today, and now has GPS off. It switches the button to resume, splits the
     * buttons and shows the GPS dialog. Nothing happens when the service instance is null or focus
     * was lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        TrackingService service = TrackingService.getInstance();
        if (service != null && hasFocus) {

            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);

            if (!TrackingService.isTrackingInProgress() && service.trackerAlreadyStartedToday() && mWasTracking) {
                if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    startButton.setText(this.getString(R.string.sp_tracking_resume));
                    // The split waits for the next layout so that splitButtons reads the width of
                    // the relabelled button.
                    startButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            startButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            splitButtons(true);
                        }
                    });
                    alertNoGPS();
                }
            }
        }
    }

    /**
     * Switches between the active look (full opacity, rec image, description text) and the paused
     * look (half opacity, image and text hidden), and records the choice in mWasTracking.
     */
    private void focusOnTimer(Boolean state) {
        if (state) {
            mWasTracking = true;
            explainationText.setText(this.getString(R.string.sp_traking_description));
            explainationText.setVisibility(View.VISIBLE);
            dataView.setAlpha(1.0f);
            timer.setAlpha(1.0f);
            recImage.setVisibility(View.VISIBLE);
        } else {
            mWasTracking = false;
            explainationText.setVisibility(View.INVISIBLE);
            dataView.setAlpha(.5f);
            timer.setAlpha(.5f);
            recImage.setVisibility(View.INVISIBLE);
        }

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // When GPS is off, the explanation is forced visible with the location message, overriding
        // either branch above.
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            explainationText.setVisibility(View.VISIBLE);
            explainationText.setText(getString(R.string.explanation_location_message));
        }
    }

    /**
     * If the TrackingService is running, toggles the tracking as a click on the start button would.
     */
    protected void checkIfTrackingServiceIsLaunched() {
        if (TrackingService.isTrackingServiceRunning(this)) {
            startButtonClicked();
        }
    }

    public void onResume() {
        super.onResume();

        TrackingService service = TrackingService.getInstance();

        // Register Gps data change receiver
        String packageName = getPackageName();
        Logger.debug("TrackingFragment " + packageName);
        if (dataChangeReceiver == null) {
            dataChangeReceiver = new TrackingGPSReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(packageName + "INTENT_TRACKING_DATA_CHANGE");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            ContextCompat.registerReceiver(this, dataChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Register Alert receiver
        if (alertReceiver == null) {
            alertReceiver = new TrackingAlertReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(packageName + "UPDATE_ALERT_INTENT");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ContextCompat.registerReceiver(this, alertReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        if (service != null) {
            // Restore existing data
            service.resendInfo();

            if (TrackingService.isTrackingInProgress()) {
                handlerTimer = new Handler();
                // Restarts the timer loop that onPause stopped; the first tick comes after 10 ms.
                handlerTimer.postDelayed(updateChrono, 10);
            }
        }

        if (trackingStatusReceiver == null) {
            trackingStatusReceiver = new TrackingStatusChangeReceiver();

            ContextCompat.registerReceiver(this, trackingStatusReceiver, new IntentFilter(getPackageName() + "INTENT_TRACKING_STATUS_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Back from location settings: if GPS is now on, the click is retried and the flag
        // cleared; if it is still off, the flag stays set and the next resume checks again.
        if (mAskedPermissions) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mAskedPermissions = false;
                startButtonClicked();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        if (trackingStatusReceiver != null) {
            this.unregisterReceiver(trackingStatusReceiver);
            trackingStatusReceiver = null;
        }
    }

    public void onPause() {

        // Data and alert receivers and the timer loop stop before super.onPause; the status
        // receiver stays until onStop.
        if (dataChangeReceiver != null) {
            this.unregisterReceiver(dataChangeReceiver);
            dataChangeReceiver = null;
        }

        if (alertReceiver != null) {
            this.unregisterReceiver(alertReceiver);
            alertReceiver = null;
        }

        if (handlerTimer != null) {
            // Removing the callback ends the self-posting loop, and nulling the handler stops a
            // run already in progress from posting again, because updateChrono checks it.
            handlerTimer.removeCallbacks(updateChrono);
            handlerTimer = null;
        }

        super.onPause();
    }

    // ///////////////////////
    // Buttons actions
    // ///////////////////////

    public void startButtonClicked() {
        // A disabled start button acts as a 500 ms lock while the buttons move, so clicks in that
        // window are dropped. With a service that started today or is recording, the click pauses
        // when recording and resumes otherwise; with no service, or a service that has not run
        // today, it starts a new session.
        if (!startButton.isEnabled())
            return;

        Logger.debug("startButtonClicked()");
        TrackingService service = TrackingService.getInstance();
        if (service != null && (service.trackerAlreadyStartedToday() || TrackingService.isTrackingInProgress())) // Tracker already started today, pause or resume it
        {
            if (TrackingService.isTrackingInProgress()) {
                pause();

            } else {
                resume();
            }
        } else {
            start();
        }
    }

    private void start() {
        // A false result means an error dialog or a permission prompt is showing, and nothing
        // starts here; a granted prompt comes back through onRequestPermissionsResult.
        if (requestPermissions()) {
            checkStartTracking();
            startButton.setText(this.getString(R.string.sp_tracking_stop));
            focusOnTimer(true);
        }
    }

    /**
     * Pauses the service, shows the resume label, splits the buttons, dims the display and stops
     * the timer loop, so the timer stays frozen on its last value.
     */
    private void pause() {
        TrackingService service = TrackingService.getInstance();
        if (service != null) {
            service.pauseTracking();
        }

        startButton.setText(this.getString(R.string.sp_tracking_resume));

        splitButtons(true);
        focusOnTimer(false);

        if (handlerTimer != null) {
            handlerTimer.removeCallbacks(updateChrono);
            handlerTimer = null;
        }
    }

    private void resume() {
        // With GPS off it keeps the resume label, splits the buttons after layout and shows the
        // GPS dialog. With GPS on it restarts the service and the timer loop, then centres the
        // buttons and restores the active look.
        if (requestPermissions()) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startButton.setText(this.getString(R.string.sp_tracking_resume));

                startButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        startButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        splitButtons(true);
                    }
                });
                alertNoGPS();
            } else {
                TrackingService service = TrackingService.getInstance();
                if (service != null) {
                    service.restartTracking();
                }

                handlerTimer = new Handler();
                handlerTimer.postDelayed(updateChrono, 10);

                startButton.setText(this.getString(R.string.sp_tracking_stop));

                centerButtons(true);
                focusOnTimer(true);
            }
        }
    }

    public void endButtonClicked() {
        // Uses the start button's enabled flag as well, so ending is also blocked during the 500
        // ms animation lock.
        if (!startButton.isEnabled())
            return;
        TrackingService trackingService = TrackingService.getInstance();

        // Stays false when no service instance exists, which leads to the message dialog below.
        boolean success = false;

        if (trackingService != null) {
            success = trackingService.endTracking();
        }

        centerButtons(true);

        startButton.setText(this.getString(R.string.sp_tracking_start));
        focusOnTimer(false);

        // The service instance is dropped and the service stopped only after endTracking has
        // returned its result.
        TrackingService.deleteInstance();

        TrackingService_.intent(this).stop();
        this.updateChrono(0);


        // Success closes the screen through the hide animation; otherwise the sp_traking_no_moves
        // message is shown, and any error thrown while showing it is swallowed.
        if (success) {
            this.onBackPressed();
        } else {
            try {
                DialogUtils.simpleDialog(this, "", this.getString(R.string.sp_traking_no_moves));
            } catch (Throwable t) {
            }
        }
    }

    public void splitButtons(Boolean animate) {
        // Moves start left and end right by half the width difference between the timer and the
        // start button, e.g. timer 300 px and button 100 px give diff 100, so start moves by -100
        // and end by +100. translationXBy is relative, so buttonAlreadySplited keeps a second call
        // from doubling the offset. A call made while start is disabled does nothing and is not
        // retried.
        if (!buttonAlreadySplited && startButton.isEnabled()) {
            if (animate) {
                // Disables start for 500 ms, longer than the 400 ms animation, so clicks made
                // while the buttons move are ignored.
                startButton.setEnabled(false);
                new Handler().postDelayed(() -> {
                    startButton.setEnabled(true);
                }, 500L);
            }

            int diff = (timer.getWidth() - startButton.getWidth()) / 2;
            startButton.animate()
                    .translationXBy(-diff)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(animate ? 400L : 0L);

            endButton.animate()
                    .translationXBy(diff)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(animate ? 400L : 0L);

            buttonAlreadySplited = true;
        }

    }


    public void centerButtons(Boolean animate) {
        // Mirror of splitButtons with the signs reversed; diff is recomputed from the current
        // widths, so the buttons return exactly to centre only if those widths have not changed
        // since the split.
        if (buttonAlreadySplited && startButton.isEnabled()) {
            if (animate) {
                startButton.setEnabled(false);
                new Handler().postDelayed(() -> {
                    startButton.setEnabled(true);
                }, 500L);
            }

            int diff = (timer.getWidth() - startButton.getWidth()) / 2;
            startButton.animate()
                    .translationXBy(diff)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(animate ? 400L : 0L);

            endButton.animate()
                    .translationXBy(-diff)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(animate ? 400L : 0L);

            buttonAlreadySplited = false;
        }
    }


    @Override
    public void onBackPressed() {
        // Back only starts the hide animation; the activity closes from the animation's end
        // listener.
        circularHideActivity();
    }

    private void superOnBackPressed() {
        // IllegalStateException and NullPointerException from the platform back handling are
        // swallowed, which leaves the activity in place if either is thrown.
        try {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.nothing, R.anim.nothing);
        } catch (IllegalStateException e) {
        } catch (NullPointerException e) {
        }
    }

    // //////////////////////////
    // Tracking logic
    // //////////////////////////

    protected void checkStartTracking() {

        // With GPS off it resets the label and shows the GPS dialog without starting the service.
        // Otherwise it starts TrackingService_, passing the intent for this screen and the sync
        // worker class as extras, then starts the timer loop. runOnUiThread runs at once when
        // already on the UI thread.
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            runOnUiThread(()-> startButton.setText(this.getString(R.string.sp_tracking_start)));
            alertNoGPS();
        } else {
            // Intent for NewTrackingActivity_, passed to the service in ACTIVITY_TO_OPEN_EXTRA.
            Intent intentToOpen = new Intent(this, NewTrackingActivity_.class);

            Intent trackingServiceIntent = new Intent(this, TrackingService_.class);
            trackingServiceIntent.putExtra("ACTIVITY_TO_OPEN_EXTRA", intentToOpen);
            trackingServiceIntent.putExtra("SYNC_WORKER_EXTRA", TrackingSyncWorker.class);
            startService(trackingServiceIntent);
            isRecording = true;

            runOnUiThread(()-> {
                handlerTimer = new Handler();
                handlerTimer.postDelayed(updateChrono, 10);
            });
        }
    }

    protected void alertNoGPS() {
        // Dims the display before offering location settings; choosing settings sets
        // mAskedPermissions so that onResume retries when the user returns.
        focusOnTimer(false);

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tracking_fragment_invalid_gps_title))
                .setMessage(getString(R.string.explanation_location_message))
                .setPositiveButton(getString(R.string.tracking_fragment_go_to_settings), (dialogInterface, i) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    mAskedPermissions = true;
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }


    private void recordGoToActivityClicked() {
        // Called for GPS alerts: stops the service, zeroes the timer and blanks every figure to
        // "-". Unlike endButtonClicked, it does not call endTracking or deleteInstance and does
        // not change the buttons.
        TrackingService_.intent(this).stop();
        this.updateChrono(0);
        isRecording = false;

        // Reset data
        distanceTextView.setText("-");
        altitudeTextView.setText("-");
        maxAltitudeTextView.setText("-");
        deniveleTextView.setText("-");
        nbDownTextView.setText("-");
        maxSpeedTextView.setText("-");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through onBackPressed, so it also plays the hide animation.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-null only while the timer loop should run; pause, onPause and the loop itself rely on
     * this.
     */
    private Handler handlerTimer = null;// Init to null in case not recording

    /**
     * Shows the time already counted today plus, while recording, now minus the start time, e.g.
     * 600000 ms counted and a start 5000 ms ago give 605000. With no service it shows 0. It posts
     * itself again every 10 ms, or every 100 ms during a reveal, until handlerTimer is null.
     */
    private Runnable updateChrono = new Runnable() {

        @Override
        public void run() {

            TrackingService service = TrackingService.getInstance();
            if (service != null) {
                long startTime = service.getStartDate();
                long previousTime = service.getElapsedTimeToday();

                long currentTimerDuration = previousTime;
                if (TrackingService.isTrackingInProgress()) {
                    currentTimerDuration += (new DateTime().getMillis() - startTime);
                }
                updateChrono(currentTimerDuration);
            } else {
                updateChrono(0L);
            }

            if (handlerTimer != null) {
                handlerTimer.postDelayed(updateChrono, revealAnimRunning ?  100L : 10L);
            }
        }
    };

    /**
     * Renders milliseconds through TimeUtils; callers pass 0 to reset the display.
     */
    protected void updateChrono(long time) {
        timer.setText(TimeUtils.formatTimeWithMillis(time));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no option items appear in the toolbar.
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Missing extras default to 0. Distance is divided by 1000 and max speed multiplied by 3.6,
     * turning metres into kilometres and metres per second into km/h. In imperial mode,
     * convertKmToMiles is then applied to both and convertMeterToFeet to the heights.
     */
    public class TrackingGPSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            if (intent != null && intent.getAction() != null) {
                float distance = intent.getFloatExtra("INTENT_TRACKING_DATA_DISTANCE_EXTRA", 0) / 1000;
                double deniveleAltitude = intent.getDoubleExtra("INTENT_TRACKING_DATA_HEIGHT_DIFFERENCE_EXTRA", 0);
                double altitude = intent.getDoubleExtra("INTENT_TRACKING_DATA_ALTITUDE_EXTRA", 0);
                float maxSpeed = intent.getFloatExtra("INTENT_TRACKING_DATA_MAX_SPEED_EXTRA", 0) * 3.6f;
                int numberOfDowns = intent.getIntExtra("INTENT_TRACKING_DATA_DOWN_EXTRA", 0);
                double maxAltitude = intent.getDoubleExtra("INTENT_TRACKING_DATA_MAX_ALTITUDE_EXTRA", 0);

                SettingsManager_ settingsManager = SettingsManager_.getInstance_(ctx);
                boolean isUnitMetric = settingsManager.isDistanceUnitMetric();

                if (!isUnitMetric) {
                    distance = (float) DistanceUtils.convertKmToMiles(distance);
                    deniveleAltitude = DistanceUtils.convertMeterToFeet(deniveleAltitude);
                    altitude = DistanceUtils.convertMeterToFeet(altitude);
                    maxAltitude = DistanceUtils.convertMeterToFeet(maxAltitude);
                    maxSpeed = (float) DistanceUtils.convertKmToMiles(maxSpeed);
                }

                // Distance keeps one decimal and uses a comma, e.g. 12345 → 12.345 → "12,3"; the
                // other values are rounded to whole numbers, e.g. 10 × 3.6 = 36 → "36".
                DecimalFormat nbFormatter = new DecimalFormat("0.0");

                distanceTextView.setText(nbFormatter.format(distance).replace('.', ','));
                altitudeTextView.setText(String.valueOf(Math.round(altitude)));
                maxAltitudeTextView.setText(String.valueOf(Math.round(maxAltitude)));
                deniveleTextView.setText(String.valueOf(Math.round(deniveleAltitude)));
                nbDownTextView.setText(String.valueOf(numberOfDowns));
                maxSpeedTextView.setText(String.valueOf(Math.round(maxSpeed)));
            }
        }
    }

    public class TrackingAlertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            if (intent != null && intent.getAction() != null) {

                String title = intent.getStringExtra("UPDATE_ALERT_TITLE_EXTRA");
                String description = intent.getStringExtra("UPDATE_ALERT_DESCRIPTION_EXTRA");
                // A missing type reads as 0; the title and description may be null and are passed
                // to the dialog as they are.
                int type = intent.getIntExtra("UPDATE_ALERT_TYPE_EXTRA", 0);

                // The GPS type also stops tracking and resets the display before the alert is shown.
                // Every type shows the dialog.
                if (type == TrackingService.UPDATE_ALERT_TYPE_EXTRA_GPS) {
                    recordGoToActivityClicked();
                }

                new AlertDialog.Builder(NewTrackingActivity.this)
                        .setTitle(title)
                        .setMessage(description)
                        .setPositiveButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
            }
        }
    }

    public class TrackingStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as not recording. Only a stop is handled: buttons are centred
            // without animation, the start label and paused look are restored, and the timer shows
            // 0.
            boolean isTrackerRecording = intent.getBooleanExtra("INTENT_TRACKING_STATUS_RUNNING_EXTRA", false);

            if (!isTrackerRecording) {
                centerButtons(false);
                startButton.setText(NewTrackingActivity.this.getString(R.string.sp_tracking_start));
                focusOnTimer(false);

                updateChrono(0);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ///                                 Circular Reveal Animation                              ///
    //////////////////////////////////////////////////////////////////////////////////////////////


    private void circularRevealActivity() {

        // Radius is the larger of width + (anchorX − width/2) and height + (anchorY − height/2),
        // e.g. a 1080×1920 root with anchor (990, 1700) gives max(1530, 2660) = 2660, enough to
        // cover the layout from that centre.
        int finalRadius = Math.max(rootLayout.getWidth() + (getTxtAnchorX() - rootLayout.getWidth() / 2), rootLayout.getHeight() + (getTxtAnchorY() - rootLayout.getHeight() / 2));

        // create the animator for this view (the start radius is zero)
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, getTxtAnchorX(), getTxtAnchorY(), 0, finalRadius);
        // The 500 ms duration matches the hide animation; revealAnimRunning slows the timer loop
        // during it.
        circularReveal.setDuration(500);
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealAnimRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                revealAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // make the view visible and start the animation
        rootLayout.setVisibility(View.VISIBLE);

        circularReveal.start();
    }

    private void circularHideActivity() {
        // Same centre and radius as the reveal, animated down to 0.
        int finalRadius = Math.max(rootLayout.getWidth() + (getTxtAnchorX() - rootLayout.getWidth() / 2), rootLayout.getHeight() + (getTxtAnchorY() - rootLayout.getHeight() / 2));

        // create the animator for this view (the end radius is zero)
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, getTxtAnchorX(), getTxtAnchorY(), finalRadius, 0);
        circularReveal.setDuration(500);
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the layout, removes the listener and only then completes the back
                // navigation; a cancelled animation does not close the screen.
                revealAnimRunning = false;
                rootLayout.setVisibility(View.INVISIBLE);
                animation.removeListener(this);
                superOnBackPressed();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                revealAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // start the animation
        circularReveal.start();
    }

    private int getTxtAnchorY() {
        // Anchor Y is the screen height minus the status bar, ScreenUtils.dpToPx(40), half of
        // floating_timer_size and 10 px.
        return ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeightInWindow(getWindow()) - ScreenUtils.dpToPx(getResources(), 40) - (getResources().getDimensionPixelSize(R.dimen.floating_timer_size) / 2) - 10;
    }

    private int getTxtAnchorX() {
        // Screen width minus half of floating_timer_size and 10 px; together with getTxtAnchorY
        // this is the centre of both circular animations.
        return ScreenUtils.getScreenWidth(this) - (getResources().getDimensionPixelSize(R.dimen.floating_timer_size) / 2) - 10;
    }


    private boolean checkPermissions(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when tracking can start now. Power save mode, or on API 23 and later a
     * missing battery optimisation exemption, shows an error and returns false. A missing location
     * permission, or a needed Bluetooth scan permission, returns false after starting a prompt.
     */
    private boolean requestPermissions() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            if (pm.isPowerSaveMode()) {
                DialogUtils.simpleDialog(this, getString(R.string.error), getString(R.string.sp_tracking_power_saving_error));
                return false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pm.isIgnoringBatteryOptimizations(getPackageName())) {
                DialogUtils.simpleDialog(this, getString(R.string.error), getString(R.string.sp_tracking_battery_optimization_error));
                return false;
            }
        }

        // Both location permissions must be granted; if either is missing, both are requested in
        // one prompt.
        if (!checkPermissions(PERMISSION_FINE_LOCATION) || !checkPermissions(PERMISSION_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_FINE_LOCATION, PERMISSION_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION_CODE);
            return false;
        } else if (SkimeterService.Companion.shouldRequestBluetoothScanPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, REQUEST_PERMISSION_BLUETOOTH_SCAN_CODE);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, which for the location request is the fine permission. A
        // grant re-enters startButtonClicked, which runs requestPermissions again, so a Bluetooth
        // prompt can follow. A denial, or an empty result from a cancelled prompt, shows the
        // explanation and finishes the screen on OK.
        if (requestCode == REQUEST_PERMISSION_LOCATION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startButtonClicked();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.explanation_location_message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                        .show();
            }
        } else if (requestCode == REQUEST_PERMISSION_BLUETOOTH_SCAN_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startButtonClicked();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.explanation_blescan_message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                        .show();
            }
        }
    }
}

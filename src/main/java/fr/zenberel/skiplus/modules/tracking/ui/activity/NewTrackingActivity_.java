/*
 * Extends the tracking screen with view binding, intent-extra injection and thread dispatch. On
 * creation it registers itself with its own OnViewChangedNotifier and copies the source id and
 * title extras into inherited fields before the parent's onCreate runs. It then inflates the
 * tracking layout, and each setContentView call fires onViewChanged, which looks up the views,
 * wires the two buttons and calls afterViews. Three UI methods are sent to the main thread and two
 * checks are pushed onto a background executor. The nested builder creates the intent that
 * launches this screen, carrying the same two extra keys.
 */
package fr.zenberel.skiplus.modules.tracking.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewTrackingActivity_
  extends NewTrackingActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Extra keys shared by injectExtras_ and IntentBuilder_; an intent built by hand must use these
   * exact strings or the fields are not filled.
   */
  public final static String OVERIDED_TITLE_EXTRA = "moduleTitleArg";
  public final static String SOURCE_ID_EXTRA = "sourceIdArg";
  /**
   * Per-instance notifier; onCreate installs it as the static current notifier so that listener
   * registrations made during init_ and the parent's onCreate land here.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing store for getBean and putBean, keyed by class: one bean per class, and a second put
   * for the same class replaces the first.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier and keeps the old one, which is put back once the parent's
    // onCreate returns so later registrations elsewhere are not captured here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the extras are already in sourceId and overidedTitle when the
    // parent's onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The overridden setContentView below notifies listeners after inflating, which binds the view
    // fields and calls afterViews.
    setContentView(fr.zenberel.skiplus.modules.tracking.R.layout.fragment_tracking);
  }

  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the caller's expected type; an id absent from the layout yields null, and
    // a mismatched type fails with ClassCastException at the assignment in onViewChanged.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
    // onCreate swapped it in first.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies only after the content is set, so onViewChanged always
    // sees the new hierarchy and re-binds every field.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for starting this screen: chain sourceId and overidedTitle, then start; the
   * Fragment overload routes results back to that fragment.
   */
  public static NewTrackingActivity_.IntentBuilder_ intent(Context context) {
    return new NewTrackingActivity_.IntentBuilder_(context);
  }

  public static NewTrackingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new NewTrackingActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings({
      "unchecked"
  })
  @Override
  public<T >T getBean(Class<T> clazz) {
    // Returns null when no bean was stored for the class.
    return ((T) beans_.get(clazz));
  }

  @Override
  public<T >void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup that finds no view leaves its field null, which is why the click listeners below
    // are only attached to non-null buttons.
    startButton = ((Button) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.startButton));
    endButton = ((Button) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.endButton));
    explainationText = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.explainationText));
    dataView = ((TableLayout) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.dataView));
    recImage = ((ImageView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.recImage));
    distanceTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.distanceTextView));
    altitudeTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.altitudeTextView));
    maxAltitudeTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxAltitudeTextView));
    maxSpeedTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxSpeedTextView));
    nbDownTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.nbDownTextView));
    deniveleTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.deniveleTextView));
    distanceUnitTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.distanceUnitTextView));
    altitudeUnitTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.altitudeUnitTextView));
    deniveleUnitTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.deniveleUnitTextView));
    maxSpeedUnitTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxSpeedUnitTextView));
    maxAltitudeUnitTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxAltitudeUnitTextView));
    distanceLabelTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.distanceLabelTextView));
    altitudeLabelTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.altitudeLabelTextView));
    maxSpeedLabelTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxSpeedLabelTextView));
    nbDownLabelTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.nbDownLabelTextView));
    deniveleLabelTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.deniveleLabelTextView));
    maxAltitudeLabelTextView = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxAltitudeLabelTextView));
    timer = ((TextView) hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.timer));
    maxSpeedCell = hasViews.internalFindViewById(fr.zenberel.skiplus.modules.tracking.R.id.maxSpeedCell);
    if (startButton!= null) {
      startButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // Clicks delegate straight to the parent's handlers.
          NewTrackingActivity_.this.startButtonClicked();
        }

      }
      );
    }
    if (endButton!= null) {
      endButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NewTrackingActivity_.this.endButtonClicked();
        }

      }
      );
    }
    // Called last so afterViews can rely on every field above being assigned and both button
    // listeners installed.
    afterViews();
  }

  private void injectExtras_() {
    // A null bundle leaves both fields at whatever values they already hold.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      // Each key is checked separately, so an intent carrying only the title leaves sourceId
      // unchanged.
      if (extras_.containsKey(SOURCE_ID_EXTRA)) {
        sourceId = ((long) extras_.getLong(SOURCE_ID_EXTRA));
      }
      if (extras_.containsKey(OVERIDED_TITLE_EXTRA)) {
        overidedTitle = extras_.getString(OVERIDED_TITLE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Re-reads extras so a newly set intent replaces the injected values; keys absent from the new
    // intent keep their old values.
    injectExtras_();
  }

  @Override
  public void setLoadingState(final boolean active) {
    // On the main thread the parent runs at once; from any other thread the call is posted with
    // zero delay, so this method returns before the loading state changes.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setLoadingState(active);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          NewTrackingActivity_.super.setLoadingState(active);
        }

      }
      , 0);
    }
  }

  @Override
  protected void startFragmentWithTag(final java.lang.String fragmentTag, final Fragment fragment, final boolean doFade, final boolean doCloseDrawer) {
    // Same dispatch as setLoadingState: the fragment switch happens synchronously only when
    // already on the main thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.startFragmentWithTag(fragmentTag, fragment, doFade, doCloseDrawer);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          NewTrackingActivity_.super.startFragmentWithTag(fragmentTag, fragment, doFade, doCloseDrawer);
        }

      }
      , 0);
    }
  }

  @Override
  protected void alertNoGPS() {
    // Same dispatch; called off the main thread, the GPS alert appears only after this method has
    // returned.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.alertNoGPS();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          NewTrackingActivity_.super.alertNoGPS();
        }

      }
      , 0);
    }
  }

  @Override
  protected void checkIfTrackingServiceIsLaunched() {
    // Always runs on the background executor, so the caller returns before the check completes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewTrackingActivity_.super.checkIfTrackingServiceIsLaunched();
        } catch (Throwable e) {
          // Errors thrown by the parent's check go to the default uncaught-exception handler
          // instead of vanishing on the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  protected void checkStartTracking() {
    // Like the service check, the start check runs off the main thread with the same error
    // forwarding.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewTrackingActivity_.super.checkStartTracking();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the launch intent for this screen; whether a fragment was given decides how
   * startForResult delivers the result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<NewTrackingActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewTrackingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Takes the fragment's host activity as the context and keeps the fragment so the result is
      // routed to it.
      super(fragment.getActivity(), NewTrackingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Three paths: a fragment starts the activity so its onActivityResult receives the result;
      // an Activity context starts it for result with the stored options; any other context starts
      // it plainly, ignoring requestCode and options, so no result comes back.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public NewTrackingActivity_.IntentBuilder_ sourceId(long sourceId) {
      // Stored as a long, matching the getLong read in injectExtras_.
      return super.extra(SOURCE_ID_EXTRA, sourceId);
    }

    public NewTrackingActivity_.IntentBuilder_ overidedTitle(String overidedTitle) {
      return super.extra(OVERIDED_TITLE_EXTRA, overidedTitle);
    }

  }

}

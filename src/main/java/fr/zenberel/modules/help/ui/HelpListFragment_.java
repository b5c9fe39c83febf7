/*
 * Extends HelpListFragment to fill its fields from fragment arguments, look up its views once the
 * view exists, and move selected calls onto the main thread or a background executor.
 * FragmentBuilder_ writes argument values into a Bundle, and build() attaches that Bundle to a new
 * instance. In onCreate, init_ registers this fragment as a view listener, copies the arguments
 * into fields and obtains the location manager, all before the parent's onCreate runs. The
 * listener fires after onViewCreated to bind recyclerView and swipe. The viewDestroyed_ flag, set
 * by the view lifecycle callbacks, makes the main-thread wrappers drop work while no view exists.
 */
package fr.zenberel.modules.help.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.help.R;
import fr.zenberel.modules.help.core.model.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpListFragment_ extends HelpListFragment
    implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Bundle keys shared by the builder setters and injectFragmentArguments_, so each value is
   * written and read under the same name.
   */
  public static final String ANALYTICS_ARG = "analytics";

  public static final String DESCRIPTION_ARG = "description";

  public static final String IS_CUSTOMIZABLE_ARG = "customizable";

  public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

  public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";

  public static final String PHONES_ARG = "phones";

  public static final String SOURCE_ID_ARG = "sourceIdArg";

  public static final String THEME_ID_ARG = "themeId";

  public static final String TOP_IMAGE_ARG = "moduleTopImage";

  /**
   * Root view returned by the parent's onCreateView; it is null before view creation and after
   * onDestroyView, and internalFindViewById then returns null.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backing map for BeanHolder; getBean returns null for any class never passed to putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  /**
   * Starts true so that main-thread tasks reaching the fragment before onCreateView, or after
   * onDestroyView, are skipped; volatile so a write from one thread is seen by another.
   */
  private volatile boolean viewDestroyed_ = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier as the current one, so the registration inside init_ lands
    // on onViewChangedNotifier_; the previous notifier is restored once the parent's onCreate
    // returns.
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so argument fields and locationManager are already set when the
    // parent's onCreate uses them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
    // the caller, not here.
    return contentView_ == null ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    viewDestroyed_ = false;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the destroyed view hierarchy; together with viewDestroyed_ this stops
    // queued UI work from touching stale views.
    contentView_ = null;
    recyclerView = null;
    swipe = null;
    viewDestroyed_ = true;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    locationManager = LocationManager_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies after the parent's onViewCreated, which triggers onViewChanged below and binds the
    // views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the layout lacks either id, the field becomes null; configureSwipeRefreshLayout runs only
    // after both lookups.
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    swipe = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe);
    configureSwipeRefreshLayout();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Each key is read only when present, so an absent argument leaves the field at its existing
    // value instead of resetting it, as getLong would with 0 for sourceId.
    if (args_ != null) {
      if (args_.containsKey(SOURCE_ID_ARG)) {
        sourceId = args_.getLong(SOURCE_ID_ARG);
      }
      if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
        overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
      }
      if (args_.containsKey(TOP_IMAGE_ARG)) {
        topImage = args_.getString(TOP_IMAGE_ARG);
      }
      if (args_.containsKey(MODULE_MESSAGE_ARG)) {
        moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
      }
      if (args_.containsKey(IS_CUSTOMIZABLE_ARG)) {
        isCustomizable = args_.getBoolean(IS_CUSTOMIZABLE_ARG);
      }
      if (args_.containsKey(ANALYTICS_ARG)) {
        analytics = args_.getString(ANALYTICS_ARG);
      }
      if (args_.containsKey(THEME_ID_ARG)) {
        themeId = args_.getInt(THEME_ID_ARG);
      }
      if (args_.containsKey(DESCRIPTION_ARG)) {
        description = args_.getParcelable(DESCRIPTION_ARG);
      }
      if (args_.containsKey(PHONES_ARG)) {
        // Unchecked cast of the serialized list; a value of another type under this key fails here
        // with ClassCastException.
        phones = (ArrayList<Phone>) args_.getSerializable(PHONES_ARG);
      }
    }
  }

  @Override
  protected void setLoadingState(boolean state) {
    // On the main thread the work runs at once; from any other thread it is posted with zero
    // delay, and viewDestroyed_ is checked only when it runs, so a call from a worker that lands
    // after onDestroyView does nothing.
    Runnable runnable_ = new Runnable() {
      @Override
      public void run() {
        if (!viewDestroyed_) {
          HelpListFragment_.super.setLoadingState(state);
        }
      }
    };
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable_.run();
    } else {
      UiThreadExecutor.runTask("", runnable_, 0);
    }
  }

  @Override
  protected void showToast(final String message, final int duration) {
    Runnable runnable_ = new Runnable() {
      @Override
      public void run() {
        if (!viewDestroyed_) {
          HelpListFragment_.super.showToast(message, duration);
        }
      }
    };
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable_.run();
    } else {
      UiThreadExecutor.runTask("", runnable_, 0);
    }
  }

  @Override
  public void redirectDataModel(final BaseItem baseItem, final int maxPopParentFragmentShow,
      final Action action) {
    // Same dispatch as setLoadingState, so navigation is dropped once the view is gone.
    Runnable runnable_ = new Runnable() {
      @Override
      public void run() {
        if (!viewDestroyed_) {
          HelpListFragment_.super.redirectDataModel(baseItem, maxPopParentFragmentShow, action);
        }
      }
    };
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable_.run();
    } else {
      UiThreadExecutor.runTask("", runnable_, 0);
    }
  }

  @Override
  void refreshList() {
    Runnable runnable_ = new Runnable() {
      @Override
      public void run() {
        if (!viewDestroyed_) {
          HelpListFragment_.super.refreshList();
        }
      }
    };
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable_.run();
    } else {
      UiThreadExecutor.runTask("", runnable_, 0);
    }
  }

  @Override
  void changeGPSStateFromUser() {
    Runnable runnable_ = new Runnable() {
      @Override
      public void run() {
        if (!viewDestroyed_) {
          HelpListFragment_.super.changeGPSStateFromUser();
        }
      }
    };
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable_.run();
    } else {
      UiThreadExecutor.runTask("", runnable_, 0);
    }
  }

  @Override
  void sendPosition(final Phone item, final String userPhone) {
    // Runs on a background executor with no viewDestroyed_ check, so the position is sent even if
    // the view has been destroyed in the meantime.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          HelpListFragment_.super.sendPosition(item, userPhone);
        } catch (Throwable e) {
          // Hands the failure to the thread's default handler, so it is reported instead of
          // staying inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Each setter stores one value under the matching key and returns the builder for chaining;
   * build() creates the concrete subclass but returns it as HelpListFragment.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HelpListFragment> {
    @Override
    public HelpListFragment build() {
      HelpListFragment_ fragment_ = new HelpListFragment_();
      // The Bundle set here is what injectFragmentArguments_ reads during onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ sourceId(long sourceId) {
      args.putLong(SOURCE_ID_ARG, sourceId);
      return this;
    }

    public FragmentBuilder_ overrideTitle(String overrideTitle) {
      args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
      return this;
    }

    public FragmentBuilder_ topImage(String topImage) {
      args.putString(TOP_IMAGE_ARG, topImage);
      return this;
    }

    public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
      args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
      return this;
    }

    public FragmentBuilder_ isCustomizable(boolean isCustomizable) {
      args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
      return this;
    }

    public FragmentBuilder_ analytics(String analytics) {
      args.putString(ANALYTICS_ARG, analytics);
      return this;
    }

    public FragmentBuilder_ themeId(int themeId) {
      args.putInt(THEME_ID_ARG, themeId);
      return this;
    }

    public FragmentBuilder_ description(LocalizedString description) {
      args.putParcelable(DESCRIPTION_ARG, description);
      return this;
    }

    public FragmentBuilder_ phones(ArrayList<Phone> phones) {
      args.putSerializable(PHONES_ARG, phones);
      return this;
    }
  }
}

/*
 * Wraps an inflated floating_timer layout in one object that holds typed references to its root
 * FrameLayout, the image button and the two time text views. inflate builds the view tree
 * detached, optionally adds it to the given parent, and hands the root to bind. bind resolves each
 * required child by id and either returns a fully populated binding or throws, naming the first id
 * it could not find.
 */
package fr.zenberel.skiplus.modules.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.tracking.R;

public final class FloatingTimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final FrameLayout floatingView;

  @NonNull
  public final FrameLayout floatingViewRelativeLayout;

  @NonNull
  public final TextView hoursMinutes;

  @NonNull
  public final TextView secondsMillis;

  /**
   * Private, so bind is the only way to create an instance, and every field is non-null once an
   * instance exists.
   */
  private FloatingTimerBinding(@NonNull FrameLayout rootView, @NonNull ImageView button,
      @NonNull FrameLayout floatingView, @NonNull FrameLayout floatingViewRelativeLayout,
      @NonNull TextView hoursMinutes, @NonNull TextView secondsMillis) {
    this.rootView = rootView;
    this.button = button;
    this.floatingView = floatingView;
    this.floatingViewRelativeLayout = floatingViewRelativeLayout;
    this.hoursMinutes = hoursMinutes;
    this.secondsMillis = secondsMillis;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the next step because inflating with attach set to true would return the parent
    // instead of the new root that bind expects.
    View root = inflater.inflate(R.layout.floating_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTimerBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.floating_view;
      FrameLayout floatingView = ViewBindings.findChildViewById(rootView, id);
      if (floatingView == null) {
        break missingId;
      }

      // No lookup happens here: this reference is the root itself cast to FrameLayout, so a root
      // of another type fails with ClassCastException rather than with the missing-view error.
      FrameLayout floatingViewRelativeLayout = (FrameLayout) rootView;

      id = R.id.hours_minutes;
      TextView hoursMinutes = ViewBindings.findChildViewById(rootView, id);
      if (hoursMinutes == null) {
        break missingId;
      }

      id = R.id.seconds_millis;
      TextView secondsMillis = ViewBindings.findChildViewById(rootView, id);
      if (secondsMillis == null) {
        break missingId;
      }

      return new FloatingTimerBinding((FrameLayout) rootView, button, floatingView,
          floatingViewRelativeLayout, hoursMinutes, secondsMillis);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

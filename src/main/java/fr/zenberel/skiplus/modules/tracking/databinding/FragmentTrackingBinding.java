/*
 * Wraps an inflated fragment_tracking layout, giving typed access to its root LinearLayout, the
 * start and end buttons, the timer and explanation text views, and the record image. Both inflate
 * overloads end in bind. bind resolves every child by id in a fixed order and, if any is absent,
 * throws with that id's resource name instead of returning a partial binding.
 */
package fr.zenberel.skiplus.modules.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.tracking.R;

public final class FragmentTrackingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button endButton;

  @NonNull
  public final TextView explainationText;

  @NonNull
  public final ImageView recImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView timer;

  /**
   * Arguments are matched by position only. The two Buttons or the two TextViews could be swapped
   * in bind's call without a compile error, so keep that call's order aligned with this parameter
   * list.
   */
  private FragmentTrackingBinding(@NonNull LinearLayout rootView, @NonNull Button endButton,
      @NonNull TextView explainationText, @NonNull ImageView recImage,
      @NonNull LinearLayout rootLayout, @NonNull Button startButton, @NonNull TextView timer) {
    this.rootView = rootView;
    this.endButton = endButton;
    this.explainationText = explainationText;
    this.recImage = recImage;
    this.rootLayout = rootLayout;
    this.startButton = startButton;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block with its id set.
    int id;
    // Lookups run in declaration order and stop at the first miss, so only one id is ever
    // reported; if endButton and timer were both absent, the message would name endButton.
    missingId: {
      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.explainationText;
      TextView explainationText = ViewBindings.findChildViewById(rootView, id);
      if (explainationText == null) {
        break missingId;
      }

      id = R.id.recImage;
      ImageView recImage = ViewBindings.findChildViewById(rootView, id);
      if (recImage == null) {
        break missingId;
      }

      // rootLayout and rootView end up as the same LinearLayout. The cast throws
      // ClassCastException if the inflated root is some other view type, but only after the three
      // earlier lookups have passed.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      return new FragmentTrackingBinding((LinearLayout) rootView, endButton, explainationText,
          recImage, rootLayout, startButton, timer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ski-pass form layout to typed fields: either inflate overload inflates it and passes
 * the root to bind. bind finds the six required children by id in a fixed order and builds a
 * binding whose fields are final. A missing id makes bind throw a NullPointerException naming it,
 * so callers never get a binding with absent views.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassEditText;

public final class FragmentForfaitLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText nameEditText;

  /**
   * Typed as the tracking module's SkiPassEditText, so the layout must use that view class for
   * this id or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SkiPassEditText numberEditText;

  @NonNull
  public final TextView numberFormattedTextView;

  @NonNull
  public final LinearLayout resortBlock;

  @NonNull
  public final TextView resortButton;

  @NonNull
  public final LinearLayout skiPassIdBlock;

  private FragmentForfaitLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText nameEditText, @NonNull SkiPassEditText numberEditText,
      @NonNull TextView numberFormattedTextView, @NonNull LinearLayout resortBlock,
      @NonNull TextView resortButton, @NonNull LinearLayout skiPassIdBlock) {
    this.rootView = rootView;
    this.nameEditText = nameEditText;
    this.numberEditText = numberEditText;
    this.numberFormattedTextView = numberFormattedTextView;
    this.resortBlock = resortBlock;
    this.resortButton = resortButton;
    this.skiPassIdBlock = skiPassIdBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForfaitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflated root unless attachToParent is true; in that
   * case it must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentForfaitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.fragment_forfait_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so a break leaves id naming the first missing view, and
   * the later ids are not checked.
   */
  @NonNull
  public static FragmentForfaitLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.numberEditText;
      SkiPassEditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.numberFormattedTextView;
      TextView numberFormattedTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberFormattedTextView == null) {
        break missingId;
      }

      id = R.id.resortBlock;
      LinearLayout resortBlock = ViewBindings.findChildViewById(rootView, id);
      if (resortBlock == null) {
        break missingId;
      }

      id = R.id.resortButton;
      TextView resortButton = ViewBindings.findChildViewById(rootView, id);
      if (resortButton == null) {
        break missingId;
      }

      id = R.id.skiPassIdBlock;
      LinearLayout skiPassIdBlock = ViewBindings.findChildViewById(rootView, id);
      if (skiPassIdBlock == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentForfaitLayoutBinding((RelativeLayout) rootView, nameEditText, numberEditText,
          numberFormattedTextView, resortBlock, resortButton, skiPassIdBlock);
    }
    // For example, if nameEditText exists but numberEditText does not, the message ends with the
    // resource name of numberEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

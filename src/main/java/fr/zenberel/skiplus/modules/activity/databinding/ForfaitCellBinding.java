/*
 * Binds the forfait_cell layout to three typed fields: the name and numbers text views and a plain
 * View with id separator. Both inflate overloads route through bind. bind looks up name, numbers
 * and separator in that order and creates the instance only once all three are found. The first
 * missing id aborts with a NullPointerException carrying its resource name.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class ForfaitCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numbers;

  /**
   * This field is typed as a plain View, so any view class the layout places under this id is
   * accepted without a cast failure.
   */
  @NonNull
  public final View separator;

  private ForfaitCellBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView numbers, @NonNull View separator) {
    this.rootView = rootView;
    this.name = name;
    this.numbers = numbers;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForfaitCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForfaitCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forfait_cell, parent, false);
    // A non-null parent is required here. Passing true with a null parent throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForfaitCellBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.numbers;
      TextView numbers = ViewBindings.findChildViewById(rootView, id);
      if (numbers == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; otherwise this line throws ClassCastException.
      return new ForfaitCellBinding((LinearLayout) rootView, name, numbers, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the lp_sp_rossignol_run_item_view layout: a LinearLayout root with the analyse_result_list
 * container and the date and distance texts. inflate inflates without attaching, adds the root to
 * parent only when attachToParent is set, then calls bind. bind looks up the three children in
 * order and stops at the first one missing, naming it in a NullPointerException.
 */
package fr.zenberel.skiplus.modules.rossignol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.rossignol.R;

public final class LpSpRossignolRunItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout analyseResultList;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView distance;

  private LpSpRossignolRunItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout analyseResultList, @NonNull TextView date, @NonNull TextView distance) {
    this.rootView = rootView;
    this.analyseResultList = analyseResultList;
    this.date = date;
    this.distance = distance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpRossignolRunItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent has to be non-null for the addView below.
    View root = inflater.inflate(R.layout.lp_sp_rossignol_run_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpRossignolRunItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the child that was not found, so the message names the first missing
    // one in lookup order.
    missingId: {
      id = R.id.analyse_result_list;
      LinearLayout analyseResultList = ViewBindings.findChildViewById(rootView, id);
      if (analyseResultList == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LpSpRossignolRunItemViewBinding((LinearLayout) rootView, analyseResultList, date, distance);
    }
    // getResourceName turns the id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

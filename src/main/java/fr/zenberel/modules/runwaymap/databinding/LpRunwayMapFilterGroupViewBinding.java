/*
 * Wraps an inflated filter-group layout and keeps typed references to its switch, header, icon,
 * sub-filter container and label. Both inflate overloads end in bind, and bind can also be called
 * on a root view that already exists. bind stops at the first child it cannot find and throws;
 * otherwise every field is set once and never changes.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.runwaymap.R;

public final class LpRunwayMapFilterGroupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat checkbox;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout subFilters;

  @NonNull
  public final AppCompatTextView text;

  private LpRunwayMapFilterGroupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat checkbox, @NonNull ConstraintLayout header,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout subFilters,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.header = header;
    this.icon = icon;
    this.subFilters = subFilters;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapFilterGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapFilterGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams, and attaching is done by
    // hand below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.lp_runway_map_filter_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapFilterGroupViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // Lookups run in the order checkbox, header, icon, sub_filters, text. If checkbox and header
    // exist but icon does not, the break leaves id at R.id.icon, and the message names that
    // resource.
    missingId: {
      id = R.id.checkbox;
      SwitchCompat checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sub_filters;
      LinearLayout subFilters = ViewBindings.findChildViewById(rootView, id);
      if (subFilters == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout; any other root throws ClassCastException
      // here, after all five children were found.
      return new LpRunwayMapFilterGroupViewBinding((ConstraintLayout) rootView, checkbox, header,
          icon, subFilters, text);
    }
    // This point is reached only through a break; getResourceName turns the numeric id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

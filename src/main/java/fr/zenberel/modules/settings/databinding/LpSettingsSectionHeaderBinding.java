/*
 * View binding for a section header layout whose root view is itself a TextView. inflate creates
 * the view and hands it to bind, which casts the root and stores it both as rootView and as name.
 * getRoot() and name are therefore the same object.
 */
package fr.zenberel.modules.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.settings.R;

public final class LpSettingsSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView name;

  private LpSettingsSectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSettingsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSettingsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and then added by hand. When attachToParent is true,
    // parent must be non-null or the addView call fails.
    View root = inflater.inflate(R.layout.lp_settings_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSettingsSectionHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the given view is not a TextView.
    TextView name = (TextView) rootView;

    return new LpSettingsSectionHeaderBinding((TextView) rootView, name);
  }
}

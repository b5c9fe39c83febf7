/*
 * Binds the lp_sp_rossignol_run_list_fragment layout: a FrameLayout root holding the run_list
 * RecyclerView. inflate inflates without attaching, attaches to parent only on request, then calls
 * bind. bind fails with a NullPointerException naming run_list when that child is absent.
 */
package fr.zenberel.skiplus.modules.rossignol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.rossignol.R;

public final class LpSpRossignolRunListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView runList;

  private LpSpRossignolRunListFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView runList) {
    this.rootView = rootView;
    this.runList = runList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpRossignolRunListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent has to be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.lp_sp_rossignol_run_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpRossignolRunListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and reaches the throw, with id still set to run_list.
    missingId: {
      id = R.id.run_list;
      RecyclerView runList = ViewBindings.findChildViewById(rootView, id);
      if (runList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new LpSpRossignolRunListFragmentBinding((FrameLayout) rootView, runList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

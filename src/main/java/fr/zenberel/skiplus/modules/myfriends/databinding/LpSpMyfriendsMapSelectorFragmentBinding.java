/*
 * Binds lp_sp_myfriends_map_selector_fragment, a ConstraintLayout holding an included error
 * layout, a ProgressBar and a RecyclerView. bind looks up the three ids in the order error,
 * loading, map_list and builds the object only when all are found; otherwise it throws naming the
 * first absent id. The error child is wrapped in an LpCommonErrorBinding from the common module,
 * so callers reach its contents through that binding.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.common.databinding.LpCommonErrorBinding;
import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsMapSelectorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included layout found under the error id, not the view itself.
   */
  @NonNull
  public final LpCommonErrorBinding error;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView mapList;

  private LpSpMyfriendsMapSelectorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LpCommonErrorBinding error, @NonNull ProgressBar loading,
      @NonNull RecyclerView mapList) {
    this.rootView = rootView;
    this.error = error;
    this.loading = loading;
    this.mapList = mapList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsMapSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsMapSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout's own; addView attaches it only when
    // the flag is set.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_map_selector_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsMapSelectorFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The found view is handed to LpCommonErrorBinding.bind before loading and map_list are
      // checked, so any exception it raises stops this bind first.
      LpCommonErrorBinding binding_error = LpCommonErrorBinding.bind(error);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map_list;
      RecyclerView mapList = ViewBindings.findChildViewById(rootView, id);
      if (mapList == null) {
        break missingId;
      }

      return new LpSpMyfriendsMapSelectorFragmentBinding((ConstraintLayout) rootView, binding_error,
          loading, mapList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

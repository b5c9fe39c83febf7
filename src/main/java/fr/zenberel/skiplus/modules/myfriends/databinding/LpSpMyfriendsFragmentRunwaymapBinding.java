/*
 * Binds lp_sp_myfriends_fragment_runwaymap to its root and one required child, map, of type
 * RunwayMapView_. inflate creates the tree and bind finds map among the root's descendants,
 * throwing a NullPointerException with the id's resource name if it is absent.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.components.runwaymap.ui.RunwayMapView_;
import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsFragmentRunwaymapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from a lookup that casts to RunwayMapView_, so the map view in the layout must be
   * that class or a subclass.
   */
  @NonNull
  public final RunwayMapView_ map;

  private LpSpMyfriendsFragmentRunwaymapBinding(@NonNull ConstraintLayout rootView,
      @NonNull RunwayMapView_ map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsFragmentRunwaymapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsFragmentRunwaymapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps inflate returning the layout root; with a null parent and attachToParent
    // true, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_fragment_runwaymap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsFragmentRunwaymapBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.map;
      RunwayMapView_ map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after map is found, so a different root type throws
      // ClassCastException instead of the missing-view error.
      return new LpSpMyfriendsFragmentRunwaymapBinding((ConstraintLayout) rootView, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

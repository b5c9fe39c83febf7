/*
 * Binds the search bar layout. inflate creates the view tree, and bind fetches the cancel icon,
 * the clear icon and the text field, failing on the first one that is missing. The root
 * FrameLayout is exposed both through getRoot and as searchBlock, so both refer to one object.
 * Callers reach the three children through the public fields.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.runwaymap.R;

public final class LpRunwayMapSearchBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same instance as rootView. bind assigns it from the root and does not search for
   * it by ID.
   */
  @NonNull
  public final FrameLayout searchBlock;

  @NonNull
  public final ImageView searchCancel;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final EditText searchText;

  private LpRunwayMapSearchBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout searchBlock, @NonNull ImageView searchCancel,
      @NonNull ImageView searchClear, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.searchBlock = searchBlock;
    this.searchCancel = searchCancel;
    this.searchClear = searchClear;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.lp_runway_map_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, clear, text, and id is set before each one. Example: a
    // layout without searchClear finds searchCancel, then breaks with id equal to
    // R.id.searchClear, and the exception names that ID.
    missingId: {
      // Taken from the root before any lookup, because the child search does not look at the root
      // view itself. If the root is not a FrameLayout, this cast fails before any lookup runs.
      FrameLayout searchBlock = (FrameLayout) rootView;

      id = R.id.searchCancel;
      ImageView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.searchClear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      return new LpRunwayMapSearchBarBinding((FrameLayout) rootView, searchBlock, searchCancel,
          searchClear, searchText);
    }
    // Reached only through a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sp_station_favorite_list layout: a FrameLayout root holding a RecyclerView, a
 * LinearLayout and a TextView, each exposed as a final field. inflate builds the view tree and
 * hands it to bind. bind resolves the three ids in order and throws, naming the first one that is
 * absent.
 */
package fr.zenberel.skiplus.modules.stations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.stations.R;

public final class SpStationFavoriteListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * This class changes no visibility; any showing or hiding of list and noFavoritesLayout is done
   * by the caller or set in the layout.
   */
  @NonNull
  public final LinearLayout noFavoritesLayout;

  @NonNull
  public final TextView textView3;

  private SpStationFavoriteListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list,
      @NonNull LinearLayout noFavoritesLayout, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.list = list;
    this.noFavoritesLayout = noFavoritesLayout;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpStationFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpStationFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the FrameLayout itself. It is added to parent
    // just below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_station_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpStationFavoriteListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so a missing textView3 yields a message ending in
    // id/textView3, after list and noFavoritesLayout were found.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.noFavoritesLayout;
      LinearLayout noFavoritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFavoritesLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the root is not a FrameLayout.
      return new SpStationFavoriteListBinding((FrameLayout) rootView, list, noFavoritesLayout,
          textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

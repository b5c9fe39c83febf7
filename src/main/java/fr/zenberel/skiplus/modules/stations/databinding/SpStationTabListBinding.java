/*
 * Binds the sp_station_tab_list layout, whose root is a ViewPager with a PagerTabStrip inside it.
 * The root is cast once and exposed both as getRoot and as pager, while tab is the one child found
 * by id. bind throws, naming that id, if it is absent.
 */
package fr.zenberel.skiplus.modules.stations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerTabStrip;

import fr.zenberel.skiplus.modules.stations.R;

public final class SpStationTabListBinding implements ViewBinding {
  @NonNull
  private final androidx.viewpager.widget.ViewPager rootView;

  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  @NonNull
  public final PagerTabStrip tab;

  private SpStationTabListBinding(@NonNull androidx.viewpager.widget.ViewPager rootView,
      @NonNull androidx.viewpager.widget.ViewPager pager, @NonNull PagerTabStrip tab) {
    this.rootView = rootView;
    this.pager = pager;
    this.tab = tab;
  }

  @Override
  @NonNull
  public androidx.viewpager.widget.ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static SpStationTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpStationTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_station_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpStationTabListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) rootView;

    int id;
    missingId: {
      id = R.id.tab;
      // findChildViewById searches the pager's children, so the strip must be declared inside the
      // ViewPager element, not beside it.
      PagerTabStrip tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // pager and the root field point to the same ViewPager.
      return new SpStationTabListBinding((androidx.viewpager.widget.ViewPager) rootView, pager,
          tab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

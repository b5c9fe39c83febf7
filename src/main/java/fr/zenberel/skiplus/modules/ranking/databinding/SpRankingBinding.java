/*
 * Binds the views of the sp_ranking layout: it inflates the layout or takes an already inflated
 * root, looks up six required children by id and keeps them as final fields for callers to use.
 * Both inflate overloads end in bind, and bind is the only path to an instance because the
 * constructor is private. A missing child stops construction with an exception naming that id, so
 * a binding never holds a null view.
 */
package fr.zenberel.skiplus.modules.ranking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import fr.zenberel.skiplus.modules.ranking.R;

public final class SpRankingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner rankMode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner season;

  @NonNull
  public final Spinner station;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TabLayout tabLayout;

  private SpRankingBinding(@NonNull FrameLayout rootView, @NonNull Spinner rankMode,
      @NonNull RecyclerView recyclerView, @NonNull Spinner season, @NonNull Spinner station,
      @NonNull SwipeRefreshLayout swipe, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.rankMode = rankMode;
    this.recyclerView = recyclerView;
    this.season = season;
    this.station = station;
    this.swipe = swipe;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given attachToParent false, so the parent only supplies layout parameters, and
   * the view is then added by hand when asked. parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static SpRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpRankingBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still holds the id of the first
    // missing child, which the error message below names.
    int id;
    missingId: {
      id = R.id.rankMode;
      Spinner rankMode = ViewBindings.findChildViewById(rootView, id);
      if (rankMode == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.season;
      Spinner season = ViewBindings.findChildViewById(rootView, id);
      if (season == null) {
        break missingId;
      }

      id = R.id.station;
      Spinner station = ViewBindings.findChildViewById(rootView, id);
      if (station == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be one; otherwise this
      // throws ClassCastException.
      return new SpRankingBinding((FrameLayout) rootView, rankMode, recyclerView, season, station,
          swipe, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

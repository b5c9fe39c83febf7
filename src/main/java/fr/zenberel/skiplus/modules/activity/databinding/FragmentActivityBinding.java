/*
 * Binds the fragment_activity layout, whose root must be a RelativeLayout, to its recycler view,
 * start-session button and swipe refresh layout. Inflation hands the root to bind, which resolves
 * those three ids in order. bind constructs the binding only when all three are present, so an
 * instance never has a null field. A missing id ends in a NullPointerException that names it.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class FragmentActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field has the same name as the id that bind uses to find it.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final Button mStartSessionButton;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  private FragmentActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView mRecyclerView, @NonNull Button mStartSessionButton,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.mStartSessionButton = mStartSessionButton;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching, even when a parent is given. The returned view is therefore
    // the RelativeLayout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mStartSessionButton;
      Button mStartSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (mStartSessionButton == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      // The assignment fixes the expected class. If the layout declared another class under this
      // id, this line would throw ClassCastException rather than yield null.
      SwipeRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentActivityBinding((RelativeLayout) rootView, mRecyclerView,
          mStartSessionButton, mSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

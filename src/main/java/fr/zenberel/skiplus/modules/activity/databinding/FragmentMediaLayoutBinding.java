/*
 * Binds the media screen layout, which holds a list with pull-to-refresh and a separate group of
 * views for the no-ski-pass state. Either inflate overload inflates the layout and hands the root
 * to bind. bind finds the six required children by id in a fixed order and builds a binding whose
 * fields are final. Any missing id makes bind throw a NullPointerException naming that id.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class FragmentMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button noSkiPassButton;

  @NonNull
  public final ImageView noSkiPassImageView;

  @NonNull
  public final LinearLayout noSkiPassLayout;

  @NonNull
  public final TextView noSkiPassTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentMediaLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button noSkiPassButton, @NonNull ImageView noSkiPassImageView,
      @NonNull LinearLayout noSkiPassLayout, @NonNull TextView noSkiPassTextView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.noSkiPassButton = noSkiPassButton;
    this.noSkiPassImageView = noSkiPassImageView;
    this.noSkiPassLayout = noSkiPassLayout;
    this.noSkiPassTextView = noSkiPassTextView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it;
   * otherwise parent only supplies layout params.
   */
  @NonNull
  public static FragmentMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a break leaves it naming the first missing view and skips
   * every later lookup.
   */
  @NonNull
  public static FragmentMediaLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.noSkiPassButton;
      Button noSkiPassButton = ViewBindings.findChildViewById(rootView, id);
      if (noSkiPassButton == null) {
        break missingId;
      }

      id = R.id.noSkiPassImageView;
      ImageView noSkiPassImageView = ViewBindings.findChildViewById(rootView, id);
      if (noSkiPassImageView == null) {
        break missingId;
      }

      id = R.id.noSkiPassLayout;
      LinearLayout noSkiPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSkiPassLayout == null) {
        break missingId;
      }

      id = R.id.noSkiPassTextView;
      TextView noSkiPassTextView = ViewBindings.findChildViewById(rootView, id);
      if (noSkiPassTextView == null) {
        break missingId;
      }

      // recyclerView is checked only after the four noSkiPass views, so a layout missing both a
      // noSkiPass view and the list reports the noSkiPass id.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentMediaLayoutBinding((RelativeLayout) rootView, noSkiPassButton,
          noSkiPassImageView, noSkiPassLayout, noSkiPassTextView, recyclerView, swipeRefreshLayout);
    }
    // For example, with noSkiPassButton present and noSkiPassImageView absent, the message ends
    // with the resource name of noSkiPassImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

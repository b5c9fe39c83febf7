/*
 * Binds one friends-list row, lp_sp_myfriends_item_friends_list, whose root is a
 * SwipeRevealLayout. bind looks up eight required children by id in a fixed order and throws a
 * NullPointerException naming the first one missing. The swipe layout is not looked up but taken
 * from the root itself, so it appears twice: as rootView behind getRoot and as the public
 * swipeLayout field. The three-argument inflate lets a caller inflate against a container for its
 * layout params without attaching.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsItemFriendsListBinding implements ViewBinding {
  /**
   * Same object as swipeLayout; kept separately so getRoot returns the SwipeRevealLayout type.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final AppCompatTextView initials;

  @NonNull
  public final AppCompatImageView initialsBg;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ImageView pastille;

  @NonNull
  public final SwitchCompat shareSwitch;

  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final AppCompatTextView visibilityTime;

  private LpSpMyfriendsItemFriendsListBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FrameLayout delete,
      @NonNull AppCompatTextView initials, @NonNull AppCompatImageView initialsBg,
      @NonNull AppCompatTextView name, @NonNull ImageView pastille, @NonNull SwitchCompat shareSwitch,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull AppCompatTextView visibilityTime) {
    this.rootView = rootView;
    this.content = content;
    this.delete = delete;
    this.initials = initials;
    this.initialsBg = initialsBg;
    this.name = name;
    this.pastille = pastille;
    this.shareSwitch = shareSwitch;
    this.swipeLayout = swipeLayout;
    this.visibilityTime = visibilityTime;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsItemFriendsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsItemFriendsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row's own SwipeRevealLayout, which bind
    // casts; attaching to parent is a separate, optional step.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_item_friends_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsItemFriendsListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A root that is not a ViewGroup has no children to search, so the first lookup, content,
    // returns null and is the id reported.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      FrameLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.initials;
      AppCompatTextView initials = ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      id = R.id.initials_bg;
      AppCompatImageView initialsBg = ViewBindings.findChildViewById(rootView, id);
      if (initialsBg == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pastille;
      ImageView pastille = ViewBindings.findChildViewById(rootView, id);
      if (pastille == null) {
        break missingId;
      }

      id = R.id.share_switch;
      SwitchCompat shareSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareSwitch == null) {
        break missingId;
      }

      // The swipe layout is the root itself, obtained by cast rather than by lookup, because
      // findChildViewById searches only below the root; this step cannot trigger the missing-view
      // error, and a root of another type fails here with a ClassCastException.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.visibility_time;
      AppCompatTextView visibilityTime = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTime == null) {
        break missingId;
      }

      // rootView and swipeLayout are the same instance, already known to be a SwipeRevealLayout
      // from the earlier cast.
      return new LpSpMyfriendsItemFriendsListBinding((SwipeRevealLayout) rootView, content, delete,
          initials, initialsBg, name, pastille, shareSwitch, swipeLayout, visibilityTime);
    }
    // Names the first absent view in lookup order: if both delete and name are missing, only
    // delete is reported because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

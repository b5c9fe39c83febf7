/*
 * Binds lp_sp_myfriends_view_friend_list, a ConstraintLayout root with a button, an arrow image,
 * two FrameLayouts, a RecyclerView, a LinearLayout header, a notch CardView and a ConstraintLayout
 * with id notch_container. bind tries the eight ids in a fixed order and returns only after all
 * eight are found, so every public field is non-null; the first absent one is reported by name.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsViewFriendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addFriendBtn;

  @NonNull
  public final ImageView arrow;

  /**
   * background and bottomSheet share the FrameLayout type but come from distinct ids, so swapping
   * the ids in the layout would bind them the other way round without any error.
   */
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final CardView notch;

  @NonNull
  public final ConstraintLayout notchContainer;

  private LpSpMyfriendsViewFriendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addFriendBtn, @NonNull ImageView arrow, @NonNull FrameLayout background,
      @NonNull FrameLayout bottomSheet, @NonNull RecyclerView friendsRecycler,
      @NonNull LinearLayout header, @NonNull CardView notch,
      @NonNull ConstraintLayout notchContainer) {
    this.rootView = rootView;
    this.addFriendBtn = addFriendBtn;
    this.arrow = arrow;
    this.background = background;
    this.bottomSheet = bottomSheet;
    this.friendsRecycler = friendsRecycler;
    this.header = header;
    this.notch = notch;
    this.notchContainer = notchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsViewFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsViewFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's own root; addView attaches it only when the
    // flag is set.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_view_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsViewFriendListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.add_friend_btn;
      Button addFriendBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFriendBtn == null) {
        break missingId;
      }

      id = R.id.arrow;
      // Declared as ImageView, so any ImageView subclass in the layout satisfies the cast.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.friends_recycler;
      // bind sets no adapter or layout manager on the RecyclerView; it is handed out as found.
      RecyclerView friendsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (friendsRecycler == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The lookup searches all descendants, so a notch nested inside notch_container is still
      // found by this one call.
      id = R.id.notch;
      CardView notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      id = R.id.notch_container;
      ConstraintLayout notchContainer = ViewBindings.findChildViewById(rootView, id);
      if (notchContainer == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned a view; the root must also be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new LpSpMyfriendsViewFriendListBinding((ConstraintLayout) rootView, addFriendBtn,
          arrow, background, bottomSheet, friendsRecycler, header, notch, notchContainer);
    }
    // The message carries the resource name, in the form package:id/entry, of the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

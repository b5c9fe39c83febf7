/*
 * Binds the lp_sp_myfriends_map_action_buttons layout, a ConstraintLayout root with an ImageView,
 * a SwitchCompat and a CardView found by id. Instances come only from bind, reached directly or
 * through inflate, and bind returns only once all three children are found, so no field is ever
 * null. LpSpMyfriendsMapFragmentBinding also calls bind on the view it finds under action_buttons.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsMapActionButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareInfoBtn;

  @NonNull
  public final SwitchCompat shareLocationSwitch;

  @NonNull
  public final CardView showFriendListBtn;

  private LpSpMyfriendsMapActionButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shareInfoBtn, @NonNull SwitchCompat shareLocationSwitch,
      @NonNull CardView showFriendListBtn) {
    this.rootView = rootView;
    this.shareInfoBtn = shareInfoBtn;
    this.shareLocationSwitch = shareLocationSwitch;
    this.showFriendListBtn = showFriendListBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsMapActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsMapActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps root as the layout's own root; addView then
    // attaches it when asked.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_map_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsMapActionButtonsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Children are checked in this fixed order and id is overwritten before each lookup, so it
      // names the first one that is absent: if share_info_btn exists but share_location_switch
      // does not, the message ends with the name of share_location_switch.
      id = R.id.share_info_btn;
      ImageView shareInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoBtn == null) {
        break missingId;
      }

      id = R.id.share_location_switch;
      SwitchCompat shareLocationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareLocationSwitch == null) {
        break missingId;
      }

      id = R.id.show_friend_list_btn;
      CardView showFriendListBtn = ViewBindings.findChildViewById(rootView, id);
      if (showFriendListBtn == null) {
        break missingId;
      }

      return new LpSpMyfriendsMapActionButtonsBinding((ConstraintLayout) rootView, shareInfoBtn,
          shareLocationSwitch, showFriendListBtn);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

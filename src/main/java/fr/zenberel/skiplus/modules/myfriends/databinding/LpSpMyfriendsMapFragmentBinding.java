/*
 * Binds lp_sp_myfriends_map_fragment, a ConstraintLayout whose children include a nested
 * action-button layout, a progress bar, a map container, a data layout and three custom views for
 * friend details, friend list and location sharing config. bind checks each id in turn, stopping
 * at the first absent one, and builds the nested LpSpMyfriendsMapActionButtonsBinding from the
 * action_buttons view before it goes on. Callers reach the children through the public final
 * fields, set once by the private constructor.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.ui.view.FriendDetailsView;
import fr.zenberel.skiplus.modules.myfriends.ui.view.FriendListView;
import fr.zenberel.skiplus.modules.myfriends.ui.view.LocationShareConfigView;

public final class LpSpMyfriendsMapFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding rather than a view; its getRoot gives the view found under action_buttons,
   * cast to ConstraintLayout.
   */
  @NonNull
  public final LpSpMyfriendsMapActionButtonsBinding actionButtons;

  @NonNull
  public final ConstraintLayout data;

  @NonNull
  public final FriendDetailsView friendDetails;

  @NonNull
  public final FriendListView friendList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final LocationShareConfigView shareLocationConfig;

  private LpSpMyfriendsMapFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LpSpMyfriendsMapActionButtonsBinding actionButtons,
      @NonNull ConstraintLayout data, @NonNull FriendDetailsView friendDetails,
      @NonNull FriendListView friendList, @NonNull ProgressBar loading,
      @NonNull FragmentContainerView mapContainer,
      @NonNull LocationShareConfigView shareLocationConfig) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.data = data;
    this.friendDetails = friendDetails;
    this.friendList = friendList;
    this.loading = loading;
    this.mapContainer = mapContainer;
    this.shareLocationConfig = shareLocationConfig;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout's own root; addView attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsMapFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.action_buttons;
      View actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }
      // The nested bind checks share_info_btn, share_location_switch and show_friend_list_btn
      // under the found view and throws its own exception if one is absent, so a fault in the
      // included layout aborts this bind before data is looked up; the included root must also be
      // a ConstraintLayout.
      LpSpMyfriendsMapActionButtonsBinding binding_actionButtons = LpSpMyfriendsMapActionButtonsBinding.bind(actionButtons);

      id = R.id.data;
      ConstraintLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.friend_details;
      // The lookup returns whatever view has this id and the assignment casts it, so a view of
      // another class here fails with ClassCastException rather than the missing-view exception.
      FriendDetailsView friendDetails = ViewBindings.findChildViewById(rootView, id);
      if (friendDetails == null) {
        break missingId;
      }

      id = R.id.friend_list;
      FriendListView friendList = ViewBindings.findChildViewById(rootView, id);
      if (friendList == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map_container;
      FragmentContainerView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.share_location_config;
      LocationShareConfigView shareLocationConfig = ViewBindings.findChildViewById(rootView, id);
      if (shareLocationConfig == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new LpSpMyfriendsMapFragmentBinding((ConstraintLayout) rootView, binding_actionButtons,
          data, friendDetails, friendList, loading, mapContainer, shareLocationConfig);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

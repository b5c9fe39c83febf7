/*
 * Binds the list item block layout. inflate builds the view tree from its resource and bind looks
 * up sixteen children by ID, failing on the first one not found. The root LinearLayout also fills
 * the seventeenth field, itemBlock. The prl state icon is the module's WayStateView, so the layout
 * must use that class under that ID. Callers reach the call, favorite, info, navigate and close
 * views and the prl state and message views through the public fields.
 */
package fr.zenberel.modules.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.ui.WayStateView;

public final class LpRunwayMapItemBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout call;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout favorite;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView infoText;

  /**
   * This is the same object as rootView. bind takes it from the root and does not search for it by
   * ID.
   */
  @NonNull
  public final LinearLayout itemBlock;

  @NonNull
  public final LinearLayout navigateTo;

  @NonNull
  public final TextView prlMessage;

  @NonNull
  public final LinearLayout prlMessageBlock;

  @NonNull
  public final LinearLayout prlState;

  /**
   * Typed as the module's WayStateView, so the view under prl_state_icon must be that class or a
   * subclass.
   */
  @NonNull
  public final WayStateView prlStateIcon;

  @NonNull
  public final TextView prlStateText;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which passes only views it has found.
   */
  private LpRunwayMapItemBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout call,
      @NonNull ImageView close, @NonNull TextView description, @NonNull LinearLayout favorite,
      @NonNull ImageView favoriteIcon, @NonNull ImageView icon, @NonNull LinearLayout info,
      @NonNull ImageView infoImage, @NonNull TextView infoText, @NonNull LinearLayout itemBlock,
      @NonNull LinearLayout navigateTo, @NonNull TextView prlMessage,
      @NonNull LinearLayout prlMessageBlock, @NonNull LinearLayout prlState,
      @NonNull WayStateView prlStateIcon, @NonNull TextView prlStateText, @NonNull TextView title) {
    this.rootView = rootView;
    this.call = call;
    this.close = close;
    this.description = description;
    this.favorite = favorite;
    this.favoriteIcon = favoriteIcon;
    this.icon = icon;
    this.info = info;
    this.infoImage = infoImage;
    this.infoText = infoText;
    this.itemBlock = itemBlock;
    this.navigateTo = navigateTo;
    this.prlMessage = prlMessage;
    this.prlMessageBlock = prlMessageBlock;
    this.prlState = prlState;
    this.prlStateIcon = prlStateIcon;
    this.prlStateText = prlStateText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayMapItemBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayMapItemBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and attached afterwards when asked, so bind always
    // runs on the inflated root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lp_runway_map_item_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayMapItemBlockBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path, with
    // id still holding the ID that was searched for. Example: if call and close are found but
    // description is absent, id equals R.id.description when the break fires, and the exception
    // names that resource.
    missingId: {
      id = R.id.call;
      LinearLayout call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.favorite;
      LinearLayout favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root is not looked up. ViewBindings.findChildViewById searches the root's children,
      // not the root itself, so the root is cast and reused as itemBlock. id keeps R.id.info_text
      // here, and no break can happen before id is reassigned.
      LinearLayout itemBlock = (LinearLayout) rootView;

      id = R.id.navigate_to;
      LinearLayout navigateTo = ViewBindings.findChildViewById(rootView, id);
      if (navigateTo == null) {
        break missingId;
      }

      id = R.id.prl_message;
      TextView prlMessage = ViewBindings.findChildViewById(rootView, id);
      if (prlMessage == null) {
        break missingId;
      }

      id = R.id.prl_message_block;
      LinearLayout prlMessageBlock = ViewBindings.findChildViewById(rootView, id);
      if (prlMessageBlock == null) {
        break missingId;
      }

      id = R.id.prl_state;
      LinearLayout prlState = ViewBindings.findChildViewById(rootView, id);
      if (prlState == null) {
        break missingId;
      }

      id = R.id.prl_state_icon;
      // The generic lookup casts to WayStateView on assignment, so a view of another class under
      // this ID throws ClassCastException rather than reaching the null check.
      WayStateView prlStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (prlStateIcon == null) {
        break missingId;
      }

      id = R.id.prl_state_text;
      TextView prlStateText = ViewBindings.findChildViewById(rootView, id);
      if (prlStateText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so itemBlock and getRoot() return the same
      // LinearLayout.
      return new LpRunwayMapItemBlockBinding((LinearLayout) rootView, call, close, description,
          favorite, favoriteIcon, icon, info, infoImage, infoText, itemBlock, navigateTo,
          prlMessage, prlMessageBlock, prlState, prlStateIcon, prlStateText, title);
    }
    // This line runs only after a break, and getResourceName gives the full package:type/name of
    // the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

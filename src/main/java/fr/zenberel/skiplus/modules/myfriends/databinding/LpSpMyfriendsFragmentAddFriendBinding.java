/*
 * Binds the add-friend screen layout, lp_sp_myfriends_fragment_add_friend, to typed fields.
 * inflate builds the view tree and hands its root to bind, which looks up twenty required child
 * views by id and passes them, with the root, to the private constructor. Every field is final and
 * set once, so a binding reflects only the tree it was bound to. bind stops at the first absent
 * view and throws a NullPointerException naming that id, so a partly matching layout never yields
 * a binding.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import fr.zenberel.skiplus.modules.myfriends.R;

import ru.kolotnev.formattedittext.MaskedEditText;

public final class LpSpMyfriendsFragmentAddFriendBinding implements ViewBinding {
  /**
   * The inflated layout's root, returned by getRoot; bind casts it to ConstraintLayout, so the
   * layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addFriendBtn;

  @NonNull
  public final AppCompatTextView code;

  /**
   * Typed as the formattedittext MaskedEditText, so the view under code_input must be that class
   * or a subclass for the lookup's cast to hold.
   */
  @NonNull
  public final MaskedEditText codeInput;

  @NonNull
  public final Button copyCodeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView enterCodeTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout leftPart;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatImageView refreshCodeBtn;

  @NonNull
  public final ConstraintLayout rightPart;

  @NonNull
  public final View separator;

  @NonNull
  public final ConstraintLayout shareCodeGroup;

  @NonNull
  public final TextView shareCodeMessage;

  @NonNull
  public final TextView shareCodeTitle;

  @NonNull
  public final Button shareLinkBtn;

  @NonNull
  public final ConstraintLayout shareLinkGroup;

  @NonNull
  public final TextView shareLinkMessage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LpSpMyfriendsFragmentAddFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addFriendBtn, @NonNull AppCompatTextView code,
      @NonNull MaskedEditText codeInput, @NonNull Button copyCodeBtn, @NonNull View divider,
      @NonNull TextView enterCodeTitle, @NonNull ImageView image, @NonNull ConstraintLayout leftPart,
      @NonNull TextView message, @NonNull AppCompatImageView refreshCodeBtn,
      @NonNull ConstraintLayout rightPart, @NonNull View separator,
      @NonNull ConstraintLayout shareCodeGroup, @NonNull TextView shareCodeMessage,
      @NonNull TextView shareCodeTitle, @NonNull Button shareLinkBtn,
      @NonNull ConstraintLayout shareLinkGroup, @NonNull TextView shareLinkMessage,
      @NonNull TabLayout tabLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.addFriendBtn = addFriendBtn;
    this.code = code;
    this.codeInput = codeInput;
    this.copyCodeBtn = copyCodeBtn;
    this.divider = divider;
    this.enterCodeTitle = enterCodeTitle;
    this.image = image;
    this.leftPart = leftPart;
    this.message = message;
    this.refreshCodeBtn = refreshCodeBtn;
    this.rightPart = rightPart;
    this.separator = separator;
    this.shareCodeGroup = shareCodeGroup;
    this.shareCodeMessage = shareCodeMessage;
    this.shareCodeTitle = shareCodeTitle;
    this.shareLinkBtn = shareLinkBtn;
    this.shareLinkGroup = shareLinkGroup;
    this.shareLinkMessage = shareLinkMessage;
    this.tabLayout = tabLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsFragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsFragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent
    // instead of the inflated root, and bind would search the wrong view; passing parent still
    // lets the root take layout params suited to it.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_fragment_add_friend, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; a null parent with attachToParent true fails here with
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpMyfriendsFragmentAddFriendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Each lookup below breaks out of this labeled block on a null result, skipping the return and
    // falling through to the error; because lookups run in this order, when several views are
    // absent the earliest one in this list is reported.
    missingId: {
      id = R.id.add_friend_btn;
      // findChildViewById searches only below the root and casts the match to the variable's type,
      // so a view of the wrong class fails with a ClassCastException rather than a null, and a
      // root that is not a ViewGroup makes this first lookup report add_friend_btn.
      Button addFriendBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFriendBtn == null) {
        break missingId;
      }

      id = R.id.code;
      AppCompatTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_input;
      MaskedEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.copy_code_btn;
      Button copyCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyCodeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.enter_code_title;
      TextView enterCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.left_part;
      ConstraintLayout leftPart = ViewBindings.findChildViewById(rootView, id);
      if (leftPart == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.refresh_code_btn;
      AppCompatImageView refreshCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshCodeBtn == null) {
        break missingId;
      }

      id = R.id.right_part;
      ConstraintLayout rightPart = ViewBindings.findChildViewById(rootView, id);
      if (rightPart == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.share_code_group;
      ConstraintLayout shareCodeGroup = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeGroup == null) {
        break missingId;
      }

      id = R.id.share_code_message;
      TextView shareCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeMessage == null) {
        break missingId;
      }

      id = R.id.share_code_title;
      TextView shareCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeTitle == null) {
        break missingId;
      }

      id = R.id.share_link_btn;
      Button shareLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkBtn == null) {
        break missingId;
      }

      id = R.id.share_link_group;
      ConstraintLayout shareLinkGroup = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkGroup == null) {
        break missingId;
      }

      id = R.id.share_link_message;
      TextView shareLinkMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkMessage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException, not with the missing-view error.
      return new LpSpMyfriendsFragmentAddFriendBinding((ConstraintLayout) rootView, addFriendBtn,
          code, codeInput, copyCodeBtn, divider, enterCodeTitle, image, leftPart, message,
          refreshCodeBtn, rightPart, separator, shareCodeGroup, shareCodeMessage, shareCodeTitle,
          shareLinkBtn, shareLinkGroup, shareLinkMessage, tabLayout, title);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

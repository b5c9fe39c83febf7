/*
 * Inflates the location-share configuration layout, or wraps a root that is already inflated, and
 * looks up its child views by id into one immutable holder whose fields are set once in the
 * private constructor. Callers go through inflate, which delegates to bind, or call bind directly
 * on an existing root. The root must be a CoordinatorLayout and must contain every listed id, or
 * binding fails before any holder is built. After that, getRoot and the public fields give direct
 * access with no further lookups.
 */
package fr.zenberel.skiplus.modules.myfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.myfriends.R;

public final class LpSpMyfriendsViewLocationShareConfigBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatImageView minus;

  @NonNull
  public final CardView notch;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final AppCompatImageView plus;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final CoordinatorLayout shareBottomSheetLayoutCoordinator;

  @NonNull
  public final TextView title;

  private LpSpMyfriendsViewLocationShareConfigBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull Button cancelBtn,
      @NonNull ConstraintLayout content, @NonNull AppCompatTextView label,
      @NonNull AppCompatImageView minus, @NonNull CardView notch, @NonNull Button okBtn,
      @NonNull AppCompatImageView plus, @NonNull CoordinatorLayout shareBottomSheetLayoutCoordinator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.label = label;
    this.minus = minus;
    this.notch = notch;
    this.okBtn = okBtn;
    this.plus = plus;
    this.shareBottomSheetLayoutCoordinator = shareBottomSheetLayoutCoordinator;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpMyfriendsViewLocationShareConfigBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout parameters of the root element are not resolved
    // against any container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpSpMyfriendsViewLocationShareConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so the view passed
    // to bind is the layout's own root rather than the parent; when attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.lp_sp_myfriends_view_location_share_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first view that is absent, so when several ids are
   * missing only the first one in this order is named in the error.
   */
  @NonNull
  public static LpSpMyfriendsViewLocationShareConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.minus;
      AppCompatImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.notch;
      CardView notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.plus;
      AppCompatImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a CoordinatorLayout fails
      // with ClassCastException instead of the missing-view error.
      CoordinatorLayout shareBottomSheetLayoutCoordinator = (CoordinatorLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LpSpMyfriendsViewLocationShareConfigBinding((CoordinatorLayout) rootView,
          bottomSheet, cancelBtn, content, label, minus, notch, okBtn, plus,
          shareBottomSheetLayoutCoordinator, title);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

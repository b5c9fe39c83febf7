/*
 * Binds the eight views of the detail_activity_block_ski layout: a card holding a title, a score
 * message and a nested ConstraintLayout with a mask image, two plain views and a Guideline. The
 * inflate overloads inflate that layout and pass the root to bind, or a caller can run bind on a
 * view already inflated from it. bind finds each child in a fixed order and throws on the first
 * one missing, so a binding it returns has all eight fields set.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class DetailActivityBlockSkiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView scoreMessage;

  /**
   * Typed as a plain View, like skiTop, so any view class can sit under this ID.
   */
  @NonNull
  public final View skiBottom;

  /**
   * A ConstraintLayout Guideline is an invisible helper; other views in the same ConstraintLayout
   * can be constrained to it, so moving it shifts them.
   */
  @NonNull
  public final Guideline skiFillGuideline;

  /**
   * A second ConstraintLayout nested inside the root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout skiLayout;

  @NonNull
  public final ImageView skiMask;

  @NonNull
  public final View skiTop;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances exist only once bind has found every view.
   */
  private DetailActivityBlockSkiBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull TextView scoreMessage, @NonNull View skiBottom, @NonNull Guideline skiFillGuideline,
      @NonNull ConstraintLayout skiLayout, @NonNull ImageView skiMask, @NonNull View skiTop,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.scoreMessage = scoreMessage;
    this.skiBottom = skiBottom;
    this.skiFillGuideline = skiFillGuideline;
    this.skiLayout = skiLayout;
    this.skiMask = skiMask;
    this.skiTop = skiTop;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityBlockSkiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout params to the inflater, so this returns the layout root; when
   * attachToParent is true, the parent must be non-null for addView.
   */
  @NonNull
  public static DetailActivityBlockSkiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_activity_block_ski, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityBlockSkiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is written before each search, a break leaves it naming the missing view: if card
    // and score_message exist but ski_bottom does not, id holds R.id.ski_bottom and the five later
    // lookups never run.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.score_message;
      TextView scoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (scoreMessage == null) {
        break missingId;
      }

      id = R.id.ski_bottom;
      View skiBottom = ViewBindings.findChildViewById(rootView, id);
      if (skiBottom == null) {
        break missingId;
      }

      id = R.id.ski_fill_guideline;
      Guideline skiFillGuideline = ViewBindings.findChildViewById(rootView, id);
      if (skiFillGuideline == null) {
        break missingId;
      }

      id = R.id.ski_layout;
      ConstraintLayout skiLayout = ViewBindings.findChildViewById(rootView, id);
      if (skiLayout == null) {
        break missingId;
      }

      id = R.id.ski_mask;
      ImageView skiMask = ViewBindings.findChildViewById(rootView, id);
      if (skiMask == null) {
        break missingId;
      }

      id = R.id.ski_top;
      View skiTop = ViewBindings.findChildViewById(rootView, id);
      if (skiTop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DetailActivityBlockSkiBinding((ConstraintLayout) rootView, card, scoreMessage,
          skiBottom, skiFillGuideline, skiLayout, skiMask, skiTop, title);
    }
    // Turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

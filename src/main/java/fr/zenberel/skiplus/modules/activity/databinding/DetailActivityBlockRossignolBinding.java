/*
 * Binds the four views of the detail_activity_block_rossignol layout: a card, a logo image, a
 * details button and a title. The inflate overloads inflate that layout and pass its root to bind,
 * which finds each child in turn and throws on the first one missing; only then does the private
 * constructor store them.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class DetailActivityBlockRossignolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button showDetailsBtn;

  @NonNull
  public final TextView title;

  private DetailActivityBlockRossignolBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView card, @NonNull ImageView logo, @NonNull Button showDetailsBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.logo = logo;
    this.showDetailsBtn = showDetailsBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityBlockRossignolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the call returns the layout root and the parent only
   * supplies layout params; addView attaches it afterward when asked, which needs a non-null
   * parent.
   */
  @NonNull
  public static DetailActivityBlockRossignolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_activity_block_rossignol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityBlockRossignolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when logo is missing after card was found, id stays at
    // R.id.logo and the lookups for the button and title are skipped.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.show_details_btn;
      Button showDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other type throws ClassCastException here.
      return new DetailActivityBlockRossignolBinding((ConstraintLayout) rootView, card, logo,
          showDetailsBtn, title);
    }
    // Reports the missing view by its full resource name instead of the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

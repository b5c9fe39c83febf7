/*
 * Binds one list row of the lp_sp_rossignol_ski_item layout: a CardView root holding model and
 * name text views. inflate creates the row, and bind finds the two texts by id, returning the
 * binding or throwing with the first absent id's resource name.
 */
package fr.zenberel.skiplus.modules.rossignol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.rossignol.R;

public final class LpSpRossignolSkiItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView model;

  @NonNull
  public final TextView name;

  private LpSpRossignolSkiItemBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull TextView model, @NonNull TextView name) {
    this.rootView = rootView;
    this.card = card;
    this.model = model;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LpSpRossignolSkiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lp_sp_rossignol_ski_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpSpRossignolSkiItemBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so on a break it names the text view that was not found.
    int id;
    missingId: {
      // The card is the root view itself, not a child, so no lookup is made for it. card and
      // getRoot() are the same object, and a root that is not a CardView throws
      // ClassCastException.
      CardView card = (CardView) rootView;

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new LpSpRossignolSkiItemBinding((CardView) rootView, card, model, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

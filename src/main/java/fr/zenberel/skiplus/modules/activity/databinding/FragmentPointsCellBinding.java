/*
 * Binds one cell of the points list, a LinearLayout root with title and points text views for
 * date, drop and badges, a nested RecyclerView for badges, and unblocked-badges views. inflate
 * inflates the cell layout and passes the root to bind. bind finds all thirteen required children
 * by id in a fixed order and builds a binding whose fields are final. A missing id makes bind
 * throw a NullPointerException naming the first one missing, so a cell binding always has every
 * view.
 */
package fr.zenberel.skiplus.modules.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.activity.R;

public final class FragmentPointsCellBinding implements ViewBinding {
  /**
   * The cell root is a LinearLayout, and bind casts rootView to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout badges;

  @NonNull
  public final TextView badgesPoints;

  @NonNull
  public final RecyclerView badgesRecyclerView;

  @NonNull
  public final TextView badgesTitle;

  @NonNull
  public final RelativeLayout date;

  @NonNull
  public final TextView datePoints;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final RelativeLayout drop;

  @NonNull
  public final TextView dropPoints;

  /**
   * Typed as plain View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View dropSeparator;

  @NonNull
  public final TextView dropTitle;

  @NonNull
  public final LinearLayout unblockedBadges;

  @NonNull
  public final TextView unblockedBadgesTitle;

  private FragmentPointsCellBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout badges, @NonNull TextView badgesPoints,
      @NonNull RecyclerView badgesRecyclerView, @NonNull TextView badgesTitle,
      @NonNull RelativeLayout date, @NonNull TextView datePoints, @NonNull TextView dateTitle,
      @NonNull RelativeLayout drop, @NonNull TextView dropPoints, @NonNull View dropSeparator,
      @NonNull TextView dropTitle, @NonNull LinearLayout unblockedBadges,
      @NonNull TextView unblockedBadgesTitle) {
    this.rootView = rootView;
    this.badges = badges;
    this.badgesPoints = badgesPoints;
    this.badgesRecyclerView = badgesRecyclerView;
    this.badgesTitle = badgesTitle;
    this.date = date;
    this.datePoints = datePoints;
    this.dateTitle = dateTitle;
    this.drop = drop;
    this.dropPoints = dropPoints;
    this.dropSeparator = dropSeparator;
    this.dropTitle = dropTitle;
    this.unblockedBadges = unblockedBadges;
    this.unblockedBadgesTitle = unblockedBadgesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For a RecyclerView item, passing the list as parent with attachToParent false gives the cell
   * matching layout params while leaving the adding to the RecyclerView; attachToParent true needs
   * a non-null parent.
   */
  @NonNull
  public static FragmentPointsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the cell root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_points_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in field order from badges to unblockedBadgesTitle, and id holds the current
   * one, so a break reports exactly the first missing view.
   */
  @NonNull
  public static FragmentPointsCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.badges;
      RelativeLayout badges = ViewBindings.findChildViewById(rootView, id);
      if (badges == null) {
        break missingId;
      }

      id = R.id.badgesPoints;
      TextView badgesPoints = ViewBindings.findChildViewById(rootView, id);
      if (badgesPoints == null) {
        break missingId;
      }

      id = R.id.badgesRecyclerView;
      RecyclerView badgesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (badgesRecyclerView == null) {
        break missingId;
      }

      id = R.id.badgesTitle;
      TextView badgesTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgesTitle == null) {
        break missingId;
      }

      id = R.id.date;
      RelativeLayout date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.datePoints;
      TextView datePoints = ViewBindings.findChildViewById(rootView, id);
      if (datePoints == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.drop;
      RelativeLayout drop = ViewBindings.findChildViewById(rootView, id);
      if (drop == null) {
        break missingId;
      }

      id = R.id.dropPoints;
      TextView dropPoints = ViewBindings.findChildViewById(rootView, id);
      if (dropPoints == null) {
        break missingId;
      }

      id = R.id.dropSeparator;
      View dropSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dropSeparator == null) {
        break missingId;
      }

      id = R.id.dropTitle;
      TextView dropTitle = ViewBindings.findChildViewById(rootView, id);
      if (dropTitle == null) {
        break missingId;
      }

      id = R.id.unblockedBadges;
      LinearLayout unblockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (unblockedBadges == null) {
        break missingId;
      }

      id = R.id.unblockedBadgesTitle;
      TextView unblockedBadgesTitle = ViewBindings.findChildViewById(rootView, id);
      if (unblockedBadgesTitle == null) {
        break missingId;
      }

      // The cell root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentPointsCellBinding((LinearLayout) rootView, badges, badgesPoints,
          badgesRecyclerView, badgesTitle, date, datePoints, dateTitle, drop, dropPoints,
          dropSeparator, dropTitle, unblockedBadges, unblockedBadgesTitle);
    }
    // For example, if badges, badgesPoints and badgesRecyclerView are found but badgesTitle is
    // not, the throw names badgesTitle, and the remaining nine ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated gps_data_view layout, a TableLayout whose cells show altitude, denivele,
 * distance, max altitude, max speed and nbDown readings. Most metrics come as a label, a value and
 * a unit TextView; nbDown has only a label and a value, and max speed also has its RelativeLayout
 * cell exposed. inflate creates the tree detached, optionally attaches it, and passes the root to
 * bind. bind performs twenty-four id lookups plus one cast, then either returns a binding with all
 * twenty-five public views set or throws for the first missing id.
 */
package fr.zenberel.skiplus.modules.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.tracking.R;

public final class GpsDataViewBinding implements ViewBinding {
  /**
   * The same TableLayout object later stored in dataView; this private copy is what getRoot hands
   * out.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView altitudeLabelTextView;

  @NonNull
  public final TextView altitudeTextView;

  @NonNull
  public final TextView altitudeUnitTextView;

  /**
   * Not a child view: bind fills it with the root view itself, so this field and getRoot always
   * refer to the same object.
   */
  @NonNull
  public final TableLayout dataView;

  @NonNull
  public final TextView deniveleLabelTextView;

  @NonNull
  public final TextView deniveleTextView;

  @NonNull
  public final TextView deniveleUnitTextView;

  @NonNull
  public final TextView distanceLabelTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceUnitTextView;

  /**
   * Six ImageViews, imageView10 to imageView15, are held by their bare ids; nothing in this class
   * ties them to a particular metric.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView maxAltitudeLabelTextView;

  @NonNull
  public final TextView maxAltitudeTextView;

  @NonNull
  public final TextView maxAltitudeUnitTextView;

  /**
   * A container rather than a text view. It is found by id like the others, so the view with that
   * id must be a RelativeLayout, or the assignment of findChildViewById's generic result fails
   * with ClassCastException.
   */
  @NonNull
  public final RelativeLayout maxSpeedCell;

  @NonNull
  public final TextView maxSpeedLabelTextView;

  @NonNull
  public final TextView maxSpeedTextView;

  @NonNull
  public final TextView maxSpeedUnitTextView;

  @NonNull
  public final TextView nbDownLabelTextView;

  @NonNull
  public final TextView nbDownTextView;

  /**
   * Twenty-six parameters are matched only by position, including seventeen TextViews and six
   * ImageViews. Swapping any two of the same type in bind's call still compiles and silently
   * misroutes readings, so keep that call's order identical to this list.
   */
  private GpsDataViewBinding(@NonNull TableLayout rootView,
      @NonNull TextView altitudeLabelTextView, @NonNull TextView altitudeTextView,
      @NonNull TextView altitudeUnitTextView, @NonNull TableLayout dataView,
      @NonNull TextView deniveleLabelTextView, @NonNull TextView deniveleTextView,
      @NonNull TextView deniveleUnitTextView, @NonNull TextView distanceLabelTextView,
      @NonNull TextView distanceTextView, @NonNull TextView distanceUnitTextView,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14, @NonNull ImageView imageView15,
      @NonNull TextView maxAltitudeLabelTextView, @NonNull TextView maxAltitudeTextView,
      @NonNull TextView maxAltitudeUnitTextView, @NonNull RelativeLayout maxSpeedCell,
      @NonNull TextView maxSpeedLabelTextView, @NonNull TextView maxSpeedTextView,
      @NonNull TextView maxSpeedUnitTextView, @NonNull TextView nbDownLabelTextView,
      @NonNull TextView nbDownTextView) {
    this.rootView = rootView;
    this.altitudeLabelTextView = altitudeLabelTextView;
    this.altitudeTextView = altitudeTextView;
    this.altitudeUnitTextView = altitudeUnitTextView;
    this.dataView = dataView;
    this.deniveleLabelTextView = deniveleLabelTextView;
    this.deniveleTextView = deniveleTextView;
    this.deniveleUnitTextView = deniveleUnitTextView;
    this.distanceLabelTextView = distanceLabelTextView;
    this.distanceTextView = distanceTextView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.maxAltitudeLabelTextView = maxAltitudeLabelTextView;
    this.maxAltitudeTextView = maxAltitudeTextView;
    this.maxAltitudeUnitTextView = maxAltitudeUnitTextView;
    this.maxSpeedCell = maxSpeedCell;
    this.maxSpeedLabelTextView = maxSpeedLabelTextView;
    this.maxSpeedTextView = maxSpeedTextView;
    this.maxSpeedUnitTextView = maxSpeedUnitTextView;
    this.nbDownLabelTextView = nbDownLabelTextView;
    this.nbDownTextView = nbDownTextView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the tree is not attached, and its root gets no layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted, so the inflater returns the
    // TableLayout itself. addView then attaches it, while bind still receives the root rather than
    // the parent.
    View root = inflater.inflate(R.layout.gps_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsDataViewBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block with its id set.
    int id;
    // Lookups follow field declaration order, and only the earliest missing view is reported. For
    // example, with imageView12 and nbDownTextView both absent, the message names imageView12.
    missingId: {
      id = R.id.altitudeLabelTextView;
      TextView altitudeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (altitudeLabelTextView == null) {
        break missingId;
      }

      id = R.id.altitudeTextView;
      TextView altitudeTextView = ViewBindings.findChildViewById(rootView, id);
      if (altitudeTextView == null) {
        break missingId;
      }

      id = R.id.altitudeUnitTextView;
      TextView altitudeUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (altitudeUnitTextView == null) {
        break missingId;
      }

      // dataView needs no lookup because it is the root. If one of the three altitude views is
      // missing, the missing-id error wins; otherwise a non-TableLayout root fails here with
      // ClassCastException before the remaining ids are checked.
      TableLayout dataView = (TableLayout) rootView;

      id = R.id.deniveleLabelTextView;
      TextView deniveleLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (deniveleLabelTextView == null) {
        break missingId;
      }

      id = R.id.deniveleTextView;
      TextView deniveleTextView = ViewBindings.findChildViewById(rootView, id);
      if (deniveleTextView == null) {
        break missingId;
      }

      id = R.id.deniveleUnitTextView;
      TextView deniveleUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (deniveleUnitTextView == null) {
        break missingId;
      }

      id = R.id.distanceLabelTextView;
      TextView distanceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabelTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceUnitTextView;
      TextView distanceUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitTextView == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.maxAltitudeLabelTextView;
      TextView maxAltitudeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxAltitudeLabelTextView == null) {
        break missingId;
      }

      id = R.id.maxAltitudeTextView;
      TextView maxAltitudeTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxAltitudeTextView == null) {
        break missingId;
      }

      id = R.id.maxAltitudeUnitTextView;
      TextView maxAltitudeUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxAltitudeUnitTextView == null) {
        break missingId;
      }

      id = R.id.maxSpeedCell;
      RelativeLayout maxSpeedCell = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedCell == null) {
        break missingId;
      }

      id = R.id.maxSpeedLabelTextView;
      TextView maxSpeedLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabelTextView == null) {
        break missingId;
      }

      id = R.id.maxSpeedTextView;
      TextView maxSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTextView == null) {
        break missingId;
      }

      id = R.id.maxSpeedUnitTextView;
      TextView maxSpeedUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedUnitTextView == null) {
        break missingId;
      }

      // nbDown has no unit view, so the sequence ends with its label and value only.
      id = R.id.nbDownLabelTextView;
      TextView nbDownLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (nbDownLabelTextView == null) {
        break missingId;
      }

      id = R.id.nbDownTextView;
      TextView nbDownTextView = ViewBindings.findChildViewById(rootView, id);
      if (nbDownTextView == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The root is cast again for the
      // rootView parameter, giving the same object as dataView.
      return new GpsDataViewBinding((TableLayout) rootView, altitudeLabelTextView, altitudeTextView,
          altitudeUnitTextView, dataView, deniveleLabelTextView, deniveleTextView,
          deniveleUnitTextView, distanceLabelTextView, distanceTextView, distanceUnitTextView,
          imageView10, imageView11, imageView12, imageView13, imageView14, imageView15,
          maxAltitudeLabelTextView, maxAltitudeTextView, maxAltitudeUnitTextView, maxSpeedCell,
          maxSpeedLabelTextView, maxSpeedTextView, maxSpeedUnitTextView, nbDownLabelTextView,
          nbDownTextView);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so code
    // that handles failures from bind has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

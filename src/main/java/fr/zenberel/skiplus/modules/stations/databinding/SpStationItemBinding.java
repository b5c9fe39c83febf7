/*
 * Binds the sp_station_item layout, a RelativeLayout root with two text views and one image, so
 * callers hold those children as fields. Both inflate overloads end in bind. bind checks distance,
 * name and stationImage in that order and throws, naming the first one missing.
 */
package fr.zenberel.skiplus.modules.stations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.stations.R;

public final class SpStationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView stationImage;

  /**
   * Private: instances come only from bind, after all three lookups have succeeded.
   */
  private SpStationItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView distance,
      @NonNull TextView name, @NonNull ImageView stationImage) {
    this.rootView = rootView;
    this.distance = distance;
    this.name = name;
    this.stationImage = stationImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent and
    // still returns the RelativeLayout for bind; with attachToParent true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.sp_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpStationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On break, id holds the last id tried; with name missing, distance was found first and the
    // message ends in id/name.
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.stationImage;
      ImageView stationImage = ViewBindings.findChildViewById(rootView, id);
      if (stationImage == null) {
        break missingId;
      }

      return new SpStationItemBinding((RelativeLayout) rootView, distance, name, stationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

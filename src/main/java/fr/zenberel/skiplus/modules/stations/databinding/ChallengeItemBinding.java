/*
 * Holds typed references to the views of the challenge_item layout: a RelativeLayout root plus two
 * images, two text views, a LinearLayout and a progress bar. Callers either inflate the layout
 * through inflate, which always ends in bind, or pass an existing root to bind directly. bind
 * looks up each child by id and fails on the first one that is absent.
 */
package fr.zenberel.skiplus.modules.stations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.stations.R;

public final class ChallengeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final LinearLayout fake;

  @NonNull
  public final ImageView frontImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to get an instance, and by then every lookup has succeeded
   * and each field is non-null.
   */
  private ChallengeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull TextView counterTextView, @NonNull LinearLayout fake, @NonNull ImageView frontImage,
      @NonNull ProgressBar progressBar, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.counterTextView = counterTextView;
    this.fake = fake;
    this.frontImage = frontImage;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params for
    // the root while still returning the inflated view itself, which bind needs; passing true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.challenge_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here, so callers that attach must pass a
      // real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the first
    // missing view; for example, if frontImage is absent, the three earlier lookups succeed and
    // the message ends in id/frontImage.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.fake;
      LinearLayout fake = ViewBindings.findChildViewById(rootView, id);
      if (fake == null) {
        break missingId;
      }

      id = R.id.frontImage;
      ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ChallengeItemBinding((RelativeLayout) rootView, backgroundImage, counterTextView,
          fake, frontImage, progressBar, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps a FrameLayout-rooted layout and exposes seven children: a TileView, a download
 * label, a download progress bar, a download button, the downloading and empty LinearLayouts, and
 * a warning ImageView. Either inflate overload hands the root to bind. bind resolves all seven in
 * a fixed order and throws on the first absent one. The private constructor is reached only from
 * there, so every public field of a returned binding is non-null.
 */
package fr.zenberel.components.runwaymap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.components.runwaymap.R;
import fr.zenberel.components.runwaymap.ui.TileView;

/**
 * A view binding class for the layout file.
 */
@SuppressWarnings("CanBeFinal")
public final class LpRunwayViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView downloadLabel;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final Button downloadSdLevelButton;

  @NonNull
  public final LinearLayout downloading;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TileView tileView;

  @NonNull
  public final ImageView warningIcon;

  /**
   * Takes views already found by bind; keeping them as final fields lets callers reach them
   * without further lookups.
   */
  private LpRunwayViewBinding(@NonNull FrameLayout rootView, @NonNull TextView downloadLabel,
      @NonNull ProgressBar downloadProgressBar, @NonNull Button downloadSdLevelButton,
      @NonNull LinearLayout downloading, @NonNull LinearLayout empty,
      @NonNull TileView tileView, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.downloadLabel = downloadLabel;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadSdLevelButton = downloadSdLevelButton;
    this.downloading = downloading;
    this.empty = empty;
    this.tileView = tileView;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpRunwayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpRunwayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is joined below, and a true attachToParent with a
    // null parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.lp_runway_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpRunwayViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookup runs download_label, download_progress_bar, download_sd_level_button, downloading,
    // empty, tileView, warning_icon. For example, with tileView and warning_icon both gone, the
    // break happens at tileView, the sixth lookup, and only that id is reported.
    missingId: {
      id = R.id.download_label;
      TextView downloadLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadLabel == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.download_sd_level_button;
      Button downloadSdLevelButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadSdLevelButton == null) {
        break missingId;
      }

      id = R.id.downloading;
      LinearLayout downloading = ViewBindings.findChildViewById(rootView, id);
      if (downloading == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.tileView;
      // findChildViewById is generic, so the TileView type comes from this assignment; a view with
      // this id but of another class surfaces as a ClassCastException.
      TileView tileView = ViewBindings.findChildViewById(rootView, id);
      if (tileView == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new LpRunwayViewBinding((FrameLayout) rootView, downloadLabel, downloadProgressBar,
          downloadSdLevelButton, downloading, empty, tileView, warningIcon);
    }
    // The id still holds the lookup that broke out, so the message names exactly that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

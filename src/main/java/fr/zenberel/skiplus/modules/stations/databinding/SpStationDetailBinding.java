/*
 * Wraps the sp_station_detail layout, whose root is a ScrollView, and exposes 27 of its
 * descendants as final typed fields: a RecyclerView, a RelativeLayout, four LinearLayouts, four
 * ImageViews and seventeen TextViews. Both inflate overloads route into bind. bind resolves every
 * id in turn and either builds the binding or throws, naming the first id it could not find.
 * Because each field is resolved once at bind time, callers read the fields directly instead of
 * repeating view lookups.
 */
package fr.zenberel.skiplus.modules.stations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.skiplus.modules.stations.R;

public final class SpStationDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ScrollView, so the layout's top element
   * must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Only a reference; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView challengeList;

  /**
   * Each public field below is assigned once in the constructor and is never null, since bind
   * refuses to construct the binding when any lookup fails.
   */
  @NonNull
  public final RelativeLayout downloadApplicationLayout;

  @NonNull
  public final TextView freshSnowDateTextView;

  @NonNull
  public final TextView freshSnowHeightTextView;

  @NonNull
  public final ImageView heightImageView;

  @NonNull
  public final TextView heightSnowHeightTextView;

  @NonNull
  public final TextView heightTempTextView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView lowImageView;

  @NonNull
  public final TextView lowSnowHeightTextView;

  @NonNull
  public final TextView lowTempTextView;

  @NonNull
  public final LinearLayout seasonChallengeLayout;

  @NonNull
  public final TextView seasonChallengeTitle;

  @NonNull
  public final TextView skiLiftTextView;

  @NonNull
  public final ImageView stationImage;

  /**
   * The numbered text views are looked up like any other field: bind requires each one, so
   * deleting one from the layout makes bind throw even if no caller reads that field.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView trackTextView;

  @NonNull
  public final LinearLayout weatherSnowLayout;

  @NonNull
  public final LinearLayout weatherTempLayout;

  /**
   * Parameters follow the same order as the lookups in bind. Since seventeen of them are TextView,
   * swapping two arguments would still compile but would assign the wrong views to the fields.
   */
  private SpStationDetailBinding(@NonNull ScrollView rootView, @NonNull RecyclerView challengeList,
      @NonNull RelativeLayout downloadApplicationLayout, @NonNull TextView freshSnowDateTextView,
      @NonNull TextView freshSnowHeightTextView, @NonNull ImageView heightImageView,
      @NonNull TextView heightSnowHeightTextView, @NonNull TextView heightTempTextView,
      @NonNull ImageView imageView11, @NonNull LinearLayout infoLayout,
      @NonNull ImageView lowImageView, @NonNull TextView lowSnowHeightTextView,
      @NonNull TextView lowTempTextView, @NonNull LinearLayout seasonChallengeLayout,
      @NonNull TextView seasonChallengeTitle, @NonNull TextView skiLiftTextView,
      @NonNull ImageView stationImage, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView trackTextView, @NonNull LinearLayout weatherSnowLayout,
      @NonNull LinearLayout weatherTempLayout) {
    this.rootView = rootView;
    this.challengeList = challengeList;
    this.downloadApplicationLayout = downloadApplicationLayout;
    this.freshSnowDateTextView = freshSnowDateTextView;
    this.freshSnowHeightTextView = freshSnowHeightTextView;
    this.heightImageView = heightImageView;
    this.heightSnowHeightTextView = heightSnowHeightTextView;
    this.heightTempTextView = heightTempTextView;
    this.imageView11 = imageView11;
    this.infoLayout = infoLayout;
    this.lowImageView = lowImageView;
    this.lowSnowHeightTextView = lowSnowHeightTextView;
    this.lowTempTextView = lowTempTextView;
    this.seasonChallengeLayout = seasonChallengeLayout;
    this.seasonChallengeTitle = seasonChallengeTitle;
    this.skiLiftTextView = skiLiftTextView;
    this.stationImage = stationImage;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.trackTextView = trackTextView;
    this.weatherSnowLayout = weatherSnowLayout;
    this.weatherTempLayout = weatherTempLayout;
  }

  /**
   * Returns the ScrollView that was passed to bind; this is the view to attach to a parent.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpStationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_width and layout_height are not turned into layout params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpStationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false: the parent supplies layout params for the root, while
    // the return value stays the inflated ScrollView rather than the parent, which is what bind
    // must receive.
    View root = inflater.inflate(R.layout.sp_station_detail, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but with attachToParent true a null parent throws
      // here, so attaching requires a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpStationDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes id before searching, so on break id still names the view that was not
    // found. Lookups stop at the first failure, so if both textView4 and weatherTempLayout are
    // absent, only textView4 is reported.
    missingId: {
      id = R.id.challengeList;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when the id is absent or the root is not a ViewGroup.
      RecyclerView challengeList = ViewBindings.findChildViewById(rootView, id);
      if (challengeList == null) {
        break missingId;
      }

      id = R.id.downloadApplicationLayout;
      RelativeLayout downloadApplicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadApplicationLayout == null) {
        break missingId;
      }

      id = R.id.freshSnowDateTextView;
      TextView freshSnowDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (freshSnowDateTextView == null) {
        break missingId;
      }

      id = R.id.freshSnowHeightTextView;
      TextView freshSnowHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (freshSnowHeightTextView == null) {
        break missingId;
      }

      id = R.id.heightImageView;
      ImageView heightImageView = ViewBindings.findChildViewById(rootView, id);
      if (heightImageView == null) {
        break missingId;
      }

      id = R.id.heightSnowHeightTextView;
      TextView heightSnowHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (heightSnowHeightTextView == null) {
        break missingId;
      }

      id = R.id.heightTempTextView;
      TextView heightTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (heightTempTextView == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.lowImageView;
      ImageView lowImageView = ViewBindings.findChildViewById(rootView, id);
      if (lowImageView == null) {
        break missingId;
      }

      id = R.id.lowSnowHeightTextView;
      TextView lowSnowHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowSnowHeightTextView == null) {
        break missingId;
      }

      id = R.id.lowTempTextView;
      TextView lowTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowTempTextView == null) {
        break missingId;
      }

      id = R.id.seasonChallengeLayout;
      LinearLayout seasonChallengeLayout = ViewBindings.findChildViewById(rootView, id);
      if (seasonChallengeLayout == null) {
        break missingId;
      }

      id = R.id.seasonChallengeTitle;
      TextView seasonChallengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonChallengeTitle == null) {
        break missingId;
      }

      id = R.id.skiLiftTextView;
      TextView skiLiftTextView = ViewBindings.findChildViewById(rootView, id);
      if (skiLiftTextView == null) {
        break missingId;
      }

      id = R.id.stationImage;
      ImageView stationImage = ViewBindings.findChildViewById(rootView, id);
      if (stationImage == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.trackTextView;
      TextView trackTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackTextView == null) {
        break missingId;
      }

      id = R.id.weatherSnowLayout;
      LinearLayout weatherSnowLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherSnowLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 27 children were found.
      id = R.id.weatherTempLayout;
      LinearLayout weatherTempLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherTempLayout == null) {
        break missingId;
      }

      // The ScrollView cast is the only type check on the root; a layout whose root is another
      // view type fails here with ClassCastException rather than with the missing-id message.
      return new SpStationDetailBinding((ScrollView) rootView, challengeList,
          downloadApplicationLayout, freshSnowDateTextView, freshSnowHeightTextView, heightImageView,
          heightSnowHeightTextView, heightTempTextView, imageView11, infoLayout, lowImageView,
          lowSnowHeightTextView, lowTempTextView, seasonChallengeLayout, seasonChallengeTitle,
          skiLiftTextView, stationImage, textView10, textView11, textView4, textView5, textView6,
          textView7, textView8, textView9, trackTextView, weatherSnowLayout, weatherTempLayout);
    }
    // getResourceName turns the numeric id into its package-qualified name, a string ending in
    // something like id/infoLayout, so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

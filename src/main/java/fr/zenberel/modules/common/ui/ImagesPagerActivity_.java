/*
 * Fills ImagesPagerActivity's extra fields from the starting intent, and offers a builder that
 * writes the same extras and starts the activity. Extras are read before super.onCreate, so the
 * parent's onCreate already sees urls, clickedPosition and menuShareIsPresent. They are read again
 * whenever setIntent replaces the intent. Reader and builder share the key constants, which keeps
 * both sides in step.
 */
package fr.zenberel.modules.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import java.util.ArrayList;

/**
 * Subclass of ImagesPagerActivity that reads the intent extras ("urls", "clickedPosition",
 * "menuShareIsPresent"); intent(context) builds the intent that starts it.
 */
public final class ImagesPagerActivity_
  extends ImagesPagerActivity
{

  public final static String URLS_EXTRA = "urls";
  public final static String CLICKED_POSITION_EXTRA = "clickedPosition";
  public final static String MENU_SHARE_IS_PRESENT_EXTRA = "menuShareIsPresent";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    injectExtras_();
    super.onCreate(savedInstanceState);
  }

  @SuppressWarnings("unchecked")
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    // An intent without extras leaves all three fields at their defaults: a null list, position 0
    // and no share menu. Each key is read only when it is present, so a missing key keeps the
    // field's current value.
    if (extras_!= null) {
      if (extras_.containsKey(URLS_EXTRA)) {
        // getSerializable returns the list untyped, hence the unchecked cast suppressed above.
        this.urls = ((ArrayList<String>) extras_.getSerializable(URLS_EXTRA));
      }
      if (extras_.containsKey(CLICKED_POSITION_EXTRA)) {
        this.clickedPosition = extras_.getInt(CLICKED_POSITION_EXTRA);
      }
      if (extras_.containsKey(MENU_SHARE_IS_PRESENT_EXTRA)) {
        this.menuShareIsPresent = extras_.getBoolean(MENU_SHARE_IS_PRESENT_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so a new intent updates the fields; the pager built in onCreate is not
    // rebuilt here.
    injectExtras_();
  }

  public static ImagesPagerActivity_.IntentBuilder_ intent(Context context) {
    return new ImagesPagerActivity_.IntentBuilder_(context);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<ImagesPagerActivity_.IntentBuilder_>
  {

    public IntentBuilder_(Context context) {
      super(context, ImagesPagerActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // An Activity context can receive the result. Any other context has no task to start in, so
      // the intent gets FLAG_ACTIVITY_NEW_TASK and is started without a result.
      if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public ImagesPagerActivity_.IntentBuilder_ urls(ArrayList<String> urls) {
      // Each setter writes under the key injectExtras_ reads and returns the builder for chaining.
      return super.extra(URLS_EXTRA, urls);
    }

    public ImagesPagerActivity_.IntentBuilder_ clickedPosition(int clickedPosition) {
      return super.extra(CLICKED_POSITION_EXTRA, clickedPosition);
    }

    public ImagesPagerActivity_.IntentBuilder_ menuShareIsPresent(boolean menuShareIsPresent) {
      return super.extra(MENU_SHARE_IS_PRESENT_EXTRA, menuShareIsPresent);
    }
  }
}

package fr.zenberel.skiplus.modules.trackingcore.core.services;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Subclass of TrackingService that the manifest declares and that callers start and stop. Build the
 * intent with intent(...): start() starts the service and stop() stops it.
 */
public final class TrackingService_
  extends TrackingService
{

  public static TrackingService_.IntentBuilder_ intent(Context context) {
    return new TrackingService_.IntentBuilder_(context);
  }

  public static class IntentBuilder_
      extends ServiceIntentBuilder<TrackingService_.IntentBuilder_>
  {

    public IntentBuilder_(Context context) {
      super(context, TrackingService_.class);
    }

  }

}

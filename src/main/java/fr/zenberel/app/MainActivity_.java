package fr.zenberel.app;

import android.content.Intent;
import android.os.Bundle;

import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * Subclass of MainActivity that reads the intent extras ("baseItem": a Serializable BaseItem).
 */
public final class MainActivity_
  extends MainActivity
{

  public final static String BASE_ITEM_EXTRA = "baseItem";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are injected before super.onCreate, which opens the item they give.
    injectExtras_();
    super.onCreate(savedInstanceState);
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(BASE_ITEM_EXTRA)) {
        baseItem = ((BaseItem) extras_.getSerializable(BASE_ITEM_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    injectExtras_();
  }
}

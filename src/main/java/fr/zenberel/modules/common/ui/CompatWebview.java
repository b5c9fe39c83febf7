package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the app's layouts.
 */
public class CompatWebview extends WebView {

    public CompatWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

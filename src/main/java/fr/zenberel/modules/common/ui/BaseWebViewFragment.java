package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashSet;
import java.util.Set;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseJavascriptInterface;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;

/**
 * A screen showing web pages: JavaScript on, each module's bridge (its factory's
 * getJavascriptInterface) handed to the page, the page's geolocation asked as the app's location
 * permission.
 */
public abstract class BaseWebViewFragment extends AbstractModuleFragment {

    protected WebView webView;

    private String geolocationOrigin;
    private GeolocationPermissions.Callback geolocationCallback;

    public long getSourceId() {
        return sourceId;
    }

    /** The web view of this screen; call it once the fragment is attached. */
    protected WebView buildWebView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                requestGeolocationPermissions(origin, callback);
            }
        });
        Set<BaseModuleFactory> factories = new LinkedHashSet<>();
        for (Source source : Config.getInstance().getSources()) {
            factories.add(source.getFactory());
        }
        for (BaseModuleFactory factory : factories) {
            BaseJavascriptInterface bridge = factory.getJavascriptInterface(this);
            if (bridge != null) {
                webView.addJavascriptInterface(bridge, bridge.getName());
            }
        }
        return webView;
    }

    /**
     * Tells the callback, on the main thread, whether the page may use the location: at once when
     * the permission is granted, else after the user's answer to the permission request.
     */
    public void requestGeolocationPermissions(String origin, GeolocationPermissions.Callback callback) {
        runOnUiThread(() -> {
            if (requestLocationPermission()) {
                callback.invoke(origin, true, false);
            } else {
                geolocationOrigin = origin;
                geolocationCallback = callback;
            }
        });
    }

    @Override
    protected void onRequestLocationPermissionResult(boolean granted) {
        if (geolocationCallback != null) {
            GeolocationPermissions.Callback callback = geolocationCallback;
            geolocationCallback = null;
            callback.invoke(geolocationOrigin, granted, false);
        }
    }

    /** Runs the script in the page, on the main thread (bridges answer from other threads). */
    public void evaluateJavascript(String script) {
        runOnUiThread(() -> {
            if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}

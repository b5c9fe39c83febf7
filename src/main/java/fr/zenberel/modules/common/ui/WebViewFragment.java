/*
 * Loads the url argument into a web view built by BaseWebViewFragment and hides the top bar when
 * alwaysHideActionBar is set. The back key walks back through the page history before the screen
 * itself is left.
 */
package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * A web page in the app (links of the Network items, the login's web pages), with the modules'
 * bridges.
 */
@EFragment
public class WebViewFragment extends BaseWebViewFragment {

    @FragmentArg
    protected String url;

    @FragmentArg
    protected boolean alwaysHideActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // buildWebView stores the view in webView, which the next two lines use.
        buildWebView(inflater.getContext());
        webView.loadUrl(url);
        return webView;
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setVisible(!alwaysHideActionBar);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the press was used to go back one page, and false when the history is
        // empty or the view has not been built.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}

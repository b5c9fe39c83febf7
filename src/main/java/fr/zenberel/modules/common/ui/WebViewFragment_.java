/*
 * Reads url, alwaysHideActionBar and an override title from the fragment arguments into
 * WebViewFragment's fields, and provides FragmentBuilder_ to store them under the same keys. The
 * override title goes into overrideTitle, which is inherited from a superclass. Its key,
 * "moduleTitleArg", does not follow the field's name, so callers who set it by hand must use
 * OVERRIDE_TITLE_ARG.
 */
package fr.zenberel.modules.common.ui;

import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Adds argument injection to WebViewFragment. Build it with builder() so the argument keys match.
 */
public final class WebViewFragment_
    extends WebViewFragment
{

    public final static String URL_ARG = "url";
    public final static String ALWAYS_HIDE_ACTION_BAR_ARG = "alwaysHideActionBar";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so the top bar setup already sees them.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    public static WebViewFragment_.FragmentBuilder_ builder() {
        return new WebViewFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field as it is: on a fresh fragment url and
        // overrideTitle stay null and alwaysHideActionBar stays false.
        if (args!= null) {
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
            if (args.containsKey(ALWAYS_HIDE_ACTION_BAR_ARG)) {
                alwaysHideActionBar = args.getBoolean(ALWAYS_HIDE_ACTION_BAR_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WebViewFragment_.FragmentBuilder_, WebViewFragment>
    {

        @Override
        public WebViewFragment build() {
            // Builds the subclass so the injection in onCreate runs; args is the builder's bundle,
            // filled by the setters below.
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WebViewFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

        public WebViewFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public WebViewFragment_.FragmentBuilder_ alwaysHideActionBar(boolean alwaysHideActionBar) {
            // Stored as a boolean to match getBoolean on the reading side; a value of another type
            // under this key would read as false.
            args.putBoolean(ALWAYS_HIDE_ACTION_BAR_ARG, alwaysHideActionBar);
            return this;
        }
    }
}

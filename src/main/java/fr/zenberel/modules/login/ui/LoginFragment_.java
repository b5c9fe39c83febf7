/*
 * Packs the login screen's inputs into a Bundle through a chained builder and unpacks them into
 * LoginFragment's fields when the fragment is created. Because the values travel as fragment
 * arguments, they come back when the system recreates the fragment. FragmentBuilder_ writes and
 * injectFragmentArguments_ reads through the same key constants, so renaming a key on one side
 * only leaves the field at its default.
 */
package fr.zenberel.modules.login.ui;

import android.os.Bundle;
import android.view.View;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.login.core.model.config.LoginConfiguration;

/**
 * Subclass of LoginFragment that reads the fragment arguments into fields before the fragment is
 * created, and calls afterViews once its view exists. Build it with builder() so the argument keys
 * match.
 */
public final class LoginFragment_
    extends LoginFragment
{

    /**
     * Keys shared by the builder and the reader; a key that is absent from the Bundle leaves its
     * LoginFragment field untouched.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String CONFIGURATION_ARG = "configuration";
    public final static String BASE_ITEM_TO_LAUNCH_ARG = "baseItemToLaunch";
    public final static String DISPLAY_INFORMATION_MESSAGE_ARG = "displayInformationMessage";
    public final static String IS_IN_SPLASH_SCREEN_ARG = "isInSplashScreen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so the top bar setup already sees them.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // afterViews runs after super.onViewCreated, so the view tree is complete when it looks up
        // its views.
        afterViews();
    }

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without any arguments nothing is set. Each key is tested on its own, so a builder that
        // set only configuration leaves the other fields at their defaults.
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
            if (args_.containsKey(CONFIGURATION_ARG)) {
                // These casts expect the types the builder stored; a different Serializable under
                // the same key would throw ClassCastException.
                configuration = (LoginConfiguration) args_.getSerializable(CONFIGURATION_ARG);
            }
            if (args_.containsKey(BASE_ITEM_TO_LAUNCH_ARG)) {
                baseItemToLaunch = (BaseItem) args_.getSerializable(BASE_ITEM_TO_LAUNCH_ARG);
            }
            if (args_.containsKey(DISPLAY_INFORMATION_MESSAGE_ARG)) {
                // These two values go through setters rather than direct field assignment.
                setDisplayInformationMessage(args_.getBoolean(DISPLAY_INFORMATION_MESSAGE_ARG));
            }
            if (args_.containsKey(IS_IN_SPLASH_SCREEN_ARG)) {
                setInSplashScreen(args_.getBoolean(IS_IN_SPLASH_SCREEN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {

        @Override
        public LoginFragment build() {
            // Building the subclass is what makes onCreate run the injection, even though callers
            // see a LoginFragment.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder so calls chain, as in
         * ModuleLoginFactory.getLoginFragment.
         */
        public LoginFragment_.FragmentBuilder_ configuration(LoginConfiguration configuration) {
            args.putSerializable(CONFIGURATION_ARG, configuration);
            return this;
        }

        public LoginFragment_.FragmentBuilder_ baseItemToLaunch(BaseItem baseItemToLaunch) {
            args.putSerializable(BASE_ITEM_TO_LAUNCH_ARG, baseItemToLaunch);
            return this;
        }

        public LoginFragment_.FragmentBuilder_ displayInformationMessage(boolean displayInformationMessage) {
            args.putBoolean(DISPLAY_INFORMATION_MESSAGE_ARG, displayInformationMessage);
            return this;
        }

        public LoginFragment_.FragmentBuilder_ isInSplashScreen(boolean isInSplashScreen) {
            args.putBoolean(IS_IN_SPLASH_SCREEN_ARG, isInSplashScreen);
            return this;
        }
    }
}

package fr.zenberel.modules.common.analytics;

import fr.zenberel.modules.common.utils.Logger;

/**
 * The app's usage events. No analytics service is configured for the app, so each event is
 * written to the log.
 */
public final class AnalyticsHelper {

    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

    private AnalyticsHelper() {
    }

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    public void loginSucceed() {
        Logger.info("analytics: login succeeded");
    }

    public void loginFailed(String errorCode) {
        Logger.info("analytics: login failed " + errorCode);
    }

    public void loginPassed() {
        Logger.info("analytics: login skipped");
    }

    public void loginForgetPassword() {
        Logger.info("analytics: login forgotten password");
    }
}

/*
 * Connects the ski-tracking module to the app's module system. It builds the module fragment and
 * the banner widget from a Source-based SkiPlusConfiguration, and turns tracking deep-link URIs
 * into TrackingDeepLink items. It routes those items and FriendsMap items to the module fragment,
 * or first to a login fragment when a login source reports the user is not connected. At
 * main-activity start it enables or disables background tracking, or returns a permission dialog.
 * initialize registers the factory on the default EventBus, so logout events reach onMessageEvent
 * only after it has run.
 */
package fr.zenberel.modules.skiplus;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.work.WorkManager;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseJavascriptInterface;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.modules.moduleLogin.LoginInterface;
import fr.zenberel.modules.common.ui.BaseWebViewFragment;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.skiplus.core.model.FriendsMap;
import fr.zenberel.modules.skiplus.core.model.TrackingDeepLink;
import fr.zenberel.modules.skiplus.ui.SkiPlusFragment_;
import fr.zenberel.skiplus.modules.activity.ui.widget.SkiPlusWidgetAdapter;
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager;
import fr.zenberel.skiplus.modules.backgroundtracking.ui.PermissionDialog;
import fr.zenberel.skiplus.modules.core.SkiPlusManager;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassManager;
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService_;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.api.builder.FragmentBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleSkiPlusFactory extends BaseModuleFactory {
    @Override
    public ModuleType getType() {
        return ModuleType.SKI_PLUS;
    }

    @Override
    protected FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source) {
        // Module mode is initialised each time a fragment builder is requested, before the
        // configuration and the builder are created.
        SkiPlusManager.initModuleMode(context);

        SkiPlusConfiguration configuration = new SkiPlusConfiguration(source);

        return SkiPlusFragment_.builder().configuration(configuration);
    }

    @Override
    protected BaseWidgetView buildDynamicWidgetView(WidgetHolder holder, ViewGroup parent) {
        SkiPlusConfiguration configuration = new SkiPlusConfiguration(holder.getSource());

        // Only BANNER mode yields a widget. Every other mode returns null, meaning no dynamic
        // widget.
        if (configuration.getMode().equals(SkiPlusConfiguration.Mode.BANNER)) {
            FlippingWidgetView widgetView = new FlippingWidgetView(parent, holder);

            return widgetView.setAdapter(new SkiPlusWidgetAdapter(parent.getContext(), widgetView, configuration, holder));
        }

        return null;
    }

    @Override
    public BaseJavascriptInterface getJavascriptInterface(BaseWebViewFragment fragment) {
        return new SkiPlusJavascriptInterface(fragment, getType());
    }

    @Override
    public BaseItem analyseDeeplink(Context context, Uri uri) {
        String uriString = uri.toString();
        // The eight digits after "date=" are split four, two and two into year, month and day.
        // find searches anywhere in the string, so any prefix and any text after the eight digits
        // are accepted. The values are not range-checked here.
        String patternString = "data/tracking\\?date=(\\d{4})(\\d{2})(\\d{2})";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(uriString);

        // groupCount is always three for this pattern, so find alone decides the branch. Any
        // exception while parsing or constructing the item is swallowed, and the method returns
        // null.
        if (matcher.find() && matcher.groupCount() == 3) {
            try {
                int year = Integer.parseInt(matcher.group(1));
                int month = Integer.parseInt(matcher.group(2));
                int day = Integer.parseInt(matcher.group(3));

                return new TrackingDeepLink(year, month, day);
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    @Override
    public Object startModule(Context context, BaseItem item, Action action) {
        // Login gate for both item types: it uses the first source whose factory implements
        // LoginInterface. If no such source exists, or the user is connected, the items fall
        // through to the module routing below.
        if ((item instanceof TrackingDeepLink) || (item instanceof FriendsMap)) {
            Source source = Config.getInstance().getFirstSourceWithInterface(LoginInterface.class);
            if (source != null && !((LoginInterface) source.getFactory()).isConnected()) {
                // The requested item is handed to the login fragment builder, and passArgs applies
                // the login source before that builder is returned in place of the module
                // fragment.
                FragmentBuilder loginFragmentBuilder = ((LoginInterface) source.getFactory()).getLoginFragment(context, source, item, true);
                passArgs(loginFragmentBuilder, source);
                return loginFragmentBuilder;
            }
        }

        if (item instanceof TrackingDeepLink) {
            TrackingDeepLink deepLink = (TrackingDeepLink) item;

            // Each branch uses the first SKI_PLUS source. When none exists, control falls through
            // to the base startModule.
            Source source = Config.getInstance().getFirstSourceForKey(ModuleType.SKI_PLUS);
            if (source != null) {
                SkiPlusConfiguration configuration = new SkiPlusConfiguration(source);

                return SkiPlusFragment_.builder().configuration(configuration).tracking(deepLink);
            }
        } else if (item instanceof FriendsMap) {
            FriendsMap friendsMap = (FriendsMap) item;

            Source source = Config.getInstance().getFirstSourceForKey(ModuleType.SKI_PLUS);
            if (source != null) {
                SkiPlusConfiguration configuration = new SkiPlusConfiguration(source);

                return SkiPlusFragment_.builder().configuration(configuration).friendsMap(friendsMap);
            }
        }

        return super.startModule(context, item, action);
    }

    @Override
    public void initialize(Context context) {
        // The check prevents a second registration, which EventBus rejects with an exception, so
        // initialize can be called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Object startModuleOnMainActivity(Context context, Source source) {
        BackgroundTrackingManager manager = BackgroundTrackingManager.getInstance();

        // Tracking is enabled only when both the client flag and the app-config flag are true. If
        // either is false, disableBackgroundTracking runs on that call.
        if (ClientConfig.getInstance().isBackgroundTrackingEnabled()
                && Config.getInstance().getAppConfig().isBackgroundTrackingEnabled()) {
            if (manager.isPermissionGranted(context)) {
                manager.enableBackgroundTracking(context);
            } else {
                // Without permission nothing is enabled, and the dialog instance is returned
                // instead of null.
                return PermissionDialog.newInstance();
            }
        } else {
            manager.disableBackgroundTracking(context);
        }

        return null;
    }

    /**
     * Delivered on the main thread. The ski pass instance is reset, all WorkManager work for the
     * context is cancelled (not only this module's), and the tracking service is stopped. After
     * that, background tracking is disabled with its data cleaned, and stored state is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginManager.UserLogoutEvent event) {
        Context context = event.getContext();
        SkiPassManager.resetSharedInstance(context);
        WorkManager.getInstance(context).cancelAllWork();
        TrackingService_.intent(context).stop();

        BackgroundTrackingManager.getInstance().disableBackgroundTrackingAndCleanData(context);

        ConfigHelper configHelper = ConfigHelper.getInstance(context);
        // The badge, challenge and station timestamps are reset to 0, alongside removal of the
        // current user and the tracking database data.
        configHelper.setTimestampForBadge(0);
        configHelper.setTimestampForChallenge(0);
        configHelper.setTimestampForStation(0);
        UserHelper.removeCurrentUser(context);
        TrackingDBHelper.getInstance(context).cleanTrackingData();

        // A failure while removing tracking files is only logged, so eraseTmpFiles below still
        // runs.
        try {
            TrackingFileHelper.removeAll(context);
        } catch (Exception e) {
            Logger.warn("TrackingFileHelper remove all", e);
        }

        new TrackingRestService(context).eraseTmpFiles();
    }
}

/*
 * Queries the Config singleton as loaded for the app. It looks up sources by module type, by id
 * and by the interface their factory implements, and it turns an item into what should show it.
 * The ids asserted (10, 11, 30) and the two mountain weather sources come from that loaded
 * configuration, while unknown ids and interfaces give null. getDataModelUi returns a fragment
 * builder for items shown in the app and an Intent for a link meant for the browser.
 */
package fr.zenberel.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.model.item.Module;
import fr.zenberel.modules.common.model.item.Network;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.modules.moduleLogin.LoginInterface;
import fr.zenberel.modules.common.ui.WebViewFragment_;
import fr.zenberel.modules.mountainweather.ui.fragment.MountainWeatherPagerFragment;

/** The app's configuration as the start loads it: finding sources, and what shows an item. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Config config = Config.getInstance();

    @Test
    public void sourcesAreFoundByTypeAndById() {
        // The first source of the type has id 10, and the type has two sources in all.
        assertEquals(10, config.getFirstSourceForKey(ModuleType.MOUNTAIN_WEATHER).getId());
        assertEquals(2, config.getSources(ModuleType.MOUNTAIN_WEATHER).size());
        assertNull(config.getSource(999));
    }

    @Test
    public void theLoginIsFoundByTheInterfaceOfItsFactory() {
        assertEquals(30, config.getFirstSourceWithInterface(LoginInterface.class).getId());
        // An interface that no factory implements gives null instead of an exception.
        assertNull(config.getFirstSourceWithInterface(Runnable.class));
    }

    @Test
    public void aModuleItemOpensTheScreenOfItsSourceOnly() {
        Object ui = config.getDataModelUi(context, new Module(11), null);
        // The builder is both built and asked for its arguments, so the test checks the fragment
        // class and the source id passed as sourceIdArg.
        assertTrue(((org.androidannotations.api.builder.FragmentBuilder<?, ?>) ui).build() instanceof MountainWeatherPagerFragment);
        assertEquals(11, ((org.androidannotations.api.builder.FragmentBuilder<?, ?>) ui).args().getLong("sourceIdArg"));
        assertNull(config.getDataModelUi(context, new Module(999), null));
    }

    @Test
    public void aLinkOpensInTheAppOrInTheBrowser() {
        // The Network's last argument picks the target: false keeps the link in a
        // WebViewFragment_, and true gives a VIEW intent with the same URL.
        Object inApp = config.getDataModelUi(context, new Network("Map", "https://backend.resort-platform.example/map", false), null);
        assertTrue(inApp instanceof WebViewFragment_.FragmentBuilder_);
        Object external = config.getDataModelUi(context, new Network(null, "https://backend.resort-platform.example/map", true), null);
        assertEquals(Intent.ACTION_VIEW, ((Intent) external).getAction());
        assertEquals("https://backend.resort-platform.example/map", ((Intent) external).getDataString());
    }
}

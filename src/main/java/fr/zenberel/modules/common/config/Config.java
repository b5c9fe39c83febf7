/*
 * Parses the app's JSON configuration from a raw resource into process-wide singletons: its own
 * id, time zone, app switches and sources, plus the fields of ClientConfig and
 * KioskConfigurationManager. Each source pairs a configured module with the factory registered for
 * its type, and lookups scan sources in file order. getDataModelUi asks those factories in turn
 * what shows an item, and showUi turns the answer into a dialog, fragment or activity depending on
 * the context. Until load runs, every getter gives its default.
 */
package fr.zenberel.modules.common.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.DateTimeZone;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.zenberel.modules.common.AbstractActivity;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.Network;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.ui.WebViewFragment_;

/**
 * The app's configuration: its Sources (one per configured module, each handled by the factory
 * registered for its type), the app settings and the client values of ClientConfig. Loaded once
 * by the Application, so workers and services read it without an activity.
 */
public class Config {

    /** App-wide switches of the configuration file's "app" node. */
    public static class AppConfig {
        private boolean backgroundTrackingEnabled;

        public boolean isBackgroundTrackingEnabled() {
            return backgroundTrackingEnabled;
        }
    }

    private static final Config INSTANCE = new Config();

    private long id;
    private DateTimeZone timezone = DateTimeZone.getDefault();
    private final AppConfig appConfig = new AppConfig();
    /**
     * Kept in the order of the file's "sources" array; every lookup below relies on that order.
     */
    private final List<Source> sources = new ArrayList<>();
    private final List<Long> bottomBar = new ArrayList<>();

    public static Config getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the configuration file (raw resource) and builds its Sources with the given factories;
     * a source whose type has no factory is left out.
     */
    @SuppressWarnings("unchecked")
    public void load(Context context, int rawResId, List<BaseModuleFactory> factories) throws IOException {
        // With two factories of the same type, the later one in the list wins.
        Map<ModuleType, BaseModuleFactory> factoryByType = new HashMap<>();
        for (BaseModuleFactory factory : factories) {
            factoryByType.put(factory.getType(), factory);
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonNode root;
        // The stream is closed even when parsing fails; a read or parse error leaves load by
        // IOException before any field changes.
        try (InputStream input = context.getResources().openRawResource(rawResId)) {
            root = mapper.readTree(input);
        }
        // path gives a missing node for an absent key, and asLong turns that into 0 instead of
        // throwing.
        id = root.path("id").asLong();
        if (root.hasNonNull("timezone")) {
            timezone = DateTimeZone.forID(root.get("timezone").asText());
        }
        appConfig.backgroundTrackingEnabled = root.path("app").path("backgroundTrackingEnabled").asBoolean();

        JsonNode client = root.path("client");
        ClientConfig clientConfig = ClientConfig.getInstance();
        clientConfig.appId = client.path("appId").asLong();
        clientConfig.parentAppId = client.path("parentAppId").asLong();
        clientConfig.rootUrl = client.path("rootUrl").asText();
        // An absent key gives the default name; a present name the enum lacks makes valueOf throw,
        // with the earlier client fields already set.
        clientConfig.customerType = ClientConfig.CustomerType.valueOf(client.path("customerType").asText("MOUNTAIN"));
        clientConfig.distanceUnit = ClientConfig.DistanceUnit.valueOf(client.path("distanceUnit").asText("METRIC"));
        clientConfig.temperatureUnit = ClientConfig.TemperatureUnit.valueOf(client.path("temperatureUnit").asText("CELSIUS"));
        clientConfig.resortArea = ClientConfig.ResortArea.valueOf(client.path("resortArea").asText("EU"));
        // Absent gives 0, which makes isNotResort true.
        clientConfig.skiPlusResortId = client.path("skiPlusResortId").asInt();
        clientConfig.backgroundTrackingEnabled = client.path("backgroundTrackingEnabled").asBoolean();
        clientConfig.beta = client.path("beta").asBoolean();
        clientConfig.kiosk = client.path("kiosk").asBoolean();
        clientConfig.sdkMode = client.path("sdkMode").asBoolean();

        JsonNode kiosk = root.path("kiosk");
        // Each coordinate stays null when absent, so hasLocation is false unless both are given.
        KioskConfigurationManager.getInstance().getConfiguration().setLocation(
                kiosk.hasNonNull("latitude") ? kiosk.get("latitude").asDouble() : null,
                kiosk.hasNonNull("longitude") ? kiosk.get("longitude").asDouble() : null);
        List<Locale> languages = KioskConfigurationManager.getInstance().getConfiguration().getLanguages();
        // Cleared before filling, so a second load replaces the languages rather than adding to
        // them; sources and bottomBar are cleared the same way.
        languages.clear();
        for (JsonNode language : kiosk.path("languages")) {
            languages.add(new Locale(language.asText()));
        }

        sources.clear();
        for (JsonNode node : root.path("sources")) {
            // A type name missing from ModuleType throws here; a known type without a factory is
            // only skipped.
            ModuleType type = ModuleType.valueOf(node.path("type").asText());
            BaseModuleFactory factory = factoryByType.get(type);
            if (factory != null) {
                Map<String, Object> parameters = mapper.convertValue(node.path("parameters"), Map.class);
                sources.add(new Source(node.path("id").asLong(), type, node.path("title").asText(), parameters, factory));
            }
        }
        bottomBar.clear();
        for (JsonNode node : root.path("bottomBar")) {
            bottomBar.add(node.asLong());
        }
    }

    /** Product id of the app. */
    public long getId() {
        return id;
    }

    public DateTimeZone getTimezone() {
        return timezone;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public List<Long> getBottomBar() {
        // A read-only view, so it shows the content of a later load rather than a copy.
        return Collections.unmodifiableList(bottomBar);
    }

    public List<Source> getSources() {
        return Collections.unmodifiableList(sources);
    }

    public List<Source> getSources(ModuleType type) {
        List<Source> result = new ArrayList<>();
        for (Source source : sources) {
            if (source.getType() == type) {
                result.add(source);
            }
        }
        return result;
    }

    @Nullable
    public Source getFirstSourceForKey(ModuleType type) {
        List<Source> result = getSources(type);
        return result.isEmpty() ? null : result.get(0);
    }

    /** The first source whose factory implements the given interface (e.g. LoginInterface). */
    @Nullable
    public Source getFirstSourceWithInterface(Class<?> anInterface) {
        // The factory is tested, not the source, so with several sources of one factory the first
        // in file order is returned.
        for (Source source : sources) {
            if (anInterface.isInstance(source.getFactory())) {
                return source;
            }
        }
        return null;
    }

    @Nullable
    public Source getSource(long id) {
        // With duplicate ids the first in file order wins.
        for (Source source : sources) {
            if (source.getId() == id) {
                return source;
            }
        }
        return null;
    }

    /**
     * What shows an item: the first factory that handles it gives a FragmentBuilder, a Fragment, a
     * DialogFragment or an Intent; null when none does.
     */
    @Nullable
    public Object getDataModelUi(Context context, BaseItem item, @Nullable Action action) {
        // A factory with two sources is asked twice; with BaseModuleFactory.startModule, a Module
        // item of id 12 gets null from every factory but the one owning source 12.
        for (Source source : sources) {
            Object ui = source.getFactory().startModule(context, item, action);
            if (ui != null) {
                return ui;
            }
        }
        if (item instanceof Network) {
            Network network = (Network) item;
            if (network.isExternal()) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(network.getUrl()));
            }
            // Returned unbuilt, like the factories' builders; showUi builds it.
            return WebViewFragment_.builder().url(network.getUrl()).overrideTitle(network.getName());
        }
        return null;
    }

    /** Shows what getDataModelUi gave, in the host activity when there is one. */
    public static void showUi(Context context, @Nullable Object ui) {
        if (ui instanceof FragmentBuilder) {
            ui = ((FragmentBuilder<?, ?>) ui).build();
        }
        // DialogFragment is tested first because it is also a Fragment; when the context fits no
        // branch, or ui is null, nothing is shown.
        if (ui instanceof DialogFragment && context instanceof FragmentActivity) {
            ((DialogFragment) ui).show(((FragmentActivity) context).getSupportFragmentManager(), null);
        } else if (ui instanceof Fragment && context instanceof AbstractActivity) {
            ((AbstractActivity) context).showFragment((Fragment) ui, 0);
        } else if (ui instanceof Intent) {
            context.startActivity((Intent) ui);
        }
    }
}

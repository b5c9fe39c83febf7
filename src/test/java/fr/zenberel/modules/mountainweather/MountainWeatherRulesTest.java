/*
 * Robolectric tests of the mountain weather module's rules, run against the stub backend. Each
 * test either writes a JSON feed for a source id into the data store, shows the weather pager for
 * that id and reads the screen through WeatherAppDriver, or calls WeatherUtils directly, or parses
 * a feed with Jackson. Answers reach the screen on the main looper, so the tests advance it with
 * the driver's idle and waitFor, or task by task where timing matters. A test that changes the
 * JVM's default time zone puts it back in a finally block so that later tests keep the zone they
 * expect.
 */
package fr.zenberel.modules.mountainweather;

import static fr.zenberel.modules.mountainweather.WeatherAppDriver.texts;
import static fr.zenberel.modules.mountainweather.WeatherAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import fr.zenberel.modules.mountainweather.core.model.MountainWeather;
import fr.zenberel.modules.mountainweather.core.model.MountainWeatherArea;
import fr.zenberel.modules.mountainweather.core.model.RoadEquipment;
import fr.zenberel.modules.mountainweather.core.model.RoadSurface;
import fr.zenberel.modules.mountainweather.core.model.SkyStatus;
import fr.zenberel.modules.mountainweather.core.model.SnowQuality;
import fr.zenberel.modules.mountainweather.core.model.WindDirection;
import fr.zenberel.modules.mountainweather.ui.WeatherUtils;
import fr.zenberel.modules.mountainweather.ui.fragment.MountainWeatherPagerFragment_;
import fr.zenberel.modules.mountainweather.ui.fragment.SnowFragment;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/** The rules, branches and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MountainWeatherRulesTest {

    /**
     * The common loader view; its visibility tells whether a screen is loading.
     */
    private static final int LOADER = fr.zenberel.modules.common.R.id.lp_common_loader;

    /**
     * Runs before every test, so each one starts with the backend up and the data store reset
     * before it writes its own feeds.
     */
    @Before
    public void startBackend() throws Exception {
        StubBackend.start();
        DataStore.reset();
    }

    @Test
    public void aFeedThatCannotBeLoadedOnlyClearsTheLoadingState() {
        WeatherAppDriver app = new WeatherAppDriver();
        // No feed is written for source 19 in this test, unlike sources 17 and 18 in the tests
        // below.
        app.activity.showFragment(MountainWeatherPagerFragment_.builder().sourceId(19).build(), 0);
        // Runs the main looper's tasks one by one until the screen has started loading: the answer,
        // posted to the same looper, cannot have been handled yet.
        app.activity.getSupportFragmentManager().executePendingTransactions();
        // The loop stops as soon as the loader shows; the bound of 20 tasks keeps it finite if the
        // loader never appears, and the next assert then fails.
        for (int i = 0; i < 20 && app.activity.findViewById(LOADER).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, app.activity.findViewById(LOADER).getVisibility());

        // Once the loader is gone the load has ended; a null adapter shows that no pages were
        // built from it.
        waitFor(() -> app.activity.findViewById(LOADER).getVisibility() == View.GONE);
        assertNull(((ViewPager) app.pager().getView().findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void aFeedWithOnePageHidesTheTabBar() throws Exception {
        // A feed with no areas and only a week bulletin, which should give a single "Bulletin"
        // page.
        DataStore.write("mountainweather/18.json", Map.of("timezone", "UTC", "areas", List.of(),
                "bulletin", Map.of("week", "Sunny all week.")));
        WeatherAppDriver app = new WeatherAppDriver();
        app.activity.showFragment(MountainWeatherPagerFragment_.builder().sourceId(18).build(), 0);
        // Runs the pending main-looper work so that the fragment's view exists before the pager is
        // looked up by id.
        WeatherAppDriver.idle();
        ViewPager pager = app.activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Bulletin", pager.getAdapter().getPageTitle(0));
        // With one page the tab bar is hidden rather than showing a single tab.
        assertEquals(View.GONE, app.tabs().getVisibility());
    }

    @Test
    public void datesOfTheFeedShowInTheDeviceTimeZone() throws Exception {
        // The feed's lastModified carries the +09:00 offset, and lastSnowFallDay -1 stands for the
        // day before today.
        DataStore.write("mountainweather/17.json", Map.of("timezone", "Asia/Tokyo", "area", "EU", "areas", List.of(
                Map.of("name", "Peak", "altitude", 2000, "lastModified", "2026-12-16T05:30:00+09:00",
                        "lastSnowFallDepth", 10.0, "lastSnowFallDay", -1))));
        // Saved so that the finally block can restore it even if an assertion fails.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            WeatherAppDriver app = new WeatherAppDriver();
            app.activity.showFragment(MountainWeatherPagerFragment_.builder().sourceId(17).build(), 0);
            // pager() is checked first because page() dereferences it and the pager is null until
            // the fragment transaction has run.
            waitFor(() -> app.pager() != null && app.page(SnowFragment.class) != null);
            View snow = app.page(SnowFragment.class);

            // 06:00 in Tokyo yesterday is still yesterday there, not the day before as in UTC
            LocalDate yesterday = LocalDate.now(DateTimeZone.forID("Asia/Tokyo")).minusDays(1);
            // The sixth visible text of the top row is the date of the last snowfall, printed in
            // the locale's short date form.
            assertEquals(DateTimeFormat.shortDate().print(yesterday), texts(snow.findViewById(R.id.topRow)).get(5));
            // The offset matches the Tokyo default zone, so the update time shows as the local
            // 05:30 with no shift.
            assertEquals("Last update: " + DateTimeFormat.shortDateTime().print(new LocalDateTime(2026, 12, 16, 5, 30)),
                    texts(snow.findViewById(R.id.last_update)).get(0));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void aZoneWithoutQualityNorRiskHasNoBottomRowOutsideTheUs() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow("Mountain weather (Alps partner resort)");
        View snow = app.openTab("Snow", SnowFragment.class);
        ((ViewGroup) snow.findViewById(R.id.button_container)).getChildAt(1).performClick();
        WeatherAppDriver.idle();

        // The top row holds the total height in inches, with an empty text between the label and
        // the value.
        assertEquals(List.of("Total height", "", "24", "in", "Last snowfall"), texts(snow.findViewById(R.id.topRow)).subList(0, 5));
        // With neither snow quality nor avalanche risk, the bottom row has no children and its
        // separator bar is hidden.
        assertEquals(0, ((ViewGroup) snow.findViewById(R.id.bottomRow)).getChildCount());
        assertEquals(View.GONE, snow.findViewById(R.id.horizontalBar).getVisibility());
    }

    @Test
    public void theWindIconIsTintedBySpeedAndTurnsToTheDirection() {
        // A bare ImageView is enough here because setupWindIcon works on the view alone, without
        // any screen.
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        WeatherUtils.INSTANCE.setupWindIcon(icon, WindDirection.E, 39f);
        // Speeds 39 and 40 sit on either side of a tint threshold: 39 gives green and 40 gives
        // orange.
        assertEquals(0xff5DBA15, icon.getImageTintList().getDefaultColor());
        assertEquals(R.drawable.lp_mountain_weather_wind_direction, shadowOf(icon.getDrawable()).getCreatedFromResId());
        WeatherUtils.INSTANCE.setupWindIcon(icon, WindDirection.E, 40f);
        assertEquals(0xffE98600, icon.getImageTintList().getDefaultColor());
        // A turning wind at 70 gets both a red tint and the turning drawable in place of the
        // arrow.
        WeatherUtils.INSTANCE.setupWindIcon(icon, WindDirection.TURNING, 70f);
        assertEquals(0xffDF171A, icon.getImageTintList().getDefaultColor());
        assertEquals(R.drawable.lp_mountain_weather_wind_direction_turning, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void missingValuesShowADashInTheConfiguredUnit() {
        Context context = RuntimeEnvironment.getApplication();
        // A null value becomes a dash followed by the unit set in the configuration, which is
        // imperial here; the snow height called with false shows the dash alone.
        assertEquals("-°F", WeatherUtils.INSTANCE.getFormattedTemperature(context, null));
        assertEquals("- mph", WeatherUtils.INSTANCE.getFormattedSpeed(context, null));
        assertEquals("-", WeatherUtils.INSTANCE.getFormattedSnowHeight(context, null, false));
        assertEquals("- ft", WeatherUtils.INSTANCE.getFormattedAltitude(context, null));
    }

    @Test
    public void unknownValuesOfTheFeedReadAsUndefined() throws Exception {
        // "42" is not a value of any of these enums, and 9 is outside the avalanche risk range, so
        // every one of them must fall back to its undefined value.
        String feed = "{\"area\":\"US\",\"roadEquipment\":\"42\",\"roadSurface\":\"42\",\"areas\":[{\"name\":\"Top\","
                + "\"avalancheRisk\":9,\"snowQuality\":\"42\",\"weatherInfos\":[{\"date\":\"2026-01-02\",\"am\":{\"skyStatus\":\"42\"}}]}]}";
        // The Joda module lets Jackson read the day's date into the model's Joda date type.
        MountainWeather weather = new ObjectMapper().registerModule(new JodaModule()).readValue(feed, MountainWeather.class);
        MountainWeatherArea area = weather.getAreas().get(0);

        assertEquals(RoadEquipment.UNDEF, weather.getRoadEquipment());
        assertEquals(RoadSurface.UNDEF, weather.getRoadSurface());
        assertEquals(SnowQuality.UNDEF, area.getSnowQuality());
        assertEquals(SkyStatus.UNDEF, area.getDays().get(0).getAm().getSkyStatus());
        // no snow depth and an undefined risk: the zone has no snow data
        assertEquals(false, area.getContainsSnowData());
    }
}

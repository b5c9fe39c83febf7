/*
 * Walks through each job of the mountain weather module as a user would, from a fresh app through
 * WeatherAppDriver: opening a resort from the menu, switching tabs and zone buttons, and reading
 * the texts the screens show. A US resort and an Alps partner resort are compared where their data
 * differs, for snow tiles and road rows. Expected values come from the stub backend's resort data,
 * which is reset before each test. Values that depend on the current hour or date are derived in
 * the test from the configured time zone.
 */
package fr.zenberel.modules.mountainweather;

import static fr.zenberel.modules.mountainweather.WeatherAppDriver.texts;
import static fr.zenberel.modules.mountainweather.WeatherAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.mountainweather.ui.WeatherUtils;
import fr.zenberel.modules.mountainweather.ui.fragment.BulletinFragment;
import fr.zenberel.modules.mountainweather.ui.fragment.ForecastFragment;
import fr.zenberel.modules.mountainweather.ui.fragment.RoadInfoFragment;
import fr.zenberel.modules.mountainweather.ui.fragment.SnowFragment;
import fr.zenberel.modules.mountainweather.ui.fragment.TodayFragment;
import fr.zenberel.modules.mountainweather.ui.fragment.ZoneButton;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/** One test per job of the module, from the app's start, against the stub backend's resort data. */
@RunWith(RobolectricTestRunner.class)
public class MountainWeatherJobsTest {

    /**
     * Menu row titles of the two resorts.
     */
    private static final String US_RESORT = "Mountain weather";
    private static final String EU_RESORT = "Mountain weather (Alps partner resort)";

    @Before
    public void startBackend() throws Exception {
        StubBackend.start();
        DataStore.reset();
    }

    @Test
    public void job1_theMenuRowOpensTheResortWeatherInTabs() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);

        // The five tabs must appear in this order, and the loader must be gone once they show.
        assertEquals(List.of("Today", "Forecast", "Snow", "Bulletin", "Roads"), app.tabTitles());
        assertEquals(View.VISIBLE, app.tabs().getVisibility());
        assertEquals(View.GONE, app.activity.findViewById(fr.zenberel.modules.common.R.id.lp_common_loader).getVisibility());
    }

    @Test
    public void job2_todayShowsHoursFromNowOrAmPmRowsPerZone() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);
        View today = app.openTab("Today", TodayFragment.class);
        LinearLayout buttons = today.findViewById(R.id.button_container);
        RecyclerView list = today.findViewById(R.id.recyclerView);

        assertEquals(2, buttons.getChildCount());
        assertTrue(((ZoneButton) buttons.getChildAt(0)).isChecked());
        // The hour is taken in the configured time zone, the same one the assertions below use for
        // the rows.
        int hour = DateTime.now(Config.getInstance().getTimezone()).getHourOfDay();
        // Hourly rows run from the current hour through 23, so at hour 9 there are 15 rows.
        assertEquals(24 - hour, list.getAdapter().getItemCount());
        Context context = today.getContext();
        assertEquals("Today - " + WeatherUtils.INSTANCE.getFormattedHourOfDay(context, hour),
                text(list.getChildAt(0), R.id.date_time));
        // At hour 23 the list has a single row, so there is no next hour to check.
        if (hour < 23) {
            assertEquals(WeatherUtils.INSTANCE.getFormattedHourOfDay(context, hour + 1), text(list.getChildAt(1), R.id.time));
        }
        assertTrue(text(today, R.id.last_update).startsWith("Last update: "));

        // The second zone button switches to AM/PM rows and unchecks the first button.
        buttons.getChildAt(1).performClick();
        WeatherAppDriver.idle();

        assertFalse(((ZoneButton) buttons.getChildAt(0)).isChecked());
        assertEquals(2, list.getAdapter().getItemCount());
        // AM: UV 0 is hidden, so the felt temperature goes to the bottom slot
        assertEquals(List.of("Today - AM", "25°F", "6,234 ft", "7 mph", "18°F"), texts(list.getChildAt(0)));
        // PM: only a temperature and a wind speed
        assertEquals(List.of("Today - PM", "33°F", "11 mph"), texts(list.getChildAt(1)));
    }

    @Test
    public void job3_forecastHasAnAmAndPmRowPerFutureDayOfTheChosenZone() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);
        View forecast = app.openTab("Forecast", ForecastFragment.class);
        LinearLayout buttons = forecast.findViewById(R.id.button_container);
        RecyclerView list = forecast.findViewById(R.id.recyclerView);
        // Tomorrow as the screen prints it: weekday abbreviation and day of month, upper-cased in
        // the default locale.
        String tomorrow = DateTimeFormat.forPattern("E d")
                .print(LocalDate.now(Config.getInstance().getTimezone()).plusDays(1)).toUpperCase(Locale.getDefault());

        // Four rows for the first zone means two future days at two rows each; the second zone's
        // two rows mean one day.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of(tomorrow, "AM", "10°F", "28 mph", "4,921 ft"), texts(list.getChildAt(0)));

        buttons.getChildAt(1).performClick();
        WeatherAppDriver.idle();

        assertTrue(((ZoneButton) buttons.getChildAt(1)).isChecked());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of(tomorrow, "PM", "28°F", "6 mph", "5,249 ft"), texts(list.getChildAt(1)));
    }

    @Test
    public void job4_snowTilesForAUsResortAndForAnother() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);
        View snow = app.openTab("Snow", SnowFragment.class);

        assertEquals(2, ((ViewGroup) snow.findViewById(R.id.button_container)).getChildCount());
        // Each tile gives four texts: a title, an empty text, the value and its unit.
        assertEquals(List.of("Last 24 h", "", "5", "in", "Last 48 h", "", "8", "in"), texts(snow.findViewById(R.id.topRow)));
        assertEquals(List.of("Last 7 days", "", "18", "in", "Total height", "", "71", "in"), texts(snow.findViewById(R.id.bottomRow)));

        app = new WeatherAppDriver();
        app.openMenuRow(EU_RESORT);
        snow = app.openTab("Snow", SnowFragment.class);

        List<String> top = texts(snow.findViewById(R.id.topRow));
        // The Alps resort puts total height first and last snowfall second; the text at index 5 is
        // checked only as non-empty.
        assertEquals(List.of("Total height", "", "94", "in", "Last snowfall"), top.subList(0, 5));
        assertFalse(top.get(5).isEmpty());
        assertEquals(List.of("12", "in"), top.subList(6, 8));
        assertEquals(List.of("Snow quality", "", "Spring snow", "", "Avalanche risk", "", "4", "/5"),
                texts(snow.findViewById(R.id.bottomRow)));
        // the risk tile comes after the quality tile and the bar between them
        View riskTile = ((ViewGroup) snow.findViewById(R.id.bottomRow)).getChildAt(2);
        ImageView riskIcon = riskTile.findViewById(R.id.avalancheIcon);
        assertEquals(View.VISIBLE, riskIcon.getVisibility());
        // A risk of 4 out of 5 must show the high-risk avalanche icon.
        assertEquals(R.drawable.lp_mountain_weather_avalanche_risk_high, shadowOf(riskIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void job5_bulletinRowsForTheNonBlankTextsInOrder() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);
        View bulletin = app.openTab("Bulletin", BulletinFragment.class);

        // Only non-blank bulletin texts give rows, each title followed by its text.
        assertEquals(List.of("Comment", "Fresh snow overnight on the upper mountain.",
                        "Today", "Sunny spells, cold wind on the ridges.",
                        "This week", "A storm is expected at the weekend."),
                texts(bulletin.findViewById(R.id.recyclerView)));
    }

    @Test
    public void job6_roadRowsForTheDefinedValues() {
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);
        View road = app.openTab("Roads", RoadInfoFragment.class);
        assertEquals(List.of("Equipment", "Chains", "Pavement state", "Snow-covered"), texts(road.findViewById(R.id.recyclerView)));

        app = new WeatherAppDriver();
        app.openMenuRow(EU_RESORT);
        road = app.openTab("Roads", RoadInfoFragment.class);
        // UNDEF equipment gives no row
        assertEquals(List.of("Pavement state", "Icy"), texts(road.findViewById(R.id.recyclerView)));
    }

    @Test
    public void job7_theHomeWidgetShowsOnePagePerZone() {
        WeatherAppDriver app = new WeatherAppDriver();
        // No menu is opened, because the widget lives on the home screen shown at start.
        ViewGroup widgets = app.activity.findViewById(fr.zenberel.app.R.id.widgets);
        ViewFlipper flipper = (ViewFlipper) widgets.getChildAt(0);
        // Pages are added once the data arrives, so the test waits for one page per zone.
        waitFor(() -> flipper.getChildCount() == 2);
        View summit = flipper.getChildAt(0);
        int hour = DateTime.now(Config.getInstance().getTimezone()).getHourOfDay();

        assertEquals("Summit - 11,319 ft", text(summit, R.id.zone));
        // the fresh snow figures after their periods, each figure apart from its unit
        assertEquals(List.of("71", "in", "Last 24 h", "5", "in", "Last 48 h", "8", "in", "3"),
                texts((View) summit.findViewById(R.id.snow_total_value).getParent()));
        // Each unit must sit to the right of its value, which is the view just before it in the
        // same parent.
        for (int unit : new int[] {R.id.snow_total_unit, R.id.snow_last24_unit, R.id.snow_last48_unit}) {
            View unitView = summit.findViewById(unit);
            View valueView = ((ViewGroup) unitView.getParent()).getChildAt(((ViewGroup) unitView.getParent()).indexOfChild(unitView) - 1);
            assertTrue(unitView.getLeft() > valueView.getRight());
        }
        // The description changes every six hours: at hour 14, index 2 gives Cloudy.
        assertEquals(List.of("Sunny", "Partly cloudy", "Cloudy", "Snow").get(hour / 6), text(summit, R.id.weather_description));
        assertTrue(text(summit, R.id.temperature).endsWith("°F"));
        assertEquals("7°F / 23°F", text(summit, R.id.temperature_min_max));
        FrameLayout hours = summit.findViewById(R.id.hours);
        // The hourly strip must show six entries.
        assertEquals(6, ((ViewGroup) hours.getChildAt(0)).getChildCount());
    }

    @Test
    public void job8_metricSettingsShowTheSameDataInMetricUnits() {
        // Units are set before the driver starts the app, so every screen reads them from the
        // start.
        SettingsManager_ settings = SettingsManager_.getInstance_(RuntimeEnvironment.getApplication());
        settings.setDistanceUnitMetric(true);
        settings.setTemperatureUnitMetric(true);
        WeatherAppDriver app = new WeatherAppDriver();
        app.openMenuRow(US_RESORT);
        View today = app.openTab("Today", TodayFragment.class);
        ((ViewGroup) today.findViewById(R.id.button_container)).getChildAt(1).performClick();
        WeatherAppDriver.idle();

        RecyclerView list = today.findViewById(R.id.recyclerView);
        // This is the same AM row as in the imperial test, now in metric: 25°F shows as -4°C and
        // 18°F as -8°C.
        assertEquals(List.of("Today - AM", "-4°C", "1,900 m", "12 km/h", "-8°C"), texts(list.getChildAt(0)));
        View snow = app.openTab("Snow", SnowFragment.class);
        assertEquals(List.of("Last 7 days", "", "45", "cm", "Total height", "", "180", "cm"), texts(snow.findViewById(R.id.bottomRow)));
    }

    /**
     * Throws if the parent has no view with this id or that view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

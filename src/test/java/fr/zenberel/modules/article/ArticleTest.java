/*
 * Exercises the article screen end to end through MainActivity_. It covers the menu rows that open
 * articles, the map with its marker and GeoJSON shapes, the picture pager and its share action,
 * the action bar's intents, and adding and removing the article on the home widgets. Each test
 * starts StubBackend, resets DataStore and empties ApiCache's static map before starting the
 * activity, so every load reads the data as served for that test. Helpers find bar buttons by
 * title, rewrite one source's article in the served JSON, and click a view and return the intent
 * it started.
 */
package fr.zenberel.modules.article;

import static fr.zenberel.modules.login.AppDriver.idle;
import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.shown;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.article.core.ArticleDashboard;
import fr.zenberel.modules.article.ui.ArticleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.ui.ActionButtonView;
import fr.zenberel.modules.common.ui.ImagesPagerActivity_;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/** The article screen, its action bar and its home widget, from the app's start with the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Base of the image URLs in the served articles; the share test expects this prefix followed
     * by the picture's file name.
     */
    private static final String IMAGES = "https://backend.resort-platform.example/service/images/";
    /**
     * One mapper serves two purposes: reading the served articles file and building Article items
     * from literal JSON.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private MainActivity_ activity;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        DataStore.reset();
        // answers kept in memory by an earlier test would hide the data each test serves
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(ApiCache.class, "CACHE").clear();
        // The activity starts only after the data reset and the cache clearing, so its first loads
        // see this test's data.
        activity = AppDriver.start();
    }

    /**
     * Opens the menu row with this title and returns only once the fragment has a view that
     * contains the title field, so callers can read the content straight away.
     */
    private ArticleFragment open(String title) {
        ArticleFragment article = (ArticleFragment) openMenu(activity, title);
        waitFor(() -> article.getView() != null && article.requireView().findViewById(R.id.title) != null);
        return article;
    }

    /**
     * Returns the map only once it has at least one marker, so position and camera checks run
     * after the article has placed its point.
     */
    private static GoogleMap map(ArticleFragment article) {
        MapView view = article.requireView().findViewById(R.id.map);
        waitFor(() -> !view.getMap().getMarkers().isEmpty());
        return view.getMap();
    }

    /**
     * Clicks, runs pending main-looper work, then takes the next intent Robolectric recorded as
     * started by the activity. The result is null if the click started nothing, and each call
     * consumes one recorded intent.
     */
    private Intent tap(View view) {
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The action bar's buttons by title (the spacers between them left out). */
    private static List<ActionButtonView> buttons(ArticleFragment article) {
        ViewGroup bar = article.requireView().findViewById(R.id.lp_article_action_bar);
        List<ActionButtonView> buttons = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionButtonView) {
                buttons.add((ActionButtonView) bar.getChildAt(i));
            }
        }
        return buttons;
    }

    /**
     * Titles come in the same order as buttons, so an index in one list points at the same button
     * in the other.
     */
    private static List<String> titles(ArticleFragment article) {
        List<String> titles = new ArrayList<>();
        for (ActionButtonView button : buttons(article)) {
            titles.add(((TextView) button.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static ActionButtonView button(ArticleFragment article, String title) {
        // indexOf gives -1 for a title that is not on the bar, and get(-1) then throws, so a
        // missing button fails at the lookup.
        return buttons(article).get(titles(article).indexOf(title));
    }

    /** Replaces the article of a source in the stub backend's data. */
    private static void serve(String sourceId, ObjectNode article) throws Exception {
        // Starts from the articles file on disk, an object keyed by source id, and changes only
        // the given source's entry before writing it through DataStore.
        ObjectNode articles = (ObjectNode) JSON.readTree(new java.io.File("stubs/backend/data/article/articles.json"));
        // A null article removes the source's entry, leaving that source with no article to serve.
        if (article == null) {
            articles.remove(sourceId);
        } else {
            articles.set(sourceId, article);
        }
        DataStore.write("article/articles.json", articles);
    }

    @Test
    public void theArticleShowsItsHeaderCardAndMapMarkerAndItsImageOpensFullScreenWithShare() {
        ArticleFragment article = open("Torchlight descent");

        assertEquals("Torchlight descent", ((TextView) article.requireView().findViewById(R.id.title)).getText().toString());
        GoogleMap map = map(article);
        // The map must show a fixed view: the marker at the article's point, zoom exactly 16
        // (delta 0), and scroll gestures turned off.
        assertEquals(new LatLng(39.6403, -106.3742), map.getMarkers().get(0).getPosition());
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());
        // one picture only: no pictures section
        assertNull(article.requireView().findViewById(R.id.pictures));

        // Tapping the main image must start the images pager, and the recorded intent is then used
        // to build that activity.
        Intent pager = tap(article.requireView().findViewById(R.id.image));
        assertEquals(ImagesPagerActivity_.class.getName(), pager.getComponent().getClassName());
        ImagesPagerActivity_ images = Robolectric.buildActivity(ImagesPagerActivity_.class, pager).setup().get();
        // One adapter page for the article's single picture.
        assertEquals(1, ((ViewPager) images.findViewById(R.id.pager)).getAdapter().getCount());
        // the bar's title and share action read white on its blue, as on the app's other bars
        idle();
        assertEquals(Color.WHITE, ((TextView) ((ViewGroup) images.findViewById(R.id.toolbar)).getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) images.findViewById(R.id.lp_common_menu_share)).getCurrentTextColor());
        // clickMenuItem returns true when the item was found and handled; the share action starts
        // a chooser whose EXTRA_INTENT carries the URL text.
        assertTrue(shadowOf(images).clickMenuItem(R.id.lp_common_menu_share));
        Intent share = shadowOf(images).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(IMAGES + "torchlight.png", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void geoJsonShapesAreDrawnAndATappedPictureOpensThePagerAtThatPicture() {
        ArticleFragment article = open("Ski school");

        GoogleMap map = map(article);
        // The first polygon's point count and its stroke in app_primary show that the shapes were
        // drawn in the app's main colour.
        Polygon area = map.getPolygons().get(0);
        assertEquals(5, area.getPoints().size());
        assertEquals(activity.getColor(fr.zenberel.app.R.color.app_primary), area.getStrokeColor());
        assertEquals(new LatLng(39.6395, -106.3790), map.getMarkers().get(0).getPosition());
        assertEquals(39.6395, map.getCameraPosition().target.latitude, 1e-9);

        RecyclerView pictures = article.requireView().findViewById(R.id.pictures);
        // Three pictures bring the pictures strip, which the one-picture article does not have.
        assertEquals(3, pictures.getAdapter().getItemCount());
        // the user swipes the strip to the second picture, then taps it
        pictures.scrollToPosition(1);
        waitFor(() -> pictures.findViewHolderForAdapterPosition(1) != null);
        Intent pager = tap(pictures.findViewHolderForAdapterPosition(1).itemView);
        // The pager intent carries the tapped index and all three URLs, and the pager built from
        // it opens on that same index.
        assertEquals(1, pager.getIntExtra(ImagesPagerActivity_.CLICKED_POSITION_EXTRA, -1));
        assertEquals(3, pager.getStringArrayListExtra(ImagesPagerActivity_.URLS_EXTRA).size());
        ImagesPagerActivity_ images = Robolectric.buildActivity(ImagesPagerActivity_.class, pager).setup().get();
        assertEquals(1, ((ViewPager) images.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void anArticleItemWithoutPositionOpensWithoutMapAndAMissingArticleShowsTheError() throws Exception {
        // an item handed over by another module, as the runway map's points of interest are
        Article item = JSON.readValue("{\"id\": 9, \"name\": \"Lost and found\", \"description\": \"At the ticket office.\"}", Article.class);
        // Config maps the item to its UI and showUi displays it; idle runs the fragment
        // transaction before shown reads the container.
        Config.showUi(activity, Config.getInstance().getDataModelUi(activity, item, null));
        idle();
        ArticleFragment shown = (ArticleFragment) shown(activity);
        waitFor(() -> shown.getView() != null);
        assertEquals("Lost and found", ((TextView) shown.requireView().findViewById(R.id.title)).getText().toString());
        // An item without a position gets no map view, and its bar keeps only the actions that
        // need no phone, position or event.
        assertNull(shown.requireView().findViewById(R.id.map));
        assertEquals(List.of("Share", "Add to home"), titles(shown));

        // With source 50's entry removed, opening Torchlight descent loads no article, so the
        // fragment shows its error view and hides the content.
        serve("50", null);
        ArticleFragment missing = (ArticleFragment) openMenu(activity, "Torchlight descent");
        waitFor(() -> missing.requireView().findViewById(R.id.lp_common_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.requireView().findViewById(R.id.lp_article_content).getVisibility());
    }

    @Test
    public void theActionBarCallsGoesToSharesAddsToTheCalendarAndPutsTheArticleOnTheHome() {
        ArticleFragment article = open("Torchlight descent");
        // Comparing the titles as a list also checks the bar's order of the five buttons.
        assertEquals(List.of("Call", "Go to", "Share", "Add to home", "Add to calendar"), titles(article));

        // getSchemeSpecificPart drops the URI scheme, which leaves only the phone number to
        // compare.
        assertEquals("+1 970 555 0177", tap(button(article, "Call")).getData().getSchemeSpecificPart());
        // Only the start of the geo URI is checked: the article's latitude and longitude; anything
        // after them may vary.
        assertTrue(tap(button(article, "Go to")).getData().toString().startsWith("geo:39.6403,-106.3742"));
        Intent share = tap(button(article, "Share")).getParcelableExtra(Intent.EXTRA_INTENT);
        // trim allows whitespace around the description in the shared text.
        assertEquals("The ski instructors come down the Riva Bahn run with torches, followed by fireworks at the base.",
                share.getStringExtra(Intent.EXTRA_TEXT).trim());
        Intent calendar = tap(button(article, "Add to calendar"));
        // The expected times are recomputed from now in the America/Denver zone: two days ahead at
        // 18:30 for the start, and 20:00, 90 minutes later, for the end.
        DateTime start = DateTime.now(DateTimeZone.forID("America/Denver")).plusDays(2).withTime(18, 30, 0, 0);
        assertEquals(start.getMillis(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(start.plusMinutes(90).getMillis(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("1 Village Square, 81657 Resort Village", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));

        // After the click, both the bar and the article's dashboard text must switch to the
        // removal label.
        button(article, "Add to home").performClick();
        idle();
        assertTrue(titles(article).contains("Remove from home"));
        assertEquals("Remove from home", ((TextView) article.requireView().findViewById(R.id.dashboard)).getText().toString());

        // Going back shows the home, whose widgets container must then hold the article card with
        // its own dashboard button.
        activity.onBackPressed();
        idle();
        ViewGroup widgets = activity.findViewById(fr.zenberel.app.R.id.widgets);
        waitFor(() -> widgets.findViewById(R.id.dashboard) != null);
        // the card's picture, scrolled into sight, opens the article too
        ((ScrollView) widgets.getParent()).scrollTo(0, widgets.getHeight());
        AppDriver.tap(widgets.findViewById(R.id.image));
        assertTrue(shown(activity) instanceof ArticleFragment);
        // Back to the home again, this time to remove the card from the widget itself.
        activity.onBackPressed();
        idle();
        TextView remove = widgets.findViewById(R.id.dashboard);
        assertEquals("Remove from home", remove.getText().toString());
        // Removing from the card must both take it off the widgets and leave ArticleDashboard with
        // no articles.
        remove.performClick();
        idle();
        assertNull(widgets.findViewById(R.id.dashboard));
        assertTrue(ArticleDashboard.getArticles().isEmpty());
    }

    @Test
    public void theBarOffersOnlyWhatTheArticleHasAndAPastOrLongEventGoesToNoCalendar() throws Exception {
        // a mobile phone only, shapes but no position, no event
        ArticleFragment school = open("Ski school");
        // With no position and no event, Go to and Add to calendar are absent; Call remains
        // because the article has a phone number.
        assertEquals(List.of("Call", "Share", "Add to home"), titles(school));
        assertEquals("+1 970 555 0123", tap(button(school, "Call")).getData().getSchemeSpecificPart());

        // Takes source 50's served entry and sets eventDay to -1, a past day, so the reopened
        // article must offer no calendar entry.
        ObjectNode yesterday = (ObjectNode) JSON.readTree(new java.io.File("stubs/backend/data/article/articles.json")).get("50");
        yesterday.put("eventDay", -1);
        serve("50", yesterday);
        assertFalse(titles(open("Torchlight descent")).contains("Add to calendar"));

        // An event that runs from one evening into the next morning is not a one-day interval, so
        // computeOneDayEventInterval must return null.
        Article twoDays = JSON.readValue("{\"startDate\": \"2026-12-20T18:00:00-07:00\", \"endDate\": \"2026-12-21T10:00:00-07:00\"}", Article.class);
        assertNull(twoDays.computeOneDayEventInterval(activity));
    }
}

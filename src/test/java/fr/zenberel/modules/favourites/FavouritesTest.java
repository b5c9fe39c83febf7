/*
 * Covers the favourites screen and its home widget from the app's start. favourites() stores two
 * Articles from two different apps through FavoriteManager.toggle before the activity starts. The
 * screen shows each with its name, app name and picture, plus a star tinted app_primary or
 * light_grey, and tapping a row or a widget row opens the article. Each test starts StubBackend,
 * resets DataStore and empties ApiCache's static map so app names are fetched afresh. The last
 * test checks the empty screen, then the rows when the served apps file holds no apps.
 */
package fr.zenberel.modules.favourites;

import static fr.zenberel.modules.login.AppDriver.idle;
import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.shown;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.article.ui.ArticleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.favourites.ui.FavouritesFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/** The favourites screen and widget, from the app's start with the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Base of the served image URLs, used to give the stored favourites their picture URLs.
     */
    private static final String IMAGES = "https://backend.resort-platform.example/service/images/";

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        DataStore.reset();
        // Without this, a cached apps answer from an earlier test could replace the data this test
        // serves.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ApiCache.class, "CACHE").clear();
    }

    /** The user's earlier choice: two articles (of two apps) made favourites. */
    private static void favourites() throws Exception {
        ObjectMapper json = new ObjectMapper();
        for (String article : new String[]{
                "{\"id\": 5001, \"appId\": 329, \"name\": \"Torchlight descent\", \"imageURL\": \"" + IMAGES + "torchlight.png\"}",
                "{\"id\": 5101, \"appId\": 412, \"name\": \"Ski school\", \"imageURL\": \"" + IMAGES + "school-1.png\"}"}) {
            // toggle flips each article's favourite state; starting from none, both become
            // favourites.
            FavoriteManager.toggle(RuntimeEnvironment.getApplication(), json.readValue(article, Article.class));
        }
    }

    /**
     * Waits for both rows and for the first row's app name, because a row can be shown before its
     * app name is filled in.
     */
    private static RecyclerView list(FavouritesFragment favourites) {
        waitFor(() -> favourites.getView() != null);
        RecyclerView list = favourites.requireView().findViewById(R.id.lp_favourites_list);
        waitFor(() -> list.getChildCount() == 2
                && "Main resort".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText()));
        return list;
    }

    /**
     * Reads the star's tint list; its default colour is the one the screen sets for favourite or
     * not.
     */
    private static int starColour(View row) {
        ColorStateList tint = ImageViewCompat.getImageTintList(row.findViewById(R.id.favorite));
        return tint.getDefaultColor();
    }

    @Test
    public void theFavouritesShowNameAppPictureAndStarWhichTogglesAndARowOpensItsItem() throws Exception {
        favourites();
        MainActivity_ activity = AppDriver.start();
        RecyclerView list = list((FavouritesFragment) openMenu(activity, "Favourites"));

        View torchlight = list.getChildAt(0);
        assertEquals("Torchlight descent", ((TextView) torchlight.findViewById(R.id.name)).getText().toString());
        assertEquals("Partner resort", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        waitFor(() -> ((ImageView) torchlight.findViewById(R.id.image)).getDrawable() != null);
        int primary = activity.getColor(fr.zenberel.app.R.color.app_primary);
        // A favourite's star is tinted with the app's primary colour.
        assertEquals(primary, starColour(torchlight));

        // One tap removes the favourite: the toast, the grey star and a count of one left show the
        // store changed, and a second tap restores the toast text and colour.
        torchlight.findViewById(R.id.favorite).performClick();
        assertEquals("Removed from your favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getColor(R.color.light_grey), starColour(torchlight));
        assertEquals(1, FavoriteManager.getFavorites(activity).size());
        torchlight.findViewById(R.id.favorite).performClick();
        assertEquals("Added to your favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(primary, starColour(torchlight));

        // The second row is Ski school; tapping it must show an ArticleFragment whose title is
        // read through the dynamic module's ids.
        list.getChildAt(1).performClick();
        idle();
        ArticleFragment article = (ArticleFragment) shown(activity);
        waitFor(() -> article.getView() != null);
        assertEquals("Ski school", ((TextView) article.requireView().findViewById(fr.zenberel.modules.dynamic.R.id.title)).getText().toString());
    }

    @Test
    public void theHomeWidgetListsTheFavouritesAndOpensThem() throws Exception {
        favourites();
        MainActivity_ activity = AppDriver.start();
        ViewGroup widgets = activity.findViewById(fr.zenberel.app.R.id.widgets);
        RecyclerView widget = null;
        // Keeps the last RecyclerView among the widgets, which the test takes as the favourites
        // widget.
        for (int i = 0; i < widgets.getChildCount(); i++) {
            if (widgets.getChildAt(i) instanceof RecyclerView) {
                widget = (RecyclerView) widgets.getChildAt(i);
            }
        }
        assertNotNull(widget);
        RecyclerView rows = widget;
        waitFor(() -> rows.getChildCount() == 2);
        // Rows keep the order in which the favourites were stored, so Ski school comes second.
        assertEquals("Ski school", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());

        rows.getChildAt(0).performClick();
        idle();
        assertTrue(shown(activity) instanceof ArticleFragment);
    }

    @Test
    public void withoutFavouritesTheScreenSaysSoAndWithoutTheAppsTheRowsStillShow() throws Exception {
        MainActivity_ activity = AppDriver.start();
        ViewGroup widgets = activity.findViewById(fr.zenberel.app.R.id.widgets);
        // No star anywhere in the widgets shows that no favourites widget is present before any
        // favourite exists.
        assertNull(widgets.findViewById(R.id.favorite));
        FavouritesFragment empty = (FavouritesFragment) openMenu(activity, "Favourites");
        waitFor(() -> empty.getView() != null);
        assertEquals(View.VISIBLE, empty.requireView().findViewById(R.id.lp_favourites_empty).getVisibility());

        favourites();
        // An empty map served as the apps file leaves the rows without app names, and the cache is
        // cleared again so the screen fetches that file instead of a cached answer.
        DataStore.write("favourites/apps.json", Map.of());
        ReflectionHelpers.<Map<?, ?>>getStaticField(ApiCache.class, "CACHE").clear();
        FavouritesFragment favourites = (FavouritesFragment) openMenu(activity, "Favourites");
        waitFor(() -> favourites.getView() != null);
        RecyclerView list = favourites.requireView().findViewById(R.id.lp_favourites_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, favourites.requireView().findViewById(R.id.lp_favourites_empty).getVisibility());
        // The rows still show with a blank app name but their own name, and the empty view stays
        // hidden.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString().isEmpty());
    }
}

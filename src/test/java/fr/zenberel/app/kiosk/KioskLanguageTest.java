/*
 * Drives the kiosk language picker from the app's start. The client configuration's kiosk field is
 * forced on through reflection, and the menu's Language row then opens a list of three languages
 * with flags. Tapping one changes both the JVM default locale and the activity's configuration,
 * and a restarted activity shows the Help screen's configured text in that language. Outside kiosk
 * mode, opening a Language row must fail. StubBackend is started before each test, and the default
 * locale is put back after each one because the tap changes it.
 */
package fr.zenberel.app.kiosk;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.app.R;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.help.ui.HelpListFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.stub.backend.StubBackend;

/** The kiosk mode's language choice, from the app's start (menu row "Language"). */
@RunWith(RobolectricTestRunner.class)
public class KioskLanguageTest {

    /**
     * Captured when the test instance is created, before the test body runs, so tearDown can
     * restore whatever locale was in force.
     */
    private final Locale before = Locale.getDefault();

    @Before
    public void setUp() {
        StubBackend.start();
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
    }

    /**
     * Reads the language_name label of each row the RecyclerView currently has as a child, in
     * display order; rows not laid out as children are not counted.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.language_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theKioskListsItsLanguagesWithFlagsAndATapShowsTheAppInThatLanguage() {
        // a kiosk's configuration
        ReflectionHelpers.setField(ClientConfig.getInstance(), "kiosk", true);
        MainActivity_ activity = AppDriver.start();
        KioskLanguageFragment languages = (KioskLanguageFragment) openMenu(activity, "Language");
        RecyclerView list = (RecyclerView) languages.requireView();
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(List.of("English", "Français", "Deutsch"), names(list));
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.flag)).getDrawable());

        // Child 1 is the second row, which is French in the order asserted just above.
        list.getChildAt(1).performClick();
        waitFor(() -> Locale.getDefault().getLanguage().equals("fr"));
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // the help text of the configuration now comes in French
        MainActivity_ restarted = AppDriver.start();
        HelpListFragment help = (HelpListFragment) openMenu(restarted, "Help");
        waitFor(() -> help.getView() != null);
        RecyclerView rows = help.requireView().findViewById(fr.zenberel.modules.help.R.id.recyclerView);
        // Four rows are needed before index 3, the fourth row, can be read for its French wording.
        waitFor(() -> rows.getChildCount() == 4);
        assertTrue(((TextView) rows.getChildAt(3)).getText().toString().startsWith("En cas d'urgence"));
    }

    @Test
    public void outsideKioskModeTheMenuHasNoLanguageRow() {
        MainActivity_ activity = AppDriver.start();
        // openMenu throws AssertionError when the menu has no row with that title, which is how
        // the absence of the row is detected.
        assertThrows(AssertionError.class, () -> openMenu(activity, "Language"));
    }
}

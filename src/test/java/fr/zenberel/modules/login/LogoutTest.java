/*
 * Signs a user in through LoginManager without the login screen, then logs out from the Settings
 * screen and checks the effects. The app restarts on a cleared task, the saved profile and the
 * backend session are gone, and a logout event with a context reaches a subscriber on the default
 * EventBus.
 */
package fr.zenberel.modules.login;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.modules.login.core.model.config.InAppProvider;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    public static class LogoutEvents {
        Object context;

        @Subscribe
        public void onLogout(LoginManager.UserLogoutEvent event) {
            context = event.getContext();
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test registers its own subscriber.
     */
    private final LogoutEvents subscriber = new LogoutEvents();

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        DataStore.reset();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void loggingOutFromTheSettingsEndsTheSessionAndRestartsTheApp() throws Exception {
        MainActivity_ activity = AppDriver.start();
        // A one-element array lets the anonymous callback hand the profile back to the test
        // method.
        Profile[] signedIn = new Profile[1];
        new LoginManager().inAppLogin(activity, new InAppProvider(), "jdoe", "powder2026", new LoginManager.LoginCallback() {
            public void onSuccess(Profile profile) { signedIn[0] = profile; }
            public void onCancel() { }
            public void onRedirect(String url) { }
            public void onError(String errorCode) { }
        });
        waitFor(() -> signedIn[0] != null);
        // One session in the stub backend's store confirms the sign-in reached it before logout.
        assertEquals(1, DataStore.read("login/sessions.json", Map.class).size());

        Fragment settings = openMenu(activity, "Settings");
        AppDriver.settingsRow(settings, "Log out").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog is what starts the logout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peek leaves the intent queued, so the following get returns that same restart intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so no earlier screen remains below the new main activity.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(new LoginManager().loadProfile());
        assertNotNull(subscriber.context);
        assertTrue(DataStore.read("login/sessions.json", Map.class).isEmpty());
    }
}

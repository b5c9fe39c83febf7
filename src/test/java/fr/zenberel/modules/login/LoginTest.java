/*
 * Exercises sign-in against the stub backend, mostly as a user does: the drawer's Sign in row,
 * filled fields and button clicks, with shown() reading which fragment fills the main container
 * afterwards. A LoginEvents subscriber on the default EventBus records the profile of each login
 * event. connected() asks the first configured source that offers LoginInterface whether a session
 * is open. Other tests build the fragment directly, in its splash-screen mode or as a gate before
 * a module, and two drive the Facebook button through a system property that holds the account to
 * return.
 */
package fr.zenberel.modules.login;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.shown;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import fr.zenberel.app.MainActivity;
import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.Module;
import fr.zenberel.modules.common.modules.moduleLogin.LoginInterface;
import fr.zenberel.modules.common.ui.WebViewFragment;
import fr.zenberel.modules.help.ui.HelpListFragment;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.modules.login.core.model.config.LoginConfiguration;
import fr.zenberel.modules.login.ui.LoginFragment;
import fr.zenberel.modules.login.ui.LoginFragment_;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private MainActivity_ activity;
    private LoginEvents events;

    /**
     * Keeps the profile of the latest login event; it stays null if none arrives.
     */
    public static class LoginEvents {
        Profile loggedIn;

        @Subscribe
        public void onLogin(LoginManager.UserLoginEvent event) {
            loggedIn = event.getProfile();
        }
    }

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        DataStore.reset();
        events = new LoginEvents();
        // Registered before the activity starts, so a login event posted during start-up is caught
        // too.
        EventBus.getDefault().register(events);
        activity = AppDriver.start();
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so the subscriber must be removed or it would
        // keep collecting events from later tests in the same process.
        EventBus.getDefault().unregister(events);
        // Clears the Facebook account set by the Facebook test, so later tests start without one,
        // as the cancelled sign-in test expects.
        System.clearProperty(com.facebook.login.LoginManager.ACCOUNT_PROPERTY);
    }

    private LoginFragment openLogin() {
        LoginFragment login = (LoginFragment) openMenu(activity, "Sign in");
        // Waits for the forgot-password button to become visible, so tests act on a screen that
        // has finished showing its controls.
        waitFor(() -> view(login, R.id.forget_password_btn).getVisibility() == View.VISIBLE);
        return login;
    }

    private static View view(LoginFragment login, int id) {
        return login.requireView().findViewById(id);
    }

    /**
     * Sets the fields and clicks directly, without touch events. The result comes later, so
     * callers wait or idle after it.
     */
    private static void signIn(LoginFragment login, String username, String password) {
        ((TextView) view(login, R.id.username)).setText(username);
        ((TextView) view(login, R.id.password)).setText(password);
        view(login, R.id.login_btn).performClick();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists, which lets waitFor poll on it.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean connected() {
        return ((LoginInterface) Config.getInstance().getFirstSourceWithInterface(LoginInterface.class).getFactory()).isConnected();
    }

    @Test
    public void signingInFromTheMenuClosesTheScreenAndConnectsTheUser() {
        LoginFragment login = openLogin();
        assertEquals(View.VISIBLE, view(login, R.id.facebook_login_btn).getVisibility());
        assertEquals(0xFF1E3A5F, ((ColorDrawable) view(login, R.id.background).getBackground()).getColor());
        waitFor(() -> ((ImageView) view(login, R.id.header)).getDrawable() != null);

        signIn(login, "jdoe", "powder2026");

        // The login screen gives way to the home screen only once the backend answers, hence the
        // wait.
        waitFor(() -> shown(activity) instanceof MainActivity.HomeFragment);
        assertTrue(connected());
        // A fresh LoginManager reads the saved profile, so these checks cover what was stored and
        // not only what is in memory.
        Profile profile = new LoginManager().loadProfile();
        assertEquals("jdoe", profile.getUsername());
        assertEquals("IN_APP", profile.getProviderType());
        assertEquals("jane.doe@mail.example", events.loggedIn.getEmail());
    }

    @Test
    public void theSavedProfileComesBackAfterARestart() {
        signIn(openLogin(), "jdoe", "powder2026");
        // The restart only means something once the session is open.
        waitFor(LoginTest::connected);
        activity.finish();

        // The second activity must find the session and the profile that the first one saved.
        AppDriver.start();

        assertTrue(connected());
        assertEquals("Jane", new LoginManager().loadProfile().getFirstname());
    }

    @Test
    public void aWrongPasswordShowsTheErrorDialog() {
        LoginFragment login = openLogin();
        signIn(login, "jdoe", "wrong");

        // The error dialog appears only after the backend's answer, hence the wait; the screen
        // stays on the login fragment.
        waitFor(() -> dialogMessage() != null);
        assertEquals("The user name or the password is wrong.", dialogMessage());
        assertFalse(connected());
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    @Test
    public void anEmptyFieldSendsNothingAndTellsTheUser() throws Exception {
        signIn(openLogin(), "jdoe", "");
        // Idling is enough here: the empty field is refused before any request, so nothing
        // asynchronous remains.
        AppDriver.idle();

        assertEquals(activity.getString(R.string.lp_login_empty_fields), dialogMessage());
        // The absence of a sessions file shows the stub backend received no sign-in request.
        assertNull(DataStore.read("login/sessions.json", Map.class));
    }

    @Test
    public void anAccountToConfirmOpensItsPage() {
        signIn(openLogin(), "newcomer", "fresh-snow");

        // This stub account answers with a redirect, which opens a web page instead of opening a
        // session.
        waitFor(() -> shown(activity) instanceof WebViewFragment);
        assertEquals("https://backend.resort-platform.example/service/modulelogin/pages/confirm-account",
                ((WebViewFragment) shown(activity)).getArguments().getString("url"));
        assertFalse(connected());
    }

    @Test
    public void forgotPasswordAndSignUpOpenTheirWebPages() {
        view(openLogin(), R.id.forget_password_btn).performClick();
        AppDriver.idle();
        assertTrue(((WebViewFragment) shown(activity)).getArguments().getString("url").endsWith("/pages/forgot-password"));

        // Back returns to a login fragment, which is fetched again and waited on before its
        // sign-up button is used.
        activity.onBackPressed();
        AppDriver.idle();
        LoginFragment login = (LoginFragment) shown(activity);
        waitFor(() -> view(login, R.id.sign_in_btn).getVisibility() == View.VISIBLE);
        view(login, R.id.sign_in_btn).performClick();
        AppDriver.idle();
        assertTrue(((WebViewFragment) shown(activity)).getArguments().getString("url").endsWith("/pages/sign-up"));
    }

    /**
     * showFragment with 0 puts the fragment in the container. The wait ends once the login button
     * has its click listener, so clicks from then on reach the screen's handler.
     */
    private LoginFragment show(LoginFragment login) {
        activity.showFragment(login, 0);
        waitFor(() -> login.getView() != null && view(login, R.id.login_btn).hasOnClickListeners());
        return login;
    }

    /**
     * Builds the login screen in splash mode for source 30, with a default configuration object.
     */
    private LoginFragment showInSplash() {
        return show(LoginFragment_.builder().configuration(new LoginConfiguration()).isInSplashScreen(true)
                .arg("sourceIdArg", 30L).build());
    }

    @Test
    public void skipShowsOnlyWhenLoginIsNotMandatory() throws Exception {
        assertEquals(View.VISIBLE, view(showInSplash(), R.id.pass_btn).getVisibility());

        // The file name carries source id 30, the id the splash fragment is built with. Making
        // login mandatory must hide the skip button of a fragment built afterwards.
        DataStore.write("login/configuration-30.json", Map.of("mandatory", true, "providers", List.of(Map.of("type", "IN_APP"))));
        LoginFragment mandatory = showInSplash();
        assertEquals(View.GONE, view(mandatory, R.id.pass_btn).getVisibility());
        // On a mandatory screen back does not leave it, so the same instance stays shown.
        activity.onBackPressed();
        assertTrue(shown(activity) == mandatory);
    }

    @Test
    public void theLoginGateOpensTheItemItWasOpenedFor() {
        Source source = Config.getInstance().getSource(30);
        // The source's own factory builds the gate for module 32 with the gate flag true, and the
        // info view must show on it.
        LoginFragment login = show((LoginFragment) ((LoginInterface) source.getFactory())
                .getLoginFragment(activity, source, new Module(32), true).arg("sourceIdArg", 30L).build());
        assertEquals(View.VISIBLE, view(login, R.id.info).getVisibility());

        signIn(login, "jdoe", "powder2026");

        // After sign-in, the gate opens the item it was built for, here the Help list.
        waitFor(() -> shown(activity) instanceof HelpListFragment);
    }

    @Test
    public void facebookSignInSavesTheFacebookProfile() {
        // This account JSON sets what the Facebook sign-in returns: id 10001 becomes the username,
        // and the last name and email are kept in the profile.
        System.setProperty(com.facebook.login.LoginManager.ACCOUNT_PROPERTY,
                "{\"id\":\"10001\",\"first_name\":\"Ana\",\"last_name\":\"Silva\",\"email\":\"ana@mail.example\"}");
        view(openLogin(), R.id.facebook_login_btn).performClick();

        waitFor(() -> shown(activity) instanceof MainActivity.HomeFragment);
        Profile profile = new LoginManager().loadProfile();
        assertEquals("FACEBOOK", profile.getProviderType());
        assertEquals("10001", profile.getUsername());
        assertEquals("Silva", profile.getLastname());
        assertEquals("ana@mail.example", events.loggedIn.getEmail());
    }

    @Test
    public void aCancelledFacebookSignInKeepsTheScreen() {
        LoginFragment login = openLogin();
        view(login, R.id.facebook_login_btn).performClick();
        // No account property is set, so the sign-in ends cancelled and the form stays visible.
        AppDriver.idle();

        assertFalse(connected());
        assertEquals(View.VISIBLE, view(login, R.id.data).getVisibility());
    }
}

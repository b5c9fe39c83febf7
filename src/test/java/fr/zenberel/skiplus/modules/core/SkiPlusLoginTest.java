/*
 * Checks the Ski+ sign-in of SkiPlusLoginManager against the stub backend, which is started and
 * reset before each test. The login helper clears the recorded answer, starts a sign-in and waits
 * until one of the three callbacks writes an answer string, which the tests compare with the
 * expected account or outcome. One test first signs in through the app's login screen and then
 * reuses the profile that sign-in saved.
 */
package fr.zenberel.skiplus.modules.core;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.zenberel.app.MainActivity;
import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.modules.login.R;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.modules.login.ui.LoginFragment;
import fr.zenberel.skiplus.modules.core.core.SkiPlusLoginManager;
import fr.zenberel.skiplus.modules.core.core.model.User;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SkiPlusLoginTest {

    /** What the sign-in answered: "user <id>", "terms" or "failed". */
    private String answer;

    private final SkiPlusLoginManager.LoginCallback callback = new SkiPlusLoginManager.LoginCallback() {
        @Override
        public void onSucceed(User user) {
            answer = "user " + user.getId() + " " + user.getEmail();
        }

        @Override
        public void onFailed() {
            answer = "failed";
        }

        @Override
        public void onCCUAcceptanceNeeded() {
            answer = "terms";
        }
    };

    @Before
    public void setUp() throws Exception {
        // Starting the stub and resetting its data gives every test the same accounts, so an
        // account made by one test is gone in the next.
        StubBackend.start();
        DataStore.reset();
    }

    private String login(Profile profile, DateTime cguAcceptDate) {
        // Cleared first so that waitFor cannot return on the previous call's answer.
        answer = null;
        new SkiPlusLoginManager(RuntimeEnvironment.getApplication()).login(profile, cguAcceptDate, callback);
        waitFor(() -> answer != null);
        return answer;
    }

    /**
     * Only the email varies between the tests; a null email gets the "failed" answer.
     */
    private static Profile profile(String email) {
        Profile profile = new Profile();
        profile.setEmail(email);
        profile.setFirstname("Sam");
        profile.setLastname("Newman");
        profile.setUsername("newcomer");
        profile.setProviderType("IN_APP");
        return profile;
    }

    @Test
    public void theProfileSavedBySigningInSignsInToSkiPlus() {
        MainActivity_ activity = AppDriver.start();
        LoginFragment screen = (LoginFragment) openMenu(activity, "Sign in");
        View view = screen.requireView();
        waitFor(() -> view.findViewById(R.id.forget_password_btn).getVisibility() == View.VISIBLE);
        ((TextView) view.findViewById(R.id.username)).setText("jdoe");
        ((TextView) view.findViewById(R.id.password)).setText("powder2026");
        view.findViewById(R.id.login_btn).performClick();
        // Waits for the home screen, after which LoginManager can load the profile of the
        // signed-in account.
        waitFor(() -> AppDriver.shown(activity) instanceof MainActivity.HomeFragment);

        assertEquals("user 501 jane.doe@mail.example", login(new LoginManager().loadProfile(), null));
    }

    @Test
    public void aNewAccountMustAcceptTheTermsThenIsKept() {
        // A new email without an acceptance date is asked for the terms. With a date it gets
        // account 503, and a later sign-in without a date still gets 503, so the acceptance is
        // kept.
        assertEquals("terms", login(profile("sam.newman@mail.example"), null));

        assertEquals("user 503 sam.newman@mail.example", login(profile("sam.newman@mail.example"), DateTime.now()));
        assertEquals("user 503 sam.newman@mail.example", login(profile("sam.newman@mail.example"), null));
    }

    @Test
    public void aRefusedSignInIsReported() {
        assertEquals("failed", login(profile(null), null));
    }
}

/*
 * Launches SplashMainActivity with three kinds of stored state and checks where it sends the user
 * once its delay has passed: with no session it opens the sign-in screen; when the user is logged
 * in, user info is stored and the new-account flag is set, it opens MainNewActivity; when only the
 * logged-in flag is set, it starts nothing and clears the login. No servers are started here, so
 * routing depends only on local session and preference state.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import evdero.freesubscribers.youtubers.activity.SplashActivity;
import evdero.freesubscribers.youtubers.activity.SplashMainActivity;
import evdero.freesubscribers.youtubers.network.model.UserInfo;
import evdero.freesubscribers.youtubers.utils.SessionManager;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

/** The launcher routes by session after its delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashMainActivityTest {

    /**
     * Builds and resumes the activity, then checks isFinishing every 100 ms for up to 50 tries,
     * about 5 seconds; the tests expect it to finish once it has routed, so the assertion fails if
     * that never happens.
     */
    private Intent routeAfterDelay() throws InterruptedException {
        ActivityController<SplashMainActivity> controller = Robolectric.buildActivity(SplashMainActivity.class).setup();
        SplashMainActivity activity = controller.get();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(activity.isFinishing());
        // Gives null when the activity finished without starting anything, which
        // staleSessionIsLoggedOut relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void noSessionOpensSignIn() throws Exception {
        assertEquals(SplashActivity.class.getName(), routeAfterDelay().getComponent().getClassName());
    }

    @Test
    public void loggedInSessionOpensMainScreen() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setIsLoggedIn(true);
        // An empty UserInfo is enough here; the test only needs some user info stored next to the
        // logged-in flag.
        session.setUserInfo(new UserInfo());
        new SharedPreferencesApp(RuntimeEnvironment.getApplication()).setPreferences("new_acc_key", "1");
        assertEquals(MainNewActivity.class.getName(), routeAfterDelay().getComponent().getClassName());
    }

    @Test
    public void staleSessionIsLoggedOut() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setIsLoggedIn(true);
        // Logged in but with no stored user info: no screen is started and the session's login
        // flag is cleared.
        assertNull(routeAfterDelay());
        assertTrue(!session.isLoggedIn());
    }
}

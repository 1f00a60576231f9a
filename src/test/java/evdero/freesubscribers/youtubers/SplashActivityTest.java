/*
 * Checks the splash sign-in flow against the replacement backend: a successful result stores the
 * session and account preferences and opens the language screen, signing in again with the same
 * email keeps the same user, coins and auth token, and a cancelled result starts nothing and
 * stores nothing.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import evdero.freesubscribers.youtubers.activity.LanguageActivity;
import evdero.freesubscribers.youtubers.activity.SplashActivity;
import evdero.freesubscribers.youtubers.utils.SessionManager;

/** Sign-in → code exchange → social login → session and prefs → LanguageActivity. */
public class SplashActivityTest extends ServerTestBase {

    @Test
    public void signInSavesSessionAndOpensLanguage() throws Exception {
        // signIn returns only after a new activity is queued, so the assertions below run after
        // the login reply has been handled.
        SplashActivity activity = signIn("asha@example.com", "Asha Rao");
        assertEquals(LanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", mPref.getPreferences("new_acc_key", ""));
        assertEquals("500", mPref.getPreferences("UserCoin", ""));
        assertEquals("asha@example.com", new SessionManager(activity).getUserInfo().getUserEmail());
        // Kept to compare with the token after the second sign-in, which must match rather than be
        // replaced.
        String auth = mPref.getPreferences("UserAuth", "");

        // The same account signs in again: the same user and coins.
        signIn("asha@example.com", "Asha Rao");
        assertEquals("1", mPref.getPreferences("UserId", ""));
        assertEquals("500", mPref.getPreferences("UserCoin", ""));
        assertEquals(auth, mPref.getPreferences("UserAuth", ""));
    }

    @Test
    public void cancelledSignInStaysOnSignInScreen() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.image_Splash_SignIn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Cancels the sign-in request with an empty intent, so no account data reaches the
        // activity.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        // Clears the copy of the sign-in intent from the plain queue, so the null check below sees
        // only screens started later.
        shadow.getNextStartedActivity();
        // A fixed wait and a single idle instead of waitFor, because the test expects nothing to
        // happen and has no condition to poll for.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        // An empty value means the new-account flag was never written.
        assertEquals("", mPref.getPreferences("new_acc_key", ""));
    }
}

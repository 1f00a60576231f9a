/*
 * Gives each Robolectric test its own pair of replacement servers, both loaded from the same
 * sample data file, and stores their URLs in the app's preferences before the app's constants are
 * read. Subclasses then drive screens against these servers: waitFor pumps the main looper until a
 * condition holds, and signIn taps the splash sign-in button and hands back a successful sign-in
 * result. The servers are rebuilt before every test and stopped after it, so their in-memory state
 * never carries from one test to the next.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import evdero.freesubscribers.youtubers.activity.SplashActivity;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;
import replacement.BackendServer;
import replacement.GoogleServer;

/** Starts both replacement servers on free ports with the sample data and points the app at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer backend;
    protected GoogleServer google;
    protected SharedPreferencesApp mPref;

    @Before
    public void startServers() throws Exception {
        // Both servers read this one file, so the accounts and data they hold agree; the path is
        // relative to the directory the tests run from.
        File data = new File("stubs/data/sample.json");
        backend = new BackendServer(data);
        backend.start();
        google = new GoogleServer(data);
        google.start();
        mPref = new SharedPreferencesApp(RuntimeEnvironment.getApplication());
        mPref.setPreferences("ServerUrl", backend.url());
        mPref.setPreferences("GoogleServerUrl", google.url());
        // Called only after both URLs are stored, so it runs with them already in place.
        Constants.getAll(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServers() {
        backend.stop();
        google.stop();
    }

    /** Idles the main looper until the condition holds (network answers arrive from background threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep, so a condition gets about 5 seconds (200 × 25
        // ms) before the assertion below fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Idling runs the main-thread work that background replies have posted; sleeping alone
            // would leave that work queued.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition that becomes true on the last pass
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Signs in through SplashActivity as the sign-in service would answer for this account. */
    protected SplashActivity signIn(String email, String name) throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.image_Splash_SignIn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // startActivityForResult records the intent in both of Robolectric's queues, so the plain
        // queue is cleared of it too; otherwise the wait below would see the sign-in intent
        // instead of the next screen.
        shadow.getNextStartedActivity();
        Intent result = new Intent().putExtra("email", email).putExtra("displayName", name).putExtra("id", "g-" + email);
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        // Returns once the app has started any further activity; peek leaves that activity queued
        // for the caller to inspect.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return activity;
    }
}

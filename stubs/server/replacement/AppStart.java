// Starts the app the way its users run it, under Robolectric (the Android host here). It starts both
// replacement servers on free ports of this machine with a data file (-Ddata, default
// stubs/data/sample.json), writes the "ServerUrl" and "GoogleServerUrl" settings, launches the manifest's
// launcher activity, runs the main looper and opens each screen that the app starts, printing it.
// With -Daccount=EMAIL it taps sign-in and answers as the sign-in service would for that account.
package replacement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("data", "stubs/data/sample.json"));
        BackendServer backend = new BackendServer(data);
        GoogleServer google = new GoogleServer(data);
        backend.start();
        google.start();
        System.out.println("backend " + backend.url() + ", google " + google.url());
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesApp mPref = new SharedPreferencesApp(app);
        mPref.setPreferences("ServerUrl", backend.url());
        mPref.setPreferences("GoogleServerUrl", google.url());

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String account = System.getProperty("account");
        Activity screen = null;
        for (int quiet = 0; quiet < 100; quiet++) {
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName());
                quiet = 0;
                if (account != null && screen.findViewById(R.id.image_Splash_SignIn) instanceof ImageView) {
                    screen.findViewById(R.id.image_Splash_SignIn).performClick();
                    Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
                    shadowOf(screen).getNextStartedActivity();
                    shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("email", account)
                            .putExtra("displayName", account.split("@")[0]).putExtra("id", "g-" + account));
                    account = null;
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = screen == null ? null : shadowOf(screen).getNextStartedActivity();
        }
        backend.stop();
        google.stop();
    }
}

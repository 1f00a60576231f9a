/*
 * Checks, for two users and two languages, that the language chosen on LanguageActivity after
 * sign-in is saved in the Language preference, applied to the running configuration, and applied
 * again by SplashMainActivity on a later launch. Each round signs in, taps the option tagged with
 * the language code and continues to MainNewActivity. It then resets the qualifiers to English and
 * runs the launcher again.
 */
package evdero.freesubscribers.youtubers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import evdero.freesubscribers.youtubers.activity.LanguageActivity;
import evdero.freesubscribers.youtubers.activity.SplashMainActivity;

/** The language chosen after sign-in is stored and applied; the launcher applies it at the next start. */
public class LanguageActivityTest extends ServerTestBase {

    @Test
    public void chosenLanguageIsStoredAppliedAndReappliedAtLaunch() throws Exception {
        String[][] choices = {{"asha@example.com", "hi"}, {"ben@example.com", "es"}};
        for (String[] choice : choices) {
            // The activity that sign-in starts is the language screen, and its intent is used to
            // build that screen.
            Intent next = shadowOf(signIn(choice[0], choice[0])).getNextStartedActivity();
            LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
            // Options are found by view tag, which equals the language code.
            activity.getWindow().getDecorView().findViewWithTag(choice[1]).performClick();
            activity.findViewById(R.id.btn_continue).performClick();
            assertEquals(choice[1], mPref.getPreferences("Language", ""));
            // Reading the locale from the configuration shows the choice was applied, not only
            // stored.
            assertEquals(choice[1], activity.getResources().getConfiguration().locale.getLanguage());
            assertEquals(MainNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());

            // Next start of the app, back in English: the launcher applies the stored language.
            RuntimeEnvironment.setQualifiers("en");
            SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
            // The launcher finishes after a delay; polling up to 50 times at 100 ms gives it five
            // seconds.
            for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
                Thread.sleep(100);
            }
            Intent main = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainNewActivity.class.getName(), main.getComponent().getClassName());
            MainNewActivity mainActivity = Robolectric.buildActivity(MainNewActivity.class, main).setup().get();
            // A MainNewActivity built fresh from the launcher's intent must use the stored
            // language.
            assertEquals(choice[1], mainActivity.getResources().getConfiguration().locale.getLanguage());
        }
    }
}

/*
 * Launch screen that waits two seconds on a background thread and then routes by the stored
 * session. A logged-in user with new_acc_key set to "1" has the saved language applied and goes to
 * MainNewActivity, while a logged-in user without it is logged out. Anyone else goes to
 * SplashActivity. Each branch finishes this screen.
 */
package evdero.freesubscribers.youtubers.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Locale;

import evdero.freesubscribers.youtubers.MainNewActivity;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.utils.SessionManager;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class SplashMainActivity extends BaseActivity{
    private SessionManager sessionManager;
    private SharedPreferencesApp mPref;
    int REQUEST_CAMERA = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        sessionManager = new SessionManager(SplashMainActivity.this);
        mPref = new SharedPreferencesApp(SplashMainActivity.this);
        openAppFromHere();
    }

    // Feeds each signing certificate into a SHA digest; the result is not used.
    public static void gethashKey(Context context){
        try {
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (Exception e) {

        }
    }

    private void openAppFromHere()
    {
        // The delay runs off the main thread so the splash layout stays on screen; wait(2000)
        // needs this thread object's monitor, hence the synchronized block.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    try {
                        wait(2000);
                        if (sessionManager.isLoggedIn()) {
                            // SplashActivity writes "1" after a successful server login; any other
                            // value, including the empty default, clears the session instead of
                            // opening the main screen.
                            if (mPref.getPreferences("new_acc_key","").equals("1")) {
                                setLocale(mPref.getPreferences("Language",""));
                                Intent intent = new Intent(SplashMainActivity.this, MainNewActivity.class);
                                startActivity(intent);
                            }else {
                                finish();
                                sessionManager.logoutUser();
                                return;
                            }
                        }else {
                            Intent intent1 = new Intent(SplashMainActivity.this,SplashActivity.class);
                            startActivity(intent1);
                        }
                        finish();
                    } catch (InterruptedException ex) {
                        // An interrupt skips both navigation and finish, leaving this screen open.
                        ex.printStackTrace();
                        }

                }
            }
        };
        thread.start();
    }

    /**
     * Same as SplashActivity.setLocale: saves the code again under Language and swaps the locale
     * in the resource configuration before the main screen starts.
     */
    public void setLocale(String lang) {
        mPref.setPreferences("Language",lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

}

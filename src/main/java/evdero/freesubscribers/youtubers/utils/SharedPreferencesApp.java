/*
 * Wraps the private "evdero_prefs" file with string-only reads and writes, holding values such as
 * "ServerUrl", "UserAuth", "UserCoin" and "AutoChannel". Writes use apply(), so the next read sees
 * them at once.
 */
package evdero.freesubscribers.youtubers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, in one private preferences file.
 */
public class SharedPreferencesApp {
    private SharedPreferences mPreferences;

    public SharedPreferencesApp(Context context) {
        mPreferences = context.getSharedPreferences("evdero_prefs", Context.MODE_PRIVATE);
    }

    public String getPreferences(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void setPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}

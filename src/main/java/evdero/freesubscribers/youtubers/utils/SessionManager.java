/*
 * Keeps the session in the private "evdero_session" file. The writes use apply(), so the disk
 * write happens in the background while later reads in the process already see the new value. The
 * user goes in as Gson JSON and comes back parsed the same way. logoutUser wipes both keys in one
 * edit.
 */
package evdero.freesubscribers.youtubers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import evdero.freesubscribers.youtubers.network.model.UserInfo;

/**
 * The signed-in session: a logged-in flag and the user's data as JSON. It has its own file, so
 * logging out leaves the app's settings (SharedPreferencesApp) alone.
 */
public class SessionManager {
    private static final String KEY_IS_LOGGED_IN = "IsLoggedIn";
    private static final String KEY_USER_INFO = "UserInfo";
    private SharedPreferences mPreferences;

    public SessionManager(Context context) {
        mPreferences = context.getSharedPreferences("evdero_session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return mPreferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        mPreferences.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public void setUserInfo(UserInfo userInfo) {
        mPreferences.edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    // null when no user is stored.
    public UserInfo getUserInfo() {
        // Each call parses a new UserInfo, so changes to a returned object are not stored until it
        // is passed back to setUserInfo.
        return new Gson().fromJson(mPreferences.getString(KEY_USER_INFO, null), UserInfo.class);
    }

    // Only clears the session; the caller decides which screen comes next.
    public void logoutUser() {
        mPreferences.edit().clear().apply();
    }
}

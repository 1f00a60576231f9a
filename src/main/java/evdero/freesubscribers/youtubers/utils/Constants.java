/*
 * Holds the process-wide addresses that requests are built from. getAll copies the "ServerUrl"
 * setting into WebClient.SERVER_URL and picks the Google base from "GoogleServerUrl". It then
 * fills the static Url paths, so it must run before any request and again whenever those settings
 * change, as the test's restartBackend does. Until the first call, every Url field is null.
 * getDeviceId is separate and only reads the platform's per-device identifier.
 */
package evdero.freesubscribers.youtubers.utils;

import android.content.Context;
import android.provider.Settings;

import evdero.freesubscribers.youtubers.WebClient;

public class Constants {

    // Base of the Google OAuth and YouTube calls; the "GoogleServerUrl" setting replaces it.
    public static String GOOGLE_SERVER_URL = WebClient.GOOGLE_SERVER_URL;

    /**
     * Endpoint paths relative to WebClient.SERVER_URL. They stay null until getAll fills them.
     */
    public static class Url {
        public static String SOCIAL_LOGIN;
        public static String GET_CAMPAIGN_LIST;
        public static String CREATE_CAMPAIGN;
        public static String DELETE_CAMPAIGN;
        public static String CAMPAIGN_COMPLETED_USER;
        public static String REPORT_USER;
        public static String GET_USER_BLOCKLIST;
        public static String CHANNEL_LIST;
        public static String VIEW_LIST;
        public static String Check_Campaign_Complete;
        public static String TASK_COMPLETED;
        public static String GET_LEADERBOARD;
        public static String KHARIDO;
        public static String KHARIDO_SIKKA;
        public static String GET_APP_VERSION;
        public static String GET_LIMIT_QUOTA;
    }

    /**
     * Reads the server addresses from the app's settings and fills the endpoint paths.
     */
    public static void getAll(Context context) {
        SharedPreferencesApp mPref = new SharedPreferencesApp(context);
        // With no saved "ServerUrl", the server base becomes the empty string rather than keeping
        // its earlier value.
        WebClient.SERVER_URL = mPref.getPreferences("ServerUrl", "");
        String googleServerUrl = mPref.getPreferences("GoogleServerUrl", "");
        // An empty or missing setting falls back to WebClient's default; any other value, such as
        // a test server's address, replaces it for the whole process.
        GOOGLE_SERVER_URL = googleServerUrl.equals("") ? WebClient.GOOGLE_SERVER_URL : googleServerUrl;

        // The paths are reassigned on every call with the same literals, so calling getAll again
        // changes only the two bases.
        Url.SOCIAL_LOGIN = "social_login";
        Url.GET_CAMPAIGN_LIST = "get_campaign_list";
        Url.CREATE_CAMPAIGN = "create_campaign";
        Url.DELETE_CAMPAIGN = "delete_campaign";
        Url.CAMPAIGN_COMPLETED_USER = "campaign_completed_user";
        Url.REPORT_USER = "report_user";
        Url.GET_USER_BLOCKLIST = "get_user_blocklist";
        Url.CHANNEL_LIST = "channel_list";
        Url.VIEW_LIST = "view_list";
        Url.Check_Campaign_Complete = "check_campaign_complete";
        Url.TASK_COMPLETED = "task_completed";
        Url.GET_LEADERBOARD = "get_leaderboard";
        Url.KHARIDO = "kharido";
        Url.KHARIDO_SIKKA = "kharido_sikka";
        Url.GET_APP_VERSION = "get_app_version";
        Url.GET_LIMIT_QUOTA = "get_limit_quota";
    }

    /**
     * Reads ANDROID_ID from the platform settings on each call; nothing here keeps it.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

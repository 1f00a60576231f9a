// Stand-in for Play services' GoogleAuthUtil, as google-api-client-android 1.23.0's GoogleAccountCredential
// calls it: the token for an account is "ya29.play." + account name, which the Google replacement server
// accepts as that account's token.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    /**
     * Ignores the scope, reaches no server and never throws; Play services' getToken can throw
     * IOException, UserRecoverableAuthException or GoogleAuthException.
     */
    public static String getToken(Context context, String accountName, String scope) {
        return "ya29.play." + accountName;
    }

    // The token is derived from the account name, so there is no cached token to drop.
    public static void invalidateToken(Context context, String token) {
    }
}

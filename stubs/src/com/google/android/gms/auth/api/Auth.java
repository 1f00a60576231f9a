// Stand-in for Play services' Auth (there is no Play services app here): the sign-in intent has the action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN"; its result intent is read by GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /**
         * Ignores the client; in Play services the intent uses the client's sign-in options.
         */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }
    }
}

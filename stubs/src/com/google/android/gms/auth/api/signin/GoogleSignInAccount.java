// Stand-in for Play services' signed-in account, built by GoogleSignIn from the sign-in result intent.
// Its server auth code is "4/" + email: the Google replacement server exchanges exactly that code for
// tokens of that account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id, displayName, email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getServerAuthCode() {
        return "4/" + email;
    }

    // The options ask for no id token (no requestIdToken), so none is granted.
    public String getIdToken() {
        return null;
    }

    // What DEFAULT_SIGN_IN with requestEmail grants.
    public Set<String> getGrantedScopes() {
        // Scopes come back as strings, unlike Play services, which return Scope objects.
        return new LinkedHashSet<>(Arrays.asList("openid", "profile", "email"));
    }
}

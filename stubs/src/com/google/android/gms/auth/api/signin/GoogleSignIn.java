// Stand-in for Play services' GoogleSignIn: the sign-in result intent carries the account as String extras
// "email", "displayName", "id" and "photoUrl". No intent or no "email" extra → the task fails with
// ApiException 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            // Every failure gives 12501 here, while Play services report the result's own status
            // code.
            return new Task<>(null, new ApiException(12501));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"),
                email, photoUrl == null ? null : Uri.parse(photoUrl)), null);
    }
}

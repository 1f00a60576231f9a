// Stand-in for Firebase Auth: the app only takes the instance (sign-in goes through the Google sign-in stand-in).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}

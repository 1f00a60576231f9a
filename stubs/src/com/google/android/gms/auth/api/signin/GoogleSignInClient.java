// Stand-in for Play services' GoogleSignInClient: the app only declares a field of this type (it signs in
// through Auth.GoogleSignInApi).
package com.google.android.gms.auth.api.signin;

/**
 * Empty, unlike the Play services class.
 */
public class GoogleSignInClient {
}

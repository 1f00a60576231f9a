// Stand-in for Play services' ConnectionResult: only the parameter type of onConnectionFailed (never reported here).
package com.google.android.gms.common;

public class ConnectionResult {
}

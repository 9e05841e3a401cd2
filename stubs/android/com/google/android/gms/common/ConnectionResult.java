// Stand-in for Google Play services' ConnectionResult (the library is not to be had here).
package com.google.android.gms.common;

/**
 * Result codes of the Play services check.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}

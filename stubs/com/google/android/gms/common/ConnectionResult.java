// Stand-in for Google Play services' ConnectionResult (not served): the result codes the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

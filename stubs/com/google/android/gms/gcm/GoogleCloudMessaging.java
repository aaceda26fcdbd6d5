// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (Google Play services, not served): the token scope.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}

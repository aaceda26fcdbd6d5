/*
 * Gathers device-level helpers used across screens: permission checks and requests built from
 * short group names, network address and device id lookups, the camera's output file, and
 * ready-made dialogs. checkPerMission and makeRequest share one mapping from group names to
 * Android permissions, so a group added there is checked and requested alike.
 */
package com.talriren;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.talriren.Dialogs.ErrorDialog;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialogs, permissions and device details.
 */
public class Utility {

    /**
     * Shows a dialog with the title, the message and an OK button.
     */
    public static void showToast(Context context, String title, String message) {
        new ErrorDialog(context, title, message).show();
    }

    /**
     * Whether every named permission ("LOCATION", "CALL", "CAMERA", "SMS", "PHONE_STATE", "STORAGE")
     * is granted.
     */
    public static boolean checkPerMission(String[] names) {
        // Checks against the application context, so no activity is needed; an empty or wholly
        // unknown list of names maps to no permissions and returns true.
        Context context = DriveMeApplication.getContext();
        for (String permission : permissions(names)) {
            // Stops at the first missing permission; for {"LOCATION"} both fine and coarse
            // location must be granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the named permissions; with a fragment, its onRequestPermissionsResult gets the answer.
     */
    public static void makeRequest(Activity activity, String[] names, int requestCode, Fragment fragment) {
        String[] permissions = permissions(names);
        // Requesting through the fragment routes the answer to the fragment's callback instead of
        // the activity's; the request code comes back with the results.
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Unknown names add nothing, and a null name throws NullPointerException from the string
     * switch. Groups can overlap, so {"CAMERA", "STORAGE"} lists WRITE_EXTERNAL_STORAGE twice.
     */
    private static String[] permissions(String[] names) {
        List<String> permissions = new ArrayList<>();
        for (String name : names) {
            switch (name) {
                case "LOCATION":
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case "CALL":
                    permissions.add(Manifest.permission.CALL_PHONE);
                    break;
                case "CAMERA":
                    permissions.add(Manifest.permission.CAMERA);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case "SMS":
                    permissions.add(Manifest.permission.READ_SMS);
                    permissions.add(Manifest.permission.RECEIVE_SMS);
                    break;
                case "PHONE_STATE":
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case "STORAGE":
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
            }
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * The first IPv4 address of this device that is not the loopback, or "" when there is none.
     */
    public static String getLocalIpv4Address() {
        try {
            // Interfaces and their addresses are walked in the order the system reports them and
            // the first non-loopback IPv4 address wins; IPv6 addresses are skipped. Any failure is
            // printed and ends in "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Where the camera writes a new photo.
     */
    public static Uri getOutputMediaFileUri() {
        // Photos go in a talriren folder under the shared Pictures directory; the result of mkdirs
        // is not checked, so the folder may already exist.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "talriren");
        dir.mkdirs();
        // The file is named by the current time in milliseconds, e.g. IMG_1496671800000.jpg, and
        // returned as a file URI.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static boolean isDeviceSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static String uniqueDeviceID(Context context) {
        // Returns the system's ANDROID_ID text, which can change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Asks the user to turn GPS on, opening the location settings on Yes.
     */
    public static Dialog buildAlertDialogNoGps(Context context) {
        // The dialog is only built, not shown; the caller must show it. setCancelable(false) means
        // back or an outside tap cannot dismiss it, so the user must choose Yes or No.
        return new AlertDialog.Builder(context)
                .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("No", (dialog, id) -> dialog.cancel())
                .create();
    }
}

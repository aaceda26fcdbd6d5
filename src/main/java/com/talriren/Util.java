/*
 * Reads and writes the stored session through AppSettings: the user, saved addresses, last
 * position, last driver and wallet data are kept as text, objects as Gson JSON read back through
 * the same mapping. Input checks, date reformatting between server and display forms, store links
 * and signing-certificate digests are stateless helpers. getSosMessageParams combines two stored
 * values, so setUser and saveLatLng must have run first for it to return a request.
 */
package com.talriren;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;

import com.google.gson.Gson;
import com.talriren.citrus.Citrususer;
import com.talriren.sosMessage.SosMessageParams;
import com.talriren.updateAddress.ModifyAddressParams;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers over the stored session (AppSettings), input checks and date formats.
 */
public class Util {
    /**
     * getDay indexes this directly, so an index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Index 0 is January, the same base as Calendar.MONTH; an index outside 0 to 11 throws in
     * getMonth.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * False both when the connectivity service is unavailable and when no network is active; a
     * network that is still connecting also counts as false.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Closes a stream opened for reading; a null stream or a failed close is ignored.
     */
    public static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    /**
     * Scales by the screen density and rounds to the nearest pixel: at density 1.5, 10 dp gives 15
     * px, and 3 dp gives 4.5, rounded to 5.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The signed-in user, or null when none is stored.
     */
    public static User getUser(Context context) {
        // Parsed anew from the stored JSON on every call, so the returned object is a fresh one
        // and changing it does not change the stored user until setUser is called.
        return new Gson().fromJson(AppSettings.getValue(context, AppSettings.PREF_USER_DATA, ""), User.class);
    }

    public static void setUser(Context context, User user) {
        // Overwrites the whole stored user with its JSON form; getUser reads back exactly the
        // fields Gson wrote here.
        AppSettings.setValue(context, AppSettings.PREF_USER_DATA, new Gson().toJson(user));
    }

    public static boolean textIsEmpty(String text) {
        // Whitespace-only text counts as empty, so "   " is rejected the same as null.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        // The emptiness check runs first so a null address never reaches the pattern matcher.
        return !textIsEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A ten-digit mobile number.
     */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole text to be digits, so "+919876543210" or "98765 43210" fail
        // while "9876543210" passes.
        return phone != null && phone.matches("\\d{10}");
    }

    public static ModifyAddressParams getUserHomeAddress(Context context) {
        // Home and work addresses are stored under separate keys, each as the JSON of a
        // ModifyAddressParams.
        return new Gson().fromJson(AppSettings.getValue(context, AppSettings.PREF_USER_HOME, ""), ModifyAddressParams.class);
    }

    public static ModifyAddressParams getUserWorkAddress(Context context) {
        return new Gson().fromJson(AppSettings.getValue(context, AppSettings.PREF_USER_WORK, ""), ModifyAddressParams.class);
    }

    /**
     * The last fix as "lat,lng", or "" when there is none.
     */
    public static String getLatLng(Context context) {
        return AppSettings.getValue(context, AppSettings.PREF_LAT_LNG, "");
    }

    public static void saveLatLng(Context context, Location location) {
        // Stored as the two doubles joined by a comma, e.g. 12.9716 and 77.5946 become
        // "12.9716,77.5946", the form getLatLng returns and the SOS request sends.
        AppSettings.setValue(context, AppSettings.PREF_LAT_LNG, location.getLatitude() + "," + location.getLongitude());
    }

    public static BookedDriverDetail getLastDriverProfile(Context context) {
        return new Gson().fromJson(AppSettings.getValue(context, AppSettings.PREF_DRIVER_PROFILE, ""), BookedDriverDetail.class);
    }

    /**
     * An SOS for the signed-in user at the last fix, or null when either is unknown.
     */
    public static SosMessageParams getSosMessageParams(Context context) {
        User user = getUser(context);
        String latLng = getLatLng(context);
        // Both values are needed for a usable SOS, so callers must handle null when no one is
        // signed in or no fix has been saved.
        if (user == null || textIsEmpty(latLng)) {
            return null;
        }
        SosMessageParams params = new SosMessageParams();
        params.setUser_id(user.getUserId());
        params.setCurrent_lat_long(latLng);
        // The same coordinates text is also sent as the location name, as no place name is looked
        // up here.
        params.setCurrent_location_name(latLng);
        return params;
    }

    public static String getCitrusAccessToken(Context context) {
        return AppSettings.getValue(context, AppSettings.CITRUS_ACCESS_TOKEN, "");
    }

    public static void setCitrusAccessToken(Context context, String token) {
        AppSettings.setValue(context, AppSettings.CITRUS_ACCESS_TOKEN, token);
    }

    /**
     * The wallet user stored on the device, or null when none is.
     */
    public static Citrususer getCitrusUser(Context context) {
        return new Gson().fromJson(AppSettings.getValue(context, AppSettings.CITRUS_USER, ""), Citrususer.class);
    }

    public static void saveCitrusExpireTime(Context context, long time) {
        // Kept as decimal text because AppSettings stores strings; a reader must parse it back to
        // a long.
        AppSettings.setValue(context, AppSettings.PREF_CITRUS_TIME, String.valueOf(time));
    }

    /**
     * Day name of a day-of-week index, 0 being Sunday.
     */
    public static String getDay(int day) {
        return DAYS[day];
    }

    /**
     * Short month name of a month index, 0 being January.
     */
    public static String getMonth(int month) {
        return MONTHS[month];
    }

    /**
     * "2017-06-05" becomes "05 Jun 2017"; text in another form is returned as it is.
     */
    public static String RSA_My_Account_Date_format(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    /**
     * "2017-06-05 14:30:00" becomes "02:30 PM".
     */
    public static String ride_start_end_time(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
    }

    /**
     * Returns null for null and the input unchanged when it cannot be parsed. Locale.US keeps
     * month names and AM/PM in English on any device. parse reads only as much text as the pattern
     * needs, so "2017-06-05 14:30:00" through the date-only pattern still gives "05 Jun 2017".
     */
    private static String reformat(String text, String from, String to) {
        if (text == null) {
            return null;
        }
        try {
            // The parser is lenient by default, so an out-of-range part rolls over instead of
            // failing: "2017-13-05" becomes "05 Jan 2018".
            Date date = new SimpleDateFormat(from, Locale.US).parse(text);
            return new SimpleDateFormat(to, Locale.US).format(date);
        } catch (ParseException e) {
            return text;
        }
    }

    public static void intentRateUs(Context context) {
        // The store app's market link is tried first; if no app on the device handles it, the same
        // listing opens as a web page.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void intentShareApp(Context context, String subject, String chooserTitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser lets the user pick the sharing app each time, with the store link as the
        // shared text.
        context.startActivity(Intent.createChooser(share, chooserTitle));
    }

    public static String getKeyHash(Context context) {
        // "SHA" and "SHA1" both name SHA-1 in MessageDigest, so the two methods hash the same
        // bytes and differ only in output: one-line Base64 here, colon-separated hex below.
        return signatureDigest(context, "SHA", false);
    }

    public static String getCertificateSHA1Fingerprint(Context context) {
        return signatureDigest(context, "SHA1", true);
    }

    /**
     * Digest of the app's first signing certificate, as Base64 or as colon-separated hex.
     */
    private static String signatureDigest(Context context, String algorithm, boolean hex) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; an app reporting none gives "".
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
            if (!hex) {
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            }
            StringBuilder out = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two uppercase hex digits and prints negative bytes as
                // unsigned, so bytes 0x0A and -1 give "0A:FF"; a colon goes only between bytes.
                out.append(out.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

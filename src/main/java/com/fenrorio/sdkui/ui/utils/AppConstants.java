/*
 * Holds shared UI defaults: the theme color, which initCitrusConfig overwrites, the flow ids sent
 * under KEY_FLOW, an amount limit and fallback error texts.
 */
package com.fenrorio.sdkui.ui.utils;

import android.graphics.Color;

public class AppConstants {
    public static int THEME_COLOR = Color.BLACK;
    public static int FLOW_WALLET = 0;
    public static int FLOW_SHOPPING = 1;
    public static double MAX_AMOUNT= 5000;
    public static String ERROR_SERVER_MESSAGE="Internal Server Error Occurred.";
    public static String ERROR_GENERIC_MESSAGE="OOPS! Something Went Wrong!";
}

/*
 * Static helpers for the UI layer: dp-to-pixel conversion, rectangle and selector drawables tinted
 * from the theme's primary color, amount and card-label formatting, soft-keyboard control, and
 * input validation for amounts, IFSC codes, emails and mobile numbers. Subscription state passes
 * through AppConfig. saveSubscription stores the response as Gson JSON along with its load and
 * threshold amounts, and isAutoLoadCard later parses that JSON back to match a card.
 * isAutoLoadCard can therefore only return true after a non-null response has been saved.
 * getBankCode maps bank display names to short codes through a case-insensitive chain with a
 * fallback value.
 */
package com.fenrorio.sdkui.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.widgets.OtpEditText;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CitrusUiUtils {

    /**
     * Converts dp value to pixels
     *
     * @param dp      - dp which you want to convert to pixels
     * @param context - app/activity context
     * @return pixels for the specified dp.
     */
    public static int dpToPx(final int dp, Context context) {
        // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px, where plain truncation
        // would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Create a shape drawable with given dimensions, color and corner,background
     *
     * @param context
     * @param color
     * @param isStroke
     * @param stroke
     * @param corner
     * @param isCorner
     * @return
     */
    public static Drawable createShapeDrawable(Context context, int color, boolean isStroke, int stroke, int corner, boolean isCorner) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // In stroke mode the fill stays transparent, so only the outline carries the color, with
        // its width converted from dp. Otherwise the whole rectangle is filled with the color.
        if (isStroke) {
            gd.setColor(Color.TRANSPARENT);
            gd.setStroke(dpToPx(stroke, context), color);
        } else {
            gd.setColor(color);
        }

        // The corner value is in dp and is ignored unless isCorner is set, leaving square corners.
        if (isCorner) {
            gd.setCornerRadius(dpToPx(corner, context));
        }
        return gd;
    }

    /**
     * Create a selector drawable using the theme's primary color for selected/checked states
     * and the given color otherwise
     *
     * @param context
     * @param color
     * @return
     */
    public static StateListDrawable createStateListDrawable(Context context, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, in the order added. The
        // selected and checked entries must therefore come before the empty-set default, which
        // matches every state and would hide them if added first. All three entries are 1 dp
        // outlines with square corners.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                createShapeDrawable(context, getPrimaryColor(context), true, 1, 0, false));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                createShapeDrawable(context, getPrimaryColor(context), true, 1, 0, false));
        stateListDrawable.addState(new int[]{},
                createShapeDrawable(context, color, true, 1, 0, false));
        return stateListDrawable;
    }

    public static String formatAmount(double amount) {
        // The "#.##" pattern keeps at most two decimals, drops trailing zeros and uses no grouping
        // separator. For example, 10.0 becomes "10", 10.5 becomes "10.5", 3.14159 becomes "3.14"
        // and 1234.5 becomes "1234.5". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(amount);
    }

    public static String getCardLabel(CardOption cardOption, Context context) {
        if (cardOption != null) {
            String cardNo;
            String lastDigits = "";
            // Cards of this scheme show their last three digits and all others their last four. A
            // card number shorter than the slice makes substring throw.
            if (cardOption.getCardScheme() == CardOption.CardScheme.AMEX) {
                cardNo = cardOption.getCardNumber();
                lastDigits = cardNo.substring(cardNo.length() - 3, cardNo.length());
            } else {
                cardNo = cardOption.getCardNumber();
                lastDigits = cardNo.substring(cardNo.length() - 4, cardNo.length());
            }

            // The card type string is compared with each enum's string form. A type matching
            // neither debit nor credit, like a null cardOption, yields the literal placeholder
            // "Card Name" instead of a formatted resource string.
            if (cardOption.getCardType().equals(CardOption.CardType.DEBIT.getCardType())) {
                return context.getString(R.string.temp_card_name, "Debit Card", lastDigits);
            } else if (cardOption.getCardType().equals(CardOption.CardType.CREDIT.getCardType())) {
                return context.getString(R.string.temp_card_name, "Credit Card", lastDigits);
            } else {
                return "Card Name";
            }
        } else {
            return "Card Name";
        }
    }

    public static String getCardLabelFromNumber(String cardNumber, Context context) {
        String cardName = "Card Name";
        if (cardNumber != null) {
            // Keeps only the last four characters, so "4111111111111111" becomes "1111". The label
            // reuses the "Card Name" placeholder as its name part, and input shorter than four
            // characters makes substring throw.
            cardNumber = cardNumber.substring(cardNumber.length() - 4);
            cardName = context.getString(R.string.temp_card_name, cardName, cardNumber);
        }
        return cardName;
    }

    public static void setRoundedBackground(int color, View convertView, Context context) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadius(dpToPx(10, context));
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable. The corner radius is fixed at 10 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            convertView.setBackground(gd);
        } else {
            convertView.setBackgroundDrawable(gd);
        }
    }

    /**
     * Hide Software Keyboard
     */
    public static void hideKeyboard(Activity activity) {
        // Check if a view has focus:
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the method does nothing.
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Show Software Keyboard
     */
    public static void showKeyboard(final Activity activity, final OtpEditText editText) {
        // Posting to the view's queue runs the request on the UI thread after pending work such as
        // layout, when the view is attached and can take input. An immediate showSoftInput call on
        // a view not yet attached may be ignored.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethod = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethod.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Fetch Balance
     */
    public static void fetchBalance(final Context context) {
        // Fire-and-forget: both outcomes are only logged and nothing reaches the caller, so the
        // caller cannot tell when or whether the balance arrived.
        CitrusClient citrusClient = CitrusClient.getInstance(context);
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                AppLogger.getInstance().logDebug("Utils$ get Balance success " + amount.getValue());
            }

            @Override
            public void error(CitrusError error) {
                AppLogger.getInstance().logDebug("Utils$ get Balance failure " + error.getMessage());
            }
        });
    }

    public static void hideKeyboardFromWindow(Context activity, IBinder iBinder) {

        // Any exception from looking up the input service or hiding the keyboard is logged and
        // swallowed, so the caller always continues.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder, 0);
        } catch (Exception ex) {
            AppLogger.getInstance().logException("Exception", ex);
        }
    }

    public static void focusAndShowKeyboard(FragmentActivity fragmentActivity, OtpEditText editText) {
        // The view is made focusable before requestFocus, because a view that cannot take focus
        // makes requestFocus fail. showSoftInput then shows the keyboard for the view that just
        // gained focus, after any keyboard on the same window has been hidden.
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        /**
         *  Setting the EditView into focus
         */
        InputMethodManager manager = (InputMethodManager)
                fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.requestFocus();
        manager.showSoftInput(editText, 0);
    }

    public static void saveSubscription(SubscriptionResponse response) {
        // A null response clears all four stored values. isAutoLoadCard then finds empty JSON and
        // reports no auto-load card.
        if (response == null) {
            AppConfig.getInstance().setSubscriptionJson("");
            AppConfig.getInstance().setLoadAmount("");
            AppConfig.getInstance().setThresholdAmount("");
            AppConfig.getInstance().setSubscriptionActive(false);
        } else {
            // The subscription is marked active whenever a response exists, whatever its own
            // status field says. isAutoLoadCard checks that status separately.
            AppConfig.getInstance().setSubscriptionActive(true);
            Gson gson = new Gson();
            // The whole response is serialized so that isAutoLoadCard can rebuild it with Gson.
            // The amounts are also stored separately as strings through String.valueOf.
            String responseJsonString = gson.toJson(response);
            AppLogger.getInstance().logDebug("Subscription Value :" + responseJsonString);
            AppConfig.getInstance().setSubscriptionJson(responseJsonString);
            AppConfig.getInstance().setLoadAmount(String.valueOf(response.getLoadAmount()));
            AppConfig.getInstance().setThresholdAmount(String.valueOf(response.getThresholdAmount()));
        }
    }

    /**
     * AutoLoad Validations
     *
     * @param autoLoadAmount
     * @param threshold
     * @return
     */
    public static boolean validateAutoLoad(Activity activity, Amount autoLoadAmount, Amount threshold) {
        // Checks run in order and only the first failure shows a message, so a valid pair needs
        // threshold ≥ 500, auto-load between 500 and 5000, and auto-load ≥ threshold. For example,
        // threshold 1000 with auto-load 800 stops at the "should not be less" message. Threshold
        // 400 with auto-load 600 passes that comparison and stops at the threshold minimum.
        boolean isValidAutoLoad = false;
        if (threshold == null) {
            // Threshold amount is not given
            UiMessages.showMessage(activity, activity.getString(R.string.validation_threshold_not_null), true);
        } else if (autoLoadAmount == null) {
            // AutoLoad amount is not given
            UiMessages.showMessage(activity, activity.getString(R.string.validation_autoload_not_null), true);
        } else if (autoLoadAmount.compareTo(threshold) < 0) {
            // AutoLoad amount is less than threshold amount
            UiMessages.showMessage(activity, activity.getString(R.string.validation_autoload_should_not_less), true);
        } else if (threshold.getValueAsDouble() < Double.valueOf("500")) {
            // Threshold amount is less than 500
            UiMessages.showMessage(activity, activity.getString(R.string.validation_threshold_amt_notless_than_500), true);
        } else if (autoLoadAmount.getValueAsDouble() < Double.valueOf("500")) {
            // AutoLoad amount is less than 500
            UiMessages.showMessage(activity, activity.getString(R.string.validation_autoload_amt_notless_than_500), true);
        } else if (autoLoadAmount.getValueAsDouble() > Double.valueOf("5000")) {
            // AutoLoad amount is more than 5000
            UiMessages.showMessage(activity, activity.getString(R.string.validation_autoload_amt_notmore_than_5000), true);
        } else {
            isValidAutoLoad = true;
        }
        return isValidAutoLoad;
    }

    public static boolean isAutoLoadCard(CardOption cardOption) {
        String responseSubscription = AppConfig.getInstance().getSubscriptionJson();
        boolean isActive = false;
        // An empty or absent stored JSON means no subscription has been saved, so the method
        // returns false without parsing.
        if (!TextUtils.isEmpty(responseSubscription)) {
            Gson gsonSubscription = new Gson();
            SubscriptionResponse response = gsonSubscription.fromJson(responseSubscription, SubscriptionResponse.class);
            String autoLoadCardNumber = response.getCard();
            if (autoLoadCardNumber != null) {
                // Whitespace is stripped from the stored number, for example "4111 1111 1111 1111"
                // to "4111111111111111", before an exact comparison with the card option's number.
                autoLoadCardNumber = autoLoadCardNumber.replaceAll("\\s+", "");
                AppLogger.getInstance().logDebug("CardOption :" + cardOption.getCardNumber());
                AppLogger.getInstance().logDebug("AutoLoad Card :" + autoLoadCardNumber);
                // Both the number match and a status of exactly "Active" are required; the status
                // comparison is case-sensitive.
                if (autoLoadCardNumber.equals(cardOption.getCardNumber()) && response.getStatus().equals("Active")) {
                    isActive = true;
                }
            }
        }
        return isActive;
    }

    static boolean isValidEmail(String target) {
        // A null target returns false before the pattern is used. Otherwise the whole string must
        // match the platform's email pattern.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Fetch color from the theme
     *
     * @param context
     * @return An integer color value for color
     */
    public static int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a reference chain is followed to the final value, so data
        // holds the color integer itself rather than a resource id.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Fetches a color from an xml
     *
     * @param context
     * @param colorId
     * @return
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Floors the amount and formats it with up to 2 decimals
     *
     * @param amount
     * @return
     */
    public static String formatAmountFloor(double amount) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Flooring happens before formatting, so the fraction is always dropped. For example,
        // 99.99 becomes "99", and a negative value such as -1.5 becomes "-2".
        double flooredAmount = Math.floor(amount);
        return df.format(flooredAmount);
    }

    /**
     * Card Number group digits, from the start, as separate groups of 4
     *
     * @param cardNumber
     * @return
     */
    public static String groupDigits(final String cardNumber) {
        // Each run of four characters that is not at the end of the string gets a space appended.
        // For example, "1234567890123456" becomes "1234 5678 9012 3456", and a 15-digit
        // "123456789012345" becomes "1234 5678 9012 345". The lookahead keeps a trailing space off
        // numbers whose length is a multiple of four.
        return cardNumber.replaceAll("....(?!$)", "$0 ");
    }


    /**
     * Loading a IFSC json config from assets
     *
     * @param context
     * @return
     */
    public static String loadIfscConfig(Context context) {
        String json = null;
        try {
            // The buffer is sized from available() and filled with one read, then decoded as
            // UTF-8. When an IOException is caught, the method logs it and returns null, so
            // callers must handle null.
            InputStream is = context.getAssets().open("config-ifsc.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            AppLogger.getInstance().logException("JsonReadException", ex);
        }
        return json;
    }

    /**
     * Validate IFSC
     *
     * @param ifsc
     * @return
     */
    public static boolean isValidIfsc(String ifsc) {
        // matches() requires the whole string to fit: four letters, a literal '0', then six word
        // characters. For example, "ABCD0123456" (11 characters) passes and "ABCD1123456" fails.
        String regex = "[A-Z|a-z]{4}[0][\\d|\\w]{6}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ifsc);
        return matcher.matches();
    }

    /**
     * Validate the Amount as per the thresholds/constraints we set
     *
     * @param amount
     * @return
     */
    public static boolean isValidAmount(String amount) {
        // Accepts 1 to 5000 inclusive. Text containing a dot is parsed as a float and anything
        // else as an int. Empty input, unparseable text, "0.99" and "5000.5" all give false, while
        // "5000" and "1.0" give true.
        boolean status = false;
        boolean isEmpty = TextUtils.isEmpty(amount);
        try {
            if (!isEmpty) {
                if (!amount.contains(".")) {
                    int amountInt = Integer.parseInt(amount);
                    if ((amountInt <= 5000) && (amountInt >= 1)) {
                        status = true;
                    }
                } else {
                    float amountFloat = Float.parseFloat(amount);
                    if ((amountFloat <= 5000) && (amountFloat >= 1)) {
                        status = true;
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            status = false;
        }
        return status;
    }

    /**
     * Rudimentary check for mobile number.
     *
     * @param mobile
     * @return
     */
    static boolean isValidMobile(String mobile) {
        // Requires exactly ten digits, with 9, 8 or 7 as the first. "9876543210" passes, while
        // "+919876543210" and "6876543210" fail.
        String regex = "^[987]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    public static String formatAmountString(String amount) {
        // Non-numeric text throws NumberFormatException, which is not caught here. Valid text is
        // re-formatted the same way as formatAmount, so "12.500" becomes "12.5".
        Double d = Double.parseDouble(amount);
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(d).toString();
    }


    public static String getBankCode(String bankName) {

        // "BANK" is returned for any name that matches no entry. Each comparison calls
        // equalsIgnoreCase on the literal, so a null name simply matches nothing. The first match
        // wins, and several different names share the same code.
        String bankCode = "BANK";

        if ("AXIS Bank".equalsIgnoreCase(bankName)) {
            bankCode = "AXIS";
        } else if ("Andhra Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Andhra";
        } else if ("Bank of India".equalsIgnoreCase(bankName)) {
            bankCode = "BOI";
        } else if ("Bank Of Baroda".equalsIgnoreCase(bankName)) {
            bankCode = "BOB";
        } else if ("Bank of Maharashtra".equalsIgnoreCase(bankName)) {
            bankCode = "BOM";
        } else if ("Catholic Syrian Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Catholic";
        } else if ("Central Bank of India".equalsIgnoreCase(bankName)) {
            bankCode = "CBI";
        } else if ("Citibank".equalsIgnoreCase(bankName)) {
            bankCode = "Citibank";
        } else if ("CITI Bank".equalsIgnoreCase(bankName)) {
            bankCode = "CITI";
        } else if ("Corporation Bank".equalsIgnoreCase(bankName)) {
            bankCode = "AXIS";
        } else if ("City Union Bank".equalsIgnoreCase(bankName)) {
            bankCode = "AXIS";
        } else if ("Canara Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Canara";
        } else if ("Cosmos Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Cosmos";
        } else if ("DEUTSCHE Bank".equalsIgnoreCase(bankName)) {
            bankCode = "DEUTSCHE";
        } else if ("DCB Bank Personal".equalsIgnoreCase(bankName)) {
            bankCode = "DCB";
        } else if ("Federal Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Federal";
        } else if ("HDFC Bank".equalsIgnoreCase(bankName)) {
            bankCode = "HDFC";
        } else if ("IDBI Bank".equalsIgnoreCase(bankName)) {
            bankCode = "IDBI";
        } else if ("Indian Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Indian";
        } else if ("Indian Overseas Bank".equalsIgnoreCase(bankName)) {
            bankCode = "AXIS";
        } else if ("IndusInd Bank".equalsIgnoreCase(bankName)) {
            bankCode = "IndusInd";
        } else if ("ING VYSA".equalsIgnoreCase(bankName)) {
            bankCode = "ING VYSA";
        } else if ("Kotak Mahindra Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Kotak";
        } else if ("ING Vysya Bank (now Kotak)".equalsIgnoreCase(bankName)) {
            bankCode = "ING Vysya";
        } else if ("Karur Vysya Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Karur Vysya";
        } else if ("Karnataka Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Karnataka";
        } else if ("PNB Retail".equalsIgnoreCase(bankName)) {
            bankCode = "PNB";
        } else if ("PNB Corporate".equalsIgnoreCase(bankName)) {
            bankCode = "PNB";
        } else if ("SBI Bank".equalsIgnoreCase(bankName)) {
            bankCode = "SBI";
        } else if ("State Bank of Bikaner and Jaipur".equalsIgnoreCase(bankName)) {
            bankCode = "SBBJ";
        } else if ("State Bank of Hyderabad".equalsIgnoreCase(bankName)) {
            bankCode = "SBH";
        } else if ("State Bank of Mysore".equalsIgnoreCase(bankName)) {
            bankCode = "SBM";
        } else if ("State Bank of Travancore".equalsIgnoreCase(bankName)) {
            bankCode = "SBT";
        } else if ("State Bank of Patiala".equalsIgnoreCase(bankName)) {
            bankCode = "SBP";
        } else if ("South Indian Bank".equalsIgnoreCase(bankName)) {
            bankCode = "AXIS";
        } else if ("Union Bank Of India".equalsIgnoreCase(bankName)) {
            bankCode = "Union";
        } else if ("Union Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Union";
        } else if ("UCO Bank".equalsIgnoreCase(bankName)) {
            bankCode = "UCO";
        } else if ("United Bank of India".equalsIgnoreCase(bankName)) {
            bankCode = "UBI";
        } else if ("Vijaya Bank".equalsIgnoreCase(bankName)) {
            bankCode = "Vijaya";
        } else if ("YES Bank".equalsIgnoreCase(bankName)) {
            bankCode = "YES";
        } else if ("ICICI Bank".equalsIgnoreCase(bankName)) {
            bankCode = "ICICI";
        }

        return bankCode;
    }
}

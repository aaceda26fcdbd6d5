// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.CitrusClient.
package com.citrus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.logger.CitrusLogger;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CitrusCash;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.citrusbrowser.CitrusBrowserActivity;
import com.fenrorio.citrusbrowser.core.AmountDetails;
import com.fenrorio.citrusbrowser.core.CardDetails;
import com.fenrorio.citrusbrowser.core.CitrusBrowserConfig;
import com.fenrorio.citrusbrowser.core.TxnDetails;
import com.fenrorio.citrusbrowser.core.TxnType;
import com.fenrorio.citrusbrowser.network.JsonFetchTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The payment client. This stand-in moves no money: payments, load money, cash-out and auto-load
 * end in {@link Callback#error} with {@link #NOT_PAID}, and the wallet balance reads 0. Sign-in,
 * user lookup, OTP and password reset succeed; saved cards and the bank account for cash-out are
 * kept in memory for this run. A card payment or auto-load first opens the bank's OTP page of the
 * server replacement in CitrusBrowserActivity, a net-banking payment the bank's page in
 * BankPageActivity; they are answered when that page closes. Results reach the callbacks later,
 * on the main thread.
 */
public class CitrusClient {

    /** Message of the error every money movement ends in while unpaid. */
    public static final String NOT_PAID = "Not paid: payments are not available in this build";

    /** Decides whether a money movement is paid. Only tests install another answer than {@link #UNPAID}. */
    public interface Payments {

        /**
         * Answers one money movement of amount; kind is "PGPayment", "LoadMoney", "SplitPayment",
         * "CitrusCash", "Cashout" or "AutoLoad". Returns the gateway's JSON answer when it is paid
         * (read by TransactionResponse: "TxStatus", "TxId", "amount", ...), or null when it is not.
         */
        String pay(String kind, Amount amount);

        /** The wallet balance. */
        Amount balance();
    }

    /** The answer of this stand-in: nothing is paid and the balance is 0. */
    public static final Payments UNPAID = new Payments() {
        @Override
        public String pay(String kind, Amount amount) {
            return null;
        }

        @Override
        public Amount balance() {
            return new Amount("0.00");
        }
    };

    /** Test hook: the answer in use. Tests may assign a paying answer and must restore {@link #UNPAID}. */
    public static volatile Payments payments = UNPAID;

    private static final String NOT_SIGNED_IN = "User is not signed in";
    private static final String NO_SUBSCRIPTION = "Not paid: there is no active auto-load subscription";
    private static final int TOKEN_SECONDS = 3600;

    private static CitrusClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Application app;
    private final List<CardOption> savedCards = new ArrayList<>();
    private CitrusUser user;
    private AccessToken token;
    private CashoutInfo cashoutInfo;
    private SubscriptionResponse subscription;
    private Environment environment;
    private String signinId;
    private String signinSecret;

    private CitrusClient(Context context) {
        app = (Application) context.getApplicationContext();
    }

    public static synchronized CitrusClient getInstance(Context context) {
        if (instance == null) {
            instance = new CitrusClient(context);
        }
        return instance;
    }

    public void init(String signupId, String signupSecret, String signinId, String signinSecret,
                     String vanity, Environment environment) {
        this.signinId = signinId;
        this.signinSecret = signinSecret;
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment != null ? environment : Environment.NONE;
    }

    public String getSigninId() {
        return signinId;
    }

    public String getSigninSecret() {
        return signinSecret;
    }

    public void enableAutoOtpReading(boolean enable) {
    }

    public void setLogLevel(CitrusLogger.LogLevel logLevel) {
    }

    // ---- sign-in ----

    public void isUserSignedIn(Callback<Boolean> callback) {
        succeed(callback, user != null);
    }

    /** Looks the user up and signs in as described by {@link CitrusLoginApi}. */
    public void doLogin(CitrusLoginApi api) {
        api.start(new Callback<CitrusUser>() {
            @Override
            public void success(CitrusUser signedIn) {
                user = signedIn;
                token = new AccessToken(UUID.randomUUID().toString(), "bearer", TOKEN_SECONDS);
            }

            @Override
            public void error(CitrusError error) {
            }
        });
    }

    public void signOut(Callback<CitrusResponse> callback) {
        user = null;
        token = null;
        succeed(callback, new CitrusResponse("Signed out", null));
    }

    public void getPrepaidToken(Callback<AccessToken> callback) {
        if (token == null) {
            fail(callback, NOT_SIGNED_IN);
        } else {
            succeed(callback, token);
        }
    }

    public void getProfileInfo(Callback<CitrusUser> callback) {
        if (user == null) {
            fail(callback, NOT_SIGNED_IN);
        } else {
            succeed(callback, user);
        }
    }

    public void resetPassword(String email, Callback<CitrusResponse> callback) {
        if (TextUtils.isEmpty(email)) {
            fail(callback, "Email is missing");
        } else {
            succeed(callback, new CitrusResponse("Password reset instructions were sent to " + email, null));
        }
    }

    public void sendOneTimePassword(String source, String otpType, String mobile, Callback<CitrusUMResponse> callback) {
        if (TextUtils.isEmpty(mobile)) {
            fail(callback, "Mobile number is missing");
        } else {
            succeed(callback, new CitrusUMResponse("OTP_SENT", "One-time password sent to " + mobile));
        }
    }

    // ---- wallet and saved options ----

    public void getBalance(Callback<Amount> callback) {
        succeed(callback, payments.balance());
    }

    /** The saved cards (without CVV), and the wallet balance when a user is signed in. */
    public void getWallet(Callback<List<PaymentOption>> callback) {
        List<PaymentOption> options = new ArrayList<>();
        for (CardOption card : savedCards) {
            options.add(withoutCvv(card));
        }
        if (user != null) {
            options.add(new CitrusCash(payments.balance()));
        }
        succeed(callback, options);
    }

    /** Keeps the card (without its CVV) for this run, replacing a saved card with the same number. */
    public void savePaymentOption(CardOption card, Callback<CitrusResponse> callback) {
        String problem = card == null ? "Invalid card number" : cardProblem(card, false);
        if (problem != null) {
            fail(callback, problem);
            return;
        }
        removeCard(card.getCardNumber());
        savedCards.add(withoutCvv(card));
        succeed(callback, new CitrusResponse("Card saved", null));
    }

    public void deletePaymentOption(PaymentOption option, boolean isSaveDefault, Callback<CitrusResponse> callback) {
        if (option instanceof CardOption && removeCard(((CardOption) option).getCardNumber())) {
            succeed(callback, new CitrusResponse("Payment option deleted", null));
        } else {
            fail(callback, "Payment option not found");
        }
    }

    public void getPaymentDistribution(Amount amount, Callback<PaymentDistribution> callback) {
        boolean cash = user != null && payments.balance().getValueAsDouble() > 0;
        succeed(callback, new PaymentDistribution(cash, false));
    }

    // ---- what the merchant accepts ----

    public void getMerchantPaymentOptions(Callback<MerchantPaymentOption> callback) {
        succeed(callback, new MerchantPaymentOption(banks()));
    }

    public void getLoadMoneyPaymentOptions(Callback<MerchantPaymentOption> callback) {
        succeed(callback, new MerchantPaymentOption(banks()));
    }

    /**
     * Cards of a known scheme are accepted; banks when the merchant lists them (or no list is given);
     * wallet options always. The third argument is not used.
     */
    public boolean validatePaymentOptions(PaymentOption option, MerchantPaymentOption merchant, Object unused) {
        if (option instanceof CardOption) {
            return ((CardOption) option).getCardScheme() != CardOption.CardScheme.UNKNOWN;
        }
        if (option instanceof NetbankingOption) {
            if (merchant == null) {
                return true;
            }
            for (NetbankingOption bank : merchant.getNetbankingOptionList()) {
                if (bank.getBankName() != null && bank.getBankName().equalsIgnoreCase(((NetbankingOption) option).getBankName())) {
                    return true;
                }
            }
            return false;
        }
        return option != null;
    }

    public boolean isOneTapPaymentSupported() {
        return false;
    }

    public boolean isOneTapPaymentEnabledForCard(CardOption card) {
        return false;
    }

    /** Scheme from the leading digits; a debit card, or a Maestro card, reads "Debit", any other "Credit". */
    public void getBINDetails(CardOption card, Callback<BinServiceResponse> callback) {
        if (card == null || !validNumber(card.getCardNumber())) {
            fail(callback, "Invalid card number");
            return;
        }
        CardOption.CardScheme scheme = card.getCardScheme();
        boolean debit = card instanceof DebitCardOption || scheme == CardOption.CardScheme.MAESTRO;
        succeed(callback, new BinServiceResponse(scheme, debit ? "Debit" : "Credit"));
    }

    // ---- money movements: unpaid unless a test installs another answer ----

    /** Checks the card, if any, and opens the bank's page for a card or a bank; then ends unpaid. */
    public void simpliPay(final PaymentType payment, final Callback<TransactionResponse> callback) {
        if (payment == null) {
            fail(callback, "Payment is missing");
            return;
        }
        PaymentOption option = payment.getPaymentOption();
        String problem = option instanceof CardOption ? cardProblem((CardOption) option, true) : null;
        if (problem != null) {
            fail(callback, problem);
        } else if (option instanceof CardOption || option instanceof NetbankingOption) {
            openBankPage(option, payment.getAmount(), new Runnable() {
                @Override
                public void run() {
                    answer(payment, callback);
                }
            });
        } else {
            answer(payment, callback);
        }
    }

    private void answer(PaymentType payment, Callback<TransactionResponse> callback) {
        String answer = payments.pay(payment.getClass().getSimpleName(), payment.getAmount());
        if (answer == null) {
            fail(callback, NOT_PAID);
        } else {
            succeed(callback, new TransactionResponse(answer));
        }
    }

    /** Keeps the bank account for cash-out for this run. */
    public void saveCashoutInfo(CashoutInfo info, Callback<CitrusResponse> callback) {
        if (info == null || TextUtils.isEmpty(info.getAccountNo()) || TextUtils.isEmpty(info.getAccountHolderName())
                || TextUtils.isEmpty(info.getIfscCode())) {
            fail(callback, "Bank account details are incomplete");
            return;
        }
        cashoutInfo = info;
        succeed(callback, new CitrusResponse("Bank account saved", null));
    }

    public void getCashoutInfo(Callback<CashoutInfo> callback) {
        if (cashoutInfo == null) {
            fail(callback, "No bank account saved");
        } else {
            succeed(callback, cashoutInfo);
        }
    }

    public void cashout(CashoutInfo info, Callback<PaymentResponse> callback) {
        if (info == null || info.getAmount() == null || !(info.getAmount().getValueAsDouble() > 0)) {
            fail(callback, "Invalid amount");
            return;
        }
        String answer = payments.pay("Cashout", info.getAmount());
        if (answer == null) {
            fail(callback, NOT_PAID);
        } else {
            String transactionId = new TransactionResponse(answer).getTransactionId();
            succeed(callback, new PaymentResponse(transactionId, info.getAmount(), payments.balance()));
        }
    }

    public void autoLoadMoney(PaymentType.LoadMoney loadMoney, Amount thresholdAmount, Amount loadAmount,
                              Callback<SubscriptionResponse> callback) {
        subscribe(loadMoney, thresholdAmount, loadAmount, callback);
    }

    public void updateSubscriptiontoHigherValue(PaymentType.LoadMoney loadMoney, Amount thresholdAmount, Amount loadAmount,
                                                Callback<SubscriptionResponse> callback) {
        subscribe(loadMoney, thresholdAmount, loadAmount, callback);
    }

    /** Lowering moves no money, so it only needs an active subscription. */
    public void updateSubScriptiontoLoweValue(Amount loadAmount, Amount thresholdAmount, Callback<SubscriptionResponse> callback) {
        if (subscription == null) {
            fail(callback, NO_SUBSCRIPTION);
            return;
        }
        subscription = new SubscriptionResponse(subscription.getCard(), loadAmount.getValue(), thresholdAmount.getValue(), "Active");
        succeed(callback, subscription);
    }

    public void deActivateSubscription(Callback<SubscriptionResponse> callback) {
        if (subscription == null) {
            fail(callback, NO_SUBSCRIPTION);
            return;
        }
        SubscriptionResponse ended = new SubscriptionResponse(subscription.getCard(), subscription.getLoadAmount(),
                subscription.getThresholdAmount(), "Inactive");
        subscription = null;
        succeed(callback, ended);
    }

    /** The active subscription, or null when there is none. */
    public void getActiveSubscriptions(Callback<SubscriptionResponse> callback) {
        succeed(callback, subscription);
    }

    /** Opens the card's OTP page, if a card is charged, and subscribes when it closes; ends unpaid. */
    private void subscribe(PaymentType.LoadMoney loadMoney, final Amount thresholdAmount, final Amount loadAmount,
                           final Callback<SubscriptionResponse> callback) {
        if (loadMoney == null || thresholdAmount == null || loadAmount == null) {
            fail(callback, "Auto-load details are incomplete");
            return;
        }
        PaymentOption option = loadMoney.getPaymentOption();
        final String card = option instanceof CardOption ? ((CardOption) option).getCardNumber() : null;
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (payments.pay("AutoLoad", loadAmount) == null) {
                    fail(callback, NOT_PAID);
                    return;
                }
                subscription = new SubscriptionResponse(card, loadAmount.getValue(), thresholdAmount.getValue(), "Active");
                succeed(callback, subscription);
            }
        };
        if (card != null) {
            openBankPage(option, loadMoney.getAmount(), answer);
        } else {
            answer.run();
        }
    }

    // ---- helpers ----

    /**
     * Opens the bank's page (served beside the popup's configs, at JsonFetchTask.BASE_URL): a
     * card's OTP page in CitrusBrowserActivity, a bank's password page in BankPageActivity. Runs
     * the answer when that page closes, on the bank's answer or the rider leaving it, before the
     * screen under it resumes.
     */
    private void openBankPage(PaymentOption option, Amount amount, final Runnable answer) {
        String value = amount.getValue();
        final Class<? extends Activity> page;
        String url;
        if (option instanceof CardOption) {
            CardOption card = (CardOption) option;
            url = JsonFetchTask.BASE_URL + "/bank/otp?amount=" + value;
            CitrusBrowserConfig.getInstance().set(url, new CardDetails(card.getCardNumber(), null),
                    new TxnDetails(card instanceof DebitCardOption ? TxnType.DEBIT_CARD : TxnType.CREDIT_CARD, new AmountDetails(value)),
                    null, true);
            page = CitrusBrowserActivity.class;
        } else {
            url = JsonFetchTask.BASE_URL + "/bank/password?amount=" + value;
            page = BankPageActivity.class;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                if (page.isInstance(activity) && activity.isFinishing()) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    answer.run();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
        app.startActivity(new Intent(app, page).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static List<NetbankingOption> banks() {
        List<NetbankingOption> banks = new ArrayList<>();
        for (BankCID bank : BankCID.values()) {
            banks.add(new NetbankingOption(bank.getName(), bank.getCID()));
        }
        return banks;
    }

    private boolean removeCard(String number) {
        boolean removed = false;
        for (Iterator<CardOption> it = savedCards.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getCardNumber(), number)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static CardOption withoutCvv(CardOption card) {
        Month month = Month.getMonth(card.getCardExpiryMonth());
        Year year = Year.getYear(card.getCardExpiryYear());
        return card instanceof DebitCardOption
                ? new DebitCardOption(card.getCardHolderName(), card.getCardNumber(), null, month, year)
                : new CreditCardOption(card.getCardHolderName(), card.getCardNumber(), null, month, year);
    }

    /**
     * "Invalid card number", "Invalid expiry date" or "Invalid CVV" for the first problem found, or
     * null. Maestro cards may leave out the expiry and the CVV.
     */
    private static String cardProblem(CardOption card, boolean needCvv) {
        if (!validNumber(card.getCardNumber())) {
            return "Invalid card number";
        }
        CardOption.CardScheme scheme = card.getCardScheme();
        boolean maestro = scheme == CardOption.CardScheme.MAESTRO;
        boolean noExpiry = card.getCardExpiryMonth() == null && card.getCardExpiryYear() == null;
        if (!(maestro && noExpiry) && !notExpired(card.getCardExpiryMonth(), card.getCardExpiryYear())) {
            return "Invalid expiry date";
        }
        String cvv = card.getCardCVV();
        if (needCvv && !(maestro && TextUtils.isEmpty(cvv))) {
            int length = scheme == CardOption.CardScheme.AMEX ? 4 : 3;
            if (cvv == null || !cvv.matches("\\d{" + length + "}")) {
                return "Invalid CVV";
            }
        }
        return null;
    }

    /** 12 to 19 digits passing the Luhn check. */
    private static boolean validNumber(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** A card stays valid through its expiry month. */
    private static boolean notExpired(String month, String year) {
        if (month == null || year == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int expiryYear = Integer.parseInt(year);
        return expiryYear > thisYear
                || (expiryYear == thisYear && Integer.parseInt(month) >= now.get(Calendar.MONTH) + 1);
    }

    private <T> void succeed(final Callback<T> callback, final T result) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.success(result);
                }
            });
        }
    }

    private void fail(final Callback<?> callback, String message) {
        if (callback != null) {
            final CitrusError error = new CitrusError(message, CitrusResponse.Status.FAILED);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.error(error);
                }
            });
        }
    }
}

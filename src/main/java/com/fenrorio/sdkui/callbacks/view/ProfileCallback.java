package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.classes.Amount;

/**
 * Profile screen callbacks. The balance arrives as an Amount, not as text.
 */
public interface ProfileCallback extends BaseCallback {
    void onSignedOut();

    void showError(int messageId);

    void onBalance(Amount balance);

    void onUserDetails(String email, String mobile);
}

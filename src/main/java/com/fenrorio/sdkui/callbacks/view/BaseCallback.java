/*
 * Hooks shared by all the callback interfaces here: a message by int id, hiding progress, and no
 * internet.
 */
package com.fenrorio.sdkui.callbacks.view;

public interface BaseCallback {
    void showMessage(int messageId);

    void hideProgress();

    void showNoInternet();
}

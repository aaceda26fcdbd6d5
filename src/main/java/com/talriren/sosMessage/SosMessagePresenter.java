/*
 * Each params value the view emits starts a model send, and the result goes to the view's success
 * or error callback.
 */
package com.talriren.sosMessage;

public class SosMessagePresenter {
    public SosMessagePresenter(SosMessageView view, SosMessageModel model) {

        view.sendMessageToSos().subscribe(sosMessageParams -> {
            model.sendSOSMessage(sosMessageParams).subscribe(view::sendSosMessageSucceeded,view::error);
        });
    }
}

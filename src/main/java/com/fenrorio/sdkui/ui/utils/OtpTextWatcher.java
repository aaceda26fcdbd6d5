/*
 * Drives a row of single-digit OTP boxes with one watcher per box. Each box is known by its tag
 * "1" to "4", and fieldIndex is the number of boxes, so the last box is the one whose tag equals
 * fieldIndex. beforeTextChanged records whether a character went in after an existing digit, and
 * afterTextChanged uses that to keep the newest digit, moving focus right on entry or left when a
 * box empties. onTextChanged reports each entry to the listener and hides the keyboard once the
 * last box gets text. The activity must be a CitrusUIActivity, whose data flag makes the watcher
 * skip one change.
 */
package com.fenrorio.sdkui.ui.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.widgets.OtpEditText;

public class OtpTextWatcher implements TextWatcher {
    private final OtpEditText editText;
    private final Activity activity;
    private final int fieldIndex;
    OtpInputListener listener;
    /**
     * Set by beforeTextChanged for each edit and read by the afterTextChanged that follows it.
     */
    private boolean isDeleting = false;

    public interface OtpInputListener {
        void onTextEntered();
    }

    public OtpTextWatcher(OtpEditText editText, Activity activity, int fieldIndex, OtpInputListener listener) {
        this.editText = editText;
        this.activity = activity;
        this.fieldIndex = fieldIndex;
        this.listener = listener;
    }

    /**
     * Turning focusability off makes the box drop focus, and turning it back on lets the user tap
     * it again.
     */
    private void refocus(OtpEditText otpEditText) {
        otpEditText.setFocusableInTouchMode(false);
        otpEditText.setFocusable(false);
        otpEditText.setFocusableInTouchMode(true);
        otpEditText.setFocusable(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While the activity's flag is set, this change is skipped and the flag cleared, so the
        // flag covers exactly one change.
        if (!((CitrusUIActivity) activity).getDataFlag()) {
            if (!TextUtils.isEmpty(s) && s.length() == 1) {
                // A tag outside "1" to "4" leaves -1, which matches no case below, so focus does
                // not move.
                int fIndex = -1;
                switch (editText.getTag().toString()) {
                    case "1":
                        fIndex = 0;
                        break;
                    case "2":
                        fIndex = 1;
                        break;
                    case "3":
                        fIndex = fieldIndex == 3 ? 3 : 2; // with three boxes, box 3 is the last one
                        break;
                    case "4":
                        fIndex = 3;
                        break;
                }
                // The last box has index 3 and no case here, so typing into it keeps focus in
                // place.
                switch (fIndex) {
                    case 0:
                    case 1:
                    case 2:
                        // Boxes before the last move to the box on the right. The view found there must be
                        // an OtpEditText.
                        OtpEditText nextEdittext = (OtpEditText) editText.focusSearch(View.FOCUS_RIGHT);
                        nextEdittext.requestFocus();
                        break;
                }
            } else if (!TextUtils.isEmpty(s) && s.length() == 2) {
                int fIndex = -1;
                switch (editText.getTag().toString()) {
                    case "1":
                        fIndex = 0;
                        break;
                    case "2":
                        fIndex = 1;
                        break;
                    case "3":
                        fIndex = fieldIndex == 3 ? 3 : 2;
                        break;
                    case "4":
                        fIndex = 3;
                        break;
                }
                switch (fIndex) {
                    case 0:
                    case 1:
                    case 2:
                        // The listener is removed around setText so the trim does not call this
                        // method again, and it is added back once focus has moved.
                        editText.removeTextChangedListener(this);
                        // If the box holds "5" and the user types 7 after it, beforeTextChanged
                        // saw start 1 and after 1, so "57" is cut to "7". If 7 is typed in front
                        // instead, "75" keeps "7" through substring(0, 1).
                        if (isDeleting) {
                            editText.setText(s.toString().substring(1));
                        } else {
                            editText.setText(s.toString().substring(0, 1));
                        }
                        OtpEditText nextEdittext = (OtpEditText) editText.focusSearch(View.FOCUS_RIGHT);
                        nextEdittext.setClickable(true);
                        nextEdittext.requestFocus();
                        // Puts the cursor after any digit already in the next box.
                        nextEdittext.setSelection(nextEdittext.getText().length());
                        editText.addTextChangedListener(this);
                        break;
                    case 3:
                        editText.removeTextChangedListener(this);
                        if (!isDeleting) {
                            editText.setText(s.toString().substring(0, 1));
                        } else {
                            editText.setText(s.toString().substring(1));
                        }
                        // In the last box, the newest digit replaces the old one and the cursor
                        // goes to the end.
                        editText.setSelection(editText.getText().length());
                        editText.addTextChangedListener(this);
                        break;
                }
            } else if (TextUtils.isEmpty(s)) {
                switch (editText.getTag().toString()) {
                    case "2":
                    case "3":
                    case "4":
                        OtpEditText nextEdittext = (OtpEditText) editText.focusSearch(View.FOCUS_LEFT);
                        nextEdittext.requestFocus();
                        nextEdittext.setSelection(nextEdittext.getText().length());
                        editText.setClickable(true);
                        break;
                }
            }
        } else {
            ((CitrusUIActivity) activity).setDataFlag(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Start 1 with one incoming character means the new character lands after the first one.
        isDeleting = start == 1 && after == 1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // onTextChanged runs before afterTextChanged, so the listener hears of every non-empty
        // change, including two-character text that afterTextChanged then trims.
        if (!TextUtils.isEmpty(s)) {

            listener.onTextEntered();

            // Only the last box, whose tag equals the box count, drops focus and closes the
            // keyboard.
            if (fieldIndex == 3 && editText.getTag().toString().equals("3")) {
                refocus(editText);
                CitrusUiUtils.hideKeyboardFromWindow(activity, editText.getWindowToken());
            } else if (fieldIndex == 4 && editText.getTag().toString().equals("4")) {
                refocus(editText);
                CitrusUiUtils.hideKeyboardFromWindow(activity, editText.getWindowToken());
            }
        }

    }
}

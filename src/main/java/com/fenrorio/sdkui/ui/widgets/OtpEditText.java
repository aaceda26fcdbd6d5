/*
 * Reports the delete key to a DeletePress listener before normal key handling runs. The box's tag
 * is passed as a string. The empty or non-empty callback is chosen from the text as it is at the
 * key press, before any character is removed.
 */
package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * One box of a CVV or OTP entry. The delete key is reported with the box's tag, telling whether
 * the box was empty.
 */
public class OtpEditText extends AppCompatEditText {

    public interface DeletePress {
        void onEmptyDeletePress(String fieldTag);

        void onNonEmptyDeletePress(String fieldTag);
    }

    private DeletePress deletePressListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeletePressListener(DeletePress listener) {
        deletePressListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && deletePressListener != null) {
            // String.valueOf yields "null" when no tag is set.
            String tag = String.valueOf(getTag());
            if (TextUtils.isEmpty(getText())) {
                deletePressListener.onEmptyDeletePress(tag);
            } else {
                deletePressListener.onNonEmptyDeletePress(tag);
            }
        }
        // The key is still passed on, so a non-empty box still loses a character after its
        // callback.
        return super.onKeyDown(keyCode, event);
    }
}

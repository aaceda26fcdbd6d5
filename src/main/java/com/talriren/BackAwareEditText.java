package com.talriren;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An EditText that tells its listener when Back closes the soft keyboard, which a screen that
 * moves its views up for the keyboard uses to move them back.
 */
public class BackAwareEditText extends AppCompatEditText {

    public interface BackPressedListener {
        void onImeBack(BackAwareEditText editText);
    }

    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onImeBack(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}

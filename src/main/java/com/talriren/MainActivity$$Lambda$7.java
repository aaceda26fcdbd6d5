/*
 * Click listener holding only an EditText; each click calls the static
 * MainActivity._lambda$showLoadDialog$4 with that EditText and the clicked view.
 */
package com.talriren;

import android.view.View;
import android.widget.EditText;

final class MainActivity$$Lambda$7 implements View.OnClickListener {
    private final EditText arg$1;

    private MainActivity$$Lambda$7(EditText editText) {
        this.arg$1 = editText;
    }

    public static View.OnClickListener lambdaFactory$(EditText editText) {
        return new MainActivity$$Lambda$7(editText);
    }

    @Override
    public void onClick(View view) {
        MainActivity._lambda$showLoadDialog$4(this.arg$1, view);
    }
}

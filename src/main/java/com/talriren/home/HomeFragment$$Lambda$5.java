/*
 * Radio-group listener that captures a HomeFragment, a RadioGroup, a View and an EditText when
 * created. On each change it calls the fragment's _lambda$onReject$0 with those three captured
 * values, followed by the group and checked id from the event.
 */
package com.talriren.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

final class HomeFragment$$Lambda$5 implements RadioGroup.OnCheckedChangeListener {
    private final HomeFragment arg$1;
    private final RadioGroup arg$2;
    private final View arg$3;
    private final EditText arg$4;

    private HomeFragment$$Lambda$5(HomeFragment homeFragment, RadioGroup radioGroup, View view, EditText editText) {
        this.arg$1 = homeFragment;
        this.arg$2 = radioGroup;
        this.arg$3 = view;
        this.arg$4 = editText;
    }

    public static RadioGroup.OnCheckedChangeListener lambdaFactory$(HomeFragment homeFragment, RadioGroup radioGroup, View view, EditText editText) {
        return new HomeFragment$$Lambda$5(homeFragment, radioGroup, view, editText);
    }

    /**
     * The RadioGroup from the event is passed in addition to the captured arg$2, so the target
     * receives both; the captured values come first.
     */
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.arg$1._lambda$onReject$0(this.arg$2, this.arg$3, this.arg$4, radioGroup, i);
    }
}

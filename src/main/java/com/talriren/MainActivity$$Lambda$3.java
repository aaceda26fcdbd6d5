/*
 * List item click listener that captures a MainActivity and a DrawerAdapter when created. Each
 * click is forwarded to _lambda$init$0 with that adapter first, then the AdapterView, the clicked
 * row view, its position and its id, all passed unchanged.
 */
package com.talriren;

import android.view.View;
import android.widget.AdapterView;

import com.talriren.CustomeDrawer.DrawerAdapter;

final class MainActivity$$Lambda$3 implements AdapterView.OnItemClickListener {
    private final MainActivity arg$1;
    private final DrawerAdapter arg$2;

    private MainActivity$$Lambda$3(MainActivity mainActivity, DrawerAdapter drawerAdapter) {
        this.arg$1 = mainActivity;
        this.arg$2 = drawerAdapter;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(MainActivity mainActivity, DrawerAdapter drawerAdapter) {
        return new MainActivity$$Lambda$3(mainActivity, drawerAdapter);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.arg$1._lambda$init$0(this.arg$2, adapterView, view, position, id);
    }
}

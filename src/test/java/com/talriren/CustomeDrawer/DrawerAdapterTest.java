package com.talriren.CustomeDrawer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The drawer rows as MainActivity lists them (MainActivity is not in the build yet). */
@RunWith(RobolectricTestRunner.class)
public class DrawerAdapterTest {

    @Test
    public void rowsTakeTheirIdAndColourAndSubRowsAreIndentedEvenWhenRecycled() {
        Context context = RuntimeEnvironment.getApplication();
        DrawerAdapter adapter = new DrawerAdapter(context, R.layout.drawer_row, Arrays.asList(
                new DrawerRow(R.drawable.ic_launcher, "Home", R.id.container, "2e7bbf", 0, false),
                new DrawerRow(R.drawable.ic_launcher, "Road Side Assitance", R.id.title, "414143", 1, false),
                new DrawerRow(R.drawable.ic_launcher, "My RSA Account", R.id.my_rsa_account, "414143", 0, true)));
        ListView list = new ListView(context);

        View home = adapter.getView(0, null, list);
        TextView name = home.findViewById(R.id.tvMenuName);
        assertEquals("Home", name.getText().toString());
        assertEquals(Color.parseColor("#2e7bbf"), name.getCurrentTextColor());
        assertEquals(R.id.container, home.getId());
        assertEquals(View.GONE, home.findViewById(R.id.vDrawerLine).getVisibility());

        View sub = adapter.getView(2, null, list);
        assertEquals(R.id.my_rsa_account, sub.getId());
        assertEquals(Util.dp2px(context, 40), sub.getLayoutParams().height);
        assertEquals(View.GONE, sub.findViewById(R.id.vDrawerLine).getVisibility());
        LinearLayout.LayoutParams indent = (LinearLayout.LayoutParams) sub.findViewById(R.id.llDrawerRow).getLayoutParams();
        assertEquals((int) (55 * context.getResources().getDisplayMetrics().density), indent.leftMargin);

        View rsa = adapter.getView(1, sub, list);
        assertEquals(R.id.title, rsa.getId());
        assertEquals(View.VISIBLE, rsa.findViewById(R.id.vDrawerLine).getVisibility());
        assertEquals(0, ((LinearLayout.LayoutParams) rsa.findViewById(R.id.llDrawerRow).getLayoutParams()).leftMargin);
    }
}

/*
 * Builds a comparison table with one column per package and one row per service. On init it
 * creates a heading table and a body table, parses the packages argument into pkg and draws the
 * heading row. If the device is online, it then shows the loader and pushes a BlankParams onto
 * comparePackage. A subscriber to getComparesResult, such as ComparePackagesPresenter, fetches the
 * data and calls getComparePackagesSucceeded, which stores list and hides the loader. The body is
 * drawn only when asyncLoader is dismissed: setDetails adds two fixed rows, then one row per
 * service, with each cell chosen from that service's package_id and restrictions lists.
 */
package com.talriren.rsaPackages.BuyRSA.Compare;

import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.RSAPackages;
import com.talriren.userCars.BlankParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.compare_packages)
public class ComparePackageFragment extends BaseFragment implements ComparePackagesView {
    /**
     * A PublishSubject drops items emitted before anyone subscribes, so the subscriber to
     * getComparesResult must be attached before init calls onNext, or no request is ever made.
     */
    private PublishSubject comparePackage = PublishSubject.create();
    /**
     * Services returned by the fetch. Stays null until a successful response; setDetails adds no
     * service rows while it is null.
     */
    List<ComparePackages> list;
    @FragmentArg("packages")
    String packages;
    List<RSAPackages> pkg;
    /**
     * TypeToken keeps the generic element type Gson needs to build a List of RSAPackages, which a
     * plain class literal cannot express.
     */
    Type listType = new TypeToken<List<RSAPackages>>() {
    }.getType();
    /**
     * The heading row and the body rows live in separate tables, each inserted at index 0 of its
     * own container.
     */
    TableLayout tableLayout, table_heading_layout;

    @ViewById(R.id.ll_container)
    LinearLayout ll_container;


    @ViewById(R.id.ll_heading_container)
    LinearLayout ll_heading_container;
    /**
     * Set from the SERVICES heading cell in setHeading and reused as the label width for the two
     * fixed rows.
     */
    int heading_width = 0;

    ComparePacakgeAdapter adapter;

    @AfterViews
    void init() {
        tableLayout = new TableLayout(getActivity());
        tableLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        table_heading_layout = new TableLayout(getActivity());
        table_heading_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_container.addView(tableLayout, 0);
        ll_heading_container.addView(table_heading_layout, 0);
        // setHeading calls pkg.size() next, so the argument must hold a JSON array; a null
        // argument leaves pkg null and that call fails.
        pkg = new Gson().fromJson(packages, listType);
        setHeading();
        BlankParams bParams = new BlankParams();
        // When offline, only a toast is shown: no request is sent and the loader is not shown, so
        // list stays null.
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(this.getActivity(),
                    Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                    Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            comparePackage.onNext(bParams);
        }
        // The table body is drawn only when asyncLoader is dismissed. If list is still null at
        // that point, setDetails adds just the two fixed rows.
        asyncLoader.setOnDismissListener(dialog -> {
            setDetails();
        });
    }

    @Override
    public Observable getComparesResult() {
        return bindObservable(comparePackage.asObservable());
    }


    @Override
    public void getComparePackagesSucceeded(ApiResponse<List<ComparePackages>> response) {
        // On failure, list and adapter keep their earlier values (null on the first call), but the
        // loader is still hidden below.
        if (response.isSuccess()) {
            list = response.getResponse();
            adapter = new ComparePacakgeAdapter(getActivity(), R.layout.blank_compare, list, pkg);
        }
        for (int i = 0; list != null && i < list.size(); i++) {
            Log.d("PACKAGESERVICES", new Gson().toJson(list.get(i)));
        }
        Log.d("COMPAREDETAILS", new Gson().toJson(response));
        hideLoader();
    }

    private void setDetails() {
        // The fixed rows go in first, so they sit above every service row in the body table.
        set_two_services_menualy();
        for (int i = 0; list != null && i < list.size(); i++) {
            TableRow tableRow = new TableRow(getActivity());

            TextView mService_Heading = new TextView(getActivity());
            mService_Heading.setTextColor(getResources().getColor(R.color.black));
            mService_Heading.setWidth(Util.dp2px(getActivity(), 160));
            mService_Heading.setHeight(Util.dp2px(getActivity(), 50));

            // The label cell of the last service row gets only a right border; earlier rows get
            // both right and bottom borders.
            if (i != list.size() - 1) {
                mService_Heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
            } else {
                mService_Heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_gray_border));
            }
            mService_Heading.setGravity(Gravity.CENTER_VERTICAL);

            // getService_name must be non-null for every service, since toUpperCase is called on
            // it.
            mService_Heading.setText(list.get(i).getService_name().toUpperCase());

            mService_Heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mService_Heading.setTextColor(getResources().getColor(R.color.gray6));
            mService_Heading.setPadding(15, 15, 15, 15);

            tableRow.addView(mService_Heading);


            // package_id and restrictions are parallel comma lists. For example, ids "3,5" with
            // restrictions "Yes,2 visits" give package 5 the text "2 visits". An id with no
            // restriction entry at its position is treated as missing. split drops trailing empty
            // entries, so "Yes," yields one entry.
            String[] packages = list.get(i).getPackage_id().split(",");
            // One cell per package, in pkg order, so body columns line up with the heading cells
            // built in setHeading.
            for (int j = 0; j < pkg.size(); j++) {
                int available = 0;


                LinearLayout ll_checked = new LinearLayout(getActivity());
                ll_checked.setGravity(Gravity.CENTER);
                ll_checked.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
                TextView t = new TextView(getActivity());

                ImageView icon = new ImageView(getActivity());
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // getRestrictions must be non-null for every service; split yields one entry per
                // comma-separated value.
                String[] restrictions = list.get(i).getRestrictions().split(",");
                String type = "";

                // Restrictions are matched to package ids by position
                for (int k = 0; k < packages.length; k++) {

                    // Only the first matching position counts because of the break below, so a
                    // package id listed twice uses the restriction at its first position.
                    if (pkg.get(j).getId().equals(packages[k]) && k < restrictions.length) {

                        // Case-insensitive prefix test: "No", "NO cover" or "none" all show the
                        // hyphen icon, and "Yes" or "yes always" show the check icon. Any other
                        // text is shown as written.
                        if (restrictions[k].toLowerCase().startsWith("no")) {
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.hiphen));


                            type = "Icon";
                        } else if (restrictions[k].toLowerCase().startsWith("yes")) {
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                            type = "Icon";

                        } else {
                            t.setText(restrictions[k]);
                            type = "text";

                        }
                        available = 1;
                        break;
                    }
                }


                // No matching package id for this column: the cell shows the hyphen icon, the same
                // as a "no" restriction.
                if (available == 0) {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.hiphen));
                    type = "icon";
                }
                // equalsIgnoreCase matters here because the match path sets "Icon" while the
                // default path sets "icon".
                if (type.equalsIgnoreCase("icon")) {
                    icon.setColorFilter(getResources().getColor(R.color.gray6));


                    // getLayoutParams returns params only once a view has a parent, so each view
                    // is added before its height and width are set through them.
                    ll_checked.addView(icon);
                    tableRow.addView(ll_checked);
                    icon.getLayoutParams().height = Util.dp2px(getActivity(), 50);
                    icon.getLayoutParams().width = Util.dp2px(getActivity(), 20);
                    icon.requestLayout();
                } else {
                    ll_checked.addView(t);
                    tableRow.addView(ll_checked);
                    t.getLayoutParams().height = Util.dp2px(getActivity(), 50);
                    t.setGravity(Gravity.CENTER);
                    t.requestLayout();
                }
                // Every package cell is fixed at 100dp, the same width as the package heading
                // cells.
                ll_checked.getLayoutParams().width = Util.dp2px(getActivity(), 100);


            }
            // The last service row gets no bottom border.
            if (i != list.size() - 1)
                tableRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_gray_border));
            tableRow.setGravity(Gravity.CENTER);
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }


        // Looks up ll_service_details in the whole activity and applies the default font to it
        // once all rows exist.
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(R.id.ll_service_details));

    }

    /**
     * Builds the single heading row and adds it to table_heading_layout, not to the body table.
     * The row holds a bold SERVICES label 160dp wide, followed by one bold 100dp cell per package.
     */
    private void setHeading() {

        TableRow tableRow = new TableRow(getActivity());


        TextView mService_Heading = new TextView(getActivity());
        mService_Heading.setTypeface(null, Typeface.BOLD);
        mService_Heading.setTextColor(getResources().getColor(R.color.black));
        mService_Heading.setHeight(Util.dp2px(getActivity(), 50));
        mService_Heading.setWidth(Util.dp2px(getActivity(), 160));
        mService_Heading.setGravity(Gravity.LEFT);
        mService_Heading.setText("SERVICES");
        mService_Heading.setPadding(15, 15, 15, 15);
        mService_Heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        mService_Heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
        tableRow.addView(mService_Heading);
        // Records the label's width for set_two_services_menualy, which runs later from
        // setDetails.
        heading_width = mService_Heading.getWidth();


        for (int i = 0; i < pkg.size(); i++) {

            TextView package_name = new TextView(getActivity());
            package_name.setTypeface(null, Typeface.BOLD);
            package_name.setTextColor(getResources().getColor(R.color.black));
            package_name.setHeight(Util.dp2px(getActivity(), 50));
            package_name.setWidth(Util.dp2px(getActivity(), 100));
            // Package names are uppercased with every occurrence of PLAN removed, so "Gold Plan"
            // shows as "GOLD " with its trailing space kept.
            package_name.setText(pkg.get(i).getName().toUpperCase().replace("PLAN", ""));
            package_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            package_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));


            package_name.setGravity(Gravity.CENTER);
            tableRow.addView(package_name);

            Log.d("PackageName", pkg.get(i).getName());

        }
        tableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        table_heading_layout.addView(tableRow);


    }

    /**
     * Adds two hardcoded rows to the body table, support coverage area and annual service limit.
     * Each row has a label and exactly two value cells, whatever the size of pkg.
     */
    private void set_two_services_menualy() {

        // First row
        TableRow tableRow = new TableRow(getActivity());


        TextView mService_Heading = new TextView(getActivity());
        mService_Heading.setTextColor(getResources().getColor(R.color.black));
        mService_Heading.setWidth(heading_width);
        mService_Heading.setHeight(Util.dp2px(getActivity(), 50));

        mService_Heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));

        mService_Heading.setGravity(Gravity.CENTER_VERTICAL);

        mService_Heading.setText("SUPPORT COVERAGE AREA");

        mService_Heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mService_Heading.setTextColor(getResources().getColor(R.color.gray6));
        mService_Heading.setPadding(15, 15, 15, 15);

        tableRow.addView(mService_Heading);



        LinearLayout ll_checked = new LinearLayout(getActivity());
        TextView t = new TextView(getActivity());
        ll_checked.setGravity(Gravity.CENTER);
        t.setText("All India");
        ll_checked.addView(t);
        tableRow.addView(ll_checked);

        ll_checked.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
        // Height is set through layout params, which exist only after t has been added to
        // ll_checked, so that addView must come first.
        t.getLayoutParams().height = Util.dp2px(getActivity(), 50);
        t.setGravity(Gravity.CENTER);
        t.requestLayout();



        LinearLayout ll_checked1 = new LinearLayout(getActivity());
        ll_checked1.setGravity(Gravity.CENTER);
        TextView t1 = new TextView(getActivity());
        t1.setText("All India");
        ll_checked1.addView(t1);
        tableRow.addView(ll_checked1);

        ll_checked1.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
        t1.getLayoutParams().height = Util.dp2px(getActivity(), 50);
        t1.setGravity(Gravity.CENTER);
        t1.requestLayout();
        ll_checked1.getLayoutParams().width = Util.dp2px(getActivity(), 100);
        tableRow.setGravity(Gravity.CENTER);

        tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        //For Second Row

        tableRow = new TableRow(getActivity());


        // Fresh views are created for the second row; the first row's views already have a parent
        // and cannot be added again.
        mService_Heading = new TextView(getActivity());
        mService_Heading.setTextColor(getResources().getColor(R.color.black));
        mService_Heading.setWidth(heading_width);
        mService_Heading.setHeight(Util.dp2px(getActivity(), 50));

        mService_Heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));

        mService_Heading.setGravity(Gravity.CENTER_VERTICAL);

        mService_Heading.setText("ANNUAL SERVICE LIMIT");

        mService_Heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mService_Heading.setTextColor(getResources().getColor(R.color.gray6));
        mService_Heading.setPadding(15, 15, 15, 15);

        tableRow.addView(mService_Heading);



        ll_checked = new LinearLayout(getActivity());
        t = new TextView(getActivity());
        ll_checked.setGravity(Gravity.CENTER);
        t.setText("4 times");
        ll_checked.addView(t);
        tableRow.addView(ll_checked);

        ll_checked.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
        t.getLayoutParams().height = Util.dp2px(getActivity(), 50);
        t.setGravity(Gravity.CENTER);
        t.requestLayout();


        ll_checked1 = new LinearLayout(getActivity());
        ll_checked1.setGravity(Gravity.CENTER);
        t1 = new TextView(getActivity());
        t1.setText("6 times");
        ll_checked1.addView(t1);
        tableRow.addView(ll_checked1);

        ll_checked1.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bottom_gray_border));
        t1.getLayoutParams().height = Util.dp2px(getActivity(), 50);
        t1.setGravity(Gravity.CENTER);
        t1.requestLayout();
        ll_checked1.getLayoutParams().width = Util.dp2px(getActivity(), 100);

        tableRow.setGravity(Gravity.CENTER);


        // Added after the coverage row, so the service limit row appears second, just above the
        // service rows.
        tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


    }

}

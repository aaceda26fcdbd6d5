/*
 * Lists the services of a package. Each row shows the service name and description and an icon
 * that Picasso loads from a file under the external storage directory, and a loader is hidden when
 * the load succeeds or fails. Rows read from the adapter's own list rather than from
 * ArrayAdapter's storage, and tapping a row opens a non-cancelable dialog with that service's name
 * and description.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.rsaPackages.BuyRSA.Dialogs.services_description_dialog;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServices;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PackageServicesListAdapter extends ArrayAdapter<RSAPackageServices> {

    List<RSAPackageServices> services;
    Context ctx;

    /**
     * super gets no list, so ArrayAdapter's internal storage stays empty; getCount and getItem are
     * overridden to index services instead, and a null list fails on the first getCount.
     */
    public PackageServicesListAdapter(@NonNull Context context, int resource, List<RSAPackageServices> service) {
        super(context, resource);
        this.services = service;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Nullable
    @Override
    public RSAPackageServices getItem(int position) {
        return services.get(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Font setup happens only when a row is first inflated; recycled rows keep the font they
        // already have.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.package_info_row, null);
            FontUtils.setDefaultFont(getContext(), convertView);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_service_name);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_description);
        final ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        final ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.pb_img_loader);
        final RSAPackageServices service = services.get(position);
        // The icon path is root + "/talriren/" + trimmed icon name, so an icon value of " a.png "
        // resolves to root/talriren/a.png.
        String root = Environment.getExternalStorageDirectory().toString();
        tvName.setText(service.getService_name());
        tvDesc.setText(service.getService_desc());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                services_description_dialog cd = new services_description_dialog(getContext(), service.getService_name(), service.getService_desc());
                // With both flags false, neither an outside tap nor the back key closes the
                // dialog; only its own controls can.
                cd.setCanceledOnTouchOutside(false);
                cd.setCancelable(false);
                cd.show();
            }
        });

        // Service icons are read from the app folder on external storage
        Picasso.with(ctx)
                .load(new File(root + "/talriren/" + service.getService_icon().trim()))
                .resize(200, 200)
                .into(ivIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The loader is hidden on both success and error, so a missing file leaves
                        // an empty icon without a spinner.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pb.setVisibility(View.GONE);
                    }
                });
        return convertView;
    }
}

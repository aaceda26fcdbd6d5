/*
 * Shows the service list as rows, each with an upper-cased name and an icon that Picasso loads
 * from a file on external storage. Tapping the icon opens a confirmation dialog with the name and
 * description. Confirming calls the owning fragment's RequestService with that service's id and
 * name, then closes the dialog.
 */
package com.talriren.rsaServices;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.rsaServices.Dialogs.service_confirm_dialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

class RsaAdapter extends RecyclerView.Adapter<RsaAdapter.MyViewHolder> {

    private Context context;
    private List<RsaServices> list;
    /**
     * Receives the RequestService call when a user confirms a service.
     */
    private RsaServicesFragment fragment;
    RsaAdapter(Context mContext,List<RsaServices> serviceList,RsaServicesFragment f){
        this.context = mContext;
        list = serviceList;
        fragment=f;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType){

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params apply.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.one_rsa_service_block,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RsaServices services = list.get(position);
        // getServiceName and getService_name return the same field, so the title and the requested
        // name differ only in case.
        holder.title.setText(services.getServiceName().toUpperCase());
        // Icons are read from local storage, not the network. For example, an icon of " tow.png "
        // resolves to <external storage>/talriren/tow.png once trimmed.
        String root = Environment.getExternalStorageDirectory().toString();
        Log.d("PATH",root + "/talriren/" + services.getImageId().trim());
        // Picasso decodes the file scaled to 200 by 200 pixels; success and error both hide the
        // row's spinner, so a missing file leaves an empty image rather than a loader that keeps
        // spinning.
        Picasso.with(context)
                .load(new File( root + "/talriren/" + services.getImageId().trim())).resize(200,200)
                .into(holder.imageId,new Callback(){
                    @Override
                    public void onSuccess() {
                        holder.mLoader.setVisibility(View.GONE);
                        Log.d("LoadImage","Success");

                    }

                    @Override
                    public void onError() {

                        holder.mLoader.setVisibility(View.GONE);
                        Log.d("LoadImage","Error");

                    }
                });
        holder.imageId.setOnClickListener(view -> {
            // The dialog shows the upper-cased title already on screen, not the raw service name.
            final service_confirm_dialog cd=new service_confirm_dialog(context,holder.title.getText().toString(),services.getService_desc());
            cd.setCancelable(true);
            cd.setCanceledOnTouchOutside(true);
            cd.show();
            // The button is looked up only after show(), which runs the dialog's onCreate the
            // first time it is shown.
            cd.findViewById(R.id.btnConfirmRequest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the numeric id and the original-case name; the dialog closes only
                    // after the request is handed off.
                    fragment.RequestService("REQUEST",services.getService_id(),services.getService_name());
                    cd.dismiss();
                }
            });


        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView imageId;
        ProgressBar mLoader;
        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.serviceTitle);
            imageId=(ImageView)itemView.findViewById(R.id.hivService);
            mLoader=(ProgressBar)itemView.findViewById(R.id.pb_service_image_loader);
        }
    }

}

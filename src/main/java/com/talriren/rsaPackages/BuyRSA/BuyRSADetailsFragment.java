/*
 * Shows the list of services in one RSA package, identified by the "package_id" fragment argument.
 * When its views are ready, it shows a loader and pushes the id into a subject that is exposed
 * through getRSAPackageServices. When the success callback arrives, it builds an adapter from a
 * successful response and hides the loader. The list view only receives that adapter when the
 * loader dialog is dismissed, so results appear once loading ends.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ListView;

import com.talriren.BaseFragment;
import com.talriren.FontUtils;
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.network.ApiResponse;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServiceView;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServices;
import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.package_details)
public class BuyRSADetailsFragment extends BaseFragment implements RSAPackageServiceView
{
    @ViewById(R.id.lvPackageDetails)ListView lvPackageDetails;

    PackageServicesListAdapter adapter;
    List<RSAPackageServices>    list;
    @FragmentArg("package_id")String id;

    /**
     * A PublishSubject delivers the id only to observers already subscribed through
     * getRSAPackageServices when onNext runs.
     */
    private PublishSubject package_details=PublishSubject.create();

    @AfterViews void init()
    {
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(R.id.ll_service_details));
        showLoader();
        package_details.onNext(id);
        // setDetails is driven by the loader's dismissal, not directly by the response callback.
        asyncLoader.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDetails();
            }
        });
    }

    @Override public Observable< String > getRSAPackageServices()
    {
        return bindObservable(package_details.asObservable());
    }

    @Override public void getRSAPackagesServicesSucceeded( ApiResponse< List< RSAPackageServices > > response )
    {
        // On a failed response, list and adapter keep their earlier values, which are null on
        // first load, so setDetails then sets a null adapter and the list stays empty.
        if(response.isSuccess())
        {
            list=response.getResponse();
            adapter=new PackageServicesListAdapter(getActivity(),R.layout.package_info_row,list);
        }
        // The null check guards the failure case before any list has been loaded.
        for(int i=0;list!=null && i<list.size();i++)
        {
            Log.d("PACKAGESERVICES",new Gson().toJson(list.get(i)));
        }
        hideLoader();
    }


    private void setDetails()
    {
        lvPackageDetails.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CURRENT_FRAGMENT",MainActivity.current_fragment);
    }
}

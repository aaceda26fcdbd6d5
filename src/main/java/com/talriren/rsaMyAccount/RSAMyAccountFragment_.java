/*
 * Subclass of RSAMyAccountFragment that binds the layout's views to the parent's fields, attaches
 * click handlers, forwards Otto bus events to the parent and moves network success callbacks onto
 * the main thread. The lifecycle sets the order. onCreate installs this instance's
 * OnViewChangedNotifier and registers the fragment on it. onCreateView inflates rsa_my_account
 * unless the parent returned its own view. onViewCreated fires the notifier, which calls
 * onViewChanged to look up views and then runs init() and registerBusProvider(). contentView_ is
 * the shared state that findViewById searches and is cleared in onDestroyView.
 */
package com.talriren.rsaMyAccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talriren.CarMake;
import com.talriren.CarMakeRecievedEvent;
import com.talriren.CarModel;
import com.talriren.CarModelRecievedEvent;
import com.talriren.CarType;
import com.talriren.CarTypeRecievedEvent;
import com.talriren.DateRecievedEvent;
import com.talriren.R;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceCompanyReceivedEvent;
import com.talriren.userCars.InsuranceType;
import com.talriren.userCars.InsuranceTypeReceivedEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RSAMyAccountFragment_
  extends RSAMyAccountFragment
  implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; findViewById searches only inside it, and it is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier holding the listener registered in init_, fired once per view creation
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler bound to the main looper, used to post the API success callbacks so the parent's
     * handlers run on the UI thread whichever thread delivered the response.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one, so
        // registerOnViewChangedListener in init_ lands on it; the previous notifier is restored
        // after super.onCreate, so the swap covers only init_ and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so labels is already a fresh list when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing while no view exists or after it was destroyed; the
        // listener wiring in onViewChanged checks each looked-up view for null before use.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent's onCreateView is used as is; otherwise rsa_my_account is
        // inflated without attaching to container, leaving the attach to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.rsa_my_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before the parent's teardown makes findViewById return null from
        // here on and releases the old view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Registers this fragment on whichever notifier is current, which is this instance's because
     * of the swap in onCreate, and creates the list that onViewChanged fills.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        labels = new ArrayList<TextView>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the parent's own view setup is finished before
        // fields are bound and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creation entry point; the builder's argument bundle becomes the new fragment's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // labels survives view recreation, so without clearing a second onViewChanged would add
        // the three label views again; for example, after a destroy and recreate it would hold six
        // entries instead of three.
        labels.clear();
        mStartDate = ((TextView) hasViews.findViewById(R.id.tv_start_date));
        mUsedServices = ((TextView) hasViews.findViewById(R.id.tv_used_services));
        insuranceCompany = ((TextView) hasViews.findViewById(R.id.insuranceCompany));
        insurance = ((EditText) hasViews.findViewById(R.id.insurance));
        insuranceType = ((TextView) hasViews.findViewById(R.id.insuranceType));
        mUnUsedServices = ((TextView) hasViews.findViewById(R.id.tv_un_used_services));
        mAddButton = ((LinearLayout) hasViews.findViewById(R.id.ll_add_contaienr));
        ll_more_deatils = ((LinearLayout) hasViews.findViewById(R.id.ll_more_deatils));
        mCars = ((Spinner) hasViews.findViewById(R.id.sCars));
        mModel = ((Spinner) hasViews.findViewById(R.id.sModel));
        mPlan = ((TextView) hasViews.findViewById(R.id.tv_plan));
        rl_car_details = ((RelativeLayout) hasViews.findViewById(R.id.rl_car_details));
        bShowRsaPKG = ((TextView) hasViews.findViewById(R.id.bShowRsaPKG));
        mEndDate = ((TextView) hasViews.findViewById(R.id.tv_end_date));
        rl_add_car_label = ((RelativeLayout) hasViews.findViewById(R.id.rl_add_car_label));
        listContainer = ((RelativeLayout) hasViews.findViewById(R.id.rl_list_container));
        profileImage = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
        mCarDetailsContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_car_details_container));
        mRSACarInfo = ((ListView) hasViews.findViewById(R.id.lv_rsa_car_info));
        expirydate = ((TextView) hasViews.findViewById(R.id.expirydate));
        fileName1 = ((TextView) hasViews.findViewById(R.id.fileName1));
        mNewVehicle_registration_no = ((EditText) hasViews.findViewById(R.id.et_vehicle_registration_no));
        mVechileNo = ((TextView) hasViews.findViewById(R.id.tv_vehicleno));
        mNewModel = ((TextView) hasViews.findViewById(R.id.tv_Model));
        mCarStatus = ((TextView) hasViews.findViewById(R.id.tv_sCars_state));
        mNewCarTransmission = ((TextView) hasViews.findViewById(R.id.tv_car_transmission));
        fileName = ((TextView) hasViews.findViewById(R.id.fileName));
        mRsaVehicleInfo = ((LinearLayout) hasViews.findViewById(R.id.ll_rsa_vehicle_info));
        mAddCar = ((Button) hasViews.findViewById(R.id.btn_validate_person));
        mMake = ((Spinner) hasViews.findViewById(R.id.sMake));
        mTransmission = ((Spinner) hasViews.findViewById(R.id.sTransmission));
        rl_more_details_message = ((RelativeLayout) hasViews.findViewById(R.id.rl_more_details_message));
        mNewMake = ((TextView) hasViews.findViewById(R.id.tv_Make));
        // mListContainer is an alias for the same RelativeLayout as listContainer, so changes
        // through either field affect one view.
        mListContainer = listContainer;
        ivHideRsaPKG = ((ImageView) hasViews.findViewById(R.id.ivHideRsaPKG));
        // These label views are optional in the layout; only those found are added, so labels
        // holds zero to three TextViews, in cartype, carmake, carmodel order.
        View view_label_cartype = hasViews.findViewById(R.id.label_cartype);
        if (view_label_cartype!= null) {
            labels.add((TextView) view_label_cartype);
        }
        View view_label_carmake = hasViews.findViewById(R.id.label_carmake);
        if (view_label_carmake!= null) {
            labels.add((TextView) view_label_carmake);
        }
        View view_label_carmodel = hasViews.findViewById(R.id.label_carmodel);
        if (view_label_carmodel!= null) {
            labels.add((TextView) view_label_carmodel);
        }
        // Each listener is attached only if its view was found, and each one only delegates to a
        // parent method, so click behaviour lives in RSAMyAccountFragment.
        if (insuranceCompany!= null) {
            insuranceCompany.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onInsuranceCompanyClick();
                }
            });
        }
        if (mAddButton!= null) {
            mAddButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    addCar();
                }
            });
        }
        if (mAddCar!= null) {
            mAddCar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    add_car();
                }
            });
        }
        if (mNewModel!= null) {
            mNewModel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onCarModelClick();
                }
            });
        }
        if (rl_add_car_label!= null) {
            rl_add_car_label.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    add_more_option();
                }
            });
        }
        // This button has no field; it is looked up locally just to attach its listener.
        View view_btn_add_later = hasViews.findViewById(R.id.btn_add_later);
        if (view_btn_add_later!= null) {
            view_btn_add_later.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    add_later();
                }
            });
        }
        if (expirydate!= null) {
            expirydate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    expiryDateClick();
                }
            });
        }
        if (mNewMake!= null) {
            mNewMake.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onCarMakeClick();
                }
            });
        }
        if (insuranceType!= null) {
            insuranceType.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onInsuranceTypeClick();
                }
            });
        }
        View view_addFile = hasViews.findViewById(R.id.addFile);
        if (view_addFile!= null) {
            view_addFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onAddFileClick();
                }
            });
        }
        View view_btn_continue_add_more_details = hasViews.findViewById(R.id.btn_continue_add_more_details);
        if (view_btn_continue_add_more_details!= null) {
            view_btn_continue_add_more_details.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    add_more_car_details();
                }
            });
        }
        if (ivHideRsaPKG!= null) {
            ivHideRsaPKG.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    hidePackages();
                }
            });
        }
        if (mNewCarTransmission!= null) {
            mNewCarTransmission.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onCarTypeClick();
                }
            });
        }
        // Runs last so that init() and registerBusProvider() see every field and listener in
        // place; a recreated view triggers both calls again.
        init();
        registerBusProvider();
    }

    /**
     * Each of these bus handlers delegates unchanged to the parent's method of the same name,
     * passing the event through.
     */
    @Subscribe
    public void insuranceCompanyReceivedEvent(InsuranceCompanyReceivedEvent insuranceCompanyReceivedEvent) {
        super.insuranceCompanyReceivedEvent(insuranceCompanyReceivedEvent);
    }

    @Subscribe
    public void carMakeRecievedEvent(CarMakeRecievedEvent carMakeRecievedEvent) {
        super.carMakeRecievedEvent(carMakeRecievedEvent);
    }

    @Subscribe
    public void insuranceTypeReceivedEvent(InsuranceTypeReceivedEvent insuranceTypeReceivedEvent) {
        super.insuranceTypeReceivedEvent(insuranceTypeReceivedEvent);
    }

    @Subscribe
    public void carModelRecievedEvent(CarModelRecievedEvent carModelRecievedEvent) {
        super.carModelRecievedEvent(carModelRecievedEvent);
    }

    @Subscribe
    public void carTypeRecievedEvent(CarTypeRecievedEvent carTypeRecievedEvent) {
        super.carTypeRecievedEvent(carTypeRecievedEvent);
    }

    @Subscribe
    public void dateRecievedEvent(DateRecievedEvent dateRecievedEvent) {
        super.dateRecievedEvent(dateRecievedEvent);
    }

    @Override
    public void getInsuranceCompanySucceeded(final ApiResponse<List<InsuranceCompany>> list) {
        // Posts to the main thread and calls the parent only if the fragment is still attached to
        // an activity when the runnable runs; otherwise the response is dropped.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!= null) {
                    RSAMyAccountFragment_.super.getInsuranceCompanySucceeded(list);
                }
            }
        }
        );
    }

    @Override
    public void getCarMakeSucceeded(final ApiResponse<List<CarMake>> carMake) {
        // Same main-thread hop and attached-activity check as for insurance companies, applied to
        // car makes.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!= null) {
                    RSAMyAccountFragment_.super.getCarMakeSucceeded(carMake);
                }
            }
        }
        );
    }

    @Override
    public void getInsuranceTypeSucceeded(final ApiResponse<List<InsuranceType>> list) {
        // Same main-thread hop and attached-activity check, applied to insurance types.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!= null) {
                    RSAMyAccountFragment_.super.getInsuranceTypeSucceeded(list);
                }
            }
        }
        );
    }

    @Override
    public void addUserCarSucceeded(final ApiResponse<List<UserCar>> list) {
        // Same main-thread hop and attached-activity check, applied to the user car list returned
        // after adding a car.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!= null) {
                    RSAMyAccountFragment_.super.addUserCarSucceeded(list);
                }
            }
        }
        );
    }

    @Override
    public void getCarTypeSucceeded(final ApiResponse<List<CarType>> carType) {
        // Same main-thread hop and attached-activity check, applied to car types.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!= null) {
                    RSAMyAccountFragment_.super.getCarTypeSucceeded(carType);
                }
            }
        }
        );
    }

    @Override
    public void getCarModelSucceeded(final ApiResponse<List<CarModel>> carModel) {
        // Same main-thread hop and attached-activity check, applied to car models.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!= null) {
                    RSAMyAccountFragment_.super.getCarModelSucceeded(carModel);
                }
            }
        }
        );
    }

    @Override
    public void getRSAMyAccountSuccessed(final ApiResponse<List<RSAMyAccountModel>> rsamyaccountmodel) {
        // Also posted to the main thread, but with no getActivity() check, so the parent's handler
        // runs even if the fragment has been detached by then.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                RSAMyAccountFragment_.super.getRSAMyAccountSuccessed(rsamyaccountmodel);
            }
        }
        );
    }

    /**
     * Builder typed to RSAMyAccountFragment whose args bundle, filled through the FragmentBuilder
     * base, is handed to the fragment it builds.
     */
    public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, RSAMyAccountFragment>
    {


        @Override
        public RSAMyAccountFragment build() {
            // Always instantiates this subclass rather than the base fragment, so the view
            // binding, bus forwarding and main-thread posting above apply to every built instance.
            RSAMyAccountFragment_ fragment_ = new RSAMyAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Extends BuyRSAFragment to supply view lookup, layout inflation, view binding and click wiring,
 * and to move network success callbacks onto the main thread. During onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this fragment as a listener. onCreateView inflates
 * buy_rsa when the superclass returns no view, and onViewCreated fires the notifier, which calls
 * onViewChanged to fill the superclass fields, attach click listeners and then call
 * registerBusProvider and init. contentView_ is the shared state behind findViewById and is
 * cleared in onDestroyView. Bus events are re-declared and forwarded, and success callbacks are
 * posted to the main looper and dropped once the fragment has no activity.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * builder() returns instances of this subclass, which is where the superclass's view fields get
 * bound and its click handlers get wired.
 */
public final class BuyRSAFragment_
    extends BuyRSAFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; findViewById reads from it, so lookups made before onCreateView
     * or after onDestroyView return null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance: it collects the listeners registered while it is the
     * current notifier during onCreate and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * calls the success callbacks below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // previous one; init_ registers into whichever notifier is current, so the order install,
        // init_, restore decides where this fragment's listener lands.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the listener registration and the new labels list already
        // exist when the superclass onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made later by other components off
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view there is nothing to search, so each lookup yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view; only a null result falls back to
        // inflating buy_rsa, with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.buy_rsa, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so lookups made during or after teardown return null
        // rather than reaching into the old hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Registers this object as the listener that onViewChanged is called on, and gives each
     * onCreate a fresh labels list.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        labels = new ArrayList<TextView>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, when contentView_ is already set, so onViewChanged
        // receives this and its findViewById calls search the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // onViewChanged runs on every view creation, so the list is cleared first to keep
        // TextViews from an earlier hierarchy out of it.
        labels.clear();
        // Each superclass field is rebound from the current hierarchy. An id that is absent from
        // the layout leaves its field null, and the listener blocks below skip null views.
        tv_igst = ((TextView) hasViews.findViewById(R.id.tv_igst));
        mReview_your_order_view = hasViews.findViewById(R.id.v_review_your_order);
        igst_label = ((TextView) hasViews.findViewById(R.id.igst_label));
        llStepProgressBar = ((LinearLayout) hasViews.findViewById(R.id.ll_step_progressbar));
        mCar_details_heading = ((TextView) hasViews.findViewById(R.id.tv_car_details));
        mCar_Details = ((RelativeLayout) hasViews.findViewById(R.id.rl_car_details));
        fileName1 = ((TextView) hasViews.findViewById(R.id.fileName1));
        mGrandTotal = ((TextView) hasViews.findViewById(R.id.tv_grand_total));
        mRsaFullName = ((EditText) hasViews.findViewById(R.id.et_rsa_full_name));
        ll_personal_details = ((LinearLayout) hasViews.findViewById(R.id.ll_personal_details));
        rl_igst = ((RelativeLayout) hasViews.findViewById(R.id.rl_igst));
        mDiscount_layout = ((RelativeLayout) hasViews.findViewById(R.id.rl_discount));
        mReview_Your_Order = ((RelativeLayout) hasViews.findViewById(R.id.rl_review_your_order));
        ivHideRsaPKG = ((ImageView) hasViews.findViewById(R.id.ivHideRsaPKG));
        fileName = ((TextView) hasViews.findViewById(R.id.fileName));
        expirydate = ((TextView) hasViews.findViewById(R.id.expirydate));
        mTransmission = ((Spinner) hasViews.findViewById(R.id.sTransmission));
        ll_car_details = ((LinearLayout) hasViews.findViewById(R.id.ll_car_details));
        rl_add_car_label = ((RelativeLayout) hasViews.findViewById(R.id.rl_add_car_label));
        mDiscount = ((TextView) hasViews.findViewById(R.id.tv_discount));
        rl_sgst = ((RelativeLayout) hasViews.findViewById(R.id.rl_sgst));
        profileimage = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
        mPackagesTabs = ((TabLayout) hasViews.findViewById(R.id.mPackagesTabs));
        insuranceCompany = ((TextView) hasViews.findViewById(R.id.insuranceCompany));
        mCar_details_view = hasViews.findViewById(R.id.v_car_details);
        mPromo_code_apply = ((Button) hasViews.findViewById(R.id.btn_promo_code_apply));
        mValidity = ((Spinner) hasViews.findViewById(R.id.sValidity));
        mPersonal_details_heading = ((TextView) hasViews.findViewById(R.id.tv_personal_details));
        insuranceType = ((TextView) hasViews.findViewById(R.id.insuranceType));
        tv_cgst = ((TextView) hasViews.findViewById(R.id.tv_cgst));
        bShowRsaPKG = ((TextView) hasViews.findViewById(R.id.bShowRsaPKG));
        mNewVehicle_registration_no = ((EditText) hasViews.findViewById(R.id.et_vehicle_registration_no));
        mRsaMobile = ((EditText) hasViews.findViewById(R.id.et_rsa_mobile));
        rl_registration_no = ((RelativeLayout) hasViews.findViewById(R.id.rl_registration_no));
        mNewModel = ((TextView) hasViews.findViewById(R.id.tv_Model));
        mPerson_details = ((RelativeLayout) hasViews.findViewById(R.id.rl_person_details));
        et_registration_no = ((EditText) hasViews.findViewById(R.id.et_registration_no));
        mTotal_layout = ((RelativeLayout) hasViews.findViewById(R.id.rl_total));
        mValidatePerson = ((Button) hasViews.findViewById(R.id.btn_validate_person));
        mTotal = ((TextView) hasViews.findViewById(R.id.tv_total));
        tv_sgst = ((TextView) hasViews.findViewById(R.id.tv_sgst));
        mValidateCar = ((Button) hasViews.findViewById(R.id.btn_validate_car_details));
        mPlans = ((Spinner) hasViews.findViewById(R.id.sPlans));
        rl_more_details_message = ((RelativeLayout) hasViews.findViewById(R.id.rl_more_details_message));
        mPerson_details_view = hasViews.findViewById(R.id.v_personal_details);
        mCarStatus = ((TextView) hasViews.findViewById(R.id.tv_sCars_state));
        mRsaEmail = ((EditText) hasViews.findViewById(R.id.et_rsa_email));
        mNewMake = ((TextView) hasViews.findViewById(R.id.tv_Make));
        mNewCarTransmission = ((TextView) hasViews.findViewById(R.id.tv_car_transmission));
        insurance = ((EditText) hasViews.findViewById(R.id.insurance));
        sgst_label = ((TextView) hasViews.findViewById(R.id.sgst_label));
        ll_more_deatils = ((LinearLayout) hasViews.findViewById(R.id.ll_more_deatils));
        cgst_label = ((TextView) hasViews.findViewById(R.id.cgst_label));
        mEditRsaEmail = ((LinearLayout) hasViews.findViewById(R.id.ll_edit_rsa_email));
        tv_coupon_code_response = ((TextView) hasViews.findViewById(R.id.tv_coupon_code_response));
        mAmount = ((TextView) hasViews.findViewById(R.id.tv_amount));
        mBuyRSA = ((Button) hasViews.findViewById(R.id.btn_rsa_buy));
        sModel = ((Spinner) hasViews.findViewById(R.id.sModel));
        rl_cgst = ((RelativeLayout) hasViews.findViewById(R.id.rl_cgst));
        mEditRsaName = ((LinearLayout) hasViews.findViewById(R.id.ll_edit_rsa_full_name));
        mPackage_Details = ((LinearLayout) hasViews.findViewById(R.id.ll_linear_package_details));
        mMake = ((Spinner) hasViews.findViewById(R.id.sMake));
        mReview_your_order_heading = ((TextView) hasViews.findViewById(R.id.tv_review_your_order));
        mPromoCode = ((EditText) hasViews.findViewById(R.id.et_promo_code));
        ll_review_your_order = ((LinearLayout) hasViews.findViewById(R.id.ll_review_your_order));
        mCars = ((Spinner) hasViews.findViewById(R.id.sCars));
        mForm_Container = ((LinearLayout) hasViews.findViewById(R.id.ll_form_container));
        {
            // Only label views that are actually found get added, so labels holds zero to three
            // entries, in the order car type, make, model.
            TextView tmp = ((TextView) hasViews.findViewById(R.id.label_cartype));
            if (tmp!= null) {
                labels.add(tmp);
            }
        }
        {
            TextView tmp = ((TextView) hasViews.findViewById(R.id.label_carmake));
            if (tmp!= null) {
                labels.add(tmp);
            }
        }
        {
            TextView tmp = ((TextView) hasViews.findViewById(R.id.label_carmodel));
            if (tmp!= null) {
                labels.add(tmp);
            }
        }
        // Each listener is attached only when its view was found, and each click forwards to one
        // superclass method with no arguments.
        if (mNewModel!= null) {
            mNewModel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onCarModelClick();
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
        if (mBuyRSA!= null) {
            mBuyRSA.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buyRSA();
                }

            });
        }
        {
            // This view and the add-later and continue buttons are not kept in fields; they are
            // looked up only to attach their click handlers.
            View view = hasViews.findViewById(R.id.addFile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        onAddFileClick();
                    }

                });
            }
        }
        if (mValidatePerson!= null) {
            mValidatePerson.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    person_validate();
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
        {
            View view = hasViews.findViewById(R.id.btn_add_later);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        add_later();
                    }

                });
            }
        }
        if (mEditRsaEmail!= null) {
            mEditRsaEmail.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    edit_rsa_email();
                }

            });
        }
        if (mPromo_code_apply!= null) {
            mPromo_code_apply.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    apply_promo_code();
                }

            });
        }
        if (mCarStatus!= null) {
            mCarStatus.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    check_change_car_status();
                }

            });
        }
        if (mValidateCar!= null) {
            mValidateCar.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    car_validate();
                }

            });
        }
        if (mEditRsaName!= null) {
            mEditRsaName.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    edit_rsa_name();
                }

            });
        }
        if (insuranceCompany!= null) {
            insuranceCompany.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onInsuranceCompanyClick();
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
        if (ll_car_details!= null) {
            ll_car_details.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    goto_buy_rsa();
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
        {
            View view = hasViews.findViewById(R.id.btn_continue_add_more_details);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        add_more_car_details();
                    }

                });
            }
        }
        if (ll_review_your_order!= null) {
            ll_review_your_order.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    goto_review_my_order();
                }

            });
        }
        // These run last, after every field is bound and every listener is attached, so they can
        // use any bound view. Because this method runs on each view creation, both are called
        // again whenever the view is recreated.
        registerBusProvider();
        init();
    }

    @Subscribe
    public void insuranceTypeReceivedEvent(InsuranceTypeReceivedEvent event) {
        super.insuranceTypeReceivedEvent(event);
    }

    @Subscribe
    public void carModelRecievedEvent(CarModelRecievedEvent event) {
        super.carModelRecievedEvent(event);
    }

    @Subscribe
    public void dateRecievedEvent(DateRecievedEvent event) {
        super.dateRecievedEvent(event);
    }

    @Subscribe
    public void carMakeRecievedEvent(CarMakeRecievedEvent event) {
        super.carMakeRecievedEvent(event);
    }

    @Subscribe
    public void carTypeRecievedEvent(CarTypeRecievedEvent event) {
        super.carTypeRecievedEvent(event);
    }

    @Subscribe
    public void insuranceCompanyReceivedEvent(InsuranceCompanyReceivedEvent event) {
        super.insuranceCompanyReceivedEvent(event);
    }

    /**
     * Posting moves the superclass work onto the main thread. The activity check runs when the
     * post executes rather than when the callback arrives, so a result that lands after the
     * fragment is detached is discarded.
     */
    @Override
    public void getInsuranceCompanySucceeded(final ApiResponse<List<InsuranceCompany>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.getInsuranceCompanySucceeded(response);
                }
            }

        });
    }

    /**
     * Same main-thread hop and detach check; the response is captured as a final parameter so the
     * runnable can pass it through unchanged.
     */
    @Override
    public void addUserCarSucceeded(final ApiResponse<List<UserCar>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.addUserCarSucceeded(response);
                }
            }

        });
    }

    @Override
    public void getCarTypeSucceeded(final ApiResponse<List<CarType>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.getCarTypeSucceeded(response);
                }
            }

        });
    }

    @Override
    public void getCarModelSucceeded(final ApiResponse<List<CarModel>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.getCarModelSucceeded(response);
                }
            }

        });
    }

    @Override
    public void getInsuranceTypeSucceeded(final ApiResponse<List<InsuranceType>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.getInsuranceTypeSucceeded(response);
                }
            }

        });
    }

    @Override
    public void updateUserCarSucceeded(final ApiResponse<List<UserCar>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.updateUserCarSucceeded(response);
                }
            }

        });
    }

    /**
     * Make results follow the same path: they are delivered to the superclass only on the UI
     * thread and only while an activity is attached.
     */
    @Override
    public void getCarMakeSucceeded(final ApiResponse<List<CarMake>> response) {
        handler_.post(new Runnable() {


            public void run() {
                if (getActivity()!= null) {
                    BuyRSAFragment_.super.getCarMakeSucceeded(response);
                }
            }

        });
    }

    /**
     * Builds fragments from the arguments bundle that FragmentBuilder collects through its setter
     * calls.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BuyRSAFragment>
    {


        @Override
        public BuyRSAFragment build() {
            BuyRSAFragment_ fragment_ = new BuyRSAFragment_();
            // Arguments are attached before the fragment is returned, so they are readable from
            // onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Extends AddUserCarFragment to bind its views by id, attach click listeners that call the
 * parent's handler methods, and pass bus events and network results on to the parent. Order
 * matters. In onCreate the class makes its own notifier current so that init_ registers this
 * fragment as its listener. onCreateView keeps the root view, and onViewCreated fires the
 * notifier. That runs onViewChanged, which binds every field and listener before calling
 * registerBusProvider and then init. Success callbacks are posted to the main thread and dropped
 * once the fragment has no activity.
 */
package com.talriren.userCars;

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
import android.widget.RelativeLayout;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddUserCarFragment_
    extends AddUserCarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and calls it from onViewCreated each time a view is
     * created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * result arrives on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view kept from onCreateView until onDestroyView; findViewById searches only this view.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this fragment's notifier so the registration in init_ lands on
        // it. The previous notifier is restored afterwards, which limits the swap to this call.
        // init_ runs before super.onCreate, so labels already exists when the parent's onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null and the null checks in onViewChanged skip those views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent returns no view of its own. attachToRoot is
        // false because the fragment machinery adds the returned view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_user_car, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so any lookup during or after teardown returns
        // null instead of searching a stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created once per fragment instance; each view creation clears and refills it.
        labels = new ArrayList<TextView>();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Cleared first so a recreated view does not keep TextViews from the old view alongside
        // the new ones.
        labels.clear();
        // A lookup returns null when the layout lacks the id, and the field is then left null;
        // only the listener setup below checks for this.
        rl_add_car_label = ((RelativeLayout) hasViews.findViewById(R.id.rl_add_car_label));
        carmake = ((TextView) hasViews.findViewById(R.id.carmake));
        cartype = ((TextView) hasViews.findViewById(R.id.cartype));
        insurance = ((EditText) hasViews.findViewById(R.id.insurance));
        fileName = ((TextView) hasViews.findViewById(R.id.fileName));
        rl_more_details_message = ((RelativeLayout) hasViews.findViewById(R.id.rl_more_details_message));
        insuranceCompany = ((TextView) hasViews.findViewById(R.id.insuranceCompany));
        addFile = ((ImageView) hasViews.findViewById(R.id.addFile));
        carmodel = ((TextView) hasViews.findViewById(R.id.carmodel));
        expirydate = ((TextView) hasViews.findViewById(R.id.expirydate));
        save = ((Button) hasViews.findViewById(R.id.save));
        insuranceType = ((TextView) hasViews.findViewById(R.id.insuranceType));
        ll_more_deatils = ((LinearLayout) hasViews.findViewById(R.id.ll_more_deatils));
        // The field profileImage is bound from the id image, not from an id of the same name.
        profileImage = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
        carNo = ((EditText) hasViews.findViewById(R.id.carNo));
        update = ((Button) hasViews.findViewById(R.id.update));
        fileName1 = ((TextView) hasViews.findViewById(R.id.fileName1));
        {
            // Only labels that are found are added, so labels holds at most three entries, in the
            // order cartype, carmake, carmodel.
            TextView view = ((TextView) hasViews.findViewById(R.id.label_cartype));
            if (view != null) {
                labels.add(view);
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.label_carmake));
            if (view != null) {
                labels.add(view);
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.label_carmodel));
            if (view != null) {
                labels.add(view);
            }
        }
        // A listener is set only on views that exist in the inflated layout; a missing view
        // silently gets no click handling.
        if (rl_add_car_label!= null) {
            rl_add_car_label.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    add_more_option();
                }

            });
        }
        if (addFile!= null) {
            addFile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddFileClick();
                }

            });
        }
        if (insuranceType!= null) {
            insuranceType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onInsuranceTypeClick();
                }

            });
        }
        if (carmake!= null) {
            carmake.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCarMakeClick();
                }

            });
        }
        if (expirydate!= null) {
            expirydate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    expiryDateClick();
                }

            });
        }
        if (update!= null) {
            update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onUpdateClick();
                }

            });
        }
        if (save!= null) {
            save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSaveClick();
                }

            });
        }
        if (carmodel!= null) {
            carmodel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCarModelClick();
                }

            });
        }
        if (cartype!= null) {
            cartype.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCarTypeClick();
                }

            });
        }
        {
            // This button is not kept in a field; it is looked up only to attach the add_later
            // listener.
            View view = hasViews.findViewById(R.id.btn_add_later);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        add_later();
                    }

                });
            }
        }
        if (insuranceCompany!= null) {
            insuranceCompany.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onInsuranceCompanyClick();
                }

            });
        }
        {
            // Like btn_add_later, this button is looked up only to attach its listener, here
            // add_more_car_details.
            View view = hasViews.findViewById(R.id.btn_continue_add_more_details);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        add_more_car_details();
                    }

                });
            }
        }
        // Called last, after every field and listener is set, so the parent's bus registration and
        // init see bound views. The bus is registered before init runs.
        AddUserCarFragment_
            .super
            .registerBusProvider();
        AddUserCarFragment_
            .super
            .init();
    }

    /**
     * Subscribe is declared on the override so the bus delivers the event to this class; the body
     * only calls the parent's handler.
     */
    @Subscribe
    @Override
    public void dateRecievedEvent(DateRecievedEvent event) {
        super.dateRecievedEvent(event);
    }

    @Subscribe
    @Override
    public void carTypeRecievedEvent(CarTypeRecievedEvent event) {
        super.carTypeRecievedEvent(event);
    }

    @Subscribe
    @Override
    public void carMakeRecievedEvent(CarMakeRecievedEvent event) {
        super.carMakeRecievedEvent(event);
    }

    /**
     * Same delegation as the other event handlers, for the insurance company event.
     */
    @Subscribe
    @Override
    public void insuranceCompanyReceivedEvent(InsuranceCompanyReceivedEvent event) {
        super.insuranceCompanyReceivedEvent(event);
    }

    @Subscribe
    @Override
    public void insuranceTypeReceivedEvent(InsuranceTypeReceivedEvent event) {
        super.insuranceTypeReceivedEvent(event);
    }

    @Subscribe
    @Override
    public void carModelRecievedEvent(CarModelRecievedEvent event) {
        super.carModelRecievedEvent(event);
    }

    /**
     * The response is posted rather than handled at once. If the fragment has lost its activity
     * when the runnable runs, for example after the user backs out while the request is still
     * pending, the parent's handler is skipped and the result is discarded.
     */
    @Override
    public void getInsuranceCompanySucceeded(final ApiResponse<List<InsuranceCompany>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.getInsuranceCompanySucceeded(response);
                }
            }

        });
    }

    /**
     * Same main-thread post and activity check as getInsuranceCompanySucceeded, for insurance
     * types.
     */
    @Override
    public void getInsuranceTypeSucceeded(final ApiResponse<List<InsuranceType>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.getInsuranceTypeSucceeded(response);
                }
            }

        });
    }

    /**
     * Same pattern for the update result. A response arriving after detachment never reaches the
     * parent's handler.
     */
    @Override
    public void updateUserCarSucceeded(final ApiResponse<List<UserCar>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.updateUserCarSucceeded(response);
                }
            }

        });
    }

    /**
     * Same pattern for car makes.
     */
    @Override
    public void getCarMakeSucceeded(final ApiResponse<List<CarMake>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.getCarMakeSucceeded(response);
                }
            }

        });
    }

    /**
     * Same pattern for car models.
     */
    @Override
    public void getCarModelSucceeded(final ApiResponse<List<CarModel>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.getCarModelSucceeded(response);
                }
            }

        });
    }

    /**
     * Same pattern for car types.
     */
    @Override
    public void getCarTypeSucceeded(final ApiResponse<List<CarType>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.getCarTypeSucceeded(response);
                }
            }

        });
    }

    /**
     * Same pattern for the add result. If getActivity is null, the parent's addUserCarSucceeded
     * never runs for this response.
     */
    @Override
    public void addUserCarSucceeded(final ApiResponse<List<UserCar>> response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    AddUserCarFragment_.super.addUserCarSucceeded(response);
                }
            }

        });
    }

    /**
     * Builds the fragment through its subclass so the view binding above applies to the returned
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AddUserCarFragment_.FragmentBuilder_, AddUserCarFragment>
    {


        @Override
        public AddUserCarFragment build() {
            AddUserCarFragment_ fragment_ = new AddUserCarFragment_();
            // Whatever arguments were gathered on the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

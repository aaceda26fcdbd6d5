/*
 * Extends ProfileFragment: it supplies the fragment_my_profile layout when the parent gives no
 * view, binds view fields and click handlers once the view exists, and moves three network
 * callbacks onto the main thread. During onCreate this instance's notifier is made current, so
 * init_ registers the fragment as its listener. Then onViewCreated fires that notifier, which
 * calls onViewChanged, and onViewChanged finds views through the content view held here. New
 * instances come from builder(), which passes the arguments in through setArguments.
 */
package com.talriren.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.network.ApiResponse;
import com.talriren.updateAddress.ModifyAddressParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_
    extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; listeners registered during onCreate learn of the view only when
     * onViewCreated calls notifyViewChanged on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the
        // previous one, so init_ registers on this fragment's notifier; restoring the previous one
        // afterwards leaves the surrounding notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup in
        // those windows yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes priority; the layout is inflated only when the
        // parent returns null, and attachToRoot is false so the returned view is not attached to
        // the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent runs, so findViewById stops returning views from the destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and triggers onViewChanged to bind fields and
        // listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileFragment_.FragmentBuilder_ builder() {
        return new ProfileFragment_.FragmentBuilder_();
    }

    /**
     * Each lookup can return null if the layout lacks the id, so listeners are attached only to
     * non-null views, and init() runs last, after every field is assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        pocketBalance = ((TextView) hasViews.findViewById(R.id.pocket));
        feedback = ((Button) hasViews.findViewById(R.id.feedback));
        address = ((TextView) hasViews.findViewById(R.id.address));
        image = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
        edit = ((ImageView) hasViews.findViewById(R.id.edit));
        recharge = ((Button) hasViews.findViewById(R.id.recharge));
        imgRemoveProfile = ((ImageView) hasViews.findViewById(R.id.imgRemoveProfile));
        transaction = ((Button) hasViews.findViewById(R.id.transaction));
        homeAddress = ((TextView) hasViews.findViewById(R.id.homeAddress));
        Logout = ((Button) hasViews.findViewById(R.id.btn_logout_profile));
        verification = ((TextView) hasViews.findViewById(R.id.verification));
        email = ((TextView) hasViews.findViewById(R.id.email));
        name = ((TextView) hasViews.findViewById(R.id.name));
        mobile = ((TextView) hasViews.findViewById(R.id.mobile));
        workAddress = ((TextView) hasViews.findViewById(R.id.workAddress));
        if (Logout!= null) {
            Logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.logoutAlert();
                }

            }
            );
        }
        if (feedback!= null) {
            feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.openfeddback();
                }

            }
            );
        }
        if (transaction!= null) {
            transaction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.openReport();
                }

            }
            );
        }
        {
            // The address rows are not kept in fields; they are looked up only to attach click
            // handlers that start editing.
            View view = hasViews.findViewById(R.id.linearWorkAddress);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.editWorkAddress();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.linearHomeAddress);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.editHomeAddress();
                    }

                }
                );
            }
        }
        if (recharge!= null) {
            recharge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.rechargeBalance();
                }

            }
            );
        }
        if (imgRemoveProfile!= null) {
            imgRemoveProfile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.removeProfileImage();
                }

            }
            );
        }
        init();
    }

    /**
     * Marks this override as an Otto subscriber for ModifyAddressParams events; it only delegates
     * to the parent's handler.
     */
    @Subscribe
    @Override
    public void editHomeWorkAddress(ModifyAddressParams modifyAddressParams) {
        super.editHomeWorkAddress(modifyAddressParams);
    }

    @Override
    public void userVerificationSucceeded(final ApiResponse response) {
        // The result is handled on the main thread, and only while the fragment is still attached
        // to an activity, so a response that arrives after detach is dropped.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (getActivity()!= null) {
                    ProfileFragment_.super.userVerificationSucceeded(response);
                }
            }

        }
        );
    }

    @Override
    public void removeProfileSucceeded(final ApiResponse response) {
        // Also posted to the main thread but, unlike verification, run without checking that an
        // activity is attached.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.removeProfileSucceeded(response);
            }

        }
        );
    }

    @Override
    public void logoutUserResponce(final ApiResponse response) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.logoutUserResponce(response);
            }

        }
        );
    }

    /**
     * build() creates this subclass rather than the plain parent, so the view binding and thread
     * hops above apply, and attaches the collected arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileFragment_.FragmentBuilder_, ProfileFragment>
    {


        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

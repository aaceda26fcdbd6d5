/*
 * Runs the wallet screen, where the user picks or types an amount to add. onCreate looks up every
 * view, keeps the keyboard hidden and attaches a text watcher to the amount field, then calls four
 * helpers that register listeners and set fonts. Preset tiles and the input dialog only write text
 * into the amount field, and the watcher then highlights the tile that matches. The add-fund
 * button, the overlay and the select-amount panel each switch the screen to its entry state. Every
 * helper uses the view fields, so each must run after the lookups in onCreate.
 */
package com.talriren.citrus.New;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.R;

public class Mywallet extends AppCompatActivity {



	/**
	 * These view references stay null until onCreate assigns them with findViewById, and the
	 * listener helpers dereference them.
	 */
	Button button,addfund,changepaymentmode;

	RelativeLayout activity_layer_list,activity_mywallet,rlimagemywallet,rlmybalnce,rlselectamt;

	TextView tvminbal,tvminbalvalue,tvcrupee,tvcb,tvruppevalue;
	TextView tvorea,tvselect,TextViewR500,TextView500,TextViewR1000,TextView1000,TextViewR1500,TextView1500;
	LinearLayout btnselect,btnselect1,btnselect2,llenteramt,llbtn;
	ImageView image;
	TextView myTextView,myTextView1,myTextView2;
	EditText enteramt;
	/**
	 * Keeps the activity as a Context for the anonymous click listeners, where "this" would mean
	 * the listener, so the dialog builder and inflater can use it.
	 */
	final Context mContext = this;

	TextView tvywlta;






	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);

		myTextView=(TextView) findViewById(R.id.tvbalance);
		myTextView1=(TextView) findViewById(R.id.tvmycirusbalance);
		myTextView2=(TextView) findViewById(R.id.tvmywallet);

		image = (ImageView)findViewById(R.id.citrusmyWallet);



		tvorea=(TextView) findViewById(R.id.tvorea);
		tvselect=(TextView) findViewById(R.id.tvsa);
		tvywlta=(TextView) findViewById(R.id.ywlta);

		TextView500=(TextView) findViewById(R.id.tv500);
		TextView1000=(TextView) findViewById(R.id.tv1000);
		TextView1500=(TextView) findViewById(R.id.tv1500);

		TextViewR500=(TextView) findViewById(R.id.tv_r500);
		TextViewR1000=(TextView) findViewById(R.id.tv_r1000);
		TextViewR1500=(TextView) findViewById(R.id.tv_r1500);

		tvcb=(TextView)findViewById(R.id.lltvmycirusbalance);
		tvcrupee=(TextView)findViewById(R.id.lltvrupee);
		tvruppevalue=(TextView)findViewById(R.id.lltvbalancevalue);

		tvminbal=(TextView)findViewById(R.id.minbalance);
		tvminbalvalue=(TextView)findViewById(R.id.minbalvalue);
		
		btnselect=(LinearLayout)findViewById(R.id.btnbalance500);
		btnselect1=(LinearLayout)findViewById(R.id.btnbalance1000);
		btnselect2=(LinearLayout)findViewById(R.id.btnbalance1500);
		llenteramt=(LinearLayout)findViewById(R.id.llenteramt);


		
		llbtn=(LinearLayout)findViewById(R.id.llbtn);
		enteramt=(EditText)findViewById(R.id.etenteramt);
		
		addfund=(Button)findViewById(R.id.addfund);
		changepaymentmode=(Button)findViewById(R.id.chgpaymode);

button=(Button)findViewById(R.id.buttonaddnow);
		
		
		rlimagemywallet=(RelativeLayout)findViewById(R.id.rlimagemywallet);

		rlmybalnce=(RelativeLayout)findViewById(R.id.rlmybalnce);
		activity_mywallet=(RelativeLayout)findViewById(R.id.activity_mywallet);
		rlselectamt=(RelativeLayout)findViewById(R.id.rlselectamt);
		
		activity_layer_list=(RelativeLayout)findViewById(R.id.activity_layer_list);
		// Keeps the keyboard from opening for the amount field when the window gets focus, because
		// the field is filled through tiles or a dialog instead.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		// Fires on every change to the field, including setText from the tiles and the dialog, so
		// tile highlighting is driven only from here.
		enteramt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			// highlight the preset amount matching the entered text
			deselect();
			// Matches the whole text exactly, so "0500" or " 500" highlights nothing, and any
			// other amount leaves all three tiles deselected by the call above.
			if (enteramt.getText().toString().equals("500")){
				btnselect.setBackgroundResource(R.drawable.bg_colorchange_onselect);
				TextView500.setTextColor(getResources().getColor(R.color.profile_selected));
				TextViewR500.setTextColor(getResources().getColor(R.color.profile_selected));
			}
			else if (enteramt.getText().toString().equals("1000")){
				btnselect1.setBackgroundResource(R.drawable.bg_colorchange_onselect);
				TextView1000.setTextColor(getResources().getColor(R.color.profile_selected));
				TextViewR1000.setTextColor(getResources().getColor(R.color.profile_selected));
			}
			else if (enteramt.getText().toString().equals("1500")){
				btnselect2.setBackgroundResource(R.drawable.bg_colorchange_onselect);
				TextView1500.setTextColor(getResources().getColor(R.color.profile_selected));
				TextViewR1500.setTextColor(getResources().getColor(R.color.profile_selected));
			}
			}
		});
		
		
		
		// Must follow the findViewById calls above, because these helpers register listeners on,
		// and set fonts for, the views assigned there.
		OnCickcolorchage();
		FONTS();
		Layoutvisiblegone();
		onclickdiallog();


	}
	
	/**
	 * Each tile only sets the field text. That triggers afterTextChanged, which calls deselect and
	 * then highlights the tile, so clicking 1000 leaves only the 1000 tile coloured.
	 */
	public void OnCickcolorchage() {

		btnselect.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 enteramt.setText("500");

					 }
				 });

		btnselect1.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 enteramt.setText("1000");
					 }
				 });
		btnselect2.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 enteramt.setText("1500");
					 }
				 });
	}
	
	/**
	 * Resets all three tiles to the default background and black text, so that at most one tile
	 * stays highlighted after the watcher runs.
	 */
	private void deselect() {
		btnselect1.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
		TextView1000.setTextColor(getResources().getColor(R.color.black));
		TextViewR1000.setTextColor(getResources().getColor(R.color.black));
		
		btnselect.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
		TextView500.setTextColor(getResources().getColor(R.color.black));
		TextViewR500.setTextColor(getResources().getColor(R.color.black));
		
		btnselect2.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
		TextView1500.setTextColor(getResources().getColor(R.color.black));
		TextViewR1500.setTextColor(getResources().getColor(R.color.black));

		
	}
	
	
	
	public void FONTS() {
		
		// One typeface loaded from the assets folder is shared by all labels. The balance heading
		// and both balance figures use its bold style.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd_Book.ttf");
		
		myTextView.setTypeface(typeface,Typeface.BOLD);
		myTextView1.setTypeface(typeface);
		myTextView2.setTypeface(typeface);
		
		TextView500.setTypeface(typeface);

		tvselect.setTypeface(typeface);
		
		tvywlta.setTypeface(typeface);
		
		tvorea.setTypeface(typeface);

				TextView1000.setTypeface(typeface);
				
				TextView1500.setTypeface(typeface);

				TextViewR500.setTypeface(typeface);
						
						TextViewR1000.setTypeface(typeface);
						
						TextViewR1500.setTypeface(typeface);
						
						tvcb.setTypeface(typeface,Typeface.BOLD);

								tvcrupee.setTypeface(typeface);
								
								tvruppevalue.setTypeface(typeface,Typeface.BOLD);
								
								tvminbal.setTypeface(typeface);
								
								tvminbalvalue.setTypeface(typeface);

			addfund.setTypeface(typeface);
						
			changepaymentmode.setTypeface(typeface);
	
	}

	/**
	 * Opens a new dialog on each tap of the amount field instead of editing in place, which fits
	 * the activity's hidden-keyboard mode.
	 */
	public void onclickdiallog() {


		enteramt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// inflate the amount input dialog view
				LayoutInflater li = LayoutInflater.from(mContext);
				// Inflates with a null root because the AlertDialog supplies the parent once the
				// view is set on the builder.
				View promptsView = li.inflate(R.layout.custom_dialog, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						mContext);

				alertDialogBuilder.setView(promptsView);

				final EditText userInput = (EditText) promptsView
						.findViewById(R.id.et_input);
				final ImageView done = (ImageView) promptsView
						.findViewById(R.id.icondone);


				// create alert dialog
				final AlertDialog alertDialog = alertDialogBuilder.create();
				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting the text runs the field's watcher, so entering 1500 here
						// highlights the 1500 tile. Empty input clears the field and leaves every
						// tile deselected.
						enteramt.setText(userInput.getText());
						alertDialog.dismiss();

					}
				});


				// show it
				alertDialog.show();
				// The dialog has its own window, so showing the keyboard for its input does not
				// change the activity's hidden setting.
				alertDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


			}

		});
	}

	/**
	 * Registers three handlers that all reach the same entry state: the overlay is gone, the
	 * amount row, button row and add-now button are shown, and add-fund and change-mode become
	 * INVISIBLE, which keeps their layout space.
	 */
	public void Layoutvisiblegone() {
		addfund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				activity_layer_list.setVisibility(View.GONE);

				button.setVisibility(View.VISIBLE);

				llenteramt.setVisibility(View.VISIBLE);

				llbtn.setVisibility(View.VISIBLE);

				activity_layer_list.setVisibility(View.GONE);

				// Sets the panels and the add-now button to fully opaque whatever alpha they had
				// before.
				rlimagemywallet.setAlpha(1);
				rlmybalnce.setAlpha(1);
				rlselectamt.setAlpha(1);
				button.setAlpha(1);


				addfund.setVisibility(View.INVISIBLE);

				changepaymentmode.setVisibility(View.INVISIBLE);

			}
		});

		changepaymentmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the payment mode only shows a short toast and changes no state.
				Toast.makeText(
						getApplicationContext(),
						"changing mode", Toast.LENGTH_SHORT).show();

			}
		});


		// Tapping the overlay itself dismisses it and applies the same entry state as the add-fund
		// button.
		activity_layer_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {



				button.setVisibility(View.VISIBLE);

				llenteramt.setVisibility(View.VISIBLE);

				llbtn.setVisibility(View.VISIBLE);

				activity_layer_list.setVisibility(View.GONE);

				rlimagemywallet.setAlpha(1);
				rlmybalnce.setAlpha(1);
				rlselectamt.setAlpha(1);
				button.setAlpha(1);


				addfund.setVisibility(View.INVISIBLE);

				changepaymentmode.setVisibility(View.INVISIBLE);

			}
		});

		// A tap on the select-amount panel also applies the entry state, so the user can reach it
		// without pressing add-fund.
		rlselectamt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				button.setVisibility(View.VISIBLE);

				llenteramt.setVisibility(View.VISIBLE);

				llbtn.setVisibility(View.VISIBLE);

				activity_layer_list.setVisibility(View.GONE);

				rlimagemywallet.setAlpha(1);
				rlmybalnce.setAlpha(1);
				rlselectamt.setAlpha(1);
				button.setAlpha(1);


				addfund.setVisibility(View.INVISIBLE);

				changepaymentmode.setVisibility(View.INVISIBLE);

			}


		});
		
	}
}

/*
 * onCreateDialog seeds the platform picker with today's year, month and day and names this
 * fragment as its listener, so onDateSet receives the choice and formats it for the bus.
 */
package com.talriren;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that opens on today and posts the picked date as a DateRecievedEvent.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static DialogFragment newInstance() {
        return new DatePickerFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Picker months run 0 to 11, hence month + 1: month 0 and day 5 print as 01 and 05.
        BusProvider.instance().post(new DateRecievedEvent(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)));
    }
}

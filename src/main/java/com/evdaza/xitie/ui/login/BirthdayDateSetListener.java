/*
 * Writes the date picked in the birthday dialog into the fragment's birthCalendar, then lets
 * updateBirthday display and store it.
 */
package com.evdaza.xitie.ui.login;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PerfectDataFragment fragment;

    BirthdayDateSetListener(PerfectDataFragment perfectDataFragment) {
        this.fragment = perfectDataFragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, and the month stays
        // zero-based as the picker delivers it.
        this.fragment.birthCalendar.set(1, year);
        this.fragment.birthCalendar.set(2, monthOfYear);
        this.fragment.birthCalendar.set(5, dayOfMonth);
        Calendar today = Calendar.getInstance();
        // A date after now is clamped to today, so the stored birthday never lies in the future.
        if (this.fragment.birthCalendar.getTimeInMillis() > today.getTimeInMillis()) {
            this.fragment.birthCalendar.set(1, today.get(1));
            this.fragment.birthCalendar.set(2, today.get(2));
            this.fragment.birthCalendar.set(5, today.get(5));
        }
        this.fragment.updateBirthday();
    }
}

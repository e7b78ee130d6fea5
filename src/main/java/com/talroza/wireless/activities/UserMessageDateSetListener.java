/*
 * Copies the date chosen in the birth-date picker into the form's mYear, mMonth and mDay fields
 * and shows it as year/month/day text.
 */
package com.talroza.wireless.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class UserMessageDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserMessageCollection activity;

    UserMessageDateSetListener(UserMessageCollection usermessagecollection) {
        activity = usermessagecollection;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.mYear = year;
        // mMonth keeps the picker's zero-based month, while the displayed text adds 1.
        activity.mMonth = monthOfYear;
        activity.mDay = dayOfMonth;
        // Builds the display date, so 2000, month 0, day 5 gives "2000/01/05". The field
        // dateString holds this text.
        activity.dateString = (new StringBuilder()).append(year).append("/").append(String.format("%02d", new Object[] {
            Integer.valueOf(monthOfYear + 1)
        })).append("/").append(String.format("%02d", new Object[] {
            Integer.valueOf(dayOfMonth)
        })).toString();
        activity.birthText.setText(activity.dateString);
    }
}

/*
 * Stores a picked date in the CET form's year, month and day fields. It formats the date as
 * year/month/day and writes it into the view chosen by target: 1 for birth, 2 for entry and 3 for
 * leave date.
 */
package com.talroza.wireless.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener{

	final UserMessageCollectionCET collection;
	final int target;
	DateSetListener(UserMessageCollectionCET cet,int target){
		this.collection=cet;
		this.target=target;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		collection.mYear = year;
		collection.mMonth = monthOfYear;
		collection.mDay = dayOfMonth;
		// DatePicker months start at 0, hence +1, and %02d pads, so month 0 and day 5 become "01"
		// and "05".
		collection.dateString = collection.mYear+"/"+String.format("%02d", collection.mMonth+1)
				+"/"+String.format("%02d",collection.mDay);
		// Any other target still updates the stored fields and dateString but sets no text view.
		switch(target){
		case 1:
			collection.birthText.setText(collection.dateString);
			break;
		case 2:
			collection.entryDateText.setText(collection.dateString);
			break;
		case 3:
			collection.leaveDateText.setText(collection.dateString);
			break;
		}
	}

}

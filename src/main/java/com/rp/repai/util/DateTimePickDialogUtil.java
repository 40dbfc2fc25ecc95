/*
 * Opens a date picker preset from a date text and writes the picked date back into an EditText in
 * the same yyyy年M月d日 form.
 */
package com.rp.repai.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框，日期格式为 yyyy年M月d日
 */
public class DateTimePickDialogUtil {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);

	private Activity activity;

	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(final EditText inputDate) {
		final Calendar calendar = Calendar.getInstance();
		try {
			// If the text does not parse, the calendar keeps today's date.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based like Calendar's, so they pass through
				// unchanged.
				calendar.set(year, month, day);
				inputDate.setText(format.format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Shown at once; the dialog is also returned so the caller can dismiss or adjust it.
		dialog.show();
		return dialog;
	}
}

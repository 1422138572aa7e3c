/*
 * Date and time picker dialog that writes the chosen moment into a TextView. The constructor seeds
 * one Calendar from the initial text. Each dialog starts from that Calendar and stores the
 * confirmed picks back into it, so a later dialog from the same instance opens at the last
 * confirmed value.
 */
package com.example.auto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：初始时间形如 yyyy年MM月dd日 HH:mm，确定后以 yyyy-MM-dd HH:mm 写回
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private Calendar calendar = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDateTime, String billid) {
		this.activity = activity;
		try {
			// If the text does not match this pattern, the stack trace is printed and the calendar
			// keeps the current time.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public void dateTimePicKDialog(final TextView inputDate) {
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar and DatePicker both count months from 0, so no conversion is needed in either
		// direction. No change listener is set because the values are read only on confirm.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);

		new AlertDialog.Builder(activity).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds keep whatever value the calendar held; the text shows only
						// minutes, so they never appear.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
								.format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}

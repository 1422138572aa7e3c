/*
 * Drives the GPS feedback form through the order detail screen as a driver would. It checks the
 * form's time picker, its feedback choices, its photo slots, its input checks and what the server
 * stores after a submit. open builds GPSInfoActivity01 from an order in the server's data and taps
 * its button, so the form gets the same extras a real tap gives. Photos are told apart by width:
 * photo writes images of a chosen width, and shown reads the width of the displayed bitmap.
 */
package com.example.auto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.example.auto.AppTest;
import com.example.auto.R;
import com.example.auto.util.ViewFullImg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The GPS fitting form, opened from GPS orders in hand (G2003 安装, G2004 维修, G2005 拆除). */
public class GPSSubmitTest extends AppTest {

	/**
	 * Paths without an extension: A holds the repair slot's photo and B the fitting slot's. Each
	 * is stored as .jpg for the original and as _c.jpg for the compressed copy.
	 */
	private static final String A = GPSSubmitActivity.PATH_IMAGE + "/gps_A", B = GPSSubmitActivity.PATH_IMAGE + "/gps_B";
	/**
	 * Picker rows in screen order. choose takes an index into this array, not into the visible
	 * list, so G2003's only choice, 安装-完成, is index 2, and G2005's only choice is index 3.
	 */
	private static final int[] CHOICES = { R.id.select_dialog_Txt01, R.id.select_dialog_Txt02, R.id.select_dialog_Txt03,
			R.id.select_dialog_Txt04 };

	private GPSSubmitActivity open(String billid) {
		// The order is read from the server's current data, so any change made earlier in a test
		// is carried into the intent.
		JSONObject order = order("gps", billid);
		Intent intent = new Intent().putExtra("json", order.toJSONString()).putExtra("billid", billid)
				.putExtra("code", order.getString("code"));
		Activity info = Robolectric.buildActivity(GPSInfoActivity01.class, intent).setup().get();
		info.findViewById(R.id.detail_Btn).performClick();
		// started checks that the button opened GPSSubmitActivity and builds that screen from the
		// same intent, including the time extra.
		return started(info, GPSSubmitActivity.class);
	}

	private static String text(Activity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static int shown(Activity form, int id) {
		// Width of the bitmap shown in an image view; the empty slot shows an image 96 pixels
		// wide, as the delete check below expects.
		return ((BitmapDrawable) ((ImageView) form.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	/** Opens the feedback type picker: the texts it offers. */
	private static List<String> choices(Activity form) {
		form.findViewById(R.id.gps_submit_Txt02).performClick();
		List<String> offered = new ArrayList<>();
		for (int id : CHOICES) {
			TextView choice = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
			// Rows hidden for the order's operation type are left out, so the list holds only what
			// the driver can pick.
			if (choice.getVisibility() == View.VISIBLE) {
				offered.add(choice.getText().toString());
			}
		}
		return offered;
	}

	private static void choose(Activity form, int choice) {
		form.findViewById(R.id.gps_submit_Txt02).performClick();
		ShadowDialog.getLatestDialog().findViewById(CHOICES[choice]).performClick();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void timePickerStartsAtTheGivenTimeAndWritesTheChosenOne() throws Exception {
		GPSSubmitActivity form = open("G2003");
		String given = form.getIntent().getStringExtra("time");
		// The time field starts with the time extra that the detail screen set when its button was
		// tapped.
		assertEquals(given, text(form, R.id.gps_submit_Txt01));

		form.findViewById(R.id.gps_submit_Txt01).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
		DatePicker date = (DatePicker) pickers.getChildAt(0);
		TimePicker time = (TimePicker) pickers.getChildAt(1);
		Calendar at = Calendar.getInstance();
		// This is the same pattern the detail screen used for the extra, so parsing recovers the
		// exact minute.
		at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(given));
		assertEquals(Arrays.asList(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH),
				at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), Arrays.asList(date.getYear(), date.getMonth(),
				date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute()));

		// DatePicker counts months from 0, so month 0 is January. Hour 7 and minute 9 must come
		// back zero-padded, as 07:09.
		date.updateDate(2026, 0, 5);
		time.setCurrentHour(7);
		time.setCurrentMinute(9);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's click handler run before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-01-05 07:09", text(form, R.id.gps_submit_Txt01));

		// Cancel must leave the earlier choice untouched.
		form.findViewById(R.id.gps_submit_Txt01).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-01-05 07:09", text(form, R.id.gps_submit_Txt01));
	}

	@Test
	public void feedbackTypesFollowTheOrder() {
		// Each order offers only the feedback types of its own operation: two for the repair, and
		// one each for the removal and the fitting.
		assertEquals(Arrays.asList("维修-完成未更换设备", "维修-完成"), choices(open("G2004")));
		assertEquals(Arrays.asList("拆除-完成"), choices(open("G2005")));
		GPSSubmitActivity fitting = open("G2003");
		assertEquals(Arrays.asList("安装-完成"), choices(fitting));
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.select_dialog_Txt03).performClick();
		assertEquals("安装-完成", text(fitting, R.id.gps_submit_Txt02));
		// Picking a row writes it into the field and closes the picker.
		assertFalse(picker.isShowing());
	}

	@Test
	public void eachOrderTakesItsOwnPhoto() throws Exception {
		GPSSubmitActivity repair = open("G2004");
		// On a repair order the fitting slot refuses with a toast. A camera photo 111 pixels wide
		// then goes into the repair slot.
		repair.findViewById(R.id.gps_submit_RL03).performClick();
		assertEquals("非安装操作类型不能上传安装照片", toast());
		photo(repair, repair.findViewById(R.id.gps_submit_RL01), 0, 111);
		assertEquals(111, width(A + ".jpg"));
		// At 111 pixels the photo is under MAX_SIDE, so compression keeps the width and both files
		// read 111.
		assertEquals(111, width(A + "_c.jpg"));
		assertEquals(111, shown(repair, R.id.gps_submit_Img01));

		repair.findViewById(R.id.gps_submit_RL01).performClick();
		// Tapping a filled slot opens the full viewer on the original file, not on the compressed
		// copy.
		assertEquals(A + ".jpg", started(repair, ViewFullImg.class).getIntent().getStringExtra("url"));
		repair.findViewById(R.id.gps_submit_TxtDel01).performClick();
		// Delete removes both files, brings back the empty-slot image and hides its own button.
		assertFalse(new File(A + ".jpg").exists());
		assertFalse(new File(A + "_c.jpg").exists());
		assertEquals(96, shown(repair, R.id.gps_submit_Img01));
		assertEquals(View.GONE, repair.findViewById(R.id.gps_submit_TxtDel01).getVisibility());

		GPSSubmitActivity fitting = open("G2003");
		fitting.findViewById(R.id.gps_submit_RL01).performClick();
		assertEquals("非维修操作类型不能上传维修照片", toast());
		// A gallery pick, source 1, fills the fitting slot in the same way, through file B.
		photo(fitting, fitting.findViewById(R.id.gps_submit_RL03), 1, 112);
		assertEquals(112, width(B + "_c.jpg"));
		assertEquals(112, shown(fitting, R.id.gps_submit_Img03));
		assertEquals(View.VISIBLE, fitting.findViewById(R.id.gps_submit_TxtDel03).getVisibility());
	}

	@Test
	public void submitNeedsTheTypeAndTheOrdersPhoto() throws Exception {
		GPSSubmitActivity repair = open("G2004");
		// The checks run in order: the feedback type first, then the photo that the order's type
		// needs.
		repair.findViewById(R.id.TxtSubmit).performClick();
		assertEquals("请填写反馈类别！", toast());
		choose(repair, 0);
		repair.findViewById(R.id.TxtSubmit).performClick();
		assertEquals("请上传维修照片！", toast());

		GPSSubmitActivity fitting = open("G2003");
		choose(fitting, 2);
		fitting.findViewById(R.id.TxtSubmit).performClick();
		assertEquals("请上安装位置照片！", toast());
		// None of the refused submits showed a progress dialog, so nothing was sent.
		assertFalse(sent());
	}

	@Test
	public void repairWithoutNewDeviceClosesTheOrderAndTheForm() throws Exception {
		GPSSubmitActivity repair = open("G2004");
		choose(repair, 0);
		// A camera photo in the repair slot is the only photo; the fitting slot stays empty.
		photo(repair, repair.findViewById(R.id.gps_submit_RL01), 0, 111);
		repair.findViewById(R.id.TxtSubmit).performClick();
		// The server's reply arrives on the main looper, so waitFor keeps it running until the
		// form finishes.
		waitFor(repair::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(repair).getResultCode());

		JSONObject order = order("gps", "G2004");
		// The stored order records the submit: state 3, the chosen type's code, the form's time,
		// an empty imgb, and an imga URL that ends in a number followed by _GPS_A.
		assertEquals("3", order.getString("state"));
		assertEquals("p_auto04_c023_01", order.getString("type"));
		assertEquals(text(repair, R.id.gps_submit_Txt01), order.getString("time"));
		assertEquals("", order.getString("imgb"));
		assertTrue(order.getString("imga"), order.getString("imga").matches("http://cdn\\.example/\\d+_GPS_A"));
		// The upload stored under the URL's last segment must hold exactly the bytes of A.jpg, the
		// original rather than the compressed copy.
		assertUploaded(order.getString("imga"), A + ".jpg");
	}

	@Test
	public void fittingOpensTheDoneOrderAndClosesWhenItComesBack() throws Exception {
		GPSSubmitActivity fitting = open("G2003");
		choose(fitting, 2);
		photo(fitting, fitting.findViewById(R.id.gps_submit_RL03), 0, 112);
		fitting.findViewById(R.id.TxtSubmit).performClick();
		// After a fitting submit the form stays open and starts the done-order view, so the test
		// waits for a started screen rather than for the form to finish.
		waitFor(() -> shadowOf(fitting).peekNextStartedActivity() != null);
		Activity done = started(fitting, GPSInfoActivity02.class);

		JSONObject order = order("gps", "G2003");
		assertEquals("2", order.getString("state"));
		// A fitting stores state 2 and its own type code, with the photo under imgb.
		assertEquals("p_auto04_c023_03", order.getString("type"));
		assertTrue(order.getString("imgb"), order.getString("imgb").matches("http://cdn\\.example/\\d+_GPS_B"));
		assertUploaded(order.getString("imgb"), B + ".jpg");

		// Leaving the done view with back returns RESULT_OK through Base.back. Passing that result
		// to the form makes it finish with RESULT_OK as well.
		done.onBackPressed();
		shadowOf(fitting).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
		assertTrue(fitting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(fitting).getResultCode());
	}

	@Test
	public void refusedFeedbackStaysOnTheForm() throws Exception {
		GPSSubmitActivity removal = open("G2005");
		// Setting the stored order's gps_e to a number other than the logged-in driver's makes the
		// server turn the feedback down.
		order("gps", "G2005").put("gps_e", "13800000003");
		// Index 3 picks G2005's only row; no photo is added.
		choose(removal, 3);
		removal.findViewById(R.id.TxtSubmit).performClick();
		waitFor(() -> toast() != null);
		// The refusal shows a toast asking the driver to retry, and the form stays open for
		// another try.
		assertEquals("提交失败，请重新操作！", toast());
		assertFalse(removal.isFinishing());
	}
}

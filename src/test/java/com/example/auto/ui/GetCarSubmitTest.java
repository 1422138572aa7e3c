/*
 * Drives the car pick-up form end to end. Each test opens the order screen for order C1003 with
 * its stored JSON, taps the detail button and takes the form that tap starts. Every photo is given
 * its own bitmap width, such as 101 for the first outer photo or 201 for the first interior one.
 * The tests can then follow each picture through its saved files and the cell that shows it. Later
 * tests fill oil and km, check the order of the submit checks, and read back the order as the
 * server holds it after a submit.
 */
package com.example.auto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.auto.AppTest;
import com.example.auto.R;
import com.example.auto.util.ViewFullImg;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The car pick-up form, opened from an order in hand (C1003, state "1"). */
public class GetCarSubmitTest extends AppTest {

	/**
	 * Saved photos sit here by cell. Group 1 uses tempimgN.jpg plus a _c file, where N is the cell
	 * number from 1. Groups 2 and 3 use the same names with a B_ or C_ prefix. The _c file is the
	 * one handed to the full-screen viewer.
	 */
	private static final String DIR = GetCarSubmitActivity.PATH_IMAGE + "/";
	/** The width of the empty cell's picture. */
	private static final int EMPTY = 96;

	private GetCarInfoActivity01 info;
	/**
	 * Taken from the intent the order screen starts rather than built directly, so it carries the
	 * extras that screen passes on.
	 */
	private GetCarSubmitActivity form;

	@Before
	public void openForm() {
		// State "1" is the order state this form is opened from, and it is the only state the
		// server's cardef accepts a bill for.
		JSONObject order = order("cars", "C1003");
		Intent intent = new Intent().putExtra("json", order.toJSONString()).putExtra("billid", "C1003")
				.putExtra("code", order.getString("code"));
		// setup() takes the activity through create, start and resume, so its views and click
		// handlers exist before the tap.
		info = Robolectric.buildActivity(GetCarInfoActivity01.class, intent).setup().get();
		info.findViewById(R.id.detail_Btn).performClick();
		form = started(info, GetCarSubmitActivity.class);
	}

	private View view(int id) {
		return form.findViewById(id);
	}

	/**
	 * Since each photo has its own width, this shows which photo a cell holds, or EMPTY when it
	 * holds none.
	 */
	private int shown(int id) {
		return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Sets both fields exactly as given with no trimming, so a blank km such as " " reaches the
	 * form's own check.
	 */
	private void fill(String oil, String km) {
		((EditText) view(R.id.findcar_get_oil)).setText(oil);
		((EditText) view(R.id.findcar_get_km)).setText(km);
	}

	@Test
	public void photosFillEachGroupUpToFive() throws Exception {
		// At first only cell a of a group shows, and filling a cell reveals the next one, up to
		// cell e.
		assertEquals(View.GONE, view(R.id.getcar_submit_RL01_b).getVisibility());
		// Width 101 marks group 1, cell a. It is checked in both saved files and in the cell.
		photo(form, view(R.id.getcar_submit_Img01_a), 0, 101);
		assertEquals(101, width(DIR + "tempimg1.jpg"));
		assertEquals(101, width(DIR + "tempimg1_c.jpg"));
		assertEquals(101, shown(R.id.getcar_submit_Img01_a));
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_TxtDel01_a).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_RL01_b).getVisibility());
		// LL01 stays hidden with one photo and shows only once cell b is filled.
		assertEquals(View.GONE, view(R.id.getcar_submit_LL01).getVisibility());

		photo(form, view(R.id.getcar_submit_Img01_b), 1, 102);
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_LL01).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_RL01_c).getVisibility());
		photo(form, view(R.id.getcar_submit_Img01_c), 0, 103);
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_RL01_d).getVisibility());
		photo(form, view(R.id.getcar_submit_Img01_d), 1, 104);
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_RL01_e).getVisibility());
		photo(form, view(R.id.getcar_submit_Img01_e), 0, 105);
		// There is no cell f, so the fifth photo is checked only through its _c file, its cell and
		// its delete button.
		assertEquals(105, width(DIR + "tempimg5_c.jpg"));
		assertEquals(105, shown(R.id.getcar_submit_Img01_e));
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_TxtDel01_e).getVisibility());

		// Groups 2 and 3 number their files separately, starting again at 1 with their prefix.
		photo(form, view(R.id.getcar_submit_Img02_a), 0, 201);
		assertEquals(201, width(DIR + "B_tempimg1_c.jpg"));
		assertEquals(201, shown(R.id.getcar_submit_Img02_a));
		assertEquals(View.VISIBLE, view(R.id.getcar_submit_RL02_b).getVisibility());
		photo(form, view(R.id.getcar_submit_Img03_a), 1, 301);
		assertEquals(301, width(DIR + "C_tempimg1_c.jpg"));
		assertEquals(301, shown(R.id.getcar_submit_Img03_a));
	}

	@Test
	public void filledSlotOpensFullScreenAndDeletingMovesLaterPhotosDown() throws Exception {
		// After these three photos, tempimg1 to tempimg3 hold widths 101, 102 and 103.
		photo(form, view(R.id.getcar_submit_Img01_a), 0, 101);
		photo(form, view(R.id.getcar_submit_Img01_b), 0, 102);
		photo(form, view(R.id.getcar_submit_Img01_c), 0, 103);

		view(R.id.getcar_submit_Img01_b).performClick();
		Activity full = started(form, ViewFullImg.class);
		// The viewer gets the _c file of the tapped cell, here cell b, so tempimg2_c.
		assertEquals(DIR + "tempimg2_c.jpg", full.getIntent().getStringExtra("url"));
		// The picture is taken as the first child of the content frame, and tapping it finishes
		// the viewer.
		View picture = ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(102, ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap().getWidth());
		picture.performClick();
		assertTrue(full.isFinishing());

		view(R.id.getcar_submit_TxtDel01_a).performClick();
		// Cancelling the delete dialog leaves cell a as it was, still at width 101.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_per_dia_cancel).performClick();
		assertEquals(101, width(DIR + "tempimg1.jpg"));

		view(R.id.getcar_submit_TxtDel01_a).performClick();
		// Confirming shifts the later photos down. Width 102 moves into tempimg1, 103 into
		// tempimg2, and both tempimg3 files are removed. Cell c is then empty, with its delete
		// button hidden, and cell d is hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_per_dia_sure).performClick();
		assertEquals(102, width(DIR + "tempimg1.jpg"));
		assertEquals(103, width(DIR + "tempimg2_c.jpg"));
		assertFalse(new File(DIR + "tempimg3.jpg").exists());
		assertFalse(new File(DIR + "tempimg3_c.jpg").exists());
		assertEquals(102, shown(R.id.getcar_submit_Img01_a));
		assertEquals(103, shown(R.id.getcar_submit_Img01_b));
		assertEquals(EMPTY, shown(R.id.getcar_submit_Img01_c));
		assertEquals(View.GONE, view(R.id.getcar_submit_TxtDel01_c).getVisibility());
		assertEquals(View.GONE, view(R.id.getcar_submit_RL01_d).getVisibility());

		// the freed cell takes the next photo
		photo(form, view(R.id.getcar_submit_Img01_c), 0, 104);
		// The new photo is saved under cell c's number, so file names follow the cell and not how
		// many photos were ever taken.
		assertEquals(104, width(DIR + "tempimg3.jpg"));
	}

	@Test
	public void submitNeedsOilKmAndTheFirstPhotoOfEachGroup() throws Exception {
		// Each check stops at its own toast, in this order: oil, then km (a value of only spaces
		// counts as empty), then the first photo of the outer, interior and oil/km groups in turn.
		view(R.id.TxtSubmit).performClick();
		assertEquals("请输入油量信息", toast());
		fill("1/2", " ");
		view(R.id.TxtSubmit).performClick();
		assertEquals("请输入公里数信息", toast());
		fill("1/2", "35600");
		view(R.id.TxtSubmit).performClick();
		assertEquals("请至少上传一张车辆外观照片", toast());
		photo(form, view(R.id.getcar_submit_Img01_a), 0, 101);
		view(R.id.TxtSubmit).performClick();
		assertEquals("请至少上传一张车辆内饰照片", toast());
		photo(form, view(R.id.getcar_submit_Img02_a), 0, 201);
		view(R.id.TxtSubmit).performClick();
		assertEquals("请至少上传一张车油量及公里观照片", toast());
		// None of the failed checks sent a request.
		assertFalse(sent());
	}

	@Test
	public void acceptedBillUploadsItsPhotosAndClosesTheForm() throws Exception {
		fill("1/2", "35600");
		photo(form, view(R.id.getcar_submit_Img01_a), 0, 101);
		// Group 1 gets two photos, and groups 2 and 3 get one each.
		photo(form, view(R.id.getcar_submit_Img01_b), 1, 102);
		photo(form, view(R.id.getcar_submit_Img02_a), 0, 201);
		photo(form, view(R.id.getcar_submit_Img03_a), 1, 301);
		view(R.id.TxtSubmit).performClick();
		// The submit completes later, so the test waits until the form has started the next
		// screen.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Activity done = started(form, GetCarInfoActivity02.class);

		JSONObject order = order("cars", "C1003");
		// The order now holds state "2" and the oil and km that were sent.
		assertEquals("2", order.getString("state"));
		assertEquals("1/2", order.getString("oil"));
		assertEquals("35600", order.getString("km"));
		// Keys take the form NUMBER_GROUP_INDEX. Group A's two keys are joined by '#', and the
		// backreference \1 makes both share one number. That number is reused for the single B and
		// C keys.
		Matcher qk = Pattern.compile("http://images\\.example/(\\d+)_A_0#http://images\\.example/\\1_A_1")
				.matcher(order.getString("imga"));
		assertTrue(order.getString("imga"), qk.matches());
		assertEquals("http://images.example/" + qk.group(1) + "_B_0", order.getString("imgb"));
		assertEquals("http://images.example/" + qk.group(1) + "_C_0", order.getString("imgc"));

		String[] imga = order.getString("imga").split("#");
		// Each key is checked against the plain file of its cell, not the _c one.
		assertUploaded(imga[0], DIR + "tempimg1.jpg");
		assertUploaded(imga[1], DIR + "tempimg2.jpg");
		assertUploaded(order.getString("imgb"), DIR + "B_tempimg1.jpg");
		assertUploaded(order.getString("imgc"), DIR + "C_tempimg1.jpg");
		// Exactly four images were uploaded, one per filled cell.
		assertEquals(4, server.images.size());

		done.onBackPressed();
		// Robolectric does not deliver the result itself, so the done screen's result is passed to
		// the form by hand.
		shadowOf(form).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void refusedBillStaysOnTheForm() throws Exception {
		// With the state already at "2", the server's cardef answers result "0" and refuses the
		// bill.
		order("cars", "C1003").put("state", "2");
		fill("1/2", "35600");
		photo(form, view(R.id.getcar_submit_Img01_a), 0, 101);
		photo(form, view(R.id.getcar_submit_Img02_a), 0, 201);
		photo(form, view(R.id.getcar_submit_Img03_a), 0, 301);
		view(R.id.TxtSubmit).performClick();
		waitFor(() -> toast() != null);

		assertEquals("提交失败，请重新操作！", toast());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
		// Nothing was uploaded, so images go up only once the bill is accepted.
		assertTrue(server.images.isEmpty());
	}
}

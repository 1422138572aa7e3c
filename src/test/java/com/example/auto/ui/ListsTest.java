/*
 * Checks the info centre and the two order lists against the server's data. Each list fills only
 * after the server answers, so the helpers wait for the ListView to get an adapter, or a new one,
 * before reading rows. Rows are built straight from the adapter, and clicking them is followed
 * into the screen they start. The type selector is driven through its dialog. The tests check that
 * the selected type, the row contents and the screen opened depend on an order's kind and state.
 * Two more tests cover a driver with no orders and a stopped server.
 */
package com.example.auto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.auto.AppTest;
import com.example.auto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The info centre and the two order lists, with the screens they open. */
public class ListsTest extends AppTest {

	private static ListView list(Activity screen, int id) throws InterruptedException {
		ListView lv = (ListView) screen.findViewById(id);
		// The adapter is only set once the server's answer has arrived.
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	private static View row(ListView lv, int position) {
		// Builds a fresh row with no recycled view; the tests click these rows directly, so each
		// row must carry its own click handling.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window, so ids in the title bar, such as menu_bar_title, are found as
		// well.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Taps the type selector's first (取送车服务) or second (GPS安装) choice, and waits for the new list. */
	private static ListView select(Activity screen, int choice) throws InterruptedException {
		ListView lv = (ListView) screen.findViewById(R.id.LV);
		Object before = lv.getAdapter();
		screen.findViewById(R.id.LL_TypeSelect).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// The adapters are compared by identity, so the wait ends only when the selection has put
		// a new adapter in place.
		waitFor(() -> lv.getAdapter() != before);
		return lv;
	}

	@Test
	public void infoCentreListsTheUsersNoticesAndOpensOne() throws Exception {
		GetInfoActivity info = Robolectric.setupActivity(GetInfoActivity.class);
		ListView lv = list(info, R.id.info_lv);

		// Only this user's two notices are listed.
		assertEquals(2, lv.getAdapter().getCount());
		View policy = row(lv, 0), notice = row(lv, 1);
		assertEquals("【政策公告】", text(policy, R.id.info_type));
		// The type label's text colour differs between the policy notice and the system notice.
		assertEquals(0xFF319C1F, ((TextView) policy.findViewById(R.id.info_type)).getCurrentTextColor());
		assertEquals(0xFFFF9844, ((TextView) notice.findViewById(R.id.info_type)).getCurrentTextColor());
		assertEquals("2026-12-05 18:30", text(notice, R.id.info_time));
		assertEquals("系统维护", text(notice, R.id.info_title));

		notice.performClick();
		String detail = text(started(info, InfoDetailActivity.class), R.id.detail_Txt);
		assertTrue(detail, detail.contains("【系统通知】2026-12-05 18:30"));
		// The server escapes &, < and > inside its XML reply, so this checks they come back as
		// plain characters.
		assertTrue(detail, detail.contains("系统维护 & 升级，期间不能提交 <订单>。"));
	}

	@Test
	public void waitTakeInListsNewOrdersOfBothKinds() throws Exception {
		WaitTakeInActivity take = Robolectric.setupActivity(WaitTakeInActivity.class);
		ListView lv = list(take, R.id.LV);
		// The first type is selected when the screen opens.
		assertEquals("取送车服务", text(take, R.id.Txt_TypeSelect));
		assertEquals(2, lv.getAdapter().getCount());
		View car = row(lv, 1);
		assertEquals("还车服务", text(car, R.id.Txt_Type));
		assertEquals("丰田卡罗拉", text(car, R.id.Txt_CarType));
		assertEquals("车服务中心", text(car, R.id.Txt_AddrS));
		assertEquals("中山大道8号", text(car, R.id.Txt_AddrE));

		car.performClick();
		// A car order opens GetCarInfoActivity, and its title carries the order code.
		Activity carInfo = started(take, GetCarInfoActivity.class);
		assertEquals("订单编号：QS20261202", text(carInfo, R.id.menu_bar_title));
		assertTrue(text(carInfo, R.id.detail_Txt).contains("中山大道8号"));

		// Choosing the second type loads the GPS orders. Their rows show the job kind and a GPS
		// status field instead.
		select(take, R.id.select_dialog_Txt02);
		assertEquals("GPS安装", text(take, R.id.Txt_TypeSelect));
		assertEquals(2, lv.getAdapter().getCount());
		View gps = row(lv, 1);
		assertEquals("维修", text(gps, R.id.Txt_Type));
		assertEquals("待维修", text(gps, R.id.Txt_GPStype));
		gps.performClick();
		Activity gpsInfo = started(take, GPSInfoActivity.class);
		assertTrue(text(gpsInfo, R.id.detail_Txt).contains("粤B22222"));

		// back from the order: the list it came from loads again
		Object shown = lv.getAdapter();
		gpsInfo.onBackPressed();
		// Robolectric does not deliver the result itself, so it is passed to the list screen by
		// hand. The reload then keeps the GPS type instead of going back to the first one.
		shadowOf(take).receiveResult(gpsInfo.getIntent(), shadowOf(gpsInfo).getResultCode(), null);
		waitFor(() -> lv.getAdapter() != shown);
		assertEquals("GPS安装", text(take, R.id.Txt_TypeSelect));

		select(take, R.id.select_dialog_Txt01);
		assertEquals("取送车服务", text(take, R.id.Txt_TypeSelect));
	}

	@Test
	public void waitDoingOpensEachOrderByItsState() throws Exception {
		WaitDoingActivity doing = Robolectric.setupActivity(WaitDoingActivity.class);
		ListView lv = list(doing, R.id.LV);
		// Three car orders are in hand.
		assertEquals(3, lv.getAdapter().getCount());

		// The screen opened depends on the order's state. Row 2 opens the view with its detail
		// button hidden, and row 0 opens the one whose button leads to the form.
		row(lv, 2).performClick();
		assertEquals(View.GONE, started(doing, GetCarInfoActivity02.class).findViewById(R.id.detail_Btn).getVisibility());
		row(lv, 0).performClick();
		Activity carInfo = started(doing, GetCarInfoActivity01.class);
		carInfo.findViewById(R.id.detail_Btn).performClick();
		Activity form = started(carInfo, GetCarSubmitActivity.class);
		assertEquals("C1003", form.getIntent().getStringExtra("billid"));
		assertEquals("QS20261203", form.getIntent().getStringExtra("code"));

		// the form done, the order closes as well
		shadowOf(carInfo).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
		assertTrue(carInfo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(carInfo).getResultCode());

		// GPS orders in hand split the same way, into GPSInfoActivity02 and GPSInfoActivity01.
		select(doing, R.id.select_dialog_Txt02);
		assertEquals(4, lv.getAdapter().getCount());
		row(lv, 3).performClick();
		started(doing, GPSInfoActivity02.class);
		row(lv, 0).performClick();
		Activity gpsInfo = started(doing, GPSInfoActivity01.class);
		gpsInfo.findViewById(R.id.detail_Btn).performClick();
		Activity gpsForm = started(gpsInfo, GPSSubmitActivity.class);
		assertEquals("G2003", gpsForm.getIntent().getStringExtra("billid"));
		assertEquals("安装", JSON.parseObject(gpsForm.getIntent().getStringExtra("json")).getString("opt"));
		// The GPS form also gets the operation inside the order JSON and a time formatted as
		// yyyy-MM-dd HH:mm.
		assertTrue(gpsForm.getIntent().getStringExtra("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void driverWithoutOrdersSeesAnEmptyList() throws Exception {
		logIn("13800000002", "S002");
		// The adapter is set but empty, not missing.
		assertEquals(0, list(Robolectric.setupActivity(WaitTakeInActivity.class), R.id.LV).getAdapter().getCount());
	}

	@Test
	public void unreachableServerIsANetworkError() throws Exception {
		server.stop();
		Robolectric.setupActivity(WaitDoingActivity.class);
		waitFor(() -> toast() != null);
		// Without the server, the screen shows the network error toast instead of a list.
		assertEquals("网络出错", toast());
	}
}

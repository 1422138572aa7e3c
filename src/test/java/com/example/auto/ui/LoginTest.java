/*
 * Exercises the login screen against the server's Atlogin check. A matching phone and password
 * stores the user in preferences, finishes the login screen and starts the main screen. A refusal,
 * an empty field or an unreachable server keeps the user on the login screen with a toast. Each
 * test starts logged out, and the last test checks the three entries of the main screen.
 */
package com.example.auto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.example.auto.AppTest;
import com.example.auto.R;
import com.example.auto.util.Pref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in, and the main screen's entries. */
public class LoginTest extends AppTest {

	private LoginActivity login;

	@Before
	public void openLogin() {
		// Each test starts logged out, with no stored user.
		logIn(null, null);
		login = Robolectric.setupActivity(LoginActivity.class);
	}

	private void tapLogin(String phone, String password) {
		((EditText) login.findViewById(R.id.login_ET_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_ET_password)).setText(password);
		login.findViewById(R.id.login_Btn_login).performClick();
	}

	@Test
	public void knownUserIsStoredAndReachesTheMainScreen() throws Exception {
		// The spaces around the phone are trimmed before sending, as the stored PHONE shows.
		tapLogin(" 13800000001 ", "123456");
		waitFor(login::isFinishing);

		// On success the app stores a flag, the phone, and the stfid and userName the server
		// returned.
		assertEquals("YES", Pref.getString(login, "NO", null));
		assertEquals("13800000001", Pref.getString(login, "PHONE", null));
		assertEquals("S001", Pref.getString(login, "STFID", null));
		assertEquals("张师傅", Pref.getString(login, "USERID", null));
		started(login, AutoMainActivity.class);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		tapLogin("13800000001", "000000");
		waitFor(() -> toast() != null);

		assertEquals("用户名或密码错误！", toast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(Pref.getString(login, "NO", null));
	}

	@Test
	public void emptyPhoneOrPasswordSendsNothing() {
		// The field checks run before any request, and a password of only a space counts as empty.
		tapLogin("", "123456");
		assertEquals("请输入手机号码", toast());
		tapLogin("13800000001", " ");
		assertEquals("请输入密码", toast());
		assertFalse(sent());
	}

	@Test
	public void unreachableServerIsANetworkError() throws Exception {
		server.stop();
		tapLogin("13800000001", "123456");
		waitFor(() -> toast() != null);

		assertEquals("网络出错", toast());
	}

	@Test
	public void mainScreenEntriesOpenTheirScreens() {
		Activity main = Robolectric.setupActivity(AutoMainActivity.class);
		main.findViewById(R.id.main_Btn_waittakein).performClick();
		started(main, WaitTakeInActivity.class);
		main.findViewById(R.id.main_Btn_waitdoing).performClick();
		started(main, WaitDoingActivity.class);
		main.findViewById(R.id.main_Btn_info).performClick();
		started(main, GetInfoActivity.class);
	}
}

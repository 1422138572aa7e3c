/*
 * Takes a phone number and password, rejects either one if it is empty after trimming, and posts
 * them as loginName and password. The reply goes through Parser.parse and fastjson into Item. Only
 * a result equal to "succeed" stores the login details in preferences and replaces this screen
 * with AutoMainActivity; any other result shows an error toast. GetInfoActivity reads the STFID
 * saved here, and WaitDoingActivity reads the PHONE saved here.
 */
package com.example.auto.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.auto.R;
import com.example.auto.util.Parser;
import com.example.auto.util.Pref;
import com.example.auto.util.Server;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class LoginActivity extends Activity implements View.OnClickListener {

	// 手机号 密码
	private EditText mETPhone, mETPwd;
	// 登录按钮
	private Button mBtnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		initViews();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		mETPhone = (EditText) findViewById(R.id.login_ET_phone);
		mETPwd = (EditText) findViewById(R.id.login_ET_password);
		mBtnLogin = (Button) findViewById(R.id.login_Btn_login);

		// The activity itself is the listener; onClick dispatches on the view id.
		mBtnLogin.setOnClickListener(this);
	}

	protected void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 登录 方法
	 */
	private void login() {
		// Trimming makes input of only spaces count as empty, so the checks below stop it before
		// any request is sent.
		String phone = mETPhone.getText().toString().trim();
		String pwd = mETPwd.getText().toString().trim();

		// 非空判断
		if (TextUtils.isEmpty(phone)) {
			toast("请输入手机号码");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			toast("请输入密码");
			return;
		}

		// 网络请求
		AsyncHttpClient client = new AsyncHttpClient();

		String url = Server.url("https://203.0.113.1:81/axis2/services/AtLoginAction/Atlogin");
		RequestParams params = new RequestParams();
		params.put("loginName", phone);
		params.put("password", pwd);

		// Both callbacks dismiss this dialog before doing anything else.
		final ProgressDialog dlg = ProgressDialog.show(LoginActivity.this, "",
				"请稍等");

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dlg.dismiss();
				toast("网络出错");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dlg.dismiss();

				String content = new String(responseBody);

				String json = Parser.parse(content);

				Item item = JSON.parseObject(json, Item.class);

				// The constant is compared first, so a missing result field goes to the error
				// toast instead of throwing.
				if ("succeed".equals(item.result)) {
					// The phone saved is the trimmed value the user typed, not one returned by the
					// server.
					putUserInfo("YES", item.stfid, item.userName, phone);

					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, AutoMainActivity.class);
					startActivity(intent);
					// Finishing removes the login screen from the back stack, so pressing back on
					// the main screen does not return here.
					finish();
				} else {
					toast("用户名或密码错误！");
				}
			}
		});
	}

	/**
	 * 存储一些登录信息
	 */
	private void putUserInfo(String islogin, String stfid, String username,
			String phone) {
		// The login flag goes under the key "NO"; login passes "YES" as its value.
		Pref.putString(LoginActivity.this, "NO", islogin);
		Pref.putString(LoginActivity.this, "USERID", username);
		// STFID and PHONE are the values that the info and pending-orders screens send with their
		// requests.
		Pref.putString(LoginActivity.this, "STFID", stfid);
		Pref.putString(LoginActivity.this, "PHONE", phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_Btn_login:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Public fields named after the reply's JSON keys, filled by fastjson.
	 */
	public static class Item {

		public String result;
		public String stfid;
		public String userName;

	}
}

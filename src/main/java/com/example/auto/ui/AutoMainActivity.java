/*
 * Main menu screen: each of its three buttons starts its own screen, and the activity itself is
 * the click listener they all share.
 */
package com.example.auto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.auto.R;

/**
 * 主页：待接单、待处理、信息中心
 */
public class AutoMainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_main);

		findViewById(R.id.main_Btn_waittakein).setOnClickListener(this);
		findViewById(R.id.main_Btn_waitdoing).setOnClickListener(this);
		findViewById(R.id.main_Btn_info).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch on the clicked view's id; any other id falls to default and does nothing. Each
		// screen is started without waiting for a result.
		switch (v.getId()) {
		case R.id.main_Btn_waittakein:
			startActivity(new Intent(this, WaitTakeInActivity.class));
			break;
		case R.id.main_Btn_waitdoing:
			startActivity(new Intent(this, WaitDoingActivity.class));
			break;
		case R.id.main_Btn_info:
			startActivity(new Intent(this, GetInfoActivity.class));
			break;
		default:
			break;
		}
	}
}

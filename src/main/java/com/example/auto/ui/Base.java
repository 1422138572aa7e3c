/*
 * Base screen that subclasses fill in through $getTitle, $getLayout and needTitle; onCreate reads
 * them once to build the content view.
 */
package com.example.auto.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.auto.R;

/**
 * 各页面的基类：需要时在页面内容上方显示标题栏（返回、标题）
 */
public abstract class Base extends Activity {

	protected abstract String $getTitle();

	protected abstract int $getLayout();

	protected abstract boolean needTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needTitle()) {
			setContentView(R.layout.base);
			((TextView) findViewById(R.id.menu_bar_title)).setText($getTitle());
			// With a title, the subclass layout is inflated into base_content inside the shared
			// frame, so subclasses still find their views through findViewById.
			View.inflate(this, $getLayout(), (ViewGroup) findViewById(R.id.base_content));
		} else {
			setContentView($getLayout());
		}
	}

	protected void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 标题栏的返回
	 */
	public void back(View v) {
		// Back always reports RESULT_OK, and screens started for a result, such as
		// GetCarInfoActivity, take that as done and close too. onBackPressed passes null because v
		// is not read.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}
}

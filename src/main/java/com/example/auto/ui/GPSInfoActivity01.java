package com.example.auto.ui;

/**
 * 待处理的 GPS 订单：可进入 GPS 反馈提交
 */
public class GPSInfoActivity01 extends GPSInfoActivity {

	@Override
	protected Class<?> next() {
		// A non-null class shows the button that opens the GPS feedback form.
		return GPSSubmitActivity.class;
	}
}

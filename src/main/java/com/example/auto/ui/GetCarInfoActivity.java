/*
 * Detail screen for an order: info renders the intent's json extra. When next returns a screen, a
 * button opens it with the order's data and the current time. Subclasses change what is shown by
 * overriding info and enable the next step by overriding next. A RESULT_OK from the next screen
 * closes this one as well.
 */
package com.example.auto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.auto.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 取送车订单详情；有下一步（next）时显示处理按钮
 */
public class GetCarInfoActivity extends Base {

	protected String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// json must be set before info runs, because info and its overrides parse it.
		json = getIntent().getStringExtra("json");
		((TextView) findViewById(R.id.detail_Txt)).setText(info());

		if (next() != null) {
			Button btn = (Button) findViewById(R.id.detail_Btn);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GetCarInfoActivity.this, next());
					intent.putExtra("json", json);
					// billid and code are passed on unchanged from the extras this screen
					// received; time is the moment of the tap, formatted as yyyy-MM-dd HH:mm.
					intent.putExtra("billid", getIntent().getStringExtra("billid"));
					intent.putExtra("code", getIntent().getStringExtra("code"));
					intent.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
					startActivityForResult(intent, 201);
				}
			});
		}
	}

	protected String info() {
		WaitTakeInActivity.Item item = JSON.parseObject(json, WaitTakeInActivity.Item.class);
		return "服务类型：" + item.type + "\n车主：" + item.ocar + "  " + item.ophone + "\n车型：" + item.cartyp
				+ "\n出发地：" + item.taddr + "\n目的地：" + item.saddr + "\n时间：" + item.qtime + "\n备注：" + item.memo;
	}

	/**
	 * 处理订单的页面，没有时为 null
	 */
	protected Class<?> next() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 201 returning RESULT_OK closes this screen, and it passes OK upward so a
		// whole chain of screens closes. A cancelled or other result leaves it open.
		if (requestCode == 201 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected String $getTitle() {
		return "订单编号：" + getIntent().getStringExtra("code");
	}

	@Override
	protected int $getLayout() {
		return R.layout.detail;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}
}

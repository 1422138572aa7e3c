/*
 * Shows one information item from the json extra: its type in brackets and its time, then its
 * title and its note, with blank lines between them, inside the shared titled frame.
 */
package com.example.auto.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.auto.R;

/**
 * 信息详情
 */
public class InfoDetailActivity extends Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fields are joined as they are, so a null field appears as the text null.
		GetInfoActivity.Item item = JSON.parseObject(getIntent().getStringExtra("json"), GetInfoActivity.Item.class);
		((TextView) findViewById(R.id.detail_Txt)).setText("【" + item.type + "】" + item.time + "\n\n"
				+ item.title + "\n\n" + item.note);
	}

	@Override
	protected String $getTitle() {
		return "信息详情";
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

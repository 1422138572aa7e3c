/*
 * Full-screen viewer: decodes the file named by the url extra at full size into a black ImageView
 * that closes on any tap. A path that cannot be decoded leaves the screen black.
 */
package com.example.auto.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 全屏查看本地图片（extra url），点击关闭
 */
public class ViewFullImg extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView img = new ImageView(this);
		img.setBackgroundColor(Color.BLACK);
		img.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("url")));
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(img);
	}
}

/*
 * Opens ViewFullImg on one path chosen from a '#'-joined list by a position counted from 1.
 */
package com.example.auto.qike;

import android.content.Context;
import android.content.Intent;

import com.example.auto.util.ViewFullImg;

/**
 * 查看大图：paths 为以 '#' 连接的图片路径，position 为点击的位置（从 1 开始）
 */
public class ImgView {

	private Context context;
	private String[] paths;
	private int position;

	public ImgView(Context context, String paths, String position) {
		this.context = context;
		this.paths = paths.split("#");
		// A position that is not a whole number makes parseInt throw NumberFormatException here,
		// before the screen is opened.
		this.position = Integer.parseInt(position);
	}

	public void viewimg() {
		Intent intent = new Intent(context, ViewFullImg.class);
		// With paths "a.jpg#b.jpg" and position "2", b.jpg is sent; 0 or a position past the count
		// throws ArrayIndexOutOfBoundsException.
		intent.putExtra("url", paths[position - 1]);
		intent.putExtra("location", "1");
		context.startActivity(intent);
	}
}

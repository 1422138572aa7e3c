/*
 * Image helpers for the photo slots. compressAndAddWatermark writes a scaled, time-stamped JPEG
 * copy next to the original and uses splitPath to name it. setPic decodes a file at a reduced size
 * that fits a view and shows it.
 */
package com.example.auto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片处理：压缩、加日期水印、按控件大小显示
 */
public class ImageUtil {

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIDE = 800;

	/**
	 * 拆分路径：{去掉扩展名的路径, 扩展名}
	 */
	public static String[] splitPath(String path) {
		// Split at the last dot: "/a/b.jpg" gives {"/a/b", "jpg"}. A path with no dot gives -1,
		// and substring then throws StringIndexOutOfBoundsException.
		int dot = path.lastIndexOf('.');
		return new String[] { path.substring(0, dot), path.substring(dot + 1) };
	}

	/**
	 * 压缩图片并加上当前日期时间，存为同名加 "_c" 的 JPEG 文件
	 */
	public static void compressAndAddWatermark(String path) throws IOException {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) {
			return;
		}
		// The longest side is capped at MAX_SIDE and never enlarged: 1600x1200 gives scale 0.5 and
		// 800x600, while 400x300 keeps scale 1.
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(src.getWidth(), src.getHeight()));
		// copy makes a mutable ARGB_8888 bitmap, which Canvas needs in order to draw. Math.max(1,
		// ...) keeps each side at least one pixel.
		Bitmap bmp = Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * scale)),
				Math.max(1, (int) (src.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		// Text size follows the width, 800 / 16 = 50, with 10 as the lowest size. The text is
		// drawn at the bottom left with a 4-pixel margin.
		paint.setTextSize(Math.max(10, bmp.getWidth() / 16));
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		new Canvas(bmp).drawText(time, 4, bmp.getHeight() - 4, paint);

		String[] twoParts = splitPath(path);
		// The copy is always JPEG at quality 80 but keeps the original extension, so photo.png
		// becomes photo_c.png. The stream is closed even when compress fails.
		FileOutputStream out = new FileOutputStream(twoParts[0] + "_c." + twoParts[1]);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 按控件大小解码图片并显示，返回解码后的图片
	 */
	public static Bitmap setPic(ImageView view, String path) {
		// Before layout the view reports a size of 0, so the size from its layout params is used
		// instead.
		int targetW = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams().width;
		int targetH = view.getHeight() > 0 ? view.getHeight() : view.getLayoutParams().height;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size is the smaller of the two ratios and at least 1: a 1600x1200 file for a
		// 400x400 view gives min(4, 3) = 3. Math.max(1, ...) keeps a zero or negative target size
		// from becoming the divisor.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, targetW),
				options.outHeight / Math.max(1, targetH)));
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		view.setImageBitmap(bitmap);
		return bitmap;
	}
}

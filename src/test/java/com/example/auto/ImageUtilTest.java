/*
 * Checks compressAndAddWatermark end to end on a real JPEG. Native graphics mode makes drawing and
 * pixel reads work on actual pixels.
 */
package com.example.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.example.auto.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The compressed copy that every photo slot shows and that the forms keep. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

	@Test
	public void copyIsScaledDownAndStampedWithTheTime() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		Bitmap blue = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		ImageUtil.compressAndAddWatermark(photo.getPath());
		// The copy's name follows splitPath, so photo.jpg becomes photo_c.jpg.
		Bitmap copy = BitmapFactory.decodeFile(photo.getPath().replace(".jpg", "_c.jpg"));
		// 1600x1200 is scaled by 800 / 1600 = 0.5.
		assertEquals(800, copy.getWidth());
		assertEquals(600, copy.getHeight());
		int stamped = 0;
		// The stamp is yellow at the bottom left, so a 400x50 strip along the bottom edge must
		// hold many pixels with strong red, while pure blue has almost no red.
		for (int x = 0; x < 400; x++) {
			for (int y = 550; y < 600; y++) {
				stamped += Color.red(copy.getPixel(x, y)) > 150 ? 1 : 0;
			}
		}
		assertTrue("stamped pixels: " + stamped, stamped > 200);
		// A pixel far from the stamp must stay blue.
		assertTrue(Color.red(copy.getPixel(700, 100)) < 50);
	}
}

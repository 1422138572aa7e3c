package com.example.auto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.auto.util.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The app against the stand-in server, logged in as a driver it knows, with the card mounted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RealPhotos.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the server take a free port, read back through port().
		server = new StubServer(0, "stubs/data.json");
		// Server.url sends every request to this local port.
		System.setProperty("auto.server", "127.0.0.1:" + server.port());
		// URLs keep https, so the JVM must trust the server's keystore.
		System.setProperty("javax.net.ssl.trustStore", StubServer.KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", StubServer.PASSWORD);
		// The photo forms need mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logIn("13800000001", "S001");
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so the property does not carry into tests that start no server.
		System.clearProperty("auto.server");
	}

	protected static void logIn(String phone, String stfid) {
		// Written through Pref so the app sees this driver as logged in.
		Pref.putString(RuntimeEnvironment.getApplication(), "PHONE", phone);
		Pref.putString(RuntimeEnvironment.getApplication(), "STFID", stfid);
	}

	/** Runs the main looper until done, as the app's HTTP callbacks arrive on it. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 20 s.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep lets the HTTP worker threads run between idles.
			Thread.sleep(10);
		}
	}

	/** The screen that from started next, which must be a cls, opened with its intent. */
	protected static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the class before building it. setup runs create, start and resume.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether a request went out (every screen shows its progress dialog as it sends). */
	protected static boolean sent() {
		// Counts any progress dialog shown since the test began.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog);
	}

	protected JSONObject order(String kind, String billid) {
		for (Object o : server.data.getJSONArray(kind)) {
			if (billid.equals(((JSONObject) o).getString("billid"))) {
				return (JSONObject) o;
			}
		}
		// A billid absent from the data fails the test with that id.
		throw new AssertionError(billid);
	}

	/**
	 * Taps an empty photo cell, picks the camera (0) or the gallery (1), and answers with a photo
	 * width pixels wide, so that each photo can be told by its width.
	 */
	protected static void photo(Activity form, View cell, int source, int width) throws IOException {
		cell.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		Intent request = shadowOf(form).getNextStartedActivity();
		// Camera: the file goes where the form asked. Gallery: a temp file returned as a data URI.
		File file = source == 0 ? new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: File.createTempFile("gallery", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Test widths are below 800, so the compressed copy keeps the width the tests check.
			Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera reply carries no data, because the picture is already at EXTRA_OUTPUT.
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, source == 0 ? null : new Intent().setData(Uri.fromFile(file)));
	}

	/** The photo at path reached the image store under the key that its URL names. */
	protected void assertUploaded(String url, String path) throws Exception {
		// The key is the URL's last segment, e.g. ".../123_GPS_A" gives "123_GPS_A".
		String key = url.substring(url.lastIndexOf('/') + 1);
		waitFor(() -> server.images.containsKey(key));
		// Compares with the original file, not the _c copy.
		assertArrayEquals(url, Files.readAllBytes(Paths.get(path)), server.images.get(key));
	}

	protected static int width(String path) {
		return BitmapFactory.decodeFile(path).getWidth();
	}

	/** The picked photo as it is, where Robolectric's own answers a blank picture. */
	@Implements(MediaStore.Images.Media.class)
	public static class RealPhotos {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
			return BitmapFactory.decodeFile(url.getPath());
		}
	}
}

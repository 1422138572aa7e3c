/*
 * Uploads photo groups to an image server. UploadImg walks groups a, b and c in turn and builds
 * one key per photo from QK, the group tag and the photo's index. The static upload then posts
 * each existing file as a multipart form. No post is awaited, so the uploads run at the same time
 * and their results reach only the log.
 */
package com.example.auto.qike;

import android.util.Log;

import com.example.auto.util.Server;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 取车照片批量上传：三组照片以 QK_A_i、QK_B_i、QK_C_i 为 key 上传到图片服务器
 */
public class UploadManager {

	private String[] a, b, c;
	private long QK;

	public UploadManager(String[] a, String[] b, String[] c, long QK) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.QK = QK;
	}

	public void UploadImg() {
		upload(a, "_A_");
		upload(b, "_B_");
		upload(c, "_C_");
	}

	private void upload(String[] paths, String group) {
		for (int i = 0; i < paths.length; i++) {
			// Each key is QK + group + index: with QK 17, group "_B_" and i 2, the key is 17_B_2.
			upload("https://images.example/upload", paths[i], QK + group + i);
		}
	}

	/**
	 * 文件存在时以 multipart（key, file）上传
	 */
	static void upload(String url, String path, final String key) {
		File file = new File(path);
		// A missing file is skipped without any message, so callers need not check empty photo
		// slots first.
		if (!file.exists()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("key", key);
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Server.url swaps in the host from the auto.server property when it is set. The handlers
		// only log, so callers never learn how the upload went.
		new AsyncHttpClient().post(Server.url(url), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("UploadManager", key + " 上传成功");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("UploadManager", key + " 上传失败", error);
			}
		});
	}
}

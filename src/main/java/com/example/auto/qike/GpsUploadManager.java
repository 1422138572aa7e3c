/*
 * Sends both GPS photos through UploadManager.upload, which posts without waiting and skips any
 * file that does not exist; imgPath must hold at least two paths.
 */
package com.example.auto.qike;

/**
 * GPS 照片上传：imgPath[0] 为 QK_GPS_A，imgPath[1] 为 QK_GPS_B
 */
public class GpsUploadManager {

	private String[] imgPath;
	private long QK;

	public GpsUploadManager(String[] imgPath, long QK) {
		this.imgPath = imgPath;
		this.QK = QK;
	}

	public void GpsUploadImg() {
		UploadManager.upload("https://cdn.example/upload", imgPath[0], QK + "_GPS_A");
		UploadManager.upload("https://cdn.example/upload", imgPath[1], QK + "_GPS_B");
	}
}

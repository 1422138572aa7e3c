/*
 * Lets a user close out a GPS work order: pick a feedback type, adjust the completion time, and
 * attach a repair photo (slot A) or an install photo (slot B). The order comes in as Intent
 * extras. initData parses the order JSON into qkItem, whose opt field decides which photo slot and
 * which feedback options are open. A photo goes from camera or gallery through onActivityResult
 * into cropPhoto/cropPhoto02, which write it to the fixed imgPath files. submit posts the form,
 * and only after the server accepts it does it upload the photos under the QK timestamp, then
 * either finishes or opens a follow-up screen.
 */
package com.example.auto.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.auto.R;
import com.example.auto.qike.GpsUploadManager;
import com.example.auto.util.CheckNetworkConnectState;
import com.example.auto.util.DateTimePickDialogUtil;
import com.example.auto.util.ImageUtil;
import com.example.auto.util.Parser;
import com.example.auto.util.Pref;
import com.example.auto.util.Server;
import com.example.auto.util.Response;
import com.example.auto.util.ViewFullImg;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * Clicks from every registered view come to the single onClick switch below, keyed by view id.
 */
public class GPSSubmitActivity extends Base implements OnClickListener {

	private TextView mTxt01, mTxtSubmit, mTxt, mTxt02, mTxtL, mTxtDel01,
			mTxtDel02, mTxtDel03, mTxtDel04;
	private ImageView mImg01, mImg02, mImg03, mImg04;
	private RelativeLayout mRL01, mRL02, mRL03, mRL04;
	/**
	 * Filled from Intent extras in initData; json is also passed on unchanged to the follow-up
	 * screen.
	 */
	private String code, billid, time, json;
	public static final String PATH_SDCARD = Environment
			.getExternalStorageDirectory().getPath();
	public static final String PATH_IMAGE = PATH_SDCARD + "/auto/Img";
	/**
	 * Computed once per instance, so the camera writes to the same temporary file for both slots
	 * and for every capture.
	 */
	private String tempPath = PATH_IMAGE + "/" + System.currentTimeMillis()
			+ ".jpg";
	/**
	 * Index 0 holds the slot A (repair) photo and index 1 the slot B (install) photo; submit
	 * checks whether these files exist.
	 */
	private String[] imgPath = { PATH_IMAGE + "/" + "gps_A" + ".jpg",
			PATH_IMAGE + "/" + "gps_B" + ".jpg" };
	/**
	 * Runs during construction, before onCreate, and inserts "_c" between the two parts
	 * ImageUtil.splitPath returns for each photo path.
	 */
	private String[] newImgPath = { getNewPath(imgPath[0]),
			getNewPath(imgPath[1]) };
	/**
	 * Decide whether tapping a slot opens the full-size preview (true) or the photo picker
	 * (false).
	 */
	private boolean img_flagA = false, img_flagB = false;
	/**
	 * Indexed in the same order as the four options of the feedback dialog; index 0 is the code
	 * that makes submit finish directly.
	 */
	private String[] feedbackTypes = { "p_auto04_c023_01", "p_auto04_c023_02",
			"p_auto04_c023_03", "p_auto04_c023_04" };
	private String feedback = "";// 反馈类别
	private WaitTakeInActivity.GPSItem qkItem;
	/**
	 * Captured once per instance and used both in the image URLs sent by submit and by
	 * GpsUploadManager, so the submitted names and the uploaded files share one timestamp.
	 */
	long QK = System.currentTimeMillis();
	int screenWidth;
	ViewGroup.LayoutParams para, para02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be read before initView, which sizes the photo tiles from it.
		this.screenWidth = dm.widthPixels;

		// initData runs first because initView puts the time extra into mTxt01.
		initData();
		initView();
	}

	private void initView() {
		mTxtSubmit = (TextView) findViewById(R.id.TxtSubmit);
		mTxtSubmit.setOnClickListener(this);
		mTxt01 = (TextView) findViewById(R.id.gps_submit_Txt01);
		mTxt01.setOnClickListener(this);
		mTxt01.setText(time);
		mTxt02 = (TextView) findViewById(R.id.gps_submit_Txt02);
		mTxt02.setOnClickListener(this);
		mTxt = (TextView) findViewById(R.id.gps_submit_Txt);
		mTxtL = (TextView) findViewById(R.id.gps_submit_Location);
		mRL01 = (RelativeLayout) findViewById(R.id.gps_submit_RL01);
		mRL01.setOnClickListener(this);
		mRL02 = (RelativeLayout) findViewById(R.id.gps_submit_RL02);
		mImg01 = (ImageView) findViewById(R.id.gps_submit_Img01);
		mImg02 = (ImageView) findViewById(R.id.gps_submit_Img02);
		mTxtDel01 = (TextView) findViewById(R.id.gps_submit_TxtDel01);
		mTxtDel01.setOnClickListener(this);
		mTxtDel02 = (TextView) findViewById(R.id.gps_submit_TxtDel02);
		mTxtDel02.setOnClickListener(this);

		mRL03 = (RelativeLayout) findViewById(R.id.gps_submit_RL03);
		mRL03.setOnClickListener(this);
		mRL04 = (RelativeLayout) findViewById(R.id.gps_submit_RL04);
		mImg03 = (ImageView) findViewById(R.id.gps_submit_Img03);
		mImg04 = (ImageView) findViewById(R.id.gps_submit_Img04);
		mTxtDel03 = (TextView) findViewById(R.id.gps_submit_TxtDel03);
		mTxtDel03.setOnClickListener(this);
		mTxtDel04 = (TextView) findViewById(R.id.gps_submit_TxtDel04);
		mTxtDel04.setOnClickListener(this);

		para = mTxt.getLayoutParams();
		// Three square tiles share the width left after a 60dp margin; if dip2px returns 180 on a
		// 1080px screen, each side is (1080-180)/3 = 300px.
		para.height = (screenWidth - Pref.dip2px(this, 60)) / 3;
		para.width = (screenWidth - Pref.dip2px(this, 60)) / 3;
		// Delete buttons keep their own height and only take the tile width.
		para02 = mTxtDel01.getLayoutParams();
		para02.width = (screenWidth - Pref.dip2px(this, 60)) / 3;

		// One params object is set on several views, so they all share the same instance; changing
		// it later resizes every one of them.
		mTxt.setLayoutParams(para);
		mRL01.setLayoutParams(para);
		mRL02.setLayoutParams(para);
		mTxtDel01.setLayoutParams(para02);
		mTxtDel02.setLayoutParams(para02);

		mTxtL.setLayoutParams(para);
		mRL03.setLayoutParams(para);
		mRL04.setLayoutParams(para);
		mTxtDel03.setLayoutParams(para02);
		mTxtDel04.setLayoutParams(para02);
	}

	private void initData() {
		Intent mIntent = getIntent();
		code = mIntent.getStringExtra("code");
		billid = mIntent.getStringExtra("billid");
		time = mIntent.getStringExtra("time");
		json = mIntent.getStringExtra("json");
		// opt on the parsed item is read by submit, onClick and DialogBox, so those paths depend
		// on this parse succeeding.
		qkItem = JSON.parseObject(json, WaitTakeInActivity.GPSItem.class);

		// A接
		File file = new File(PATH_IMAGE);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {

			}
		}
		// Removes photos left over from an earlier visit, so a file that exists in submit can only
		// come from this screen.
		File img01 = new File(imgPath[0]);
		if (img01.exists()) {
			img01.delete();
		}
		File img02 = new File(newImgPath[0]);
		if (img02.exists()) {
			img02.delete();
		}

		// B接
		File img03 = new File(imgPath[1]);
		if (img03.exists()) {
			img03.delete();
		}
		File img04 = new File(newImgPath[1]);
		if (img04.exists()) {
			img04.delete();
		}

	}

	private void submit() {
		String imga = "", imgb = "";
		// Feedback must be chosen first; then the photo needed for the order type is enforced: A
		// for repair ("维修"), B for install ("安装").
		if (feedback.length()==0) {
			toast("请填写反馈类别！");
		} else {
			// imga
			File file1 = new File(imgPath[0]);
			if (file1.exists()) {
				// The server receives a URL built from QK rather than the image itself; a missing
				// photo for a type that does not need it is sent as an empty string.
				imga += "http://cdn.example/" + QK + "_GPS_A";
			} else {
				if (qkItem.opt.equals("维修")){
					toast("请上传维修照片！");
					return;
				}
			}
			// imgb
			File file2 = new File(imgPath[1]);
			if (file2.exists()) {
				imgb += "http://cdn.example/" + QK + "_GPS_B";
			} else {
				if (qkItem.opt.equals("安装")){
					toast("请上安装位置照片！");
					return;
				}
			}
			String strtime = mTxt01.getText().toString().trim();
			AsyncHttpClient client = new AsyncHttpClient();
			// 用post的方法要写与webservice相应的方法名
			String url = Server.url("https://203.0.113.10:81/axis2/services/At_Action/gps_donea");
			RequestParams params = new RequestParams();
			params.put("billid", billid);
			params.put("phone", Pref.getString(this, "PHONE", "0"));
			params.put("type", feedback);
			params.put("imga", imga);
			params.put("imgb", imgb);
			params.put("time", strtime);
			final Dialog dlg = ProgressDialog.show(this, "",
					"请稍等");
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					dlg.dismiss();
					// The body goes through Parser.parse before JSON mapping; only a result of "1"
					// counts as success.
					String jsonstr = Parser.parse(new String(responseBody));
					Response response = JSON.parseObject(jsonstr,
							Response.class);
					if ("1".equals(response.result)) {
						// Photos are uploaded only after the server has accepted the record that
						// already points to their URLs.
						new GpsUploadManager(imgPath, QK).GpsUploadImg();

						// The first feedback code ends the flow here; any other code opens
						// GPSInfoActivity02 with request 201, and its OK result also finishes this
						// screen in onActivityResult.
						if (!feedback.equalsIgnoreCase("p_auto04_c023_01")) {
							Intent intent = new Intent();
							intent.setClass(GPSSubmitActivity.this,
									GPSInfoActivity02.class);
							intent.putExtra("billid", billid);
							intent.putExtra("code", code);
							intent.putExtra("time", time);
							intent.putExtra("json", json);
							GPSSubmitActivity.this
									.startActivityForResult(intent, 201);
						} else {
							setResult(Activity.RESULT_OK);
							finish();
						}
					} else {
						toast("提交失败，请重新操作！");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					dlg.dismiss();
					// Tells a lost connection apart from a server or request failure so each gets
					// its own message.
					if (!CheckNetworkConnectState.isNetworkConnected(GPSSubmitActivity.this)) {
						toast("网络异常，请检查网络配置！");
					} else {
						toast("未请求到数据！");
					}
				}
			});
		}
	}

	/**
	 * Slot A picker: the camera writes full size to tempPath under request 101; the gallery
	 * returns a content Uri under request 100.
	 */
	private void addImg() {
		new AlertDialog.Builder(this)
				.setItems(R.array.dialog_talk_post,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 相机
									Uri dstUri = Uri.fromFile(new File(tempPath));
									Intent intentCamera = new Intent();
									intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
									intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intentCamera, 101);
									break;

								case 1:// 相册
									Intent intentPhoto = new Intent();
									intentPhoto.setAction(Intent.ACTION_PICK);
									intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
									startActivityForResult(intentPhoto, 100);
									break;
								}
							}
						}).create().show();
	}

	/**
	 * Same as addImg but for slot B, using request codes 104 (camera) and 103 (gallery).
	 */
	private void addImg02() {
		new AlertDialog.Builder(this)
				.setItems(R.array.dialog_talk_post,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 相机
									Uri dstUri = Uri.fromFile(new File(tempPath));
									Intent intentCamera = new Intent();
									intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
									intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intentCamera, 104);
									break;

								case 1:// 相册
									Intent intentPhoto = new Intent();
									intentPhoto.setAction(Intent.ACTION_PICK);
									intentPhoto.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intentPhoto, 103);
									break;
								}
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the slot keeps its earlier state.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				Uri uri = data.getData();
				cropPhoto(uri);
				break;
			case 101:
				// The camera result carries no data Uri, so the photo is read back from tempPath.
				File temp = new File(tempPath);
				cropPhoto(Uri.fromFile(temp));
				break;
			case 103:
				Uri uri02 = data.getData();
				cropPhoto02(uri02);
				break;
			case 104:
				File temp02 = new File(tempPath);
				cropPhoto02(Uri.fromFile(temp02));
				break;
			case 201:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Decodes the picked image, saves it as imgPath[0] and runs the watermark step on it, then
	 * marks slot A filled; the preview is loaded from newImgPath[0], not from imgPath[0].
	 */
	public void cropPhoto(Uri uri) {
		try {
			Bitmap head = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			if (!"".equals(imgPath[0])) {
				setPicToView(head, imgPath[0]);
				ImageUtil.compressAndAddWatermark(imgPath[0]);
			}

			mTxtDel01.setVisibility(View.VISIBLE);
			img_flagA = true;
			// Reached only when no exception was thrown, so the flag and delete button stay
			// unchanged if reading the image fails.
			mImg01.setImageBitmap(ImageUtil.setPic(mImg01, newImgPath[0]));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		} catch (IOException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		}
	}

	// B接
	public void cropPhoto02(Uri uri) {
		try {
			Bitmap head = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			if (!"".equals(imgPath[1])) {
				setPicToView(head, imgPath[1]);
				ImageUtil.compressAndAddWatermark(imgPath[1]);
			}

			mTxtDel03.setVisibility(View.VISIBLE);
			img_flagB = true;
			mImg03.setImageBitmap(ImageUtil.setPic(mImg03, newImgPath[1]));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		} catch (IOException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 70, replacing the file; if external storage is not
	 * mounted it returns without writing and without an error.
	 */
	private void setPicToView(Bitmap mBitmap, String path) throws FileNotFoundException {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream b = null;
		try {
			b = new FileOutputStream(path);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Rethrown so cropPhoto shows its failure toast; the finally block still closes the
			// stream when one was opened.
			throw e;
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears slot A: hides its delete button, restores the add-photo image and deletes both the
	 * saved and the "_c" file, so submit then sees no A photo.
	 */
	private void del() {
		File imgA = new File(newImgPath[0]);
		File imgB = new File(imgPath[0]);
		mTxtDel01.setVisibility(View.GONE);
		mImg01.setImageResource(R.drawable.talk_post_add_photo);
		img_flagA = false;
		imgA.delete();
		imgB.delete();
	}

	private void delB() {
		File imgA = new File(newImgPath[1]);
		File imgB = new File(imgPath[1]);
		mTxtDel03.setVisibility(View.GONE);
		mImg03.setImageResource(R.drawable.talk_post_add_photo);
		img_flagB = false;
		imgA.delete();
		imgB.delete();
	}

	/**
	 * Builds the derived path used for the previews and the startup cleanup.
	 */
	private String getNewPath(String path) {
		String[] twoParts = ImageUtil.splitPath(path);
		return twoParts[0] + "_c" + "." + twoParts[1];
	}

	/**
	 * Shows the four feedback choices, hiding those that do not fit the order type: install shows
	 * only the third, repair the first two, and any other type only the fourth. Picking one shows
	 * its label in mTxt02 and stores the code at the same index in feedbackTypes.
	 */
	private void DialogBox(String text01, String text02, String text03,
			String text04) {

		View view = View.inflate(this, R.layout.select_dialog_num4, null);
		TextView Txt01 = (TextView) view.findViewById(R.id.select_dialog_Txt01);
		TextView Txt02 = (TextView) view.findViewById(R.id.select_dialog_Txt02);
		TextView Txt03 = (TextView) view.findViewById(R.id.select_dialog_Txt03);
		TextView Txt04 = (TextView) view.findViewById(R.id.select_dialog_Txt04);
		Txt01.setText(text01);
		Txt02.setText(text02);
		Txt03.setText(text03);
		Txt04.setText(text04);
		if ("安装".equals(qkItem.opt)) {
			Txt01.setVisibility(View.GONE);
			Txt02.setVisibility(View.GONE);
			Txt04.setVisibility(View.GONE);
		} else if ("维修".equals(qkItem.opt)) {
			Txt03.setVisibility(View.GONE);
			Txt04.setVisibility(View.GONE);
		} else {
			Txt01.setVisibility(View.GONE);
			Txt02.setVisibility(View.GONE);
			Txt03.setVisibility(View.GONE);
		}
		final Dialog dialog = new Dialog(this, R.style.friend_dialog);
		dialog.setContentView(view);
		dialog.show();

		Txt01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				mTxt02.setText(text01);
				feedback = feedbackTypes[0];
			}
		});
		Txt02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				mTxt02.setText(text02);
				feedback = feedbackTypes[1];
			}
		});
		Txt03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				mTxt02.setText(text03);
				feedback = feedbackTypes[2];
			}
		});
		Txt04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				mTxt02.setText(text04);
				feedback = feedbackTypes[3];
			}
		});
		// Tapping the dialog's background outside the option rows closes it without changing the
		// selection.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TxtSubmit:
			submit();
			break;
		case R.id.gps_submit_Txt01:
			selectDateTime();
			break;
		case R.id.gps_submit_Txt02:
			DialogBox("维修-完成未更换设备", "维修-完成", "安装-完成", "拆除-完成");
			break;
		case R.id.gps_submit_RL01:
			// A filled slot opens the preview; an empty one accepts a photo only for repair orders
			// (slot A) or install orders (slot B).
			if (img_flagA) {
				checkTouXiangDaTu(imgPath[0]);
			} else {
				if (qkItem.opt.equals("维修")) {
					addImg();
				} else {
					toast("非维修操作类型不能上传维修照片");
				}
			}
			break;
		case R.id.gps_submit_TxtDel01:
			del();
			break;
		case R.id.gps_submit_RL03:
			if (img_flagB) {
				checkTouXiangDaTu(imgPath[1]);
			} else {
				if (qkItem.opt.equals("安装")) {
					addImg02();
				} else {
					toast("非安装操作类型不能上传安装照片");
				}
			}
			break;
		case R.id.gps_submit_TxtDel03:
			delB();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the local file path under the "url" extra to the full-screen viewer.
	 */
	private void checkTouXiangDaTu(String img) {
		Intent intent = new Intent(GPSSubmitActivity.this, ViewFullImg.class);
		intent.putExtra("url", img);
		intent.putExtra("location", "1");
		startActivity(intent);
	}

	/**
	 * 弹出日期时间选择框方法
	 */
	@SuppressWarnings("deprecation")
	private void selectDateTime() {
		// Rebuilds the time extra in the form the picker takes, e.g. "yyyy-MM-dd HH:mm" becomes
		// "yyyy年MM月dd日 HH:mm". It needs at least two hyphens and always starts from the original
		// extra, not from the value now shown in mTxt01.
		String initDateTime = getIntent().getStringExtra("time").replace(" ",
				"日 ");
		initDateTime = initDateTime.split("-")[0] + "年"
				+ initDateTime.split("-")[1] + "月"
				+ initDateTime.split("-")[2];
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				this, initDateTime, billid);
		// The picker writes the chosen time into mTxt01, which submit reads as the time field.
		dateTimePicKDialog.dateTimePicKDialog(mTxt01);
	}

	public void back(View v) {
		// Leaving reports RESULT_OK even when nothing was submitted, the same as onBackPressed
		// below.
		setResult(Activity.RESULT_OK);
		finish();
	}

	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	protected String $getTitle() {
		// Title shows the order code from the launching Intent.
		return "订单编号：" + getIntent().getStringExtra("code");
	}

	protected int $getLayout() {
		return R.layout.gps_submit;
	}

	protected boolean needTitle() {
		return true;
	}

}

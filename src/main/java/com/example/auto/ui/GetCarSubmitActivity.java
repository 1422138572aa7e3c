/*
 * Collects the car's fuel level, mileage and three groups of up to five photos each, then posts
 * them with the bill id and starts the photo upload. The code's own comments name the groups
 * exterior, interior, and fuel and mileage. Each group keeps its photos as fixed-name JPEG files
 * in one directory: a raw file per slot plus a counterpart with "_c" before the extension. Submit,
 * the viewers and the delete shifting read those files on disk, not the views. Tapping an empty
 * tile opens a camera-or-gallery chooser, onActivityResult passes the image to the group's
 * cropPhoto method, and that method fills the slot at the group's counter, while deleting a slot
 * shifts later files and thumbnails down so filled slots stay contiguous from the first. Submit
 * validates, sends names built from the QK timestamp and, on a "1" result, starts the upload and
 * the next screen, whose RESULT_OK reply finishes this one.
 */
package com.example.auto.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.auto.R;
import com.example.auto.qike.ImgView;
import com.example.auto.qike.UploadManager;
import com.example.auto.util.CheckNetworkConnectState;
import com.example.auto.util.ImageUtil;
import com.example.auto.util.Parser;
import com.example.auto.util.Pref;
import com.example.auto.util.Server;
import com.example.auto.util.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * Registered as the click listener of all fifteen photo tiles and all fifteen delete labels in
 * initView, so onClick routes each of those taps by view id; the submit button alone uses its own
 * anonymous listener.
 */
public class GetCarSubmitActivity extends Base implements OnClickListener{
	String checkid;
	String a;
	private ImageView mImg01_A;
	private ImageView mImg01_B;
	private ImageView mImg01_C;
	private ImageView mImg01_D;
	private ImageView mImg01_E;
	private ImageView mImg02_A;
	private ImageView mImg02_B;
	private ImageView mImg02_C;
	private ImageView mImg02_D;
	private ImageView mImg02_E;
	private ImageView mImg03_A;
	private ImageView mImg03_B;
	private ImageView mImg03_C;
	private ImageView mImg03_D;
	private ImageView mImg03_E;
	private LinearLayout mLL01;
	private LinearLayout mLL02;	
	private LinearLayout mLL03;	
	private RelativeLayout mRL01_A;
	private RelativeLayout mRL01_B;
	private RelativeLayout mRL01_C;
	private RelativeLayout mRL01_D;
	private RelativeLayout mRL01_E;
	private RelativeLayout mRL02_A;
	private RelativeLayout mRL02_B;
	private RelativeLayout mRL02_C;
	private RelativeLayout mRL02_D;
	private RelativeLayout mRL02_E;
	private RelativeLayout mRL03_A;
	private RelativeLayout mRL03_B;
	private RelativeLayout mRL03_C;
	private RelativeLayout mRL03_D;
	private RelativeLayout mRL03_E;
	private TextView mTxtDel01_A;
	private TextView mTxtDel01_B;
	private TextView mTxtDel01_C;
	private TextView mTxtDel01_D;
	private TextView mTxtDel01_E;
	private TextView mTxtDel02_A;
	private TextView mTxtDel02_B;
	private TextView mTxtDel02_C;
	private TextView mTxtDel02_D;
	private TextView mTxtDel02_E;
	private TextView mTxtDel03_A;
	private TextView mTxtDel03_B;
	private TextView mTxtDel03_C;
	private TextView mTxtDel03_D;
	private TextView mTxtDel03_E;

	
	/** 提交*/
	private TextView mTxtSubmit;
	/** 油量*/
	private EditText get_oil;
	/** 公里数*/
	private EditText get_km;
	private TextView Txt01;
	private TextView Txt02;
	private TextView Txt03;
	private String code;
	private String billid;
	private String json;
	
	/**
	 * Timestamp taken once when the activity object is built. Submit embeds it in every image name
	 * it sends and passes the same value to UploadManager, so the submitted names and the upload
	 * share one prefix for this screen instance.
	 */
	long QK=System.currentTimeMillis();
	
	/**存放SD卡*/
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getPath();
	/** 创建图片在SD卡存放路径*/
	public static final String PATH_IMAGE = PATH_SDCARD+"/auto/Img";
	/**
	 * Both point at the same directory as PATH_IMAGE; the groups are kept apart only by the B_ and
	 * C_ file-name prefixes used in imgPath_02 and imgPath_03.
	 */
	public static final String PATH_IMAGE_02 = PATH_SDCARD+"/auto/Img";
	public static final String PATH_IMAGE_03 = PATH_SDCARD+"/auto/Img";
	
	/**调整大小参数*/
	int screenWidth;
	/**
	 * Each holds one LayoutParams object that initView resizes and then hands to many views, so
	 * all those views share that single instance; changing it later changes every view that holds
	 * it.
	 */
	ViewGroup.LayoutParams para;
	ViewGroup.LayoutParams para02;
	ViewGroup.LayoutParams para03;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because initView's findViewById calls need the screen's
		// layout, which this class names only through $getLayout.
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Read before initView, which derives every tile size from this width.
		screenWidth = dm.widthPixels;
		// initData clears leftover slot files before any tile can be filled, so photos from an
		// earlier visit are never counted as present by submit or the viewers.
		initData();
		initView();
		
	}
	/**
	 * Looks up and wires the three groups the same way: a label, a container, five tiles, five
	 * tile containers and five delete labels, then sizes them all to one square cell.
	 */
	private void initView() {
		mTxtSubmit=(TextView)findViewById(R.id.TxtSubmit);
		get_oil=(EditText)findViewById(R.id.findcar_get_oil);
		get_km=(EditText)findViewById(R.id.findcar_get_km);
		
		// submit validates first and returns early with a toast, so taps with missing input never
		// reach the network.
		mTxtSubmit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				submit();
			}
			
		});
		Txt01=(TextView)findViewById(R.id.getcar_submit_Txt01);
		mLL01=(LinearLayout)findViewById(R.id.getcar_submit_LL01);
		mImg01_A=(ImageView)findViewById(R.id.getcar_submit_Img01_a);
		mImg01_B=(ImageView)findViewById(R.id.getcar_submit_Img01_b);
		mImg01_C=(ImageView)findViewById(R.id.getcar_submit_Img01_c);
		mImg01_D=(ImageView)findViewById(R.id.getcar_submit_Img01_d);
		mImg01_E=(ImageView)findViewById(R.id.getcar_submit_Img01_e);
		mImg01_A.setOnClickListener(this);
		mImg01_B.setOnClickListener(this);
		mImg01_C.setOnClickListener(this);
		mImg01_D.setOnClickListener(this);
		mImg01_E.setOnClickListener(this);
		mRL01_A=(RelativeLayout)findViewById(R.id.getcar_submit_RL01_a);
		mRL01_B=(RelativeLayout)findViewById(R.id.getcar_submit_RL01_b);
		mRL01_C=(RelativeLayout)findViewById(R.id.getcar_submit_RL01_c);
		mRL01_D=(RelativeLayout)findViewById(R.id.getcar_submit_RL01_d);
		mRL01_E=(RelativeLayout)findViewById(R.id.getcar_submit_RL01_e);
		mTxtDel01_A=(TextView)findViewById(R.id.getcar_submit_TxtDel01_a);
		mTxtDel01_B=(TextView)findViewById(R.id.getcar_submit_TxtDel01_b);
		mTxtDel01_C=(TextView)findViewById(R.id.getcar_submit_TxtDel01_c);
		mTxtDel01_D=(TextView)findViewById(R.id.getcar_submit_TxtDel01_d);
		mTxtDel01_E=(TextView)findViewById(R.id.getcar_submit_TxtDel01_e);
		mTxtDel01_A.setOnClickListener(this);
		mTxtDel01_B.setOnClickListener(this);
		mTxtDel01_C.setOnClickListener(this);
		mTxtDel01_D.setOnClickListener(this);
		mTxtDel01_E.setOnClickListener(this);
		
		Txt02=(TextView)findViewById(R.id.getcar_submit_Txt02);
		mLL02=(LinearLayout)findViewById(R.id.getcar_submit_LL02);
		mImg02_A=(ImageView)findViewById(R.id.getcar_submit_Img02_a);
		mImg02_B=(ImageView)findViewById(R.id.getcar_submit_Img02_b);
		mImg02_C=(ImageView)findViewById(R.id.getcar_submit_Img02_c);
		mImg02_D=(ImageView)findViewById(R.id.getcar_submit_Img02_d);
		mImg02_E=(ImageView)findViewById(R.id.getcar_submit_Img02_e);
		mImg02_A.setOnClickListener(this);
		mImg02_B.setOnClickListener(this);
		mImg02_C.setOnClickListener(this);
		mImg02_D.setOnClickListener(this);
		mImg02_E.setOnClickListener(this);
		mRL02_A=(RelativeLayout)findViewById(R.id.getcar_submit_RL02_a);
		mRL02_B=(RelativeLayout)findViewById(R.id.getcar_submit_RL02_b);
		mRL02_C=(RelativeLayout)findViewById(R.id.getcar_submit_RL02_c);
		mRL02_D=(RelativeLayout)findViewById(R.id.getcar_submit_RL02_d);
		mRL02_E=(RelativeLayout)findViewById(R.id.getcar_submit_RL02_e);
		mTxtDel02_A=(TextView)findViewById(R.id.getcar_submit_TxtDel02_a);
		mTxtDel02_B=(TextView)findViewById(R.id.getcar_submit_TxtDel02_b);
		mTxtDel02_C=(TextView)findViewById(R.id.getcar_submit_TxtDel02_c);
		mTxtDel02_D=(TextView)findViewById(R.id.getcar_submit_TxtDel02_d);
		mTxtDel02_E=(TextView)findViewById(R.id.getcar_submit_TxtDel02_e);
		mTxtDel02_A.setOnClickListener(this);
		mTxtDel02_B.setOnClickListener(this);
		mTxtDel02_C.setOnClickListener(this);
		mTxtDel02_D.setOnClickListener(this);
		mTxtDel02_E.setOnClickListener(this);
		
		Txt03=(TextView)findViewById(R.id.getcar_submit_Txt03);
		mLL03=(LinearLayout)findViewById(R.id.getcar_submit_LL03);
		mImg03_A=(ImageView)findViewById(R.id.getcar_submit_Img03_a);
		mImg03_B=(ImageView)findViewById(R.id.getcar_submit_Img03_b);
		mImg03_C=(ImageView)findViewById(R.id.getcar_submit_Img03_c);
		mImg03_D=(ImageView)findViewById(R.id.getcar_submit_Img03_d);
		mImg03_E=(ImageView)findViewById(R.id.getcar_submit_Img03_e);
		mImg03_A.setOnClickListener(this);
		mImg03_B.setOnClickListener(this);
		mImg03_C.setOnClickListener(this);
		mImg03_D.setOnClickListener(this);
		mImg03_E.setOnClickListener(this);
		mRL03_A=(RelativeLayout)findViewById(R.id.getcar_submit_RL03_a);
		mRL03_B=(RelativeLayout)findViewById(R.id.getcar_submit_RL03_b);
		mRL03_C=(RelativeLayout)findViewById(R.id.getcar_submit_RL03_c);
		mRL03_D=(RelativeLayout)findViewById(R.id.getcar_submit_RL03_d);
		mRL03_E=(RelativeLayout)findViewById(R.id.getcar_submit_RL03_e);
		mTxtDel03_A=(TextView)findViewById(R.id.getcar_submit_TxtDel03_a);
		mTxtDel03_B=(TextView)findViewById(R.id.getcar_submit_TxtDel03_b);
		mTxtDel03_C=(TextView)findViewById(R.id.getcar_submit_TxtDel03_c);
		mTxtDel03_D=(TextView)findViewById(R.id.getcar_submit_TxtDel03_d);
		mTxtDel03_E=(TextView)findViewById(R.id.getcar_submit_TxtDel03_e);
		mTxtDel03_A.setOnClickListener(this);
		mTxtDel03_B.setOnClickListener(this);
		mTxtDel03_C.setOnClickListener(this);
		mTxtDel03_D.setOnClickListener(this);
		mTxtDel03_E.setOnClickListener(this);
		
		// The cell side is the screen width less 60dp, split into three. For example, with a
		// 1080-pixel screen and dip2px(this, 60) returning 180, each side is (1080 - 180) / 3 =
		// 300 pixels; the integer division drops any remainder.
		para=Txt01.getLayoutParams();
		para.height=(screenWidth-Pref.dip2px(this,60))/3;
		para.width=(screenWidth-Pref.dip2px(this,60))/3;
		// The tile image views get their own params object with the same square size, taken from
		// the first exterior tile and reused for all fifteen images.
		para02=mImg01_A.getLayoutParams();
		para02.height=(screenWidth-Pref.dip2px(this,60))/3;
		para02.width=(screenWidth-Pref.dip2px(this,60))/3;
		// Delete labels only get the cell width; their height stays as the layout defines it.
		para03=mTxtDel01_A.getLayoutParams();
		para03.width=(screenWidth-Pref.dip2px(this,60))/3;
		Txt01.setLayoutParams(para);
		// Txt01's params object goes to the label and every tile container of all three groups, so
		// they share one sized instance.
		mRL01_A.setLayoutParams(para);
		mRL01_B.setLayoutParams(para);
		mRL01_C.setLayoutParams(para);
		mRL01_D.setLayoutParams(para);
		mRL01_E.setLayoutParams(para);
		mImg01_A.setLayoutParams(para02);
		mImg01_B.setLayoutParams(para02);
		mImg01_C.setLayoutParams(para02);
		mImg01_D.setLayoutParams(para02);
		mImg01_E.setLayoutParams(para02);
		mTxtDel01_A.setLayoutParams(para03);
		mTxtDel01_B.setLayoutParams(para03);
		mTxtDel01_C.setLayoutParams(para03);
		mTxtDel01_D.setLayoutParams(para03);
		mTxtDel01_E.setLayoutParams(para03);

		
		Txt02.setLayoutParams(para);
		mRL02_A.setLayoutParams(para);
		mRL02_B.setLayoutParams(para);
		mRL02_C.setLayoutParams(para);
		mRL02_D.setLayoutParams(para);
		mRL02_E.setLayoutParams(para);
		mImg02_A.setLayoutParams(para02);
		mImg02_B.setLayoutParams(para02);
		mImg02_C.setLayoutParams(para02);
		mImg02_D.setLayoutParams(para02);
		mImg02_E.setLayoutParams(para02);
		mTxtDel02_A.setLayoutParams(para03);
		mTxtDel02_B.setLayoutParams(para03);
		mTxtDel02_C.setLayoutParams(para03);
		mTxtDel02_D.setLayoutParams(para03);
		mTxtDel02_E.setLayoutParams(para03);

		
		Txt03.setLayoutParams(para);
		mRL03_A.setLayoutParams(para);
		mRL03_B.setLayoutParams(para);
		mRL03_C.setLayoutParams(para);
		mRL03_D.setLayoutParams(para);
		mRL03_E.setLayoutParams(para);
		mImg03_A.setLayoutParams(para02);
		mImg03_B.setLayoutParams(para02);
		mImg03_C.setLayoutParams(para02);
		mImg03_D.setLayoutParams(para02);
		mImg03_E.setLayoutParams(para02);
		mTxtDel03_A.setLayoutParams(para03);
		mTxtDel03_B.setLayoutParams(para03);
		mTxtDel03_C.setLayoutParams(para03);
		mTxtDel03_D.setLayoutParams(para03);
		mTxtDel03_E.setLayoutParams(para03);

		
		
	}
	/**
	 * Reads the two text fields, builds one '#'-joined name list per group from the raw slot files
	 * on disk, posts everything in a single request and, on acceptance, starts the upload and the
	 * next screen. Any validation failure shows a toast and returns before a request is made.
	 */
	private void submit() {
		String oil =get_oil.getText().toString().trim();
		String km =get_km.getText().toString().trim();
		String imga="";
		String imgb="";
		String imgc="";
		
		// Only emptiness after trimming is checked; the fuel and mileage text is sent as typed,
		// with no number parsing.
		if(TextUtils.isEmpty(oil)){
			toast("请输入油量信息");
			return;
		}
		if(TextUtils.isEmpty(km)){
			toast("请输入公里数信息");
			return;
		}
			// Each existing raw file adds an entry ending in QK, the group letter and the 0-based
			// slot index, followed by '#'. With QK 1000 and the first two slots filled, the list
			// has two entries ending 1000_A_0 and 1000_A_1, so names follow slot positions.
			for (int i = 0; i < imgPath.length; i++) {
				File f=new File(imgPath[i]);
				if(f.exists()){
					imga+="http://images.example/"+QK+"_A_"+i+"#";
				}
				else{
					// The first slot must hold a photo; since deletion shifts later photos down,
					// an empty first slot means the group has none. This return also guarantees
					// the string is non-empty before its trailing '#' is cut.
					if(i==0){
						toast("请至少上传一张车辆外观照片");
						return;
					}
				}
			}
			// Removes the final '#' so entries are separated by it rather than terminated.
			imga = imga.substring(0, imga.length() - 1);
			//存放车辆内饰照片
			for (int i = 0; i < imgPath_02.length; i++) {
				File f=new File(imgPath_02[i]);
				// Interior names use the B letter and the same QK, one entry per raw file present,
				// under the same first-slot rule.
				if(f.exists()){
					imgb+="http://images.example/"+QK+"_B_"+i+"#";
				}
				else{
					if(i==0){
						toast("请至少上传一张车辆内饰照片");
						return;
					}
				}
			}
			imgb = imgb.substring(0, imgb.length() - 1);
			// Same rules for the fuel and mileage group, with the C letter and the first slot
			// required.
			for (int i = 0; i < imgPath_03.length; i++) {
				File f=new File(imgPath_03[i]);
				if(f.exists()){
					imgc+="http://images.example/"+QK+"_C_"+i+"#";
				}
				else{
					if(i==0){
						toast("请至少上传一张车油量及公里观照片");
						return;
					}
				}
			}
			imgc = imgc.substring(0, imgc.length() - 1);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Server.url receives the service address and its result is the post target.
		String url = Server.url("https://203.0.113.10:81/axis2/services/At_Bill/cardef");
		RequestParams params = new RequestParams();
		// billid is the value initData read from the launching intent.
		params.put("billid", billid);
		params.put("oil", oil);
		params.put("km", km);
		// pay is always sent empty from this screen.
		params.put("pay", "");
		params.put("imga", imga);
		params.put("imgb", imgb);
		params.put("imgc", imgc);
		// The phone number comes from stored preferences, with "0" when none is saved.
		params.put("phone",Pref.getString(
				GetCarSubmitActivity.this, "PHONE", "0"));
		
		// Shown before the post and dismissed first thing in both callbacks, so it is closed
		// however the request ends.
		final ProgressDialog dlg =ProgressDialog.show(GetCarSubmitActivity.this, "","请稍等");
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dlg.dismiss();
				// The body is decoded with the platform's default charset, passed through
				// Parser.parse and mapped onto Response with fastjson.
				String jsonstr = new String(responseBody);
				jsonstr = Parser.parse(jsonstr);
				
				Response r = JSON.parseObject(jsonstr, Response.class);
				// Only a result of exactly "1" counts as accepted; any other value, including
				// null, gets the failure toast.
				if ("1".equals(r.result)) {
					//批量上传图片
					UploadManager u=new UploadManager(imgPath,imgPath_02,imgPath_03,QK);
					// The upload starts only after the server has accepted the record, and uses
					// the raw slot paths and the same QK that built the submitted names.
					u.UploadImg();
					Intent intent = new Intent();
					// The launching intent's json, billid and code go on unchanged to the next
					// screen.
					intent.putExtra("json", json);
					intent.putExtra("billid", billid);
					intent.putExtra("code", code);
					intent.setClass(GetCarSubmitActivity.this,GetCarInfoActivity02.class);
					// Request code 201 ties the next screen's reply to onActivityResult, which
					// finishes this screen with RESULT_OK when that screen answers RESULT_OK.
					startActivityForResult(intent, 201);
					
					
					
				}
				else
				{
				toast("提交失败，请重新操作！");
				}
				
			}

			@Override
			
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dlg.dismiss();
				// Connectivity only chooses the toast text between a network problem and no data;
				// nothing is retried.
				if(!CheckNetworkConnectState.isNetworkConnected(GetCarSubmitActivity.this)){
					toast("网络异常，请检查网络配置！");
				}
				else
				{
					toast("未请求到数据！");
				}
				
			}
		});
	}
	/**
	 * Copies code, billid and json from the launching intent for submit and the next screen, makes
	 * sure the image directory exists and deletes every raw and compressed slot file of all three
	 * groups.
	 */
	private void initData() {
		Intent mIntent = getIntent();
		code = mIntent.getStringExtra("code");
		billid = mIntent.getStringExtra("billid");
		// json is not read on this screen; it is only passed on after a successful submit.
		json = mIntent.getStringExtra("json");
		//存放外观照片
		File file = new File(PATH_IMAGE);
		// If the directory still does not exist afterward, the write in setPicToView throws
		// FileNotFoundException and cropPhoto shows its failure toast.
		if (!file.exists()) {// 如果不存在，只创建一次
			try {
				file.mkdirs();
			} catch (Exception e) {
			}
		}
		// The slot arrays are already filled here because field initializers run when the object
		// is built, before onCreate. Starting with no files matches the counters starting at 0 and
		// every flag starting false.
		for (int i = 0; i < newImgPath.length; i++) {
			File newF = new File(newImgPath[i]);
			File f = new File(imgPath[i]);
			// Both the compressed and the raw file of each slot are removed, whichever exist.
			if (newF.exists()) {
				newF.delete();
			}
			if (f.exists()) {
				f.delete();
			}
		}
		//存放车辆内饰照片
		for (int i = 0; i < newImgPath_02.length; i++) {
			File newF = new File(newImgPath_02[i]);
			File f = new File(imgPath_02[i]);
			if (newF.exists()) {
				newF.delete();
			}
			if (f.exists()) {
				f.delete();
			}
		}
		//存放油量
		for (int i = 0; i < newImgPath_03.length; i++) {
			File newF = new File(newImgPath_03[i]);
			File f = new File(imgPath_03[i]);
			if (newF.exists()) {
				newF.delete();
			}
			if (f.exists()) {
				f.delete();
			}
		}
		
		
	}

	/**
	 * Fixed once per activity instance: every camera capture in every group writes this same file
	 * and onActivityResult reads it straight away, so each capture replaces the previous one.
	 */
	private String tempPath = PATH_IMAGE + "/"
			+ System.currentTimeMillis() + ".jpg";

	/**
	 * Number of filled exterior slots and the 0-based index cropPhoto fills next; cropPhoto raises
	 * it and every del case lowers it. Adding at this index and shifting on delete keeps filled
	 * slots contiguous at 0 to imgCount-1.
	 */
	private int imgCount = 0;
	private int IMG_TOTAL = 5;
	/**
	 * One flag per exterior tile: set means the slot holds a photo, so onClick opens the viewer
	 * instead of the add chooser.
	 */
	private boolean img1_flag = false;
	private boolean img2_flag = false;
	private boolean img3_flag = false;
	private boolean img4_flag = false;
	private boolean img5_flag = false;
	/**
	 * Raw slot files, one per exterior tile in tile order; submit checks these for presence and
	 * UploadManager receives them.
	 */
	private String[] imgPath = { PATH_IMAGE + "/" + "tempimg1.jpg",
			PATH_IMAGE + "/" + "tempimg2.jpg",
			PATH_IMAGE + "/" + "tempimg3.jpg",
			PATH_IMAGE + "/" + "tempimg4.jpg",
			PATH_IMAGE + "/" + "tempimg5.jpg", };
	/**
	 * Compressed counterparts of imgPath, read by the thumbnails, the viewers and del's existence
	 * checks. This initializer must stay after imgPath's, since fields initialize in declaration
	 * order and imgPath would otherwise still be null here.
	 */
	private String[] newImgPath = { getNewPath(imgPath[0]),
			getNewPath(imgPath[1]), getNewPath(imgPath[2]),
			getNewPath(imgPath[3]), getNewPath(imgPath[4]) };
	
	//定义存放车辆内饰照片参数
	private int imgCount_02 = 0;
	private int IMG_TOTAL_02 = 5;
	private boolean img_02_1_flag = false;
	private boolean img_02_2_flag = false;
	private boolean img_02_3_flag = false;
	private boolean img_02_4_flag = false;
	private boolean img_02_5_flag = false;
	/**
	 * Interior slot files, told apart by the B_ prefix in the shared directory; same roles as
	 * imgPath, with newImgPath_02 as their compressed counterparts.
	 */
	private String[] imgPath_02 = { PATH_IMAGE_02 + "/" + "B_tempimg1.jpg",
			PATH_IMAGE_02 + "/" + "B_tempimg2.jpg",
			PATH_IMAGE_02 + "/" + "B_tempimg3.jpg",
			PATH_IMAGE_02 + "/" + "B_tempimg4.jpg",
			PATH_IMAGE_02 + "/" + "B_tempimg5.jpg", };
	private String[] newImgPath_02 = { getNewPath(imgPath_02[0]),
			getNewPath(imgPath_02[1]), getNewPath(imgPath_02[2]),
			getNewPath(imgPath_02[3]), getNewPath(imgPath_02[4]) };
	
	//定义存放车油量参数
	private int imgCount_03 = 0;
	private int IMG_TOTAL_03 = 5;
	private boolean img_03_1_flag = false;
	private boolean img_03_2_flag = false;
	private boolean img_03_3_flag = false;
	private boolean img_03_4_flag = false;
	private boolean img_03_5_flag = false;
	/**
	 * Fuel and mileage slot files with the C_ prefix, paired with newImgPath_03.
	 */
	private String[] imgPath_03 = { PATH_IMAGE_03 + "/" + "C_tempimg1.jpg",
			PATH_IMAGE_03 + "/" + "C_tempimg2.jpg",
			PATH_IMAGE_03 + "/" + "C_tempimg3.jpg",
			PATH_IMAGE_03 + "/" + "C_tempimg4.jpg",
			PATH_IMAGE_03 + "/" + "C_tempimg5.jpg", };
	private String[] newImgPath_03 = { getNewPath(imgPath_03[0]),
			getNewPath(imgPath_03[1]), getNewPath(imgPath_03[2]),
			getNewPath(imgPath_03[3]), getNewPath(imgPath_03[4]) };
	
	/**
	 * 生成压缩图片路径
	 */
	private String getNewPath(String path) {
		// Inserts _c before the extension: if splitPath returns the path without its extension and
		// the extension, ".../tempimg1.jpg" becomes ".../tempimg1_c.jpg". It runs during field
		// initialization, so splitPath is called while the activity object is constructed.
		String[] twoParts = ImageUtil.splitPath(path);
		return twoParts[0] + "_c" + "." + twoParts[1];
	}

	/* 相片选择 */
	private void addImg(final int position) {
		// Item 0 launches the camera and item 1 the gallery picker, each with its own request
		// code. The chosen photo then goes to slot imgCount in cropPhoto, whichever tile was
		// tapped.
		new AlertDialog.Builder(GetCarSubmitActivity.this)
				.setItems(R.array.dialog_talk_post,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									// EXTRA_OUTPUT makes the camera write the full image to
									// tempPath, so the capture is read back from that file rather
									// than from the result intent.
									Uri dstUri = Uri.fromFile(new File(tempPath));
									Intent intentCamera = new Intent();
									intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
											dstUri);
									intentCamera
											.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intentCamera, 101);
									
									break;
								case 1:
									Intent intentPhoto = new Intent();
									// Picking from the external images collection returns a
									// content Uri in the result intent's data.
									intentPhoto.setAction(Intent.ACTION_PICK);
									intentPhoto
											.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
									startActivityForResult(intentPhoto, 100);
									break;
								default:
									break;
								}
							}
						}).create().show();
	}
	/**选择存放车辆内饰照片*/
	private void addImg02(final int position) {
		// Same chooser for the interior group; request codes 104 (camera) and 103 (gallery) route
		// the result to cropPhoto02.
		new AlertDialog.Builder(GetCarSubmitActivity.this)
				.setItems(R.array.dialog_talk_post,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									Uri dstUri = Uri.fromFile(new File(tempPath));
									Intent intentCamera = new Intent();
									intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
											dstUri);
									intentCamera
											.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intentCamera, 104);
									
									break;
								case 1:
									Intent intentPhoto = new Intent();
									intentPhoto.setAction(Intent.ACTION_PICK);
									intentPhoto
											.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
									startActivityForResult(intentPhoto, 103);
									break;
								default:
									break;
								}
							}
						}).create().show();
	}
	/**选择存放车油照片*/
	private void addImg03(final int position) {
		// Same chooser for the fuel and mileage group; 106 (camera) and 105 (gallery) route the
		// result to cropPhoto03.
		new AlertDialog.Builder(GetCarSubmitActivity.this)
				.setItems(R.array.dialog_talk_post,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									Uri dstUri = Uri.fromFile(new File(tempPath));
									Intent intentCamera = new Intent();
									intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
											dstUri);
									intentCamera
											.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intentCamera, 106);
									
									break;
								case 1:
									Intent intentPhoto = new Intent();
									intentPhoto.setAction(Intent.ACTION_PICK);
									intentPhoto
											.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
									startActivityForResult(intentPhoto, 105);
									break;
								default:
									break;
								}
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped and only RESULT_OK is handled; any other result code does
		// nothing. Within OK, 100, 103 and 105 are gallery picks read from the returned Uri, 101,
		// 104 and 106 are camera captures read from tempPath, and 201 is the next screen's reply.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else if (resultCode == RESULT_OK) {
			Uri uri;
			switch (requestCode) {
			case 100: // 外观照片选择
				uri = data.getData();
				cropPhoto(uri);
				break;
			case 101: // 外观照片拍照
				File temp = new File(tempPath);
				cropPhoto(Uri.fromFile(temp));
				break;
			case 103:// 车辆内饰照片选择
				uri = data.getData();
				cropPhoto02(uri);
				break;
			case 104:// 车辆内饰照片拍照
				File temp02 = new File(tempPath);
				cropPhoto02(Uri.fromFile(temp02));
				break;
			case 105:// 车油照片选择
				uri = data.getData();
				cropPhoto03(uri);
				break;
			case 106:// 车油照片拍照
				File temp03 = new File(tempPath);
				cropPhoto03(Uri.fromFile(temp03));
				break;
			// The next screen answered with RESULT_OK, so this screen passes RESULT_OK to its own
			// caller and closes.
			case 201:
				System.out.println("--------------2");
			setResult(RESULT_OK);
			finish();
			break;

			default:
				break;
			}
		}
	}
	
	/**保存并显示外观照片*/
	public void cropPhoto(Uri uri) {
		try {
			// Decodes the whole chosen image into memory; a missing or unreadable source throws
			// and lands in the catch blocks below with a toast.
			Bitmap head = MediaStore.Images.Media.getBitmap(getContentResolver(),
					uri);
			// The slot comes from the counter, not the tapped tile. Each case writes the bitmap to
			// the raw slot file, calls compressAndAddWatermark on it, reveals more of the grid,
			// sets the slot's flag and shows the compressed path in the tile. For example, with
			// imgCount 1 the photo goes to tempimg2.jpg, mLL01 and delete label B appear and
			// img2_flag is set.
			switch (imgCount) {
			case 0:
				if (!"".equals(imgPath[0])) {
					setPicToView(head, imgPath[0]);
					ImageUtil.compressAndAddWatermark(imgPath[0]);
				}
				// Revealing mRL01_B makes the next tile reachable; later cases reveal mLL01,
				// mRL01_D and mRL01_E in turn, while mRL01_C is never toggled here.
				mRL01_B.setVisibility(View.VISIBLE);
				mTxtDel01_A.setVisibility(View.VISIBLE);
				img1_flag = true;
				// The thumbnail is given the compressed path newImgPath[0], not the raw path just
				// written.
				ImageUtil.setPic(mImg01_A, newImgPath[0]);
				break;
			case 1:
				if (!"".equals(imgPath[1])) {
					setPicToView(head, imgPath[1]);
					ImageUtil.compressAndAddWatermark(imgPath[1]);
				}
				mLL01.setVisibility(View.VISIBLE);
				mRL01_B.setVisibility(View.VISIBLE);
				mTxtDel01_B.setVisibility(View.VISIBLE);
				img2_flag = true;
				ImageUtil.setPic(mImg01_B, newImgPath[1]);
				break;
			case 2:
				if (!"".equals(imgPath[2])) {
					setPicToView(head, imgPath[2]);
					ImageUtil.compressAndAddWatermark(imgPath[2]);
				}
				mLL01.setVisibility(View.VISIBLE);
				mRL01_D.setVisibility(View.VISIBLE);
				mTxtDel01_C.setVisibility(View.VISIBLE);
				img3_flag = true;
				ImageUtil.setPic(mImg01_C, newImgPath[2]);
				break;
			case 3:
				if (!"".equals(imgPath[3])) {
					setPicToView(head, imgPath[3]);
					ImageUtil.compressAndAddWatermark(imgPath[3]);
				}
				mRL01_E.setVisibility(View.VISIBLE);
				mTxtDel01_D.setVisibility(View.VISIBLE);
				img4_flag = true;
				ImageUtil.setPic(mImg01_D, newImgPath[3]);
				break;
			case 4:
				if (!"".equals(imgPath[4])) {
					setPicToView(head, imgPath[4]);
					ImageUtil.compressAndAddWatermark(imgPath[4]);
				}
				mTxtDel01_E.setVisibility(View.VISIBLE);
				img5_flag = true;
				ImageUtil.setPic(mImg01_E, newImgPath[4]);
				break;
			default:
				break;
			}
			// The counter is not incremented if reading or saving the bitmap throws, so a failed
			// pick leaves the slot free.
			imgCount++;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		} catch (IOException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		}
	}
	/**保存并显示车辆内饰照片*/
	public void cropPhoto02(Uri uri) {
		try {
			// Same slot logic as cropPhoto for the interior group, driven by imgCount_02; unlike
			// cropPhoto, it also puts the Bitmap returned by setPic into the tile.
			Bitmap head = MediaStore.Images.Media.getBitmap(getContentResolver(),
					uri);
			switch (imgCount_02) {
			case 0:
				if (!"".equals(imgPath_02[0])) {
					setPicToView(head, imgPath_02[0]);
					ImageUtil.compressAndAddWatermark(imgPath_02[0]);
				}
				mRL02_B.setVisibility(View.VISIBLE);
				mTxtDel02_A.setVisibility(View.VISIBLE);
				img_02_1_flag = true;
				mImg02_A.setImageBitmap(ImageUtil.setPic(mImg02_A, newImgPath_02[0]));
				break;
			case 1:
				if (!"".equals(imgPath_02[1])) {
					setPicToView(head, imgPath_02[1]);
					ImageUtil.compressAndAddWatermark(imgPath_02[1]);
				}
				mLL02.setVisibility(View.VISIBLE);
				mRL02_B.setVisibility(View.VISIBLE);
				mTxtDel02_B.setVisibility(View.VISIBLE);
				img_02_2_flag = true;
				mImg02_B.setImageBitmap(ImageUtil.setPic(mImg02_B, newImgPath_02[1]));
				break;
			case 2:
				if (!"".equals(imgPath_02[2])) {
					setPicToView(head, imgPath_02[2]);
					ImageUtil.compressAndAddWatermark(imgPath_02[2]);
				}
				mLL02.setVisibility(View.VISIBLE);
				mRL02_D.setVisibility(View.VISIBLE);
				mTxtDel02_C.setVisibility(View.VISIBLE);
				img_02_3_flag = true;
				mImg02_C.setImageBitmap(ImageUtil.setPic(mImg02_C, newImgPath_02[2]));
				break;
			case 3:
				if (!"".equals(imgPath_02[3])) {
					setPicToView(head, imgPath_02[3]);
					ImageUtil.compressAndAddWatermark(imgPath_02[3]);
				}
				mRL02_E.setVisibility(View.VISIBLE);
				mTxtDel02_D.setVisibility(View.VISIBLE);
				img_02_4_flag = true;
				mImg02_D.setImageBitmap(ImageUtil.setPic(mImg02_D, newImgPath_02[3]));
				break;
			case 4:
				if (!"".equals(imgPath_02[4])) {
					setPicToView(head, imgPath_02[4]);
					ImageUtil.compressAndAddWatermark(imgPath_02[4]);
				}
				mTxtDel02_E.setVisibility(View.VISIBLE);
				img_02_5_flag = true;
				mImg02_E.setImageBitmap(ImageUtil.setPic(mImg02_E, newImgPath_02[4]));
				break;
			default:
				break;
			}
			imgCount_02++;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		} catch (IOException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		}
	}
	/**保存并显示车油照片*/
	public void cropPhoto03(Uri uri) {
		try {
			Bitmap head = MediaStore.Images.Media.getBitmap(getContentResolver(),
					uri);
			// Same slot logic for the fuel and mileage group, driven by imgCount_03, also setting
			// setPic's returned Bitmap on the tile.
			switch (imgCount_03) {
			case 0:
				if (!"".equals(imgPath_03[0])) {
					setPicToView(head, imgPath_03[0]);
					ImageUtil.compressAndAddWatermark(imgPath_03[0]);
				}
				mRL03_B.setVisibility(View.VISIBLE);
				mTxtDel03_A.setVisibility(View.VISIBLE);
				img_03_1_flag = true;
				mImg03_A.setImageBitmap(ImageUtil.setPic(mImg03_A, newImgPath_03[0]));
				break;
			case 1:
				if (!"".equals(imgPath_03[1])) {
					setPicToView(head, imgPath_03[1]);
					ImageUtil.compressAndAddWatermark(imgPath_03[1]);
				}
				mLL03.setVisibility(View.VISIBLE);
				mRL03_B.setVisibility(View.VISIBLE);
				mTxtDel03_B.setVisibility(View.VISIBLE);
				img_03_2_flag = true;
				mImg03_B.setImageBitmap(ImageUtil.setPic(mImg03_B, newImgPath_03[1]));
				break;
			case 2:
				if (!"".equals(imgPath_03[2])) {
					setPicToView(head, imgPath_03[2]);
					ImageUtil.compressAndAddWatermark(imgPath_03[2]);
				}
				mLL03.setVisibility(View.VISIBLE);
				mRL03_D.setVisibility(View.VISIBLE);
				mTxtDel03_C.setVisibility(View.VISIBLE);
				img_03_3_flag = true;
				mImg03_C.setImageBitmap(ImageUtil.setPic(mImg03_C, newImgPath_03[2]));
				break;
			case 3:
				if (!"".equals(imgPath_03[3])) {
					setPicToView(head, imgPath_03[3]);
					ImageUtil.compressAndAddWatermark(imgPath_03[3]);
				}
				mRL03_E.setVisibility(View.VISIBLE);
				mTxtDel03_D.setVisibility(View.VISIBLE);
				img_03_4_flag = true;
				mImg03_D.setImageBitmap(ImageUtil.setPic(mImg03_D, newImgPath_03[3]));
				break;
			case 4:
				if (!"".equals(imgPath_03[4])) {
					setPicToView(head, imgPath_03[4]);
					ImageUtil.compressAndAddWatermark(imgPath_03[4]);
				}
				mTxtDel03_E.setVisibility(View.VISIBLE);
				img_03_5_flag = true;
				mImg03_E.setImageBitmap(ImageUtil.setPic(mImg03_E, newImgPath_03[4]));
				break;
			default:
				break;
			}
			imgCount_03++;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		} catch (IOException e) {
			e.printStackTrace();
			toast("照片获取失败，请重新操作！");
		}
	}
	
	/**保存Bitmap到指定的路径*/
	private void setPicToView(Bitmap mBitmap, String path) throws FileNotFoundException {
		// When external storage is not mounted nothing is written and the method returns normally,
		// so the caller still marks the slot filled.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用

			return;
		}
		FileOutputStream b = null;
		// 保存图片
		try {
			b = new FileOutputStream(path);
			// Re-encodes the decoded bitmap as JPEG at quality 70, whatever format the source
			// image had.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Logged and rethrown so cropPhoto's catch shows the failure toast and the counter is
			// not raised.
			throw e;
		} finally {
			// Flushes and closes the stream whether or not the write worked; an error while
			// closing is only logged.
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
	
	/**删除照片*/
	private void delImg(final int position) {
		// Builds a confirm dialog from the shared delete layout; del runs only on OK, and both
		// buttons dismiss the dialog.
		final View view = View.inflate(GetCarSubmitActivity.this,
				R.layout.del_personal_lable_dialog, null);
		final TextView content = (TextView) view
				.findViewById(R.id.dialog_content);
		content.setText("确定删除？");
		final Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
		final Button Cancel = (Button) view
				.findViewById(R.id.del_per_dia_cancel);
		final Dialog dialog = new Dialog(GetCarSubmitActivity.this,
				R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				del(position);
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**删除车辆内饰照片*/
	private void delImg02(final int position) {
		final View view = View.inflate(GetCarSubmitActivity.this,
				R.layout.del_personal_lable_dialog, null);
		final TextView content = (TextView) view
				.findViewById(R.id.dialog_content);
		content.setText("确定删除？");
		final Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
		final Button Cancel = (Button) view
				.findViewById(R.id.del_per_dia_cancel);
		final Dialog dialog = new Dialog(GetCarSubmitActivity.this,
				R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				del02(position);
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**删除车油照片*/
	private void delImg03(final int position) {
		final View view = View.inflate(GetCarSubmitActivity.this,
				R.layout.del_personal_lable_dialog, null);
		final TextView content = (TextView) view
				.findViewById(R.id.dialog_content);
		content.setText("确定删除？");
		final Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
		final Button Cancel = (Button) view
				.findViewById(R.id.del_per_dia_cancel);
		final Dialog dialog = new Dialog(GetCarSubmitActivity.this,
				R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				del03(position);
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Removes exterior slot position (1-based, as in all del comments) by shifting every later
	 * photo down one slot on disk and in the tiles, then lowers imgCount. Which later slots hold
	 * photos is judged only from the compressed files, relying on slots being filled contiguously
	 * from the first. Most shifts copy file contents down and delete the last file; deleting the
	 * first of two, or slot 4 when slot 5 is filled, instead deletes the slot and renames the next
	 * file onto it.
	 */
	private void del(int position) {
		switch (position) {
		case 1:
			File img1_1 = new File(newImgPath[0]);
			File img1_2 = new File(newImgPath[1]);
			File img1_3 = new File(newImgPath[2]);
			File img1_4 = new File(newImgPath[3]);
			File img1_5 = new File(newImgPath[4]);
			File tempimg1_1 = new File(imgPath[0]);
			File tempimg1_2 = new File(imgPath[1]);
			File tempimg1_3 = new File(imgPath[2]);
			File tempimg1_4 = new File(imgPath[3]);
			File tempimg1_5 = new File(imgPath[4]);
			// Thumbnails for the shifted tiles are decoded before any file moves; decodeFile
			// returns null for a missing file, and each bitmap is used only in branches where its
			// file exists.
			Bitmap img1 = BitmapFactory.decodeFile(newImgPath[1], null);
			Bitmap img2 = BitmapFactory.decodeFile(newImgPath[2], null);
			Bitmap img3 = BitmapFactory.decodeFile(newImgPath[3], null);
			Bitmap img4 = BitmapFactory.decodeFile(newImgPath[4], null);
			// Nested checks find the highest filled slot: all five, four, three, two, or only the
			// first.
			if (img1_2.exists()) {
				if (img1_3.exists()) {

					if (img1_4.exists()) {
						if (img1_5.exists()) {
							mImg01_A.setImageBitmap(img1);
							mImg01_B.setImageBitmap(img2);
							mImg01_C.setImageBitmap(img3);
							mImg01_D.setImageBitmap(img4);
							mImg01_E.setImageResource(R.drawable.talk_post_add_photo);
							// mRL01_E stays visible because tile E becomes the add tile for the
							// next photo once four remain.
							mRL01_E.setVisibility(View.VISIBLE);
							mTxtDel01_E.setVisibility(View.GONE);
							img5_flag = false;
							// Copies run from the lowest slot up, so each file is read before the
							// step that overwrites it; copying slot 3 onto slot 2 first would
							// destroy slot 2's photo before it reached slot 1. Raw and compressed
							// files move together so submit and the viewers stay in step.
							copyFile(newImgPath[1], newImgPath[0]);
							copyFile(imgPath[1], imgPath[0]);
							copyFile(newImgPath[2], newImgPath[1]);
							copyFile(imgPath[2], imgPath[1]);
							copyFile(newImgPath[3], newImgPath[2]);
							copyFile(imgPath[3], imgPath[2]);
							copyFile(newImgPath[4], newImgPath[3]);
							copyFile(imgPath[4], imgPath[3]);
							// After the shift the last slot's files duplicate the one below them,
							// so they are removed.
							img1_5.delete();
							tempimg1_5.delete();
						} else if (!img1_5.exists()) {
							mImg01_A.setImageBitmap(img1);
							mImg01_B.setImageBitmap(img2);
							mImg01_C.setImageBitmap(img3);
							mImg01_D.setImageResource(R.drawable.talk_post_add_photo);
							mRL01_E.setVisibility(View.GONE);
							mTxtDel01_D.setVisibility(View.GONE);
							// Flags 1 to 3 stay set and flag 4 is cleared, matching three
							// remaining photos.
							img1_flag = true;
							img2_flag = true;
							img3_flag = true;
							img4_flag = false;							
							
							copyFile(newImgPath[1], newImgPath[0]);
							copyFile(imgPath[1], imgPath[0]);
							copyFile(newImgPath[2], newImgPath[1]);
							copyFile(imgPath[2], imgPath[1]);
							copyFile(newImgPath[3], newImgPath[2]);
							copyFile(imgPath[3], imgPath[2]);

							img1_4.delete();
							tempimg1_4.delete();
						}
					} else if (!img1_4.exists()) {
						// Three photos: slots 2 and 3 move to 1 and 2, tile C becomes the add tile
						// and mRL01_D is hidden.
						mImg01_A.setImageBitmap(img1);
						mImg01_B.setImageBitmap(img2);
						mImg01_C
								.setImageResource(R.drawable.talk_post_add_photo);
						mRL01_D.setVisibility(View.GONE);
						mLL01.setVisibility(View.VISIBLE);
						mTxtDel01_C.setVisibility(View.GONE);
						img1_flag = true;
						img2_flag = true;
						img3_flag = false;

						copyFile(newImgPath[1], newImgPath[0]);
						copyFile(imgPath[1], imgPath[0]);
						copyFile(newImgPath[2], newImgPath[1]);
						copyFile(imgPath[2], imgPath[1]);
						img1_3.delete();
						tempimg1_3.delete();
					}
				} else if (!img1_3.exists()) {
					// Two photos: slot 1's files are deleted and slot 2's are renamed onto slot 1;
					// tile B turns back into an add tile and mLL01 is hidden.
					mImg01_A.setImageBitmap(img1);
					mLL01.setVisibility(View.GONE);
					mTxtDel01_B.setVisibility(View.GONE);
					mImg01_B.setImageResource(R.drawable.talk_post_add_photo);
					img1_flag = true;
					img2_flag = false;
					
					img1_1.delete();
					img1_2.renameTo(new File(newImgPath[0]));
					tempimg1_1.delete();
					tempimg1_2.renameTo(new File(imgPath[0]));
				}

			} else if (!img1_2.exists()) {
				// Only photo: its files are deleted and the group returns to its starting look,
				// add tile A with mRL01_B hidden.
				mImg01_A.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel01_A.setVisibility(View.GONE);
				mRL01_B.setVisibility(View.GONE);
				img1_flag = false;
				
				img1_1.delete();
				tempimg1_1.delete();
			}

			// One decrement per deletion keeps imgCount equal to the number of filled slots, so
			// the next add lands right after the last remaining photo.
			imgCount--;
			break;
		// Deleting slot 2 follows the same pattern one slot later.
		case 2:
			File img2_2 = new File(newImgPath[1]);
			File img2_3 = new File(newImgPath[2]);
			File img2_4 = new File(newImgPath[3]);
			File img2_5 = new File(newImgPath[4]);
			File tempimg2_2 = new File(imgPath[1]);
			File tempimg2_3 = new File(imgPath[2]);
			File tempimg2_4 = new File(imgPath[3]);
			File tempimg2_5 = new File(imgPath[4]);
			Bitmap imgB_2 = BitmapFactory.decodeFile(newImgPath[2], null);
			Bitmap imgB_3 = BitmapFactory.decodeFile(newImgPath[3], null);
			Bitmap imgB_4 = BitmapFactory.decodeFile(newImgPath[4], null);
			if (img2_3.exists()) {
				if (img2_4.exists()) {
					if (img2_5.exists()) {
						// Five photos: slots 3 to 5 move to 2 to 4 and tile E becomes the add
						// tile.
						mImg01_B.setImageBitmap(imgB_2);
						mImg01_C.setImageBitmap(imgB_3);
						mImg01_D.setImageBitmap(imgB_4);
						mImg01_E.setImageResource(R.drawable.talk_post_add_photo);
						mTxtDel01_E.setVisibility(View.GONE);
						img5_flag = false;
						
						copyFile(newImgPath[2], newImgPath[1]);
						copyFile(imgPath[2], imgPath[1]);
						copyFile(newImgPath[3], newImgPath[2]);
						copyFile(imgPath[3], imgPath[2]);
						copyFile(newImgPath[4], newImgPath[3]);
						copyFile(imgPath[4], imgPath[3]);

						img2_5.delete();
						tempimg2_5.delete();
					} else if (!img2_5.exists()) {
						mImg01_B.setImageBitmap(imgB_2);
						mImg01_C.setImageBitmap(imgB_3);
						// Four photos: slots 3 and 4 move to 2 and 3, tile D becomes the add tile
						// and mRL01_E is hidden.
						mRL01_E.setVisibility(View.GONE);
						mImg01_D.setImageResource(R.drawable.talk_post_add_photo);
						mTxtDel01_D.setVisibility(View.GONE);
						img4_flag = false;
						
						copyFile(newImgPath[2], newImgPath[1]);
						copyFile(imgPath[2], imgPath[1]);
						copyFile(newImgPath[3], newImgPath[2]);
						copyFile(imgPath[3], imgPath[2]);

						img2_4.delete();
						tempimg2_4.delete();
					}
				} else if (!img2_4.exists()) {
					// Three photos: slot 3 moves to 2, tile C becomes the add tile and mRL01_D is
					// hidden.
					mRL01_D.setVisibility(View.GONE);
					mImg01_B.setImageBitmap(imgB_2);
					mImg01_C.setImageResource(R.drawable.talk_post_add_photo);
					mTxtDel01_C.setVisibility(View.GONE);
					img3_flag = false;
				
					copyFile(newImgPath[2], newImgPath[1]);
					copyFile(imgPath[2], imgPath[1]);
					img2_3.delete();
					tempimg2_3.delete();
				}
			} else if (!img2_3.exists()) {
				// Two photos: slot 2 is the last, so its files are deleted, tile B reverts and
				// mLL01 is hidden.
				mLL01.setVisibility(View.GONE);
				mTxtDel01_B.setVisibility(View.GONE);
				mImg01_B.setImageResource(R.drawable.talk_post_add_photo);
				img2_flag = false;
				
				img2_2.delete();
				tempimg2_2.delete();
			}

			imgCount--;
			break;
		case 3:
			File img3_3 = new File(newImgPath[2]);
			File img3_4 = new File(newImgPath[3]);
			File img3_5 = new File(newImgPath[4]);
			File tempimg3_3 = new File(imgPath[2]);
			File tempimg3_4 = new File(imgPath[3]);
			File tempimg3_5 = new File(imgPath[4]);
			Bitmap imgC_3 = BitmapFactory.decodeFile(newImgPath[3], null);
			Bitmap imgC_4 = BitmapFactory.decodeFile(newImgPath[4], null);
			if (img3_4.exists()) {
				// Deleting slot 3 with five photos moves slots 4 and 5 to 3 and 4; tile E reverts
				// to the add image.
				if (img3_5.exists()) {
					mImg01_C.setImageBitmap(imgC_3);
					mImg01_D.setImageBitmap(imgC_4);
					mImg01_E.setImageResource(R.drawable.talk_post_add_photo);
					mTxtDel01_E.setVisibility(View.GONE);
					img5_flag = false;
					
					copyFile(newImgPath[3], newImgPath[2]);
					copyFile(imgPath[3], imgPath[2]);
					copyFile(newImgPath[4], newImgPath[3]);
					copyFile(imgPath[4], imgPath[3]);
					img3_5.delete();
					tempimg3_5.delete();

				} else if (!img3_5.exists()) {
					// Four photos: slot 4 moves to 3 and tile D becomes the add tile, with mRL01_E
					// hidden.
					mRL01_E.setVisibility(View.GONE);
					mImg01_D.setImageResource(R.drawable.talk_post_add_photo);
					mImg01_C.setImageBitmap(imgC_3);
					mTxtDel01_D.setVisibility(View.GONE);
					img4_flag = false;
					
					copyFile(newImgPath[3], newImgPath[2]);
					copyFile(imgPath[3], imgPath[2]);
					img3_4.delete();
					tempimg3_4.delete();
				}
			} else if (!img3_4.exists()) {
				// Three photos: slot 3 is the last, so its files are deleted and mRL01_D is
				// hidden.
				mRL01_D.setVisibility(View.GONE);
				mImg01_C.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel01_C.setVisibility(View.GONE);
				img3_flag = false;
				
				img3_3.delete();
				tempimg3_3.delete();
			}

			imgCount--;
			break;
		case 4:
			File img4_4 = new File(newImgPath[3]);
			File img4_5 = new File(newImgPath[4]);
			File tempimg4_4 = new File(imgPath[3]);
			File tempimg4_5 = new File(imgPath[4]);		
			// Deleting slot 4 with slot 5 filled renames slot 5's files onto slot 4 and shows that
			// thumbnail in tile D; without slot 5, slot 4's files are deleted and tiles D and E
			// revert.
			if (img4_5.exists()) {
				Bitmap img = BitmapFactory.decodeFile(newImgPath[4], null);
				mImg01_D.setImageBitmap(img);
				mTxtDel01_E.setVisibility(View.GONE);
				mImg01_E.setImageResource(R.drawable.talk_post_add_photo);
				img4_flag = true;
				img5_flag = false;

				img4_4.delete();
				img4_5.renameTo(new File(newImgPath[3]));
				tempimg4_4.delete();
				// The raw file follows the same rename so submit's name list still matches the
				// thumbnails.
				tempimg4_5.renameTo(new File(imgPath[3]));
			
			} else {

				mImg01_D.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel01_D.setVisibility(View.GONE);
				mTxtDel01_E.setVisibility(View.GONE);
				mRL01_E.setVisibility(View.GONE);
				img4_flag = false;
				img5_flag = false;
				
				img4_4.delete();
				tempimg4_4.delete();
			}

			imgCount--;
			break;
		// The last slot has nothing after it, so its files are deleted and tile E reverts to the
		// add image.
		case 5:
			File img5_5 = new File(newImgPath[4]);
			File tempimg5_5 = new File(imgPath[4]);
			mImg01_E.setImageResource(R.drawable.talk_post_add_photo);
			img5_flag = false;
			mTxtDel01_E.setVisibility(View.GONE);
		
			img5_5.delete();
			tempimg5_5.delete();
			
			imgCount--;
			break;
		default:
			break;
		}
	}
	/**删除车辆内饰照片*/
	private void del02(int position) {
		// Interior-group version of del, with the same branches over the _02 paths, tiles, flags
		// and imgCount_02.
		switch (position) {
		case 1:
			File img1_1 = new File(newImgPath_02[0]);
			File img1_2 = new File(newImgPath_02[1]);
			File img1_3 = new File(newImgPath_02[2]);
			File img1_4 = new File(newImgPath_02[3]);
			File img1_5 = new File(newImgPath_02[4]);
			File tempimg1_1 = new File(imgPath_02[0]);
			File tempimg1_2 = new File(imgPath_02[1]);
			File tempimg1_3 = new File(imgPath_02[2]);
			File tempimg1_4 = new File(imgPath_02[3]);
			File tempimg1_5 = new File(imgPath_02[4]);
			Bitmap img1 = BitmapFactory.decodeFile(newImgPath_02[1], null);
			Bitmap img2 = BitmapFactory.decodeFile(newImgPath_02[2], null);
			Bitmap img3 = BitmapFactory.decodeFile(newImgPath_02[3], null);
			Bitmap img4 = BitmapFactory.decodeFile(newImgPath_02[4], null);
			if (img1_2.exists()) {
				if (img1_3.exists()) {

					if (img1_4.exists()) {
						if (img1_5.exists()) {
							mImg02_A.setImageBitmap(img1);
							mImg02_B.setImageBitmap(img2);
							mImg02_C.setImageBitmap(img3);
							mImg02_D.setImageBitmap(img4);
							mImg02_E.setImageResource(R.drawable.talk_post_add_photo);
							mRL02_E.setVisibility(View.VISIBLE);
							mTxtDel02_E.setVisibility(View.GONE);
							img_02_5_flag = false;
							copyFile(newImgPath_02[1], newImgPath_02[0]);
							copyFile(imgPath_02[1], imgPath_02[0]);
							copyFile(newImgPath_02[2], newImgPath_02[1]);
							copyFile(imgPath_02[2], imgPath_02[1]);
							copyFile(newImgPath_02[3], newImgPath_02[2]);
							copyFile(imgPath_02[3], imgPath_02[2]);
							copyFile(newImgPath_02[4], newImgPath_02[3]);
							copyFile(imgPath_02[4], imgPath_02[3]);
							img1_5.delete();
							tempimg1_5.delete();
						} else if (!img1_5.exists()) {
							mImg02_A.setImageBitmap(img1);
							mImg02_B.setImageBitmap(img2);
							mImg02_C.setImageBitmap(img3);
							mImg02_D.setImageResource(R.drawable.talk_post_add_photo);
							mRL02_E.setVisibility(View.GONE);
							mTxtDel02_D.setVisibility(View.GONE);
							img_02_1_flag = true;
							img_02_2_flag = true;
							img_02_3_flag = true;
							img_02_4_flag = false;							
							
							copyFile(newImgPath_02[1], newImgPath_02[0]);
							copyFile(imgPath_02[1], imgPath_02[0]);
							copyFile(newImgPath_02[2], newImgPath_02[1]);
							copyFile(imgPath_02[2], imgPath_02[1]);
							copyFile(newImgPath_02[3], newImgPath_02[2]);
							copyFile(imgPath_02[3], imgPath_02[2]);

							img1_4.delete();
							tempimg1_4.delete();
						}
					} else if (!img1_4.exists()) {
						mImg02_A.setImageBitmap(img1);
						mImg02_B.setImageBitmap(img2);
						mImg02_C
								.setImageResource(R.drawable.talk_post_add_photo);
						mRL02_D.setVisibility(View.GONE);
						mLL02.setVisibility(View.VISIBLE);
						mTxtDel02_C.setVisibility(View.GONE);
						img_02_1_flag = true;
						img_02_2_flag = true;
						img_02_3_flag = false;

						copyFile(newImgPath_02[1], newImgPath_02[0]);
						copyFile(imgPath_02[1], imgPath_02[0]);
						copyFile(newImgPath_02[2], newImgPath_02[1]);
						copyFile(imgPath_02[2], imgPath_02[1]);
						img1_3.delete();
						tempimg1_3.delete();
					}
				} else if (!img1_3.exists()) {
					mImg02_A.setImageBitmap(img1);
					mLL02.setVisibility(View.GONE);
					mTxtDel02_B.setVisibility(View.GONE);
					mImg02_B.setImageResource(R.drawable.talk_post_add_photo);
					img_02_1_flag = true;
					img_02_2_flag = false;
					
					img1_1.delete();
					img1_2.renameTo(new File(newImgPath_02[0]));
					tempimg1_1.delete();
					tempimg1_2.renameTo(new File(imgPath_02[0]));
				}

			} else if (!img1_2.exists()) {
				mImg02_A.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel02_A.setVisibility(View.GONE);
				mRL02_B.setVisibility(View.GONE);
				img_02_1_flag = false;
				
				img1_1.delete();
				tempimg1_1.delete();
			}

			imgCount_02--;
			break;
		case 2:
			File img2_2 = new File(newImgPath_02[1]);
			File img2_3 = new File(newImgPath_02[2]);
			File img2_4 = new File(newImgPath_02[3]);
			File img2_5 = new File(newImgPath_02[4]);
			File tempimg2_2 = new File(imgPath_02[1]);
			File tempimg2_3 = new File(imgPath_02[2]);
			File tempimg2_4 = new File(imgPath_02[3]);
			File tempimg2_5 = new File(imgPath_02[4]);
			Bitmap imgB_2 = BitmapFactory.decodeFile(newImgPath_02[2], null);
			Bitmap imgB_3 = BitmapFactory.decodeFile(newImgPath_02[3], null);
			Bitmap imgB_4 = BitmapFactory.decodeFile(newImgPath_02[4], null);
			if (img2_3.exists()) {
				if (img2_4.exists()) {
					if (img2_5.exists()) {
						mImg02_B.setImageBitmap(imgB_2);
						mImg02_C.setImageBitmap(imgB_3);
						mImg02_D.setImageBitmap(imgB_4);
						mImg02_E.setImageResource(R.drawable.talk_post_add_photo);
						mTxtDel02_E.setVisibility(View.GONE);
						img_02_5_flag = false;
						
						copyFile(newImgPath_02[2], newImgPath_02[1]);
						copyFile(imgPath_02[2], imgPath_02[1]);
						copyFile(newImgPath_02[3], newImgPath_02[2]);
						copyFile(imgPath_02[3], imgPath_02[2]);
						copyFile(newImgPath_02[4], newImgPath_02[3]);
						copyFile(imgPath_02[4], imgPath_02[3]);

						img2_5.delete();
						tempimg2_5.delete();
					} else if (!img2_5.exists()) {
						mImg02_B.setImageBitmap(imgB_2);
						mImg02_C.setImageBitmap(imgB_3);
						mRL02_E.setVisibility(View.GONE);
						mImg02_D.setImageResource(R.drawable.talk_post_add_photo);
						mTxtDel02_D.setVisibility(View.GONE);
						img_02_4_flag = false;
						
						copyFile(newImgPath_02[2], newImgPath_02[1]);
						copyFile(imgPath_02[2], imgPath_02[1]);
						copyFile(newImgPath_02[3], newImgPath_02[2]);
						copyFile(imgPath_02[3], imgPath_02[2]);

						img2_4.delete();
						tempimg2_4.delete();
					}
				} else if (!img2_4.exists()) {
					mRL02_D.setVisibility(View.GONE);
					mImg02_B.setImageBitmap(imgB_2);
					mImg02_C.setImageResource(R.drawable.talk_post_add_photo);
					mTxtDel02_C.setVisibility(View.GONE);
					img_02_3_flag = false;
				
					copyFile(newImgPath_02[2], newImgPath_02[1]);
					copyFile(imgPath_02[2], imgPath_02[1]);
					img2_3.delete();
					tempimg2_3.delete();
				}
			} else if (!img2_3.exists()) {
				mLL02.setVisibility(View.GONE);
				mTxtDel02_B.setVisibility(View.GONE);
				mImg02_B.setImageResource(R.drawable.talk_post_add_photo);
				img_02_2_flag = false;
				
				img2_2.delete();
				tempimg2_2.delete();
			}

			imgCount_02--;
			break;
		case 3:
			File img3_3 = new File(newImgPath_02[2]);
			File img3_4 = new File(newImgPath_02[3]);
			File img3_5 = new File(newImgPath_02[4]);
			File tempimg3_3 = new File(imgPath_02[2]);
			File tempimg3_4 = new File(imgPath_02[3]);
			File tempimg3_5 = new File(imgPath_02[4]);
			Bitmap imgC_3 = BitmapFactory.decodeFile(newImgPath_02[3], null);
			Bitmap imgC_4 = BitmapFactory.decodeFile(newImgPath_02[4], null);
			if (img3_4.exists()) {
				if (img3_5.exists()) {
					mImg02_C.setImageBitmap(imgC_3);
					mImg02_D.setImageBitmap(imgC_4);
					mImg02_E.setImageResource(R.drawable.talk_post_add_photo);
					mTxtDel02_E.setVisibility(View.GONE);
					img_02_5_flag = false;
					
					copyFile(newImgPath_02[3], newImgPath_02[2]);
					copyFile(imgPath_02[3], imgPath_02[2]);
					copyFile(newImgPath_02[4], newImgPath_02[3]);
					copyFile(imgPath_02[4], imgPath_02[3]);
					img3_5.delete();
					tempimg3_5.delete();

				} else if (!img3_5.exists()) {
					mRL02_E.setVisibility(View.GONE);
					mImg02_D.setImageResource(R.drawable.talk_post_add_photo);
					mImg02_C.setImageBitmap(imgC_3);
					mTxtDel02_D.setVisibility(View.GONE);
					img_02_4_flag = false;
					
					copyFile(newImgPath_02[3], newImgPath_02[2]);
					copyFile(imgPath_02[3], imgPath_02[2]);
					img3_4.delete();
					tempimg3_4.delete();
				}
			} else if (!img3_4.exists()) {
				mRL02_D.setVisibility(View.GONE);
				mImg02_C.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel02_C.setVisibility(View.GONE);
				img_02_3_flag = false;
				
				img3_3.delete();
				tempimg3_3.delete();
			}

			imgCount_02--;
			break;
		case 4:
			File img4_4 = new File(newImgPath_02[3]);
			File img4_5 = new File(newImgPath_02[4]);
			File tempimg4_4 = new File(imgPath_02[3]);
			File tempimg4_5 = new File(imgPath_02[4]);		
			if (img4_5.exists()) {
				Bitmap img = BitmapFactory.decodeFile(newImgPath_02[4], null);
				mImg02_D.setImageBitmap(img);
				mTxtDel02_E.setVisibility(View.GONE);
				mImg02_E.setImageResource(R.drawable.talk_post_add_photo);
				img_02_4_flag = true;
				img_02_5_flag = false;

				img4_4.delete();
				img4_5.renameTo(new File(newImgPath_02[3]));
				tempimg4_4.delete();
				tempimg4_5.renameTo(new File(imgPath_02[3]));
			
			} else {

				mImg02_D.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel02_D.setVisibility(View.GONE);
				mTxtDel02_E.setVisibility(View.GONE);
				mRL02_E.setVisibility(View.GONE);
				img_02_4_flag = false;
				img_02_5_flag = false;
				
				img4_4.delete();
				tempimg4_4.delete();
			}

			imgCount_02--;
			break;
		case 5:
			File img5_5 = new File(newImgPath_02[4]);
			File tempimg5_5 = new File(imgPath_02[4]);
			mImg02_E.setImageResource(R.drawable.talk_post_add_photo);
			img_02_5_flag = false;
			mTxtDel02_E.setVisibility(View.GONE);
		
			img5_5.delete();
			tempimg5_5.delete();
			
			imgCount_02--;
			break;
		default:
			break;
		}
	}
	/**删除车油照片*/
	private void del03(int position) {
		// Fuel and mileage version of del, with the same branches over the _03 paths, tiles, flags
		// and imgCount_03.
		switch (position) {
		case 1:
			File img1_1 = new File(newImgPath_03[0]);
			File img1_2 = new File(newImgPath_03[1]);
			File img1_3 = new File(newImgPath_03[2]);
			File img1_4 = new File(newImgPath_03[3]);
			File img1_5 = new File(newImgPath_03[4]);
			File tempimg1_1 = new File(imgPath_03[0]);
			File tempimg1_2 = new File(imgPath_03[1]);
			File tempimg1_3 = new File(imgPath_03[2]);
			File tempimg1_4 = new File(imgPath_03[3]);
			File tempimg1_5 = new File(imgPath_03[4]);
			Bitmap img1 = BitmapFactory.decodeFile(newImgPath_03[1], null);
			Bitmap img2 = BitmapFactory.decodeFile(newImgPath_03[2], null);
			Bitmap img3 = BitmapFactory.decodeFile(newImgPath_03[3], null);
			Bitmap img4 = BitmapFactory.decodeFile(newImgPath_03[4], null);
			if (img1_2.exists()) {
				if (img1_3.exists()) {

					if (img1_4.exists()) {
						if (img1_5.exists()) {
							mImg03_A.setImageBitmap(img1);
							mImg03_B.setImageBitmap(img2);
							mImg03_C.setImageBitmap(img3);
							mImg03_D.setImageBitmap(img4);
							mImg03_E.setImageResource(R.drawable.talk_post_add_photo);
							mRL03_E.setVisibility(View.VISIBLE);
							mTxtDel03_E.setVisibility(View.GONE);
							img_03_5_flag = false;
							copyFile(newImgPath_03[1], newImgPath_03[0]);
							copyFile(imgPath_03[1], imgPath_03[0]);
							copyFile(newImgPath_03[2], newImgPath_03[1]);
							copyFile(imgPath_03[2], imgPath_03[1]);
							copyFile(newImgPath_03[3], newImgPath_03[2]);
							copyFile(imgPath_03[3], imgPath_03[2]);
							copyFile(newImgPath_03[4], newImgPath_03[3]);
							copyFile(imgPath_03[4], imgPath_03[3]);
							img1_5.delete();
							tempimg1_5.delete();
						} else if (!img1_5.exists()) {
							mImg03_A.setImageBitmap(img1);
							mImg03_B.setImageBitmap(img2);
							mImg03_C.setImageBitmap(img3);
							mImg03_D.setImageResource(R.drawable.talk_post_add_photo);
							mRL03_E.setVisibility(View.GONE);
							mTxtDel03_D.setVisibility(View.GONE);
							img_03_1_flag = true;
							img_03_2_flag = true;
							img_03_3_flag = true;
							img_03_4_flag = false;							
							
							copyFile(newImgPath_03[1], newImgPath_03[0]);
							copyFile(imgPath_03[1], imgPath_03[0]);
							copyFile(newImgPath_03[2], newImgPath_03[1]);
							copyFile(imgPath_03[2], imgPath_03[1]);
							copyFile(newImgPath_03[3], newImgPath_03[2]);
							copyFile(imgPath_03[3], imgPath_03[2]);

							img1_4.delete();
							tempimg1_4.delete();
						}
					} else if (!img1_4.exists()) {
						mImg03_A.setImageBitmap(img1);
						mImg03_B.setImageBitmap(img2);
						mImg03_C
								.setImageResource(R.drawable.talk_post_add_photo);
						mRL03_D.setVisibility(View.GONE);
						mLL03.setVisibility(View.VISIBLE);
						mTxtDel03_C.setVisibility(View.GONE);
						img_03_1_flag = true;
						img_03_2_flag = true;
						img_03_3_flag = false;

						copyFile(newImgPath_03[1], newImgPath_03[0]);
						copyFile(imgPath_03[1], imgPath_03[0]);
						copyFile(newImgPath_03[2], newImgPath_03[1]);
						copyFile(imgPath_03[2], imgPath_03[1]);
						img1_3.delete();
						tempimg1_3.delete();
					}
				} else if (!img1_3.exists()) {
					mImg03_A.setImageBitmap(img1);
					mLL03.setVisibility(View.GONE);
					mTxtDel03_B.setVisibility(View.GONE);
					mImg03_B.setImageResource(R.drawable.talk_post_add_photo);
					img_03_1_flag = true;
					img_03_2_flag = false;
					
					img1_1.delete();
					img1_2.renameTo(new File(newImgPath_03[0]));
					tempimg1_1.delete();
					tempimg1_2.renameTo(new File(imgPath_03[0]));
				}

			} else if (!img1_2.exists()) {
				mImg03_A.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel03_A.setVisibility(View.GONE);
				mRL03_B.setVisibility(View.GONE);
				img_03_1_flag = false;
				
				img1_1.delete();
				tempimg1_1.delete();
			}

			imgCount_03--;
			break;
		case 2:
			File img2_2 = new File(newImgPath_03[1]);
			File img2_3 = new File(newImgPath_03[2]);
			File img2_4 = new File(newImgPath_03[3]);
			File img2_5 = new File(newImgPath_03[4]);
			File tempimg2_2 = new File(imgPath_03[1]);
			File tempimg2_3 = new File(imgPath_03[2]);
			File tempimg2_4 = new File(imgPath_03[3]);
			File tempimg2_5 = new File(imgPath_03[4]);
			Bitmap imgB_2 = BitmapFactory.decodeFile(newImgPath_03[2], null);
			Bitmap imgB_3 = BitmapFactory.decodeFile(newImgPath_03[3], null);
			Bitmap imgB_4 = BitmapFactory.decodeFile(newImgPath_03[4], null);
			if (img2_3.exists()) {
				if (img2_4.exists()) {
					if (img2_5.exists()) {
						mImg03_B.setImageBitmap(imgB_2);
						mImg03_C.setImageBitmap(imgB_3);
						mImg03_D.setImageBitmap(imgB_4);
						mImg03_E.setImageResource(R.drawable.talk_post_add_photo);
						mTxtDel03_E.setVisibility(View.GONE);
						img_03_5_flag = false;
						
						copyFile(newImgPath_03[2], newImgPath_03[1]);
						copyFile(imgPath_03[2], imgPath_03[1]);
						copyFile(newImgPath_03[3], newImgPath_03[2]);
						copyFile(imgPath_03[3], imgPath_03[2]);
						copyFile(newImgPath_03[4], newImgPath_03[3]);
						copyFile(imgPath_03[4], imgPath_03[3]);

						img2_5.delete();
						tempimg2_5.delete();
					} else if (!img2_5.exists()) {
						mImg03_B.setImageBitmap(imgB_2);
						mImg03_C.setImageBitmap(imgB_3);
						mRL03_E.setVisibility(View.GONE);
						mImg03_D.setImageResource(R.drawable.talk_post_add_photo);
						mTxtDel03_D.setVisibility(View.GONE);
						img_03_4_flag = false;
						
						copyFile(newImgPath_03[2], newImgPath_03[1]);
						copyFile(imgPath_03[2], imgPath_03[1]);
						copyFile(newImgPath_03[3], newImgPath_03[2]);
						copyFile(imgPath_03[3], imgPath_03[2]);

						img2_4.delete();
						tempimg2_4.delete();
					}
				} else if (!img2_4.exists()) {
					mRL03_D.setVisibility(View.GONE);
					mImg03_B.setImageBitmap(imgB_2);
					mImg03_C.setImageResource(R.drawable.talk_post_add_photo);
					mTxtDel03_C.setVisibility(View.GONE);
					img_03_3_flag = false;
				
					copyFile(newImgPath_03[2], newImgPath_03[1]);
					copyFile(imgPath_03[2], imgPath_03[1]);
					img2_3.delete();
					tempimg2_3.delete();
				}
			} else if (!img2_3.exists()) {
				mLL03.setVisibility(View.GONE);
				mTxtDel03_B.setVisibility(View.GONE);
				mImg03_B.setImageResource(R.drawable.talk_post_add_photo);
				img_03_2_flag = false;
				
				img2_2.delete();
				tempimg2_2.delete();
			}

			imgCount_03--;
			break;
		case 3:
			File img3_3 = new File(newImgPath_03[2]);
			File img3_4 = new File(newImgPath_03[3]);
			File img3_5 = new File(newImgPath_03[4]);
			File tempimg3_3 = new File(imgPath_03[2]);
			File tempimg3_4 = new File(imgPath_03[3]);
			File tempimg3_5 = new File(imgPath_03[4]);
			Bitmap imgC_3 = BitmapFactory.decodeFile(newImgPath_03[3], null);
			Bitmap imgC_4 = BitmapFactory.decodeFile(newImgPath_03[4], null);
			if (img3_4.exists()) {
				if (img3_5.exists()) {
					mImg03_C.setImageBitmap(imgC_3);
					mImg03_D.setImageBitmap(imgC_4);
					mImg03_E.setImageResource(R.drawable.talk_post_add_photo);
					mTxtDel03_E.setVisibility(View.GONE);
					img_03_5_flag = false;
					
					copyFile(newImgPath_03[3], newImgPath_03[2]);
					copyFile(imgPath_03[3], imgPath_03[2]);
					copyFile(newImgPath_03[4], newImgPath_03[3]);
					copyFile(imgPath_03[4], imgPath_03[3]);
					img3_5.delete();
					tempimg3_5.delete();

				} else if (!img3_5.exists()) {
					mRL03_E.setVisibility(View.GONE);
					mImg03_D.setImageResource(R.drawable.talk_post_add_photo);
					mImg03_C.setImageBitmap(imgC_3);
					mTxtDel03_D.setVisibility(View.GONE);
					img_03_4_flag = false;
					
					copyFile(newImgPath_03[3], newImgPath_03[2]);
					copyFile(imgPath_03[3], imgPath_03[2]);
					img3_4.delete();
					tempimg3_4.delete();
				}
			} else if (!img3_4.exists()) {
				mRL03_D.setVisibility(View.GONE);
				mImg03_C.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel03_C.setVisibility(View.GONE);
				img_03_3_flag = false;
				
				img3_3.delete();
				tempimg3_3.delete();
			}

			imgCount_03--;
			break;
		case 4:
			File img4_4 = new File(newImgPath_03[3]);
			File img4_5 = new File(newImgPath_03[4]);
			File tempimg4_4 = new File(imgPath_03[3]);
			File tempimg4_5 = new File(imgPath_03[4]);		
			if (img4_5.exists()) {
				Bitmap img = BitmapFactory.decodeFile(newImgPath_03[4], null);
				mImg03_D.setImageBitmap(img);
				mTxtDel03_E.setVisibility(View.GONE);
				mImg03_E.setImageResource(R.drawable.talk_post_add_photo);
				img_03_4_flag = true;
				img_03_5_flag = false;

				img4_4.delete();
				img4_5.renameTo(new File(newImgPath_03[3]));
				tempimg4_4.delete();
				tempimg4_5.renameTo(new File(imgPath_03[3]));
			
			} else {

				mImg03_D.setImageResource(R.drawable.talk_post_add_photo);
				mTxtDel03_D.setVisibility(View.GONE);
				mTxtDel03_E.setVisibility(View.GONE);
				mRL03_E.setVisibility(View.GONE);
				img_03_4_flag = false;
				img_03_5_flag = false;
				
				img4_4.delete();
				tempimg4_4.delete();
			}

			imgCount_03--;
			break;
		case 5:
			File img5_5 = new File(newImgPath_03[4]);
			File tempimg5_5 = new File(imgPath_03[4]);
			mImg03_E.setImageResource(R.drawable.talk_post_add_photo);
			img_03_5_flag = false;
			mTxtDel03_E.setVisibility(View.GONE);
		
			img5_5.delete();
			tempimg5_5.delete();
			
			imgCount_03--;
			break;
		default:
			break;
		}
	}
	// 复制单个文件
	
	public void copyFile(String oldPath, String newPath) {
		// Copies oldPath's bytes into newPath, creating or truncating the target, in 1444-byte
		// chunks while printing the running byte total. Any exception is printed and swallowed, so
		// del cannot tell whether a shift step worked and carries on either way.
		try {
			int bytesum = 0;
			int byteread = 0;
			InputStream inStream = new FileInputStream(oldPath); // 读入原文件
			FileOutputStream fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1444];
			// read returns -1 at end of file, and each write uses exactly the count read, so a
			// final partial chunk is not padded.
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread; // 字节数 文件大小
				System.out.println(bytesum);
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Tiles and delete labels are told apart by view id; the positions passed on are 1-based,
		// matching del's cases and the viewers.
		switch (v.getId()) {
		case R.id.getcar_submit_Img01_a:
			// A filled tile opens the viewer at its position and returns; an empty one opens the
			// add chooser.
			if (img1_flag) {
				CheckBigImage_A("1");
				return;
			}
			addImg(1);
			break;
		// Delete labels go through the confirm dialog in delImg before del runs.
		case R.id.getcar_submit_TxtDel01_a:
			delImg(1);
			break;
		case R.id.getcar_submit_Img01_b:
			if (img2_flag) {
				CheckBigImage_A("2");
				return;
			}
			addImg(2);
			break;
		case R.id.getcar_submit_TxtDel01_b:
			delImg(2);
			break;
		case R.id.getcar_submit_Img01_c:
			if (img3_flag) {
				CheckBigImage_A("3");
				return;
			}
			addImg(3);
			break;
		case R.id.getcar_submit_TxtDel01_c:
			delImg(3);
			break;
		case R.id.getcar_submit_Img01_d:
			if (img4_flag) {
				CheckBigImage_A("4");
				return;
			}
			addImg(4);
			break;
		case R.id.getcar_submit_TxtDel01_d:
			delImg(4);
			break;
		case R.id.getcar_submit_Img01_e:
			if (img5_flag) {
				CheckBigImage_A("5");
				return;
			}
			addImg(5);
			break;
		case R.id.getcar_submit_TxtDel01_e:
			delImg(5);
			break;
		case R.id.getcar_submit_Img02_a:
			if (img_02_1_flag) {
				CheckBigImage_B("1");
				return;
			}
			addImg02(1);
			break;
		case R.id.getcar_submit_TxtDel02_a:
			delImg02(1);
			break;
		case R.id.getcar_submit_Img02_b:
			if (img_02_2_flag) {
				CheckBigImage_B("2");
				return;
			}
			addImg02(2);
			break;
		case R.id.getcar_submit_TxtDel02_b:
			delImg02(2);
			break;
		case R.id.getcar_submit_Img02_c:
			if (img_02_3_flag) {
				CheckBigImage_B("3");
				return;
			}
			addImg02(3);
			break;
		case R.id.getcar_submit_TxtDel02_c:
			delImg02(3);
			break;
		case R.id.getcar_submit_Img02_d:
			if (img_02_4_flag) {
				CheckBigImage_B("4");
				return;
			}
			addImg02(4);
			break;
		case R.id.getcar_submit_TxtDel02_d:
			delImg02(4);
			break;
		case R.id.getcar_submit_Img02_e:
			if (img_02_5_flag) {
				CheckBigImage_B("5");
				return;
			}
			addImg02(5);
			break;
		case R.id.getcar_submit_TxtDel02_e:
			delImg02(5);
			break;
			
		case R.id.getcar_submit_Img03_a:
			if (img_03_1_flag) {
				CheckBigImage_C("1");
				return;
			}
			addImg03(1);
			break;
		case R.id.getcar_submit_TxtDel03_a:
			delImg03(1);
			break;
		case R.id.getcar_submit_Img03_b:
			if (img_03_2_flag) {
				CheckBigImage_C("2");
				return;
			}
			addImg03(2);
			break;
		case R.id.getcar_submit_TxtDel03_b:
			delImg03(2);
			break;
		case R.id.getcar_submit_Img03_c:
			if (img_03_3_flag) {
				CheckBigImage_C("3");
				return;
			}
			addImg03(3);
			break;
		case R.id.getcar_submit_TxtDel03_c:
			delImg03(3);
			break;
		case R.id.getcar_submit_Img03_d:
			if (img_03_4_flag) {
				CheckBigImage_C("4");
				return;
			}
			addImg03(4);
			break;
		case R.id.getcar_submit_TxtDel03_d:
			delImg03(4);
			break;
		case R.id.getcar_submit_Img03_e:
			if (img_03_5_flag) {
				CheckBigImage_C("5");
				return;
			}
			addImg03(5);
			break;
		case R.id.getcar_submit_TxtDel03_e:
			delImg03(5);
			break;

		default:
			break;
		}
	}

	@Override
	public void back(View v) {
		// Returns RESULT_OK to the caller whether or not anything was submitted.
		setResult(RESULT_OK);
		finish();
	}
	/**车照片A*/
	private void CheckBigImage_A(String position) {
		// Lists the exterior compressed files that exist, joined by '#', and opens ImgView at the
		// tapped 1-based position. Because filled slots are contiguous from the first, that
		// position also indexes this list.
		String tmp_a="";
		for (int i = 0; i < newImgPath.length; i++) {
			File f=new File(newImgPath[i]);
			if(f.exists()){
				tmp_a+=newImgPath[i]+"#";
			}
		}
		// Strips the trailing '#'; substring needs at least one listed file, which the slot's set
		// flag in onClick implies.
		tmp_a=tmp_a.substring(0, tmp_a.length()-1);
		ImgView IV =new ImgView(this, tmp_a,position);
		IV.viewimg();
	}
	/**车照片B*/
	private void CheckBigImage_B(String position) {
		// Same as CheckBigImage_A over the interior compressed files.
		String tmp_b="";
		for (int i = 0; i < newImgPath_02.length; i++) {
			File f=new File(newImgPath_02[i]);
			if(f.exists()){
				tmp_b+=newImgPath_02[i]+"#";
			}
		}
		tmp_b=tmp_b.substring(0, tmp_b.length()-1);
		ImgView IV =new ImgView(this,tmp_b,position);
		IV.viewimg();
	}
	/**车照片C*/
	private void CheckBigImage_C(String position) {
		// Same as CheckBigImage_A over the fuel and mileage compressed files.
		String tmp_c="";
		for (int i = 0; i < newImgPath_03.length; i++) {
			File f=new File(newImgPath_03[i]);
			if(f.exists()){
				tmp_c+=newImgPath_03[i]+"#";
			}
		}
		tmp_c=tmp_c.substring(0, tmp_c.length()-1);
		ImgView IV =new ImgView(this, tmp_c,position);
		IV.viewimg();
	}
	@Override
	public void onBackPressed() {
		// The back key behaves like back(View): RESULT_OK, then finish.
		setResult(RESULT_OK);
		finish();
	}
	@Override
	protected String $getTitle() {
		// The title reads the order code from the launching intent, the same extra initData stores
		// in code.
		return "订单编号：" + getIntent().getStringExtra("code");
	}
	@Override
	protected int $getLayout() {
		// Layout resource for the screen; every view id that initView looks up must exist in it.
		return R.layout.getcar_submit;
	}
	@Override
	protected boolean needTitle() {
		return true;
	}
}

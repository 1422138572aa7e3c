/*
 * Lists pending orders for the stored phone number, switching one ListView between two kinds of
 * list. load() fetches the Item list and loadGPS() the GPS list. Each posts phone and type "1"
 * under a progress dialog, parses the reply through Parser.parse and fastjson, sets the selector
 * label and installs a new adapter of the matching type. Tapping the selector opens a dialog whose
 * first two entries call load or loadGPS. Tapping a row opens one of two detail screens chosen by
 * its state, with request code 201 or 202. When that screen returns RESULT_OK, the matching list
 * is reloaded. Leaving this screen reports RESULT_OK to its caller.
 */
package com.example.auto.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.auto.R;
import com.example.auto.util.Parser;
import com.example.auto.util.Pref;
import com.example.auto.util.Server;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WaitDoingActivity extends Base implements View.OnClickListener {
	
	/**
	 * 下拉框部分
	 */
	private LinearLayout mLLTypeSelect;
	private ImageView mImgTypeSelect;
	private TextView mTxtTypeSelect;
	
	
	private ListView mLV;
	private MyListAdapter adapter;
	private MyGPSListAdapter GPSadapter;
	/**
	 * Hold the most recent parsed replies; load and loadGPS replace these lists rather than adding
	 * to them.
	 */
	private List<Item> list = new ArrayList<Item>();
	private List<GPSItem> GPSlist = new ArrayList<GPSItem>();
	
	/**
	 * Static with public fields named after the GPS reply's JSON keys, so fastjson can build it
	 * without an outer activity instance.
	 */
	public static class GPSItem {
		
		public String billid;
		public String opt;
		public String flag;
		public String ophone;
		public String ocar;
		public String city;
		public String cartsi;
		public String year;
		public String ytime;
		public String carstyle;
		public String cartyp;
		public String carpay;
		public String carnum;
		public String memo;
		public String cartime;
		public String state;
		public String addr;
		public String code;
		
	}
	
	@Override
	protected String $getTitle() {
		return "待处理";
	}
	
	@Override
	protected int $getLayout() {
		return R.layout.waittakein_activity;
	}
	
	@Override
	protected boolean needTitle() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// initView must run first, because load's callback writes mTxtTypeSelect and sets the
		// adapter on mLV.
		initView();
		load();
	}
	
	private void initView() {
		mLV = (ListView)findViewById(R.id.LV);
		mLLTypeSelect = (LinearLayout)findViewById(R.id.LL_TypeSelect);
		mLLTypeSelect.setOnClickListener(this);
		mImgTypeSelect= (ImageView)findViewById(R.id.Img_TypeSelect);
		mTxtTypeSelect = (TextView)findViewById(R.id.Txt_TypeSelect);
	}
	
	private void load() {
		// PHONE is written by LoginActivity after a successful login.
		String phone = Pref.getString(WaitDoingActivity.this, "PHONE", null);
		AsyncHttpClient client = new AsyncHttpClient();

		String url = Server.url("https://203.0.113.1:81/axis2/services/At_Bill/atbilluser");
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// Both list requests send the same fixed type value; only the service path differs.
		params.put("type", "1");

		final ProgressDialog dlg = ProgressDialog.show(WaitDoingActivity.this, "", "请稍等");
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dlg.dismiss();
				// The label changes only on success, so after a failed switch it still names the
				// list that is shown.
				mTxtTypeSelect.setText("取送车服务");
				String content = new String(responseBody);
				String json = Parser.parse(content);
				list = JSON.parseArray(json, Item.class);
				paint(list);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dlg.dismiss();
				toast("网络出错");
			}
		});
	}
	
	private void loadGPS() {
		String phone = Pref.getString(WaitDoingActivity.this, "PHONE", null);
		AsyncHttpClient client = new AsyncHttpClient();

		String url = Server.url("https://203.0.113.1:81/axis2/services/At_Bill/atgps");
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", "1");

		final ProgressDialog dlg = ProgressDialog.show(WaitDoingActivity.this, "", "请稍等");
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dlg.dismiss();
				mTxtTypeSelect.setText("GPS安装");
				
				String content = new String(responseBody);
				
				String json = Parser.parse(content);
				// Replaces the field that paintGPS reads.
				GPSlist = JSON.parseArray(json, GPSItem.class);
				
				paintGPS(GPSlist);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dlg.dismiss();
				toast("网络出错");
			}
		});
	}
	
	/**
	 * Each call builds a new adapter, so the Item rows always come from the latest reply.
	 */
	protected void paint(List<Item> list) {
		
		adapter = new MyListAdapter(WaitDoingActivity.this, list);
		mLV.setAdapter(adapter);

	}
	
	/**
	 * Builds the adapter from the GPSlist field, which loadGPS assigns just before calling this.
	 */
	protected void paintGPS(List<GPSItem>list){
		GPSadapter = new MyGPSListAdapter(WaitDoingActivity.this, GPSlist);
		mLV.setAdapter(GPSadapter);
		
	}
	
	public static class Item {
		
		public String billid;
		public String type;
		public String imga;
		public String imgb;
		public String imgc;
		public String ophone;
		public String ocar;
		public String cartyp;
		public String pphone;
		public String pcar;
		public String taddr;
		public String saddr;
		public String qtime;
		public String km;
		public String oil;
		public String flag;
		public String code;
		public String sregion;
		public String tregion;
		public String city;
		public String memo;
		public String state;	
		
	}
	
	/**
	 * State "1" opens GetCarInfoActivity01 and state "2" opens GetCarInfoActivity02. The constants
	 * are compared first, so a null state throws no exception.
	 */
	private void jump(Item itemlist) {
		Intent intent = new Intent();
		String json = JSON.toJSONString(itemlist);
		if ("1".equals(itemlist.state)) {
			intent.setClass(WaitDoingActivity.this, GetCarInfoActivity01.class);
		} else if ("2".equals(itemlist.state)) {
			intent.setClass(WaitDoingActivity.this, GetCarInfoActivity02.class);
		}
		intent.putExtra("json", json);
		// billid and code are sent as separate extras, along with the full item JSON.
		intent.putExtra("billid", itemlist.billid);
		intent.putExtra("code",itemlist.code);
		// Request code 201 makes onActivityResult reload the Item list when the detail screen
		// returns RESULT_OK.
		startActivityForResult(intent, 201);
	}
	
	private void GPSjump(GPSItem itemlist){
		Intent intent = new Intent();
		String json = JSON.toJSONString(itemlist);
		
		// Same state rule as jump: "1" opens GPSInfoActivity01 and "2" opens GPSInfoActivity02.
		if ("1".equals(itemlist.state)) {
			intent.setClass(WaitDoingActivity.this, GPSInfoActivity01.class);
		} else if ("2".equals(itemlist.state)) {
			intent.setClass(WaitDoingActivity.this, GPSInfoActivity02.class);
		}
		intent.putExtra("json", json);
		intent.putExtra("billid",itemlist.billid);
		intent.putExtra("code",itemlist.code);
		// Request code 202 makes onActivityResult reload the GPS list.
		startActivityForResult(intent, 202);
	}
	
	
	private class MyListAdapter extends BaseAdapter
	{
		
		Context mContext;
		
		List<Item> data;
		
		MyListAdapter(Context context, List<Item> list)
		{
			this.mContext = context;
			this.data = list;
		}
		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			// Final so the click listener captures this row's item; the listener is reset on every
			// bind, so a recycled row never opens a stale order.
			final Item item = (Item) getItem(position);
			ViewHolder holder;			
			// Holder pattern: a new row gets its view lookups done once, and a recycled row reuses
			// the holder from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.getcar_item, null);
				holder = new ViewHolder();		
				holder.TxtType = (TextView) convertView.findViewById(R.id.Txt_Type);
				holder.TxtIsNew = (TextView) convertView.findViewById(R.id.Txt_IsNew);
				holder.TxtTime = (TextView) convertView.findViewById(R.id.Txt_Time);
				holder.TxtCarType = (TextView) convertView.findViewById(R.id.Txt_CarType);
				holder.TxtAddrS = (TextView) convertView.findViewById(R.id.Txt_AddrS);
				holder.TxtAddrE = (TextView) convertView.findViewById(R.id.Txt_AddrE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
								
			holder.TxtType.setText(item.type);
			
			// Both branches set a colour, so a recycled row never keeps the previous type's
			// colour; a null type gets the else colour.
			if ("还车服务".equals(item.type)) {
				holder.TxtType.setTextColor(0xFF319C1F);
			} else {
				holder.TxtType.setTextColor(0xFFFF9844);
			}
			
			holder.TxtIsNew.setText(item.flag);
			holder.TxtTime.setText(item.qtime);
			holder.TxtCarType.setText(item.cartyp);
			holder.TxtAddrS.setText(item.taddr);
			holder.TxtAddrE.setText(item.saddr);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jump(item);
				}
			});			
			return convertView;
		}

	}
	
	private static class ViewHolder {
		
		TextView TxtType;
		TextView TxtIsNew;
		TextView TxtTime;
		TextView TxtCarType;
		TextView TxtAddrS;
		TextView TxtAddrE;
		
	}
	
	private class MyGPSListAdapter extends BaseAdapter
	{	
		Context mContext;
		
		List<GPSItem> data;
		
		MyGPSListAdapter(Context context, List<GPSItem> list)
		{
			this.mContext = context;
			this.data = list;
		}
		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			// The GPS rows use their own layout and holder type; the Item rows never share these
			// views.
			final GPSItem item = (GPSItem) getItem(position);
			GPSViewHolder holder;			
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.getcar_gps_item, null);
				holder = new GPSViewHolder();		
				holder.TxtType = (TextView) convertView.findViewById(R.id.Txt_Type);
				holder.TxtGPSType = (TextView) convertView.findViewById(R.id.Txt_GPStype);
				holder.TxtTime = (TextView) convertView.findViewById(R.id.Txt_Time);
				holder.TxtCarType = (TextView) convertView.findViewById(R.id.Txt_CarType);
				holder.TxtAddrS = (TextView) convertView.findViewById(R.id.Txt_Addr);
				convertView.setTag(holder);
			} else {
				holder = (GPSViewHolder) convertView.getTag();
			}
								
			holder.TxtType.setText(item.opt);
			
			// There are three outcomes: one colour for each of the two known opt values, and red
			// for any other value, including null.
			if ("安装".equals(item.opt)) {
				holder.TxtType.setTextColor(0xFF319C1F);
			} else if ("维修".equals(item.opt)){
				holder.TxtType.setTextColor(0xFFFF9844);
			}else{
				holder.TxtType.setTextColor(Color.RED);
			}
			
			holder.TxtGPSType.setText(item.flag);
			holder.TxtTime.setText(item.ytime);
			holder.TxtCarType.setText(item.cartyp);
			holder.TxtAddrS.setText(item.addr);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSjump(item);
				}
			});			
			return convertView;
		}

	}
	
	private static class GPSViewHolder {
		
		TextView TxtType;
		TextView TxtGPSType;
		TextView TxtTime;
		TextView TxtCarType;
		TextView TxtAddrS;
		
	}
	
	/**
	 * 弹出框
	 */
	private void DialogBox(String first, String second, String third) {
		
		// The dialog's three entries come from a fixed layout; the caller's strings only fill in
		// their text.
		View view = View.inflate(this, R.layout.select_dialog, null);
		TextView Txt01 = (TextView)view.findViewById(R.id.select_dialog_Txt01);
		TextView Txt02 = (TextView)view.findViewById(R.id.select_dialog_Txt02);
		TextView Txt03 = (TextView)view.findViewById(R.id.select_dialog_Txt03);
		
		Txt01.setText(first);
		Txt02.setText(second);
		Txt03.setText(third);
		
		// Final so the entry listeners can cancel this same dialog.
		final Dialog dialog1 = new Dialog(this, R.style.friend_dialog);
		dialog1.setContentView(view);
		dialog1.show();
		
		Txt01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selector dialog closes before the reload, so it does not stay open over the
				// progress dialog.
				dialog1.cancel();
				load();
			}
		});
		
		Txt02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.cancel();
				loadGPS();
			}
		});
		
		// The third entry is hidden, so the third argument's text is never seen.
		Txt03.setVisibility(View.GONE);
		
		// Tapping the dialog body outside the entries only closes it, leaving the current list as
		// it is.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.LL_TypeSelect:
				// The first entry reloads the Item list and the second the GPS list; the third
				// string is empty because that entry is hidden.
				DialogBox("取送车服务", "GPS安装", "");
				break;
			default:
				break;
		}
	}
	
	@Override
	public void back(View v) {
		// Reports RESULT_OK so the screen that opened this one can respond to the return.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The back button reports the same result as back(View).
		setResult(Activity.RESULT_OK);
		finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK from a detail screen triggers a reload; any other result leaves the
		// current list on screen.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 201:
					System.out.println("--------------44444444444444");
					// A reload for either request code replaces both the adapter and the label for
					// that list type.
					load();
					break;
				case 202:
					loadGPS();
					break;
			}
		}
	}
	
}

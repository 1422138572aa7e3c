/*
 * Shows the current user's pending work orders in one list that can switch between pickup/delivery
 * jobs and GPS installation jobs. Each loader posts the stored phone number to a service, parses
 * the reply with Parser and fastjson, and installs a fresh adapter on the shared ListView. Tapping
 * a row serializes its item into an Intent for a detail screen. A successful result from that
 * screen triggers a reload of the same kind of list. Tapping the type selector opens a dialog that
 * picks which loader runs.
 */
package com.example.auto.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class WaitTakeInActivity extends Base implements OnClickListener {
	
	private ListView mLV;
	protected LinearLayout mLLTypeSelect;
	private ImageView mImgTypeSelect;
	protected TextView mTxtTypeSelect;
	/**
	 * Holds the pickup/delivery rows; load() replaces it with a new parsed list on each successful
	 * response.
	 */
	protected List<Item> list =new ArrayList();
	/**
	 * Holds the GPS rows; loadGPS() replaces it with a new parsed list on each successful
	 * response.
	 */
	protected List<GPSItem> GPSlist =new ArrayList();
	private MyListAdapter adapter;
	private MyGPSListAdapter GPSadapter;
	public Button right_btn;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups must run before load(), because the response callback writes to
		// mTxtTypeSelect and paint() uses mLV.
		initView();
		load();
	}
	
	private void initView() {
		mLV = (ListView)findViewById(R.id.LV);
		mLLTypeSelect = (LinearLayout)findViewById(R.id.LL_TypeSelect);
		mLLTypeSelect.setOnClickListener(this);
		mImgTypeSelect = (ImageView)findViewById(R.id.Img_TypeSelect);
		mTxtTypeSelect = (TextView)findViewById(R.id.Txt_TypeSelect);
		right_btn = (Button)findViewById(R.id.menu_bar_common_btn);		
	}
	
	
	
	/**
	 * Fetches the pickup/delivery orders, and is the default list shown on creation. The request
	 * is asynchronous, so the list fills in later, inside onSuccess.
	 */
	protected void load(){
		
		// The phone saved under the "PHONE" preference identifies the user. If it was never saved,
		// the null default is put into the params unchanged.
		String phone=Pref.getString(this, "PHONE", null);
		AsyncHttpClient client =new AsyncHttpClient();
		String url=Server.url("https://203.0.113.1:81/axis2/services/At_Bill/atbilluser");
		RequestParams params =new RequestParams();
		
		params.put("phone", phone);
		params.put("type", "0");
		
		// A modal progress dialog blocks input while the request is in flight. Both callbacks
		// dismiss it, so neither success nor failure leaves it on screen.
		final ProgressDialog dlg =ProgressDialog.show(this, "", "请稍等");
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				dlg.dismiss();
				// The selector label changes only on success, so after a failed switch it still
				// names the list that is actually displayed.
				mTxtTypeSelect.setText("取送车服务");
				String str =new String(responseBody);
				// The raw body goes through Parser.parse first, and only its result is read as a
				// JSON array of Item.
				String json =Parser.parse(str);
				list=JSON.parseArray(json, Item.class);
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
	
	/**
	 * Same flow as load(), but against the GPS endpoint, mapping the rows to GPSItem and drawing
	 * them with the GPS adapter.
	 */
	protected void loadGPS(){
		
		String phone=Pref.getString(this, "PHONE", null);
		AsyncHttpClient client =new AsyncHttpClient();
		String url=Server.url("https://203.0.113.1:81/axis2/services/At_Bill/atgps");
		RequestParams params =new RequestParams();
		
		params.put("phone", phone);
		params.put("type", "0");
		
		final ProgressDialog dlg =ProgressDialog.show(this, "", "请稍等");
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				dlg.dismiss();
				mTxtTypeSelect.setText("GPS安装");
				String str =new String(responseBody);
				String json =Parser.parse(str);
				GPSlist=JSON.parseArray(json, GPSItem.class);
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
	
	protected void paint(List<Item> list){
			
			// A new adapter is built on every load instead of updating the old one. Switching list
			// types therefore swaps the row layout as well as the data.
			adapter=new MyListAdapter(this, list);
			mLV.setAdapter(adapter);
	}
	
	protected void paintGPS(List<GPSItem> list){
		
		GPSadapter=new MyGPSListAdapter(this, GPSlist);
		mLV.setAdapter(GPSadapter);
	}
	
	/**
	 * Opens the detail screen for one order. The whole item travels as JSON, with billid and code
	 * also passed as separate extras. Request code 201 tells onActivityResult to reload this list.
	 */
	protected void jump(Item itemlist){		
		Intent intent =new Intent(this,GetCarInfoActivity.class);		
		
		String json =JSON.toJSONString(itemlist);
		intent.putExtra("json", json);
		intent.putExtra("billid", itemlist.billid);
		intent.putExtra("code", itemlist.code);
		
		startActivityForResult(intent, 201);
	}
	
	protected void GPSjump(GPSItem itemlist){		
		Intent intent =new Intent(this,GPSInfoActivity.class);		
		
		String json =JSON.toJSONString(itemlist);
		intent.putExtra("json", json);
		intent.putExtra("billid", itemlist.billid);
		intent.putExtra("code", itemlist.code);
		
		// Request code 202 makes a successful return reload the GPS list rather than the
		// pickup/delivery list.
		startActivityForResult(intent, 202);
	}
	
	/**
	 * Builds the type picker from the select_dialog layout. The first entry reloads
	 * pickup/delivery orders and the second loads GPS orders. Each entry cancels the dialog before
	 * starting its request.
	 */
	private void DialogBox(String firstText,String secondText,String thirdString){
		
		View view =View.inflate(this, R.layout.select_dialog, null);
		
		TextView Txt01 =(TextView) view.findViewById(R.id.select_dialog_Txt01);
		TextView Txt02 =(TextView) view.findViewById(R.id.select_dialog_Txt02);
		TextView  Txt03 =  (TextView) view.findViewById(R.id.select_dialog_Txt03);

		Txt01.setText(firstText);
		Txt02.setText(secondText);
		Txt03.setText(thirdString);

        final Dialog dialog = new Dialog(this, R.style.friend_dialog); // 创建自定义样式dialog

        dialog.setContentView(view);
        dialog.show();
        
        Txt01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				load();
			}
		});        
        
        Txt02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				loadGPS();
			}
		});     
        
        // The third entry is hidden, so the thirdString argument is never visible.
        Txt03.setVisibility(View.GONE);
        
        // A tap on the dialog's root view, outside the two entries, closes it without loading
        // anything.
        view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LL_TypeSelect:
			// The third label is blank because DialogBox hides that entry anyway.
			DialogBox("取送车服务", "GPS安装", "");
			break;

		default:
			break;
		}		
	}

	@Override
	public void back(View v) {
		// Leaving through the title bar reports RESULT_OK, the same as the hardware back key
		// below.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
        finish();
	}


	@Override
	protected String $getTitle() {
		return "待接单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.waittakein_activity;
	}

	protected String type() {
		return "";
	}

	@Override
	protected boolean needTitle() {		
		return true;
	}

	/**
	 * Binds Item rows to the getcar_item layout. Each row opens its order through jump().
	 */
	private class MyListAdapter extends BaseAdapter{
		Context mContext;
		List<Item> data;
		
		MyListAdapter(Context context,List<Item> list){
			mContext=context;
			data=list;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so an id is valid only for the list the adapter currently
			// holds.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Item item =(Item)getItem(position);
			// A recycled row reuses the TextViews cached in its tag, so findViewById runs only
			// when a row is first inflated.
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.getcar_item, null);
				holder=new ViewHolder();

				holder.TxtType=(TextView)convertView.findViewById(R.id.Txt_Type);
				holder.TxtIsNew=(TextView)convertView.findViewById(R.id.Txt_IsNew);
				holder.TxtTime=(TextView)convertView.findViewById(R.id.Txt_Time);
				holder.TxtCarType=(TextView)convertView.findViewById(R.id.Txt_CarType);
				holder.TxtAddrS=(TextView)convertView.findViewById(R.id.Txt_AddrS);
				holder.TxtAddrE=(TextView)convertView.findViewById(R.id.Txt_AddrE);
									
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.TxtType.setText(item.type);
			// Service type "还车服务" is drawn in 0xFF319C1F. Any other value, including null, uses
			// 0xFF319C1F's alternative 0xFF319C1F→0xFFFF9844.
			if("还车服务".equals(item.type)){
				holder.TxtType.setTextColor(0xFF319C1F);
			}else{
				holder.TxtType.setTextColor(0xFFFF9844);
			}
			holder.TxtIsNew.setText(item.flag);
			holder.TxtTime.setText(item.qtime);
			holder.TxtCarType.setText(item.cartyp);
			holder.TxtAddrS.setText(item.taddr);
			holder.TxtAddrE.setText(item.saddr);			
			
			// The listener is set again on every bind. A recycled row therefore opens the item it
			// currently shows, not the one it was inflated for.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jump(item);
				}
			});
			
			return convertView;
		}		
	}
	
	/**
	 * Caches the row's TextViews in the view tag for the pickup/delivery layout.
	 */
	private static class ViewHolder{
		TextView TxtType;
		TextView TxtIsNew;
		TextView TxtTime;	
		TextView TxtCarType;
		TextView TxtAddrS;
		TextView TxtAddrE;		
	}

	/**
	 * fastjson fills these public fields by matching JSON keys to field names, and jump() writes
	 * them back out the same way. Renaming a field changes both mappings.
	 */
	public static class Item {
		public String ocar;
		public String carnum;
		public String ophone;
		public String sregion;
		public String tregion;
		public String saddr;
		public String taddr;
		public String qtime;
		public String flag;
		public String km;
		public String oil;
		public String xc;
		public String lq;
		public String city;
		public String code;
		public String imga;
		public String imgb;
		public String type;
		public String cartyp;
		public String pcar;
		public String pphone;
		public String imgc;
		public String billid;
		public String jt;
		public String jy;
		public String memo;
		public String tc;
	}

	/**
	 * Reloads only when the detail screen returned RESULT_OK. A cancelled return leaves the
	 * current list as it is, and unknown request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode){
			switch(requestCode){	
			case 201:
				load();
				break;
			case 202:
				loadGPS();
				break;
			default:
				break;			
			}
		}
	}
	
	/**
	 * The GPS order record, mapped to and from JSON by field name just like Item.
	 */
	public static class GPSItem {
		public String carnum;//车牌号
	    public String ocar;//车主
	    public String ophone;//车主电话
	    public String addr;//事故地点
	    public String ytime;//填单时间
	    public String flag;//填单状态
	    public String city;//城市
	    public String code;//服务店
	    public String memo;//备注
	    public String gps_a;//序列号
	    public String gps_b;//厂家
	    public String gps_c;//型号
	    public String gps_d;//安装人
	    public String gps_e;//安装电话
	    public String gps_f;//驾驶人
	    public String gps_h;//时效
	    public String gps_i;//安装价格
	    public String gps_j;//制证人
	    public String gpsc_1;//养路费
	    public String gpsc_2;//是否办理
	    public String gpsc_3;//油费
	    public String gpsc_4;//租期
	    public String gpsc_5;//支付方式
	    public String fk;//车费
	    public String cartime;//日期
	    public String carstyle;//车型号
	    public String carpay;//车价
	    public String cartyp;//车类型
	    public String opt;//状态
	    public String cartsi;//租赁公司
	    public String imga;//安装合同
	    public String imgb;//行驶证
	    public String billid;//工单号
	    public String year;//时间
	    
	}
	
	/**
	 * Binds GPSItem rows to the getcar_gps_item layout. Each row opens its order through
	 * GPSjump().
	 */
	private class MyGPSListAdapter extends BaseAdapter{
		Context mContext;
		List<GPSItem> data;
		
		MyGPSListAdapter(Context context,List<GPSItem> list){
			mContext=context;
			data=list;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GPSViewHolder holder;
			final GPSItem item =(GPSItem)getItem(position);
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.getcar_gps_item, null);
				holder=new GPSViewHolder();
				holder.TxtType=(TextView)convertView.findViewById(R.id.Txt_Type);
				holder.TxtGPSType=(TextView)convertView.findViewById(R.id.Txt_GPStype);
				holder.TxtTime=(TextView)convertView.findViewById(R.id.Txt_Time);
				holder.TxtCarType=(TextView)convertView.findViewById(R.id.Txt_CarType);
				holder.TxtAddrS=(TextView)convertView.findViewById(R.id.Txt_Addr);
									
				convertView.setTag(holder);
			}else{
				holder=(GPSViewHolder)convertView.getTag();
			}
			holder.TxtType.setText(item.opt);
			// The status colour has three cases: "安装" gets 0xFF319C1F, "维修" gets 0xFFFF9844, and
			// any other value, null included, is drawn in red.
			if("安装".equals(item.opt)){
				holder.TxtType.setTextColor(0xFF319C1F);
			}else if("维修".equals(item.opt)){
				holder.TxtType.setTextColor(0xFFFF9844);
			}else{
				holder.TxtType.setTextColor(Color.RED);
			}
			holder.TxtGPSType.setText(item.flag);
			holder.TxtTime.setText(item.ytime);
			holder.TxtCarType.setText(item.cartyp);
			holder.TxtAddrS.setText(item.addr);						
			
			// Rebinding the listener here keeps recycled rows pointing at their current GPSItem.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSjump(item);
				}
			});
			
			return convertView;
		}		
	}
	
	/**
	 * Caches the row's TextViews in the view tag for the GPS layout. TxtAddrS is bound to the
	 * single Txt_Addr view.
	 */
	private static class GPSViewHolder{
		TextView TxtType;
		TextView TxtGPSType;
		TextView TxtTime;	
		TextView TxtCarType;
		TextView TxtAddrS;		
	}
}

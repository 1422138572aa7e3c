/*
 * Fetches the current user's info entries from the server when the screen is created, lists them,
 * and opens a detail screen for a tapped entry. load() posts the STFID preference under a progress
 * dialog. On success it passes the reply through Parser.parse, maps it with fastjson into Item
 * objects and hands them to paint(), which installs a new adapter. Each row's click listener
 * serialises its Item back to JSON and passes it to InfoDetailActivity. The three overrides give
 * Base the title text, the layout resource and the title flag.
 */
package com.example.auto.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class GetInfoActivity extends Base
{
	@Override
	protected String $getTitle()
	{
		return "信息中心";
	}

	@Override
	protected int $getLayout()
	{
		return R.layout.info_center;
	}
	
	@Override
	protected boolean needTitle() {
		return true;
	}
	
	private ListView fInfo;
	private MyListAdapter adapter;
	
	/**
	 * Holds the last parsed reply and is replaced on each successful load; the adapter keeps its
	 * own reference to whichever list paint received.
	 */
	protected List<Item> list = new ArrayList<Item>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must be looked up before load(), because the success callback calls paint, which sets
		// the adapter on this view.
		fInfo = (ListView) findViewById(R.id.info_lv);
		
		load();
	}
	
	private void load()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		
		String url = Server.url("https://203.0.113.1:81/axis2/services/At_Action/info_center");
		RequestParams params = new RequestParams();
		// Sends "0" when no STFID is stored; LoginActivity writes that key only after a successful
		// login.
		String userID  =Pref.getString(GetInfoActivity.this, "STFID", "0");
		params.put("user", userID);
		// Both callbacks dismiss this dialog first, so it closes whether the request succeeds or
		// fails.
		final ProgressDialog dlg = ProgressDialog.show(GetInfoActivity.this, "", "请稍等");
		client.post(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				dlg.dismiss();
				// Decodes the bytes with the platform default charset; Parser.parse then yields
				// the JSON text, whose array elements fastjson maps onto Item's public fields by
				// name.
				String content = new String(responseBody);
				
				String json = Parser.parse(content);
				
				list = JSON.parseArray(json, Item.class);
				
				paint(list);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				dlg.dismiss();
				toast("网络出错");
			}
		});
	}
	
	protected void paint(List<Item> list) {
		
		// A fresh adapter is built on every load, so a reload replaces all rows rather than
		// appending to them.
		adapter = new MyListAdapter(GetInfoActivity.this, list);
		fInfo.setAdapter(adapter);

	}
	
	/**
	 * Static with public fields so fastjson can create and fill it without an outer activity
	 * instance; note is not shown in the row but travels to the detail screen.
	 */
	public static class Item {
		
		public String type;
		public String time;
		public String title;
		public String note;
		
	}
	
	protected void jump(Item itemlist)
	{
		Intent intent = new Intent(GetInfoActivity.this, InfoDetailActivity.class);
		// The detail screen receives the whole entry as one JSON string under the "json" extra.
		String json = JSON.toJSONString(itemlist);
		intent.putExtra("json", json);
		startActivity(intent);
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
			// Final so the click listener below captures this position's entry; the listener is
			// set again on every bind, so a recycled row never opens the entry it showed before.
			final Item item = (Item) getItem(position);
			ViewHolder holder;			
			// Inflates and looks up the text views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.info_item, null);
				holder = new ViewHolder();		
				holder.TxtType = (TextView) convertView.findViewById(R.id.info_type);
				holder.TxtTime = (TextView) convertView.findViewById(R.id.info_time);
				holder.TxtTitle = (TextView) convertView.findViewById(R.id.info_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
					
			holder.TxtType.setText("【" + item.type + "】");
			holder.TxtTime.setText(item.time);
			holder.TxtTitle.setText(item.title);
			
			// Both branches set a colour, so a recycled row never keeps the colour of the entry it
			// showed before; the type constant is compared first, so a null type takes the else
			// colour.
			if ("政策公告".equals(item.type)) {
				holder.TxtType.setTextColor(0xFF319C1F);
			} else {
				holder.TxtType.setTextColor(0xFFFF9844);
			}
			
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
		TextView TxtTime;
		TextView TxtTitle;
	
	}
}

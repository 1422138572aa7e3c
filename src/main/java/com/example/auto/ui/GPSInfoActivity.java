/*
 * Shows a GPS order by overriding info so that the json extra is read as a GPSItem. Layout, title
 * and the next-step button come from GetCarInfoActivity.
 */
package com.example.auto.ui;

import com.alibaba.fastjson.JSON;

/**
 * GPS 订单详情
 */
public class GPSInfoActivity extends GetCarInfoActivity {

	@Override
	protected String info() {
		WaitTakeInActivity.GPSItem item = JSON.parseObject(json, WaitTakeInActivity.GPSItem.class);
		return "操作类型：" + item.opt + "\n车牌号：" + item.carnum + "\n车主：" + item.ocar + "  " + item.ophone
				+ "\n车型：" + item.cartyp + "\n地点：" + item.addr + "\n时间：" + item.ytime + "\n备注：" + item.memo;
	}
}

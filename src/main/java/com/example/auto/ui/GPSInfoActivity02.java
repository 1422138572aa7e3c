package com.example.auto.ui;

/**
 * 已反馈的 GPS 订单详情
 */
public class GPSInfoActivity02 extends GPSInfoActivity {
}

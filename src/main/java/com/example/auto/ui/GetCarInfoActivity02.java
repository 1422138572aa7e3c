package com.example.auto.ui;

/**
 * 已提交取车单的订单详情
 */
public class GetCarInfoActivity02 extends GetCarInfoActivity {
}

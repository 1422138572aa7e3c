/*
 * Order detail whose button opens GetCarSubmitActivity.
 */
package com.example.auto.ui;

/**
 * 待处理的取送车订单：可进入取车单提交
 */
public class GetCarInfoActivity01 extends GetCarInfoActivity {

	@Override
	protected Class<?> next() {
		return GetCarSubmitActivity.class;
	}
}

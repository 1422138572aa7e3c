/*
 * Holds the result field parsed from the server's reply to a submit.
 */
package com.example.auto.util;

/**
 * 服务端提交结果
 */
public class Response {

	public String result;

}

/*
 * Replaces only the first '//' segment, up to the next '/', with the configured host:port, so the
 * scheme and the path stay the same.
 */
package com.example.auto.util;

/**
 * 服务器地址设置：系统属性 auto.server（主机:端口，如 127.0.0.1:8081）设置时，
 * 所有请求发往该主机和端口，协议和路径不变；未设置时使用原地址。
 */
public class Server {

	public static String url(String url) {
		String server = System.getProperty("auto.server");
		if (server == null) {
			return url;
		}
		return url.replaceFirst("//[^/]+", "//" + server);
	}
}

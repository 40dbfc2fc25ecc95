/*
 * Builds every endpoint url from one base, read once from the repai.server system property.
 */
package com.rp.repai.util;

/**
 * 接口地址，都在同一个服务器上；系统属性 repai.server 指定服务器（默认本机）
 */
public class HttpUrl {

	public static final String base = System.getProperty("repai.server", "http://127.0.0.1:18086/");

	public static final String fixAppkey = "rp_android";

	public static final String login = base + "login";

	/**
	 * Ends with access_token=, so callers append the token directly, as in infoUrl + token; upload
	 * and jifen work the same way.
	 */
	public static final String infoUrl = base + "info?access_token=";

	public static final String addnick_sex_birth = base + "addinfo";

	public static final String upload = base + "upload?access_token=";

	public static final String out = base + "out";

	public static final String jifen = base + "jifen?access_token=";

	public static final String changjing_path = base + "changjing";

	/**
	 * These page urls already hold a query, so LoginActivity can add &access_token= to them.
	 */
	public static final String qiandao = base + "page?name=qiandao";

	public static final String guaka = base + "page?name=guaka";

	public static final String zhuanpan = base + "page?name=zhuanpan";

	public static final String weixin = base + "page?name=weixin";

	public static final String xieyi = base + "page?name=xieyi";
}

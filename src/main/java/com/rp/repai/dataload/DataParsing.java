/*
 * Each public method fetches one endpoint and turns its text into a value. getChangjingData and
 * getProducts go through requestCached, which saves every successful reply and serves the last
 * saved one when the network fails; the other methods always hit the network. request encodes the
 * url, reads the whole body and trims it.
 */
package com.rp.repai.dataload;

import android.content.Context;

import com.rp.repai.cache.FileDataCache;
import com.rp.repai.vo.CatBean;
import com.rp.repai.vo.ChangjingBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 请求接口并解析返回的数据；场景与商品数据存入 FileDataCache，网络失败时读取缓存
 */
public class DataParsing {

	private String request(String url) throws IOException {
		// 中文与空格按 UTF-8 编码后再请求
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Only non-ASCII UTF-8 bytes, which are negative as Java bytes, and spaces are
			// percent-encoded: a space becomes %20 and each byte of a Chinese character becomes
			// %XX, while ASCII characters such as ? and & pass through.
			sb.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		}
		InputStream in = new URL(sb.toString()).openStream();
		try {
			// The \A delimiter makes the whole body one token; an empty body makes next() throw
			// NoSuchElementException rather than IOException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
		} finally {
			in.close();
		}
	}

	private String requestCached(Context context, String url) throws IOException {
		FileDataCache cache = new FileDataCache(context);
		try {
			String data = request(url);
			// An IOException from writing the cache also lands in the catch, which then returns
			// whatever was saved earlier for this url.
			cache.put(url, data);
			return data;
		} catch (IOException e) {
			String data = cache.get(url);
			if (data == null) {
				// With nothing cached, the original network error goes up to the caller.
				throw e;
			}
			return data;
		}
	}

	/**
	 * @return 用户资料：avatar、nick、sex、birthday
	 */
	public JSONObject getInfo(Context context, String url) throws Exception {
		return new JSONObject(request(url));
	}

	public String getAvatar(Context context, String url) throws Exception {
		return getInfo(context, url).optString("avatar", null);
	}

	public String getSaveInfoStatus(Context context, String url) throws Exception {
		return request(url);
	}

	public String getOutStatus(Context context, String url) throws Exception {
		return request(url);
	}

	/**
	 * @return 登录令牌，账号或密码错误时为 null
	 */
	public String getLoginToken(Context context, String url) throws Exception {
		// optString with a null fallback turns a reply without access_token into null, which
		// LoginActivity reports as a wrong account or password; non-JSON text throws instead.
		return new JSONObject(request(url)).optString("access_token", null);
	}

	/**
	 * @return 积分，未登录时为 null
	 */
	public String getJifen(Context context, String url) throws Exception {
		return new JSONObject(request(url)).optString("points", null);
	}

	public ChangjingBean getChangjingData(Context context, String url) throws Exception {
		JSONObject o = new JSONObject(requestCached(context, url));
		// getString and getJSONArray throw JSONException on a missing key, so both lists and all
		// four titles must be present.
		return new ChangjingBean(getCats(o.getJSONArray("list1")), getCats(o.getJSONArray("list2")),
				o.getString("sceneobject_title1"), o.getString("sceneobject_title2"),
				o.getString("scenelabel_title1"), o.getString("scenelabel_title2"));
	}

	private List<CatBean> getCats(JSONArray array) throws Exception {
		List<CatBean> list = new ArrayList<CatBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// The id is the item's index as text, e.g. "0" for the first item; pic is optional and
			// stays null when absent.
			CatBean bean = new CatBean(o.getString("name"), String.valueOf(i));
			bean.setUrlString(o.getString("url"));
			bean.setFlagString(o.optString("pic", null));
			list.add(bean);
		}
		return list;
	}

	/**
	 * @return 每件商品一行：名称与价格
	 */
	public List<String> getProducts(Context context, String url) throws Exception {
		JSONArray array = new JSONObject(requestCached(context, url)).getJSONArray("items");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// Each line is the title, two spaces, a yuan sign and the price, e.g. Tea  ¥12.
			list.add(o.getString("title") + "  ¥" + o.getString("price"));
		}
		return list;
	}
}

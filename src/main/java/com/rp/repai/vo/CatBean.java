/*
 * Holds one entry: a name, an id, drawable resource ids for the normal and pressed states, and the
 * link and picture urls; DataParsing fills the id with the item's index.
 */
package com.rp.repai.vo;

/**
 * 分类或链接：名称、编号、默认和按下时的图片；urlString 为链接地址，flagString 为图片地址
 */
public class CatBean {

	private String name;

	private String id;

	/**
	 * Stays 0 when the two-argument constructor is used, as DataParsing does.
	 */
	private int defaultRes;

	private int pressedRes;

	private String urlString;

	private String flagString;

	public CatBean(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public CatBean(String name, String id, int defaultRes, int pressedRes) {
		this(name, id);
		this.defaultRes = defaultRes;
		this.pressedRes = pressedRes;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public int getDefaultRes() {
		return defaultRes;
	}

	public int getPressedRes() {
		return pressedRes;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public String getFlagString() {
		return flagString;
	}

	public void setFlagString(String flagString) {
		this.flagString = flagString;
	}
}

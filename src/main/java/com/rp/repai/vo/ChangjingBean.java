/*
 * Holds one scene reply from DataParsing.getChangjingData: two entry lists and four title strings,
 * all set once in the constructor and read through getters.
 */
package com.rp.repai.vo;

import java.util.List;

/**
 * 场景数据：list1 为图片链接，list2 为文字链接，以及两组标题图片
 */
public class ChangjingBean {

	private List<CatBean> list1;

	private List<CatBean> list2;

	private String sceneobject_title1, sceneobject_title2, scenelabel_title1, scenelabel_title2;

	/**
	 * Arguments follow the reply's order: list1, list2, sceneobject_title1, sceneobject_title2,
	 * scenelabel_title1, scenelabel_title2; because the four titles share one type, the compiler
	 * cannot catch two swapped strings.
	 */
	public ChangjingBean(List<CatBean> list1, List<CatBean> list2, String sceneobject_title1,
			String sceneobject_title2, String scenelabel_title1, String scenelabel_title2) {
		this.list1 = list1;
		this.list2 = list2;
		this.sceneobject_title1 = sceneobject_title1;
		this.sceneobject_title2 = sceneobject_title2;
		this.scenelabel_title1 = scenelabel_title1;
		this.scenelabel_title2 = scenelabel_title2;
	}

	public List<CatBean> getList1() {
		return list1;
	}

	public List<CatBean> getList2() {
		return list2;
	}

	public String getSceneobject_title1() {
		return sceneobject_title1;
	}

	public String getSceneobject_title2() {
		return sceneobject_title2;
	}

	public String getScenelabel_title1() {
		return scenelabel_title1;
	}

	public String getScenelabel_title2() {
		return scenelabel_title2;
	}
}

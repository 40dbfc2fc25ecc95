/*
 * Holds an avatar value, readable only through its getter.
 */
package com.rp.repai.vo;

/**
 * 用户头像
 */
public class UserAvatarBean {

	private String user_avatar;

	public String getUser_avatar() {
		return user_avatar;
	}
}

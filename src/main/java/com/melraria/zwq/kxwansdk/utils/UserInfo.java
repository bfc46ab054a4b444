/*
 * A plain holder for one account. addUser treats loginName plus gid as its identity, and the
 * account is saved to JSON under the same field names.
 */
package com.melraria.zwq.kxwansdk.utils;

/**
 * 本地保存的帐号：游戏gid、登录名、uid 和自动登录用的key
 */
public class UserInfo {
	private String gid;
	private String loginName;
	private String uid;
	private String key;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}

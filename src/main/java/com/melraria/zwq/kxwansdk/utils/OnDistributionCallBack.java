/*
 * A callback interface with two string methods, one for each outcome.
 */
package com.melraria.zwq.kxwansdk.utils;

/**
 * 分销地址的回调：成功给出地址，失败给出提示
 */
public interface OnDistributionCallBack {
	void onSuccess(String url);

	void onError(String msg);
}

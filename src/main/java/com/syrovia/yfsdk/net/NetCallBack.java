/*
 * Callback for a network request: success delivers S, failure delivers F.
 */
package com.syrovia.yfsdk.net;

/**
 * 网络请求的结果：成功为 S，失败为 F
 */
public interface NetCallBack<S, F> {
    void onInitSuccess(S result);

    void onInitFail(F result);
}

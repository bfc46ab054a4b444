/*
 * Generic result callback: a value on success, or a ZenvovoException.
 */
package com.zenvovo.platform.android.game.proxy;

public interface IZenvovoCallBack<T> {
    void onSuccess(T result);

    void onError(ZenvovoException e);
}

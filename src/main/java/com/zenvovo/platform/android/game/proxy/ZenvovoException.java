/*
 * Checked exception carrying only a message, delivered through IZenvovoCallBack.onError.
 */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {

    public ZenvovoException(String message) {
        super(message);
    }
}

/*
 * Wraps a callback in a dynamic proxy so that calls made from any thread run on the Activity's UI
 * thread. getProxy builds the proxy over the interfaces the listener's own class declares. invoke
 * then posts each interface call through runOnUiThread.
 */
package com.syrovia.yfsdk;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 把回调切到界面线程：代理实现回调的全部接口，每次调用都在 activity 的UI线程执行
 */
class ListenerHandler implements InvocationHandler {
    private final Object listener;
    private final Activity activity;

    private ListenerHandler(Object listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * A null listener gives null. The proxy can be cast only to interfaces the listener's class
     * implements directly, not to ones inherited from a superclass.
     */
    static Object getProxy(Object listener, Activity activity) {
        if (listener == null) {
            return null;
        }
        return Proxy.newProxyInstance(listener.getClass().getClassLoader(),
                listener.getClass().getInterfaces(), new ListenerHandler(listener, activity));
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) {
        // equals, hashCode and toString run at once on the calling thread, because the caller
        // needs their results immediately.
        if (method.getDeclaringClass() == Object.class) {
            try {
                return method.invoke(listener, args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // The call is only queued, so the proxy returns before the listener runs and the
        // listener's result is dropped; its exceptions surface on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return null;
    }
}

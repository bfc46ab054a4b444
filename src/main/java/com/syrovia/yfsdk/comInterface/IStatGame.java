package com.syrovia.yfsdk.comInterface;

/**
 * 统计组件：支持的方法以 方法名(Activity, Object) 的公有方法提供
 */
public interface IStatGame {
    boolean isSupportMethod(String methodName);
}

package com.dalsatec.sdk.otherCall;

/**
 * unity 一侧实现的回调，android 通过 onReturn 把结果字符串交回 unity
 */
public interface OtherCallCallBack {
    void onReturn(String data);
}

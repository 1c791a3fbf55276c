/*
 * Declares the contract that every reflectively built ad class must meet: video, interstitial,
 * native and banner calls are abstract. nativeClose and the lifecycle hooks have empty bodies, so
 * a subclass overrides only those it uses.
 */
package com.dalsatec.sdk.ads;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

/**
 * 广告类的基类，LidashuReflectAds 按类名创建的广告都继承它
 * 子类要有 (Activity) 的构造函数
 */
public abstract class LidashuAdsCommon {

    // 视频
    public abstract void show(OtherCallCallBack playCallBack);
    // 插屏
    public abstract void showInersititial(OtherCallCallBack callback);
    public abstract void vedioCanShow(OtherCallCallBack callback);
    // 原生
    public abstract void getNativeADData(OtherCallCallBack callBack);
    public abstract void nativeExposured();
    public abstract void nativeClick();
    //关闭原生广告，需要的子类重写
    public void nativeClose(){ }
    // 横幅
    public abstract boolean showBanner(int x, int y, int useWidth, int useHeight);
    public abstract void hideBannder();

    //生命周期，需要的子类重写
    public void onResume(){ }
    public void onPause(){ }
    public void onStart(){ }
    public void onStop(){ }
    public void onRestart(){ }
    public void onDestroy(){ }
}

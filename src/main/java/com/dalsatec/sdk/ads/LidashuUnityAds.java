// Ad stand-in for Unity Ads (an ad service, not rebuilt here): there is never an ad to show.
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class LidashuUnityAds {
	Activity activity;
	public LidashuUnityAds(Activity activity) {
		this.activity = activity;
	}

	// 没有广告，回调 "false"
	public void show(OtherCallCallBack playCallBack) {
		playCallBack.onReturn("false");
	}
	public void vedioCanShow(OtherCallCallBack callback){
		callback.onReturn("false");
	}
}

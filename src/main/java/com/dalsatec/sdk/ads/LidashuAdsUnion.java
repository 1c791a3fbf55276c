/*
 * Ad facade over LidashuAdsCommon whose methods are all empty, so callers get no ads, no native
 * data and no callback replies.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class LidashuAdsUnion extends LidashuAdsCommon{

	Activity activity;
	
	OtherCallCallBack playCallBack;
	
	public LidashuAdsUnion(Activity activity){
		this.activity = activity;
	}
	
	public void showInersititial(OtherCallCallBack callback){
		
	}
	public void vedioCanShow(OtherCallCallBack callback){
		
	}
	// 视频回调
	public void show(OtherCallCallBack playCallBack) {

	}

	/**
	 * callBack is never invoked, so a caller waiting on native data gets no answer.
	 */
	@Override
	public void getNativeADData(final OtherCallCallBack callBack) {
		
	}

	@Override
	public void nativeExposured() {

	}

	@Override
	public void nativeClick() {

	}
	
	@Override
	public boolean showBanner(int x, int y, int useWidth, int useHeight) {		
		// Reports success to the caller although nothing is displayed.
		return true;
	}

	@Override
	public void hideBannder() {
		
	}

}

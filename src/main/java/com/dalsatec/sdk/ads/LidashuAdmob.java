/*
 * Holds an Activity but does nothing: every method body is empty, so no banner, interstitial or
 * video is shown and no callback is ever invoked.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

public class LidashuAdmob {
	Activity activity;
	private int width;
	private int height;
	OtherCallCallBack playCallBack;
	public LidashuAdmob(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The width and height fields are never assigned here.
	 */
	public void showBanner(int width, int height, int returnWidth, int returnHeight) {

	}
	public void hideBannder(){

	}
	public void showInersititial(OtherCallCallBack playCallBack){

	}
	public void vedioCanShow(OtherCallCallBack callback){

	}
	public void show(OtherCallCallBack playCallBack) {

	}

}

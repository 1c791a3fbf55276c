/*
 * Routes ad calls by class name to LidashuAdsCommon subclasses that are created on first use
 * through reflection and then reused from a map. Each entry method resolves the ad through getAds
 * and does nothing when creation failed, so the caller's callback is never invoked in that case.
 * Lifecycle calls reach only ads created so far, so an ad first requested after onResume does not
 * receive that resume.
 */
package com.dalsatec.sdk.ads;

import android.app.Activity;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.util.HashMap;

/**
 * 按类名调用广告：类名对应的广告类(继承 LidashuAdsCommon)用反射创建，每个类名只创建一次
 */
public class LidashuReflectAds {
	Activity activity;
	/**
	 * Keyed by the fully qualified class name. An entry is stored only after a successful
	 * construction, so a bad name is retried and logged again on every call.
	 */
	HashMap<String, LidashuAdsCommon> ads = new HashMap<String, LidashuAdsCommon>();

	public LidashuReflectAds(Activity activity) {
		this.activity = activity;
	}

	//取类名对应的广告，没有就创建，创建失败返回 null
	LidashuAdsCommon getAds(String className) {
		LidashuAdsCommon ad = ads.get(className);
		if (ad == null) {
			try {
				// Needs a public constructor taking exactly an Activity. A missing class, a wrong
				// constructor, a throwing constructor or a class that does not extend
				// LidashuAdsCommon all land in the catch and leave ad null.
				ad = (LidashuAdsCommon) Class.forName(className).getConstructor(Activity.class).newInstance(activity);
				ads.put(className, ad);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ad;
	}

	public void show(String className, OtherCallCallBack callBack) {
		LidashuAdsCommon ad = getAds(className);
		// A null ad skips the call silently; the other wrappers below follow the same pattern.
		if (ad != null) {
			ad.show(callBack);
		}
	}
	public void showInersititial(String className, OtherCallCallBack callBack) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.showInersititial(callBack);
		}
	}
	public void showBanner(String className, int x, int y, int width, int height) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.showBanner(x, y, width, height);
		}
	}
	public void hideBannder(String className) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.hideBannder();
		}
	}
	public void vedioCanShow(String className, OtherCallCallBack callBack) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.vedioCanShow(callBack);
		}
	}
	public void getNativeADDataWithClassName(String className, OtherCallCallBack callBack) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.getNativeADData(callBack);
		}
	}
	public void nativeExposuredWithClassName(String className) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.nativeExposured();
		}
	}
	public void nativeClickWithClassName(String className) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.nativeClick();
		}
	}
	public void nativeCloseWithClassName(String className) {
		LidashuAdsCommon ad = getAds(className);
		if (ad != null) {
			ad.nativeClose();
		}
	}

	//生命周期交给已创建的广告
	public void onResume() {
		for (LidashuAdsCommon ad : ads.values()) {
			ad.onResume();
		}
	}
	public void onPause() {
		for (LidashuAdsCommon ad : ads.values()) {
			ad.onPause();
		}
	}
	public void onStart() {
		for (LidashuAdsCommon ad : ads.values()) {
			ad.onStart();
		}
	}
	public void onStop() {
		for (LidashuAdsCommon ad : ads.values()) {
			ad.onStop();
		}
	}
	public void onRestart() {
		for (LidashuAdsCommon ad : ads.values()) {
			ad.onRestart();
		}
	}
	public void onDestroy() {
		for (LidashuAdsCommon ad : ads.values()) {
			ad.onDestroy();
		}
	}
}

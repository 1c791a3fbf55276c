/*
 * Creates one UMShareAPI wrapper on first use and relays share and platform-login results to
 * string callbacks. Later getInstance calls ignore their context and key, so the first key wins.
 * onActivityResult passes activity results straight to UMShareAPI.
 */
package com.dalsatec.sdk.umeng;

import android.content.Context;
import android.content.Intent;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享和第三方登录
 * 成功时回调 "success" 或用户数据，失败时回调 "fail"
 */
public class Social {

    private static Social instance ;

    UMShareAPI shareAPI ;

    private Social(Context context, String key){
        shareAPI = UMShareAPI.init(context, key);
    }

    public static Social getInstance(Context context, String key){
        if(instance == null){
            instance = new Social(context, key);
        }
        return instance ;
    }

    //分享，callBack 为 null 时不回调结果
    public void show(String title, String text, String img, String url, final OtherCallCallBack callBack){
        shareAPI.share(title, text, img, url, new UMShareAPI.Listener() {
            @Override
            public void onResult(boolean ok, String data) {
                if(callBack != null){
                    callBack.onReturn(ok ? "success" : "fail");
                }
            }
        });
    }

    //第三方登录的用户数据，param 为平台名
    public void getSocialUserData(String param, final OtherCallCallBack callBack){
        shareAPI.getPlatformInfo(param, new UMShareAPI.Listener() {
            @Override
            public void onResult(boolean ok, String data) {
                // callBack must be non-null here; show is the only method that checks for null.
                callBack.onReturn(ok ? data : "fail");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }
}

// Stand-in for Umeng share and third-party login (the service is not runnable here): shares nothing, signs nobody in.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    //结果回调，ok 为 false 时 data 为空
    public interface Listener {
        void onResult(boolean ok, String data);
    }

    private static UMShareAPI instance ;

    String appKey ;
    //最近一次要分享的内容: 标题|文字|图片|链接
    public static String lastShare = null ;

    public static UMShareAPI init(Context context, String appKey){
        if(instance == null){
            instance = new UMShareAPI();
        }
        instance.appKey = appKey ;
        return instance ;
    }

    public void share(String title, String text, String img, String url, Listener listener){
        lastShare = title + "|" + text + "|" + img + "|" + url ;
        listener.onResult(false, "");
    }

    public void getPlatformInfo(String platform, Listener listener){
        listener.onResult(false, "");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){ }
}

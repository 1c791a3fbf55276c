/*
 * Turns the query string of the launching link into the static urlParams JSON text, then starts
 * the game activity and closes itself. A launch with no data leaves urlParams unchanged.
 */
package com.dalsatec.sdk.openUrl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lidashu.game.UnityPlayerActivity;

/**
 * 网页链接 lidashu://host/path?a=1&b=2 打开的页面
 * 把链接的参数存成json {"a":"1","b":"2"}，拉起游戏后关闭，Manager.onResume 取走
 */
public class OpenUrlActivity extends Activity {
    /**
     * Stays null until a link with data arrives; each later link overwrites it, and a link without
     * a query gives "{}".
     */
    public static String urlParams = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if(uri != null){
            JSONObject params = new JSONObject();
            for(String name : uri.getQueryParameterNames()){
                // For a repeated name, getQueryParameter returns only the first value, so a=1&a=2
                // stores "1".
                params.put(name, uri.getQueryParameter(name));
            }
            urlParams = params.toJSONString();
        }
        //拉起游戏，游戏页是 singleTask，已经在运行就回到前面
        startActivity(new Intent(this, UnityPlayerActivity.class));
        finish();
    }
}

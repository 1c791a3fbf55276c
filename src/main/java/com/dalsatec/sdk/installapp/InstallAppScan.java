/*
 * Answers package queries through OtherCallCallBack with strings. checkIsInstall replies "true" or
 * "false" depending on whether PackageManager finds the package. getAllInstallApp collects one map
 * per installed package and sends them as a fastjson array in a single callback.
 */
package com.dalsatec.sdk.installapp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已安装app的查询
 */
public class InstallAppScan {
    Activity activity ;
    public InstallAppScan(Activity activity){ this.activity = activity ; }

    //某个app是否安装
    public void checkIsInstall(String packageName, OtherCallCallBack callBack){
        try {
            // Flag 0 asks for no extra detail; only whether NameNotFoundException is thrown
            // matters here.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            callBack.onReturn("true");
        } catch (PackageManager.NameNotFoundException e) {
            callBack.onReturn("false");
        }
    }

    //所有已安装的app，json数组 [{packageName,appName,versionName,versionCode}]
    public void getAllInstallApp(OtherCallCallBack callBack){
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        ArrayList<HashMap<String,String>> apps = new ArrayList<HashMap<String,String>>();
        for(PackageInfo info : infos){
            HashMap<String,String> app = new HashMap<String,String>();
            app.put("packageName", info.packageName);
            app.put("appName", info.applicationInfo.loadLabel(pm).toString());
            app.put("versionName", info.versionName);
            // versionCode is an int, so it is turned into text to keep every map value a String;
            // for example, 42 becomes "42".
            app.put("versionCode", ""+info.versionCode);
            apps.add(app);
        }
        callBack.onReturn(JSON.toJSONString(apps));
    }
}

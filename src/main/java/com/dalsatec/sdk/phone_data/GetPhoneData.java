/*
 * Builds a JSON snapshot of device, OS, display and locale values from Build, DisplayMetrics and
 * the default Locale. The values are read fresh on each GetData call.
 */
package com.dalsatec.sdk.phone_data;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * 手机信息，只读不需要额外权限的数据
 */
public class GetPhoneData {

    Context context ;

    public GetPhoneData(Context context){
        this.context = context ;
    }

    public String GetData(){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JSONObject data = new JSONObject();
        data.put("brand", Build.BRAND);
        data.put("manufacturer", Build.MANUFACTURER);
        data.put("model", Build.MODEL);
        data.put("sdkInt", Build.VERSION.SDK_INT);
        data.put("release", Build.VERSION.RELEASE);
        // Width and height in pixels joined by "x", so a 1080 by 2340 display gives "1080x2340".
        data.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        data.put("density", dm.density);
        data.put("language", Locale.getDefault().toString());
        return data.toJSONString();
    }
}

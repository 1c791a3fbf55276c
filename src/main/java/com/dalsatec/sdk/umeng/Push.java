/*
 * Registers the device for Umeng push when constructed and keeps the PushAgent in a static field.
 * addUmengAlias therefore works only after an instance has been created.
 */
package com.dalsatec.sdk.umeng;

import android.app.Activity;

import com.umeng.message.PushAgent;

/**
 * 友盟推送
 */
public class Push {

    static PushAgent pushAgent ;

    //注册推送
    public Push(Activity activity){
        pushAgent = PushAgent.getInstance(activity);
        pushAgent.register();
    }

    //给这台设备加上别名，推送可以按别名发
    public static void addUmengAlias(String alias){
        pushAgent.addAlias(alias, "lidashu");
    }
}

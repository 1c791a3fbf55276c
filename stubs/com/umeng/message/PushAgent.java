// Stand-in for Umeng push's PushAgent (the push service is not runnable here): keeps the alias it was given.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance ;

    //最近加上的别名
    public String alias = null ;

    public static PushAgent getInstance(Context context){
        if(instance == null){
            instance = new PushAgent();
        }
        return instance ;
    }

    public void register(){ }

    public void addAlias(String alias, String aliasType){
        this.alias = alias ;
    }
}

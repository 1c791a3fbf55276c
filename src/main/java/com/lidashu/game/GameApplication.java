/*
 * Stores the Application in a static field during onCreate so static helpers can reach a Context.
 * getMetaDataByName reads one manifest meta-data value as text, returning "" when the entry is
 * missing or the lookup fails.
 */
package com.lidashu.game;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GameApplication extends Application {

    public static GameApplication instance ;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this ;
    }

    //读取 AndroidManifest.xml 里 application 的 meta-data
    public static String getMetaDataByName(String name){
        try {
            ApplicationInfo info = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // Non-string values are turned into text; for example, an integer 123 becomes "123".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

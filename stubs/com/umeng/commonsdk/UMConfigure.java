// Stand-in for Umeng analytics' UMConfigure (the served SDK fails the JVM's bytecode verification).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret){ }
}

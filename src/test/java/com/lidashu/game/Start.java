/*
 * Plays the Unity side in a Robolectric test. It starts the game activity, then treats each
 * semicolon-separated entry of the calls system property as a Manager method name plus one
 * optional parameter, and prints every value given to the callback. After each entry the main
 * looper is drained, so callbacks posted to it run before the next entry. At the end it prints the
 * clipboard's first item.
 */
package com.lidashu.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * 启动示例：代替 unity 一侧，启动游戏 activity，按名字调用 Manager 的静态方法并打印回调的值。
 * mvn -q test -Dtest=Start -Dcalls="getXmlParam UMENG_CHANNEL;getAppData;setClipBorad hello"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        for (String call : System.getProperty("calls", "").split(";")) {
            // Limit 2 keeps spaces inside the parameter: "setClipBorad hello world" gives the name
            // setClipBorad and the param "hello world".
            final String[] nameAndParam = call.trim().split(" ", 2);
            String param = nameAndParam.length > 1 ? nameAndParam[1] : "";
            OtherCallCallBack callBack = new OtherCallCallBack() {
                @Override
                public void onReturn(String data) {
                    System.out.println(nameAndParam[0] + " -> " + data);
                }
            };
            for (Method method : Manager.class.getMethods()) {
                if (method.getName().equals(nameAndParam[0])) {
                    Object[] args = new Object[]{param, callBack};
                    // Every overload with that name is called. The argument array is cut or padded
                    // with null to the method's parameter count, so a one-parameter method gets
                    // only param. The null receiver works only for static methods.
                    method.invoke(null, java.util.Arrays.copyOf(args, method.getParameterTypes().length));
                }
            }
            ShadowLooper.idleMainLooper();
        }
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // With no primary clip this prints an empty value.
        System.out.println("clipboard: " + (clip == null ? "" : clip.getItemAt(0).getText()));
    }
}

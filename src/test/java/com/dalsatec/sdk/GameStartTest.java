package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.lidashu.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    ActivityController<UnityPlayerActivity> controller;
    final List<String> returns = new ArrayList<String>();
    final OtherCallCallBack callBack = new OtherCallCallBack() {
        @Override
        public void onReturn(String data) {
            returns.add(data);
        }
    };

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @Test
    public void startBuildsManagerWebViewAndAnalytics() {
        assertEquals(controller.get(), Manager.activity);
        assertTrue(UnityPlayerActivity.mFrameLayout.getChildAt(0) instanceof UnityPlayer);
        assertTrue(UnityPlayerActivity.mFrameLayout.getChildAt(1) instanceof WebView);
        assertEquals("lidashu_umeng_key", Manager.umengKey);
    }

    @Test
    public void xmlParamAndAppData() {
        Manager.getXmlParam("UMENG_CHANNEL", callBack);
        Manager.getAppData("", callBack);
        assertEquals("lidashu_channel", returns.get(0));
        JSONObject data = JSON.parseObject(returns.get(1));
        assertEquals("1", data.getString("versionCode"));
        assertEquals("com.lidashu.game", data.getString("packageName"));
        assertEquals("lidashu_channel", data.getString("channel"));
        assertEquals(3, data.getString("productName").split(",").length);
        assertTrue(JSON.parseObject(data.getString("phoneData")).containsKey("model"));
    }

    @Test
    public void clipboardAndAlert() {
        Manager.setClipBorad("hello", callBack);
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Manager.showSystemAlert("msg", callBack);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("msg", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void canBackGroundDecidesWhetherUnityPauses() {
        UnityPlayer player = (UnityPlayer) UnityPlayerActivity.mFrameLayout.getChildAt(0);
        Manager.setCanBackGround("true", callBack);
        controller.pause();
        assertTrue(player.isRunning());
        controller.resume();
        Manager.setCanBackGround("TRUE", callBack);
        controller.pause();
        assertFalse(player.isRunning());
    }

    @Test
    public void backKeyGoesToTheGameUntilCleared() throws Exception {
        Manager.setOnTouchBack("", callBack);
        controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("", returns.get(0));
        Manager.clearOnTouchBack("", callBack);
        // lastTime 从创建 Manager 时算起，1 秒内再按会退出
        Thread.sleep(1100);
        controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, returns.size());
        assertEquals("再按一次，退出游戏", ShadowToast.getTextOfLatestToast());
    }
}

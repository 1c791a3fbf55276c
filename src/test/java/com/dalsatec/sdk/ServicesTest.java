package com.dalsatec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalsatec.sdk.ads.LidashuAdmob;
import com.dalsatec.sdk.ads.LidashuAdsUnion;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.lidashu.game.UnityPlayerActivity;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import io.agora.rtc.RtcEngine;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    final StringBuilder got = new StringBuilder();
    final OtherCallCallBack cb = new OtherCallCallBack() {
        @Override public void onReturn(String s) { got.append(s).append(','); }
    };
    ActivityController<UnityPlayerActivity> ac;
    Activity activity;

    // 记下收到的广告调用
    public static class RecAd extends LidashuAdsUnion {
        static String log = "";
        public RecAd(Activity a) { super(a); log += "new,"; }
        @Override public void show(OtherCallCallBack c) { log += "show,"; }
        @Override public void showInersititial(OtherCallCallBack c) { log += "inter,"; }
        @Override public void vedioCanShow(OtherCallCallBack c) { log += "can,"; }
        @Override public void getNativeADData(OtherCallCallBack c) { log += "native,"; }
        @Override public void nativeExposured() { log += "exposured,"; }
        @Override public void nativeClick() { log += "click,"; }
        @Override public void nativeClose() { log += "close,"; }
        @Override public boolean showBanner(int x, int y, int w, int h) { log += "banner" + w + ","; return true; }
        @Override public void hideBannder() { log += "hide,"; }
        @Override public void onPause() { log += "pause,"; }
    }

    public static class VivoActivity extends UnityPlayerActivity {
        @Override public String getPackageName() { return "com.vivo.lidashu"; }
    }

    @Before public void setUp() {
        ac = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = ac.get();
        RecAd.log = "";
    }

    static void idle() { ShadowLooper.idleMainLooper(); }

    void pay() {
        Manager.login("", cb);
        Manager.getUserMsg("", cb);
        Manager.buyData("{\"id\":1}", cb);
        idle();
    }

    @Test public void payIsUnpaidAndNotSignedInUnlessTheSdkIsSet() {
        pay();
        Manager.lidashuPay.gameSdk.setAnswers("u7", true);
        pay();
        assertEquals("fail,fail,fail,u7,u7,success,", got.toString());
    }

    @Test public void sdkExitAsksThenEndsGameAlsoFromVivoBackKey() {
        Manager.gameSdkExit();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        Manager.clearOnTouchBack("", null);
        Activity vivo = Robolectric.buildActivity(VivoActivity.class).setup().get();
        vivo.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(vivo.isFinishing());
    }

    @Test public void adsGoByKindAndAdmobBannerNeedsOver250dp() {
        Manager.unionAds = new RecAd(activity);
        Manager.admobAds = new LidashuAdmob(activity) {
            @Override public void showBanner(int x, int y, int w, int h) { RecAd.log += "admob" + w + ","; }
            @Override public void hideBannder() { RecAd.log += "admobHide,"; }
        };
        Manager.showVedioAds("unity", cb);
        Manager.showVedioAds("other", cb);
        Manager.vedioCanShow("unity", cb);
        assertEquals("false,false,false,", got.toString());
        Manager.showVedioAds("unionAds", cb);
        Manager.vedioCanShow("", cb);
        Manager.showSimpleAds("", cb);
        Manager.getNativeADData("", cb);
        Manager.nativeExposured("", cb);
        Manager.nativeClick("", cb);
        Manager.setBannerKind("admob", cb);
        Manager.showBanner("0$$$$0$$$$300$$$$50", cb);
        Manager.showBanner("0$$$$0$$$$200$$$$50", cb);
        Manager.showBanner("0$$$$0$$$$300", cb);
        Manager.setBannerKind("unionAds", cb);
        Manager.showBanner("0$$$$0$$$$400$$$$50", cb);
        Manager.setBannerKind("admob", cb);
        Manager.hideBanner("", cb);
        assertEquals("new,show,can,inter,native,exposured,click,banner300,admob300,banner200,banner400,hide,admobHide,",
                RecAd.log);
    }

    @Test public void adsByClassNameAreMadeOncePerNameAndForwarded() throws Exception {
        Manager.vedioCanShowWithClassName("com.dalsatec.sdk.ads.LidashuAdsUnion", cb);
        Manager.showBannerWithClassName("com.dalsatec.sdk.ads.LidashuAdsUnion$$$$0$$$$0$$$$300$$$$50", cb);
        assertEquals("", got.toString());
        String r = RecAd.class.getName();
        Manager.showVedioAdsWithClassName(r, cb);
        Manager.showSimpleAdsWithClassName(r, cb);
        Manager.showBannerWithClassName(r + "$$$$0$$$$0$$$$300$$$$50", cb);
        Manager.showBannerWithClassName(r + "$$$$0$$$$0$$$$300", cb);
        Manager.hideBannerWithClassName(r, cb);
        Manager.vedioCanShowWithClassName(r, cb);
        Manager.getNativeADDataWithClassName(r, cb);
        Manager.nativeExposuredWithClassName(r, cb);
        Manager.nativeClickWithClassName(r, cb);
        // 关闭不是静态方法，用 activity 持有的 Manager 调
        Field manager = UnityPlayerActivity.class.getDeclaredField("manager");
        manager.setAccessible(true);
        ((Manager) manager.get(activity)).nativeCloseWithClassName(r);
        Manager.showVedioAdsWithClassName("no.such.Ad", cb);
        ac.pause();
        assertEquals("new,show,inter,banner300,hide,can,native,exposured,click,close,pause,", RecAd.log);
    }

    @Test public void shareAfterPermissionsAndSocialLoginAnswerFail() {
        String p = "android.permission.";
        shadowOf(activity.getApplication()).grantPermissions(p + "WRITE_EXTERNAL_STORAGE", p + "ACCESS_FINE_LOCATION",
                p + "CALL_PHONE", p + "READ_LOGS", p + "READ_PHONE_STATE", p + "READ_EXTERNAL_STORAGE",
                p + "SET_DEBUG_APP", p + "SYSTEM_ALERT_WINDOW", p + "GET_ACCOUNTS", p + "WRITE_APN_SETTINGS");
        Manager.share("t$$$$x$$$$i.png$$$$http://u", cb);
        Manager.share("t2$$$$x2$$$$i2", cb);
        idle();
        assertEquals("t|x|i.png|http://u", UMShareAPI.lastShare);
        Manager.shareWithCallBack("a$$$$b$$$$c$$$$d", cb);
        idle();
        assertEquals("a|b|c|d", UMShareAPI.lastShare);
        Manager.getSocialUserData("weixin", cb);
        assertEquals("fail,fail,", got.toString());
    }

    @Test public void simpleShareOpensTheShareSheet() {
        Manager.shareSimpleText("hello", cb);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        Manager.shareSimpleImage("/sdcard/a.png", cb);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("file:///sdcard/a.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test public void umengAliasReachesPush() {
        Manager.addUmengAlias("player42", cb);
        assertEquals("player42", PushAgent.getInstance(activity).alias);
    }

    @Test public void voiceChatJoinsTalksAndLeaves() {
        Manager.agroa_init("", cb);
        idle();
        RtcEngine engine = RtcEngine.engine;
        assertFalse(engine.audioEnabled);
        Manager.agroa_isOpenMicPhone("", cb);
        Manager.agroa_joinChannel("x$$$$room", cb);
        assertNull(engine.channel);
        Manager.agroa_joinChannel("x$$$$room$$$$extra", cb);
        idle();
        assertEquals("room", engine.channel);
        assertTrue(engine.audioEnabled);
        assertEquals("正在通过扬声器播放语音", ShadowToast.getTextOfLatestToast());
        Manager.agroa_isOpenMicPhone("", cb);
        assertEquals("false,true,", got.toString());
        Manager.agroa_stopTalk("", cb);
        assertTrue(engine.muted);
        Manager.agroa_startTalk("", cb);
        assertFalse(engine.muted);
        Manager.agroa_levelChannel("", cb);
        assertNull(engine.channel);
        assertFalse(engine.audioEnabled);
    }
}

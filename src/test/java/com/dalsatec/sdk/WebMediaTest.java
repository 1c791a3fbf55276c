package com.dalsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.lidashu.game.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WebMediaTest {

    UnityPlayerActivity activity;
    ShadowActivity sa;
    final List<String> got = new ArrayList<String>();
    final OtherCallCallBack cb = new OtherCallCallBack() {
        public void onReturn(String data) { got.add(data); }
    };

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        sa = shadowOf(activity);
    }

    <T extends View> T child(Class<T> c) {
        for (int i = 0; i < UnityPlayerActivity.mFrameLayout.getChildCount(); i++) {
            View v = UnityPlayerActivity.mFrameLayout.getChildAt(i);
            if (c.isInstance(v)) return c.cast(v);
        }
        return null;
    }

    // y 从屏幕底部算起
    void assertPlace(View v, int x, int y, int w, int h) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        assertEquals(w + "," + h + "," + x + "," + (dm.heightPixels - y - h),
                lp.width + "," + lp.height + "," + lp.leftMargin + "," + lp.topMargin);
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void webViewShowJsAndHide() throws Exception {
        WebView wv = child(WebView.class);
        ShadowWebView sw = shadowOf(wv);
        Manager.showWebView("http://a.com/p$$$$10$$$$20", cb);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, wv.getVisibility());

        Manager.showWebView("http://a.com/p$$$$10$$$$20$$$$300$$$$400", cb);
        ShadowLooper.idleMainLooper();
        assertPlace(wv, 10, 20, 300, 400);
        // 0.2 秒后才 load 真正的 url
        for (int i = 0; i < 100 && !sw.getLastLoadedUrl().startsWith("http"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("http://a.com/p", sw.getLastLoadedUrl());

        Manager.callJs("it's", cb);
        assertEquals("javascript:lidashu_callBack('it\\'s')", sw.getLastLoadedUrl());

        Manager.setJsCallBack("", cb);
        Object js = sw.getJavascriptInterface("lidashu");
        Method m = js.getClass().getMethod("showUserSpace", String.class, String.class);
        m.setAccessible(true);
        m.invoke(js, "load", "ok");
        assertEquals("load_ok", got.get(0));

        Manager.hideWebView("", cb);
        ShadowLooper.idleMainLooper();
        assertEquals("about:blank", sw.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, wv.getVisibility());
    }

    @Test
    public void webViewHistory() {
        ShadowWebView sw = shadowOf(child(WebView.class));
        sw.pushEntryToHistory("http://a.com/1");
        sw.pushEntryToHistory("http://a.com/2");
        Manager.canGoBack("", cb);
        Manager.canGoForward("", cb);
        Manager.goBack("", cb);
        Manager.canGoForward("", cb);
        Manager.goForward("", cb);
        Manager.reFresh();
        ShadowLooper.idleMainLooper();
        assertEquals("[true, false, true]", got.toString());
        assertEquals("1,1,1", sw.getGoBackInvocations() + "," + sw.getGoForwardInvocations()
                + "," + sw.getReloadInvocations());
    }

    @Test
    public void mediaPlayerShowAndHide() {
        Manager.showMediaPlayer("http://a.com/v.mp4$$$$5$$$$6$$$$200$$$$100", cb);
        ShadowLooper.idleMainLooper();
        VideoView vv = child(VideoView.class);
        ShadowVideoView sv = shadowOf(vv);
        assertPlace(vv, 5, 6, 200, 100);
        assertEquals("http://a.com/v.mp4", sv.getVideoURIString());
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
        Manager.hideMediaPlayer("", cb);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.STOP, sv.getCurrentVideoState());
        assertEquals(View.INVISIBLE, vv.getVisibility());
    }

    @Test
    public void photoFitsSizeAndScanKeepsItsOwnResult() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(png.toByteArray()));

        Manager.zxingScan("", cb);
        Intent scan = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        Manager.setPhotoSize("100", cb);
        Manager.onSelectPhoto("", cb);
        ShadowLooper.idleMainLooper();
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(1, got.size()); // 扫码那边不收别人的结果
        File f = new File(got.get(0));
        assertTrue(f.getPath().startsWith(activity.getFilesDir().getPath()));
        BufferedImage saved = ImageIO.read(f);
        assertEquals("100x50", saved.getWidth() + "x" + saved.getHeight());

        sa.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "qr-text"));
        assertEquals("qr-text", got.get(1));
    }

    @Test
    public void webFileChooserCancelled() {
        final List<Uri[]> chosen = new ArrayList<Uri[]>();
        shadowOf(child(WebView.class)).getWebChromeClient().onShowFileChooser(null,
                new ValueCallback<Uri[]>() {
                    public void onReceiveValue(Uri[] value) { chosen.add(value); }
                }, null);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("", chosen.get(0)[0].toString());
    }

    @Test
    public void voiceRecordAndPlay() {
        Manager.yuYinStart("", cb);
        Manager.yuYinStop("", cb);
        ShadowLooper.idleMainLooper();
        assertTrue(got.get(0).startsWith(activity.getFilesDir().getPath()));

        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) { players.add(player); }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://a.com/s.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Manager.yuYinPlay("http://a.com/s.mp3", cb);
        ShadowLooper.idleMainLooper();
        assertTrue(players.get(0).isPlaying());
    }
}

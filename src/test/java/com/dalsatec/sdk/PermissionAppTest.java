package com.dalsatec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.openUrl.OpenUrlActivity;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.lidashu.game.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionAppTest {
    static final String MIC = "android.permission.RECORD_AUDIO";
    ActivityController<UnityPlayerActivity> game;
    UnityPlayerActivity act;
    final List<String> got = new ArrayList<String>();
    final OtherCallCallBack cb = new OtherCallCallBack() {
        public void onReturn(String s) { got.add(s); }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        act = game.get();
    }

    ShadowApplication app() { return shadowOf(act.getApplication()); }

    // 像系统一样把申请结果交给游戏页
    void answer(int result) {
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        int[] res = new int[req.requestedPermissions.length];
        Arrays.fill(res, result);
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, res);
    }

    @Test
    public void checkAndRequestPermission() {
        app().grantPermissions("android.permission.CAMERA");
        Manager.checkPermission("android.permission.CAMERA", cb);
        Manager.checkPermission(MIC, cb);
        // 已有的权限直接回答，不去申请
        Manager.requestPermission("android.permission.CAMERA", cb);
        assertNull(shadowOf(act).getLastRequestedPermission());
        assertEquals(Arrays.asList("true", "false", "true"), got);

        Manager.requestPermission(MIC, cb);
        assertEquals(3, got.size());
        assertEquals(MIC, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("true", got.get(3));
    }

    @Test
    public void checkAndGetPermission() {
        Manager.checkAndGetPermission(MIC + "$$$$need mic", cb);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("false"), got);
        assertEquals("need mic", ShadowToast.getTextOfLatestToast());

        app().grantPermissions(MIC);
        Manager.checkAndGetPermission(MIC + "$$$$need mic", cb);
        assertEquals(Arrays.asList("false", "true"), got);

        // 只有一段参数：什么都不回
        Manager.checkAndGetPermission(MIC, cb);
        assertEquals(2, got.size());
    }

    @Test
    public void shareAsksForMissingPermissions() {
        app().grantPermissions("android.permission.READ_PHONE_STATE");
        Manager.share("t$$$$x$$$$img$$$$url", cb);
        ShadowLooper.idleMainLooper();
        List<String> asked = Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        assertTrue(asked.contains("android.permission.CALL_PHONE"));
        assertFalse(asked.contains("android.permission.READ_PHONE_STATE"));

        // 只准了一部分：不算全部有了
        Manager.permissionCheckAndGet.checkAndGets(new String[]{MIC, "android.permission.CAMERA"}, cb);
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("false"), got);
    }

    @Test
    public void installedApps() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.other.app";
        pi.versionName = "2.1";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Other";
        shadowOf(act.getPackageManager()).installPackage(pi);

        Manager.checkIsInstall("com.other.app", cb);
        Manager.checkIsInstall("com.missing.app", cb);
        Manager.getAllInstallApp("", cb);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("true", "false"), got.subList(0, 2));
        JSONObject other = null;
        for (Object o : JSON.parseArray(got.get(2))) {
            if ("com.other.app".equals(((JSONObject) o).getString("packageName"))) other = (JSONObject) o;
        }
        assertEquals("Other", other.getString("appName"));
        assertEquals("2.1", other.getString("versionName"));
    }

    @Test
    public void urlParamsFromLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lidashu://host/path?a=1&b=2"));
        OpenUrlActivity open = Robolectric.buildActivity(OpenUrlActivity.class, link).setup().get();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());

        game.pause().resume();
        Manager.getUrlParams("", cb);
        Manager.getUrlParams("", cb);
        JSONObject params = JSON.parseObject(got.get(0));
        assertEquals("1", params.getString("a"));
        assertEquals("2", params.getString("b"));
        assertEquals("", got.get(1));
    }

    @Test
    public void downDialogOpensAddress() {
        Manager.showDownDialog("http://example.com/game.apk");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/game.apk", view.getDataString());
    }
}

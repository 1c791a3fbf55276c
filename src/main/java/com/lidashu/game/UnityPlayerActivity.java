/*
 * Hosts the Unity player inside a FrameLayout that also serves as the overlay for native views. It
 * forwards lifecycle events, activity results, permission results and key-ups to the Manager
 * created at the end of onCreate.
 */
package com.lidashu.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dalsatec.sdk.Manager;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    //为 true 时游戏切到后台也继续运行
    public static boolean canBackGround = false ;
    //unity 视图上面的图层，webview、视频、横幅都放在这里
    public static FrameLayout mFrameLayout ;

    protected UnityPlayer mUnityPlayer ;
    Manager manager ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        // Published statically so BDPlayer and others can add views over the Unity view; it always
        // refers to the most recently created instance.
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(mUnityPlayer);
        setContentView(mFrameLayout);
        mUnityPlayer.requestFocus();
        // Created last, after the layout is set and mFrameLayout is assigned.
        manager = new Manager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        manager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!canBackGround){
            mUnityPlayer.pause();
        }
        manager.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        manager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        manager.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Manager is shut down before mUnityPlayer.quit and super.onDestroy, the reverse of
        // creation order.
        manager.onDestroy();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        manager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes through the static Manager.permissionCheckAndGet, which must be set before any
        // result arrives.
        Manager.permissionCheckAndGet.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        manager.onKeyUp(keyCode, event);
        // Returning true marks every key-up as handled, so the default Back handling never runs.
        return true;
    }
}

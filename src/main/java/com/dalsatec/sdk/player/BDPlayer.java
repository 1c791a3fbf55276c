/*
 * Plays a video in a VideoView placed on UnityPlayerActivity's overlay FrameLayout; the view stays
 * invisible until showMediaPlayer sizes, positions and starts it. The constructor adds to
 * mFrameLayout, so it needs UnityPlayerActivity.onCreate to have run first.
 */
package com.dalsatec.sdk.player;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lidashu.game.UnityPlayerActivity;

/**
 * 原生视频播放，放在unity上面的图层里
 */
public class BDPlayer {
    Activity activity ;
    private final VideoView videoView ;
    public BDPlayer(Activity activity){
        this.activity = activity ;
        videoView = new VideoView(activity);
        videoView.setVisibility(View.INVISIBLE);
        UnityPlayerActivity.mFrameLayout.addView(videoView);
    }

    //位置规则和webview一样，y从屏幕底部算起
    public void showMediaPlayer(String url, int x, int y, int width, int height){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Turns the bottom-based y into a top margin. On a 1920-pixel-high screen, y=100 and
        // height=400 give a top margin of 1920-100-400=1420.
        params.setMargins(x, dm.heightPixels - y - height, 0, 0);
        videoView.setLayoutParams(params);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void hideMediaPlayer(){
        videoView.stopPlayback();
        videoView.setVisibility(View.INVISIBLE);
    }
}

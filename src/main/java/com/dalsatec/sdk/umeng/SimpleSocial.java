/*
 * Opens the system share chooser through an ACTION_SEND intent, for either an image file or plain
 * text. No result comes back, so callers cannot tell whether anything was shared.
 */
package com.dalsatec.sdk.umeng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 系统自带的分享框
 */
public class SimpleSocial {

    //分享一张图片，path 为图片文件路径
    public static void showShareImage(Activity activity, String path){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The path must name a readable file; it is passed to the receiving app as a file: Uri.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    //分享一段文字
    public static void showShareText(Activity activity, String text){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}

/*
 * Shows a cancellable dialog offering a new version. Choosing 下载 opens param with an ACTION_VIEW
 * intent, and 取消 just dismisses the dialog.
 */
package com.dalsatec.sdk.versionCheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

/**
 * 新版本提示，param 为新版本的下载地址
 */
public class VersionCheck {
    Activity activity ;
    public VersionCheck(Activity activity){ this.activity = activity ; }

    public void showDownDialog(final String param, JSONObject data){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        builder.setMessage("有新版本了，是否下载？");
        //确定后用浏览器打开下载地址
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // param must parse to a URI that some app can view; otherwise startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param)));
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}

/*
 * Launches a scanner through the com.google.zxing.client.android.SCAN action and reads the
 * SCAN_RESULT extra in onActivityResult, which the host activity must forward. The listener saved
 * by startScan receives the result.
 */
package com.dalsatec.sdk.zxing;

import android.app.Activity;
import android.content.Intent;

/**
 * 扫码交给zxing的扫码界面，结果在onActivityResult里读取
 */
public class ZxingScan {
    //自己的请求码，别的结果不处理
    static final int SCAN_CODE = 0x5C01 ;
    Activity activity ;
    ScanListener listener ;
    public ZxingScan(Activity activity){ this.activity = activity ; }

    public void startScan(ScanListener listener){
        this.listener = listener ;
        // An installed app must handle this action; otherwise startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        activity.startActivityForResult(intent, SCAN_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode != SCAN_CODE){
            return ;
        }
        //取消扫码返回空字符串
        if(resultCode == Activity.RESULT_OK && data != null){
            listener.onScanResult(data.getStringExtra("SCAN_RESULT"));
        }else{
            listener.onScanResult("");
        }
    }
}

/*
 * Checks runtime permissions and asks the system only for the missing ones. Each request gets its
 * own code, which maps to its callback in callBacks. When nothing is missing, the reply is "true"
 * at once. Otherwise the reply waits until onRequestPermissionsResult removes the matching
 * callback and answers "true" or "false".
 */
package com.dalsatec.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Toast;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权限检查和申请，结果 "true"/"false" 回给unity
 * 申请的结果由 UnityPlayerActivity.onRequestPermissionsResult 转过来
 */
public class PermissionCheckAndGet {
    Activity activity ;
    //每次申请一个请求码，结果回来时找到对应的回调
    int requestCode = 100 ;
    /**
     * Holds only requests still waiting for a system answer.
     */
    HashMap<Integer,OtherCallCallBack> callBacks = new HashMap<Integer,OtherCallCallBack>();

    public PermissionCheckAndGet(Activity activity){ this.activity = activity ; }

    //是否已有权限
    public boolean checkPermissionGranted(String permission){
        return activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED ;
    }

    //申请一个权限，已有直接回 true
    public void requestPermission(String permission, OtherCallCallBack callBack){
        checkAndGets(new String[]{permission}, callBack);
    }

    //申请一个权限，被拒绝时用 tip 提示玩家
    public void checkAndGet(String permission, final String tip, final OtherCallCallBack callBack){
        requestPermission(permission, new OtherCallCallBack() {
            @Override
            public void onReturn(String data) {
                // Only an exact "false" shows the toast; "true" goes straight to the caller.
                if(data.equals("false")){
                    Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
                }
                callBack.onReturn(data);
            }
        });
    }

    //申请多个权限，全部有了才回 true
    public void checkAndGets(String[] permissions, OtherCallCallBack callBack){
        ArrayList<String> needs = new ArrayList<String>();
        for(String permission : permissions){
            if(!checkPermissionGranted(permission)){
                needs.add(permission);
            }
        }
        if(needs.size() == 0){
            callBack.onReturn("true");
            return ;
        }
        requestCode++ ;
        callBacks.put(requestCode, callBack);
        // Only missing permissions are requested. For example, asking for CAMERA and RECORD_AUDIO
        // while CAMERA is already granted requests just RECORD_AUDIO. Activity.requestPermissions
        // needs API 23.
        activity.requestPermissions(needs.toArray(new String[needs.size()]), requestCode);
    }

    //系统返回申请结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Removing the entry makes each callback fire at most once; codes not found here, such as
        // other components' requests, are ignored.
        OtherCallCallBack callBack = callBacks.remove(requestCode);
        if(callBack == null){
            return ;
        }
        //取消申请时 grantResults 为空，当作拒绝
        boolean granted = grantResults.length > 0 ;
        // All entries must be granted; for example, [GRANTED, DENIED] gives "false" and [GRANTED,
        // GRANTED] gives "true".
        for(int result : grantResults){
            if(result != PackageManager.PERMISSION_GRANTED){
                granted = false ;
            }
        }
        callBack.onReturn(""+granted);
    }
}

// Stand-in for the channel's pay and login SDK (billing and sign-in service): answers unpaid and not signed in.
package com.channel.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class GameSdk {

    //sdk 的结果回调，ok 为 false 时 data 为空
    public interface Listener {
        void onResult(boolean ok, String data);
    }

    //登录的用户数据，null 为未登录
    private String user = null ;
    private boolean paid = false ;

    //只有测试自己的调用会改这里的回答
    public void setAnswers(String user, boolean paid){
        this.user = user ;
        this.paid = paid ;
    }

    public void login(Activity activity, Listener listener){
        getUserInfo(listener);
    }

    public void getUserInfo(Listener listener){
        listener.onResult(user != null, user == null ? "" : user);
    }

    public void pay(Activity activity, String orderData, Listener listener){
        listener.onResult(paid, "");
    }

    //退出确认框，确定后交给游戏退出
    public void exit(Activity activity, final Listener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定退出游戏？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(true, "");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    public void onResume(Activity activity){ }
    public void onPause(){ }
    public void onStart(){ }
    public void onStop(){ }
    public void onRestart(){ }
    public void onActivityResult(int requestCode, int resultCode, Intent data){ }
}

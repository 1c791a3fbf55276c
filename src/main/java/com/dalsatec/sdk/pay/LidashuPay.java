/*
 * Adapts the channel GameSdk's boolean/data listener to string callbacks. init must run before any
 * other method, because each one dereferences gameSdk. The activity-bound calls use the static
 * Manager.activity.
 */
package com.dalsatec.sdk.pay;

import com.channel.sdk.GameSdk;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

/**
 * 渠道的登录和支付，都交给渠道 sdk
 * 成功时回调用户数据或 "success"，失败时回调 "fail"
 */
public class LidashuPay {

    public GameSdk gameSdk ;

    public void init(){
        gameSdk = new GameSdk();
    }

    public void login(final OtherCallCallBack callBack){
        gameSdk.login(Manager.activity, new GameSdk.Listener() {
            @Override
            public void onResult(boolean ok, String data) {
                // On failure the channel's data is dropped and only "fail" is passed on.
                callBack.onReturn(ok ? data : "fail");
            }
        });
    }

    //获取登录的用户信息
    public void getUserMsg(final OtherCallCallBack callBack){
        gameSdk.getUserInfo(new GameSdk.Listener() {
            @Override
            public void onResult(boolean ok, String data) {
                callBack.onReturn(ok ? data : "fail");
            }
        });
    }

    //支付，param 为订单数据
    public void buyData(String param, final OtherCallCallBack callBack){
        gameSdk.pay(Manager.activity, param, new GameSdk.Listener() {
            @Override
            public void onResult(boolean ok, String data) {
                // The payment's result data is discarded, so callers learn only "success" or
                // "fail".
                callBack.onReturn(ok ? "success" : "fail");
            }
        });
    }

    //渠道的退出框，确定后结束游戏
    public void exitGame(){
        gameSdk.exit(Manager.activity, new GameSdk.Listener() {
            @Override
            public void onResult(boolean ok, String data) {
                // Finishes the activity whatever ok is.
                Manager.activity.finish();
            }
        });
    }
}

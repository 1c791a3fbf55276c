/*
 * Bridges string-based calls from a Unity game to native Android features: game SDK login and
 * payment, an embedded web view and media player, several ad networks, sharing, voice recording,
 * permissions, QR scanning, a voice channel and installed-app checks. The constructor stores the
 * activity and one helper per feature in static fields, so the static entry points that use them
 * only work after a Manager has been constructed. Most entry points take one string and an
 * OtherCallCallBack; values that need several fields are packed with "$$$$" separators and split
 * here, and UI work is posted with runOnUiThread. The host activity forwards lifecycle,
 * activity-result and key events to the instance methods, which fan them out to the helpers.
 * Static fields such as urlParams, backCallBack, jsCallBack and bannerAds carry state from one
 * call to the next.
 */
package com.dalsatec.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidashu.game.GameApplication;
import com.lidashu.game.UnityPlayerActivity;
import com.dalsatec.sdk.ads.LidashuAdmob;
import com.dalsatec.sdk.ads.LidashuAdsUnion;
import com.dalsatec.sdk.ads.LidashuInMobiAds;
import com.dalsatec.sdk.ads.LidashuReflectAds;
import com.dalsatec.sdk.ads.LidashuUnityAds;
import com.dalsatec.sdk.agroa.Agroa;
import com.dalsatec.sdk.installapp.InstallAppScan;
import com.dalsatec.sdk.openUrl.OpenUrlActivity;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;
import com.dalsatec.sdk.pay.LidashuPay;
import com.dalsatec.sdk.permission.PermissionCheckAndGet;
import com.dalsatec.sdk.phone_data.GetPhoneData;
import com.dalsatec.sdk.player.BDPlayer;
import com.dalsatec.sdk.selectPhoto.SelectPhoto;
import com.dalsatec.sdk.selectPhoto.SelectPhotoListener;
import com.dalsatec.sdk.umeng.Push;
import com.dalsatec.sdk.umeng.SimpleSocial;
import com.dalsatec.sdk.umeng.Social;
import com.dalsatec.sdk.versionCheck.VersionCheck;
import com.dalsatec.sdk.webView.MyWebView;
import com.dalsatec.sdk.yuyin.YuYin;
import com.dalsatec.sdk.yuyin.YuYinListener;
import com.dalsatec.sdk.zxing.ScanListener;
import com.dalsatec.sdk.zxing.ZxingScan;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 管理类，连接unity和sdk的调用
 * 处理android回调处理
 */
public class Manager {

    /**
     * Shared by every static entry point and set only by the constructor, so it is null until a
     * Manager exists.
     */
    public static Activity activity ;

    /**
     * Filled from manifest meta-data in the constructor and stays "" if that lookup throws first;
     * passed to every Social.getInstance call.
     */
    static String umengKey = "" ;

    static YuYin yuYin ;
    static SelectPhoto selectPhoto ;

    /**
     * Created with the shared SelectPhoto so the web view can use photo selection; used by all web
     * view entry points and by callJs.
     */
    private static MyWebView myWebView ;
    private static BDPlayer bdPlayer ;
    static LidashuUnityAds unityAds ;
    static LidashuInMobiAds inMobiAds ;
    static LidashuAdmob admobAds ;
    static LidashuAdsUnion unionAds ;
    static LidashuReflectAds reflectAds ;
    static VersionCheck check ;
    /**
     * Public so other classes can reach the permission helper; share uses it to request its
     * permission list before showing the share panel.
     */
    public static PermissionCheckAndGet permissionCheckAndGet ;
    static ZxingScan  zxingScan ;
    static Agroa agroa ;
    static InstallAppScan installAppScan ;

    /**
     * One-shot handoff: onResume copies a value from OpenUrlActivity into it, and getUrlParams
     * returns it once and then resets it to "".
     */
    static String urlParams = "" ;

    /**
     * Written by setVedioKind; public, defaults to "unity".
     */
    public static  String videoAds = "unity" ;
    /**
     * Read by showBanner: "unionAds" shows only the union banner, "admob" shows union plus admob
     * on wide enough banners, and any other value shows nothing.
     */
    public static String bannerAds = "admob" ;

    static LidashuPay lidashuPay;

    //返回unity调用的回调
    static OtherCallCallBack backCallBack = null ;

    /**
     * Set by setJsCallBack; jsCall forwards web view events through it only while it is non-null.
     */
    static OtherCallCallBack jsCallBack = null ;
    //初始化
    public Manager( Activity activity){
        // A second construction replaces the activity and every helper, so earlier helper
        // instances are no longer reached by the static methods.
        Manager.activity = activity ;
        yuYin = new YuYin(activity);
        selectPhoto = new SelectPhoto(activity);
        // selectPhoto must already exist here, because the web view is handed that same instance.
        myWebView = new MyWebView(activity,selectPhoto);
        bdPlayer = new BDPlayer(activity);
        unityAds = new LidashuUnityAds(activity);
        permissionCheckAndGet = new PermissionCheckAndGet(activity);
        zxingScan = new ZxingScan(activity);
        unionAds = new LidashuAdsUnion(activity);
        admobAds = new LidashuAdmob(activity);
        reflectAds = new LidashuReflectAds(activity);
        installAppScan = new InstallAppScan(activity);

        // The Push instance is not stored; later alias calls go through the static
        // Push.addUmengAlias.
        Push push = new Push(activity);
        agroa = new Agroa(activity);

        // init runs once here; the lifecycle forwarders below reach the game SDK through
        // lidashuPay.gameSdk.
        lidashuPay = new LidashuPay();
        lidashuPay.init();

        // If any meta-data lookup or UMConfigure.init throws, the exception is only printed and
        // construction goes on; umengKey keeps "" if the key lookup itself failed.
        try {
            String key = GameApplication.getMetaDataByName("UMENG_APPKEY");
            umengKey = key ;
            String message_secret = GameApplication.getMetaDataByName("UMENG_MESSAGE_SECRET");
            String channel = GameApplication.getMetaDataByName("UMENG_CHANNEL");
            UMConfigure.init(activity,key, channel, 0,message_secret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created last, after Umeng is configured; showDownDialog uses it.
        check = new VersionCheck(activity) ;
    }

    public static void login(String param, final OtherCallCallBack callBack){
        // param is ignored; login runs on the UI thread and lidashuPay reports back through
        // callBack.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lidashuPay.login(callBack);
            }
        });
    }

    /**
     * param is ignored; the user data comes back through callBack from the UI thread.
     */
    public static void getUserMsg(String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lidashuPay.getUserMsg(callBack);
            }
        });
    }

    /**
     * The purchase string is passed to lidashuPay unchanged, so its format is whatever the pay
     * layer expects.
     */
    public static void buyData(final String param,final  OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lidashuPay.buyData(param, callBack);
            }
        });
    }

    /**
     * Also called from onKeyUp when the package name contains "vivo", in place of the double-press
     * exit.
     */
    public static void gameSdkExit(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lidashuPay.exitGame();
            }
        });
    }

    //获取配置在代码里的参数
    public static void getXmlParam(String param, OtherCallCallBack callBack){
        // Runs on the caller's thread and answers at once with the manifest meta-data value named
        // by param.
        String value = GameApplication.getMetaDataByName(param);
        callBack.onReturn(value);
    }

    //展示原生webview
    public static void showWebView(String param, OtherCallCallBack callBack){
        //由于不能直接传递参数，这里用$$$$区分
        String[] datas = param.split("\\$\\$\\$\\$");
        // Needs exactly five fields, url$$$$x$$$$y$$$$width$$$$height; "$" is escaped because it
        // is a regex anchor. E.g. "a$$$$0$$$$100$$$$720$$$$400" gives url "a", x 0, y 100, width
        // 720, height 400. split drops trailing empty fields, and a non-numeric field makes
        // parseInt throw on the caller's thread before anything is posted.
        if(datas.length!=5){
            Log.e("manager showwebView","param is error  "+param);
            return ;
        }
        final String url = datas[0] ;
        final int x = Integer.parseInt(datas[1]);
        final int y = Integer.parseInt(datas[2]);
        final int width = Integer.parseInt(datas[3]);
        final int height = Integer.parseInt(datas[4]);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.showWebViewC(url,x,y,width,height);
            }
        });
    }

    //展示原生Mediaplayer
    public static void showMediaPlayer(String param, OtherCallCallBack callBack){
        //由于不能直接传递参数，这里用$$$$区分
        String[] datas = param.split("\\$\\$\\$\\$");
        // Same five-field layout as showWebView, with the video url first; the log tag reads as
        // showWebView but only the media player is affected.
        if(datas.length!=5){
            Log.e("manager showwebView","param is error  "+param);
            return ;
        }
        final String url = datas[0] ;
        final int x = Integer.parseInt(datas[1]);
        final int y = Integer.parseInt(datas[2]);
        final int width = Integer.parseInt(datas[3]);
        final int height = Integer.parseInt(datas[4]);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bdPlayer.showMediaPlayer(url,x,y,width,height);
            }
        });
    }

    //隐藏原生Mediaplayer
    public static void hideMediaPlayer(String param, final OtherCallCallBack callBack){
        // param and callBack are ignored; hiding runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bdPlayer.hideMediaPlayer();
            }
        });
    }

    //隐藏原生webview
    public static void hideWebView(String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and ignores param and callBack, like the other web view
                // navigation calls.
                myWebView.hideWebViewC();
            }
        });
    }

    //webview能否返回
    public static void canGoBack(String param, final OtherCallCallBack callBack){
        //主现成操作
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The answer is sent later from the UI thread as the string "true" or "false", not
                // as a boolean.
                if(myWebView.canGoBack()){
                    callBack.onReturn("true");
                }else {
                    callBack.onReturn("false");
                }

            }
        });
    }
    //webview能否向前
    public static void canGoForward(String param, final OtherCallCallBack callBack){
        //主现成操作
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as canGoBack: "true" or "false" comes back asynchronously from the
                // UI thread.
                if(myWebView.canGoForward()){
                    callBack.onReturn("true");
                }else {
                    callBack.onReturn("false");
                }
            }
        });
    }

    //webview返回
    public static void goBack(String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No result is reported; call canGoBack first to learn whether going back has any
                // effect.
                myWebView.goBack();
            }
        });
    }

    //webview回前
    public static void goForward(String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No result is reported; canGoForward tells whether there is a page to move
                // forward to.
                myWebView.goForward();
            }
        });
    }

    //重新加载
    public static void reFresh(){
        // Unlike its neighbours it takes no arguments, so it cannot be called with the usual
        // (param, callBack) shape.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.reFresh();
            }
        });
    }

    //选择一张照片，并不进行操作
    public static void onSelectPhoto(String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chosen path is handed to callBack unchanged; the image itself is not
                // processed here.
                selectPhoto.show(new SelectPhotoListener() {
                    @Override
                    public void selectOver(String path) {
                        callBack.onReturn(path);
                    }
                });
            }
        });
    }

    //设置选择的大小
    public static void setPhotoSize(String param, OtherCallCallBack callBack){

        // A non-numeric param is swallowed and the previous size stays. imgSize is a static field
        // on SelectPhoto, so it applies to every SelectPhoto instance.
        try{
            SelectPhoto.imgSize = Integer.parseInt(param);
        }catch (Exception e){

        }
    }

    public static void setCanBackGround(String canBackGround, OtherCallCallBack callBack){
        // Only the exact, case-sensitive string "true" enables running in the background; any
        // other value disables it, and a null param throws.
        if(canBackGround.equals("true")){
            UnityPlayerActivity.canBackGround = true ;
        }else {
            UnityPlayerActivity.canBackGround = false ;
        }
    }


    public static void yuYinStart(String param, final OtherCallCallBack callBack){
        // The recorder may report from another thread, so the listener moves the url onto the UI
        // thread before calling back.
        YuYinListener listener = new YuYinListener() {
            @Override
            public void onRecordOver(final String url) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReturn(url);
                    }
                });
            }
        };
        // startRecord is called on the caller's thread; the url arrives once through the listener
        // above.
        yuYin.startRecord(listener);
    }
    public static void yuYinStop(String param, OtherCallCallBack callBack){
        // Stops the recording started by yuYinStart; the listener set there then gets the recorded
        // url.
        yuYin.stopRecord();
    }
    public static void yuYinPlay(String param, OtherCallCallBack callBack){
        // param is used directly as the sound url to play.
        yuYin.playSoundUrl(param);
    }


    public static void getUrlParams(String param, OtherCallCallBack callBack){
        // Reads and clears in one step, so a second call returns "" until the next onResume brings
        // a new value.
        callBack.onReturn(urlParams);
        urlParams = "" ;
    }


    public static void getAppData(String param, OtherCallCallBack callBack){
        // 0 if the package lookup fails (see getVersionCode).
        int code = getVersionCode(activity);
        HashMap<String,String> data = new HashMap<String,String>();
        // If any step throws, the entries already put are kept and still returned, so the JSON can
        // lack later keys such as phoneData.
        try{
            // Model, API level and release joined by commas, e.g. "Pixel,30,11".
            String productName =  android.os.Build.MODEL + ","
                    + android.os.Build.VERSION.SDK_INT  + ","
                    + android.os.Build.VERSION.RELEASE ;
            data.put("versionCode",""+code);
            data.put("productName",productName);
            data.put("packageName",activity.getPackageName());
            data.put("channel",GameApplication.getMetaDataByName("UMENG_CHANNEL"));
            GetPhoneData getPhoneData = new GetPhoneData(activity);
            String phoneData = getPhoneData.GetData() ;
            data.put("phoneData",phoneData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always answers, even after a failure; keys are versionCode, productName, packageName,
        // channel and phoneData.
        callBack.onReturn(JSON.toJSONString(data));
    }

    //设置粘贴板
    public static void  setClipBorad (String param, OtherCallCallBack callBack){
        // Uses the newer ClipData API only above API 11; because the test is ">" and not ">=", API
        // 11 itself takes the older text ClipboardManager path.
        if( android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", param);
            c.setPrimaryClip(clipData);
        }else{
            android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(param);
        }
    }

    //显示系统的Alert框
    public static void showSystemAlert(final String param, OtherCallCallBack callBack){
        // The title and button text are fixed; the button only dismisses the dialog, and callBack
        // is not called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // 设置提示框的标题
                builder.setTitle("注意");
                builder.setMessage(param);
                // 设置确定按钮

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });


    }

    //分享
    public static void share(String param, final OtherCallCallBack callBack){
        //分割
        String[] datas = param.split("\\$\\$\\$\\$");
        // Needs at least four fields, title$$$$text$$$$img$$$$url; extras are ignored, and with
        // fewer it returns without calling back.
        if(datas.length < 4){
            return ;
        }
        final String title = datas[0];
        final String text = datas[1];
        final String img = datas[2];
        final String url = datas[3]; //默认的app地址
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS};
                // The share panel opens only when the permission helper answers "true"; otherwise
                // nothing happens and no result reaches the caller.
                permissionCheckAndGet.checkAndGets(mPermissionList, new OtherCallCallBack() {
                    @Override
                    public void onReturn(String data) {
                        if (data.equals("true")) {
                            // A null callback is passed, so the share result is not reported; use
                            // shareWithCallBack for that.
                            Social.getInstance(GameApplication.instance, umengKey).show(title, text, img, url, null);
                        }
                    }
                });
            }
        });
    }


    //setVedioKind
    public static void setVedioKind(String param, OtherCallCallBack callBack){
        // Only stores the kind; showVedioAds chooses the network from its own param.
        videoAds = param ;
    }

    //展示广告 vedioKind 为 unity和unionAds
    public static void showVedioAds(String param, OtherCallCallBack callBack){

        // "unionAds" picks the union network; "unity" and any other value fall back to Unity Ads.
        if(param.equals("unity")){
            unityAds.show(callBack);
        }else  if(param.equals("unionAds")){
            unionAds.show(callBack);
        }else {
            unityAds.show(callBack);
        }
    }

    //点插屏广告
    public static void showSimpleAds(String param, OtherCallCallBack callBack){
        // Interstitials always come from the union network, whatever kind has been set.
        unionAds.showInersititial(callBack);
    }


    //默认显示admob
    public static void setBannerKind(String param, OtherCallCallBack callBack){
        // Takes effect on the next showBanner call; banners already on screen are not changed.
        bannerAds = param ;
    }

    //显示横幅广告
    public static void showBanner(String param, OtherCallCallBack callBack){
        //由于不能直接传递参数，这里用$$$$区分
        String[] datas = param.split("\\$\\$\\$\\$");
        // Needs exactly four fields, x$$$$y$$$$width$$$$height.
        if(datas.length!=4){
            Log.e("manager showwebView","param is error  "+param);
            return ;
        }
        final int x = Integer.parseInt(datas[0]);
        final int y = Integer.parseInt(datas[1]);
        final int width = Integer.parseInt(datas[2]);
        final int height = Integer.parseInt(datas[3]);
        if(bannerAds.equals("unionAds")){
            unionAds.showBanner(x,y,width,height);
        }else  if(bannerAds.equals("admob")){
            // In "admob" mode the union banner is always shown, and the admob banner is added only
            // when the width is over 250 dp. E.g. width 720 at density 3.0 gives 720/3+0.5 =
            // 240.5, cast to 240, so only union shows; at density 2.0 it is 360, so admob shows
            // too.
            unionAds.showBanner(x,y,width,height);
            if(px2dp(activity,width)>250){
                admobAds.showBanner(x,y,width,height);
            }
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        // Rounds by adding 0.5 and truncating, e.g. 300 px at density 2.0 gives 150.5, then 150.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    //隐藏横幅广告
    public static void hideBanner(String param, OtherCallCallBack callBack){
        // Hides both banners whatever bannerAds is set to.
        unionAds.hideBannder();
        admobAds.hideBannder();
    }

    //广告能否显示
    public static void vedioCanShow(String param, OtherCallCallBack callBack){
        // Only "unity" asks Unity Ads; any other value asks the union network.
        if(param.equals("unity")){
            unityAds.vedioCanShow(callBack);
        }else {
            unionAds.vedioCanShow(callBack);
        }
    }

    //显示原生广告
    public static void getNativeADData(String param, OtherCallCallBack callBack){
        // The native ad data comes back through callBack from the union network.
        unionAds.getNativeADData(callBack);
    }

    /**
     * Reports to the union network that the native ad was shown; param and callBack are ignored.
     */
    public static void nativeExposured(String param, OtherCallCallBack callBack){
        unionAds.nativeExposured();
    }
    /**
     * Reports a click on the native ad; param and callBack are ignored.
     */
    public static void nativeClick(String param, OtherCallCallBack callBack){
        unionAds.nativeClick();
    }


    //反射调用上面接口，param 为类名
    public static void showVedioAdsWithClassName(String param, OtherCallCallBack callBack){
        // param is the class name of the ad network that reflectAds looks up.
        reflectAds.show(param,callBack);
    }
    //点插屏广告
    public static void showSimpleAdsWithClassName(String param, OtherCallCallBack callBack){
        reflectAds.showInersititial(param,callBack);
    }
    //显示横幅广告
    public static void showBannerWithClassName(String param, OtherCallCallBack callBack){
        //由于不能直接传递参数，这里用$$$$区分
        String[] datas = param.split("\\$\\$\\$\\$");
        // Needs exactly five fields, className$$$$x$$$$y$$$$width$$$$height, with the class name
        // first.
        if(datas.length!=5){
            Log.e("manager showwebView","param is error  "+param);
            return ;
        }
        final String className = datas[0];
        final int x = Integer.parseInt(datas[1]);
        final int y = Integer.parseInt(datas[2]);
        final int width = Integer.parseInt(datas[3]);
        final int height = Integer.parseInt(datas[4]);
        reflectAds.showBanner(className,x,y,width,height);
    }
    //隐藏横幅广告
    public static void hideBannerWithClassName(String param, OtherCallCallBack callBack){
        // param names the class whose banner should be hidden.
        reflectAds.hideBannder(param);
    }
    //广告能否显示
    public static void vedioCanShowWithClassName(String param, OtherCallCallBack callBack){
        // Whether the video ad can show comes back through callBack from the class named by param.
        reflectAds.vedioCanShow(param,callBack);
    }
    //显示原生广告
    public static void getNativeADDataWithClassName(String param, OtherCallCallBack callBack){
        // Native ad data for the class named by param comes back through callBack.
        reflectAds.getNativeADDataWithClassName(param,callBack);
    }
    public static void nativeExposuredWithClassName(String param, OtherCallCallBack callBack){
        // Reports the native ad as shown for the class named by param; no result.
        reflectAds.nativeExposuredWithClassName(param);
    }
    public static void nativeClickWithClassName(String param, OtherCallCallBack callBack){
        // Reports a click for the class named by param; no result.
        reflectAds.nativeClickWithClassName(param);
    }

    /**
     * Unlike its neighbours this is an instance method with one argument, so it needs a Manager
     * instance to be called.
     */
    public void nativeCloseWithClassName(String param){
        reflectAds.nativeCloseWithClassName(param);
    }


    //share回调版
    public static void shareWithCallBack(String param, final OtherCallCallBack callBack){
        //分割
        String[] datas = param.split("\\$\\$\\$\\$");
        // Same four-field layout as share, but no permissions are requested first and callBack
        // receives the share result.
        if(datas.length < 4){
            return ;
        }
        final String title = datas[0];
        final String text = datas[1];
        final String img = datas[2];
        final String url = datas[3]; //默认的app地址
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Social.getInstance(GameApplication.instance, umengKey).show(title, text, img, url, callBack);
            }
        });
    }

    //分享一张图片
    public static void shareSimpleImage(String param, OtherCallCallBack callBack){
        // param is passed as the image to share with the system share helper.
        SimpleSocial.showShareImage(activity,param);
    }
    //分享一段文字
    public static void shareSimpleText(String param, OtherCallCallBack callBack){
        // param is the text to share.
        SimpleSocial.showShareText(activity,param);
    }


    /**
     * Takes a single argument and passes an empty JSONObject as the second value.
     */
    public static void showDownDialog(final String param){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                check.showDownDialog(param,new JSONObject());
            }
        });
    }

    public static void addUmengAlias(String param, OtherCallCallBack callBack ){
        // Goes through the static Push method, not the Push instance created in the constructor.
        Push.addUmengAlias(param);
    }

    public static void checkPermission(String param, OtherCallCallBack callBack ){
        // Answers at once on the caller's thread with "true" or "false" for the permission named
        // by param.
        boolean result = permissionCheckAndGet.checkPermissionGranted(param);
        callBack.onReturn(""+result);
    }

    public static void requestPermission(String param, OtherCallCallBack callBack ){
        // The helper reports the outcome of the request through callBack.
        permissionCheckAndGet.requestPermission(param,callBack);
    }

    public static void checkAndGetPermission(String param, OtherCallCallBack callBack ){
        //由于不能直接传递参数，这里用$$$$区分
        String[] datas = param.split("\\$\\$\\$\\$");
        // Needs at least two fields; only the first two go to checkAndGet, and with fewer it
        // returns without calling back.
        if(datas.length < 2){
            return ;
        }
        permissionCheckAndGet.checkAndGet(datas[0],datas[1],callBack);
    }


    public static void getSocialUserData(final String param, final OtherCallCallBack callBack){
        // Runs on the caller's thread, not posted to the UI thread.
        Social.getInstance(GameApplication.instance, umengKey).getSocialUserData(param,callBack);
    }

    public static void agroa_init(String param, final OtherCallCallBack callBack){
        // Must come before the other agroa_ calls, since they all use the same Agroa instance.
        agroa.init();
    }
    public static void agroa_joinChannel(String param, final OtherCallCallBack callBack){
        String[] datas = param.split("\\$\\$\\$\\$");
        // Needs at least three fields, but only the second and third are used: "x$$$$a$$$$b" calls
        // joinChannel("a", "b").
        if(datas.length < 3){
            return ;
        }
        agroa.joinChannel(datas[1],datas[2]);
    }

    public static void agroa_startTalk(String param, final OtherCallCallBack callBack){
        // Starts talking in the channel joined by agroa_joinChannel.
        agroa.startTalk();
    }
    public static void agroa_stopTalk(String param, final OtherCallCallBack callBack){
        // Stops talking; the channel stays joined until agroa_levelChannel is called.
        agroa.stopTalk();
    }
    public static void agroa_isOpenMicPhone(String param, final OtherCallCallBack callBack){
        // The microphone state comes back through callBack.
        agroa.isOpenMicPhone(callBack);
    }
    public static void agroa_levelChannel(String param, final OtherCallCallBack callBack){
        // Despite the method name, this leaves the channel.
        agroa.leaveChannel();
    }

    public static void zxingScan(String param, final OtherCallCallBack callBack){
        // param is ignored; onActivityResult below also forwards to zxingScan, and the scanned
        // text goes to callBack unchanged.
        zxingScan.startScan(new ScanListener() {
            @Override
            public void onScanResult(String result) {
                callBack.onReturn(result);
            }
        });
    }

    //检查某个app是否安装
    public static void checkIsInstall(final String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // param is the app to look for; the answer comes through callBack from the UI
                // thread.
                installAppScan.checkIsInstall(param,callBack);
            }
        });
    }

    //获取所有已安装的app
    public static void getAllInstallApp(String param, final OtherCallCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list of installed apps comes back through callBack.
                installAppScan.getAllInstallApp(callBack);
            }
        });
    }

    public static void setOnTouchBack(String param, OtherCallCallBack callBack){
        // While set, the back key sends "" to this callback and the exit logic in onKeyUp is
        // skipped.
        backCallBack = callBack ;
    }
    public static void clearOnTouchBack(String param, OtherCallCallBack callBack){
        // Restores the default back key handling in onKeyUp.
        backCallBack = null ;
    }
    public static void closeGame(String param, OtherCallCallBack callBack){
        // Ends the process at once, so the lifecycle forwarders below do not run.
        System.exit(0);
    }

    public static void callJs(String param, OtherCallCallBack callBack){
        // param is handed straight to the web view's callJs.
        myWebView.callJs(param);
    }
    public static void setJsCallBack(String param, OtherCallCallBack callBack){
        // Replaces any earlier JS callback.
        jsCallBack = callBack ;
    }

    //供其他类调用
    public  static  void jsCall(String action , String value){
        // Events are dropped when no callback is set; e.g. action "close" with value "1" is sent
        // as "close_1".
        if(jsCallBack != null){
            jsCallBack.onReturn(action+"_"+value);
        }
    }


    //现成生命周期处理
    public void onResume(){
        // The game SDK and reflect ads are resumed before the URL handoff is checked.
        lidashuPay.gameSdk.onResume(activity);
        reflectAds.onResume();
        if(OpenUrlActivity.urlParams==null){
            // With nothing new from OpenUrlActivity the value is reset, so a value not fetched by
            // getUrlParams before the next resume is lost.
            urlParams = "";
        }else {
            // Copied here and cleared at the source so each value is handed over only once.
            urlParams = OpenUrlActivity.urlParams ;
            OpenUrlActivity.urlParams = null ;
            activity.getIntent().setData(null);//防止onresume会触发，得清空,应为getintent不为空，不为空会重新触发
        }
    }

    public void onPause(){
        // Forwards pause to the game SDK and the reflection ad networks.
        lidashuPay.gameSdk.onPause();
        reflectAds.onPause();
    }

    public void onStart(){
        // Forwards start to the game SDK and reflect ads, in the same order as the other
        // forwarders.
        lidashuPay.gameSdk.onStart();
        reflectAds.onStart();

    }
    public void onStop(){
        // Forwards stop to the game SDK and reflect ads.
        lidashuPay.gameSdk.onStop();
        reflectAds.onStop();
    }

    public void onRestart(){
        // Forwards restart to the game SDK and reflect ads.
        lidashuPay.gameSdk.onRestart();
        reflectAds.onRestart();
    }

    public void onDestroy(){
        // Only reflect ads are notified of destroy.
        reflectAds.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every result goes to all four helpers in this order, whatever its requestCode.
        selectPhoto.onActivityResult ( requestCode,  resultCode,  data) ;
        lidashuPay.gameSdk.onActivityResult(requestCode,resultCode,data);
        Social.getInstance(GameApplication.instance, umengKey).onActivityResult(requestCode,resultCode,data);
        zxingScan.onActivityResult(requestCode,resultCode,data);
    }
    public void  onKeyUp(int keyCode, KeyEvent event){
        // Only the back key is handled; other keys are ignored.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(backCallBack != null ){
                backCallBack.onReturn("");
            }else{
                // A package name containing "vivo" exits through the game SDK and skips the
                // double-press prompt.
                if(activity.getPackageName().indexOf("vivo")>=0){
                    gameSdkExit();
                }else{
                    long nowTime = System.currentTimeMillis();
                    // A second press within 1000 ms exits. E.g. lastTime 3000 and a press at 5000:
                    // the gap of 2000 shows the toast and sets lastTime to 5000; a press at 5600
                    // has a gap of 600 and exits.
                    if (nowTime - lastTime > 1000) {
                        lastTime = System.currentTimeMillis();
                        Toast.makeText(activity, "再按一次，退出游戏", Toast.LENGTH_SHORT).show();
                    }else{
                        System.exit(0);
                    }
                }

            }
        }
    }

    /**
     * Starts at construction time, so a back press within the first second after construction
     * exits without the toast.
     */
    private long lastTime = System.currentTimeMillis() ;

    /**
     * Returns 0 when the package lookup throws; the exception is only printed.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0 ;
        try{
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName() , 0);
            versionCode = pi.versionCode ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}

/*
 * Hosts one WebView inside the Unity activity's frame layout. The view is created hidden at
 * 100x100. showWebViewC reveals, sizes and places it, and hideWebViewC blanks and hides it. Links
 * with non-http schemes, and http(s) links containing "lidashuout", go to the system as
 * ACTION_VIEW intents; other links stay in the view. File inputs on the page are answered by the
 * SelectPhoto picker and alerts become native dialogs. The page calls native code through the
 * "lidashu" interface, and native code answers through callJs.
 */
package com.dalsatec.sdk.webView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lidashu.game.UnityPlayerActivity;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.selectPhoto.SelectPhoto;
import com.dalsatec.sdk.selectPhoto.SelectPhotoListener;

import java.io.File;

public class MyWebView{

    /**
     * Kept from the latest legacy openFileChooser call; the picker listener replies through its
     * captured uploadMsg rather than through this field.
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * Holds the callback from the latest onShowFileChooser until the picker reports a path; a
     * newer chooser request replaces it.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;

    private final WebView mWebView;
    private Activity activity;
    /**
     * Screen size in pixels, refreshed by getWidthAndHeight before each show; height turns the
     * bottom-based y of showWebViewC into a top margin.
     */
    private int width,height;
    private SelectPhoto selectPhoto;

    public MyWebView(final Activity context, SelectPhoto sp){

        this.activity=context;
        this.selectPhoto=sp;

        mWebView = new WebView(context);
        //初始化webview设置
        mWebView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams webView_layout_params = new FrameLayout.LayoutParams(100, 100);
        webView_layout_params.setMargins(100, 100,0, 0);
        mWebView.setLayoutParams(webView_layout_params);
        WebSettings ws = mWebView.getSettings() ;
        ws.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri){

                // The WebView cannot load schemes other than http and https, so such links go to
                // whichever app handles them; if no app can, the exception is ignored.
                if (!uri.startsWith("http:") && !uri.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        context.startActivity(intent);
                    } catch (Exception e) {}
                } else {
                    // http(s) links whose text contains this marker are opened outside the game;
                    // unlike the branch above, a failure here is not caught.
                    if(uri.contains("lidashuout")){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(uri);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }else{
                        view.loadUrl(uri);
                    }
                }
                // Returning true in every branch tells the WebView that this method handled the
                // navigation itself.
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The WebView waits on this callback, so it gets exactly one value whether or not
                // a file was chosen.
                uploadMessageAboveL = filePathCallback;

                selectPhoto.show(new SelectPhotoListener() {
                    @Override
                    public void selectOver(String filePath) {

                        if(filePath!=null && !filePath.equals("")){
                            uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});

                        }else{
                            // An empty selection still answers, with a one-element array holding
                            // an empty Uri, so the page is not left waiting.
                            uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.parse("")});
                        }
                    }
                });

                return true;
            }

            // The base class does not declare these overloads, so there is no @Override; the other
            // two overloads delegate here with default arguments.
            public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                selectPhoto.show(new SelectPhotoListener() {
                    @Override
                    public void selectOver(String filePath) {
                        if(filePath!=null && !filePath.equals("")){
                            uploadMsg.onReceiveValue(Uri.fromFile(new File(filePath)));

                        }else{
                            uploadMsg.onReceiveValue(Uri.parse(""));
                        }
                    }
                });
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("注意").setMessage(message).setPositiveButton("确定", null);
                AlertDialog dialog = b.create();
                dialog.show();
                // Confirming at once lets the page's script continue without waiting for the user
                // to close the dialog.
                result.confirm();
                return true;
            }

        });
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //新开一个图层将WEBVIEW放进去
        UnityPlayerActivity.mFrameLayout.addView(mWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
        mWebView.loadUrl("file:///android_asset/file/index.html");

        LidashuWebView lidashuWebView = new LidashuWebView();
        // Pages in this view can call lidashu.showUserSpace(a, b), which passes both strings to
        // Manager.jsCall.
        mWebView.addJavascriptInterface(lidashuWebView, "lidashu");
    }

    public void getWidthAndHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    /**
     * Calls the page's global lidashu_callBack with str as its single string argument; a null str
     * reaches the page as the text null.
     */
    public void callJs(String str){
        // escape the value so it stays inside the single-quoted JS string
        String arg = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        mWebView.loadUrl("javascript:lidashu_callBack('"+arg+"')");
    }

    public void showWebViewC(final String url,int x,int y,int w,int h){

        getWidthAndHeight();

        // The local index page loads first, and the requested url replaces it after the delay
        // below.
        mWebView.loadUrl("file:///android_asset/file/index.html");

        mWebView.setVisibility(View.VISIBLE);
        mWebView.clearHistory();
        FrameLayout.LayoutParams webView_layout_params = new FrameLayout.LayoutParams(w, h);
        // y is measured from the bottom of the screen: with height 1920, y 100 and h 800, the top
        // margin is 1920-100-800 = 1020.
        webView_layout_params.setMargins(x, height -y-h, 0, 0);
        mWebView.setLayoutParams(webView_layout_params);

        //延迟0.2秒再loadurl
        new Thread(){
            @Override
            public void run() {
                try {
                    // The wait runs on a background thread so the UI thread is not blocked;
                    // loadUrl is then posted back to the UI thread, where WebView calls belong.
                    Thread.sleep(200);
                } catch (Exception e) {}
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                });
            }
        }.start();

    }
    public void hideWebViewC(){
        // Loading about:blank replaces the shown page before the view is hidden.
        mWebView.loadUrl("about:blank");
        mWebView.clearHistory();
        mWebView.setVisibility(View.INVISIBLE);
    }

    public boolean canGoBack(){
        return mWebView.canGoBack();
    }
    public boolean canGoForward(){
        return mWebView.canGoForward();
    }
    public void goBack(){
        mWebView.goBack();
    }
    public void goForward(){
        mWebView.goForward();
    }
    public void reFresh(){ mWebView.reload(); }

    class LidashuWebView {
        @JavascriptInterface
        public void showUserSpace(String str,String str2) {
            Manager.jsCall(str,str2);
        }
    }

}

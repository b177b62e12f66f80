/*
 * Hosts the game as a full-screen web page. It inflates a layout holding an X5WebView, loads the
 * configured URL with a timestamp query and attaches page and JS-dialog clients. It then hands the
 * view and a main-thread handler to the SDK singletons before initialising the SDK. The URL client
 * sends payment schemes to external apps and, for any other URL, exposes the FJWLSDK bridge only
 * to pages on the configured host. Lifecycle callbacks forward to the SDK and the web view, and
 * the back key is diverted to the SDK's exit flow.
 */
package com.wellavan.jjzsgzj.ixraro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.platform.api.GameActivity;
import com.wellavan.plugs.X5WebView;
import com.wellavan.sdk.SDKConfig;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.sdk.SDKUtil;
import com.wellavan.sdk.tools.Logger;
import com.wellavan.sdk.tools.ResUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends GameActivity {
    /**
     * H5加载控件
     */
    public X5WebView mX5WebView;

    //权限申请返回值
    private final int permissionRequestCode = 100;

    //隐藏虚拟按键
    public static void hideNavKey(Context context) {
        // Above HONEYCOMB and below KITKAT only the hide-navigation flag is set. From KITKAT on,
        // IMMERSIVE_STICKY is added so the bar hides again after a swipe reveals it. At HONEYCOMB
        // or below nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = ((Activity) context).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        // The SDK is told first, before the default handling finishes the activity.
        SDKUtil.GetIns().onBackPressed();

        super.onBackPressed();
    }

    /**
     * Empty override, so any request to change orientation made through this method is dropped.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //忽略屏幕方向设置请求
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //需要申请的权限
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //声明 List 集合，保存未授权的权限
    List<String> unauthorizedPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //本地资源管理器初始化
        ResUtil.init(this);

        //全屏显示
        Window window = getWindow();
        // requestWindowFeature must be called before setContentView, which is why the window setup
        // comes ahead of layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止弹出键盘时，推上布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout and view ids are looked up by name through ResUtil, which was initialised
        // earlier in this method.
        setContentView(ResUtil.getLayout("fjwl_activity_main"));

        mX5WebView = findViewById(ResUtil.getId("mainX5WebView"));
        // A non-null X5 extension means the X5 core backs the view; otherwise the log reports the
        // system core.
        if (GameApplication.isInDebug(getApplicationContext())) {
            Logger.Log(mX5WebView.getX5WebViewExtension() != null ? "使用X5内核" : "使用系统内核");
        }

        String lUrl = SDKConfig.URL;
        //无缓存
        lUrl += "?v=" + System.currentTimeMillis();
        mX5WebView.loadUrl(lUrl);

        mX5WebView.setWebViewClient(webViewClient);
        mX5WebView.setWebChromeClient(webChromeClient);

        // The Handler is bound to the main looper, so work posted through it runs on the UI
        // thread. InitInfo and SDKMgs.Init hand over the activity, handler and web view before
        // InitSDK runs.
        SDKUtil.GetIns().InitInfo(this, new Handler(Looper.getMainLooper()));
        SDKMgs.GetIns().Init(mX5WebView, this);

        SDKUtil.GetIns().InitSDK();

        //申请尚未授予的权限
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unauthorizedPermissions.add(permission);
            }
        }
        // An empty list means everything is already granted, so no request dialog appears.
        if (!unauthorizedPermissions.isEmpty()) {
            requestPermissions(unauthorizedPermissions.toArray(new String[0]), permissionRequestCode);
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        /**
         * 处理alert弹出框
         * 点击确定回调 result.confirm()
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The page's alert becomes a native dialog. Returning true tells the web view that the
            // alert is handled here, and the script waits until OK calls result.confirm().
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Not cancelable, so the dialog can only be closed through OK, which always answers
            // the JsResult.
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }
    };

    /**
     * 当前默认Webview
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The method always returns true, so the web view never navigates by itself. Payment
            // URLs go to external apps, and every other URL is loaded explicitly after the bridge
            // is adjusted.
            Logger.Log("shouldOverrideUrlLoading：" + url);
            Intent intent;
            // 微信手机支付处理
            if (url.startsWith("weixin://wap/pay?")) {
                Logger.Log("调起微信支付：" + url);
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.Log("未安装微信：" + e.getMessage());
                }

                // 支付宝支付处理
            } else if (url.startsWith("alipays://platformapi/startapp?")) {
                Logger.Log("调起支付宝支付：" + url);
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.Log("未安装支付宝：" + e.getMessage());
                }
            } else {
                //只有游戏站点的页面可以调用 FJWLSDK
                if (url.startsWith("https://" + Uri.parse(SDKConfig.URL).getHost() + "/")) {
                    webView.addJavascriptInterface(mX5WebView.jsInterface, "FJWLSDK");
                } else {
                    webView.removeJavascriptInterface("FJWLSDK");
                }
                webView.loadUrl(url);
            }
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        SDKUtil.GetIns().onResume();
        // mX5WebView stays null until onCreate assigns it, hence the guard here and in onPause and
        // onDestroy.
        if (mX5WebView != null) {
            mX5WebView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKUtil.GetIns().onPause();
        if (mX5WebView != null) {
            mX5WebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKUtil.GetIns().onDestroy();
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKUtil.GetIns().onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For BACK, super.onKeyDown is skipped and false is returned, so the activity's default
        // key handling is not started here. The SDK's Exit runs only when HasExit reports an exit
        // flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SDKUtil.GetIns().HasExit()) {
                SDKUtil.GetIns().Exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Hosts a WebView that loads the intent's url after getNewUrl appends common parameters and the
 * stored UserId. It also exposes a JsBridge under the name control, through which page scripts
 * open native screens, ask for login, exchange vouchers and read the token. initView sets up the
 * views and registers with EventBus, and initData configures WebSettings and loads only when
 * NetworkType reports a connection. A SignalEvent makes reloadView rebuild the url with the new
 * user id. PageClient records each started page in pageUrl, which app_verifytoken compares by host
 * with url before returning any token.
 */
package com.velnonix.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.VoucherExchangeRequest;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Voucher;
import com.velnonix.event.BaseEvent;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.SignalEvent;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * WebView页面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WebActivity.class.getName();

    private WebView web;

    private String url;
    /**
     * Written by onPageStarted on the UI thread and read by JsBridge methods, which the WebView
     * calls on a background thread; volatile makes the latest value visible to them.
     */
    private volatile String pageUrl;
    private Context mContext;
    private ImageView back;
    private View main_content;  //加载成功页面
    private RelativeLayout loading_nonetwork;     //没网络时候页面
    private TextView tv_loading_refresh;   //无网络刷新
    private ImageView common_close;   //webview时候关闭按钮
    private TextView title;
    private String userId;
    /**
     * Loaded from UserPrefs at the end of initData and again in reloadView; signIn reads its id.
     */
    private User mgUser;
    private UserPrefs share;
    private ProgressBar load;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);

        main_content = (FrameLayout) findViewById(R.id.main_content);
        loading_nonetwork = (RelativeLayout) findViewById(R.id.loading_nonetwork);
        tv_loading_refresh = (TextView) findViewById(R.id.tv_loading_refresh);

        web = (WebView) findViewById(R.id.webview);
        findViewById(R.id.common_back).setOnClickListener(this);

        //关闭按钮
        common_close = (ImageView) findViewById(R.id.common_close);
        common_close.setOnClickListener(this);
        findViewById(R.id.common_submit).setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.common_title);
        mContext = this;
        share = new UserPrefs(mContext);
        load = (ProgressBar) findViewById(R.id.progressbar_load);//横着的进度条
        // The bar starts at 5 of 100 so it shows before the first progress callback; ChromeClient
        // ignores values under 5, so it never drops below this start.
        load.setVisibility(View.VISIBLE);
        load.setMax(100);
        load.setProgress(5);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // userId must be set before getNewUrl runs below, because getNewUrl appends this field.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");

        String t = getIntent().getStringExtra("title");
        title.setText(t);

        url = getIntent().getStringExtra("url");

        url = getNewUrl(url);
        Logger.debug(TAG, "url:" + url + "...title:" + title);

        WebSettings settings = web.getSettings();
        // JavaScript has to be on for the bridge to be reachable; page scripts call it through the
        // global name control.
        settings.setJavaScriptEnabled(true);
        //设置js接口
        web.addJavascriptInterface(new JsBridge(mContext), "control");

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDomStorageEnabled(true);
        // The application cache is capped at 8 * 1024 * 1024 bytes (8 MiB) and stored in the app's
        // cache directory, with file access allowed.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String APP_CACAHE_DIRNAME = getApplicationContext().getCacheDir().getAbsolutePath();
        web.getSettings().setAppCachePath(APP_CACAHE_DIRNAME);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            // From API 21 the WebView blocks mixed content by default; compatibility mode lets an
            // HTTPS page load some HTTP resources.
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        int currentType = NetworkType.currentType;
        // The page loads only when a connection is reported; otherwise the no-network panel shows,
        // and the refresh text below repeats the same check.
        if (currentType != NetworkType.NONE) {
            main_content.setVisibility(View.VISIBLE);
            loading_nonetwork.setVisibility(View.GONE);

            loadData();//加载网页
        } else {
            main_content.setVisibility(View.GONE);
            loading_nonetwork.setVisibility(View.VISIBLE);
        }

        tv_loading_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentType = NetworkType.currentType;
                if (currentType != NetworkType.NONE) {
                    main_content.setVisibility(View.VISIBLE);
                    loading_nonetwork.setVisibility(View.GONE);

                    loadData();
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.no_network));
                    main_content.setVisibility(View.GONE);
                    loading_nonetwork.setVisibility(View.VISIBLE);
                }
            }
        });

        // 下载链接交给系统处理
        web.setDownloadListener(new DownloadHandler());

        // 拦截长按
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling, such as text selection, never runs.
                return true;
            }
        });

        // signIn reads mgUser, so it must be loaded here before any script can call it.
        mgUser = share.getUser();//取得用户

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * The two clients are set on every call. loadData runs from initData, from the refresh text
     * and after automatic sign-in. An exception from loadUrl is only printed.
     */
    private void loadData() {
        web.setWebViewClient(new PageClient());
        web.setWebChromeClient(new ChromeClient());
        try {
            web.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                // The back arrow walks WebView history first and finishes the activity only when
                // there is no history left; the close button finishes at once.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }

                break;
            case R.id.common_close:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isgoback;
        // The hardware back key follows the same rule as the back arrow; every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack(); // goBack()表示返回WebView的上一页面
            isgoback = true;
        } else {
            isgoback = super.onKeyDown(keyCode, event);
        }
        return isgoback;
    }

    //界面可见
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 界面不可见
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //用来监听登录
    public void onEvent(BaseEvent event){
        if (event instanceof SignalEvent) {
            //发送执行方法
            web.post(new Runnable() {
                @Override
                public void run() {
                    reloadView();
                }
            });
        }
    }

    //登录成功后重新加载
    private void reloadView() {
        try {
            // Rereads the user saved by the login screen so that userId, and with it the UserId
            // parameter, takes the new value.
            mgUser = share.getUser();

            userId = mgUser.getId();

            // 把userId带入到 地址请求
            url = getNewUrl(getIntent().getStringExtra("url"));

            web.loadUrl(url);

        } catch (Exception e) {
            // Any failure, for example from a missing user, is only printed and the current page
            // stays.
            e.printStackTrace();
        }
    }

    /**
     * 获取最新 url
     *
     * @return newUrl
     */
    private String getNewUrl(String url) {
        // Returns "" for null or empty input. Otherwise it joins with "?" or, if the url already
        // has a query, with "&". For page?x=1 the result is page?x=1& followed by
        // AppConfig.commonParamsWithTag, then &UserId= and the id.
        String newUrl = "";
        if (!TextUtils.isEmpty(url)) {
            String joinString = "?";
            if (url.indexOf("?") != -1)
                joinString = "&";
            newUrl = url + joinString + AppConfig.commonParamsWithTag
                    + "&UserId=" + userId;
        }
        return newUrl;
    }

    @Override
    public void onDestroy(){
        //反注册事件
        EventBus.getDefault().unregister(this);
        // This matches the registration in initView, so EventBus drops its reference and no
        // SignalEvent reaches a destroyed activity.
        super.onDestroy();
    }

    //没有网络刷新后执行的方法
    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Every download the page starts is handed to an ACTION_VIEW intent with the download url, so
     * another app handles it; the user agent, disposition, type and length are not used.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // 调用系统自带浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // A JavaScript alert becomes a toast. result.cancel releases the waiting script, and
            // returning true stops the default dialog.
            ToastUtil.showToast(mContext,message);
            result.cancel();
            return true;
        }


        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts and confirms keep the default WebChromeClient handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Values below 5 are skipped, so the bar never falls under the initial 5 set in
            // initView.
            if (newProgress < 5) {

            } else {
                load.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String html) {
            Logger.debug(TAG, "html=" + html);
            boolean over = true;
            // A weixin: url is sent to an external app through ACTION_VIEW and consumed with true.
            // Every other url takes the default result, which lets the WebView load it itself.
            if (html.startsWith("weixin://")){//交给微信处理
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(html));
                startActivity(intent);

                over = true;
            } else {
                over = super.shouldOverrideUrlLoading(view, html);
            }

            return over;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated for each page the WebView starts, including ones reached by links, so
            // app_verifytoken checks the page now loading rather than the first one.
            pageUrl = url;
            load.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hides the bar; onPageStarted shows it again for the next page.
            load.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }



    }

    //供js调用的方法

    public class JsBridge {

        private Context context;

        /**
         * Holds the string from the last app_verifytoken call that passed the host check; the
         * host-mismatch path returns "" without touching it.
         */
        String cachedToken = "";

        public JsBridge(Context context) {
            this.context = context;
        }

        //验证是否登录
        @JavascriptInterface
        public void app_verifylogin() {
                // Acts only when no UserId is stored, opening the login screen with last set to 5;
                // a logged-in user gets no call back to the page.
                String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                        "UserId", "");
                if (TextUtils.isEmpty(userId)) {
                    Logger.debug(TAG, "未登录");
                    Intent intent = new Intent(WebActivity.this, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                }

        }

        //优惠券兑换
        @JavascriptInterface
        public void app_login(String Id) {

            // Opens coupon details for the given ID with no login check.
            Intent intent = new Intent(mContext, CouponDetailActivity.class);
            intent.putExtra("ID",Id);
            startActivity(intent);
        }

        //代金券兑换
        @JavascriptInterface
        public void appVoucherExchange(String Id) {
            // UserId is read fresh from preferences rather than from the field, so a login since
            // the page opened is seen. Without it, the login screen opens instead of the exchange.
            String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                    "UserId", "");
            if (TextUtils.isEmpty(userId)){
                Logger.debug(TAG, "未登录");
                Intent intent = new Intent(WebActivity.this, LoginSelectActivity.class);
                intent.putExtra("last", 5);
                startActivity(intent);
            } else {
                getVoucherExchange(userId,Id);
            }

        }


        //跳到论坛
        @JavascriptInterface
        public void appPostDetail(String PostType,String TableInfoId,String AdSize) {

            // typeJump is sent empty, unlike the 1 and 2 used in appCustomDetail.
            Intent intent = new Intent(mContext, ForumDetailActivity.class);
            intent.putExtra("PostType", PostType);
            intent.putExtra("TableInfoId",TableInfoId);
            intent.putExtra("typeJump","");

            startActivity(intent);
        }

        // 跳转到优惠券，资讯，论坛
        @JavascriptInterface
        public void appCustomDetail(String adId, int type) {
            //跳转类型: 2=优惠券 5=资讯 6=论坛 7=医生 8=医院 9=购物商品
            if (type == 2) {//优惠券

                // Types not listed above match no branch and open nothing. Types 5 and 6 open the
                // same screen and differ only in typeJump.
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", adId);
                startActivity(intent);
            } else if (type == 5) {//资讯
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", adId);
                intent.putExtra("typeJump", "1");
                startActivity(intent);
            } else if (type == 6) {//论坛
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", adId);
                intent.putExtra("typeJump", "2");
                startActivity(intent);
            } else if (type == 7) {//医生
                Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                intent.putExtra("doctorId", adId);
                startActivity(intent);
            } else if (type == 8) {//医院
                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                intent.putExtra("hospitalId", adId);
                startActivity(intent);
            } else if (type == 9) {//商品普通
                // Integer.valueOf expects decimal digits; any other text throws
                // NumberFormatException from this bridge call.
                int commId = Integer.valueOf(adId);
                Intent intent = new Intent(mContext, AMTCommodityDetailActivity.class);
                intent.putExtra("CommodityId", commId);
                startActivity(intent);
            }
        }

        /**
         * 传token给js
         */
        @JavascriptInterface
        public String app_verifytoken() {
            Logger.debug(TAG, "js方法调用");
            Token t = share.getToken();
            // Returns "" unless pageUrl has the same host as url. If no page has started, pageUrl
            // is null and the result is also "". If the user has followed a link to another host,
            // the hosts differ and no token is given.
            String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            if (host == null || !host.equals(Uri.parse(url).getHost())) {
                return "";
            }
            if (!TextUtils.isEmpty(t.getId())) {
                Logger.debug(TAG, "js获取数据成功");
                // Gives a JSON object with UserId, Token and ExpiresTime string fields; an empty
                // token id returns "" and clears cachedToken.
                cachedToken = "{\"UserId\":\"" + t.getId() + "\", \"Token\":\""
                        + t.getToken() + "\", \"ExpiresTime\":\""
                        + t.getExpiresTime() + "\"}";
            } else {
                cachedToken = "";
            }
            return cachedToken;
        }

        /**
         * 获取用户信息并自动登录
         */
        @JavascriptInterface
        public void signIn() {
            // With a user id, automatic login runs on the UI thread through web.post, and its
            // callback reloads the page with loadData. Without one, the login screen opens with
            // last set to 5.
            if (!TextUtils.isEmpty(mgUser.getId())) {
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        AuthApi.getInstance(mContext).loginAutomatically(WebActivity.this, share, mgUser, new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                loadData();
                            }
                        });
                    }
                });
            } else {
                Intent intent = new Intent(mContext, LoginSelectActivity.class);
                intent.putExtra("last", 5);
                startActivity(intent);
            }
        }

    }
    /**
     * @param userId  用户id
     * @param codeCard   兑换码
     */
    //兑换接口
    private void getVoucherExchange(String userId,String codeCard){
        // Sends the user id and code. Success toasts only when the data list is non-empty; failure
        // toasts the server message if a result is present.
        VoucherExchangeRequest request = new VoucherExchangeRequest(mContext,userId,codeCard);
        request.sendRequst(new JRequestListener<Voucher>() {
            @Override
            public void onRequSuccess(ReturnData<Voucher> result) {
                if (result != null && result.getData().size() != 0) {
                    //领取成功
                    ToastUtil.showToast(mContext,"领取成功");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Voucher> re) {
                if (re != null){
                    ToastUtil.showToast(mContext,re.getMsg());
                }
            }
        });
    }
}

/*
 * Hosts a WebView that loads the URL from the launching intent, with AppConfig.commonParams
 * appended as query parameters, under the title passed in the same intent. initView wires the
 * views and reads the stored user; initData then configures the WebView, exposes JsBridge to page
 * scripts as "control", and loads the page only when NetworkType reports a connection. Page
 * scripts call the bridge to read the stored token, ask for login or automatic sign-in, exchange
 * vouchers, report payment results and open native detail screens. A SignalEvent posted on
 * EventBus reloads the page with a freshly built URL; the activity registers in initData and
 * unregisters in onDestroy.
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
import com.velnonix.onebuy.MGOrderSuccessActivity;
import com.velnonix.onebuy.ShareDetailActivity;
import com.velnonix.onebuy.TradeDetailActivity;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.SignalEvent;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.request.VoucherExchangeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class WebOnebuyActivity extends BaseActivity implements View.OnClickListener {
    // ----------------用于标识的变量--------------------------
    private static final String TAG = WebOnebuyActivity.class.getName();

    // ----------------变量--------------------------
    private String url;
    /**
     * Written by onPageStarted on the UI thread and read by app_verifytoken on the JavaScript
     * bridge thread, hence volatile; it stays null until the first page starts loading.
     */
    private volatile String pageUrl;
    private String base_title;
    private Context mContext;
    private UserPrefs share;
    /**
     * Read in initView and refreshed in reloadView; signIn uses its id to choose between automatic
     * sign-in and the login screen.
     */
    private User mgUser;

    // ----------------ui--------------------------
    private TextView title, tv_loading_refresh;
    private ImageView back, common_close;
    private ProgressBar load;
    private WebView web;
    private View main_content;
    private RelativeLayout loading_nonetwork;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mContext = this;
        share = new UserPrefs(mContext);
        main_content = (FrameLayout) findViewById(R.id.main_content);
        loading_nonetwork = (RelativeLayout) findViewById(R.id.loading_nonetwork);

        tv_loading_refresh = (TextView) findViewById(R.id.tv_loading_refresh);
        web = (WebView) findViewById(R.id.webview);

        findViewById(R.id.common_back).setOnClickListener(this);
        common_close = (ImageView) findViewById(R.id.common_close);
        common_close.setOnClickListener(this);
        findViewById(R.id.common_submit).setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.common_title);
        load = (ProgressBar) findViewById(R.id.progressbar_load);
        load.setVisibility(View.VISIBLE);
        load.setMax(100);
        // Starts the bar at 5 of 100 so it shows before any progress callback; onProgressChanged
        // skips values below 5, so the bar does not drop back under this start value.
        load.setProgress(5);
        // Read here, before initData registers the bridge, so signIn already has a user to check.
        mgUser = share.getUser();
    }

    @Override
    protected void initData() {
        base_title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        // 设置默认字段
        url = getNewUrl(url);
        Logger.debug(TAG, "url:" + url + "--title:" + base_title);

        // 设置标题
        title.setText(base_title);
        web.getSettings().setJavaScriptEnabled(true); // 不加这句话代码执行无效
        // Registered before the first loadUrl so the first page can already reach window.control;
        // only methods marked @JavascriptInterface are visible to scripts.
        web.addJavascriptInterface(new JsBridge(mContext), "control");
        /* 允许JS自动打开窗口 */
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the application cache kept in the
        // app's cache directory.
        web.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        web.getSettings().setAppCachePath(appCacheDir);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);
        // A value of -1 is handled as no connection: the web content is hidden and the retry panel
        // shown, and nothing is loaded until the retry button succeeds.
        int type = NetworkType.currentType;
        if (type == -1) {
            main_content.setVisibility(View.GONE);
            loading_nonetwork.setVisibility(View.VISIBLE);
        } else {
            main_content.setVisibility(View.VISIBLE);
            loading_nonetwork.setVisibility(View.GONE);
            loadData();
        }

        // The retry button repeats the same check; on -1 it also shows the no-network toast,
        // otherwise it swaps the panels back and loads the page.
        tv_loading_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = NetworkType.currentType;
                if (type == -1) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    main_content.setVisibility(View.GONE);
                    loading_nonetwork.setVisibility(View.VISIBLE);
                } else {
                    main_content.setVisibility(View.VISIBLE);
                    loading_nonetwork.setVisibility(View.GONE);
                    loadData();
                }
            }
        });

        web.setDownloadListener(new DownloadStarter());
        // Returning false leaves the long press to the WebView's default handling.
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Paired with the unregister call in onDestroy; onEvent receives events only between the
        // two.
        EventBus.getDefault().register(this);
    }

    /**
     * Each call loads the current url and installs new client instances, so a retry or an
     * automatic sign-in replaces the clients set by an earlier call.
     */
    private void loadData() {
        try {
            web.loadUrl(url);// 载入网页
        } catch (Exception e) {
            e.printStackTrace();
        }
        web.setWebViewClient(new WebOnebuyViewClient());
        web.setWebChromeClient(new WebOnebuyChromeClient());
    }

    /**
     * Back steps through the WebView history and only closes the screen when there is none left;
     * close tears the WebView down at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    onDestroyBack();
                }
                break;

            case R.id.common_close:
                onDestroyBack();
                break;

            default:
                break;
        }
    }

    /**
     * The hardware back key consumes the event while history exists; otherwise the superclass
     * handles it as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isback = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            isback = true;
        } else {
            isback = super.onKeyDown(keyCode, event);
        }
        return isback;
    }

    private class WebOnebuyViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(TAG, "shouldOverrideUrlLoading()");
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug(TAG, "onPageStarted()");
            // Recorded so app_verifytoken can compare the host of the page currently loading with
            // the host of the starting url.
            pageUrl = url;
            load.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(TAG, "onPageFinished()");
            load.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(TAG, "onReceivedError()");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }

    private class WebOnebuyChromeClient extends WebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert text as a toast; result.cancel() releases the script waiting on
            // alert(), and returning true stops the default dialog from appearing.
            ToastUtil.show(mContext, message);
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: callbacks of 3 then 40 leave the bar at 5, then move it to 40.
            if (newProgress >= 5) {
                load.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Does not download anything itself: the download URL is handed to whichever app answers an
     * ACTION_VIEW intent for it.
     */
    private class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class JsBridge {
        private Context context;
        /**
         * Holds the result of the last app_verifytoken call and is reset to "" at the start of
         * each call that passes the host check.
         */
        String tokenJson = "";

        public JsBridge(Context context) {
            this.context = context;
        }

        // 在js中调用window.control.funTestAndroid(str)，便会触发此方法。
        @JavascriptInterface
        public void funTestAndroid(String str) {
            ToastUtil.show(context, str);
        }

        @JavascriptInterface
        public void app_verifylogin() {
            // A logged-in user is one with a non-empty UserId in the "com.velnonix.infor"
            // preferences; with an empty id the login screen opens with last=5, otherwise the call
            // does nothing.
            String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
            if (TextUtils.isEmpty(userId)) {
                Logger.debug(TAG, "未登录");
                Intent intent = new Intent(WebOnebuyActivity.this, LoginSelectActivity.class);
                intent.putExtra("last", 5);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void appVoucherExchange(String code) {
            // Same login check as app_verifylogin; only a logged-in user's id and the code reach
            // the voucher exchange request.
            String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
            if (TextUtils.isEmpty(userId)) {
                Logger.debug(TAG, "未登录");
                Intent intent = new Intent(WebOnebuyActivity.this, LoginSelectActivity.class);
                intent.putExtra("last", 5);
                startActivity(intent);
            } else {
                getVoucherExchange(userId, code);
            }
        }

        @JavascriptInterface
        public void appPostDetail(String id, String TableInfoId, String type) {
            // The id argument is sent as the PostType extra and TableInfoId is passed as given,
            // with an empty typeJump.
            Intent intent = new Intent(mContext, ForumDetailActivity.class);
            intent.putExtra("PostType", id);
            intent.putExtra("TableInfoId", TableInfoId);
            intent.putExtra("typeJump", "");
            startActivity(intent);
        }

        @JavascriptInterface
        public void appCustomDetail(String id, int type) {
            // type picks the screen: 2 coupon, 5 and 6 the same detail screen with typeJump "1" or
            // "2", 7 doctor, 8 hospital, 9 commodity; any other value opens nothing.
            if (type == 2) {// 优惠券详情
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            } else if (type == 5) {
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", id);
                intent.putExtra("typeJump", "1");
                startActivity(intent);
            } else if (type == 6) {
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", id);
                intent.putExtra("typeJump", "2");
                startActivity(intent);
            } else if (type == 7) {// 医生详情
                Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                intent.putExtra("doctorId", id);
                startActivity(intent);
            } else if (type == 8) {// 医院详情
                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                intent.putExtra("hospitalId", id);
                startActivity(intent);
            } else if (type == 9) {// 商品详情
                // The commodity screen takes an int id, so "12" becomes 12, while a non-numeric id
                // such as "12a" makes Integer.valueOf throw NumberFormatException.
                int CommodityId = Integer.valueOf(id);
                Intent intent = new Intent(mContext, AMTCommodityDetailActivity.class);
                intent.putExtra("CommodityId", CommodityId);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public String app_verifytoken() {
            Logger.debug(TAG, "js方法调用");
            Token token = share.getToken();
            String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            if (host == null || !host.equals(Uri.parse(url).getHost())) {
                return "";
            }
            tokenJson = "";
            // An empty token id means no stored session, and the empty string is returned;
            // otherwise the JSON carries UserId, Token and ExpiresTime as string fields.
            if (!TextUtils.isEmpty(token.getId())) {
                Logger.debug(TAG, "js获取数据成功");
                tokenJson = "{\"UserId\":\"" + token.getId() + "\", \"Token\":\"" + token.getToken() + "\", \"ExpiresTime\":\"" + token.getExpiresTime() + "\"}";
            }
            return tokenJson;
        }

        @JavascriptInterface
        public void signIn() {
            // With a stored user id, automatic sign-in runs on the UI thread via web.post and
            // reloads the page through loadData once it reports success; without one, the login
            // screen opens with last=5.
            if (!TextUtils.isEmpty(mgUser.getId())) {
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        AuthApi.getInstance(mContext).loginAutomatically(WebOnebuyActivity.this, share, mgUser, new AutoSignInInterface() {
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

        @JavascriptInterface
        public void jumpTradeDetail(String tradeNo) {
            Intent intent = new Intent(mContext, TradeDetailActivity.class);
            intent.putExtra("tradeNo", tradeNo);
            // mContext is this activity, so this starts the screen the same way as the other jump
            // methods.
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void jumpShareDetail(String id) {
            Intent intent = new Intent(mContext, ShareDetailActivity.class);
            intent.putExtra("shareId", id);
            startActivity(intent);
        }

        @JavascriptInterface
        public void app_verifytoken(int paystate, String completeMsg, String orderType, String tag, String orderInfo, String number, String czPrice) {
            if (paystate == 1) {
                ToastUtil.show(mContext, completeMsg);
            } else {
                Logger.debug(TAG, "支付成功code=" + paystate + ";orderType=" + orderType);
                Intent intent = new Intent(mContext, MGOrderSuccessActivity.class);
                intent.putExtra("orderType", orderType);
                intent.putExtra("CZPrice", czPrice);
                intent.putExtra("isYiBao", true);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Nulling web after destroy lets onEvent skip events that arrive once the screen is closing.
     */
    private void onDestroyBack() {
        web.destroy();
        web = null;
        finish();
    }

    /**
     * EventBus delivers every BaseEvent here; only a SignalEvent with a live WebView triggers a
     * reload, posted to the WebView so it runs on the UI thread.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof SignalEvent && web != null) {
            web.post(new Runnable() {
                @Override
                public void run() {
                    reloadView();
                }
            });
        }
    }

    /**
     * Rebuilds the url from the original intent extra rather than the current url, so the common
     * parameters are appended once, not again on each reload; the user is re-read first so later
     * signIn calls see the refreshed account.
     */
    private void reloadView() {
        try {
            mgUser = share.getUser();
            url = getNewUrl(getIntent().getStringExtra("url"));
            web.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Examples: "page?id=3" becomes "page?id=3&" plus AppConfig.commonParams, "page" becomes
     * "page?" plus the same params, and a null or empty input becomes "".
     */
    private String getNewUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int idx = url.indexOf("?");
            if (idx != -1) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + AppConfig.commonParams;
        } else {
            url = "";
        }
        return url;
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    // 兑换代金券
    private void getVoucherExchange(String userId, String code) {
        // A success toast appears only when the response holds at least one voucher; on failure
        // the server message is shown when a response body exists, and nothing is shown otherwise.
        new VoucherExchangeRequest(mContext, userId, code).sendRequst(new JRequestListener<Voucher>() {
            @Override
            public void onRequSuccess(ReturnData<Voucher> mData) {
                if (mData != null) {
                    if (mData.getData().size() != 0) {
                        ToastUtil.show(mContext, "领取成功");
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Voucher> mData) {
                if (mData != null) {
                    ToastUtil.show(mContext, mData.getMsg());
                }
            }
        });
    }
}

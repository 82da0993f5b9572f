/*
 * Shows an advert's web page in a WebView, with its own title bar for back, share and close. The
 * page's script can call back into the app through a bridge. initView binds the views and reads
 * the stored user, and initData depends on that state. initData reads the Ads extra, starts an
 * async fetch of share content into shareBeans, and builds url from the ad link plus common
 * parameters and UserId. If a network is present, it then loads that URL. PageClient keeps
 * same-host links inside the WebView and records pageHost, which the bridge checks before it
 * returns the login token. A SignalEvent from EventBus rebuilds url with the refreshed user and
 * reloads it.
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
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.velnonix.entity.Ads;
import com.velnonix.entity.ShareBean;
import com.velnonix.entity.Voucher;
import com.velnonix.event.BaseEvent;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.ShareHelper;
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
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.request.VoucherExchangeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.LoginManager;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.Navigation;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Handles clicks for the title-bar buttons itself through onClick.
 */
public class WebShareActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WebShareActivity.class.getName();

    /**
     * Set to this in initView and used by the bridge, the requests and the toasts.
     */
    private Context mContext;
    private WebView web;
    private TextView title;
    private ImageView common_submit;
    private ProgressBar load;
    private String imgurl = "";
    /**
     * Ad link with common parameters and UserId added; its host is the reference host for
     * in-WebView navigation and for the token check, and reloadView rebuilds it.
     */
    private String url;
    private String titleStr;
    private ShareHelper umengShare;
    private View main_content;
    private RelativeLayout loading_nonetwork;
    private TextView tv_loading_refresh;
    private ImageView common_close;
    private ImageView back;
    private Ads ads;
    /**
     * When set from the intent, every exit by back or close first starts the guide screen (logged
     * in) or the home screen, then finishes.
     */
    private boolean isStartInfo = false;
    /**
     * Selects which ad id and which type code getShareMsg sends.
     */
    private boolean isSpecialSubject = false;
    private UserPrefs share;
    private String userId;
    private User mgUser;
    private String share_url;
    /**
     * Written on the UI thread in onPageStarted and read in app_verifytoken, which WebView runs on
     * a background thread; volatile makes the latest host visible there.
     */
    private volatile String pageHost;

    /**
     * Replaced by each successful getShareMsg response; only the first entry is shared.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_webview_layout;
    }

    @Override
    protected void initView() {
        // The layout supplies its own title bar (common_back, common_title, common_submit,
        // common_close), so the base title is hidden.
        setTitleHidden(true);

        main_content = (FrameLayout) findViewById(R.id.main_content);
        loading_nonetwork = (RelativeLayout) findViewById(R.id.loading_nonetwork);
        tv_loading_refresh = (TextView) findViewById(R.id.tv_loading_refresh);
        web = (WebView) findViewById(R.id.webview);
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_submit).setOnClickListener(this);
        common_close = (ImageView) findViewById(R.id.common_close);
        common_close.setOnClickListener(this);
        title = (TextView) findViewById(R.id.common_title);
        mContext = this;
        load = (ProgressBar) findViewById(R.id.progressbar_load);
        // The bar starts at 5 of 100 so it shows before the first progress callback;
        // onProgressChanged ignores values under 5, so it never drops below this.
        load.setVisibility(View.VISIBLE);
        load.setMax(100);
        load.setProgress(5);

        umengShare = new ShareHelper(this, this); // 分享的sdk
        share = new UserPrefs(mContext);
        // Read once here; signIn depends on it, and reloadView refreshes it after a sign-in event.
        mgUser = share.getUser();
        // Needed for onEvent to receive SignalEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData() {

        // Precondition: the intent must carry an Ads object under "ads" and have extras; both are
        // dereferenced below without null checks.
        ads = (Ads) getIntent().getSerializableExtra("ads");

        isStartInfo = getIntent().getExtras().getBoolean("isStartInfo", false);
        isSpecialSubject = getIntent().getExtras().getBoolean("isSpecialSubject", false);
        //获取用户id
        userId = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor",
                "UserId", "");

        // A special-subject ad sends its subject id with type "11"; any other ad sends its own id
        // with type "0".
        if (isSpecialSubject) {
            getShareMsg(ads.getSpecialSubjectId(), "11");
        } else {
            getShareMsg(ads.getId(), "0");
        }

        imgurl = ads.getPicUrl();
        titleStr = ads.getTitle();
        url = getNewUrl(ads.getLinkUrl());

        title.setText(titleStr);



        Logger.debug(TAG, "url:" + url + "...title:" + title);

        web.getSettings().setJavaScriptEnabled(true);


        // Exposes JsBridge to page script as the global object "control".
        web.addJavascriptInterface(new JsBridge(mContext), "control");
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        // 开启 DOM storage API 功能
        web.getSettings().setDomStorageEnabled(true);
        //开启缓存
        web.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // The application cache lives under the app's cache directory, capped at 8 MB above.
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        web.getSettings().setAppCachePath(appCachePath);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);


        // Connectivity is checked once here; when offline the no-network panel shows, and the
        // refresh button below repeats the same check.
        if (NetworkType.currentType != NetworkType.NONE) {
            main_content.setVisibility(View.VISIBLE);
            loading_nonetwork.setVisibility(View.GONE);

            loadData();

        } else {
            main_content.setVisibility(View.GONE);
            loading_nonetwork.setVisibility(View.VISIBLE);
        }

        tv_loading_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    main_content.setVisibility(View.VISIBLE);
                    loading_nonetwork.setVisibility(View.GONE);
                    loadData();
                } else {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    main_content.setVisibility(View.GONE);
                    loading_nonetwork.setVisibility(View.VISIBLE);
                }
            }
        });


        // 为WebView添加下载监听器.
        web.setDownloadListener(new DownloadHandler());

        // Consume long presses so no context menu is shown
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * loadUrl is called before the clients are attached, and each call replaces both clients with
     * fresh instances; a failure in loadUrl is printed and the clients are still set.
     */
    private void loadData() {
        try {
            web.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        web.setWebViewClient(new PageClient());
        web.setWebChromeClient(new ChromeClient());
    }

    public void showToast(String msg) {
    }

    /**
     * Routes link clicks, drives the progress bar and handles SSL errors.
     */
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link whose host equals the host of url loads here. Any other host, or a URI with
            // no host such as a tel: link (getHost returns null), is handed to another app.
            String host = Uri.parse(url).getHost();
            if (host != null && host.equals(Uri.parse(WebShareActivity.this.url).getHost())) {
                view.loadUrl(url);
                Logger.debug(TAG, "load url=" + url);
                return true;
            }
            // Returning true even when no app can handle the intent means the WebView never loads
            // foreign links; the failure is only printed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the host of every page as it starts; app_verifytoken compares it with url's
            // host.
            pageHost = Uri.parse(url).getHost();
            load.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            load.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling means a page with a certificate error is not shown.
            handler.cancel();
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // Alerts appear as toasts; cancelling the result lets the page script continue, and
            // returning true tells WebView no dialog is needed.
            ToastUtil.show(mContext, message);
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 5) {
                load.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * JS监听下载的方法.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_close:
                // Close finishes the activity in both branches; only a start-info launch also
                // opens guide or home.
                if (isStartInfo) {
                    if (LoginManager.getInstance().isLogin()) {
                        Navigation.startGuideActivity(mContext);
                    } else {
                        Navigation.startHomeActivity(mContext);
                    }
                }
                this.finish();
                break;
            case R.id.common_submit:
                // Sharing needs a network and a finished getShareMsg; before the response arrives,
                // or offline, a tap does nothing.
                if (NetworkType.currentType != NetworkType.NONE) {
                    if (shareBeans.size() > 0) {
                        ShareBean shareBean = shareBeans.get(0);
                        share_url = shareBean.getShare_Url();
                        share_url = share_url + "&UserId=" + userId;
                        share_url = UrlUtil.replaceParam(share_url, "app_version", "");
                        umengShare.shareBean(shareBean);
                    }
                }
                break;
            case R.id.common_back:
                // Mirrors the hardware back key in onKeyDown: WebView history first, otherwise
                // finish.
                if (isStartInfo) {
                    if (LoginManager.getInstance().isLogin()) {
                        Navigation.startGuideActivity(mContext);
                    } else {
                        Navigation.startHomeActivity(mContext);
                    }
                    this.finish();
                } else {
                    if (web.canGoBack() == true && !isStartInfo) {
                        web.goBack();
                    } else {
                        this.finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Only a history step consumes the key; in every other back case the activity finishes and
        // the event still reaches super.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            if (isStartInfo) {
                if (LoginManager.getInstance().isLogin()) {
                    Navigation.startGuideActivity(mContext);
                } else {
                    Navigation.startHomeActivity(mContext);
                }
                this.finish();
            } else {
                if (web.canGoBack() == true && !isStartInfo) {
                    web.goBack();
                    return true;
                } else {
                    this.finish();
                }
            }
        }

        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; onPause pairs with this call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Umeng share SDK can finish flows it started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 联系JS和Android相互调用方法.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context c) {
            this.context = c;
        }

        String tokenJson = "";

        @JavascriptInterface
        public String app_verifytoken() {
            Logger.debug(TAG, "js方法调用");
            // The token goes only to a page whose host matches the ad URL's host; before the first
            // onPageStarted, pageHost is null and "" is returned.
            String appHost = Uri.parse(url).getHost();
            if (appHost == null || !appHost.equals(pageHost)) {
                return "";
            }
            Token token = share.getToken();
            tokenJson = "";
            // Builds JSON by concatenation, e.g. id 42 gives {"UserId":"42", "Token":"…",
            // "ExpiresTime":"…"}; with an empty id the result stays "".
            if (!TextUtils.isEmpty(token.getId())){
                Logger.debug(TAG, "js获取数据成功");
                tokenJson = "{\"UserId\":\"" + token.getId() +
                        "\", \"Token\":\"" + token.getToken() +
                        "\", \"ExpiresTime\":\"" + token.getExpiresTime()+ "\"}";
            }
            return tokenJson;
        }

        @JavascriptInterface
        public void app_verifylogin() {
            // Acts only when no UserId is stored, by opening the login screen with last=5; for a
            // logged-in user it does nothing and returns nothing to script.
            String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
            if (TextUtils.isEmpty(userId)) {
                Logger.debug(TAG, "未登录");
                Intent mIntent = new Intent(WebShareActivity.this, LoginSelectActivity.class);
                mIntent.putExtra("last", 5);
                startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void app_login(String vouchersId) {
            // Whatever its name, this opens the coupon detail screen for the given id and starts
            // no login.
            Intent intent = new Intent(mContext, CouponDetailActivity.class);
            intent.putExtra("ID", vouchersId);
            startActivity(intent);
        }

        /**
         * Routes by resource code: 2 coupon, 5 and 6 the same detail screen with typeJump "1" or
         * "2", 7 doctor, 8 hospital, 9 commodity; any other code does nothing.
         */
        @JavascriptInterface
        public void appCustomDetail(String contentId, int resource) {
            if (resource == 2) {//优惠券
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", contentId);
                startActivity(intent);
            } else if (resource == 5) {//疑问案例
                Intent mIntent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                mIntent.putExtra("adId", contentId);
                mIntent.putExtra("typeJump", "1");
                startActivity(mIntent);
            } else if (resource == 6) {//整形案例
                Intent mIntent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                mIntent.putExtra("adId", contentId);
                mIntent.putExtra("typeJump", "2");
                startActivity(mIntent);
            } else if (resource == 7) {//医生
                Intent mIntent = new Intent(mContext, DoctorDetailActivity.class);
                mIntent.putExtra("doctorId", contentId);
                startActivity(mIntent);
            } else if (resource == 8) {//医院
                Intent mIntent = new Intent(mContext, HospitalDetailActivity.class);
                mIntent.putExtra("hospitalId", contentId);
                startActivity(mIntent);
            } else if (resource == 9) {//商品
                // The commodity screen takes an int id, so the string is parsed first.
                int id = Integer.valueOf(contentId);
                Intent mIntent = new Intent(mContext, AMTCommodityDetailActivity.class);
                mIntent.putExtra("CommodityId", id);
                startActivity(mIntent);
            }

        }

        @JavascriptInterface
        public void appPostDetail(String postType, String tableId, String typeJump) {
            Intent intent = new Intent(mContext, ForumDetailActivity.class);
            intent.putExtra("PostType", postType);
            intent.putExtra("TableInfoId", tableId);
            intent.putExtra("typeJump", typeJump);
            startActivity(intent);
        }

        @JavascriptInterface
        public void appVoucherExchange(String vouchersId) {
            // Exchange needs a stored UserId; without one the login screen opens instead of
            // sending the request.
            String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
            if (TextUtils.isEmpty(userId)) {
                Logger.debug(TAG, "未登录");
                Intent mIntent = new Intent(WebShareActivity.this, LoginSelectActivity.class);
                mIntent.putExtra("last", 5);
                startActivity(mIntent);
            } else {
                getVoucherExchange(userId, vouchersId);
            }
        }

        @JavascriptInterface
        public void signIn() {
            // With a stored user, automatic login runs on the UI thread via web.post, and its
            // callback reloads the page; otherwise the login screen opens.
            if (!TextUtils.isEmpty(mgUser.getId())) {
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        AuthApi.getInstance(mContext).loginAutomatically(WebShareActivity.this,
                                share, mgUser, new AutoSignInInterface() {
                                    @Override
                                    public void autoSignIn() {
                                        loadData();
                                    }
                                });
                    }
                });
            } else {
                Intent mIntent = new Intent(mContext, LoginSelectActivity.class);
                mIntent.putExtra("last", 5);
                startActivity(mIntent);
            }
        }
    }

    /**
     * A greenrobot EventBus handler that may run on the posting thread, so the reload is posted to
     * the WebView's thread.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof SignalEvent) {
            web.post(new Runnable() {
                @Override
                public void run() {
                    reloadView();
                }
            });
        }
    }

    /**
     * The new UserId comes from the refreshed User rather than from preferences, and url is
     * rebuilt so the reloaded page carries it. Any exception, such as from a missing user, is
     * printed and the old page stays.
     */
    private void reloadView() {
        try {
            mgUser = share.getUser();
            userId = mgUser.getId();
            url = getNewUrl(ads.getLinkUrl());
            web.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so that no event posts work to a WebView that is being destroyed.
        EventBus.getDefault().unregister(this);
        if (web != null) {
            // Blanks the page, clears history and detaches the view before destroy(); web is then
            // nulled.
            web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web.clearHistory();

            ViewParent parent = web.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(web);
            }

            web.destroy();
            web = null;
        }
        super.onDestroy();
    }

    /**
     * Example: "page" becomes "page?" + common params + "&UserId=42", and "page?x=1" becomes
     * "page?x=1&" + the same. A null or empty link gives "", and no parameters are added.
     */
    private String getNewUrl(String urlStr) {
        if (!TextUtils.isEmpty(urlStr)) {
            if (urlStr.indexOf("?") != -1) {
                urlStr += "&";
            } else {
                urlStr += "?";
            }
            urlStr += AppConfig.commonParamsWithTag;
            urlStr += "&UserId=" + userId;
        } else {
            urlStr = "";
        }
        return urlStr;
    }

    private void getVoucherExchange(String userId, String vouchersId) {
        // A success toasts only when data is non-empty. A failure toasts the server message when a
        // response exists; with no response object, nothing is shown.
        new VoucherExchangeRequest(mContext, userId, vouchersId).sendRequst(new JRequestListener<Voucher>() {
            @Override
            public void onRequSuccess(ReturnData<Voucher> object) {
                if (object != null && object.getData().size() != 0) {
                    ToastUtil.show(mContext, "领取成功");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception netException,
                                   ReturnData<Voucher> object) {
                if (object != null) {
                    ToastUtil.show(mContext, object.getMsg());
                }
            }
        });
    }

    //获取分享内容
    private void getShareMsg(String id, String type) {
        // A success replaces the list, even with an empty result, so only the latest response is
        // shared. A failure leaves the list as it was.
        new ShareMessageRequest(mContext, type, id).sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> object) {
                shareBeans.clear();
                if (object != null && object.getData().size() != 0) {
                    shareBeans.addAll(object.getData());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception netException,
                                   ReturnData<ShareBean> object) {
            }
        });
    }
}

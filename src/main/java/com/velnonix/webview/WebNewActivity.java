/*
 * Hosts one WebView page: the intent supplies a URL, title, share image and flags, and the URL
 * gets common query parameters and the stored user id before loading. A JavaScript bridge named
 * "control" lets the page open native detail screens, claim vouchers, check login and read the
 * saved token. The token is returned only while the page's host matches the loaded URL's host.
 * Navigation, progress and alerts go through the inner WebViewClient and WebChromeClient
 * subclasses, and the top-bar buttons handle back, close and sharing. A SignalEvent from EventBus
 * rebuilds the URL from baseUrl for the refreshed user and reloads it; initView registers for
 * events and onDestroy unregisters.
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
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WebNewActivity extends BaseActivity implements View.OnClickListener {

	private WebView web;
	private String id;
	private String url;
	private String titleStr="";
	private TextView tv_loading_refresh;
	private View main_content;
	private RelativeLayout loading_nonetwork;
	private ShareHelper umengShare;
	private String imgurl = "";
	private TextView title_tv;
	private Context mContext;
	private ProgressBar load;
	private ImageView common_close;
	private UserPrefs share;
	private User mgUser;
	/**
	 * Filled only by getShareMsg's success callback; when isSpecialSubject is set, the share
	 * button shares its first entry.
	 */
	private ArrayList<ShareBean> shareBeans = new ArrayList<ShareBean>();
	private boolean isSpecialSubject = false;
	private String share_url;
	/**
	 * The intent URL before getNewUrl appends parameters, kept so reloadView can rebuild from it
	 * without adding a second set.
	 */
	private String baseUrl;
	/**
	 * Volatile because onPageStarted writes it on the UI thread and app_verifytoken reads it on
	 * the WebView's JavaScript bridge thread.
	 */
	private volatile String pageUrl;
	/**
	 * Appended as UserId to every built URL; read from preferences in initData and replaced with
	 * the user's id on SignalEvent.
	 */
	private String userId ;
	private UserPrefs sharePre;
	
	private static final String TAG = WebNewActivity.class.getName();
	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_webview_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		main_content = (FrameLayout)findViewById(R.id.main_content);
		loading_nonetwork = (RelativeLayout) findViewById(R.id.loading_nonetwork);
		tv_loading_refresh = (TextView) findViewById(R.id.tv_loading_refresh);
		web = (WebView) findViewById(R.id.webview);
		findViewById(R.id.common_back).setOnClickListener(this);
		common_close = (ImageView) findViewById(R.id.common_close);
		common_close.setOnClickListener(this);
		findViewById(R.id.common_submit).setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.common_title);
		mContext = this;
		
		load = (ProgressBar) findViewById(R.id.progressbar_load);
		load.setVisibility(View.VISIBLE);
		load.setMax(100);
		// Starts the bar at 5 so it shows before the first progress callback; onProgressChanged
		// ignores values below 5 to match.
		load.setProgress(5);
		umengShare = new ShareHelper(this, this);
		share = new UserPrefs(mContext);
		mgUser = share.getUser();
		// Registered here so onEvent receives SignalEvent; must be balanced by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {
		sharePre = new UserPrefs(this);
		imgurl = getIntent().getStringExtra("imgurl");
		titleStr = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		// getExtras() is dereferenced directly, so the launching intent must carry at least one
		// extra.
		isSpecialSubject  = getIntent().getExtras().getBoolean("isSpecialSubject", false);
		id = getIntent().getStringExtra("ID");
		title_tv.setText(titleStr);
		userId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor",
				"UserId", "");
		// The share payload arrives asynchronously; until it does, shareBeans is empty and the
		// share button returns without sharing.
		if(isSpecialSubject){
			//分享的时候需要动态取出数据
			getShareMsg(id, "11");
		}
		baseUrl = url;
		url = getNewUrl(url);
		Logger.debug(TAG, "url:" + url + "...title:" + title_tv);
		web.getSettings().setJavaScriptEnabled(true);
		// Exposes the bridge to page scripts as window.control; only methods marked
		// JavascriptInterface are callable.
		web.addJavascriptInterface(new JsBridge(mContext), "control");
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);  
		String appCacheDir = this.getApplicationContext().getCacheDir()  
	                    .getAbsolutePath();  
	    web.getSettings().setAppCachePath(appCacheDir);  
	    web.getSettings().setAllowFileAccess(true);  
	    web.getSettings().setAppCacheEnabled(true); 
		// When offline at start, the error view shows and nothing loads until the refresh label is
		// tapped while a network is available.
		if (NetworkType.currentType != NetworkType.NONE) {
			main_content.setVisibility(View.VISIBLE);
			loading_nonetwork.setVisibility(View.GONE);
			loadData();
		} else {
			main_content.setVisibility(View.GONE);
			loading_nonetwork.setVisibility(View.VISIBLE);
		}
		// 重新加载
		tv_loading_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					main_content.setVisibility(View.VISIBLE);
					loading_nonetwork.setVisibility(View.GONE);
					loadData();
				} else {
					ToastUtil.show(mContext,
							getString(com.velnonix.shuo.R.string.no_network));
					main_content.setVisibility(View.GONE);
					loading_nonetwork.setVisibility(View.VISIBLE);
				}
			}
		});
		// Downloads are handed to an ACTION_VIEW intent for the URL rather than saved by the
		// WebView.
		web.setDownloadListener(new DownloadStarter());
		web.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming every long press keeps the WebView's own long-press handling, such as
				// text selection, from running.
				return true;
			}
		});
	}

	/**
	 * Called on first load, on refresh and after automatic sign-in; each call installs fresh
	 * client instances.
	 */
	private void loadData() {
		try {
			web.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		web.setWebViewClient(new WebViewClientImpl());
		web.setWebChromeClient(new WebChromeClientImpl());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			if (web.canGoBack()) {
				web.goBack();
			} else {
				finish();
			}
			break;
		// Sharing is skipped offline; special subjects share the first fetched ShareBean, while
		// other pages share the title, the current url and imgurl.
		case R.id.common_submit:
			if (NetworkType.currentType != NetworkType.NONE) {
				if (isSpecialSubject) {
					if (shareBeans.size() > 0) {
						ShareBean shareBean = shareBeans.get(0);
						share_url = shareBean.getShare_Url();
						share_url += "&UserId=" + userId;
						share_url = UrlUtil.updateParam(share_url, "app_version", "");
						umengShare.shareBean(shareBean);
					} else {
						return;
					}
				} else {
					// imgurl must be non-null here, so non-special pages need an imgurl extra; an
					// empty one falls back to the default image.
					String shareImage = imgurl.equals("") ? ShareHelper.DEFAULT_IMAGE : imgurl;
					// The result replaces the url field itself, so later loadData calls and shares
					// use the updated URL.
					url = UrlUtil.updateParam(url, "app_version", "");
					umengShare.share(titleStr, titleStr, url, shareImage);
				}
			}
			break;
		case R.id.common_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back walks WebView history first and leaves the activity only when none
		// remains, like the on-screen back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class DownloadStarter implements DownloadListener {

		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK so share flows started through umengShare can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 与js交互时用到的方法，在js里直接调用的
	 * */
	public class JsBridge {
		private Context context;
		/**
		 * Holds the last JSON produced; reset to empty on each call that passes the host check.
		 */
		String tokenJson = "";

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void app_login(String id) {
			// Opens CouponDetailActivity with the given id as the ID extra.
			Intent intent = new Intent(mContext, CouponDetailActivity.class);
			intent.putExtra("ID", id);
			startActivity(intent);
		}
		
		
		@JavascriptInterface
		public void appVoucherExchange(String vsigns){
			String userId = (String) PreferenceUtil.get(mContext,
					"com.velnonix.infor",
					"UserId", "");
			if (TextUtils.isEmpty(userId)) {
				Logger.debug(TAG, "未登录");
				Intent intent = new Intent(WebNewActivity.this,
						LoginSelectActivity.class);
				intent.putExtra("last", 5);
				startActivity(intent);
			}else{
				getVoucherExchange(userId, vsigns);
			}
		}
		
		@JavascriptInterface
		public void appPostDetail(String postType, String tableInfoId, String share_Url){
			Intent intent = new Intent(mContext,
					ForumDetailActivity.class);
			intent.putExtra("PostType", postType);
			intent.putExtra("TableInfoId", tableInfoId);
			intent.putExtra("typeJump", "");
			startActivity(intent);
		};
		
		@JavascriptInterface
		public void appCustomDetail(String id, int Type){
			if(Type == 2){
				Intent intent = new Intent(mContext, CouponDetailActivity.class);
				intent.putExtra("ID", id);
				startActivity(intent);
			}else if(Type == 5){
				Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
				intent.putExtra("adId", id);
				intent.putExtra("typeJump", "1");
				startActivity(intent);
			}else if(Type == 6){
				Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
				intent.putExtra("adId", id);
				intent.putExtra("typeJump", "2");
				startActivity(intent);
			}else if(Type == 7){
				//医生详情
				Intent intent = new Intent(mContext, DoctorDetailActivity.class);
				intent.putExtra("doctorId", id);
				startActivity(intent);
			}else if(Type == 8){
				//医院详情
				Intent intent = new Intent(mContext, HospitalDetailActivity.class);
				intent.putExtra("hospitalId", id);
				startActivity(intent);
			}else if(Type == 9){
				// Integer.valueOf throws NumberFormatException for a non-numeric id such as "12a";
				// "12" becomes CommodityId 12.
				int goodId = Integer.valueOf(id);
				//商品详情
				Intent intent = new Intent(mContext, AMTCommodityDetailActivity.class);
				intent.putExtra("CommodityId", goodId);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void app_verifylogin() {
			String userId = (String) PreferenceUtil.get(mContext,
					"com.velnonix.infor",
					"UserId", "");
			if (TextUtils.isEmpty(userId)) {
				Logger.debug(TAG, "未登录");
				Intent intent = new Intent(WebNewActivity.this,
						LoginSelectActivity.class);
				intent.putExtra("last", 5);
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
			if (!TextUtils.isEmpty(token.getId())) {
				Logger.debug(TAG, "js获取数据成功");
				// Values go into the quotes as-is, giving output shaped like {"UserId":"7",
				// "Token":"t", "ExpiresTime":"..."}.
				tokenJson = "{\"UserId\":\"" + token.getId() + "\", "
						+ "\"Token\":" + "\"" + token.getToken() + "\", "
						+ "\"ExpiresTime\":" + "\"" + token.getExpiresTime() + "\"" + "}";
			}
			return tokenJson;
		}

		/**
		 * 重新登录，未登录时跳转到登录页
		 */
		@JavascriptInterface
		public void signIn() {
			if (!TextUtils.isEmpty(mgUser.getId())) {
				// Bridge methods run off the UI thread, so the automatic login is posted to the
				// WebView's thread; its success callback reloads through loadData.
				web.post(new Runnable() {
					@Override
					public void run() {
						// 自动登录
						AuthApi.getInstance(mContext)
							.loginAutomatically(WebNewActivity.this, share, mgUser, new AutoSignInInterface() {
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

	private class WebViewClientImpl extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return true;
			}
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Records the page being loaded so app_verifytoken can check its host.
			pageUrl = url;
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
			// Any certificate error cancels the load, with no prompt or override.
			handler.cancel();
		}
	}

	private class WebChromeClientImpl extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts become toasts; cancel() resolves the alert so the script continues, and
			// returning true suppresses the default dialog.
			ToastUtil.show(WebNewActivity.this.mContext, message);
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
            // Skips values below the starting 5 so the bar never moves backward.
            if(newProgress >= 5)
                load.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
	}

	/**
	 * EventBus delivers on the posting thread, so the reload is posted to the WebView's thread;
	 * only SignalEvent triggers it.
	 */
	public void onEvent(BaseEvent baseEvent) {
		if(baseEvent instanceof SignalEvent) {
			web.post(new Runnable() {
				@Override
				public void run() {
					reloadView();
				}
			});
		}
	}
	
	/**
	 * Rebuilds from baseUrl rather than url, so parameters are not appended twice; a null user or
	 * other exception is only logged.
	 */
	private void reloadView(){
		try {
			mgUser = share.getUser();
			userId = mgUser.getId();
			url = getNewUrl(baseUrl);
			web.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty input yields "" with no parameters added.
	 */
	private String getNewUrl(String url){
		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("?") != -1) {
				url += "&";
			}else{
				url += "?";
			}
			url +=  AppConfig.commonParamsWithTag + "&UserId=" + userId;
		}else {
			url = "";
		}
		return url;
	}
  
    @Override  
    public void onDestroy() {  
    	// Unregisters before super so no event reaches a destroyed activity.
    	EventBus.getDefault().unregister(this);
        super.onDestroy();  
    }

	/**
	 * Left empty: a restored connection does not reload the page; only the refresh label does.
	 */
	@Override
	protected void doAfterReConnectNewWork() {
		
	}

	
	
	
	/**
	 * 领取优惠券
	 */
	private void getVoucherExchange (String userId, String vsigns){
		// On success it shows a toast only when the response holds data; on failure it shows the
		// server message if a response exists, otherwise nothing.
		new VoucherExchangeRequest(mContext, userId, vsigns).sendRequst(new JRequestListener<Voucher>() {
			
			@Override
			public void onRequSuccess(ReturnData<Voucher> returnData) {
				if(returnData != null && returnData.getData().size() != 0){
					ToastUtil.show(mContext, "领取成功");
				}
			}
			
			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<Voucher> returnData) {
				if(returnData != null){
					ToastUtil.show(mContext, returnData.getMsg());
				}
			}
		});
	}
	
	
	
	
	
	
	/**
	 * 获取分享内容
	 */
	private void getShareMsg(String Id, String id) {
		new ShareMessageRequest(mContext, id, Id)
				.sendRequst(new JRequestListener<ShareBean>() {
					
					@Override
					public void onRequSuccess(ReturnData<ShareBean> returnData) {
						// Cleared first, so a response without data leaves shareBeans empty; a
						// failure leaves it untouched.
						shareBeans.clear();
						if(returnData != null && returnData.getData().size() != 0){
							shareBeans.addAll(returnData.getData());
						}
					}
					
					@Override
					public void onRequFail(boolean isNetError, Exception e,
							ReturnData<ShareBean> returnData) {
					}
				});
	}

}

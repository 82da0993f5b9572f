/*
 * Shows one web page inside the app. initView sets up the WebView so that pages can run scripts
 * and every followed link stays in it. initData then sets the title and loads the page from the
 * intent's extras; it uses webView, so it must run after initView. onDestroy takes the WebView out
 * of its parent and destroys it. onResume and onPause report the screen to the Umeng analytics
 * SDK.
 */
package com.velnonix.webview;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 协议、关于等网页：标题取 "title"，网页取 "url"，链接在本页内打开。
 */
public class ProtocolNewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol_layout;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.wv_protocol);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link into the same view and returning true keeps navigation on this
                // screen instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (title != null) {
            setCenterTitleText(title);
        }
        // Without a "url" extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached before destroy so the layout no longer holds a destroyed
            // WebView.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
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
}

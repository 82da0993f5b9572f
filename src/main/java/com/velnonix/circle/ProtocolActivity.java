/*
 * Shows the posting agreement from a bundled HTML asset. On confirm it records acceptance in
 * ProtocolPrefs and opens the compose screen selected by index. startAcceptProtocol packs index,
 * circleId and circlepost into the intent, and initView reads them back and loads the page.
 * onClick routes index 1 to ConsultActivity, 2 to ShareActivitys and 3 to ShuoActivity, each with
 * the circle id. onDestroy blanks and detaches the WebView before destroying it.
 */
package com.velnonix.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ProtocolPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * Description： 发帖协议<br>
 */

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private Button confirm;
    private Context mContext;
    private ProtocolPrefs config;
    /**
     * Chooses the screen opened after confirmation; it is 0 when the extra is absent, and 0 opens
     * nothing.
     */
    private int index = 0;
    private String circleId = "";
    private String circlepost = "";

    /**
     * 来源是从什么地方过来的
     */
    public static void startAcceptProtocol(Activity activity, int index, String circleId, String circlepost) {
        Intent intent = new Intent(activity, ProtocolActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circlepost", circlepost);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mContext = this;
        config = new ProtocolPrefs(this);
        //①从哪里过来的
        index = getIntent().getIntExtra("index", 0);
        //②是哪边的圈子
        circleId = getIntent().getStringExtra("circleId");
        //③发帖类型
        circlepost = getIntent().getStringExtra("circlepost");
        webView = (WebView) findViewById(R.id.protocol_webview);
        // 设置WebView属性
        WebSettings settings = webView.getSettings();
        // Single-column layout and a UTF-8 default encoding are set for the local agreement page.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.requestFocus();
        confirm = (Button) findViewById(R.id.protocol_confirm);
        confirm.setOnClickListener(this);
        // Loaded from the app's assets folder, so showing the agreement needs no network.
        webView.loadUrl("file:///android_asset/protocol/protocol.html");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocol_confirm:
                switch (index) {
                    case 1:
                        Intent consultIntent = new Intent(mContext, ConsultActivity.class);
                        consultIntent.putExtra("circleid", circleId);
                        startActivity(consultIntent);
                        break;
                    case 2:
                        Intent shareIntent = new Intent(mContext, ShareActivitys.class);
                        shareIntent.putExtra("circleid", circleId);
                        startActivity(shareIntent);
                        break;
                    case 3:
                        Intent intent = new Intent(mContext, ShuoActivity.class);
                        intent.putExtra("circleid", circleId);
                        startActivity(intent);
                        break;
                }
                // Acceptance is saved for every index, then the screen closes so back does not
                // return to the agreement.
                config.setAccepted(true);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is replaced with empty content and its history cleared, then the view is
            // detached from its parent; destroy is called only after these steps.
            webView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            webView.clearHistory();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // super runs last, so the WebView is released before the base class finishes its own
        // teardown.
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

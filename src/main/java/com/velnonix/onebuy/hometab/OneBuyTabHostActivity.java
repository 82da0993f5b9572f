/*
 * Hosts four tab fragments (home, published, share-order, my) in one content container and
 * switches between them by hiding every existing fragment and then adding or showing the chosen
 * one in a single transaction. Bottom-bar clicks, EventBus events and the first setup all go
 * through setTabSelection. The My tab needs a stored user id. Without one, it opens the login
 * chooser. With one, it calls the accredit API, may ask for a mobile number in a dialog, and saves
 * the returned token. It then posts a handler message so that selectFragment adds or shows
 * MyFragment and commits the transaction begun for that request. The last field records the tab
 * last committed and is handed to the login screens.
 */
package com.velnonix.onebuy.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.DialogLoginInterface;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PhoneLoginDialog;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.bean.AuthUser;
import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.onebuy.event.SignalEvent;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 1元购主Activity(包含的首页、揭晓、晒单和我的信息页面)
 *
 */

public class OneBuyTabHostActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OneBuyTabHostActivity.class.getName();
    private IndexBuyFragment home; // 首页
    private PublishedFragment published; // 揭晓
    private ShareOrderFragment share; // 晒单
    private MyFragment my = null;// 我的
    /**
     * Written only by judgeExpiresLogin, which also returns it.
     */
    private boolean isLogin = false;
    private FragmentManager fragmentManager;
    /**
     * Shared pending transaction. setTabSelection begins a new one on every call, and for the My
     * tab with a logged-in user it stays uncommitted until the handler runs selectFragment. That
     * call adds MyFragment to the transaction begun for that request and commits it, so the hides queued earlier take
     * effect together with the show.
     */
    private android.support.v4.app.FragmentTransaction transaction;
    private TextView tab_tv_home, tab_tv_open, tab_tv_share, tab_tv_my;
    /**
     * Tab index last chosen by a click; onEvent reads it to decide whether to refresh My.
     * Event-driven switches do not update it, because setTabSelection's parameter shadows this
     * field.
     */
    private int index; // 底部点击的index
    private Context mContext;

    private UserPrefs spUtil;
    /**
     * User cached from UserPrefs; an empty id means not logged in. It is reloaded on My-tab clicks
     * and on SignalEvent, but not after saveLoginInfo in the accredit callbacks.
     */
    private User mgUser;
    /**
     * Message code posted once the My tab's login check passes; the message's obj carries that
     * request's pending transaction.
     */
    private static final int REQUEST_MINE_CODE = 0x10001;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the Activity, so
     * selectFragment runs there whatever thread the API callback used.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_MINE_CODE:
                    selectFragment((FragmentTransaction) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_tab_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        // Looks fragments up by tag so that after re-creation the restored tabs are reused rather
        // than added twice; a null result means that tab is added on its first selection.
        home = (IndexBuyFragment) fragmentManager.findFragmentByTag("home");
        published = (PublishedFragment) fragmentManager.findFragmentByTag("published");
        share = (ShareOrderFragment) fragmentManager.findFragmentByTag("share");
        my = (MyFragment) fragmentManager.findFragmentByTag("my");
        spUtil = new UserPrefs(mContext);
        mgUser = spUtil.getUser();
        tab_tv_home = (TextView) findViewById(R.id.tab_tv_home);
        tab_tv_open = (TextView) findViewById(R.id.tab_tv_open);
        tab_tv_share = (TextView) findViewById(R.id.tab_tv_share);
        tab_tv_my = (TextView) findViewById(R.id.tab_tv_my);

        findViewById(R.id.ll_tab_home).setOnClickListener(this);
        findViewById(R.id.ll_tab_open).setOnClickListener(this);
        findViewById(R.id.ll_tab_share).setOnClickListener(this);
        findViewById(R.id.ll_tab_my).setOnClickListener(this);
        // Home is shown first; tab changes from events arrive only after the registration below.
        setTabSelection(0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * EventBus handler. IntValueEvent selects the tab in its value, with -1 mapped to home. Any
     * other value outside 0..3 matches no case, so the hides are never committed and every label
     * is left grey. SignalEvent reloads the user and repeats the My selection only while the
     * clicked index is 3.
     */
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof IntValueEvent) {
            IntValueEvent mIntValueEvent = (IntValueEvent) baseEvent;
            if (mIntValueEvent.value == -1) {
                setTabSelection(0);
            } else {
                setTabSelection(mIntValueEvent.value);
            }
        } else if (baseEvent instanceof SignalEvent) {
            if (index == 3) {
                mgUser = spUtil.getUser();
                setTabSelection(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_home:
                index = 0;
                break;
            case R.id.ll_tab_open:
                index = 1;
                break;
            case R.id.ll_tab_share:
                index = 2;
                break;

            case R.id.ll_tab_my:
                mgUser = spUtil.getUser();
                index = 3;
                break;
        }
        setTabSelection(index);
    }

    // 根据过期时间判断是否登录 false未登录,true已登录
    private boolean judgeExpiresLogin() {
        // Logged in means a non-empty yymg_token and a current time at or before
        // yymg_expires_time, both read from the com.velnonix.infor preferences. E.g. expiry 1000
        // and now 999 gives true; now 1001 gives false and removes the stale token.
        if (!TextUtils.isEmpty((String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "yymg_token", ""))) {
            // The cast expects a Long to be stored; with the 0L default, a missing expiry counts
            // as expired.
            long expiresTime = (Long) PreferenceUtil.get(mContext,
                    "com.velnonix.infor", "yymg_expires_time", 0L);
            long currentTime = DateUtil.currentMillis();
            Logger.debug(TAG, "expiresTime=" + expiresTime + "--currentTime="
                    + currentTime);
            if (currentTime <= expiresTime
                    ) {
                isLogin = true;
            } else {
                isLogin = false;
                PreferenceUtil.remove(mContext, "com.velnonix.infor",
                        "yymg_token");
            }
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        // Hides are queued unless there is no user id and index is 3; on that path nothing is
        // committed and the visible tab stays as it was.
        if (TextUtils.isEmpty(mgUser.getId()) && index != 3) {
            hideFragment(transaction);
        } else if (!TextUtils.isEmpty(mgUser.getId())) {
            hideFragment(transaction);
        }
        // Greys every label. setTabPressedBg repaints the active one only after a commit, so a
        // pending or failed My request leaves all labels grey.
        resetImgsAndColor();


        switch (index) {
            case 0:
                if (home == null) {
                    home = new IndexBuyFragment();
                    // This tag matches the findFragmentByTag lookup in initView.
                    transaction.add(R.id.content, home, "home");
                } else {
                    transaction.show(home);
                }
                // commitAllowingStateLoss lets the switch go through even after the Activity's
                // state has been saved, for example when an event arrives in the background; such
                // a change can be lost on re-creation.
                transaction.commitAllowingStateLoss();
                // Records the committed tab; the login screens receive this value.
                last = 0;
                setTabPressedBg(0);
                break;
            case 1:
                if (published == null) {
                    published = new PublishedFragment();
                    transaction.add(R.id.content, published, "published");
                } else {
                    transaction.show(published);
                }
                transaction.commitAllowingStateLoss();
                last = 1;
                setTabPressedBg(1);
                break;
            case 2:
                if (share == null) {
                    share = new ShareOrderFragment();
                    transaction.add(R.id.content, share, "share");
                } else {
                    transaction.show(share);
                }
                transaction.commitAllowingStateLoss();
                last = 2;
                setTabPressedBg(2);
                break;
            case 3:
                if (TextUtils.isEmpty(mgUser.getId())) {
                    // No user id: open the login chooser with last and the isYYMGO flag. The
                    // transaction begun above is left uncommitted.
                    Intent intent = new Intent(this, LoginSelectActivity.class);
                    intent.putExtra("last", last);
                    intent.putExtra("isYYMGO", true);
                    startActivity(intent);

                } else {
                    // Captures this request's transaction, because a later setTabSelection
                    // replaces the field before the async callback can fire.
                    final FragmentTransaction myTransaction = transaction;
                    // Authorises the stored user id on the server; the response decides whether a
                    // mobile number is needed before My is shown.
                    AuthApi.getInstance(mContext).accredit(mgUser.getId(), new ResponseResult() {
                        @Override
                        public void result(int code, String message, String json, int currentPage, int totalPage) {
                            final AuthUser user = GsonUtils.fromJson(json, AuthUser.class);
                            // A needMobile of 1 shows a phone dialog as wide as the screen minus
                            // 60dp. Only its success callback saves the token and shows My.
                            if (user.getNeedMobile() == 1) {
                                final PhoneLoginDialog dialog = new PhoneLoginDialog(mContext, R.style.input_phone_login_dialog, mActivity, mgUser, last);
                                dialog.setContentView(R.layout.activity_phone_login_dialog_layout);
                                dialog.getWindow().setLayout(DeviceInfo.screenWidth - DensityUtil.dp2px(mContext, 60.0F), WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.show();
                                dialog.setDialogDimiss(new DialogLoginInterface() {
                                    @Override
                                    public void onDialogLoginSuccess(String mgMobile, String obj) {
                                        dialog.dismiss();
                                        AuthUser user1 = GsonUtils.fromJson(obj, AuthUser.class);
                                        Token token1 = user1.getToken();
                                        User mgUser = user1.getUser();
                                        // Saves token, id, expiry and mobile to UserPrefs. The
                                        // local mgUser shadows the field, which keeps its old
                                        // value until the next reload.
                                        spUtil.saveLoginInfo(token1.getToken(), mgUser.getId(), token1.getExpiresTime(), mgUser.getMobile());
                                        // Goes through mHandler so that selectFragment runs on the
                                        // handler's thread with this request's transaction.
                                        mHandler.obtainMessage(REQUEST_MINE_CODE, myTransaction).sendToTarget();
                                    }

                                    @Override
                                    public void onDialogLoginError(int code, String msg) {
                                        dialog.dismiss();
                                        // Only code 1 shows the message as a toast; other codes
                                        // close the dialog silently. In both cases My is not
                                        // shown.
                                        if (code == 1) {
                                            ToastUtil.show(mContext, msg);
                                        }
                                    }
                                });
                            } else {
                                Token token = user.getToken();
                                User mgUser = user.getUser();
                                spUtil.saveLoginInfo(token.getToken(), mgUser.getId(), token.getExpiresTime(), mgUser.getMobile());
                                mHandler.obtainMessage(REQUEST_MINE_CODE, myTransaction).sendToTarget();
                            }
                        }

                        @Override
                        public void onRequFail(int code, String message) {
                            // On failure the transaction stays uncommitted, so the previous tab
                            // remains visible with all labels grey.
                            if (code == 1) {
                                ToastUtil.show(mContext, message);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Ops and the commit both go to the parameter, the transaction begun for the My tab request.
     */
    private void selectFragment(FragmentTransaction transaction) {
        // MyFragment is created on first use and added with the tag my, matching initView's
        // lookup; later requests only show it.
        if (my == null) {

            my = new MyFragment();
            transaction.add(R.id.content, my, "my");
        } else {

            transaction.show(my);
        }
        transaction.commitAllowingStateLoss();
        // Highlights My and records 3 as last only after the commit has been queued.
        setTabPressedBg(3);

        last = 3;


    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // A null field means that fragment has not been created yet, so there is nothing to hide.
        if (my != null) {
            transaction.hide(my);
        }
        if (share != null) {
            transaction.hide(share);
        }
        if (published != null) {
            transaction.hide(published);
        }
        if (home != null) {
            transaction.hide(home);
        }
    }

    private void resetImgsAndColor() {
        tab_tv_home.setTextColor(getResources().getColor(
                R.color.color_a4a4a4));
        tab_tv_open.setTextColor(getResources().getColor(
                R.color.color_a4a4a4));
        tab_tv_share.setTextColor(getResources().getColor(
                R.color.color_a4a4a4));
        tab_tv_my.setTextColor(getResources().getColor(
                R.color.color_a4a4a4));

    }

    /**
     * 底部点击高亮切换
     */
    public void setTabPressedBg(int index) {
        // Sets the centre title and gives only the chosen label color_ff507f, painting the others
        // color_a4a4a4. Any index outside 0..3 changes nothing.
        switch (index) {
            case 0:
                setCenterTitleText("首页");
                tab_tv_home.setTextColor(getResources().getColor(
                        R.color.color_ff507f));
                tab_tv_open.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_share.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_my.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                break;
            case 1:
                setCenterTitleText("揭晓");
                tab_tv_home.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_open.setTextColor(getResources().getColor(
                        R.color.color_ff507f));
                tab_tv_share.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_my.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                break;
            case 2:
                setCenterTitleText("晒单");
                tab_tv_home.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_open.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_share.setTextColor(getResources().getColor(
                        R.color.color_ff507f));
                tab_tv_my.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                break;
            case 3:
                setCenterTitleText("我的");
                tab_tv_home.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_open.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_share.setTextColor(getResources().getColor(
                        R.color.color_a4a4a4));
                tab_tv_my.setTextColor(getResources().getColor(
                        R.color.color_ff507f));
                break;
            default:
                break;
        }
    }


    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause for Umeng session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Tab last committed, from 0 to 3, starting at home. It is passed to LoginSelectActivity and
     * PhoneLoginDialog as the tab to return to.
     */
    private int last = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops delivering events to the destroyed Activity.
        EventBus.getDefault().unregister(this);
    }
}

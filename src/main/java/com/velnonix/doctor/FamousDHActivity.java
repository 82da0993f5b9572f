/*
 * Shows a two-tab page for recommended doctors and hospitals, and builds the tabs only after two
 * list requests have both reported back. initData starts both requests through loadData. Each
 * success callback records whether its list had rows, sets its completion flag and posts to
 * mHandler, which calls initPage once both flags are set. initPage uses the two row flags to
 * choose which fragments and tab headers to create. Later tab clicks move between the created
 * fragments through switchContent, which tracks the visible one in mNowFragment.
 */
package com.velnonix.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.request.RecommendWellProviderRequest;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

public class FamousDHActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_Doctor;
    private TextView tv_Hospital;
    private LinearLayout ll_docRoot;
    private LinearLayout ll_hosRoot;
    private ImageView iv_line1;
    private ImageView iv_line2;
    private RelativeLayout replace;
    /**
     * Both fragments stay null until initPage creates them, and the fragment of a tab that
     * initPage removes stays null for good.
     */
    private FamousDoctorFragment mOneFragment;
    private FamousHosptialFragment mTowFragment;
    /**
     * Fragment currently shown in R.id.replace; switchContent compares against it so that tapping
     * the tab already shown does nothing.
     */
    private Fragment mNowFragment;
    /**
     * Set from the type-2 response: true only when it returned rows. Together with isHaveHos it
     * picks the layout in initPage and the separators that tab clicks reveal.
     */
    private boolean isHaveDoc = false;
    private boolean isHaveHos = false;

    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Each flag becomes 1 when its request succeeds, with rows or without, and only mHandler
     * resets it to 0 once both have arrived.
     */
    private int DOC_OK = 0;
    private int HOS_OK = 0;
    /**
     * Taken from the launching intent's "DOrHDetailImgUrl" extra and passed to each fragment that
     * initPage creates, under the key "ImgUrl".
     */
    private String ImgUrl;

    // 医生和医院两个请求都返回后才初始化页面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both list requests post here. The page is built only once both flags are 1, so
            // whichever response arrives second triggers initPage. The message's what value is
            // never read.
            // The flags are cleared then, so a message still queued builds no second page.
            if (DOC_OK == 1 && HOS_OK == 1) {
                DOC_OK = HOS_OK = 0;
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                initPage();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_h_d_layout;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        ImgUrl = getIntent().getStringExtra("DOrHDetailImgUrl");

        findViewById(R.id.tv_close).setOnClickListener(this);
        ll_docRoot = (LinearLayout) findViewById(R.id.ll_dcoRoot);
        tv_Doctor = (TextView) findViewById(R.id.tv_Doctor);
        iv_line1 = (ImageView) findViewById(R.id.iv_line1);
        ll_hosRoot = (LinearLayout) findViewById(R.id.ll_hosRoot);
        tv_Hospital = (TextView) findViewById(R.id.tv_Hospital);
        iv_line2 = (ImageView) findViewById(R.id.iv_line2);
        replace = (RelativeLayout) findViewById(R.id.replace);

        tv_Doctor.setOnClickListener(this);
        tv_Hospital.setOnClickListener(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void initData() {
        // With no connection, no request is sent and the error layout waits for a tap. Otherwise
        // the loading layout covers the page until mHandler hides it.
        if (NetworkType.currentType == NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        }
        // Tapping the loading layout resends both requests when a network is present; with none it
        // only toasts and keeps the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(FamousDHActivity.this, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
    }

    /**
     * Sends the type-2 request (doctor flags) and the type-1 request (hospital flags) together.
     * They can finish in either order, which is why mHandler waits for both.
     */
    private void loadData() {
        getRecommendWellDH("0", "", 2);
        getRecommendWellDH("0", "", 1);
    }

    private void initPage() {
        Bundle bundle = new Bundle();
        bundle.putString("ImgUrl", ImgUrl);
        // Both lists have rows: both fragments get the same arguments, but only the doctor one is
        // added now. The hospital one is added on its first tab click.
        if (isHaveDoc && isHaveHos) {
            mOneFragment = new FamousDoctorFragment();
            mTowFragment = new FamousHosptialFragment();
            mOneFragment.setArguments(bundle);
            mTowFragment.setArguments(bundle);
            mNowFragment = mOneFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.replace, mOneFragment).commitAllowingStateLoss();
            ll_docRoot.setVisibility(View.VISIBLE);//设置按钮可见
            ll_hosRoot.setVisibility(View.VISIBLE);
        } else if (isHaveDoc && !isHaveHos) {
            mOneFragment = new FamousDoctorFragment();
            mNowFragment = mOneFragment;
            mOneFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.replace, mOneFragment).commitAllowingStateLoss();
            ll_docRoot.setVisibility(View.VISIBLE);//设置按钮可见
            iv_line1.setVisibility(View.INVISIBLE);//设置分隔线不可见
            ll_hosRoot.setVisibility(View.GONE);
        } else if (!isHaveDoc && isHaveHos) {
            mTowFragment = new FamousHosptialFragment();
            mNowFragment = mTowFragment;
            mTowFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.replace, mTowFragment).commitAllowingStateLoss();
            ll_docRoot.setVisibility(View.GONE);
            ll_hosRoot.setVisibility(View.VISIBLE);
            iv_line2.setVisibility(View.INVISIBLE);
        } else {
            ToastUtil.show(FamousDHActivity.this,"页面出错...");

            FamousDHActivity.this.finish();
        }
    }


    private void getRecommendWellDH(String lableId, String lastId, final int type) {
        // Asks for the first page, with label "0" and no last ID.
        RecommendWellProviderRequest rwpr = new RecommendWellProviderRequest(FamousDHActivity.this, lableId, lastId, type, "1");
        rwpr.sendRequst(new JRequestListener<WellDOrH>() {

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<WellDOrH> data) {
                // data may be null here, so its message is shown only when present. No completion
                // flag is set, so the page is not built until a retry succeeds.
                if (data != null) {
                    ToastUtil.show(FamousDHActivity.this,data.getMsg());
                }
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }

            @Override
            public void onRequSuccess(ReturnData<WellDOrH> data) {
                Message msg = Message.obtain();
                // Both branches set the completion flag, and only the row flag differs. For
                // example, an empty type-1 list gives HOS_OK 1 with isHaveHos false.
                if (data.getData().size() != 0) {
                    if (type == 2) {
                        isHaveDoc = true;
                        msg.what = DOC_OK = 1;
                    }
                    if (type == 1) {
                        isHaveHos = true;
                        msg.what = HOS_OK = 1;
                    }
                } else {
                    if (type == 2) {
                        isHaveDoc = false;
                        msg.what = DOC_OK = 1;
                    }
                    if (type == 1) {
                        isHaveHos = false;
                        msg.what = HOS_OK = 1;
                    }
                }

                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                FamousDHActivity.this.finish();
                break;
            case R.id.tv_Doctor:
                // The separator is shown only when the hospital tab exists too; with a single tab,
                // initPage hid it and it stays hidden.
                if (isHaveHos) {
                    iv_line1.setVisibility(View.VISIBLE);
                }
                iv_line2.setVisibility(View.INVISIBLE);
                switchContent(mNowFragment, mOneFragment);
                break;
            case R.id.tv_Hospital:
                iv_line1.setVisibility(View.INVISIBLE);
                if (isHaveDoc) {
                    iv_line2.setVisibility(View.VISIBLE);
                }
                switchContent(mNowFragment, mTowFragment);
                break;
        }
    }

    /**
     * Both call sites pass mNowFragment as from.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mNowFragment != to) {
            mNowFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Fragments are hidden rather than removed, so each keeps its view and state and is
            // added only on its first visit.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.replace, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 页面添加统计
        MobclickAgent.onResume(FamousDHActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面添加统计
        MobclickAgent.onPause(FamousDHActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued when the activity is destroyed, so those cannot run initPage
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}

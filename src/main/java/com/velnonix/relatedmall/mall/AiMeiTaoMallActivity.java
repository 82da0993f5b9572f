/*
 * Loads the mall's commodity classes from the server and builds two views from the same list: a
 * row of TextView tabs and a ViewPager with one AMTListFragment page per class. Tab i, page i and
 * types.get(i) always refer to the same class, and columnSelectIndex holds the current one.
 * initView wires the views and listeners, and initData starts getTypes. A successful reply refills
 * types and then builds the tabs and pages, in that order. Swipes, tab taps and picks in the
 * "more" dialog all move the pager, and its page callback then updates the tabs. The loading
 * layout shows the loading, error and no-data states, and tapping it retries.
 */
package com.velnonix.relatedmall.mall;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.ShoppingCartActivity;
import com.velnonix.relatedmall.adapter.BeautyFragmentPagerAdapter;
import com.velnonix.relatedmall.entity.AmtType;
import com.velnonix.relatedmall.request.AmtTypeRequest;
import com.velnonix.relatedmall.view.PopSelectDialogView;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.ColumnHorizontalScrollView;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty mall's home: one tab and one product list (AMTListFragment) per commodity class
 * loaded from the server, a "more" button listing every class in a dialog, and the cart in the
 * title bar (login first).
 */
public class AiMeiTaoMallActivity extends BaseActivity {

    /**
     * The activity itself, kept so the anonymous listeners can pass it where a Context is needed,
     * because inside them this is the listener.
     */
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private ImageView shade_left;
    private ImageView shade_right;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    private BeautyFragmentPagerAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so initFragment can clear and refill it in
     * place and the adapter sees the new pages.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Shared by the tabs, the pages and the "more" dialog, so a position in any one of them is a
     * position in the others.
     */
    private final List<AmtType> types = new ArrayList<AmtType>();
    private int mItemWidth = 0;
    /**
     * Survives reloads: initTabColumn marks this tab and initFragment reopens this page, so a
     * retry keeps the user's place.
     */
    private int columnSelectIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aimeitao_mall;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("爱美淘");
        setRightTitleImg(R.drawable.shopingcar);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        // rl_column holds mColumnHorizontalScrollView (with the tab row mRadioGroup_content in it),
        // the two shades and ll_more_columns; mViewPager sits below it.
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        shade_left.setVisibility(View.GONE);
        shade_right.setVisibility(View.GONE);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A fifth of the screen width per tab, so about five tabs show at once; a 1080-pixel
        // screen gives 216-pixel tabs.
        mItemWidth = DeviceInfo.screenWidth / 5;
        // The adapter starts on the still-empty list and is attached to the pager only in
        // initFragment, after the classes have loaded.
        mAdapter = new BeautyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tab taps and dialog picks only call setCurrentItem, so this listener is the one
                // place where the tab highlight and columnSelectIndex follow the page.
                selectTab(position);
            }
        });

        ll_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the class list and the current index, and it returns the chosen
                // index, which is used directly as a page number.
                final PopSelectDialogView dialog = new PopSelectDialogView(mContext, R.style.Dialog_sub, types, columnSelectIndex);
                dialog.setPopScienceClickListener(new PopSelectDialogView.PopScienceClickListener() {
                    @Override
                    public void onPopScienceSelectClick(int index) {
                        mViewPager.setCurrentItem(index);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // An empty UserId (the default when none is stored) means no one is logged in, so
                // the login screen opens in place of the cart.
                String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (!TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(mContext, ShoppingCartActivity.class));
                } else {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                }
            }
        });
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry goes back through getTypes, so the network check and the loading state
                // apply again.
                getTypes();
            }
        });
    }

    @Override
    protected void initData() {
        getTypes();
    }

    private void getTypes() {
        // With no network no request is sent, and the error state stays until the user taps the
        // layout to retry.
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, R.string.no_network);
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            return;
        }
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        new AmtTypeRequest(mContext).sendRequst(new JRequestListener<AmtType>() {
            @Override
            public void onRequSuccess(ReturnData<AmtType> returnData) {
                // Cleared first so that a retry replaces the old classes rather than adding a
                // second copy of them.
                types.clear();
                types.addAll(returnData.getData());
                // An empty reply shows the no-data state and leaves any tabs and pages from an
                // earlier load in place.
                if (types.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    return;
                }
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                // Tabs are built before pages, so each tab already exists when the pager selects a
                // page.
                initTabColumn();
                initFragment();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<AmtType> returnData) {
                // The reply can be null, for example after a network error, so the server message
                // is shown only when one exists.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        });
    }

    /** One tab per class; a tab's index is its page. */
    private void initTabColumn() {
        // Removes the tabs from an earlier load so a reload does not add a second row.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(this, DeviceInfo.screenWidth, mRadioGroup_content, shade_left, shade_right,
                ll_more_columns, rl_column);
        for (int i = 0; i < types.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tab = new TextView(mContext);
            tab.setSingleLine(true);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(5, 5, 5, 5);
            tab.setId(i);
            tab.setText(types.get(i).getClassname());
            tab.setTextColor(getResources().getColorStateList(R.color.tv_color_bg));
            tab.setTextSize(14f);
            // The highlight is set here directly because the pager may not fire onPageSelected
            // when it stays on the same page after a reload.
            tab.setSelected(i == columnSelectIndex);
            // A final copy of i is needed so the anonymous click listener can capture the page
            // number.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            mRadioGroup_content.addView(tab, i, params);
        }
    }

    private void initFragment() {
        // One page per class, in the same order as the tabs.
        fragments.clear();
        for (AmtType type : types) {
            fragments.add(AMTListFragment.newInstance(type.getClassname()));
        }
        // setFragments moves the adapter's item-id base, and because getItemPosition returns
        // POSITION_NONE, the pager drops its old pages. FragmentPagerAdapter tags fragments by
        // item id, so the new ids stop it from reusing fragments from before the reload.
        mAdapter.setFragments(fragments);
        mViewPager.setAdapter(mAdapter);
        // Reopens the remembered page, not the first one.
        mViewPager.setCurrentItem(columnSelectIndex);
    }

    /** Marks the page's tab and scrolls the tab row to centre it. */
    private void selectTab(int position) {
        columnSelectIndex = position;
        // Every tab is visited so that the old tab is unmarked when the new one is marked.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            mRadioGroup_content.getChildAt(i).setSelected(i == position);
        }
        // getChildAt returns null when no tab has that index, and the check skips the scroll in
        // that case.
        View checkView = mRadioGroup_content.getChildAt(position);
        if (checkView != null) {
            // Puts the tab's centre at the screen's centre. For example, tab 3 at 216 pixels wide
            // has left 648 and centre 756, and 756 - 540 gives scrollX 216 on a 1080-pixel screen.
            // The first tabs give negative values.
            int scrollX = checkView.getLeft() + checkView.getMeasuredWidth() / 2 - DeviceInfo.screenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Lists search results for the keyword passed in the "key" extra, page by page, through
 * SearchProductRequest. gainCouponMore is the single loading path: pull-down and the retry tap
 * reset pageIndex to 1 and replace the list, while pull-up advances pageIndex as long as
 * isContinue is 1. Each response updates preferentials, which backs the adapter, sets isContinue
 * from the record count and switches the loading layout between loading, no-data, error and
 * hidden. Tapping a row opens the login screen when the stored user id is empty and the detail
 * screen otherwise. initData must run before a row tap, since it creates share.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.SearchCouponMoreAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.SearchObject;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.SearchProductRequest;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索优惠更多页面
 */
public class SearchCouponMoreActivity extends BaseActivity {

    private static final String TAG = SearchCouponMoreActivity.class.getName();
    private Context mContext;
    private View main_content;

    private PullToRefreshListView freshList;
    private ListView mListView;
    private LoadingNetworkLayout mLoadingNetworkLayout;// loading

    /**
     * Number of the last page requested, starting at 1; the failure handler can step it back by
     * one.
     */
    private int pageIndex = 1;
    /**
     * 1 while more pages remain, 0 once the last page has arrived; it starts at 1, so the first
     * pull-up is allowed.
     */
    private int isContinue = 1;
    /**
     * Backs couponMoreAdapter; it is cleared only by a refresh load.
     */
    private List<SearchObject> preferentials;
    private SearchCouponMoreAdapter couponMoreAdapter;

    private UserPrefs share;
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_coupon_more_layout;
    }

    @Override
    protected void initView() {
        mContext = this;

        setCenterTitleText("聚优惠");
        main_content = (FrameLayout) findViewById(R.id.main_content);

        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // BOTH enables pull-down for reloading and pull-up for the next page.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        preferentials = new ArrayList<SearchObject>();
        couponMoreAdapter = new SearchCouponMoreAdapter(mContext, preferentials);
        mListView.setAdapter(couponMoreAdapter);

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                //下拉刷新数据
                pageIndex = 1;
                gainCouponMore(key, pageIndex, true);
            }

            @Override
            public void onPullUpToRefresh() {
                if (isContinue == 1) {//加载下一页数据
                    pageIndex = pageIndex + 1;
                    gainCouponMore(key, pageIndex, false);
                } else if (isContinue == 0) { //无更多数据
                    ToastUtil.showToast(mContext, mContext.getString(R.string.no_more_data));
                    // No request goes out in this case, so the refresh indicator has to be stopped
                    // here.
                    stopRefresh();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is skipped and the rest are shifted by one, so list position 1 opens
                // preferentials[0].
                if (position > 0) {
                    SearchObject searchObject = preferentials
                            .get(position - 1);
                    // share is created in initData, and an empty user id sends the tap to the
                    // login screen instead of the detail screen.
                    if (share.getUserId().equals("")) {
                        Intent intent = new Intent(mContext,
                                LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                CouponDetailActivity.class);
                        intent.putExtra("ID", searchObject.getID());

                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        share = new UserPrefs(mContext);
        // Passed unchanged to every request, including the retry and pull-to-refresh loads.
        key = getIntent().getStringExtra("key");
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout
                    .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            gainCouponMore(key, pageIndex, true);
        } else {
            mLoadingNetworkLayout
                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout
                .setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            // Retry requests the first page and replaces the list.
                            pageIndex = 1;
                            gainCouponMore(key, pageIndex, true);
                        } else {
                            ToastUtil.showToast(mContext, R.string.no_network);
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                    }
                });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    /**
     * The pageIndex parameter shadows the field; the success callback uses the parameter, and the
     * failure callback compares it with the field.
     */
    private void gainCouponMore(String keyword, final int pageIndex,
                                final boolean refresh) {

        SearchProductRequest searchProductRequest = new SearchProductRequest(mContext,
                keyword, pageIndex, "", "", "");
        searchProductRequest.sendRequst(new JRequestListener<SearchObject>() {

                    @Override
                    public void onRequSuccess(ReturnData<SearchObject> returntData) {
                        // Clearing before the null and empty check means an empty first page
                        // leaves the list empty and shows the no-data layout.
                        if (refresh) {
                            preferentials.clear();
                        }

                        if (null != returntData && returntData.getData().size() != 0) {
                            // Compared as if each page holds ten records: with 25 records, page 2
                            // gives 25 > 20 so more remain, and page 3 gives 25 > 30, false, so
                            // isContinue becomes 0. A null or empty result leaves isContinue
                            // unchanged.
                            if (returntData.getRecordCount() > pageIndex * 10) {
                                isContinue = 1;
                            } else {
                                isContinue = 0;
                            }
                            preferentials.addAll(returntData.getData());
                        }
                        if (preferentials.isEmpty()) {
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NODATA);
                            main_content.setVisibility(View.GONE);
                        } else {
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                            main_content.setVisibility(View.VISIBLE);
                        }
                        stopRefresh();
                        couponMoreAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception requestError,
                                           ReturnData<SearchObject> returntData) {
                        // A failed next page gives its number back, so the next pull-up asks for
                        // it again.
                        if (!refresh && SearchCouponMoreActivity.this.pageIndex == pageIndex) {
                            // The field is checked so that a newer request is not undone: if page
                            // 3 fails while the field is still 3, it drops to 2; if a pull-down
                            // has already reset it to 1, it stays 1.
                            SearchCouponMoreActivity.this.pageIndex--;
                        }
                        // When the failure carries data, a toast appears and the refresh
                        // indicator stops; the loading layout changes only for an empty list.
                        if (null != returntData) {
                            ToastUtil.showToast(mContext, returntData.getMsg());
                            stopRefresh();
                            if (preferentials.isEmpty()) {
                                mLoadingNetworkLayout
                                        .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            }
                        } else {
                            // Without a result, the error layout is shown even when the list
                            // already holds rows.
                            stopRefresh();
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                    }

                });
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

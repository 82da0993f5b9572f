/*
 * Shows a paged, pull-to-refresh list of activities and opens one when its row is tapped. The
 * first page is fetched with an empty id from initData, from a tap on the loading layout, or from
 * pulling down; pulling up asks for the page after the last shown item's id. Every fetch goes
 * through getActivityAds, whose answer updates the shared listads and hasMore, picks whether the
 * loading layout or the main content is shown, and ends the pull. open is static and needs only a
 * Context and an Ads, so any screen can start the same detail page.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.ActivityAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Ads;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.ActivityAdsRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子活动：分页列出活动（下拉刷新，上拉按最后一条的ID加载下一页），点活动进入活动详情。
 */
public class CircleInvolvementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = CircleInvolvementActivity.class.getName();
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    private PullToRefreshListView prl_listview;
    private ListView mListView;
    private ActivityAdapter adapter;
    /**
     * Backs the adapter. A refresh answer clears it and a load-more answer appends to it, so its
     * last element's id is the paging cursor.
     */
    private List<Ads> listads = new ArrayList<Ads>();
    /**
     * Changes only when a page with data arrives: true for 10 or more items, false for fewer. It
     * starts false, so pulling up before the first page arrives shows the no-more-data toast.
     */
    private boolean hasMore;
    /**
     * REFRESH and UPDATA are passed as isRefresh: true clears listads before the answer is added,
     * false appends the answer.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_involvement_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("活动");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        prl_listview = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = prl_listview.getRefreshableView();
        adapter = new ActivityAdapter(mContext, listads);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // With no network the pull is ended at once, so the list can be pulled again.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    getActivityAds("", REFRESH);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    // The last item's id is sent as lastId to ask for the next page.
                    getActivityAds(listads.get(listads.size() - 1).getId(), UPDATA);
                } else {
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load chooses the loading or error state before any request is made; the click
        // listener below retries the same way.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getActivityAds("", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getActivityAds("", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void stopRefresh() {
        // Called after every answer and every refused pull, so a pull never stays open.
        prl_listview.onRefreshComplete(false, true);
    }

    /**
     * 获取活动列表，每页10条
     */
    private void getActivityAds(String lastId, final boolean isRefresh) {
        new ActivityAdsRequest(mContext, lastId).sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> result) {
                // The list is cleared only when the answer arrives, so the old rows stay visible
                // while a refresh is loading.
                if (isRefresh) {
                    listads.clear();
                }
                if (result != null && result.getData().size() != 0) {
                    // 10 is the page size. A page of 10 may have more after it, while 7 items mean
                    // this was the last page.
                    if (result.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    listads.addAll(result.getData());
                }
                // Only an empty list switches to the no-data message and hides the content. A
                // load-more that returns nothing keeps the rows already shown.
                if (listads.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setMessage("暂时没有活动");
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                adapter.setData(listads);
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> result) {
                // With a server message and rows already listed, only the message is toasted, so
                // the list stays visible. With no answer at all, the error layout is set either
                // way.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                    if (listads.isEmpty()) {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    }
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0行是下拉刷新的头部
        int index = position - mListView.getHeaderViewsCount();
        // A tap on the header, or on any row outside listads, gives an index out of range and is
        // ignored.
        if (index < 0 || index >= listads.size()) {
            return;
        }
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, getString(R.string.no_network));
            return;
        }
        open(mContext, listads.get(index));
    }

    /** Opens an activity's page; also used by the circle tab's 活动 list. */
    public static void open(Context context, Ads ad) {
        // 广告类型 "6" 是答案类活动，其余按问题类活动打开
        Intent intent = new Intent(context, AskPlasticDetailActivityNew.class);
        intent.putExtra("adId", ad.getAdId());
        intent.putExtra("typeJump", "6".equals(ad.getAdType()) ? "2" : "1");
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session calls, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Lists Ads in a pull-to-refresh list, fetched page by page through ActivityAdsRequest, with the
 * last shown item's id as the cursor. initView wires up the list, an ActivityAdapter over the
 * shared listads, and the pull-down and pull-up handlers. initData uses the views initView looks
 * up, so it must run after initView. It starts the first load, or shows the error state when
 * offline, and makes the status layout retry on tap. Every load goes through getActivityAds, whose
 * callbacks fill listads, set hasMore from the page size, switch the LoadingNetworkLayout state
 * and end the refresh indicator. Tapping a row opens CircleInvolvementActivity with that row's
 * Ads.
 */
package com.velnonix.forum;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.ActivityAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.circle.CircleInvolvementActivity;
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

import java.util.ArrayList;
import java.util.List;

/***
 * 活动
 */
public class CircleActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = CircleActivityFragment.class.getName();
    private Context mContext;
    /**
     * Status overlay that switches among the loading, error, no-data and hidden states.
     */
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Cast to FrameLayout when looked up, but only its visibility is used. It is made visible once
     * a load leaves listads non-empty.
     */
    private View main_content;

    private PullToRefreshListView circleList;
    private ListView mListView;
    private ActivityAdapter adapter;

    /**
     * Passed as isRefresh: REFRESH clears listads before appending, while UPDATA appends the next
     * page to what is already shown.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    /**
     * The single backing list: it is handed to the adapter at construction and again through
     * setData, is used for the pull-up cursor, and resolves item clicks.
     */
    private List<Ads> listads = new ArrayList<>();

    /**
     * Starts false, so a pull-up before any successful load shows no_more_data. It is updated only
     * by a non-empty page: 10 or more items set it true, fewer set it false.
     */
    private boolean hasMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_activity_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        circleList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        // Rows of this inner ListView are offset by its header views, which is why onItemClick
        // subtracts getHeaderViewsCount.
        mListView = circleList.getRefreshableView();
        adapter = new ActivityAdapter(mContext, listads);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // BOTH enables pull-down (reload the first page) as well as pull-up (load the next page).
        circleList.setMode(PullToRefreshBase.Mode.BOTH);
        circleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The request is still sent when offline, so its failure callback ends the refresh
                // indicator and sets the error state.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showToast(mContext, getString(R.string.no_network));
                }
                getActivityAds("", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // The cursor is the id of the last loaded Ads. If hasMore is false or the list is
                // empty, no request is made, so stopRefresh must be called here or the pull-up
                // indicator would stay visible.
                if (hasMore && !listads.isEmpty()) {
                    getActivityAds(listads.get(listads.size() - 1).getId(), UPDATA);
                } else {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // NETWORK_ERROR is the same type set when a request fails without a result; NETWORK_LOADING is set before each
        // load.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getActivityAds("", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // Tapping the layout repeats the first-page load, or sets NETWORK_ERROR again while offline.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getActivityAds("", REFRESH);
                } else {
                    ToastUtil.showToast(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0行是下拉刷新的头部
        int index = position - mListView.getHeaderViewsCount();
        // With one header, position 1 gives index 0, which is listads.get(0). The header itself
        // gives -1, and any rows past the list end fail the upper bound, so both are ignored.
        if (index >= 0 && index < listads.size()) {
            CircleInvolvementActivity.open(mContext, listads.get(index));
        }
    }

    private void stopRefresh() {
        // Every load outcome and the no-more-data pull-up end here, which releases the pull
        // indicator.
        circleList.onRefreshComplete(false, true);
    }

    @Override
    protected void onClickView(View v, int resId) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * lastId is "" for the first page, otherwise the id of the last loaded Ads. isRefresh is final
     * so the anonymous listener can read it.
     */
    private void getActivityAds(String lastId, final boolean isRefresh) {
        new ActivityAdsRequest(mContext, lastId).sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> result) {
                if (isRefresh) {
                    // The list is cleared before the result is checked. A refresh that returns
                    // nothing therefore leaves listads empty, and NODATA is shown.
                    listads.clear();
                }
                // Only result is null-checked here; getData() is assumed to return a list.
                if (result != null && result.getData().size() != 0) {
                    // Page size 10 marks a full page. For example, 10 items set hasMore true so
                    // the next pull-up asks for more, while 7 items set it false.
                    if (result.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    listads.addAll(result.getData());
                    adapter.setData(listads);
                }
                // NODATA is set for an empty list; otherwise HIDE_LAYOUT is set and the content is made
                // visible.
                if (listads.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                // This runs even when nothing was appended, so a refresh that cleared the list
                // redraws it empty.
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> result) {
                // With a result present its message is toasted, and the layout changes only when
                // nothing is loaded; stopRefresh always runs.
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
                    stopRefresh();
                    if (listads.isEmpty()) {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    }
                } else {
                    // With no result, NETWORK_ERROR is set even when items are already listed.
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }
}

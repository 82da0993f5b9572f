/*
 * Shows the signed-in user's purchase records in a pull-to-refresh list, loading them one page at
 * a time through UserApi.loadMyTrades. initView finds the views, builds the adapter on the shared
 * trades list and attaches the gesture listeners. initData then calls initdata, which either
 * requests the first page or shows the offline error state, and it installs the overlay's click
 * handler. Every request ends in getMyTrade's callback, which merges the results into trades,
 * advances page and hasMore, and switches the loading overlay between its empty, error and hidden
 * states. A token-expiry failure can start an automatic sign-in that reloads from page 1.
 */
package com.velnonix.onebuy.my;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseFragment;
import com.velnonix.onebuy.adapter.BuyRecordAdapter;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.bean.Record;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部记录
 */
public class FragmentRecordShoppingAll extends BaseFragment {

    /**
     * Pull-to-refresh wrapper whose inner ListView (mListView) shows the records; stopRefresh
     * tells it that each request or skipped pull has finished.
     */
    private PullToRefreshListView freshList;

    private BuyRecordAdapter adapter;
    private ListView mListView;

    /**
     * REFRESH and UPDATA are the values passed as getMyTrade's isRefresh: REFRESH clears trades
     * before adding the response, and UPDATA appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    /**
     * Backing list for the adapter, given at construction and again through setDatas; whether it
     * is empty after each response decides which overlay state is shown.
     */
    private List<Record> trades;

    /**
     * Next page to request. A response with curPage < totalPage increments it, and one with
     * curPage >= totalPage resets it to 1. Example with totalPage 3: requests go 1, 2, 3, and the
     * third response resets page to 1 with hasMore false.
     */
    private int page = 1;
    /**
     * Gates pull-up loading. It stays false until a response with a non-empty body says more pages
     * exist, so an early pull-up only shows the no-more-data toast.
     */
    private boolean hasMore;
    private Context mContext;
    private Activity mActivity;
    private UserPrefs spUtil;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    /**
     * Cached user read from UserPrefs at the end of initView; a non-empty id is required before an
     * expired token is renewed automatically.
     */
    private User mgUser;
    /**
     * Top offset applied with setLayoutTop each time the overlay shows an error or empty state.
     */
    private int marginTop = 92;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_buy;
    }

    @Override
    protected void initView() {
        // The views, adapter and trades list set up here are used later by the listeners and by
        // getMyTrade's callbacks; trades must exist before the adapter is built on it.
        mContext = getActivity();
        mActivity = getActivity();
        spUtil = new UserPrefs(mContext);
        trades = new ArrayList<>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);

        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);

        mListView = freshList.getRefreshableView();
        // BOTH enables the pull-down (reload page 1) and pull-up (next page) gestures handled by
        // the listener below.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new BuyRecordAdapter(mContext, trades);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //下拉刷新列表但是有一个header
                if (position > 0) {
                    int pos = position - 1;
                }
            }
        });
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // Pull-down resets paging, and REFRESH makes the response replace the list instead
                // of extending it.
                page = 1;
                getMyTrade(String.valueOf(page), REFRESH, "");
            }

            @Override
            public void onPullUpToRefresh() {
                // When there are no more pages no request is sent, so stopRefresh must be called
                // here to end the pull-up gesture.
                if (hasMore) {
                    getMyTrade(String.valueOf(page), UPDATA, "");
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        mgUser = spUtil.getUser();

    }

    @Override
    protected void initData() {
        // Delegates to initdata, which sends the first request and attaches the overlay click
        // handler.
        initdata();

    }

    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    @Override
    protected void onClickView(View v, int which) {

    }

    /**
     * Requests one page of records. Both callbacks end the refresh gesture and set the overlay
     * from whether trades is empty after the update.
     */
    private void getMyTrade(String page, final boolean isRefresh, String status) {

        UserApi.getInstance(mContext).loadMyTrades(page, new ResponseResult() {
            @Override
            public void result(int resSus, String message, String returnBody, int curPage, int totalPage) {
                // Old records are dropped before the body is checked, so a refresh that returns an
                // empty body leaves trades empty and leads to the NODATA state.
                if (isRefresh) {
                    trades.clear();
                }
                // An empty body adds nothing and leaves page and hasMore unchanged.
                if (!TextUtils.isEmpty(returnBody)) {
                    List<Record> tempTrades = JsonUtil.parseList(returnBody, Record.class);

                    trades.addAll(tempTrades);
                    adapter.setDatas(trades);

                    // Using >= also ends paging when totalPage is 0, for example curPage 1 with
                    // totalPage 0.
                    if (curPage >= totalPage) {
                        hasMore = false;
                        FragmentRecordShoppingAll.this.page = 1;
                    } else {
                        hasMore = true;
                        FragmentRecordShoppingAll.this.page++;
                    }

                }
                // State NODATA is the one the click handler in initdata answers by posting an
                // IntValueEvent.
                if (trades.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage("您还没有美购记录，玩一把试试运气吧~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_2);
                    mLoadingNetworkLayout.setBtnText("去玩一把");
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                // Redraws the list after the overlay update, because trades has been changed in
                // place.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(int resSus, String message) {
                stopRefresh();
                // The error overlay only replaces an empty list. Records already loaded stay
                // visible and the overlay is hidden.
                if (trades.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }
                // A resSus of 1 with the token-expiry message starts an automatic sign-in when the
                // cached user has an id, and nothing is shown when it has none. Every other
                // failure shows the server message as a toast.
                if (resSus == 1 && message.indexOf("token不存在或者已过期") != -1) {
                    if (!TextUtils.isEmpty(mgUser.getId())) {
                        AuthApi.getInstance(mContext).loginAutomatically(mActivity, spUtil, mgUser, new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                // After the sign-in succeeds, paging restarts and page 1 is
                                // reloaded with REFRESH.
                                FragmentRecordShoppingAll.this.page = 1;
                                getMyTrade(String.valueOf(FragmentRecordShoppingAll.this.page), REFRESH, "");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext, message);
                }
            }
        });
    }

    /**
     * 初始化状态
     */
    public void initdata() {
        // A currentType of NONE is treated as offline. The layout goes to state NETWORK_ERROR and no request
        // is sent.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMyTrade("1", REFRESH, "");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        // The handler reads the overlay's state when the click happens, so it acts on whatever
        // getMyTrade or initdata last set.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NETWORK_ERROR retries the first page once the network is back. NODATA, the empty-list
                // state, posts an IntValueEvent whose value is -1.
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            // The retry requests the literal page "1". The page field itself is
                            // updated by the response.
                            getMyTrade("1", REFRESH, "");
                        } else {
                            ToastUtil.showToastRes(mContext, R.string.no_network);
                            // Still offline: after the toast the error state and its offset are
                            // applied again.
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            mLoadingNetworkLayout.setLayoutTop(marginTop);
                        }
                        break;
                    case LoadingNetworkLayout.NODATA:
                        IntValueEvent onSelectItemFragment = new IntValueEvent();
                        onSelectItemFragment.value = -1;
                        EventBus.getDefault().post(onSelectItemFragment);
                        break;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

}

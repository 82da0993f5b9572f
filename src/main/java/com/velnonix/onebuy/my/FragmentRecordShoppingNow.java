/*
 * Shows purchase records with the status "trading" in a pull-to-refresh list, loading them one
 * page at a time through UserApi.loadTradesByStatus. initView finds the views, builds the adapter
 * on the shared trades list and attaches the gesture listeners. initData is empty, so the first
 * automatic request and the overlay click handler come from the public initNowdata. getMyTrade's
 * callbacks merge each page into trades, advance page and hasMore, and switch the loading overlay
 * between its empty, error and hidden states. A token-expiry failure can start an automatic
 * sign-in that reloads page 1.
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
 * 进行中记录
 */
public class FragmentRecordShoppingNow extends BaseFragment {

    /**
     * Pull-to-refresh wrapper around mListView; stopRefresh reports to it that each request or
     * skipped pull has finished.
     */
    private PullToRefreshListView freshList;

    private BuyRecordAdapter adapter;
    private ListView mListView;

    /**
     * These are the isRefresh values for getMyTrade: REFRESH replaces trades with the response,
     * and UPDATA appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    /**
     * Records shown by the adapter, which holds this list and receives it again through setDatas;
     * whether it is empty selects the overlay state.
     */
    private List<Record> trades;

    /**
     * Page to request next. Example with totalPage 2: page 1 is answered with curPage 1 and page
     * becomes 2, then page 2 is answered with curPage 2, so page returns to 1 and hasMore becomes
     * false.
     */
    private int page = 1;
    /**
     * False until a response with a non-empty body reports further pages; while false, a pull-up
     * shows the no-more-data toast and sends no request.
     */
    private boolean hasMore;
    private Context mContext;
    private Activity mActivity;
    private UserPrefs spUtil;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    /**
     * User loaded from UserPrefs in initView; its id must be non-empty for an expired token to be
     * renewed automatically.
     */
    private User mgUser;
    /**
     * Offset given to setLayoutTop whenever the overlay shows the empty or error state.
     */
    private int marginTop = 92;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_buy;
    }

    @Override
    protected void initView() {
        // Everything assigned here is used later by the listeners, getMyTrade and initNowdata;
        // trades has to be created before the adapter that wraps it.
        mContext = getActivity();
        mActivity = getActivity();
        spUtil = new UserPrefs(mContext);
        trades = new ArrayList<>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);

        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);

        mListView = freshList.getRefreshableView();
        // BOTH turns on pull-down for reloading page 1 and pull-up for loading the next page.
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
                // Pull-down starts paging over, and REFRESH makes the response replace the current
                // list.
                page = 1;
                getMyTrade(String.valueOf(page), REFRESH, "");
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    // With no more pages nothing is requested, so the else branch ends the gesture
                    // with stopRefresh.
                    getMyTrade(String.valueOf(page), UPDATA, "");
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        mgUser = spUtil.getUser();
    }

    /**
     * Empty, so this fragment sends no request at start-up until initNowdata is called or the user
     * pulls the list.
     */
    @Override
    protected void initData() {
    }

    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    @Override
    protected void onClickView(View v, int which) {

    }

    /**
     * Loads one page of "trading" records. Both callbacks call stopRefresh and set the overlay
     * from whether trades is empty afterwards.
     */
    private void getMyTrade(String page, final boolean isRefresh, String status) {

        UserApi.getInstance(mContext).loadTradesByStatus("trading",page, new ResponseResult() {
            @Override
            public void result(int resSus, String message, String returnBody, int curPage, int totalPage) {
                // On a refresh the list is cleared before the body is checked, so an empty reply
                // ends in the NODATA state.
                if (isRefresh) {
                    trades.clear();
                }
                // With an empty body, page and hasMore keep their previous values.
                if (!TextUtils.isEmpty(returnBody)) {
                    List<Record> tempTrades = JsonUtil.parseList(returnBody, Record.class);

                    trades.addAll(tempTrades);
                    adapter.setDatas(trades);

                    // A totalPage of 0 also counts as the last page, since any curPage of 1 or
                    // more satisfies >=.
                    if (curPage >= totalPage) {
                        hasMore = false;
                        FragmentRecordShoppingNow.this.page = 1;
                    } else {
                        hasMore = true;
                        FragmentRecordShoppingNow.this.page++;
                    }

                }
                // The NODATA state set here is the one the click handler in initNowdata reacts to.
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
                // trades was changed in place, so the adapter is told to redraw.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(int resSus, String message) {
                stopRefresh();
                // A resSus of 1 with the token-expiry message starts an automatic sign-in when the
                // cached user has an id; other failures show the message as a toast. The overlay
                // is updated after this in both cases.
                if (resSus == 1 && message.indexOf("token不存在或者已过期") != -1) {
                    if (!TextUtils.isEmpty(mgUser.getId())) {
                        AuthApi.getInstance(mContext).loginAutomatically(mActivity, spUtil, mgUser, new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                // Once the automatic sign-in succeeds, paging restarts and page 1
                                // is fetched with REFRESH.
                                FragmentRecordShoppingNow.this.page = 1;
                                getMyTrade(String.valueOf(FragmentRecordShoppingNow.this.page), REFRESH, "");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext, message);
                }
                // Error state only when nothing is loaded; records already shown stay visible and
                // the overlay is hidden.
                if (trades.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }
            }
        });
    }

    /**
     * 初始化状态
     */
    public void initNowdata() {
        // A currentType of NONE is treated as offline. The layout shows state NETWORK_ERROR and no request is
        // made.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMyTrade("1", REFRESH, "");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        // The state is read when the click happens, so the action follows whatever getMyTrade or
        // initNowdata last set.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NETWORK_ERROR retries page 1 when a network is present. NODATA, the empty-list state, posts
                // an IntValueEvent with value -1.
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            // The retry passes page "1" directly, and the page field is then set
                            // from the response.
                            getMyTrade("1", REFRESH, "");
                        } else {
                            ToastUtil.showToastRes(mContext, R.string.no_network);
                            // With no network after the toast, the error state and its offset are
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
        // Umeng analytics session start, matched by MobclickAgent.onPause in onPause.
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

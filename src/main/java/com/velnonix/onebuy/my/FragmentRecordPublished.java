/*
 * Lists trade records with status "close", loaded page by page through UserApi.loadTradesByStatus
 * into trades, which BuyRecordAdapter displays in a pull-to-refresh list. initView only wires the
 * views and initData is empty, so loading starts when initPubdata is called, which also installs
 * the tap handler of the loading layout and must run after initView. A pull-down or retry reloads
 * page 1 with REFRESH, clearing trades first, while a pull-up appends the page held in page as
 * long as hasMore is set. An expired-token failure triggers an automatic sign-in that reloads page
 * 1, and a tap on the empty state posts an IntValueEvent on EventBus.
 */
package com.velnonix.onebuy.my;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseFragment;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.adapter.BuyRecordAdapter;
import com.velnonix.onebuy.bean.Record;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecordPublished extends BaseFragment {
    private Context mContext;
    private BuyRecordAdapter adapter;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    //下拉刷新控件
    private PullToRefreshListView freshList;
    // 下拉刷新展示数据
    private ListView mListView;
    /**
     * Next page requested on pull-up; the response callback advances it or puts it back to 1 after
     * the last page.
     */
    private int page = 1;
    private Activity mActivity;
    private boolean hasMore;
    /**
     * Passed as the isdelete flag of getMyTrade: REFRESH (true) clears trades before adding a
     * page, UPDATA (false) appends.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private UserPrefs spUtil;
    private User mgUser;
    /**
     * The adapter is built on this same list, so changes made in the callback appear after
     * notifyDataSetChanged.
     */
    private List<Record> trades;
    /**
     * This is the top offset passed to setLayoutTop whenever the loading layout is put into state
     * NETWORK_ERROR or NODATA.
     */
    private int marginTop = 92;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_buy;
    }

    @Override
    protected void initView() {
        this.mContext = this.getActivity();
        this.mActivity = this.getActivity();
        spUtil = new UserPrefs(mContext);
        trades = new ArrayList<Record>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new BuyRecordAdapter(mContext, trades);

        mListView.setAdapter(adapter);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // Resets the counter, because the callback increments page from its own value
                // rather than from currentPage.
                page = 1;
                getMyTrade(String.valueOf(page), REFRESH, "");
            }

            @Override
            public void onPullUpToRefresh() {
                // Without more pages nothing is requested, so stopRefresh is called here to end
                // the pull indicator.
                if (hasMore) {
                    getMyTrade(String.valueOf(page), UPDATA, "");
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        // Read once; onRequFail dereferences it to check for a stored user id before an automatic
        // sign-in.
        mgUser = spUtil.getUser();
    }

    @Override
    protected void initData() {
    }

    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    /**
     * Loads one page of "close" records; isdelete true replaces trades, false appends to them. The
     * status argument is not passed to the request.
     */
    private void getMyTrade(final String pages, final boolean isdelete, String status) {
        UserApi.getInstance(mContext).loadTradesByStatus("close", pages, new ResponseResult() {
            @Override
            public void result(int errinno, String message, String data, int currentPage, int totalPage) {
                if (isdelete) {
                    trades.clear();
                }
                if (!TextUtils.isEmpty(data)) {
                    trades.addAll(JsonUtil.parseList(data, Record.class));
                    adapter.setDatas(trades);
                    // Example: currentPage 1 and totalPage 2 give hasMore true and page 1 → 2;
                    // currentPage 2 and totalPage 2 then give hasMore false and page 1.
                    if (currentPage >= totalPage) {
                        hasMore = false;
                        page = 1;
                    } else {
                        hasMore = true;
                        page = page + 1;
                    }
                }
                // An empty list, including a refresh whose reply had no data, shows the NODATA
                // layout offset by marginTop.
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
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(int failCode, String failResult) {
                // Token failures are not toasted; when the user id is empty no sign-in is
                // attempted and nothing is shown.
                if (failCode == 1 && failResult.indexOf("token不存在或者已过期") != -1) {
                    if (!TextUtils.isEmpty(mgUser.getId())) {
                        AuthApi.getInstance(mContext).loginAutomatically(mActivity, spUtil, mgUser, new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                // After the automatic sign-in the list is rebuilt from page 1.
                                page = 1;
                                getMyTrade(String.valueOf(page), REFRESH, "");
                            }
                        });
                    }
                } else {
                    ToastUtil.show(mContext, failResult);
                }
                // With rows already loaded the layout is hidden so the existing records stay
                // visible after a failed request.
                if (trades.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }
                stopRefresh();
            }
        });
    }

    /**
     * Starts the first load when online, otherwise shows the error state; the click listener set
     * here serves both later states.
     */
    public void initPubdata() {
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMyTrade("1", REFRESH, "");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getMyTrade("1", REFRESH, "");
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            mLoadingNetworkLayout.setLayoutTop(marginTop);
                        }
                        break;
                    // On the empty state the tap only posts an IntValueEvent with value -1 on the
                    // default EventBus and opens no screen itself.
                    case LoadingNetworkLayout.NODATA:
                        IntValueEvent event = new IntValueEvent();
                        event.value = -1;
                        EventBus.getDefault().post(event);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to Umeng's MobclickAgent; onPause sends the matching pause.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onClickView(View view, int i) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}

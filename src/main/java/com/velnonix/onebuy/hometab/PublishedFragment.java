/*
 * Shows recently published trades in a pull-to-refresh grid, paged from RecentTradeApi. Pull-down
 * and a finished countdown in the adapter reload page 1 and replace the list. The first load and
 * the retry layout request the current page, also replacing the list. Pull-up appends the next
 * page, but only while hasMore is set. Each non-empty response updates page and hasMore from the
 * server's currentPage and totalPage, stores the gap between server and device clocks, and
 * switches the loading layout between no-data, hidden and error states. Tapping a trade opens its
 * detail screen by trade number.
 */
package com.velnonix.onebuy.hometab;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.velnonix.app.BaseFragment;
import com.velnonix.onebuy.TradeDetailActivity;
import com.velnonix.onebuy.adapter.PublishedAdapter;
import com.velnonix.onebuy.api.RecentTradeApi;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.event.PublishedInterface;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshGridView;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 揭晓Fragment
 */
public class PublishedFragment extends BaseFragment {

    private Context mContext;
    private static final String TAG = PublishedFragment.class.getName();
    private PullToRefreshGridView freshList;
    private GridView mListView;
    private PublishedAdapter adapter;
    private List<Trade> listPublish = new ArrayList<Trade>();
    /**
     * Next page to request: currentPage + 1 while more remain, and back to 1 after the last page.
     */
    private int page = 1;
    /**
     * Values for getPublishedList's refresh flag: REFRESH clears the list before adding, and
     * UPDATA appends.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * False until a response reports currentPage below totalPage; it gates pull-up.
     */
    private boolean hasMore;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private UserPrefs share;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_published_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        share = new UserPrefs(mContext);
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshGridView) mContentView.findViewById(R.id.prl_listview);
        // BOTH enables pull-down refresh and pull-up load-more together.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PublishedAdapter(mContext, listPublish);
        mListView = freshList.getRefreshableView();
        mListView.setAdapter(adapter);
        // The adapter calls this when a countdown ends; the list is reloaded from page 1,
        // replacing the current items.
        adapter.setPublishedInterface(new PublishedInterface() {
            @Override
            public void onCutDownEnd() {
                page = 1;
                getPublishedList(String.valueOf(page), REFRESH);
                Logger.debug(TAG, "倒计时结束回调");
            }
        });

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getPublishedList(String.valueOf(page), REFRESH);

            }

            @Override
            public void onPullUpToRefresh() {
                // With no more pages, pull-up only shows a toast and closes the pull indicator.
                if (hasMore) {
                    getPublishedList(String.valueOf(page), UPDATA);
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TradeDetailActivity.class);
                // position indexes listPublish directly, the same list that is handed to the
                // adapter.
                intent.putExtra("tradeNo", listPublish.get(position).getTradeNo());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // currentType NONE is the case that shows the no-network toast on retry. No request is sent
        // then.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getPublishedList(String.valueOf(page), REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }


        // Retry repeats the first-load network check. page keeps whatever value the last
        // successful response left.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getPublishedList(String.valueOf(page), REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    private void stopRefresh() {
        // Called on success, on failure and on an empty pull-up, so every pull path closes its
        // indicator.
        freshList.onRefreshComplete(false, true);

    }

    /**
     * Loads one page. With refresh true, listPublish is cleared first. Empty json leaves page and
     * hasMore unchanged.
     */
    private void getPublishedList(final String _page, final boolean refresh) {
        RecentTradeApi.getInstance(mContext).loadRecentTrades(_page, new ResponseResult() {
            @Override
            public void result(int code, String message, String json, int currentPage, int totalPage) {
                // Clearing happens before the json check, so a refresh that returns empty json
                // ends with an empty list and the no-data state.
                if (refresh) {
                    listPublish.clear();
                }
                if (!TextUtils.isEmpty(json)) {
                    listPublish.addAll(JsonUtil.fromJsonList(json, Trade.class));
                    if (listPublish.size() != 0) {
                        //网络当前时间-本地当前时间=本地与网络的时间差
                        long offsetTime = listPublish.get(0).getCurTime() - System.currentTimeMillis();
                        // E.g. a first-trade curTime of 10500 against a device clock of 10000
                        // saves an offset of 500 ms.
                        share.saveServerTimeOffset(offsetTime);
                    }
                    adapter.setDatas(listPublish);
                    // E.g. page 2 of 3 sets page to 3 and hasMore to true; page 3 of 3 sets page
                    // to 1 and hasMore to false, so pull-up stops.
                    if (currentPage >= totalPage) {
                        hasMore = false;
                        page = 1;
                    } else {
                        hasMore = true;
                        page = currentPage + 1;
                    }
                }
                if (listPublish.isEmpty()) {
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(int code, String message) {
                stopRefresh();
                // A failure keeps any items already loaded; the error layout appears only when the
                // list is empty.
                if (listPublish.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment resumes.
        adapter.notifyDataSetChanged();
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onClickView(View v, int id) {


    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

}

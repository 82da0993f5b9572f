/*
 * Home list screen: a pull-to-refresh list with an ad carousel header and paged trade rows below
 * it. onResume, and a tap on the loading layout, call loadData; it resets page to 1 and sends the
 * slider and list requests. Pull-down does the same, and pull-up asks for the next page while
 * hasMore is true. List responses change the shared listTrade in place, which the adapter also
 * holds, then update page and hasMore and set the loading layout to no-data, hidden or error. A
 * back-to-top button appears when the user scrolls upward once the list is past its first rows.
 */
package com.velnonix.onebuy.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnonix.app.BaseFragment;
import com.velnonix.onebuy.TradeDetailActivity;
import com.velnonix.onebuy.adapter.OnebuyCommodityAdapter;
import com.velnonix.onebuy.api.HomeApi;
import com.velnonix.onebuy.bean.BuyAds;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.view.OneBuyShufflingView;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页fragment
 */

public class IndexBuyFragment extends BaseFragment {

    /**
     * Tag used for the debug logs of ad and list data.
     */
    private final static String TAG = IndexBuyFragment.class.getName();

    private ImageView btn_return_top;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;

    private Context mContext;
    private Activity mActivity;

    /**
     * Passed as isRefresh: true clears the old list before the response is added, false appends
     * the response as the next page.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private PullToRefreshListView pullToRefreshListView;
    private ListView refreshList;
    private View headerView; //头部广告条View
    /**
     * A non-empty slider response replaces this list with a new one, so the carousel never shares
     * it with the adapter.
     */
    private List<BuyAds> ads = new ArrayList<>();
    /**
     * The adapter holds this same list. Callbacks clear it and add to it in place, and item clicks
     * index into it.
     */
    private List<Trade> listTrade = new ArrayList<>();
    private OnebuyCommodityAdapter adapter;
    private OneBuyShufflingView shufflingView;

    /**
     * Next page to request. It is reset to 1 on refresh and after the last page arrives.
     */
    private int page = 1;//页码
    private boolean hasMore;//是否有更多

    /**
     * Compared with each new firstVisibleItem to tell the scroll direction.
     */
    private int lastVisibleItemPosition = 0; //上次滑动的位置, 记录滑動前一个item 下标

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_buy;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        mActivity = getActivity();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        pullToRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        refreshList = pullToRefreshListView.getRefreshableView();
        // getHeaderView also assigns headerView, so this guard adds the header only while that
        // field is still unset.
        if (headerView == null) {
            // addHeaderView 需在 setAdapter 之前调用，头部不可选中
            refreshList.addHeaderView(getHeaderView(), null, false);
        }
        // BOTH turns on pull-down (reload from page 1) and pull-up (load next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        btn_return_top = (ImageView) mContentView.findViewById(R.id.btn_return_top);
        btn_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListViewPos(0);
            }
        });


        adapter = new OnebuyCommodityAdapter(mContext, mActivity, listTrade);
        refreshList.setAdapter(adapter);
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 come before the trade rows, and the ad header is one of them.
                // So position 2 maps to listTrade index 0, and taps on 0 or 1 do nothing.
                if (position > 1){
                    Trade trade = listTrade.get(position - 2);
                    Intent intent = new Intent(mContext, TradeDetailActivity.class);
                    intent.putExtra("tradeNo", trade.getTradeNo());
                    startActivity(intent);
                }
            }
        });


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The toast only warns. The requests below are still sent, and a failure reaches
                // onRequFail, which stops the indicator.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                }
                getIndexSlider(REFRESH);
                // Must be reset before getIndexList reads page, or a refresh would ask for the
                // next page.
                page = 1;
                getIndexList(String.valueOf(page), REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // hasMore is false until a list response sets it, so a pull-up before any response
                // only shows the no-more toast.
                if (hasMore) {
                    getIndexList(String.valueOf(page), UPDATA);
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                    // No request is sent here, so the pull-up indicator has to be closed by hand.
                    stopRefresh();
                }

            }
        });

        //设置PullToRefreshListView滚动事件监听
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                //firstVisibleItem：当前ListView可见区域第一个条目在整个数据集合中的下标（索引）
                if (refreshList.getLastVisiblePosition() >= 5) { //显示
                    // Scrolling down (first row index rises) hides the button, and scrolling up
                    // shows it. For example, going from 8 to 6 shows it. An equal index returns
                    // early and keeps the stored position.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        btn_return_top.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        btn_return_top.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                } else {
                    btn_return_top.setVisibility(View.GONE);//隐藏
                }
            }
        });
    }

    @Override
    protected void onClickView(View view, int viewId) {

    }

    @Override
    protected void initData() {
        // Retry tap on the loading layout: it reloads when online, otherwise it shows the error
        // state again.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {//网络可用
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);//加载中
                    loadData();
                } else {
                    ToastUtil.showRes(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);//无网络
                }
            }
        });
    }

    private void loadData(){
        page = 1;
        getIndexSlider(REFRESH);
        getIndexList(String.valueOf(page), REFRESH);
    }

    // ListView的选择
    private void setListViewPos(int pos) {
        refreshList.setSelection(pos);
    }

    //------------------------------------------------->加载HeaderView
    private View getHeaderView() {
        headerView = View.inflate(mContext, R.layout.index_header_view, null);
        shufflingView = (OneBuyShufflingView) headerView.findViewById(R.id.sv_onebuy);
        // Height is width times 19/36 in integer math, for example 1080 wide gives 570 high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceInfo.screenWidth
                , DeviceInfo.screenWidth * 19 / 36);
        shufflingView.setLayoutParams(layoutParams);
        return headerView;
    }

    /**
     * 关闭刷新
     */
    private void stopRefresh() {
        // Reached after every list response or failure, and when pull-up has nothing more, so the
        // indicator does not keep spinning.
        pullToRefreshListView.onRefreshComplete(false, true);
    }

    /**
     * 获取幻灯
     */
    private void getIndexSlider(final boolean isRefresh) {
        HomeApi.getInstance(mContext).loadSlider("index", new ResponseResult() {
            @Override
            public void result(int code, String message, String res, int pageNum, int totalPage) {
                // If a refresh response is empty, ads is cleared but setData is not called, so the
                // carousel keeps showing its previous slides.
                if (isRefresh){ ads.clear();}
                if (!TextUtils.isEmpty(res)){
                    ads = JsonUtil.parseList(res, BuyAds.class);
                    Logger.debug(TAG, "广告数据：" + ads.toString());
                    shufflingView.setData(mContext, ads);
                }
            }

            // Slider failures are ignored, so the carousel keeps whatever it last showed.
            @Override
            public void onRequFail(int code, String message) {
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getIndexList(final String pageNo, final boolean isRefresh) {
        // Requests 10 items per page.
        HomeApi.getInstance(mContext).loadList(pageNo, "10", new ResponseResult() {
            @Override
            public void result(int code, String message, String res, int pageNum, int totalPage) {
                // Cleared even when res turns out empty, so an empty refresh leaves the list empty
                // and leads to the NODATA state.
                if (isRefresh){ listTrade.clear(); }
                if (!TextUtils.isEmpty(res)){
                    listTrade.addAll(JsonUtil.parseList(res, Trade.class));
                    adapter.setDatas(listTrade);
                    // With pageNum 3 of 3, hasMore turns false and page goes back to 1. With
                    // pageNum 1 of 3, page becomes 2. page is increased from its own value, not
                    // set from pageNum.
                    if (pageNum >= totalPage) {
                        hasMore = false;
                        page = 1;
                    }else {
                        hasMore = true;
                        page ++;
                    }
                    Logger.debug(TAG, "列表数据：" + listTrade.toString());
                }
                // The layout state depends on the whole accumulated list, not just this response.
                if (listTrade.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);//无数据
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);//加载成功
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(mContext, message);
                }
                // When earlier rows exist they stay on screen, and only the loading layout is
                // hidden.
                if (listTrade.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);//加载失败，点击可重试
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);//保留已有数据
                }
                stopRefresh();
            }
        });

    }

    @Override
    public void onResume() {
        // Each resume reloads from page 1, so the next list response replaces any pages loaded
        // before.
        super.onResume();
        //检查是否有网络
        if (NetworkType.currentType != NetworkType.NONE) {//网络可用
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);//加载中
            loadData();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);//无网络
        }
        //友盟
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(mContext);
    }
}

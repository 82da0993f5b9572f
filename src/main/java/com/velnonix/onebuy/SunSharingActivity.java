/*
 * Shows a pull-to-refresh list of shares for one commodity, fetched ten per page. The commodity id
 * comes from the intent, and the first load and retries start from the loading layout. Pulling
 * down resets the page to 1 and replaces the list, while pulling up appends the next page only
 * while more pages are reported. Each reply updates the page counter and the more-pages flag from
 * the returned page index and total. The list is shared with the adapter, and tapping a row opens
 * the share detail screen with that share's id.
 */
package com.velnonix.onebuy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.onebuy.api.TradeApi;
import com.velnonix.onebuy.adapter.SunSharingAdapter;
import com.velnonix.onebuy.bean.Share;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SunSharingActivity extends BaseActivity {

    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;


    private PullToRefreshListView pullToRefreshListView;
    private ListView refreshList;
    private SunSharingAdapter sharingAdapter;

    private static final String TAG = SunSharingActivity.class.getName();

    /**
     * Passed to getTradeShares: REFRESH makes the reply clear the list before adding, and UPDATA
     * appends to it.
     */
    private final boolean REFRESH = true;

    private final boolean UPDATA = false;

    /**
     * Starts false and changes only when a reply carries data, so pulling up before any successful
     * load requests nothing.
     */
    private boolean hasMore;

    /**
     * The same list instance is given to the adapter at construction and again through setDatas;
     * it is only cleared or appended, never replaced.
     */
    private List<Share> listShare = new ArrayList<Share>();

    /**
     * Next page number to request; it resets to 1 on pull-down and when the last page has been
     * reached.
     */
    private int page = 1;

    private String commodityId;

    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_sunsharing_layout;
    }

    @Override
    protected void initView() {

        setCenterTitleText("晒单分享");

        mContext = this;

        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_listview);
        refreshList = pullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down refresh and pull-up loading on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        sharingAdapter = new SunSharingAdapter(mContext,listShare);
        refreshList.setAdapter(sharingAdapter);

        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header
                if(position>0) {
                    // Subtracting one maps the list position to a listShare index, e.g. position 1
                    // gives the first share.
                    Share share= listShare.get(position - 1);
                    Intent intent=new Intent(mContext,ShareDetailActivity.class);
                    intent.putExtra("shareId",share.getId());
                    startActivity(intent);
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The toast only warns; the request is still sent without network.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showText(mContext, getString(R.string.no_network));
                }
                page = 1;
                getTradeShares(commodityId,String.valueOf(page), REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // With no more pages, no request is sent, so the refresh indicator has to be
                // stopped here directly.
                if (hasMore) {
                    getTradeShares(commodityId,String.valueOf(page), UPDATA);
                } else {
                    ToastUtil.showText(mContext, mContext.getString(R.string.no_more_data));
                    stopRefresh();

                }
            }
        });


    }


    @Override
    protected void initData() {
        // Read in initData, after initView has registered its listeners; those listeners read the
        // field when the user pulls, by which time it is set.
        commodityId=getIntent().getStringExtra("commodityId");
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else {
                    ToastUtil.showResource(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });


    }

    private void loadData() {

        getTradeShares(commodityId, String.valueOf(page), REFRESH);
    }

    private void stopRefresh() {
        pullToRefreshListView.onRefreshComplete(false, true);
    }

    private void getTradeShares(String commdityId,String pageNo, final boolean refresh ) {
        // The page size is fixed at "10"; the page number and commodity id are sent as given.
        TradeApi.getInstance(mContext).loadCommodityShares(commdityId,pageNo, "10", new ResponseResult() {
            @Override
            public void result(int code, String msg, String data, int pageIndex, int totalPage) {

                // The clear runs before the data check, so a refresh whose reply is empty leaves
                // an empty list and shows the no-data state.
                if (refresh) {
                    listShare.clear();
                }

                if (!TextUtils.isEmpty(data)) {

                    listShare.addAll(JsonUtil.parseArray(data, Share.class));
                    sharingAdapter.setDatas(listShare);
                    // Example: pageIndex 2 and totalPage 2 set hasMore to false and page back to
                    // 1; pageIndex 1 and totalPage 3 set hasMore to true and page to 2.
                    if (pageIndex >= totalPage) {
                        hasMore = false;
                        page = 1;
                    } else {
                        hasMore = true;
                        page++;
                    }
                }
                // The main content is made visible only on this path, once at least one share is
                // held.
                if (listShare.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                sharingAdapter.notifyDataSetChanged();

            }

            @Override
            public void onRequFail(int code, String msg) {
                // A failure keeps any shares already shown; the error state, from which a tap
                // retries, appears only when nothing is loaded.
                stopRefresh();
                if (listShare.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }
            }
        });

    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can track time on this list.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}

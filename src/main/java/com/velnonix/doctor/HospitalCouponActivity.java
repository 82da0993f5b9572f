/*
 * Shows a pull-to-refresh list of Market items for one hospital, narrowed to one doctor's
 * recommendations when a doctor ID was passed in. initView binds the list to an adapter that
 * shares lsMarkets, and initData reads the intent extras and starts the first page load, so
 * initData relies on views found in initView. Every load goes through getHospitalServer, whose
 * callback clears or extends lsMarkets, updates hasMore and switches the loading layout. Pulling
 * up asks for the page after the last loaded item's ID, and tapping a row opens
 * CouponDetailActivity for that item.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.HospitalCouponAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Market;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.MoreDoctorRecommendProductRequest;
import com.velnonix.request.HospitalProductListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HospitalCouponActivity extends BaseActivity{
    private static final String TAG = HospitalCouponActivity.class.getName();
    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView freshList;
    private ListView mListView;
    private HospitalCouponAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Market> lsMarkets = new ArrayList<>();
    /**
     * Set only when a response carries items: true for a page of 10 or more, false for fewer; an
     * empty response leaves the previous value.
     */
    private boolean hasMore;//判断是否有更多商品
    /**
     * Passed as isResfresh: true makes the success callback clear the list before appending, false
     * appends to what is already shown.
     */
    private final boolean REFRESH = true;//下拉刷新
    private final boolean UPDATA = false;//上拉加载更多
    private String hospitalId,doctorId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("聚优惠");
        mContext = this;
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        // BOTH turns on the pull-down and pull-up gestures that the listener below handles.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = freshList.getRefreshableView();
        adapter = new HospitalCouponAdapter(mContext,lsMarkets);
        mListView.setAdapter(adapter);

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                if(doctorId == null){
                    // Start index "0", count "10" and page "1" reload the first page, and REFRESH
                    // makes the response replace the current items.
                    getHospitalServer(null, hospitalId, "0", "10", "1", REFRESH);
                }else {
                    getHospitalServer(doctorId, hospitalId, "0", "10", "1", REFRESH);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if(hasMore){
                    if(doctorId == null){
                        // The next page starts from the ID of the last loaded item; if that item's
                        // ID is "57", the request is sent with start index "57".
                        getHospitalServer(null, hospitalId, lsMarkets.get(lsMarkets.size() - 1).getID(), "10", "1", UPDATA);
                    }else {
                        getHospitalServer(doctorId, hospitalId, lsMarkets.get(lsMarkets.size() - 1).getID(), "10", "1", UPDATA);
                    }
                }else{
                    // With no more pages no request is made, so stopRefresh is called here to
                    // close the pull-up indicator.
                    ToastUtil.show(mContext,mContext.getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if(position > 0){
                    // The list header shifts adapter positions by one, so row position 3 maps to
                    // lsMarkets index 2.
                    Market market = lsMarkets.get(position - 1);
                    Intent intent = new Intent(HospitalCouponActivity.this,CouponDetailActivity.class);
                    // CouponDetailActivity receives the item's ID under the key "ID".
                    intent.putExtra("ID",market.getID());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        hospitalId = getIntent().getStringExtra("hospitalId");
        // A missing "DoctorId" extra leaves doctorId null, which selects the hospital product
        // request in every load call.
        doctorId = getIntent().getStringExtra("DoctorId");
        Logger.debug(TAG,"hospitalId:" + hospitalId);
        // Without a network the first load is skipped and the error layout is shown; tapping it,
        // as wired below, retries.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            if(doctorId == null){
                getHospitalServer(null, hospitalId, "0", "10", "1", REFRESH);
            }else {
                getHospitalServer(doctorId, hospitalId, "0", "10", "1", REFRESH);
            }
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        // Each tap checks the network again, and either reloads the first page or toasts and stays
        // in the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    if(doctorId == null){
                        getHospitalServer(null, hospitalId, "0", "10", "1", REFRESH);
                    }else {
                        getHospitalServer(doctorId, hospitalId, "0", "10", "1", REFRESH);
                    }
                } else {
                    ToastUtil.showResource(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    private void stopRefresh() {
        // Called on every success and failure path and when pull-up has nothing more, so the pull
        // indicator is closed after each gesture.
        freshList.onRefreshComplete(false, true);
    }

    /**
     * Without a doctor ID the hospital product list is requested; with one,
     * MoreDoctorRecommendProductRequest is used instead, and it takes the count before the start
     * index.
     */
    private void getHospitalServer(String DoctorId,String hospitalId,String startPageIndex, String RequestCount,String RequestPage,final boolean isResfresh) {
        (DoctorId == null
                ? new HospitalProductListRequest(mContext,hospitalId,startPageIndex,RequestCount,RequestPage)
                : new MoreDoctorRecommendProductRequest(mContext,DoctorId,hospitalId,RequestCount,startPageIndex))
                .sendRequst(new JRequestListener<Market>() {
            @Override
            public void onRequSuccess(ReturnData<Market> pReturnData) {
                // The list is cleared only when the response arrives, so old items stay on screen
                // while a refresh is in flight.
                if(isResfresh){
                    lsMarkets.clear();
                }
                if (pReturnData != null && pReturnData.getData().size() != 0) {
                    Logger.debug(TAG,"Markets:" + pReturnData.getData());
                    // The threshold matches the count "10" sent by each caller: a page of 7 items
                    // marks the end, a page of 10 allows another pull-up.
                    if(pReturnData.getData().size() < 10){
                        hasMore = false;
                    }else{
                        hasMore = true;
                    }
                    lsMarkets.addAll(pReturnData.getData());
                }
                // An empty list after this response switches the layout to state NODATA and hides
                // the content; any items switch it to HIDE_LAYOUT.
                if (lsMarkets.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Refreshing is stopped before the adapter is told about the new data.
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,ReturnData<Market>  apReturnData) {
                // A reply with a message shows that message, stops refreshing, and goes to NETWORK_ERROR while the
                // list is empty. Without one, refreshing stops and the layout goes to NETWORK_ERROR, the same state
                // used when there is no network.
                if (apReturnData != null) {
                    ToastUtil.show(mContext, apReturnData.getMsg());
                    stopRefresh();
                    // When items are already shown, a failed load-more hides the layout and keeps
                    // the list; only an empty list falls back to the error state.
                    mLoadingNetworkLayout.setLoadingType(lsMarkets.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
                } else {
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Nothing is reloaded on reconnect; loading resumes through a pull gesture or a tap on the
     * error layout.
     */
    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics session covers the time this
        // screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session opened in onResume.
        MobclickAgent.onPause(this);

    }
}

/*
 * Paged history list for the userId in the intent, with pull-to-refresh at both ends. The first
 * load, a retry tap and a pull down all request with an empty lastId and replace the list. A pull
 * up requests the items after the id of the last loaded item and appends them. The page size sets
 * hasMore, which decides whether a pull up sends a request at all. Every path, including those
 * that send no request, ends in stopRefresh so the pull indicator closes.
 */
package com.velnonix.mine;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.velnonix.adapter.MoneyDetailAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.ZxbDetailListRequest;
import com.velnonix.entity.Mrb;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    protected static final String TAG = MoneyDetailActivity.class.getName();
    private PullToRefreshListView moneyRuleList;
    private ListView mListView;
    private List<Mrb> mrbs = new ArrayList<>();
    private MoneyDetailAdapter adapter;
    /**
     * False until a page of 10 or more items arrives. For example, a page of 10 sets it true and a
     * later page of 7 sets it false.
     */
    private boolean hasMore = false;
    private Context mContext;
    private String userId;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_detail_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("虹币明细");
        mContext = this;
        userId = getIntent().getStringExtra("userId");
        moneyRuleList = (PullToRefreshListView) findViewById(R.id.money_rule_list);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        mListView = moneyRuleList.getRefreshableView();
        // BOTH lets the list be pulled down to reload from the start and pulled up to load older
        // pages.
        moneyRuleList.setMode(PullToRefreshBase.Mode.BOTH);
        moneyRuleList.setOnRefreshListener(this);
        adapter = new MoneyDetailAdapter(this, mrbs);
        mListView.setAdapter(adapter);

    }

    @Override
    public void onPullDownToRefresh() {
        if (NetworkType.currentType != NetworkType.NONE) {
            getZXBDetailByUserId(userId,"",true);
        }else {
            ToastUtil.showToast(mActivity, getString(R.string.no_network));
            stopRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh() {
        if (NetworkType.currentType != NetworkType.NONE) {
            if (hasMore){
                // hasMore is true only after adding a page of at least 10 items, so the list has a
                // last item to use as the cursor.
                getZXBDetailByUserId(userId,mrbs.get(mrbs.size()-1).getId(),false);
            }else {
                ToastUtil.showToast(this, getString(R.string.no_more_data));
                stopRefresh();
            }
        }else {
            ToastUtil.showToast(mActivity, getString(R.string.no_network));
            stopRefresh();
        }
    }

    @Override
    protected void initData() {
        // The first load shows the loading layout when NetworkType reports a connection, and the
        // error layout otherwise.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getZXBDetailByUserId(userId, "", true);
        }else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getZXBDetailByUserId(userId, "", true);
                }else{
                    ToastUtil.showToastRes(mActivity,R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }

            }
        });
    }
    private void getZXBDetailByUserId(String userId,String lastId,final boolean isRefresh){
        new ZxbDetailListRequest(mContext,userId,lastId)
                .sendRequst(new JRequestListener<Mrb>(){
                    public void onRequSuccess(ReturnData<Mrb> returnData) {
                        // A refresh clears the list even when the result is null, so a null
                        // success on refresh leaves it empty and shows the no-data state.
                        if(isRefresh)
                            mrbs.clear();

                        if(returnData!=null){
                            // Ten is treated as a full page. Exactly 10 items sets hasMore, so the
                            // next pull up sends another request, and only an empty or short page
                            // ends paging.
                            if (returnData.getData().size() < 10) {
                                hasMore = false;
                            }else {
                                hasMore = true;
                            }
                            mrbs.addAll(returnData.getData());
                        }
                        if (mrbs.size() != 0){
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                        }else{
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                        }
                        adapter.notifyDataSetChanged();
                        stopRefresh();
                    }

                    public void onRequFail(boolean isNetError, Exception exception,
                                           ReturnData<Mrb> returnData) {
                        // With a server message, the layout state is left unchanged. Only a
                        // failure without any result switches to the error layout, even when items
                        // are already listed.
                        if (returnData != null) {
                            ToastUtil.showToast(mContext, returnData.getMsg());
                        }else{
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        stopRefresh();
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

    @Override
    protected void doAfterReConnectNewWork() {
    }

    /**
     * Called on every outcome of both pull handlers, so the pull indicator never stays spinning
     * after a refresh or a load-more.
     */
    private void stopRefresh() {
        moneyRuleList.onRefreshComplete(false, true);
    }
}

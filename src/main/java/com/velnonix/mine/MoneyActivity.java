/*
 * Screen that shows a user's balance in a list header above a list of rules, both fetched for the
 * userId given in the intent. Each onResume with a network reloads both through loadData, so
 * coming back from the detail screen refreshes them. Tapping the loading layout retries the same
 * load. The right title opens MoneyDetailActivity for the same user. When the adapter reports a
 * chosen rule, the screen closes and posts a SelectEvent with the position and exchange flag on
 * EventBus for a listening screen.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.MoneyRuleAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.UserSetInfoRequest;
import com.velnonix.request.ZxbRuleListRequest;
import com.velnonix.entity.MrbRule;
import com.velnonix.entity.User;
import com.velnonix.event.SelectEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoneyActivity extends BaseActivity implements View.OnClickListener{
    protected static final String TAG = MoneyActivity.class.getName();

    private ListView mRecycle;      //列表控件
    private MoneyRuleAdapter mAdapter;      //列表适配器
    private Context mContext;

    private String userId;
    private String titleName;
    private TextView moneyCount;
    private User user;
    private List<MrbRule> mrbs = new ArrayList<>();
    private LoadingNetworkLayout mLoadingNetworkLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        // The caller must supply both extras. The title is used as the screen heading, and userId
        // is used by every request and passed on to the detail screen.
        userId = getIntent().getStringExtra("userId");
        titleName = getIntent().getStringExtra("title");
        setCenterTitleText(titleName);
        setRightTitleText("明细");
        //初始化列表控件
        mRecycle = (ListView) findViewById(R.id.mRecycle);
        mLoadingNetworkLayout = (LoadingNetworkLayout)findViewById(R.id.ll_loading_layout);
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        //初始化适配器
        mAdapter = new MoneyRuleAdapter(this,mrbs) {
            @Override
            public void OnFinshPageMeth(int position, boolean isExchangeMrb) {
                finish();

                SelectEvent event = new SelectEvent();
                event.index = position;
                event.selected=isExchangeMrb;
                EventBus.getDefault().post(event);
            }
        };
        //添加列表头部
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_money_head, null, false);
        moneyCount = (TextView) headerView.findViewById(R.id.money_conut);
        mRecycle.addHeaderView(headerView);
        //设置适配器
        mRecycle.setAdapter(mAdapter);
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                Intent intent = new Intent();
                intent.setClass(mContext,MoneyDetailActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Retry path for the loading layout. It reloads only when NetworkType reports a
        // connection, and otherwise keeps showing the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A currentType of NONE is handled as no network. A retry tap then shows the
                // no-network message instead of loading.
                if (NetworkType.currentType != NetworkType.NONE){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                }else{
                    ToastUtil.showToastRes(mActivity,R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Fetches the user to show the balance in the header. The lock covers only creating and
     * posting the request, because the callbacks run later.
     */
    private void getUserSetInfo(){
        synchronized (this){
            new UserSetInfoRequest(mContext,userId,userId)
                    .postRequst(new JRequestListener<User>(){
                        public void onRequSuccess(ReturnData<User> returnData) {
                            // An empty or null result leaves the header text as it was.
                            if(returnData!=null&&returnData.getData().size()!=0){
                                user=returnData.getSingleData();
                                moneyCount.setText(user.getZxb());
                            }
                        }

                        public void onRequFail(boolean isNetError, Exception exception,
                                               ReturnData<User> returnData) {
                            if (returnData != null) {
                                ToastUtil.showToast(mContext, returnData.getMsg());
                            }
                        }
                    });
        }
    }

    private void getZXBRuleList(){
        new ZxbRuleListRequest(mContext,userId)
                .sendRequst(new JRequestListener<MrbRule>(){
                    public void onRequSuccess(ReturnData<MrbRule> returnData) {
                        if(returnData!=null){
                            // The list is replaced only when a result arrives. A null result keeps
                            // the earlier rules, and the layout state below is chosen from them.
                            mrbs.clear();
                            mrbs.addAll(returnData.getData());
                        }
                        if (mrbs.size() != 0){
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                        }else{
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    public void onRequFail(boolean isNetError, Exception exception,
                                           ReturnData<MrbRule> returnData) {
                        if (returnData != null) {
                            ToastUtil.showToast(mContext, returnData.getMsg());
                        }
                        // A failure does not show the error state. Rules loaded earlier stay
                        // visible, and an empty list shows the no-data state.
                        if (mrbs.size() != 0){
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                        }else{
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs on every resume, not just the first, so the balance and rules are fetched
        // again each time the screen comes back.
        if (NetworkType.currentType != NetworkType.NONE){
            loadData();
        }else{
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        MobclickAgent.onResume(this);
    }

    private void loadData(){
        // The two requests are independent and their callbacks can arrive in either order.
        getUserSetInfo();
        getZXBRuleList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

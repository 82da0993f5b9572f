/*
 * Shows a paged, pull-to-refresh list of shared cases for the doctor and hospital given in the
 * Intent extras, and opens a forum detail page for the tapped entry. Each onResume re-reads the
 * user id and reloads the first page. Pulling down reloads; pulling up asks for 10 more after the
 * last loaded item's ID. getCase merges results into lsCases, which the adapter displays, and sets
 * hasMore from the page size. The loading layout switches between loading, no data, error and
 * hidden, and tapping it retries the load.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.CaseSharingAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.DoctorCaseListRequest;
import com.velnonix.entity.Case;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CaseMoreActivity
 * @Description: 详情页跳转过来的得病例分享
 */
public class CaseMoreActivity extends BaseActivity {

    private static final String TAG = CaseMoreActivity.class.getName();

    private Context mContext;
    private View main_content;
    private String doctorUserId;// 医生用户ID
    private String doctorId;// 医生ID
    private String hosptialId;// 医院ID
    private CaseSharingAdapter adapter;
    private ListView mListView;
    /**
     * The adapter is given this list, so it is changed in place and every change is followed by
     * notifyDataSetChanged.
     */
    private List<Case> lsCases = new ArrayList<Case>();

    private PullToRefreshListView freshList;
    /**
     * Passed to getCase: REFRESH clears the list before the new page is added, UPDATA appends.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private String userId;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Starts false and is set only by getCase; a page of fewer than 10 items ends paging.
     */
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_detail_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("案例分享");
        mContext = this;
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        // BOTH enables pull-down refresh and pull-up paging.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = freshList.getRefreshableView();
        adapter = new CaseSharingAdapter(mContext, lsCases);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 is treated as a non-data row and later positions map back by one,
                // e.g. position 3 opens lsCases index 2.
                if (position > 0) {
                    int itemposition = position - 1;
                    Case cases = lsCases.get(itemposition);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ForumDetailActivity.class);

                    intent.putExtra("PostType", cases.getPostType());
                    intent.putExtra("TableInfoId", cases.getTableInfoId()
                            );
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }
            }
        });

        freshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh() {
                        // An empty fromId asks for the first page, and REFRESH replaces the
                        // current list.
                        getCase(doctorUserId, doctorId, hosptialId, userId,
                                "10", "", REFRESH);
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        // hasMore only becomes true after at least 10 items were appended, so the
                        // list is non-empty here. The last item's ID is sent as fromId to continue
                        // after it.
                        if (hasMore) {
                            getCase(doctorUserId, doctorId, hosptialId, userId,
                                    "10", lsCases.get(lsCases.size() - 1)
                                            .getID(), UPDATA);
                        } else {
                            ToastUtil.show(mContext,
                                    mContext.getString(R.string.no_more_data));
                            // No request is made on this branch, so the pull indicator is closed
                            // directly.
                            stopRefresh();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        doctorUserId = getIntent().getStringExtra(
                        "doctorUserId");
        doctorId = getIntent().getStringExtra("DoctorId");
        hosptialId = getIntent().getStringExtra("HosptialId");

        // Tapping the loading layout retries: online it shows loading and reloads the first page;
        // offline it shows a toast and the error state.
        mLoadingNetworkLayout
                .setOnLayoutClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkType.currentType != NetworkType.NONE) {
                            // 加载中
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getCase(doctorUserId, doctorId, hosptialId, userId,
                                    "10", "", REFRESH);
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            // 加载失败
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                    }
                });
    }


    /**
     * Ends the pull animation. Every path that finishes a load attempt calls it, including the
     * no-more-data case.
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    /**
     * 获取病例分享列表
     *
     * @param doctorUserId 医生用户ID
     * @param doctorId 医生ID
     * @param hospitalId 医院ID
     * @param userId 用户ID
     * @param pageSize 每页条数
     * @param fromId 从某一条往下翻页
     * @param refresh 是否刷新
     */
    private void getCase(String doctorUserId, String doctorId,
            String hospitalId, String userId, String pageSize, String fromId,
            final Boolean refresh) {
        new DoctorCaseListRequest(mContext, doctorUserId, doctorId, hospitalId,
                userId, pageSize, fromId)
                .sendRequst(new JRequestListener<Case>() {
                    @Override
                    public void onRequSuccess(
                            ReturnData<Case> returnData) {
                        // The list is cleared before the result is checked, so a refresh that
                        // returns nothing leads to the no-data state.
                        if (refresh) {
                            lsCases.clear();
                        }
                        // Example: 10 items sets hasMore true, 7 items sets it false, and a null
                        // result or zero items also sets it false.
                        if (returnData != null
                                && returnData.getData().size() != 0) {
                            if (returnData.getData().size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            lsCases.addAll(returnData.getData());
                            Logger.debug(TAG,
                                    "count:" + returnData.getRecordCount());
                        } else {
                            hasMore = false;
                        }

                        // The state depends on the whole list, not this page, so an empty pull-up
                        // page keeps the loaded items visible.
                        if (lsCases.isEmpty()) {
                            // 无数据
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NODATA);
                            main_content.setVisibility(View.GONE);
                        } else {
                            // 加载完成
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                            main_content.setVisibility(View.VISIBLE);
                        }
                        stopRefresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e,
                            ReturnData<Case> returnData) {
                        // With a server message the list stays visible if it has items, otherwise
                        // the error state appears. Without returnData the error state is shown
                        // even when items are already loaded.
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                            stopRefresh();
                            mLoadingNetworkLayout
                                    .setLoadingType(lsCases.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
                        } else {
                            stopRefresh();
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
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
        MobclickAgent.onResume(this);
        // The user id is re-read on every resume, so a login made elsewhere is used, and the first
        // page is reloaded, which replaces the list.
        userId = (String) PreferenceUtil.get(this, "com.velnonix.infor",
                "UserId", "");
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getCase(doctorUserId, doctorId, hosptialId, userId, "10", "",
                    REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume.
        MobclickAgent.onPause(this);
    }
}

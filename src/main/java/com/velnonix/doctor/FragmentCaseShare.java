/*
 * Shows one tab of case posts as a paged, pull-to-refresh list and opens a tapped case in
 * ForumDetailActivity. newInstance stores the tab title as classType along with the two hospital
 * ids. initView wires the list and its pull listeners, and initData sends the first request. Every
 * request goes through selecrRequest, which picks the ids to send from classType, and then
 * getCase, whose callback rewrites lsCases, hasMore and the loading layout. Pulling down reloads
 * with an empty postId; pulling up asks for the page after the last loaded case.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.CaseSharingAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MoreHospitalCaseRequest;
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
 * 案例分享Fragment
 */

public class FragmentCaseShare extends BaseFragment{

    private static final String TAG = FragmentCaseShare.class.getName();

    private Context mContext;

    // 展示内容的根布局
    private View main_content;
    // 加载中的布局
    private LoadingNetworkLayout mLoadingNetworkLayout;
    // 下拉刷新控件
    private PullToRefreshListView freshList;
    // 案例分享的控件
    private ListView mListView;
    /**
     * The adapter holds lsCases by reference, so the list is changed in place and each change is
     * followed by notifyDataSetChanged rather than a new adapter.
     */
    private CaseSharingAdapter adapter;
    private String doctorId,userId;

    /**
     * Tab title read from the arguments; selecrRequest matches it against three fixed titles, and
     * any other value, including this empty default, sends no request at all.
     */
    private String classType = "";

    // 案例的数据集合
    private List<Case> lsCases = new ArrayList<Case>();

    /**
     * Values for the refresh argument of getCase: true clears lsCases before the page is added,
     * false appends to it; hasMore starts false, so a pull-up before any page loads shows the
     * no-more-data toast.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    // 是否还有更多数据
    private boolean hasMore;

    // 医院的userId
    private static String hospitalUserId;
    // 医院的hosptialId
    private static String hosptialId;

    public FragmentCaseShare() {
    }

    /**
     * Only classType goes into the arguments Bundle; both hospital ids are written to the static
     * fields that selecrRequest reads.
     */
    public static FragmentCaseShare newInstance(String classType,String hospitalUserId,String hosptialId) {
        FragmentCaseShare fragmentCaseShare = new FragmentCaseShare();
        Bundle args = new Bundle();
        args.putString("classType", classType);
        FragmentCaseShare.hospitalUserId = hospitalUserId;
        FragmentCaseShare.hosptialId = hosptialId;
        fragmentCaseShare.setArguments(args);
        return fragmentCaseShare;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_detail_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            classType = getArguments().getString("classType");
        }
        // 获取userId
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // 获取根布局
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        // 获取加载中布局
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        // 获取上啦刷新布局
        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        // BOTH enables pull-down refresh and pull-up load-more, which the OnRefreshListener2 below
        // handles separately.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = freshList.getRefreshableView();
        adapter = new CaseSharingAdapter(mContext, lsCases);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and every other row maps to lsCases at position - 1, so
                // the first list row is not treated as a case; for example position 3 opens
                // lsCases[2].
                if (position > 0) {
                    Case shareCase = lsCases.get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(mContext,ForumDetailActivity.class);
                    intent.putExtra("PostType",shareCase.getPostType());
                    intent.putExtra("TableInfoId", shareCase.getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }
            }
        });

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // 下拉刷新
                selecrRequest(REFRESH, "");
            }

            @Override
            public void onPullUpToRefresh() {
                // 上拉加载更多
                if (hasMore) {
                    // hasMore is true only after a successful page with rows was added, so lsCases
                    // has a last item here; its ID becomes the postId that asks for the next page.
                    selecrRequest(UPDATA, lsCases.get(lsCases.size() - 1).getID());
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    // 请求案例数据
    private void selecrRequest(boolean refresh,String postId){
        // Each tab sends a different id pair: all cases sends both ids, hospital cases blanks the
        // hospital id, and user cases blanks the hospital user id; userId and postId are passed
        // the same way for all three.
        if ("全部案例".equals(classType)) {
            getCase(refresh, hospitalUserId, hosptialId, userId, postId);
        }
        if ("医院案例".equals(classType)) {
            getCase(refresh, hospitalUserId, "", userId, postId);
        }
        if ("用户案例".equals(classType)) {
            getCase(refresh, "", hosptialId, userId, postId);
        }
    }

    @Override
    protected void initData() {
        // A currentType of NONE skips the request and sets type NETWORK_ERROR. Tapping the layout runs the
        // same check again.
        if (NetworkType.currentType != NetworkType.NONE) {
            // NETWORK_LOADING covers the list until getCase's callback switches to NODATA,
            // HIDE_LAYOUT or NETWORK_ERROR.
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            selecrRequest(REFRESH,"");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    selecrRequest(REFRESH,"");
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onClickView(View view, int viewId) {

    }

    /**
     * 停止加载更多
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    /**
     * 获取案例的数据
     *
     * @param refresh       刷新标示
     * @param hospitalUserId 医院的UserId
     * @param hosptialId    医院的hosptialId
     * @param userId        用户的UserId
     * @param postId        最后一条案例的ID
     */
    private void getCase(final boolean refresh, String hospitalUserId, String hosptialId, String userId, String postId) {
        // postId is empty for a refresh and holds the last loaded case ID when loading more.
        MoreHospitalCaseRequest request2 = new MoreHospitalCaseRequest(mContext,hospitalUserId,hosptialId,userId,postId);

        request2.sendRequst(new JRequestListener<Case>() {
            @Override
            public void onRequSuccess(ReturnData<Case> data) {
                // Clearing inside the callback, not before sending, keeps the old rows on screen
                // until the new page arrives; a failed refresh leaves them untouched.
                if (refresh) {
                    lsCases.clear();
                }
                // Pages hold up to 10 rows, so a short page is the last one. For example, 10 rows
                // sets hasMore to true and 7 sets it to false. An empty page sets hasMore to
                // false.
                if (null != data && data.getData().size() != 0) {
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    lsCases.addAll(data.getData());
                    Logger.debug(TAG, "count:" + data.getRecordCount());
                } else {
                    hasMore = false;
                }

                // Decided from the whole list, not the page, so an empty load-more after loaded
                // rows still keeps the content visible.
                if (lsCases.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                }else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Ends the pull animation on every success path, whichever layout type was chosen
                // above.
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Case> data) {
                // When the server returns a message, that message is shown, the refresh ends and
                // the layout is left as it is. With no data, the refresh ends and the layout gets the same NETWORK_ERROR
                // type as the offline case.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    stopRefresh();
                }else{
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });


    }

    // 网络重连后所做的动作
    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from lsCases whenever the fragment resumes, then reports the resume to
        // Umeng analytics.
        adapter.notifyDataSetChanged();
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so analytics receives matching resume and pause events.
        MobclickAgent.onPause(mContext);
    }
}

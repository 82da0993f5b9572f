/*
 * Searches posts by keyword and shows them in a pull-to-refresh list, ten records per page. setKey
 * or a pull-down fetches page 1 and replaces the list, and a pull-up appends the next page while
 * isContinue is 1. The forums list is the same instance given to the adapter, so getlist changes
 * it in place and then calls notifyDataSetChanged. initView must run before setKey or getlist,
 * because the request callbacks use mContext, forums, adapter and both layouts assigned there.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.TopLineSeachAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.SearchPostRequest;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopLinePostSeachListFragment extends BaseFragment{

    private PullToRefreshListView freshList;
    private ListView mListView;
    private List<Forum> forums;
    private TopLineSeachAdapter adapter;
    private String key;
    /**
     * Page most recently requested, starting at 1. A pull-up raises it before sending, and a
     * failed pull-up lowers it again.
     */
    private int pageIndex = 1;
    /**
     * 1 while the server reports records beyond the loaded pages, 0 once the last page has
     * arrived. Only a successful, non-empty response changes it.
     */
    private int isContinue = 1;
    /**
     * Offset passed to setLayoutTop whenever the loading layout shows an error or empty state.
     */
    private int marginTop = 110;
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;

    /**
     * Setting a key starts a fetch from page 1 and replaces whatever the list holds.
     */
    public void setKey(String key) {
        // Resetting the page here makes a later pull-up continue with page 2 of the new key.
        this.key = key;
        pageIndex = 1;
        getlist(key,pageIndex,true);
    }

    @Override
    protected void onClickView(View v, int viewId) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_doctor_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        forums = new ArrayList<>();
        // Hidden when a search finds nothing, and shown again once results arrive.
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout)mContentView.findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView)mContentView.findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TopLineSeachAdapter(mContext,forums);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and other positions map one index lower in forums, so
                // position 1 opens forums.get(0).
                if (position>0){
                    Forum forum = forums.get(position-1);
                    Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    startActivity(intent);
                }
            }
        });

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                pageIndex = 1;
                getlist(key,pageIndex,true);
            }

            @Override
            public void onPullUpToRefresh() {
                // When isContinue is 0 no request is sent. The pull indicator is closed so it does
                // not keep spinning.
                if (isContinue == 1) {
                    pageIndex++;
                    getlist(key,pageIndex,false);
                } else if (isContinue == 0) {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A currentType of NONE is treated as having no network.
        if (NetworkType.currentType != NetworkType.NONE) {
            // Only the layout state is set here. Fetching starts from setKey or from a tap on the
            // layout.
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        } else {
            //无网络则显示无网络图标
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries with the current key and pageIndex as a refresh, so a successful
                // retry replaces the list contents.
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getlist(key,pageIndex,true);
                } else {
                    ToastUtil.show(mContext,R.string.no_network);
                    //无网络则显示无网络图标
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }
        });
    }

    /**
     * Closes the pull indicator. Both getlist callbacks and the no-more-data pull-up end with it.
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    public void getlist(String key, final int pageIdex, final boolean isRefresh) {
        String userId = (String)PreferenceUtil.get(mContext, "com.velnonix.infor",
            "UserId", "");
        SearchPostRequest request = new SearchPostRequest(mContext,key,pageIdex,userId) ;
        request.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                // The list is cleared before data is checked, so a refresh that returns nothing
                // ends in the no-data state.
                if (isRefresh)
                    forums.clear();
                if (data != null) {
                    if (data.getData().size() != 0) {
                        // pages hold 10 records each
                        if (data.getRecordCount() > pageIdex * 10) {
                            isContinue = 1;
                        } else {
                            isContinue = 0;
                        }
                        forums.addAll(data.getData());
                    }
                }
                // This tests the whole accumulated list, so an empty later page still leaves the
                // earlier results on screen.
                if (forums.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage(" 没有找到相关内容，换个词试试~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<Forum> data) {
                // Rolls back a failed pull-up so the next one asks for the same page again: page 3
                // failing sets pageIndex back to 2. The equality check skips the rollback when a
                // pull-down has already reset pageIndex.
                if (!isRefresh && pageIndex == pageIdex)
                    pageIndex--;
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    stopRefresh();
                } else {
                    // Only a failure without response data offers the reload layout. A failure
                    // that carries data only shows its message and ends the pull.
                    stopRefresh();
                    //加载出错+我们的可以重新加载
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this fragment's visible periods to Umeng analytics, paired with the onPause call
        // below.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

}

/*
 * Shows one tab's forum posts in a pull-to-refresh list that pages through the server. newInstance
 * stores the tab id and name as arguments, and initView reads them back. Pull-down, the retry
 * layout and becoming visible all reload from "0". Pull-up asks for the posts after the last
 * loaded post's ID. forumDatas is the list the adapter was built with; getTTPost changes it in
 * place and then notifies the adapter. Requests are skipped when NetworkType.currentType reports
 * no network.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnonix.adapter.TopLineAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.TtPostListRequest;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

public class TopLineItemFragment extends BaseFragment {

    private Context mContext;
    private PullToRefreshListView prl_listview;

    private LoadingNetworkLayout mLoadingNetworkLayout;

    private RelativeLayout main_content;

    private ListView listView;
    /**
     * These flags are passed as isRefresh to getTTPost. True clears forumDatas before the new page
     * is added, and false appends to the posts already shown.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private TopLineAdapter topLineAdapter;
    /**
     * Each non-empty response sets this. A page of fewer than 10 posts means there is no further
     * page, so pull-up stops asking. It stays false until a non-empty page arrives.
     */
    private boolean hasMore;
    private List<Forum> forumDatas = new ArrayList<Forum>();
    private int tabId = 0;
    private String tabName = "";
    private String userId ="";

    /**
     * The arguments go in a Bundle, so they survive the system recreating the fragment.
     */
    public static TopLineItemFragment newInstance(int tabId,String tabName) {
        TopLineItemFragment topLineItemFragment = new TopLineItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId",tabId);
        bundle.putString("tabName",tabName);
        topLineItemFragment.setArguments(bundle);
        return topLineItemFragment;
    }

    public TopLineItemFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topline_item_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if(getArguments()!=null){
            tabId = (Integer) getArguments().get("tabId");
            tabName = (String) getArguments().get("tabName");
        }
        main_content =  (RelativeLayout)mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        prl_listview = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        listView = prl_listview.getRefreshableView();
        topLineAdapter = new TopLineAdapter(mContext,forumDatas);
        listView.setAdapter(topLineAdapter);
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // A currentType of NONE is treated as no network; no request is sent.
                if( NetworkType.currentType == NetworkType.NONE){
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                }else{
                    getTTPost("0",tabId,REFRESH);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if(NetworkType.currentType == NetworkType.NONE){
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                }else{
                    // The last loaded post's ID is the paging cursor. With posts A to J loaded and
                    // hasMore true, the request asks for the posts after J's ID. With an empty
                    // list or hasMore false, the no-more-data toast shows and the pull ends.
                    if(forumDatas.size() != 0 ){
                        String lastID = forumDatas.get(forumDatas.size() - 1).getID();
                        if(hasMore){
                            getTTPost(lastID, tabId,UPDATA);
                        }else{
                            ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                            stopRefresh();
                        }
                    }else{
                        ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                        stopRefresh();
                    }
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a post row, so positions shift by one: the row at position 1
                // opens forumDatas[0]. The detail screen gets only the post type and the
                // table-info id.
                if(position > 0){
                    int pos = position - 1;
                    Forum forum = forumDatas.get(pos);
                    Intent forumDetailIntent = new Intent(mContext,TopLineForumDetailActivity.class);
                    forumDetailIntent.putExtra("PostType",forum.getPostType());
                    forumDetailIntent.putExtra("TableInfoId",forum.getTableInfoId());
                    startActivity(forumDetailIntent);
                }
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the tab becomes visible, the list is reloaded from "0", replacing what was
        // loaded. Before the page's view exists (the pager shows it first) initData loads it.
        if(getUserVisibleHint() && mContentView != null){
            requestData();
        }
    }

    public void requestData(){
        getTTPost("0",tabId,REFRESH);
    }

    @Override
    protected void initData() {
        // This loads only if the page is already visible; otherwise setUserVisibleHint loads it
        // once the tab is shown. The loading layout also works as a retry button: it resends the
        // first page when a network is present and shows the error state when not.
        if(getUserVisibleHint()){
            requestData();
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( NetworkType.currentType != NetworkType.NONE ){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getTTPost("0",tabId,REFRESH);
                }else{
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });

    }

    /**
     * Fetches one page for the tab after lastID, with "0" for the first page. The stored user id
     * is read again on each call. Failure only ends the pull and leaves the list and loading
     * layout as they were.
     */
    private void getTTPost(String lastID, int tabId,  final boolean isRefresh) {
        userId = (String) PreferenceUtil.get(getContext(), "com.velnonix.infor", "UserId", "");
        new TtPostListRequest(mContext, userId, lastID, tabId).sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> returnData) {
                // The list is cleared even when the response is empty, so a refresh that returns
                // nothing shows the no-data state.
                if(isRefresh){
                    forumDatas.clear();
                }
                if(returnData!=null && returnData.getData().size()!=0){
                    if(returnData.getData().size() < 10){
                        hasMore = false;
                    }else{
                        hasMore = true;
                    }
                    forumDatas.addAll(returnData.getData());
                }
                if(forumDatas.isEmpty()){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                }else{
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                topLineAdapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> returnData) {
                stopRefresh();
            }
        });
    }

    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Each pull path calls this, including the no-network and no-more-data branches and both
     * request callbacks, so the pull indicator is closed on every one of them.
     */
    private void stopRefresh() {
        prl_listview.onRefreshComplete(false, true);
    }

}

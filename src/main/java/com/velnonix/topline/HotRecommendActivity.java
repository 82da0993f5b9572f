/*
 * Shows a pull-to-refresh list of recommended users, loaded page by page, and opens a user's
 * profile when a row is tapped. onResume re-reads the stored UserId and calls loadData, so the
 * first page is loaded again each time the screen resumes. Pull-down and taps on the loading
 * layout also go through loadData, which requests from cursor "0" and replaces the list. Pull-up
 * passes the last held user's id and appends the result. Each page asks for 10 users, and a
 * shorter page clears hasMore. LoadingNetworkLayout shows the current state: loading, network
 * error, no data or hidden.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.CircleAllActivity;
import com.velnonix.entity.TTUser;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.RecommendTtUserRequest;
import com.velnonix.search.SearchTopLineActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CircleAllActivity.class.getName();
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    private PullToRefreshListView prl_listview;
    private ListView listView;
    /**
     * The adapter receives this same list, which is changed in place and passed to refresh after
     * each page arrives.
     */
    private List<TTUser> ttUsers = new ArrayList<>();
    /**
     * Passed as isRefresh: REFRESH clears the list before the new page is added, and UPDATA
     * appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Starts false and is set from the size of the last page received.
     */
    private boolean hasMore;
    private HotRecommendItemAdapter hotRecommendItemAdapter;
    private Context mContext;
    private String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_recommend_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("人气推荐");
        setRightTitleImg(R.drawable.icon_search);
        mContext = this;
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        prl_listview = (PullToRefreshListView)findViewById(R.id.prl_listview);
        listView = prl_listview.getRefreshableView();
        // BOTH enables pull-down for reload and pull-up for the next page.
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        hotRecommendItemAdapter = new HotRecommendItemAdapter(mContext, ttUsers);
        listView.setAdapter(hotRecommendItemAdapter);
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // -1 表示当前无网络
                if(NetworkType.currentType == NetworkType.NONE){
                    ToastUtil.show(mContext,getString(R.string.no_network));
                    stopRefresh();
                }
                // Runs even when offline. loadData checks the network again and switches the
                // layout to type NETWORK_ERROR instead of requesting.
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                // When offline, the pull-up ends here without a request.
                if (NetworkType.currentType != NetworkType.NONE) {
                    // With nothing loaded there is no last id to page from, so the pull-up ends
                    // with the no-network message even when online.
                    if (ttUsers.size() != 0) {
                        // The last held user's id is the cursor for the next page.
                        String lastUserId = ttUsers.get(ttUsers.size() - 1).getUserId();
                        if (hasMore) {
                            getRecommendTTUser(userId, lastUserId, UPDATA);
                        } else {
                            ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                            stopRefresh();
                        }
                    } else {
                        ToastUtil.show(mContext, getString(R.string.no_network));
                        stopRefresh();
                    }
                } else {
                    stopRefresh();
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and the others are shifted by one. For example, position 1
                // opens ttUsers[0] and position 3 opens ttUsers[2].
                if(position >0){
                    TTUser ttUser = ttUsers.get(position-1);
                    Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                    intent.putExtra("UserType", ttUser.getUserType());
                    intent.putExtra("UserId", ttUser.getUserId());
                    startActivity(intent);
                }
            }
        });

        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                //跳转搜索页面
                Intent intent = new Intent(mContext, SearchTopLineActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        //网络加载视图点击刷新继续网络请求
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    private void loadData() {
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            // "0" stands in place of a last user id, so the first page is requested and REFRESH
            // replaces the current list.
            getRecommendTTUser(userId, "0", REFRESH);
        } else {
            ToastUtil.show(mContext, R.string.no_network);
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void getRecommendTTUser(String userId, String lastUserId, final boolean isRefresh){
        // Page size 10. The hasMore check below relies on the same number.
        RecommendTtUserRequest request = new RecommendTtUserRequest(mContext, userId, lastUserId, 10);
        request.sendRequst(new JRequestListener<TTUser>() {
            @Override
            public void onRequSuccess(ReturnData<TTUser> data) {
                if(isRefresh){
                    // Clearing happens before the null check, so a refresh whose data is null
                    // empties the list and ends on NODATA.
                    ttUsers.clear();
                }
                if(data != null){
                    // Example: a page of 7 users sets hasMore false, so the next pull-up only
                    // shows "no more data". A full page of 10 sets it true, even if the following
                    // page turns out empty.
                    if(data.getData().size() < 10){
                        hasMore = false;
                    }else{
                        hasMore = true;
                    }
                    ttUsers.addAll(data.getData());
                    hotRecommendItemAdapter.refresh(ttUsers);
                }
                // The layout type depends on the whole list, not just this page: NODATA when nothing
                // is held, HIDE_LAYOUT otherwise.
                if (ttUsers.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Runs on every success, so the pull indicator ends even when data is null.
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<TTUser> data) {
                // With data the server message is shown; without it the layout falls back to type
                // NETWORK_ERROR, as for an offline load.
                if(data != null){
                    ToastUtil.show(mContext,data.getMsg());
                }else{
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                stopRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so requests use the UserId stored at that moment. loadData then
        // reloads the first page.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        loadData();
        // Paired with MobclickAgent.onPause in onPause, so the analytics library sees matching
        // resume and pause calls.
        MobclickAgent.onResume(this);
    }

    /**
     * Stop pull to refresh view.
     */
    private void stopRefresh() {
        // Each request callback and each abandoned pull ends here, whether it succeeded or failed.
        prl_listview.onRefreshComplete(false,true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}

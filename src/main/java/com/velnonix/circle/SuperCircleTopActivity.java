/*
 * Shows one circle's ranked list of users in a pull-to-refresh list that loads from the server
 * page by page. onResume, a tap on the retry layout and a pull-down all reload from cursor "0",
 * while a pull-up sends the ID of the last loaded item to fetch the next page. Every load goes
 * through getAllSuperByCircleId. Its callback edits the shared superCircles list behind the
 * adapter, sets hasMore, and switches between the loading, empty or error layout and the list
 * content. initData relies on the views that initView looks up, and onResume relies on mContext,
 * which initView also sets.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.SuperCirclesAdapter;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAllSuperByCircleRequest;
import com.velnonix.entity.SuperCircle;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.webview.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SuperCircleTopActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private static final String TAG = SuperCircleTopActivity.class.getName();
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView prl_listview;
    /**
     * Set only by a non-empty response: true when that page held 10 or more items. Pull-up loads
     * another page only while this is true, because it reads the last element of superCircles.
     */
    private boolean hasMore;
    private View main_content;
    private Context mContext;
    private String lableId; // 圈子标志
    private String className;
    private String userId;
    private ListView mListView;
    private SuperCirclesAdapter adapter;
    private final boolean REFRESH = true; // 刷新
    private final boolean UPDATA = false;// 更新
    /**
     * Backs the adapter directly. A refresh clears and refills it, a next-page load appends to it,
     * and item clicks index into it.
     */
    private List<SuperCircle> superCircles = new ArrayList<SuperCircle>(); //达人的集合

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_top_layout;
    }

    @Override
    protected void initView() {
        setRightTitleImg(R.drawable.icon_super_q);
        // The right title button opens the rules page in a WebActivity, with the URL taken from
        // AppConfig.
        setOnRightViewClick(new BaseActivity.OnRightViewClickListener() {
            @Override
            public void OnClick() {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", AppConfig.superIntroUrl);
                intent.putExtra("title", "达人规则");
                startActivity(intent);
            }
        });
        // Assigned after the listener above is registered; this works because the listener reads
        // mContext only when the button is clicked.
        mContext = this;
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        prl_listview = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = prl_listview.getRefreshableView();
        // BOTH turns on pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        lableId = getIntent().getStringExtra("LableId");
        className = getIntent().getStringExtra("className");
        setCenterTitleText(className + "-达人榜");
        adapter = new SuperCirclesAdapter(this, superCircles);
        mListView.setAdapter(adapter);
        // Tapping the loading or error layout retries a full reload, but only when a network is
        // present; otherwise it shows the error state again.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getAllSuperByCircleId(userId, lableId, "0", true);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    getAllSuperByCircleId(userId, lableId, "0", true);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    if (hasMore) {
                        // The cursor is the ID of the last loaded item, so with 20 items loaded
                        // the request carries item 19's ID and the response is appended.
                        String t = superCircles.get(superCircles.size() - 1).getID();
                        getAllSuperByCircleId(userId, lableId, t, false);
                    } else {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                        stopRefresh();
                    }
                }
            }
        });
    }

    /**
     * Called on every exit path, including no network and no more data, so the list never stays in
     * its refreshing state.
     */
    private void stopRefresh() {
        prl_listview.onRefreshComplete(false, true);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    // 达人请求
    private void getAllSuperByCircleId(String userId, String lableId, String t, final boolean isRefresh) {
        GetAllSuperByCircleRequest getAllSuperByCircleRequest = new GetAllSuperByCircleRequest(mContext, userId, lableId, "0", t);
        getAllSuperByCircleRequest.sendRequst(new JRequestListener<SuperCircle>() {
            @Override
            public void onRequSuccess(ReturnData<SuperCircle> data) {
                // The list is cleared inside the callback, so old items stay on screen until the
                // response arrives; a refresh that returns nothing leaves the list empty.
                if (isRefresh)
                    superCircles.clear();
                if (data != null && data.getData().size() != 0) {
                    // The page size sets hasMore: 10 items give true and 7 give false. An empty
                    // page leaves hasMore as it was.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    superCircles.addAll(data.getData());
                    Logger.debug(TAG, superCircles.toString());
                }
                // An empty list after the update shows the no-data message and hides the content
                // frame; otherwise the overlay is hidden and the content shown.
                if (superCircles.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setMessage("该圈子还没有达人哟~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<SuperCircle> data) {
                // On failure the server message is shown when one was returned. The error layout
                // appears only if nothing is loaded yet, so items already on screen stay visible.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
                if (superCircles.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }
                stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped user's personal space, passing the stored user id as viewUserId and the
        // tapped item's user id as userId.
        Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
        intent.putExtra("viewUserId", userId);
        intent.putExtra("userId", superCircles.get(position).getUserId());
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id is read again on each resume, so a login made on another screen is used by
        // the reload below and by item clicks.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            Logger.debug(TAG, "lableId:" + lableId);
            // Each resume reloads from the first page, so coming back from a profile also
            // refreshes the list.
            getAllSuperByCircleId(userId, lableId, "0", true);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        MobclickAgent.onResume(SuperCircleTopActivity.this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics session that onResume opened.
        MobclickAgent.onPause(SuperCircleTopActivity.this);
    }
}

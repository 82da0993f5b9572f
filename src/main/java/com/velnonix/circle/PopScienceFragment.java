/*
 * Shows a paged list of Forum posts for one label in a pull-to-refresh list, loading ten items per
 * request through PopScienceRequest. newInstance stores the label in the arguments, and initView
 * reads it back and builds the adapter over the shared forumsScience list. initData then starts
 * the first load, or shows the no-network state when offline. Pulling down reloads from the start
 * with an empty fromId and clears the list on success; pulling up passes the last item's ID to
 * fetch the next page, but only while hasMore is set. Both response callbacks end the refresh
 * animation.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.PopScienceAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.PopScienceRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆点科普Fragment
 */
public class PopScienceFragment extends BaseFragment {

    protected static final String TAG = PopScienceFragment.class.getName();
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    private ListView mListView;
    private PopScienceAdapter adapter;
    /**
     * True only after a response returned a full ten items; pull-up checks it before asking for
     * another page, and each successful refresh resets it to false first.
     */
    private boolean hasMore;
    /**
     * Values passed as getPopScience's refresh flag: REFRESH clears the list before appending the
     * response, UPDATA appends to what is already shown.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Shared backing list: the adapter is built on it, callbacks append to it, and item clicks and
     * pull-up paging index into it.
     */
    private List<Forum> forumsScience = new ArrayList<>();
    private String lableId;
    /**
     * Top offset given to the loading layout whenever it shows the error or no-data state.
     */
    private int marginTop = 110;
    private PullToRefreshListView freshList;

    public PopScienceFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the label in the argument bundle under "lableId" so it is kept across fragment
     * recreation; initView reads it back from there.
     */
    public static PopScienceFragment newInstance(String lableId) {
        PopScienceFragment fragment = new PopScienceFragment();
        Bundle args = new Bundle();
        args.putString("lableId", lableId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pop_science_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        // Without arguments lableId stays null and is passed to the request as it is.
        if (getArguments() != null) {
            lableId = getArguments().getString("lableId");
        }
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        // 得到实际的ListView
        mListView = freshList.getRefreshableView();
        adapter = new PopScienceAdapter(mContext, forumsScience);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down (reload the first page) and pull-up (load the next page).
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // An empty fromId asks for the first page; REFRESH makes the success callback
                // clear the old items before adding the new ones.
                getPopScience("", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // hasMore becomes true only after a non-empty page is added, so the list has a
                // last element here, and its ID is the cursor for the next page.
                if (hasMore) {
                    getPopScience(forumsScience.get(forumsScience.size() - 1).getID(), UPDATA);
                } else {
                    // With no further page the pull-up still has to be ended, or the list would
                    // stay in its loading state.
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one against forumsScience: position 1 maps to index 0,
                // and position 0 opens nothing.
                if (position > 0) {
                    Forum forum = forumsScience.get(position - 1);
                    Intent intent = new Intent(mContext, ForumDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }
            }
        });
    }

    private void stopRefresh() {
        // Called after every response and after a pull-up with nothing more to load, so the
        // refresh indicator is dismissed in each case.
        freshList.onRefreshComplete(false, true);
    }

    @Override
    protected void onClickView(View v, int viewId) {

    }

    @Override
    protected void initData() {
        // -1 表示无网络
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getPopScience("", REFRESH);
        } else {
            // When offline no request is made; the click listener set up below lets the user
            // retry.
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        // Tapping the loading layout retries the first-page load if a network is present;
        // otherwise it shows a toast and keeps the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getPopScience("", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }
        });

    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void getPopScience(String fromId, final boolean refresh) {
        // Requests up to 10 items after fromId for this label; the same 10 is the page-size test
        // in onRequSuccess.
        new PopScienceRequest(mContext, 10, fromId, "", lableId).sendRequst(new JRequestListener<Forum>() {

            @Override
            public void onRequSuccess(ReturnData<Forum> returnData) {
                // The list is cleared only here, on success, so a failed refresh leaves the old
                // items on screen.
                if (refresh) {
                    forumsScience.clear();
                    hasMore = false;
                }
                // A null or empty response adds nothing and leaves hasMore unchanged, which is
                // false after a refresh.
                if (returnData == null || returnData.getData().size() == 0) {

                } else {
                    // Fewer than ten items marks the last page: 7 items set hasMore to false,
                    // while 10 set it to true and allow another pull-up.
                    if (returnData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forumsScience.addAll(returnData.getData());
                    adapter.setData(forumsScience);
                    Logger.debug(TAG, "forumsScience:" + forumsScience.toString() + "/ImgUrl:" + returnData.getImgUrl());
                }
                // Checked on the whole list, so an empty later page keeps the earlier items
                // visible; only an empty first page shows the no-data state.
                if (forumsScience.isEmpty()) { //没有发帖
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Runs even when nothing was added, so items removed by a refresh also disappear
                // from the list.
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<Forum> returnData) {
                // When the server sends a message, it is shown as a toast. stopRefresh runs
                // whether or not a response body came back.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                stopRefresh();
            }
        });
    }
}

/*
 * Shows one user's posts in a scrollable tab, paging them from UserPostsRequest into the forums
 * list that backs PersonalSpaceAdapter. initView reads the fragment arguments, wires the list and
 * loading layout, and triggers the first lazy load. Every refresh path calls getMyPostByUserId
 * with lastId "0" and REFRESH: the first visible load, a retry tap on the loading layout, the
 * delete-post broadcast, and a ClickEvent on the EventBus. Load-more passes the last post's ID and
 * appends. The broadcast receiver lives from initData to onDestroyView, and the EventBus
 * registration lives from initView to onDestroy.
 */
package com.velnonix.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.velnonix.adapter.PersonalSpaceAdapter;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.ClickEvent;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.DummyFootListView;
import com.velnonix.request.UserPostsRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.scrollable.ScrollAbleFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PersonalSpaceFragment extends ScrollAbleFragment {
    private static String TAG = PersonalSpaceFragment.class.getName();
    private DummyFootListView prl_listview;

    private PersonalSpaceAdapter adapter;
    private Context mContext;
    /**
     * lableId, userId and viewUserId default to empty strings, are overwritten from the arguments
     * in initView, and are forwarded unchanged to every UserPostsRequest.
     */
    private String lableId = "";
    private String userId = "";
    private String viewUserId = "";

    /**
     * This list is never reassigned: requests clear it and append to it, then call
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<Forum> forums = new ArrayList<>();
    /**
     * Set from the size of the latest page, and true only when that page held at least 10 posts;
     * load-more checks it before sending any request.
     */
    private boolean hasMore = false;

    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Broadcast action that makes this fragment reload its posts from the first page.
     */
    public final static String Action_DeletePost = "delete.post";
    /**
     * isPrepared becomes true only at the end of initView, so lazy loads never run before the
     * views exist. mHasLoadedOnce records whether the last request succeeded.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    /**
     * Packs the three ids into the argument bundle under the same keys that initView reads back,
     * so the key strings must match on both sides.
     */
    public static PersonalSpaceFragment newInstance(String lableId, String userId, String viewUserId) {
        PersonalSpaceFragment fragment = new PersonalSpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lableId", lableId);
        bundle.putString("userId", userId);
        bundle.putString("viewUserId", viewUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_space;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            lableId = (String) getArguments().get("lableId");
            userId = (String) getArguments().get("userId");
            viewUserId = (String) getArguments().get("viewUserId");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        prl_listview = (DummyFootListView) mContentView.findViewById(R.id.loadMore);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        adapter = new PersonalSpaceAdapter(mContext, forums);
        // Maps lableId to the adapter's tab type: "2" gives 1 and "90" gives 2. Anything else,
        // including the empty default, gives 3.
        if ("2".equals(lableId)) {
            adapter.setCirleTabType(1);
        } else if ("90".equals(lableId)) {
            adapter.setCirleTabType(2);
        } else {
            adapter.setCirleTabType(3);
        }
        prl_listview.setAdapter(adapter);
        prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击事件
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Forum forum = forums.get(position);
                // Posts with postType "8" open AskPlasticPostDetailActivity and all others open
                // ForumDetailActivity. Both receive the same three extras.
                if ("8".equals(forum.getPostType())) {//整容问答详细
                    Intent intent = new Intent();
                    intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ForumDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }
            }
        });
        prl_listview.setOnLoadMoreDataListener(new DummyFootListView.OnLoadMoreDataListener() {//加载事件
            @Override
            public void onLoadingMore() {
                // With more data available, the ID of the last loaded post serves as the paging
                // cursor, and !REFRESH (false) makes the callback append rather than clear.
                // Otherwise the footer is closed straight away after a toast.
                if (hasMore) {
                    getMyPostByUserId(userId, forums.get(forums.size() - 1).getID(), !REFRESH, lableId, viewUserId);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.no_more_data));
                    prl_listview.onLoadFinish();
                }
            }
        });
        prl_listview.setOnScrollTouchListener(new DummyFootListView.OnScrollTouchListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });
        // Set before lazyVisibleLoad so that the call below passes its isPrepared check.
        isPrepared = true;
        lazyVisibleLoad();
    }

    @Override
    protected void initData() {
        // Uses mContext and mLoadingNetworkLayout, both of which are assigned in initView.
        registerBoradcastReceiver();
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the loading layout retries from the first page only when NetworkType
                // reports a connection. Otherwise the layout stays in the error state.
                if (NetworkType.currentType != NetworkType.NONE) {
                    getMyPostByUserId(userId, "0", REFRESH, lableId, viewUserId);
                } else {
                    ToastUtil.showToast(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void lazyVisibleLoad() {
        // Fetches the first page only when the views are ready and the base class's isVisible is
        // set. Without a connection it shows the error layout instead of sending a request.
        if (isPrepared && isVisible) {
            if (NetworkType.currentType != NetworkType.NONE) {
                getMyPostByUserId(userId, "0", REFRESH, lableId, viewUserId);
            } else {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        }
    }

    @Override
    protected void lazyInvisibleLoad() {
        // Once data has loaded, hiding the tab scrolls the list back to its first row.
        if (isPrepared && mHasLoadedOnce)
            prl_listview.setSelection(0);
    }

    /**
     * REFRESH clears forums before the results are added, while !REFRESH appends them for paging.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    /**
     * Every refresh passes lastId "0", while load-more passes the ID of the last post shown. The
     * refresh flag decides whether the success callback replaces or extends forums.
     */
    private void getMyPostByUserId(String userId, String lastId, final boolean refresh, String labelId, String viewUserId) {
        new UserPostsRequest(mContext, userId, lastId, labelId, viewUserId)
                .sendRequst(new JRequestListener<Forum>() {
                    @Override
                    public void onRequSuccess(ReturnData<Forum> returnData) {
                        mHasLoadedOnce = true;
                        // Clearing happens even when returnData is null, so a refresh with no body
                        // empties the list and falls into the no-data layout below.
                        if (refresh) forums.clear();
                        if (returnData != null) {
                            // A page with fewer than 10 posts ends paging: 7 posts sets hasMore to
                            // false, while 10 posts sets it to true.
                            if (returnData.getData().size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            forums.addAll(returnData.getData());
                        }
                        // Any posts hide the overlay. An empty list switches it to the no-data
                        // state, shifted up by a -200dp top margin and given its own message and
                        // image.
                        if (forums.size() != 0)
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                        else {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, DensityUtil.dip2px(mContext, -200.0F), 0, 0);
                            mLoadingNetworkLayout.setLayoutParams(params);
                            mLoadingNetworkLayout.setMessage("分享变美，晋升美丽达人~");
                            mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_7);
                        }
                        // The adapter redraws first, and then onLoadFinish releases the list's
                        // loading footer; both happen on every success path.
                        adapter.notifyDataSetChanged();
                        prl_listview.onLoadFinish();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> returnData) {
                        // On failure the error layout replaces the content only when nothing is
                        // loaded, so earlier pages stay visible. The server message is shown when
                        // a body came back.
                        mHasLoadedOnce = false;
                        prl_listview.onLoadFinish();
                        if (forums.size() == 0) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        if (returnData != null) {
                            ToastUtil.showToast(mContext, returnData.getMsg());
                        }
                    }
                });
    }

    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action_DeletePost);
        // Registered on the activity context and removed in onDestroyView using the same receiver
        // object.
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any matching broadcast reloads from the first page, so the list is rebuilt from
            // fresh results.
            if (action.equals(Action_DeletePost)) {
                getMyPostByUserId(userId, "0", REFRESH, lableId, viewUserId);
            }
        }
    };

    /**
     * greenrobot EventBus delivers events to this method by its onEvent name. Only a ClickEvent
     * reloads the list, and only while the fragment is visible to the user.
     */
    public void onEvent(BaseEvent event) {
        if (getUserVisibleHint() && (event instanceof ClickEvent)) {//此Fragment可见才刷新
            getMyPostByUserId(userId, "0", REFRESH, lableId, viewUserId);
        }
    }

    @Override
    protected void onClickView(View v, int viewId) {
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public View getScrollableView() {
        return prl_listview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerBoradcastReceiver, which is called from initData.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, whose isRegistered guard prevents a double
        // registration if initView runs again.
        EventBus.getDefault().unregister(this);
    }
}

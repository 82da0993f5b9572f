/*
 * Shows one user's forum posts for a single label as a pageable list inside a scrollable
 * container. getMyPostByUserId is the one loader for the shared forums list that backs the
 * adapter. With fromId "0" and REFRESH it replaces the list, and with the last post's ID and
 * UPDATA it appends the next page. Loads start on first visibility, a tap on the loading layout, a
 * delete-post broadcast, or a ClickEvent while visible. initView registers the EventBus subscriber
 * and onDestroy releases it, while initData registers the broadcast receiver and onDestroyView
 * unregisters it.
 */
package com.velnonix.topline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.velnonix.adapter.TopLinePersonalAdapter;
import com.velnonix.entity.Forum;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.ClickEvent;
import com.velnonix.event.StatusEvent;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.DummyFootListView;
import com.velnonix.request.PostListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.scrollable.ScrollAbleFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ToplinePersonalFragment extends ScrollAbleFragment {

    /**
     * Any broadcast with this action on the hosting context makes the list reload from the first
     * page.
     */
    public final static String Action_DeletePost = "delete.post";//删除贴子动作

    private static String TAG = ToplinePersonalFragment.class.getName();
    /**
     * These stay empty strings when the fragment has no arguments.
     */
    private String lableId = "", userId = "", viewUserId = "";
    private Context mContext;
    private TopLinePersonalAdapter adapter;
    private DummyFootListView prl_listview;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private List<Forum> forums = new ArrayList<>();
    private boolean hasMore = false;

    /**
     * These are passed as isRefresh: REFRESH clears the list before adding the response, and
     * UPDATA appends to it.
     */
    private final boolean REFRESH = true, UPDATA = false;
    /**
     * Set true after a successful load and false after a failed one. lazyInvisibleLoad scrolls to
     * the top only while it is true.
     */
    private boolean mHasLoadedOnce;
    /**
     * Set at the end of initView, so lazyVisibleLoad never touches views before they are found.
     */
    private boolean isPrepared;

    public ToplinePersonalFragment() {

    }

    /**
     * The ids are put into the arguments bundle so that initView reads them back there, including
     * after the fragment is recreated.
     */
    public static ToplinePersonalFragment newInstance(String lableId, String userId, String viewUserId) {
        ToplinePersonalFragment f = new ToplinePersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lableId", lableId);
        bundle.putString("userId", userId);
        bundle.putString("viewUserId", viewUserId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topline_personal_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            lableId = (String) getArguments().get("lableId");
            userId = (String) getArguments().get("userId");
            viewUserId = (String) getArguments().get("viewUserId");
        }
        EventBus.getDefault().register(this);//注册eventbus
        prl_listview = (DummyFootListView) mContentView.findViewById(R.id.loadMore);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        adapter = new TopLinePersonalAdapter(mContext, forums);
        prl_listview.setAdapter(adapter);
        prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Forum forum = forums.get(position);
                // Posts whose type is "6" open TopLineForumDetailActivity. All others open
                // ForumDetailActivity with an empty typeJump extra.
                if ("6".equals(forum.getPostType())) {
                    /**打开新的详情界面*/
                    Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ForumDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }
            }
        });
        prl_listview.setOnLoadMoreDataListener(new DummyFootListView.OnLoadMoreDataListener() {

            @Override
            public void onLoadingMore() {
                if (hasMore) {
                    // hasMore becomes true only after a page of at least 10 posts is added, so
                    // forums is non-empty here and its last ID serves as the paging cursor.
                    getMyPostByUserId(userId, viewUserId, lableId, forums.get(forums.size() - 1).getID(), UPDATA);
                } else {
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
                    // The footer must be finished here too, because no request will call
                    // onLoadFinish.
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
        // The first page loads right away only if the base class already reports the fragment as
        // visible.
        isPrepared = true;
        lazyVisibleLoad();
    }

    @Override
    protected void initData() {
        /**注册Receiver*/
        registerBoradcastReceiver();
        // This uses mLoadingNetworkLayout, which initView assigns, and retries from the first
        // page.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A currentType of NONE is treated as offline.
                if (NetworkType.currentType != NetworkType.NONE) {
                    getMyPostByUserId(userId, viewUserId, lableId, "0", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void lazyVisibleLoad() {
        if (isPrepared && isVisible) {
            if (NetworkType.currentType != NetworkType.NONE) {
                getMyPostByUserId(userId, viewUserId, lableId, "0", REFRESH);
            } else {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        }
    }

    @Override
    protected void lazyInvisibleLoad() {
        // The list jumps back to the top when the fragment is hidden, but only once data has
        // loaded.
        if (isPrepared && mHasLoadedOnce) {
            prl_listview.setSelection(0);
        }
    }

    @Override
    protected void onClickView(View v, int viewId) {

    }
    @Override
    protected void doAfterReConnectNewWork() {

    }


    private void getMyPostByUserId(String userId, String viewUserId, final String lableId, String fromId, final boolean isRefresh) {
        // lableId must be a decimal integer string, because it is parsed with Integer.valueOf.
        PostListRequest postListRequest = new PostListRequest(mContext, userId, viewUserId, fromId, Integer.valueOf(lableId));
        postListRequest.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> result) {
                mHasLoadedOnce = true;
                // The old posts are cleared only when the response arrives, so they stay on screen
                // during a refresh. An append keeps them.
                if (isRefresh) forums.clear();
                if (result != null) {
                    // A page smaller than 10 ends paging. For example, 7 posts set hasMore to
                    // false and the next load-more only shows the no-more-data toast, while
                    // exactly 10 keep it true.
                    if(result.getData().size()<10){
                        hasMore = false;
                    }else{
                        hasMore = true;
                    }
                    forums.addAll(result.getData());
                }

                // The total count is posted even when it is zero, so subscribers also learn that
                // the list is empty.
                StatusEvent statusEvent = new StatusEvent();
                statusEvent.status = forums.size();
                EventBus.getDefault().post(statusEvent);

                if (forums.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    // For the empty state the layout gets fresh wrap-content params with a -200dp
                    // top margin, converted to pixels, to move the placeholder image upward.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, DensityUtil.dip2px(mContext, -200.0F), 0, 0);
                    mLoadingNetworkLayout.setLayoutParams(layoutParams);
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_7);
                }
                adapter.notifyDataSetChanged();
                prl_listview.onLoadFinish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> errData) {
                // The posts already shown are kept. Only the footer is reset, and the server
                // message is shown when there is one.
                mHasLoadedOnce = false;
                prl_listview.onLoadFinish();
                if (errData != null) {
                    ToastUtil.show(mContext, errData.getMsg());
                }
            }
        });
    }


    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Action_DeletePost);
        //注册広播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 事件响应逻辑定义
            if (intent.getAction().equals(Action_DeletePost)) {
                getMyPostByUserId(userId, viewUserId, lableId, "0", REFRESH);
            }
        }
    };


    /**
     * EventBus calls this for each posted BaseEvent. Only a ClickEvent reloads, and only while the
     * fragment is user-visible, so hidden tabs ignore it.
     */
    public void onEvent(BaseEvent baseEvent) {
        if (getUserVisibleHint()) {
            if (baseEvent instanceof ClickEvent) {
                getMyPostByUserId(userId, viewUserId, lableId, "0", REFRESH);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return prl_listview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This balances the receiver that initData registered. A second registration without this
        // call would leave two receivers.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

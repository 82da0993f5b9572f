/*
 * Lists the signed-in user's posts of list type "2" in a pull-to-refresh list, paging by the id of
 * the last loaded post. initView builds the list and the pull handlers, and initData starts the
 * first load or shows a network error. Every fetch goes through getMyPostByUserId, which either
 * clears forums (refresh) or appends a page to it, then switches the loading overlay between
 * no-data, hidden and error. hasMore is set from the page size and decides whether a pull-up loads
 * more. Tapping a row opens one of two detail screens, chosen by post type.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.TopLineMineAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PostListRequest;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回答列表
 */

public class MineAskActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private         PullToRefreshListView freshList;
    private         ListView              mListView;
    private         LoadingNetworkLayout  mLoadingNetworkLayout;
    /**
     * Passed as the last argument of getMyPostByUserId: true clears the list before adding the
     * page, and false appends to it.
     */
    private final   boolean               REFRESH = true;
    private final   boolean               UPDATA  = false;
    /**
     * Set by each successful non-null page; pull-up requests another page only while it is true.
     */
    private         boolean               hasMore;
    private         View                  main_content;
    private         Context               mContext;
    /**
     * The adapter is built on this same list, which is cleared and appended in place and never
     * reassigned.
     */
    private         List<Forum>           forums  = new ArrayList<>();
    private         TopLineMineAdapter    adapter;
    private         String                myUserId;
    /**
     * List type sent with every request; it must parse with Integer.valueOf.
     */
    private         String                type    = "2";

    private static final String TAG = MineAskActivity.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_ask_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("我的回答");
        mContext = this;
        // Empty when no id is stored; it is used as both the queried id and the viewer id.
        myUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TopLineMineAdapter(mContext, forums);
        mListView.setAdapter(adapter);
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts from cursor "0" and replaces the list.
                getMyPostByUserId(myUserId, myUserId, type, "0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    // Pull-up sends the id of the last loaded post as the cursor and appends the
                    // page that comes back.
                    getMyPostByUserId(myUserId, myUserId, type, forums.get(forums.size() - 1).getID(), UPDATA);
                }
                else {
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
                    // With no further page, shows a notice and ends the pull right away instead of
                    // sending a request.
                    stopRefresh();
                }
            }
        });
        mListView.setOnItemClickListener(this);
    }

    /**
     * Ends the pull-to-refresh state; called after every request result and when no more pages
     * remain.
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    @Override
    protected void initData() {
        // When currentType is NONE no request is sent. The layout's click handler repeats the same
        // check before retrying.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMyPostByUserId(myUserId, myUserId, type, "0", REFRESH);
        }
        else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // A tap on the overlay retries the first page, or shows no_network and keeps the error
        // state while offline.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getMyPostByUserId(myUserId, myUserId, type, "0", REFRESH);
                }
                else {
                    ToastUtil.showRes(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 0 opens nothing, and position 3 opens
        // forums.get(2).
        if (position > 0) {
            Forum forum = forums.get(position - 1);

            // Post type "6" opens TopLineForumDetailActivity; every other type opens
            // ForumDetailActivity with an empty typeJump extra.
            if ("6".equals(forum.getPostType())) {
                Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                startActivity(intent);
            }
            else {//其他类型转到帖子详情
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to Umeng analytics, paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取我的帖子列表
     *
     * @param toID     查询对象的ID
     * @param myUserId 我的userId
     * @param typeNo   列表类型
     * @param pageNo   分页起始帖子的ID，从头加载时为"0"
     * @param b        是否进行刷新
     */

    private void getMyPostByUserId(String toID, String myUserId, String typeNo, String pageNo, final boolean b) {
        // typeNo must be numeric, because Integer.valueOf throws NumberFormatException otherwise.
        PostListRequest request = new PostListRequest(mContext, toID, myUserId,
                pageNo, Integer.valueOf(typeNo));

        request.sendRequst(new JRequestListener<Forum>() {

            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                // The list is cleared only on success, so a failed pull-down leaves the old posts
                // on screen.
                if (b) {
                    forums.clear();
                }
                if (data != null) {
                    // A page shorter than 10 ends paging: 7 posts set hasMore to false, while 10
                    // set it to true and allow another pull-up.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    }
                    else {
                        hasMore = true;
                    }
                    forums.addAll(data.getData());
                }
                // The overlay depends on the whole list, not the last page, so an empty appended
                // page after earlier posts still hides the overlay.
                if (forums.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                }
                else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Notifies only after forums has changed, so the adapter that shares the list
                // redraws from the new contents.
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> data) {
                // A failure leaves the list and hasMore unchanged, and ends the loading and the pull.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
                // With nothing loaded, the error overlay stays up so a tap can retry; otherwise
                // the overlay hides and the loaded posts stay visible.
                if (forums.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }
                stopRefresh();
            }
        });
    }
}

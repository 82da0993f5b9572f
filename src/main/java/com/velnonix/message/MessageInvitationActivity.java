/*
 * Shows a pull-to-refresh list of invitation posts for the user whose id is read from preferences,
 * and opens a detail screen when a row is tapped. initView wires the list, adapter and pull
 * listeners. initData sets the title and sends the first request, and it uses the loading layout
 * found in initView, so it must run after it. Every load goes through getInvitation, which clears
 * forumList on a refresh, appends each page and sets hasMore from the page size. The pull-up
 * listener reads hasMore, and it takes the last item's ID and IaType as the cursor for the next
 * page.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageInvitationAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.InviteAndAcceptListRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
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

public class MessageInvitationActivity extends BaseActivity {
    private final static String TAG = MessageInvitationActivity.class.getName();
    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Filled in initView from the stored UserId, with an empty string when none is stored; every
     * request in this class sends it.
     */
    private String userId = "";
    private PullToRefreshListView freshList;
    private ListView mListView;
    /**
     * Backing data for the adapter; only getInvitation changes it, and the click handler indexes
     * it with position - 1.
     */
    private List<Forum> forumList = new ArrayList<>();
    private MessageInvitationAdapter adapter;
    /**
     * Names for the isRefresh argument of getInvitation: REFRESH clears the list before adding
     * rows, and UPDATA appends a further page.
     */
    private final boolean REFRESH = true, UPDATA = false;
    /**
     * Set only by a successful page with at least one item; an empty page leaves the earlier value
     * as it was.
     */
    private boolean hasMore;
    /**
     * Both are read from the launching Intent in initData, where typeName becomes the screen
     * title.
     */
    private String typeId, typeName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_invitation_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        userId = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "UserId", "");

        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);


        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // BOTH turns on pull-down to reload and pull-up to fetch the next page; the listener set
        // below handles both.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageInvitationAdapter(mContext, forumList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 is the pull-to-refresh header
                if (position > 0) {
                    // Putting the constant first keeps a null post type from throwing and sends it
                    // to the default branch. Type "8" opens AskPlasticPostDetailActivity, type "6"
                    // opens TopLineForumDetailActivity, and any other type opens
                    // ForumDetailActivity; each branch passes PostType and TableInfoId.
                    if ("8".equals(forumList.get(position - 1).getPostType())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext,
                                AskPlasticPostDetailActivity.class);
                        intent.putExtra("PostType", forumList.get(position - 1)
                                .getPostType());
                        intent.putExtra("TableInfoId", forumList.get(
                                        position - 1)
                                .getTableInfoId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    } else if ("6".equals(forumList.get(position - 1).getPostType())) {
                        // Unlike the other two branches, this one puts no typeJump extra.
                        Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                        intent.putExtra("PostType", forumList.get(
                                        position - 1)
                                .getPostType());
                        intent.putExtra("TableInfoId", forumList.get(
                                        position - 1)
                                .getTableInfoId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("PostType", forumList.get(position - 1)
                                .getPostType());
                        intent.putExtra("TableInfoId",
                                forumList.get(position - 1).getTableInfoId());
                        intent.putExtra("typeJump", "");
                        intent.setClass(mContext, ForumDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }

        });

        freshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh() {
                        // A reload starts from the cursor "0","0", the same values initData sends
                        // for the first load.
                        getInvitation(userId,
                                "0", "0", REFRESH);
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        if (hasMore) {
                            if (forumList.size() > 0) {
                                // The next page is keyed on the last row: a last row with ID "57"
                                // and IaType "2" is sent as LastId "57" and Type "2".
                                getInvitation(userId,
                                        forumList.get(forumList.size() - 1)
                                                .getID(), forumList.get(forumList.size() - 1)
                                                .getIaType(),
                                        UPDATA);
                            } else {
                                // There is no row to page from, so only the pull indicator is
                                // stopped.
                                stopRefresh();
                            }
                        } else {
                            // With hasMore false no request is sent; the user sees the
                            // no-more-data toast and the indicator is stopped.
                            ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                            stopRefresh();
                        }
                    }
                });

    }

    @Override
    protected void initData() {
        typeName = getIntent().getStringExtra("TypeName");
        typeId = getIntent().getStringExtra("TypeId");
        setCenterTitleText(typeName);
        // A currentType of NONE is handled as no connection: the layout is set to NETWORK_ERROR and no
        // request is sent.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getInvitation(userId, "0", "0", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // A tap on the loading layout retries a full reload. When there is still no connection it
        // shows the no-network toast and keeps the error state.
        mLoadingNetworkLayout
                .setOnLayoutClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getInvitation(userId, "0", "0",
                                    REFRESH);
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }

                    }
                });
    }

    /**
     * Does nothing here; after a reconnect, data reloads only on a pull or a tap on the loading
     * layout.
     */
    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Ends the pull indicator. It is called after each request outcome and on each pull-up that
     * sends no request.
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    /**
     * Sends one page request and applies the result. isRefresh is captured per call, so a success
     * clears the list only for the call that asked for a refresh, and a failure never clears it.
     */
    private void getInvitation(final String userId, final String LastId, final String Type,final boolean isRefresh) {
        new InviteAndAcceptListRequest(mContext, userId, LastId, Type).sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                // The list is cleared only once the response arrives, so the old rows stay visible
                // while a reload is running.
                if (isRefresh)
                    forumList.clear();
                // Example: a page of 10 items sets hasMore true; a following page of 4 sets it
                // false, and the next pull-up only shows the no-more-data toast.
                if (data != null && data.getData().size()>0) {
                    // a page holds 10 items; a shorter page is the last one
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forumList.addAll(data.getData());
                }
                stopRefresh();
                // The list is empty here when a refresh returned nothing and no rows were left, so
                // the NODATA state replaces main_content. Otherwise the layout is hidden and the
                // content is shown.
                if (forumList.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                // Runs after both branches, so the adapter redraws for a cleared list as well as
                // for added rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<Forum> data) {
                // A failure only shows the server message when a response came back. The list is
                // left as it was; the pull indicator stops, and an empty list shows the retry state.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
                stopRefresh();
                if (forumList.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent records this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

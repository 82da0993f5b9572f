/*
 * Shows a pull-to-refresh list of MineComment rows fetched for the user id kept in preferences,
 * and opens a detail screen for a tapped row. initView sets up the views, the adapter and the
 * listeners, and initData then starts the first load. initData must run after initView, because
 * the listeners and getComment use the fields initView sets. getComment sends a
 * MyReplyCommentsRequest and, on success, clears or extends the shared comments list behind the
 * adapter, updates hasMore and switches the loading layout between list, empty and error states.
 * Pull-down reloads from the start, pull-up pages on from the last row, and onResume reloads when
 * ReplyCommentActivity.isChange is set.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MineCommentAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyReplyCommentsRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.entity.MineComment;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.ReplyCommentActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

public class MyIssueCommentFragment extends BaseFragment {
    private static final String TAG = MyIssueCommentFragment.class.getName();
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView freshList;
    private ListView mListView;
    /**
     * The one list behind the adapter. After initView it is only changed in place with clear and
     * addAll and never reassigned, so the adapter keeps the same object and notifyDataSetChanged
     * is enough to redraw.
     */
    private List<MineComment> comments;
    private MineCommentAdapter adapter;
    private String userId = "";
    private View main_content;
    /**
     * Passed as isRefresh to getComment. REFRESH makes a successful reply replace the list, and
     * UPDATA makes it append.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Set only when a non-empty page arrives: true for 10 or more rows, false for fewer. A null or
     * empty reply leaves the old value. It starts as false, so a pull-up before any page has
     * loaded only shows the no-more-data toast.
     */
    private boolean hasMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        // Read once here and sent with every request this fragment makes, including later pages
        // and reloads.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        comments = new ArrayList<MineComment>();
        main_content = (FrameLayout) mContentView
                .findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView
                .findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) mContentView
                .findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // BOTH enables the pull-down and pull-up gestures, which call the two methods of the
        // OnRefreshListener2 set below.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MineCommentAdapter(mContext,comments,"2");
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 is skipped and the other positions are shifted by one, so tapping
            // position 3 opens comments.get(2). Each branch passes that row's PostType and
            // TableInfoId to the screen it starts.
            if (i>0){
                // Only the PostType values "8" and "6" get their own screens. Any other value,
                // null included, falls through to ForumDetailActivity.
                if ("8".equals(comments.get(i-1).getPostType())){//问整形
                    Intent intent = new Intent();
                    intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                    intent.putExtra("PostType", comments.get(i-1).getPostType());
                    intent.putExtra("TableInfoId", comments.get(i-1).getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }else if("6".equals(comments.get(i-1).getPostType())){//新鲜事
                    Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                    intent.putExtra("PostType", comments.get(i-1).getPostType());
                    intent.putExtra("TableInfoId", comments.get(i-1).getTableInfoId());
                    startActivity(intent);
                }
                else{//跳转到帖详情
                    Intent intent = new Intent();
                    intent.putExtra("PostType", comments.get(i-1).getPostType());
                    intent.putExtra("TableInfoId", comments.get(i-1).getTableInfoId());
                    intent.putExtra("typeJump", "");
                    intent.setClass(mContext, ForumDetailActivity.class);
                    startActivity(intent);
                }}
            }
        });
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // A fresh load always starts from fromId "0" and type "0". The old rows are
                // dropped only once the request succeeds.
                getComment("0", "0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // The last loaded row is the cursor for the next page, and its ID and AtType
                // become fromId and type. If hasMore is true but the list is empty, for example
                // just after onResume cleared it, no request is sent and only the indicator is
                // closed.
                if (hasMore) {
                    if (comments.size()>0) {
                        getComment(comments.get(comments.size() - 1).getID(), comments.get(comments.size() - 1).getAtType(), UPDATA);
                    } else{
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, getResources().getString(
                            R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // When currentType is NONE, state NETWORK_ERROR is shown and nothing is requested. Otherwise state
        // NETWORK_LOADING is set before the first page is loaded.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getComment("0", "0", REFRESH);
        } else {
            mLoadingNetworkLayout
                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // Tapping the loading layout retries the first-page load, using the same network check as
        // the initial load above.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getComment("0", "0", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void stopRefresh() {
        // Every path through the refresh callbacks and the request callbacks reaches this call, so
        // the list never stays stuck in its refreshing state.
        freshList.onRefreshComplete(false, true);
    }

    /**
     * fromId and type choose where the page starts, and isRefresh chooses replace or append.
     * Because clearing happens inside the success callback, a failed reload leaves the old rows on
     * screen. Example: a refresh that returns 10 rows leaves 10 in the list with hasMore true, and
     * a following pull-up that returns 4 rows makes 14 with hasMore false.
     */
    public void getComment(String fromId, String type, final boolean isRefresh) {
        final MyReplyCommentsRequest request = new MyReplyCommentsRequest(mContext, userId, fromId,type);
        request.sendRequst(new JRequestListener<MineComment>() {

            @Override
            public void onRequSuccess(ReturnData<MineComment> returnData) {
                if (isRefresh) {
                    comments.clear();
                }
                if (returnData != null
                        && returnData.getData().size() != 0) {
                    // A page shorter than 10 rows is taken as the last one.
                    if (returnData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    comments
                            .addAll(returnData.getData());
                }
                stopRefresh();
                // An empty list hides main_content and sets state NODATA. Any rows set state HIDE_LAYOUT
                // and show the list.
                if (comments.isEmpty()) {
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<MineComment> returnData) {
                // If the server replied, its message is shown and the indicator is closed. Without
                // a reply, the indicator is closed and state NETWORK_ERROR is set.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    stopRefresh();
                } else {
                    stopRefresh();
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
            // isChange is a static flag on ReplyCommentActivity. It is reset before reloading, so
            // one change causes exactly one reload. The list is emptied and the adapter notified
            // first, so old rows vanish while the request is pending.
            if (ReplyCommentActivity.isChange){
                ReplyCommentActivity.isChange = false;
                comments.clear();
                adapter.notifyDataSetChanged();
                getComment("0", "0", REFRESH);
            }

    }
    @Override
    public void onPause() {
        super.onPause();
    }



}

/*
 * Shows a pull-to-refresh list of MineComment rows loaded through MineCommentListRequest for the
 * stored user id, and opens a detail screen for a tapped row. initView builds the views, the
 * adapter (created with the tag "1") and the listeners, and initData, which depends on those
 * fields, then starts the first load. getComment is the only place that fills the shared comments
 * list: a refresh replaces it on success, a page append extends it, and hasMore and the loading
 * layout's state are updated from the result. Pull-down and onResume restart from the first page,
 * and pull-up continues from the last loaded row.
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
import com.velnonix.request.MineCommentListRequest;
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

public class MyReceivedCommentFragment extends BaseFragment {
    private static final String TAG = MyReceivedCommentFragment.class.getName();
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView freshList;
    private ListView mListView;
    /**
     * Shared between the adapter and getComment. It is created once in initView and afterwards
     * only cleared or extended, so notifyDataSetChanged is what makes changes visible.
     */
    private List<MineComment> comments;
    private MineCommentAdapter adapter;
    private String userId = "";
    private View main_content;
    /**
     * REFRESH and UPDATA are the two values given to getComment's isRefresh: replace the rows on
     * success, or add to them.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Updated only by a non-empty reply, where 10 or more rows make it true and fewer make it
     * false. It is false until then, so pull-up shows the no-more-data toast before the first page
     * arrives.
     */
    private boolean hasMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        // The id is read once and reused for the first page, every later page and every reload.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        comments = new ArrayList<MineComment>();
        main_content = (FrameLayout) mContentView
                .findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView
                .findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) mContentView
                .findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // With BOTH, the list accepts pull-down and pull-up, and each gesture calls its own method
        // in the listener below.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MineCommentAdapter(mContext,comments,"1");
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The tapped position is one ahead of the list index: position 0 is ignored and
            // position i opens comments.get(i - 1), so tapping position 1 opens the first row.
            if (i>0){
                // Matching is by exact string. Rows whose PostType is neither "8" nor "6", or is
                // null, open ForumDetailActivity.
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
                // Starting values "0" and "0" request the first page, and the old rows are only
                // discarded if that request succeeds.
                getComment("0", "0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // The next page is requested from the last row's ID and AtType. An empty list with
                // hasMore still true, as after onResume clears it, sends nothing and just closes
                // the indicator.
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
        // A currentType of NONE shows state NETWORK_ERROR with no request. Any other value sets state NETWORK_LOADING
        // and loads the first page.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getComment("0", "0", REFRESH);
        } else {
            mLoadingNetworkLayout
                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // The retry handler repeats initData's network check on each tap, so the loading layout
        // can move from NETWORK_ERROR back to NETWORK_LOADING.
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
        // Called on every success, failure and skipped-page path, so a pull gesture always ends
        // its indicator.
        freshList.onRefreshComplete(false, true);
    }

    /**
     * isRefresh is read only inside the success callback, so a failed refresh keeps the rows
     * already shown. Example: after a 10-row first page, a pull-up returning 10 more gives 20 rows
     * with hasMore still true, and a later one returning 3 gives 23 with hasMore false.
     */
    public void getComment(String fromId, String type, final boolean isRefresh) {
        final MineCommentListRequest request = new MineCommentListRequest(mContext, userId, fromId,type);
        request.sendRequst(new JRequestListener<MineComment>() {

            @Override
            public void onRequSuccess(ReturnData<MineComment> returnData) {
                if (isRefresh) {
                    comments.clear();
                }
                if (returnData != null
                        && returnData.getData().size() != 0) {
                    // 10 rows is the cut-off, and a shorter page ends paging until the next
                    // refresh.
                    if (returnData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    comments
                            .addAll(returnData.getData());
                }
                stopRefresh();
                // With no rows, main_content is hidden and state NODATA is shown. Otherwise state
                // HIDE_LAYOUT is shown along with the list.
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
                // A server reply produces a toast of its message and closes the indicator. With
                // no reply, the indicator is closed and state NETWORK_ERROR is set.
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
        // The static isChange flag is cleared before the reload so the same change is not handled
        // again on the next resume. Emptying the list and notifying the adapter first removes the
        // old rows from view until the new page arrives.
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

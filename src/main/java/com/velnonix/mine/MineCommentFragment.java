/*
 * Shows the signed-in user's comments in a pull-to-refresh list. The list is loaded page by page
 * through MineCommentListRequest, and a tapped row opens a detail screen chosen by its post type.
 * initView wires the list, adapter and listeners. initData, the retry layout, pull-down and
 * onResume all load the first page with "0","0", while pull-up passes the last row's ID and AtType
 * as the cursor. getComment's callback replaces or extends the shared comments list depending on
 * isFreshHead, then switches between main_content and the loading layout's NODATA state.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.MineCommentAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.SignUpDetailActivity;
import com.velnonix.entity.MineComment;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.ReplyCommentActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.MineCommentListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 *
 */
public class MineCommentFragment extends BaseFragment {

    private static final String            TAG             = MineCommentFragment.class.getName();

    private Context                        mContext;
    private PullToRefreshListView          freshList;
    /**
     * True when the last non-empty page held 10 or more rows, and a pull-up only requests another
     * page while it is set. An empty page leaves it unchanged.
     */
    private boolean                        hasMore;
    /**
     * Read once from UserPrefs in initView and sent with every comment request.
     */
    private String                         userId          = "";
    private MineCommentAdapter             adapter;
    private ListView                       mListView;

    /**
     * Set by the refresh listener before each load: true makes the next response replace comments,
     * false appends it. Loads from initData, the retry layout and onResume leave it as it is.
     */
    private boolean                        isFreshHead     = true;
    private UserPrefs                          sp;
    private LoadingNetworkLayout           mLoadingNetworkLayout;
    private TextView                       mMsgText;
    /**
     * The same instance is handed to the adapter and is only cleared and refilled here, never
     * reassigned. Each change is followed by notifyDataSetChanged.
     */
    private List<MineComment> comments;
    /**
     * layout切换
     */
    private View main_content;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_setting_prompt;
    }

    @Override
    protected void initView()
    {
        this.mContext = getActivity();
        sp = new UserPrefs(mContext);
        userId = sp.getUserId();
        comments = new ArrayList<MineComment>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        mMsgText = (TextView) mContentView.findViewById(R.id.textView_msg);
        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // BOTH enables the pull-down gesture (reload the first page) and the pull-up gesture (next
        // page), which are handled by the OnRefreshListener2 below.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MineCommentAdapter(mContext, comments, "");
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // List positions run one ahead of comments, so position 0 is skipped and position
                // n maps to comments.get(n - 1). For example, a tap at position 3 opens
                // comments.get(2).
                if (position > 0) {
                    position = position - 1;
                    // Post type "7" opens SignUpDetailActivity and is the only branch that also
                    // passes the post Id. Type "8" opens AskPlasticPostDetailActivity, and any
                    // other type goes to ForumDetailActivity. Every branch sends PostType,
                    // TableInfoId and an empty typeJump.
                    if ("7".equals(comments.get(position).getPostType())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SignUpDetailActivity.class);
                        intent.putExtra("PostType", comments.get(position).getPostType());
                        intent.putExtra("TableInfoId", comments.get(position).getTableInfoId());
                        intent.putExtra("Id", comments.get(position).getPostId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    }   else if ("8".equals(comments.get(position).getPostType())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                        intent.putExtra("PostType", comments.get(position).getPostType());
                        intent.putExtra("TableInfoId", comments.get(position).getTableInfoId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("PostType", comments.get(position).getPostType());
                        intent.putExtra("TableInfoId", comments.get(position).getTableInfoId());
                        intent.putExtra("typeJump", "");
                        intent.setClass(mContext, ForumDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                isFreshHead = true;
                getComment("0", "0");
            }

            @Override
            public void onPullUpToRefresh() {
                isFreshHead = false;
                // When more pages are expected, the last row's ID and AtType form the cursor, so
                // rows ending in ID "55" request ("55", that row's AtType). An empty list, or no
                // more data, just ends the gesture; the latter also shows a toast.
                if (hasMore) {
                    if (comments.size() > 0) {
                        getComment(comments.get(comments.size() - 1).getID(), comments.get(comments.size() - 1).getAtType());
                    } else {
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        // A currentType of NONE is treated as offline: no request is sent and the layout is set to
        // NETWORK_ERROR.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getComment("0", "0");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getComment("0", "0");
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });

    }

    private void stopRefresh()
    {
        // Ends whichever pull gesture is running. It is called after every response and on the
        // no-more-data path so the indicator does not stay open.
        freshList.onRefreshComplete(false, true);
    }

    @Override
    protected void onClickView(View v, int id)
    {
    }

    @Override
    protected void doAfterReConnectNewWork()
    {

    }

    /**
     * Requests a page of the user's comments after lastId/atType, where "0","0" asks for the first
     * page. The callback clears comments first only when isFreshHead is true.
     */
    public void getComment(String lastId, String atType) {
        new MineCommentListRequest(mContext, userId, lastId, atType).sendRequst(new JRequestListener<MineComment>() {

            @Override
            public void onRequSuccess(ReturnData<MineComment> result) {
                if (isFreshHead) {
                    comments.clear();
                }
                if (result != null && result.getData().size() != 0) {
                    // Fewer than 10 rows marks the last page: 7 rows sets hasMore to false, while
                    // 10 rows sets it to true.
                    if (result.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    comments.addAll(result.getData());
                    // Loading a non-empty page resets the stored comment notice to "0" and posts
                    // the "notice1" string on the default EventBus.
                    sp.setCommentNotice("0");
                    EventBus.getDefault().post("notice1");
                }
                stopRefresh();
                // The loading layout and main_content show opposite states. With no rows, NODATA
                // is shown and main_content is hidden; otherwise the layout is hidden and
                // main_content is shown.
                if (comments.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<MineComment> obj) {
                // A failure that returns a body also shows its message. Every failure stops the
                // refresh and the layout takes the same NETWORK_ERROR state as when offline.
                if (obj != null)
                    ToastUtil.show(mContext, obj.getMsg());
                stopRefresh();
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // ReplyCommentActivity.isChange is a static flag. It is reset before reloading so that one
        // change causes one reload. The list is cleared and redrawn at once, then the first page
        // is requested.
        if (ReplyCommentActivity.isChange) {
            ReplyCommentActivity.isChange = false;
            comments.clear();
            adapter.notifyDataSetChanged();
            getComment("0", "0");
        }
    }

}

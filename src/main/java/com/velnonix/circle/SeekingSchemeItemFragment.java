/*
 * Shows one tab of a circle's question list, loading pages of Forum rows through QfaRequest and
 * opening a detail screen on tap. The type argument picks the list: type 1 requests with bReply
 * true, anything else with false. Loading is lazy: the first page is requested once the views
 * exist and the fragment is visible. Later pages use the last row's ID as a cursor, and a
 * ScrollEvent from the host activity's pull-to-refresh reloads from ID 0. mLoadingNetworkLayout
 * covers the list for the loading, empty and error states and doubles as a retry button.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.velnonix.adapter.CircleListViewNewAdapter;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.QfaRequest;
import com.velnonix.entity.Forum;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.ScrollEvent;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.DummyFootListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.scrollable.ScrollAbleFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SeekingSchemeItemFragment extends ScrollAbleFragment {

    private static String TAG = SeekingSchemeItemFragment.class.getName();
    private Context mContext;
    private int type;
    private DummyFootListView prl_listview;
    private String title;
    private CircleListViewNewAdapter adapter;
    private List<Forum> forums = new ArrayList<Forum>();
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private boolean bReply;
    /**
     * Set at the end of initView; lazyVisibleLoad and lazyInvisibleLoad do nothing before the
     * views are found.
     */
    private boolean isPrepared;
    /**
     * Set true after a page of 10 or more rows and false after a shorter one; onLoadingMore only
     * requests a next page while it is true.
     */
    private boolean hasMore = false;
    /**
     * True after a successful response, false again after a failure; lazyInvisibleLoad scrolls
     * back to the top only when it is true.
     */
    private boolean mHasLoadedOnce;
    /**
     * Passed as isRefresh: true replaces forums with the response, false (UPDATA) appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    /**
     * The tab index is stored as QuestionType and the title as Title in the arguments bundle,
     * which survives fragment re-creation.
     */
    public static SeekingSchemeItemFragment newInstance(int type, String title) {
        SeekingSchemeItemFragment fragment = new SeekingSchemeItemFragment();
        Bundle args = new Bundle();
        args.putInt("QuestionType", type);
        args.putString("Title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            type = getArguments().getInt("QuestionType");
            title = (String) getArguments().get("Title");
            if (type == 1) {
                bReply = true;
            } else {
                bReply = false;
            }
        }
        // Registered here and unregistered in onDestroy, so onEvent receives ScrollEvent posts for
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
        prl_listview = (DummyFootListView) mContentView.findViewById(R.id.loadMore);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        adapter = new CircleListViewNewAdapter(mContext, forums, type);
        prl_listview.setAdapter(adapter);
        prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Forum forum = forums.get(position);
                // PostType "6" opens TopLineForumDetailActivity without a typeJump extra; every
                // other type opens ForumDetailActivity with an empty typeJump.
                if ("6".equals(forum.getPostType())) {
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
                    // The last loaded row's ID is the cursor: with rows A to J loaded, J's ID is
                    // sent and the reply is appended after J.
                    String postId = forums.get(forums.size() - 1).getID();
                    getForumList(bReply, postId, UPDATA);
                } else {
                    // With nothing more to fetch, the footer is finished at once.
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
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
        isPrepared = true;
        // Checks visibility now that isPrepared is set, so a tab that is already visible when
        // created loads its first page here.
        lazyVisibleLoad();
    }

    @Override
    protected void initData() {
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the loading layout retries from ID 0 when a connection type is set;
                // offline, it shows a toast and switches to the error state.
                if (NetworkType.currentType != NetworkType.NONE) {
                    String postId = "0";
                    getForumList(bReply, postId, REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }

            }
        });

    }

    @Override
    protected void lazyVisibleLoad() {
        // isVisible comes from ScrollAbleFragment; both flags must hold before any request is
        // sent.
        if (!isPrepared || !isVisible)
            return;
        if (NetworkType.currentType != NetworkType.NONE) {
            String postId = "0";
            getForumList(bReply, postId, REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
    }

    @Override
    protected void lazyInvisibleLoad() {
        if (!isPrepared || !mHasLoadedOnce)
            return;
        // Returns a hidden tab to its first row, but only after at least one successful load.
        prl_listview.setSelection(0);
    }

    /**
     * ID "0" asks for the first page; any other ID is the last row already shown. The stored
     * UserId, empty if none, is sent with each request.
     */
    private void getForumList(boolean bReply, String ID, final boolean isRefresh) {
        String myUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");
        final QfaRequest task = new QfaRequest(mContext, bReply, ID, myUserId);
        task.sendRequst(new JRequestListener<Forum>() {

            @Override
            public void onRequSuccess(ReturnData<Forum> rd) {
                mHasLoadedOnce = true;
                if (isRefresh) {
                    forums.clear();
                }
                if (rd != null) {
                    // Fewer than 10 rows ends paging: a 10-row page sets hasMore true, and a
                    // following 4-row page sets it false. A null rd leaves hasMore unchanged.
                    if (rd.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forums.addAll(rd.getData());
                }
                if (forums.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                } else {
                    // An empty list swaps to the NODATA picture with a top margin of -200dp
                    // converted by dp2pxSigned, which pulls the placeholder upward.
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, DensityUtil.dp2pxSigned(mContext, -200.0f), 0, 0);
                    mLoadingNetworkLayout.setLayoutParams(lp);
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_7);
                }
                adapter.notifyDataSetChanged();
                prl_listview.onLoadFinish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> rd) {
                // A failure clears mHasLoadedOnce, so hiding the tab no longer resets its scroll.
                // Rows from earlier loads stay, and the error layout shows only when nothing is
                // loaded.
                mHasLoadedOnce = false;
                prl_listview.onLoadFinish();
                if (rd != null)
                    ToastUtil.show(mContext, rd.getMsg());
                else
                    ToastUtil.show(mContext, R.string.no_network);
                if (forums.isEmpty())
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }

        });
    }

    /**
     * EventBus 事件接收
     *
     * @param event
     */
    public void onEvent(BaseEvent event) {
        // Any BaseEvent arrives here through the EventBus onEvent method name. Only ScrollEvent,
        // posted by SeekingSchemeActivity's pull-to-refresh, reloads from ID 0 and replaces the
        // list.
        if (event instanceof ScrollEvent) {
            String postId = "0";
            getForumList(bReply, postId, REFRESH);
        }
    }

    @Override
    public View getScrollableView() {
        // The list is what the host's scrollable helper works with once this fragment is set as
        // the current container.
        return prl_listview;
    }

    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

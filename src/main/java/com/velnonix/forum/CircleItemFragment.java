/*
 * Shows one paged list of forum posts inside a scrollable tab. Pages come from the server through
 * HomePostsByTypeRequest, and tapping a post opens a detail screen. The type argument picks the
 * bReply code sent with each request. Every load goes through getForumList: a refresh passes "0"
 * and replaces the list, while a load-more passes the ID of the last post and appends to it. Each
 * result sets hasMore and mHasLoadedOnce, which the load-more listener and lazyInvisibleLoad then
 * read. A LogoutEvent from EventBus, registered in initView and unregistered in onDestroy,
 * triggers a fresh reload.
 */
package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.velnonix.adapter.CircleListViewAdapter;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.HomePostsByTypeRequest;
import com.velnonix.circle.SeekingSchemeItemFragment;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Forum;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.LogoutEvent;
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

public class CircleItemFragment extends ScrollAbleFragment {

    private static String TAG = SeekingSchemeItemFragment.class.getName();

    /**
     * Backing list shared with the adapter. It is changed in place, so the adapter built once over
     * this same list shows each change after notifyDataSetChanged.
     */
    private List<Forum> forums = new ArrayList<Forum>();

    /**
     * Set from the size of the last page received, and decides whether reaching the end of the
     * list requests another page.
     */
    private boolean hasMore = false;
    /**
     * Mode flags passed to getForumList: REFRESH clears the list before adding results, and UPDATA
     * appends them.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private int type = 0;
    /**
     * True after a successful load and reset on failure; lazyInvisibleLoad only scrolls back to
     * the top when it is true.
     */
    private boolean mHasLoadedOnce;

    private Context mContext;
    private String title;
    /**
     * Post-type code sent with every request, derived from the type argument in initView.
     */
    private String bReply = "1";

    private DummyFootListView prl_listview;

    private LoadingNetworkLayout mLoadingNetworkLayout;

    private CircleListViewAdapter adapter;

    private boolean isPrepared;

    /**
     * Arguments are stored in a Bundle under "CircleType" and "Title" so initView can read them
     * back.
     */
    public static CircleItemFragment newInstance(int type, String title) {

        CircleItemFragment fragment = new CircleItemFragment();
        Bundle args = new Bundle();
        args.putInt("CircleType", type);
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
            type = getArguments().getInt("CircleType");
            title = (String) getArguments().get("Title");

            // Type 0 maps to "1" and type 1 maps to "4"; any other type keeps the field's default
            // of "1".
            if (type == 0) {
                bReply = "1";
            } else if (type == 1) {
                bReply = "4";
            }
        }

        EventBus.getDefault().register(this);

        prl_listview = (DummyFootListView) mContentView.findViewById(R.id.loadMore);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView
                .findViewById(R.id.ll_loading_layout);
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);

        adapter = new CircleListViewAdapter(mContext, forums, 0);
        prl_listview.setAdapter(adapter);

        prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Routes by post type: "6" opens the headline detail screen, "9" opens the ask
                // detail screen with the ad extras, and every other type opens the general forum
                // detail with an empty typeJump.
                Forum forum = forums.get(position);
                if ("6".equals(forum.getPostType())) {
                    Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    startActivity(intent);
                } else if ("9".equals(forum.getPostType())) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, AskPlasticDetailActivityNew.class);
                    intent.putExtra("PostType", forum.getPostType());
                    intent.putExtra("TableInfoId", forum.getTableInfoId());
                    intent.putExtra("adId", forum.getAdId());
                    intent.putExtra("typeJump", forum.getAdType());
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

                // The next page is keyed by the ID of the last loaded post. With no more pages a
                // toast is shown, and onLoadFinish still runs so the list's load-more state ends.
                if (hasMore == true) {
                    String ID = forums.get(forums.size() - 1).getID();
                    getForumList(bReply, ID, UPDATA);
                } else {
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

        // isPrepared is set only once the views and adapter exist, so lazyVisibleLoad cannot send
        // a request before the list is ready. Calling it here covers a fragment that is already
        // visible.
        isPrepared = true;

        lazyVisibleLoad();

    }

    @Override
    protected void initData() {

        // Tapping the loading or error layout retries the first page. When NetworkType reports no
        // connection, it shows the error state again instead.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkType.currentType != NetworkType.NONE) {
                    getForumList(bReply, "0", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void lazyVisibleLoad() {
        // Loads the first page only when the views are ready and isVisible, inherited from the
        // base class, is true; when offline it shows the network error state instead.
        if (isPrepared && isVisible) {
            if (NetworkType.currentType != NetworkType.NONE) {
                getForumList(bReply, "0", REFRESH);
            } else {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        }
    }

    @Override
    protected void lazyInvisibleLoad() {
        // Moves the list back to its top when the fragment is hidden, but only after data has been
        // loaded once.
        if (isPrepared) {
            if (mHasLoadedOnce) {
                prl_listview.setSelection(0);
            }
        }
    }

    /**
     * last_number_id is "0" for the first page, or a post ID to page after. The user ID read from
     * preferences defaults to an empty string when none is stored.
     */
    private void getForumList(String bReply, String last_number_id, final boolean mode) {

        String UserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");
        HomePostsByTypeRequest request = new HomePostsByTypeRequest(mContext, bReply, last_number_id, UserId);
        request.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> ret) {

                mHasLoadedOnce = true;
                // Clearing inside the callback, not before the request, keeps the old posts on
                // screen until the new page arrives.
                if (mode == REFRESH) {
                    forums.clear();
                }
                if (null != ret) {
                    // A page shorter than 10 posts is taken as the last one: 10 posts set hasMore
                    // to true, and 7 set it to false.
                    if (ret.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forums.addAll(ret.getData());
                }

                // With no posts, the layout switches to its no-data image and is moved up by 200
                // dp through a negative top margin.
                if (forums.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,
                            DensityUtil.dpToPx(mContext, -200.0F), 0,
                            0);
                    mLoadingNetworkLayout.setLayoutParams(params);
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_7);
                }
                adapter.notifyDataSetChanged();
                prl_listview.onLoadFinish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> ret) {

                // Failure clears mHasLoadedOnce and shows the error layout only when nothing is
                // listed, so posts already shown stay visible after a failed load-more.
                mHasLoadedOnce = false;
                prl_listview.onLoadFinish();
                if (forums.size() == 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                if (null != ret) {
                    ToastUtil.show(mContext, ret.getMsg());
                }
            }
        });
    }

    /**
     * EventBus delivers posted events to this onEvent method. Only LogoutEvent reacts, reloading
     * the first page with whatever user ID is now stored.
     */
    public void onEvent(BaseEvent event) {

        if (event instanceof LogoutEvent) {
            getForumList(bReply, "0", REFRESH);
        }
    }

    @Override
    protected void onClickView(View view, int id) {
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public View getScrollableView() {
        return prl_listview;
    }

    /**
     * Unregisters from EventBus to match the registration in initView, so events stop reaching a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a paged list of forum posts for one circle in a ListView that has a fixed header and a
 * footer reporting load state. initData loads the first page with an empty paging ID. Scrolling
 * until the footer is the last visible row loads the next page, keyed by the last post's ID. The
 * ListView's tag and the footer display move together through states 1 to 4 (listing, loading
 * more, all loaded, empty), and a scroll starts a new page load only in state 1. String events
 * from EventBus reload the list for a new circle ID, and tapping a row opens that post's detail
 * screen.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonix.adapter.CircleListViewAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.ForumListRequest;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CircleRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The log tag is taken from CircleForumFragment's class name, so this fragment's logs appear
     * under that name.
     */
    private static final String TAG = CircleForumFragment.class.getName();
    /**
     * listview
     */
    private View footerView;// 底部布局
    private TextView tv_footer_more;// 底部加载更多
    private ProgressBar footer_progess;// 底部加载更多图标
    private ListView freshList;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, and its last
     * element's ID is the paging key for the next page.
     */
    private List<Forum> forums = new ArrayList<Forum>();// 首页Forum集合
    private List<Forum> forumRecommends = new ArrayList<Forum>();// 首页推荐Forum集合
    private Context mContext;
    private CircleListViewAdapter adapter;
    private String userId;
    private boolean isGetRecommend;
    private String circleId;
    /**
     * Set only in the request success callback. It is true when the last page returned at least 10
     * items and false on a short or empty page; getData reads it before paging.
     */
    private boolean hasMore;
    private View headerView;
    private LinearLayout ll_circle_layout;
    private String lableId = "";
    /**
     * Values for the refresh argument of getForumList: REFRESH clears the list before adding
     * results, and UPDATA appends a further page.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;


    /**
     * Stores the circle ID and the recommend flag in the arguments bundle, which initView reads
     * back. A fragment created without arguments keeps a null circleId and false.
     */
    public static CircleRecommendFragment newInstance(String id, boolean isGetRecommend) {
        CircleRecommendFragment recommendFragment = new CircleRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGetRecommend", isGetRecommend);
        bundle.putString("circleId", id);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();

        if (getArguments() != null) {
            this.isGetRecommend = getArguments().getBoolean("isGetRecommend");
            circleId = getArguments().getString("circleId");
        }

        freshList = (ListView) mContentView.findViewById(R.id.fresh_listview);

        // The getters assign footerView and headerView, so these guards add the footer and header
        // only on the first initView of this instance. The footer starts INVISIBLE: it takes space
        // but shows nothing until the first scroll.
        if (footerView == null) {
            freshList.addFooterView(getFooterView());
            footerView.setVisibility(View.INVISIBLE);
            Logger.debug(TAG, "footer add");
        }

        if (headerView == null) {
            freshList.addHeaderView(getHeaderView());
        }
        adapter = new CircleListViewAdapter(mContext, forums, 0);
        freshList.setAdapter(adapter);
        freshList.setOnItemClickListener(this);
        // Paging trigger. On any scroll state change, if the footer is the last visible row, a
        // page is requested only when the list tag is 1. Switching the tag to 2 first blocks
        // further requests until the response sets it again.
        freshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (footerView.getVisibility() == View.INVISIBLE) {
                    footerView.setVisibility(View.VISIBLE);
                }
                boolean isGetData = false;
                try {
                    // If getPositionForView throws, the exception is swallowed and isGetData stays
                    // false, so no page is loaded.
                    isGetData = view.getPositionForView(footerView) == view.getLastVisiblePosition();
                } catch (Exception e) {
                }
                if (isGetData) {
                    if (NetworkType.currentType != NetworkType.NONE) {
                        int listState = ClickUtil.getTagInt(freshList.getTag());
                        Logger.debug(TAG, "listView state=" + listState);
                        if (isGetData && listState == 1) {
                            freshList.setTag(2);
                            setPullTag(2);
                            getData();
                            Logger.debug(TAG, "footer getdata");
                        }
                    } else {
                        ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动中

            }
        });

        TextView tv_no_data = (TextView) mContentView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(R.string.no_more_data);
        freshList.setEmptyView(tv_no_data);
        // Registered here and unregistered in onDestroy. While registered, onEventMainThread
        // receives posted String events on the main thread.
        EventBus.getDefault().register(this);
    }

    private void getData() {
        if (!hasMore) {// 没有更多数据
            freshList.setTag(3);
            setPullTag(3);
        } else {// 有
            // hasMore is true only after a page of at least 10 items was added, so forums is not
            // empty here. For example, a last loaded post with ID "57" requests the page after it.
            getForumList(circleId, forums.get(forums.size() - 1).getID(), UPDATA);
        }
    }

    @Override
    protected void initData() {
        // An empty paging ID asks for the first page, and REFRESH makes the callback replace any
        // existing items.
        getForumList(circleId, "", REFRESH);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no network, only a message is shown. Clicks on the header or footer view open
        // nothing.
        Intent intent;
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
        } else if (view != footerView && view != headerView) {
            // The header occupies list position 0, so row position 1 maps to forums index 0.
            position = position - 1;
            intent = new Intent();
            intent.setClass(mContext, ForumDetailActivity.class);
            intent.putExtra("PostType", forums.get(position).getPostType());
            intent.putExtra("TableInfoId", forums.get(position).getTableInfoId());
            intent.putExtra("typeJump", "");
            startActivity(intent);
        }
    }

    /**
     * 获取论坛LIST
     *
     * @param refresh 是否刷新
     */
    private void getForumList(String circleId, final String tableInfoId, final boolean refresh) {
        // The empty or last-item ID is passed as the paging key; "3" and the trailing empty string
        // are fixed request parameters.
        ForumListRequest forumListRequest = new ForumListRequest(mContext, circleId, "3", tableInfoId, "");
        forumListRequest.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> response) {
                // Clearing happens inside the callback, so the old rows stay visible until the new
                // page arrives.
                if (refresh) {// 刷新需要清空
                    forums.clear();
                    adapter.notifyDataSetChanged();
                }
                if (response != null && response.getData().size() != 0) {
                    forums.addAll(response.getData());
                    // Ten is treated as the page size. A 7-item page sets hasMore false and state
                    // 3. Exactly 10 items keep state 1 and allow another request; if that request
                    // returns nothing, the else branch below ends paging.
                    if (response.getData().size() < 10) {
                        hasMore = false;
                        freshList.setTag(3);
                        setPullTag(3);
                    } else {
                        hasMore = true;
                        freshList.setTag(1);
                        setPullTag(1);
                    }
                    Logger.debug(TAG, "onEventLabel收到了消息：" + forums.toString());
                    adapter.notifyDataSetChanged();
                } else {
                    hasMore = false;
                    // An empty first page (paging ID "" or "0") marks the list empty with state 4.
                    // An empty later page means all data is loaded, with state 3. The list tag
                    // itself is not changed on this path.
                    if (tableInfoId.equals("0") || tableInfoId.equals("")) {
                        setPullTag(4);
                    } else {
                        setPullTag(3);
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> response) {
                // A failure with no response shows no message. A paging load in progress returns
                // to state 1 so that it can be tried again.
                if (!refresh) {
                    freshList.setTag(1);
                    setPullTag(1);
                }
                if (response != null) {
                    ToastUtil.show(mContext, response.getMsg());
                }
            }
        });

    }

    private View getHeaderView() {
        headerView = View.inflate(mContext, R.layout.fragment_circle_header_view_layout, null);
        ll_circle_layout = (LinearLayout) headerView.findViewById(R.id.ll_circle_layout);
        return headerView;
    }

    @Override
    protected void onClickView(View v, int viewId) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume from stored preferences, defaulting to an empty string when
        // no UserId is stored.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
    }

    // 收到标签事件后按新的圈子ID重新加载列表
    public void onEventMainThread(String eventStr) {
        Logger.debug(TAG, "event:" + eventStr);
        // Expects "Type:id". For example, "InternalTag:12" sets circleId to "12" and reloads from
        // the first page. Both tag types are handled the same way, and indexOf > 0 skips strings
        // with no colon or a leading one.
        if (eventStr.indexOf(":") > 0) {
            if ("InternalTag".equals(eventStr.split(":")[0])) {
                circleId = eventStr.split(":")[1];
                getForumList(circleId, "", true);
            } else if ("ExternalTag".equals(eventStr.split(":")[0])) {
                circleId = eventStr.split(":")[1];
                getForumList(circleId, "", true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private View getFooterView() {
        // Inflated with no parent so it can be passed to addFooterView. The text and progress
        // fields kept here are what setPullTag toggles.
        footerView = View.inflate(mContext, R.layout.listview_footer_layout, null);
        tv_footer_more = (TextView) footerView.findViewById(R.id.listview_foot_more);
        footer_progess = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        return footerView;
    }

    /**
     * 设置footer的状态
     *
     * @param i 设置的状态 1，列表展示状态，2，加载更多状态，3，加载全部数据状态，4，列表为空状态
     */
    private void setPullTag(int i) {
        // Only state 2 shows the footer, with loading text and progress. States 1, 3 and 4 hide
        // the whole footer, though 3 and 4 still set their text. Any other value leaves the footer
        // unchanged.
        if (i == 3) {// 没有更多？
            tv_footer_more.setText(R.string.load_full);
            tv_footer_more.setVisibility(View.GONE);
            footer_progess.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (i == 2) {// 正在加载？
            footerView.setVisibility(View.VISIBLE);
            tv_footer_more.setText(R.string.loading_more);
            tv_footer_more.setVisibility(View.VISIBLE);
            footer_progess.setVisibility(View.VISIBLE);
        } else if (i == 4) {// 暂无数据？
            tv_footer_more.setText(R.string.load_empty);
            tv_footer_more.setVisibility(View.GONE);
            footer_progess.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (i == 1) {
            tv_footer_more.setVisibility(View.GONE);
            footer_progess.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        }
    }

}

package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.CircleListViewAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.ForumListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子帖子列表片段：圈子（参数 "circleId"）的全部帖子，下拉刷新，上拉按最后一帖的ID加载下一页。
 * "InternalTag:ID" 或 "ExternalTag:ID" 事件换成另一个圈子重新加载。
 */
public class CircleForumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = CircleForumFragment.class.getName();
    /** 帖子列表类型："1"全部 */
    private static final String TYPE_ALL = "1";
    private Context mContext;
    private String circleId;
    private String userId;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView prl_listview;
    private ListView mListView;
    private CircleListViewAdapter adapter;
    private List<Forum> forums = new ArrayList<Forum>();
    private boolean hasMore;
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_forum_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            circleId = getArguments().getString("circleId");
        }
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        prl_listview = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        mListView = prl_listview.getRefreshableView();
        adapter = new CircleListViewAdapter(mContext, forums, 1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                if (NetworkType.currentType == -1) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    getForumList("", REFRESH);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    getForumList(forums.get(forums.size() - 1).getID(), UPDATA);
                } else {
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        if (NetworkType.currentType != -1) {
            mLoadingNetworkLayout.setLoadingType(4098);
            getForumList("", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(4097);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != -1) {
                    mLoadingNetworkLayout.setLoadingType(4098);
                    getForumList("", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(4097);
                }
            }
        });
    }

    private void stopRefresh() {
        prl_listview.onRefreshComplete(false, true);
    }

    /**
     * 获取圈子帖子，每页10条
     */
    private void getForumList(String fromId, final boolean refresh) {
        new ForumListRequest(mContext, circleId, TYPE_ALL, fromId, userId).sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                if (refresh) {
                    forums.clear();
                }
                if (data != null && data.getData().size() != 0) {
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forums.addAll(data.getData());
                }
                if (forums.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(4099);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(4100);
                    main_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isCancel, Exception error, ReturnData<Forum> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                } else {
                    mLoadingNetworkLayout.setLoadingType(4097);
                }
                stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去下拉刷新的头部
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= forums.size()) {
            return;
        }
        if (NetworkType.currentType == -1) {
            ToastUtil.show(mContext, getString(R.string.no_network));
            return;
        }
        Forum forum = forums.get(index);
        Intent intent = new Intent(mContext, ForumDetailActivity.class);
        intent.putExtra("PostType", forum.getPostType());
        intent.putExtra("TableInfoId", forum.getTableInfoId());
        intent.putExtra("typeJump", "");
        startActivity(intent);
    }

    public void onEventMainThread(String eventStr) {
        Logger.debug(TAG, "event:" + eventStr);
        if (eventStr.indexOf(":") > 0) {
            String type = eventStr.split(":")[0];
            if ("InternalTag".equals(type) || "ExternalTag".equals(type)) {
                circleId = eventStr.split(":")[1];
                getForumList("", REFRESH);
            }
        }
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
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

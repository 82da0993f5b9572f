/*
 * Shows a pull-to-refresh grid of commodities for one class type and loads them from the server
 * page by page. initData loads the first page with last id "0". Pulling down reloads from "0" and
 * replaces the list, while pulling up asks for the items after the last loaded item's id and
 * appends them. The shared listPublish backs the adapter and also drives hasMore, the empty or
 * error layout, and item clicks. Tapping an item opens the commodity detail screen with that
 * item's id.
 */
package com.velnonix.relatedmall.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.velnonix.app.BaseFragment;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshGridView;
import com.velnonix.relatedmall.adapter.AMTAdapter;
import com.velnonix.relatedmall.entity.AmtCommdityInfo;
import com.velnonix.relatedmall.request.GetCommodityInfoByClassIdRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * AMT 商品列表
 */
public class AMTListFragment extends BaseFragment {
    private final static String TAG = AMTListFragment.class.getName();
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private AMTAdapter adapter;
    private View main_content;
    private Context mContext;
    /**
     * The one list shared by the adapter, the paging logic and the click handler; it is cleared
     * only when a refresh succeeds.
     */
    private List<AmtCommdityInfo> listPublish = new ArrayList<AmtCommdityInfo>();
    private PullToRefreshGridView freshList;
    private GridView mListView;
    /**
     * Set from the size of the latest non-empty batch, so a pull-up before any full batch has
     * arrived only shows the no-more-data toast.
     */
    private boolean hasMore = false;
    /**
     * These two flags are passed as isRefresh: REFRESH replaces the list and UPDATA appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private String classType = "";

    public AMTListFragment() {
    }

    /**
     * Stores the title under "classType", and initView reads it back; without arguments classType
     * stays "".
     */
    public static AMTListFragment newInstance(String title) {
        AMTListFragment fragment = new AMTListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classType", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_amt_list_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null)
            classType = getArguments().getString("classType");
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshGridView) mContentView.findViewById(R.id.prl_listview);
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = freshList.getRefreshableView();
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AMTAdapter(mContext, listPublish);
        mListView.setAdapter(adapter);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                getAMTList(classType, "0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // For example, if the last loaded item has id 57, the request is sent with "57"
                // and its results are appended.
                if (hasMore && !listPublish.isEmpty()) {
                    int id = listPublish.get(listPublish.size() - 1).getId();
                    getAMTList(classType, String.valueOf(id), UPDATA);
                } else {//没有更多的数据了
                    ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                    // No request is sent on this path, so the pull-up indicator has to be released
                    // here.
                    stopRefresh();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions beyond the loaded items, such as extra cells the grid
                // may report.
                if (position < listPublish.size()) {
                    Intent intent = new Intent(mContext, AMTCommodityDetailActivity.class);
                    intent.putExtra("CommodityId", listPublish.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onClickView(View view, int id) {
    }

    @Override
    protected void initData() {
        //获取最新消息
        getAMTList(classType, "0", REFRESH);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    // 停止刷新
    private void stopRefresh() {
        // Called on every request outcome and on the no-more-data branch, so each pull gesture is
        // ended.
        freshList.onRefreshComplete(false, true);
    }

    /**
     * 从服务器获取分级商品列表
     */
    private void getAMTList(String classType, String Last_ID, final boolean isRefresh) {
        // A Last_ID of "0" asks for the first page; any other value is the id of the last item
        // already shown.
        GetCommodityInfoByClassIdRequest getCommodityInfoByClassIdRequest = new GetCommodityInfoByClassIdRequest(mContext, classType, Last_ID);
        getCommodityInfoByClassIdRequest.sendRequst(new JRequestListener<AmtCommdityInfo>() {
            @Override
            public void onRequSuccess(ReturnData<AmtCommdityInfo> returnData) {
                // The clear happens only on success, so a failed refresh keeps the old items on
                // screen.
                if (isRefresh) {
                    listPublish.clear();
                }
                // A batch of 10 sets hasMore to true and a batch of 7 sets it to false; an empty
                // batch adds nothing and leaves hasMore as it was.
                if (returnData != null && returnData.getData().size() != 0) {
                    // 判断是否有更的数据
                    if (returnData.getData().size() < 10) {
                        // 禁止加载更多
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    listPublish.addAll(returnData.getData());
                    adapter.setDatas(listPublish);
                }
                // Type NODATA goes with hiding the content when nothing is loaded; HIDE_LAYOUT goes with
                // showing it.
                if (listPublish.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                // The adapter is notified after the layout switch, so a refresh that returns
                // nothing still redraws the cleared grid.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<AmtCommdityInfo> returnData) {
                // With a ReturnData, its message is shown, the refresh is stopped and an empty
                // list gets type NETWORK_ERROR. Without one, the refresh is stopped and the layout gets NETWORK_ERROR.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    stopRefresh();
                    if (listPublish.isEmpty()) {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    }
                } else {
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on return so any changes to the shared list show up.
        adapter.notifyDataSetChanged();
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }
}

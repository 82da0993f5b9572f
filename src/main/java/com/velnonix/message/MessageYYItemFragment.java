/*
 * Loads one tab's list of OrderDocHis records from OrderListRequest, page by page, and shows them
 * in a pull-to-refresh list. newInstance stores tabId and tabName in the fragment's arguments.
 * initView reads them back, maps tabId to the state filter and wires up the list, and initData or
 * setUserVisibleHint sends the first load. Every load goes through getMessage: a refresh starts at
 * "0" and replaces the list, while a pull-up passes the last row's ID to append the next page. The
 * shared messages list backs the adapter, and hasMore, set from each page's size, decides whether
 * a pull-up sends a request.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageOrderDocAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.OrderDocHis;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.OrderListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageYYItemFragment extends BaseFragment {
    private static final String TAG = MessageYYActivity.class.getName();

    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView freshList;
    private ListView mListView;
    private List<OrderDocHis> messages;
    private MessageOrderDocAdapter adapter;
    private Context mContext;
    /**
     * Both are passed as isRefresh to getMessage: true clears messages before the reply is added,
     * false appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    //判断还有没有更多数据
    private boolean hasMore;
    private int tabId=0;
    private String tabName="";
    /**
     * The default "1" matches tabId 0; initView sets the real value from the arguments.
     */
    private String state="1";

    private String doctorId;

    public static MessageYYItemFragment newInstance(int tabId, String tabName) {
        MessageYYItemFragment fragment = new MessageYYItemFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in initView.
        bundle.putInt("tabId", tabId);
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yy_item_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            // The arguments hold the values given to newInstance; without arguments tabId stays 0
            // and the tab loads state "1".
            tabId = (int) getArguments().get("tabId");
            tabName = (String) getArguments().get("tabName");
        }if (tabId==1){
            state="3";
        }else {
            state="1";
        }
        messages = new ArrayList<>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);

        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);

        // Rows go into the inner ListView, while the refresh gestures come from the
        // PullToRefreshListView around it.
        mListView = freshList.getRefreshableView();

        // BOTH turns on pull-down to reload the list and pull-up to load the next page.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageOrderDocAdapter(mContext, messages);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from messages: position 3 opens
                // messages.get(2), and position 0 is ignored.
                if (position > 0) {
                    int index = position - 1;
                    //取得当前对象
                    OrderDocHis item = messages.get(index);
                    Intent intent = new Intent(mContext, MessageOrderDocDetailActivity.class);
                    // The row object itself goes into the Intent, which compiles only because
                    // OrderDocHis fits a Serializable or Parcelable putExtra overload.
                    intent.putExtra("OrderDocHis", item);

                    startActivity(intent);
                }
            }
        });

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // "0" is the start value for the first page, the same one that requestData and the
                // retry tap use.
                getMessage("0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    if (messages.size() > 0) {
                        // The last loaded row's ID is the cursor for the next page; with 10 rows
                        // loaded, the 10th row's ID is sent as start.
                        getMessage(messages.get(messages.size() - 1).getID(), UPDATA);
                    } else {
                        // hasMore is true but there are no rows, so there is no cursor, and the
                        // gesture is only ended.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the first page is reloaded and pages loaded earlier
        // are dropped. Before the page's view exists (the pager shows it first) initData loads it.
        if (getUserVisibleHint() && mContentView != null) {
            requestData();
        }
    }

    public void requestData() {

        getMessage("0", REFRESH);
    }

    @Override
    protected void initData() {
        // Only the tab that is visible loads here; the other tab waits until setUserVisibleHint
        // reports it visible.
        if (getUserVisibleHint()) {
            requestData();
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on each tap: with a connection the layout shows
                // loading and the list reloads from "0", otherwise a toast appears and the error
                // state stays.
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getMessage("0", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    private void stopRefresh() {
        // Every success and failure path of getMessage, and each pull-up that sends nothing, calls
        // this to end the pull gesture.
        freshList.onRefreshComplete(false, true);
    }


    public void getMessage(String start, final boolean isRefresh) {
        // DoctorId is read from preferences on every call, so a stored change is picked up by the
        // next request; a missing key gives "".
        doctorId = (String) PreferenceUtil.get(getContext(), "com.velnonix.infor", "DoctorId", "");
        new OrderListRequest(mContext, "2", doctorId, "", state, start).sendRequst(new JRequestListener<OrderDocHis>() {
            @Override
            public void onRequSuccess(ReturnData<OrderDocHis> data) {
                // Clearing inside the callback, not before sending, keeps the old rows on screen
                // until the reply arrives.
                if (isRefresh)
                    messages.clear();
                // An empty page adds nothing and leaves hasMore unchanged; a refresh that returns
                // nothing still ends with an empty list because of the clear above.
                if (data != null && data.getData().size() != 0) {
                    // Fewer than 10 rows marks the last page: 7 rows set hasMore to false, while
                    // 10 rows set it to true and allow another pull-up.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    messages.addAll(data.getData());
                    Logger.debug("============", messages.toString());
                }
                stopRefresh();
                // The empty state is judged on the whole list, not on the last page, so an empty
                // appended page keeps the existing rows shown.
                if (messages.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // The adapter is told last, once messages holds the final rows for this reply.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<OrderDocHis> data) {
                // A reply carrying data shows its message, and the layout is set to NETWORK_ERROR while
                // no rows are shown. Without reply data the layout is set to NETWORK_ERROR.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(messages.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
                } else {
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onClickView(View view, int viewId) {
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

}

/*
 * Shows one list of orders, filtered by a status string and a type index taken from the fragment
 * arguments, in a pull-to-refresh list. Every load goes through getOrderList: a refresh requests
 * from id 0 and replaces the rows, while pulling up passes the last loaded order's id and appends
 * the result, with hasMore deciding whether another request is made. The list reloads on each
 * onResume and when an EventBus event reports a refund, a purchase with enterType "Order" or a
 * confirmed receipt. Tapping a row opens refund details when type is 5 and order details
 * otherwise.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.request.GetOrderListRequest;
import com.velnonix.relatedmall.adapter.BeautyOrderItemAdapter;
import com.velnonix.relatedmall.entity.BeautyBuyEvent;
import com.velnonix.relatedmall.entity.ConfirmReceiveEvent;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.velnonix.relatedmall.entity.RefundEvent;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容服务预约
 */
public class BeautyOrderItemFragment extends BaseFragment {


    protected static final String TAG = BeautyOrderItemFragment.class.getName();

    private RelativeLayout loading_nodata;
    private View main_content;
    private PullToRefreshListView refresh_list;
    private ListView mListView;
    private BeautyOrderItemAdapter adapter;
    /**
     * Passed to getOrderList as fresh: REFRESH clears the rows before adding the response, UPDATA
     * appends to them.
     */
    private final boolean REFRESH = true;//刷新
    private final boolean UPDATA = false;//更新
    /**
     * False until a non-empty page arrives; a page of fewer than 10 rows sets it false, which
     * stops pull-up requests.
     */
    private boolean hasMore;//有无更多
    /**
     * Shared with the adapter and changed in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<MyOrderDetail> myOrderDetails = new ArrayList<>();
    private Context mContext;
    private Activity mActivity;
    private String status = "";
    private String userId;
    /**
     * Tab index from the parent screen; it is sent with each request, given to the adapter and
     * picks the detail screen on tap.
     */
    private int type = 0;

    private String totalMoney = "";

    //创建带参数的Fragment实例
    public static BeautyOrderItemFragment newInstance(String status, int type) {
        // Keeping the values in the arguments Bundle lets them be restored when the system
        // recreates the fragment.
        BeautyOrderItemFragment newFragment = new BeautyOrderItemFragment();
        // 创建bundle，用于存放数据
        Bundle bundle = new Bundle();
        bundle.putString("Status", status);
        bundle.putInt("Type", type);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_beauty_order_item_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            status = getArguments().getString("Status");
            type = getArguments().getInt("Type");
        }
        Logger.debug(TAG, "订单状态：" + status + "--类型：" + type);
        mActivity = getActivity();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        loading_nodata = (RelativeLayout) mContentView.findViewById(R.id.loading_nodata);
        // Stays hidden until a load ends with no rows.
        loading_nodata.setVisibility(View.GONE);

        refresh_list = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        mListView = refresh_list.getRefreshableView();

        adapter = new BeautyOrderItemAdapter(mActivity, mContext, myOrderDetails, type);
        mListView.setAdapter(adapter);

        // BOTH turns on pull-down refresh and pull-up paging.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // 下拉刷新
                getOrderList(userId, status, 0, REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                //上拉加载更多
                if (hasMore && !myOrderDetails.isEmpty()) {
                    int fromId = myOrderDetails.get(myOrderDetails.size() - 1).getId();
                    getOrderList(userId, status, fromId, UPDATA);
                } else {
                    // Stopping the refresh here keeps the pull-up indicator from staying visible
                    // when no request is sent.
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as not an order; position n maps to myOrderDetails index n
                // - 1.
                if (position > 0) {
                    // Type 5 is the last tab, whose rows open refund details keyed by the row id.
                    if (type == 5) {
                        //订单号
                        int refundId = myOrderDetails.get(position - 1).getId();
                        //进入退款和售后详情
                        Intent refundDetailAc = new Intent(mContext, RefundAndServiceDetailActivity.class);
                        refundDetailAc.putExtra("RefundId", refundId);
                        startActivity(refundDetailAc);
                    } else {
                        //订单号
                        int orderId = myOrderDetails.get(position - 1).getId();
                        //进入订单详情
                        Intent orderDetailAc = new Intent(mContext, BeautyOrderDetailActivity.class);
                        orderDetailAc.putExtra("OrderId", orderId);
                        orderDetailAc.putExtra("enterType", "");
                        startActivity(orderDetailAc);
                    }

                }
            }
        });

    }

    @Override
    protected void initData() {

        // Falls back to an empty user id when none is stored.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // The check prevents registering twice, which EventBus rejects with an exception, if
        // initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onClickView(View view, int id) {

    }

    /**
     * 获取要预约列表
     */
    private void getOrderList(String userId, String status, int fromId, final boolean fresh) {
        new GetOrderListRequest(mContext, userId, status, fromId, type).sendRequst(new JRequestListener<MyOrderDetail>() {

            @Override
            public void onRequSuccess(ReturnData<MyOrderDetail> jData) {

                // The rows are cleared only on success, so a failed refresh keeps the old rows on
                // screen.
                if (fresh) {
                    myOrderDetails.clear();
                }

                // A null or empty response leaves hasMore as it was; after a refresh the rows are
                // already cleared, so the empty view shows.
                if (jData != null && jData.getData().size() != 0) {
                    // For example, 10 rows keep paging on, while 7 rows mean the last page was
                    // reached.
                    if (jData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    myOrderDetails.addAll(jData.getData());
                    Logger.debug(TAG, "我的订单：" + myOrderDetails.toString());
                }

                // Exactly one of the empty view and the list content is visible after each
                // successful load.
                if (myOrderDetails.isEmpty()) {
                    loading_nodata.setVisibility(View.VISIBLE);
                    main_content.setVisibility(View.GONE);
                } else {
                    loading_nodata.setVisibility(View.GONE);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Stops the indicator before redrawing the list with the new rows.
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<MyOrderDetail> jData) {
                // Shows the returned message only when there is one; in every case the rows are
                // left as they were.
                if (jData != null) {
                    ToastUtil.show(mContext, jData.getMsg());
                }
                stopRefresh();
            }


        });
    }

    /**
     * EventBus事件回调
     */
    public void onEvent(BaseEvent event) {
        // Each matching event reloads from id 0; any other BaseEvent subclass is ignored.
        if (event instanceof RefundEvent) {
            getOrderList(userId, status, 0, REFRESH);
        } else if (event instanceof BeautyBuyEvent) {
            if (((BeautyBuyEvent) event).enterType.equals("Order")) {
                getOrderList(userId, status, 0, REFRESH);
            }
        } else if (event instanceof ConfirmReceiveEvent) {
            if (((ConfirmReceiveEvent) event).confirmType.equals("GoodsReceipt")) {
                //确认收货
                getOrderList(userId, status, 0, REFRESH);
            }
        }
    }

    private void stopRefresh() {

        refresh_list.onRefreshComplete(false, true);
    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from scratch every time the fragment resumes, such as on return from a detail
        // screen.
        getOrderList(userId, status, 0, REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so this fragment gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

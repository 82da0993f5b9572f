/*
 * Lists the signed-in user's orders in a pull-to-refresh list split into five tabs, and each tab
 * index maps to a fixed server filter string passed to getOrdersByUserId. Tab clicks go through
 * TabClickListener to setTabSelection, which recolours the labels, stores tabIndex and loads that
 * tab's first page. Pull-down, pull-up and onResume then read tabIndex to pick the same filter.
 * All loads share the orders list behind one OrderAdapter, and requestSeq lets only the reply to
 * the newest request change it. Tapping an order opens its detail screen, except for the hdType
 * values that the click handler skips.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.OrderAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyOrdersRequest;
import com.velnonix.entity.Order;
import com.velnonix.mall.OrderDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    protected static final String TAG = OrderFragment.class.getName();

    private Context mContext;

    /**
     * Both this field and mContext hold the host activity from getActivity(); the adapter takes
     * the two as separate arguments.
     */
    private Activity mActivity;

    private View main_content;
    /**
     * Shown only when the list is empty after a successful load.
     */
    private RelativeLayout loading_nodata;
    private TextView tv_all;// 全部订单
    private TextView tv_no_payment;// 未付款
    private TextView tv_no_consume;// 待消费
    private TextView tv_consume;// 已消费
    private TextView tv_refund;// 退款

    private PullToRefreshListView refresh_list;// 下拉刷新控件
    private ListView mListView;
    private OrderAdapter adapter;
    /**
     * REFRESH replaces the list with the reply, and UPDATA appends a next page to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private String userId;
    /**
     * Backing list of the single adapter, edited in place and shared by every tab; switching tabs
     * refills it through a refresh load.
     */
    private List<Order> orders = new ArrayList<Order>();

    private boolean hasMore;// 是否有更多
    /**
     * Kept across tab switches and onResume, so each reload uses the filter of the last tab
     * chosen; it starts at 0, the all-orders tab.
     */
    private int tabIndex = 0;// 当前选中的tab

    // Number of the latest order request; replies to earlier requests are ignored.
    private int requestSeq = 0;

    @Override
    public int getLayoutId() {
        return R.layout.mine_order_layout;
    }

    @Override
    protected void initView() {

        mContext = getActivity();
        mActivity = getActivity();

        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        loading_nodata = (RelativeLayout) mContentView.findViewById(R.id.loading_nodata);
        // Hidden at the start so nothing shows until the first reply decides between the list and
        // the empty state.
        loading_nodata.setVisibility(View.GONE);

        tv_all = (TextView) mContentView.findViewById(R.id.tv_all);
        tv_no_payment = (TextView) mContentView.findViewById(R.id.tv_no_payment);
        tv_no_consume = (TextView) mContentView.findViewById(R.id.tv_no_consume);
        tv_consume = (TextView) mContentView.findViewById(R.id.tv_consume);
        tv_refund = (TextView) mContentView.findViewById(R.id.tv_refund);

        // Each label gets its own listener holding a fixed index from 0 to 4, and these indexes
        // must match the cases in setTabSelection.
        tv_all.setOnClickListener(new TabClickListener(0));
        tv_no_payment.setOnClickListener(new TabClickListener(1));
        tv_no_consume.setOnClickListener(new TabClickListener(2));
        tv_consume.setOnClickListener(new TabClickListener(3));
        tv_refund.setOnClickListener(new TabClickListener(4));

        refresh_list = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        mListView = refresh_list.getRefreshableView();
        adapter = new OrderAdapter(mActivity, mContext, orders);
        mListView.setAdapter(adapter);
        // BOTH allows pull-down for a first-page reload of the current tab and pull-up for its
        // next page.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);

        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {// 下拉

                // The index-to-filter mapping here repeats the one in setTabSelection and
                // onResume, so changing a tab's filter means changing all three places.
                if (tabIndex == 0) {// 全部订单
                    getOrdersByUserId(userId, "", REFRESH, "0");
                } else if (tabIndex == 1) {// 未付款
                    getOrdersByUserId(userId, "", REFRESH, "6");
                } else if (tabIndex == 2) {// 待消费
                    getOrdersByUserId(userId, "", REFRESH, "1,3");
                } else if (tabIndex == 3) {// 已消费
                    getOrdersByUserId(userId, "", REFRESH, "4,5");
                } else if (tabIndex == 4) {// 退款
                    getOrdersByUserId(userId, "", REFRESH, "2,7");
                }
            }

            @Override
            public void onPullUpToRefresh() {// 上拉

                // A next page starts after the ID of the last loaded order; when hasMore is false
                // no request runs, so the indicator is stopped here instead.
                if (hasMore) {
                    if (tabIndex == 0) {// 全部订单
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "0");
                    } else if (tabIndex == 1) {// 未付款
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "6");
                    } else if (tabIndex == 2) {// 待消费
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "1,3");
                    } else if (tabIndex == 3) {// 已消费
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "4,5");
                    } else if (tabIndex == 4) {// 退款
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "2,7");
                    }
                } else {
                    ToastUtil.show(mContext, getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a connection, a tap only shows a toast.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    return;
                }

                // Row positions run one ahead of orders, so position 0 is skipped and position p
                // maps to orders[p - 1].
                if (position > 0) {
                    final Order order = orders.get(position - 1);
                    // 预售(认筹：0）和订金（6）类型的订单不处理点击
                    if (order.getHdType().equals("0") || order.getHdType().equals("6")) {

                        return;
                    }
                    // The detail screen gets the order under "Order" along with the same fixed
                    // "OrderType" value that OrderActivity sends.
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("Order", order);
                    intent.putExtra("OrderType", "2");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The user ID is read once from preferences, with an empty-string default, and reused by
        // every later load.
        userId = (String) PreferenceUtil.getParam(mContext, "com.velnonix.infor", "UserId", "");

    }

    @Override
    protected void onClickView(View v, int id) {

    }

    /**
     * 按用户获取订单，refresh为true时先清空已有列表
     */
    private void getOrdersByUserId(String userId, final String fromId, final boolean refresh, String type) {

        // Each call takes a new sequence number that its callback captures. Example: tapping tab 1
        // (seq 1) and then tab 3 (seq 2) makes a late reply for seq 1 return early, so tab 1's
        // orders never replace or mix with tab 3's.
        final int seq = ++requestSeq;
        new MyOrdersRequest(mContext, userId, fromId, type).sendRequst(new JRequestListener<Order>() {

            @Override
            public void onRequSuccess(ReturnData<Order> response) {

                // The check runs before the clear, so a superseded reply leaves orders and the
                // pull indicator to the newest request.
                if (seq != requestSeq)
                    return;

                // On a refresh the list is cleared even if the reply turns out empty, which leads
                // to the empty state below.
                if (refresh == REFRESH)
                    orders.clear();

                if (response != null && response.getData().size() != 0) {// 订单不为空

                    // Fewer than 10 orders marks the last page, while 10 or more lets pull-up ask
                    // for another.
                    if (response.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    orders.addAll(response.getData());

                    Logger.debug(TAG, "我的订单：" + orders.toString());
                } else {
                    // A null or empty reply also ends paging, so the next pull-up shows the
                    // no-more toast.
                    hasMore = false;
                }

                // The empty state follows the whole list, so an empty next page after loaded
                // orders keeps the list visible.
                if (orders.isEmpty()) {
                    loading_nodata.setVisibility(View.VISIBLE);
                    main_content.setVisibility(View.GONE);
                } else {
                    loading_nodata.setVisibility(View.GONE);
                    main_content.setVisibility(View.VISIBLE);
                }

                stopRefresh();

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Order> r) {

                if (seq != requestSeq)
                    return;

                // A failure shows the server message only when a reply object exists and always
                // releases the pull indicator; orders and view visibility stay as they were.
                if (r != null) {
                    ToastUtil.show(mContext, r.getMsg());
                    stopRefresh();
                } else {
                    stopRefresh();
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Reached on every non-stale reply and on the no-more branch, so the pull header does not
        // stay in its loading state.
        refresh_list.onRefreshComplete(false, true);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * One instance per tab label, with its position fixed when it is constructed.
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabPosition = 0;

        public TabClickListener(int position) {
            tabPosition = position;
        }

        @Override
        public void onClick(View v) {
            setTabSelection(tabPosition);

        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param position 每个tab页对应的下标。0全部订单，1未付款，2待消费，3已消费，4退款。
     */
    private void setTabSelection(int position) {

        // Each case highlights its own label in color_ff507f, resets the other four to
        // color_4e4e4e, and stores tabIndex before the request so later pulls use the same filter;
        // positions outside 0 to 4 change nothing.
        switch (position) {
            case 0:
                tv_all.setTextColor(getResources().getColor(R.color.color_ff507f));
                tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                // 刷新数据
                tabIndex = 0;
                getOrdersByUserId(userId, "", REFRESH, "0");
                break;
            case 1:
                tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_payment.setTextColor(getResources().getColor(R.color.color_ff507f));
                tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                // 刷新数据
                tabIndex = 1;
                getOrdersByUserId(userId, "", REFRESH, "6");
                break;
            case 2:
                tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_consume.setTextColor(getResources().getColor(R.color.color_ff507f));
                tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                // 刷新数据
                tabIndex = 2;
                getOrdersByUserId(userId, "", REFRESH, "1,3");
                break;
            case 3:
                tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_consume.setTextColor(getResources().getColor(R.color.color_ff507f));
                tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                // 刷新数据
                tabIndex = 3;
                getOrdersByUserId(userId, "", REFRESH, "4,5");
                break;
            case 4:
                tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                tv_refund.setTextColor(getResources().getColor(R.color.color_ff507f));
                // 刷新数据
                tabIndex = 4;
                getOrdersByUserId(userId, "", REFRESH, "2,7");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab's first page each time the fragment resumes, which is also where
        // the first load happens, since initData only reads the user ID; coming back from a detail
        // page therefore shows fresh data.
        if (tabIndex == 0) {
            getOrdersByUserId(userId, "", REFRESH, "0");
        } else if (tabIndex == 1) {
            getOrdersByUserId(userId, "", REFRESH, "6");
        } else if (tabIndex == 2) {
            getOrdersByUserId(userId, "", REFRESH, "1,3");
        } else if (tabIndex == 3) {
            getOrdersByUserId(userId, "", REFRESH, "4,5");
        } else if (tabIndex == 4) {
            getOrdersByUserId(userId, "", REFRESH, "2,7");
        }
    }
}

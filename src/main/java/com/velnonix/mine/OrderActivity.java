/*
 * Shows the signed-in user's orders in a pull-to-refresh list, in one of two modes picked by the
 * "type" intent extra. In "related_order" mode the user picks an order and it is handed back to
 * the caller as the activity result. In "my_order" mode a tapped order opens its detail screen.
 * Every load goes through getOrdersByUserId, which pages by sending the ID of the last loaded
 * order and either replaces or extends the orders list read by the active adapter. Pull-down, the
 * loading-layout retry and onResume fetch the first page, and pull-up fetches the next page only
 * while hasMore is set.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.OrderAdapter;
import com.velnonix.adapter.RelatedOrderAdapter;
import com.velnonix.app.BaseActivity;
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
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    protected static final String TAG = OrderActivity.class.getName();

    /**
     * Holds this activity, set at the start of initView so the anonymous listeners and request
     * callbacks can use it as a Context.
     */
    private Context mContext;
    /**
     * Mode from the caller's "type" extra; every branch calls equals on it, so it must be
     * non-null, and a value other than the two known strings leaves no adapter attached.
     */
    private String type;

    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private TextView mMsgText;
    private TextView tv_no_relative_order;

    private PullToRefreshListView refresh_list;// 下拉刷新控件
    private ListView mListView;
    /**
     * Only the adapter for the current mode is created and the other stays null, so any notify
     * call has to branch on type first.
     */
    private OrderAdapter adapter;
    private RelatedOrderAdapter adapter_r;
    /**
     * Passed as the refresh argument: REFRESH clears orders before adding a reply, while UPDATA
     * appends a next page to what is already loaded.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private String userId;
    /**
     * Backing list handed to whichever adapter is active; it is cleared and filled in place so the
     * adapter keeps seeing the same list.
     */
    private List<Order> orders = new ArrayList<Order>();

    private boolean flag = false;
    /**
     * Set from each non-empty reply. Example: replies of 10 and then 4 orders leave it true and
     * then false, with 14 orders listed, so the next pull-up only shows the no-more toast.
     */
    private boolean hasMore;// 是否有更多
    private LinearLayout ll_relative;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {

        mContext = this;
        type = getIntent().getStringExtra("type");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        mMsgText = (TextView) findViewById(R.id.textView_msg);
        tv_no_relative_order = (TextView) findViewById(R.id.tv_no_relative_order);
        refresh_list = (PullToRefreshListView) findViewById(R.id.prl_listview);
        ll_relative = (LinearLayout) findViewById(R.id.ll_relative);
        mListView = refresh_list.getRefreshableView();
        // Related mode also shows ll_relative and uses RelatedOrderAdapter with a fixed title;
        // my-order mode uses OrderAdapter with the mine_order string as its title.
        if (type.equals("related_order")) {// 关联订单
            ll_relative.setVisibility(View.VISIBLE);
            setCenterTitleText("关联订单");
            adapter_r = new RelatedOrderAdapter(this, this, orders);
            mListView.setAdapter(adapter_r);
        } else if (type.equals("my_order")) {// 我的订单
            setCenterTitleText(getResources().getString(R.string.mine_order));
            adapter = new OrderAdapter(this, this, orders);
            mListView.setAdapter(adapter);
        }
        // BOTH enables pull-down for a first-page reload and pull-up for the next page.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);

        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {// 下拉

                if (type.equals("related_order")) {// 关联订单
                    getOrdersByUserId(userId, "", REFRESH, "1,3,4,5");
                } else if (type.equals("my_order")) {// 我的订单
                    getOrdersByUserId(userId, "", REFRESH, "0");
                }
            }

            @Override
            public void onPullUpToRefresh() {// 上拉

                // A next page is requested after the last loaded order, so it needs at least one
                // order as well as hasMore; otherwise no request runs, and the indicator has to be
                // stopped here.
                if (hasMore && !orders.isEmpty()) {
                    if (type.equals("related_order")) {// 关联订单
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "1,3,4,5");
                    } else if (type.equals("my_order")) {// 我的订单
                        getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(), UPDATA, "0");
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

                // List positions run one ahead of indexes in orders, so position 0 has no order
                // and position p reads orders[p - 1].
                if (position > 0) {
                    final Order order = orders.get(position - 1);
                    // 预售(认筹：0）和订金（6）类型的订单不处理点击
                    if (order.getHdType().equals("0") || order.getHdType().equals("6")) {

                        return;
                    }

                    // Related mode returns the chosen order under "result" with RESULT_OK and
                    // closes; my-order mode starts OrderDetailActivity and keeps this screen open.
                    if (type.equals("related_order")) {// 关联订单
                        Intent intent = new Intent();
                        intent.putExtra("result", order);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (type.equals("my_order")) {// 我的订单
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("Order", order);
                        intent.putExtra("OrderType", "2");
                        startActivity(intent);
                    }
                }
            }
        });

        // Choosing no related order still finishes with RESULT_OK, but "result" holds a new empty
        // Order, so the caller gets a result either way.
        tv_no_relative_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("result", new Order());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // The user ID is read from the "com.velnonix.infor" preferences under "UserId", defaulting
        // to an empty string, and is sent with every order request.
        userId = (String) PreferenceUtil.getParam(mContext, "com.velnonix.infor", "UserId", "");

        // 创建页面加载的监听
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the loading layout retries the first page only when a connection exists,
                // switching to the loading state first; without one it shows the error state.
                if (NetworkType.currentType != NetworkType.NONE) {// 有网络

                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    if (type.equals("related_order")) {// 关联订单
                        getOrdersByUserId(userId, "", REFRESH, "1,3,4,5");
                    } else if (type.equals("my_order")) {// 我的订单
                        getOrdersByUserId(userId, "", REFRESH, "0");
                    }
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    // 无网络
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * 按用户获取订单，refresh为true时先清空已有列表
     */
    private void getOrdersByUserId(String userId, final String fromId, final boolean refresh, String type) {

        // fromId is empty for a first page and holds the last order's ID for a next page; the type
        // parameter is the server filter and shadows the field, so the callback reads the mode
        // through OrderActivity.this.type.
        new MyOrdersRequest(mContext, userId, fromId, type).sendRequst(new JRequestListener<Order>() {

            @Override
            public void onRequSuccess(ReturnData<Order> response) {

                // The list is cleared on a refresh before the reply is checked, so an empty first
                // page ends in the no-data state below.
                if (refresh == REFRESH)
                    orders.clear();

                if (response != null && response.getData().size() != 0) {// 订单不为空

                    // A reply of 10 or more orders counts as a full page, so more may follow.
                    if (response.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    orders.addAll(response.getData());

                    Logger.debug(TAG, "我的订单：" + orders.toString());

                    // 只有一个订单时直接跳转到详细页面
                    if (refresh == REFRESH && response.getData().size() == 1 &&
                            OrderActivity.this.type.equals("my_order") &&
                            (!response.getData().get(0).getHdType().equals("0") &&
                            !response.getData().get(0).getHdType().equals("6"))) {
                        // When a first-page load returns exactly one order whose hdType is neither
                        // 0 nor 6, the list is skipped and that order's detail page opens instead,
                        // in my_order mode. finish() only asks the activity to close, so
                        // startActivity after it still runs from this context.
                        finish();
                        Order order = orders.get(0);// 订单项
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("Order", order);
                        intent.putExtra("OrderType", "2");
                        startActivity(intent);
                    }
                }

                // Visibility follows the whole list, not the reply: an empty next page after
                // loaded orders still leaves the content shown.
                if (orders.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                stopRefresh();

                if (OrderActivity.this.type.equals("related_order")) {// 关联订单
                    adapter_r.notifyDataSetChanged();
                } else if (OrderActivity.this.type.equals("my_order")) {// 我的订单
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Order> r) {

                // A non-null reply carries the server's message to show. In either case the pull
                // indicator is stopped and the layout gets the loading type also used for
                // no network.
                if (r != null) {
                    ToastUtil.show(mContext, r.getMsg());
                }
                stopRefresh();
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Every reply path and the no-more branch end here, so the pull header is released whether
        // or not a request was sent.
        refresh_list.onRefreshComplete(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause in onPause for Umeng session statistics.
        MobclickAgent.onResume(this);

        // The first page is fetched here rather than in initData, so it loads when the screen
        // first shows and reloads each time the user returns, for example from the detail page.
        if (NetworkType.currentType != NetworkType.NONE) {// 有网络

            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);

            if (type.equals("related_order")) {// 关联订单
                getOrdersByUserId(userId, "", REFRESH, "1,3,4,5");
            } else if (type.equals("my_order")) {// 我的订单
                getOrdersByUserId(userId, "", REFRESH, "0");
            }
        } else {// 无网络
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

}

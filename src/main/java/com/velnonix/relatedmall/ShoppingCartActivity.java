/*
 * Shows the signed-in user's mall shopping cart as a swipe-to-delete list, lets the user select
 * valid items, keeps a running total of the selected items and sends their ids off for checkout.
 * The cart is fetched on start, on a retry from the offline layout, when certain EventBus events
 * arrive and when checkout reports invalid items; a fetch with REFRESH resets the rows and the
 * selection first. Row callbacks from the adapter (check, delete, count change) arrive through the
 * BeautyCartItemCheckInterface methods, which keep checkedOrders, mSelectState and the select-all
 * box in step and recompute the total. Checkout asks the server to group the selected items by
 * supplier, then opens either a split-order screen or the order confirmation screen.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pullandsidesliplistview.SwipeMenuCreator;
import com.velnonix.pullandsidesliplistview.SwipeMenuListView;
import com.velnonix.pullandsidesliplistview.SwipeMenu;
import com.velnonix.pullandsidesliplistview.SwipeMenuItem;
import com.velnonix.relatedmall.request.DelShoppingCartRequest;
import com.velnonix.relatedmall.request.GetMoreSupplierShoppingRequest;
import com.velnonix.relatedmall.request.GetShoppingListRequest;
import com.velnonix.relatedmall.adapter.ShoppingCartAdapter;
import com.velnonix.relatedmall.entity.BeautyBuyEvent;
import com.velnonix.relatedmall.entity.ConfirmReceiveEvent;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.SupplierInfo;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.relatedmall.mall.AiMeiTaoMallActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.MathUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, BeautyCartItemCheckInterface {
    protected static final String TAG = ShoppingCartActivity.class.getName();
    /**
     * Passed as the refresh flag to getShippingListRequest; true makes a fetch replace the cart
     * rather than append to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    private Context mContext;
    private Activity mActivity;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    private SwipeMenuListView refresh_list;
    private ShoppingCartAdapter adapter;
    /**
     * All cart rows in list order; the adapter is given this list, and the callback positions
     * index into it.
     */
    private ArrayList<OrderRelate> orderRelates = new ArrayList<OrderRelate>();
    /**
     * Rows the user has selected; the total is summed over these rows only.
     */
    private ArrayList<OrderRelate> checkedOrders = new ArrayList<OrderRelate>();
    /**
     * Rows whose getIsInvalid() is not 1, rebuilt from orderRelates before it is used for the
     * select-all logic.
     */
    private ArrayList<OrderRelate> availableOrders = new ArrayList<OrderRelate>();
    /**
     * Keyed by cart item id, and only true is ever stored: deselecting removes the key, so size()
     * is the number of selected ids.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();

    private TextView tv_total_amount;
    private CheckBox cb_cart_all_check;
    private String userId = "";
    private String totalAmount = "";
    /**
     * Sum of price times count over checkedOrders, recomputed from zero by refreshTotalAmount.
     */
    private double total = 0;

    private boolean hasMore;// 是否需要加载更多

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_cart_layout;
    }

    /**
     * Binds the views, wires row clicks, the swipe delete menu, select-all and submit, attaches
     * the adapter and registers for EventBus (onDestroy unregisters). Pull-to-load and
     * pull-to-refresh are both off, so the list changes only through explicit fetches and
     * callbacks.
     */
    @Override
    protected void initView() {
        setCenterTitleText("购物车");
        mContext = this;
        mActivity = this;
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        refresh_list = (SwipeMenuListView) findViewById(R.id.prl_listview);
        cb_cart_all_check = (CheckBox) findViewById(R.id.cb_cart_all_check);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.ll_all_check).setOnClickListener(this);
        refresh_list.setPullLoadEnable(false);
        refresh_list.setPullRefreshEnable(false);
        refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 opens nothing, and other positions are shifted down by one before
                // indexing orderRelates, so list position 1 maps to the first cart row. Rows
                // marked invalid open nothing; the others open the commodity detail screen with
                // their commodity id.
                if (position <= 0) {
                } else {
                    position = position - 1;
                    int commodityId = orderRelates.get(position).getCommodityId();
                    if (orderRelates.get(position).getIsInvalid() == 1) {
                    }else{
                        Intent intent = new Intent(mContext, AMTCommodityDetailActivity.class);
                        intent.putExtra("CommodityId", commodityId);
                        startActivity(intent);
                    }
                }

            }
        });
        // Each row gets one swipe item, an 85 dp wide delete icon, which arrives as menu index 0
        // in the handler below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(R.color.color_f4f4f4);
                deleteItem.setWidth(DensityUtil.dip2px(mContext, 85f));
                //set a icon
                deleteItem.setIcon(R.drawable.icon_relate_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        refresh_list.setMenuCreator(creator);
        refresh_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The cart item id is read and sent only after the user confirms the
                        // dialog, not when the swipe item is tapped.
                        DialogUtil.showConfirmDialog(mActivity, "", "确定要删除这个宝贝吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                delShippingCartRequest(position, orderRelates.get(position).getId());
                            }
                        });
                        break;
                }
                return false;
            }
        });
        // Until a selection exists the total shows 0.0, the String.valueOf form of the zero
        // double, placed into an HTML string resource.
        tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, String.valueOf(total))));

        cb_cart_all_check.setOnClickListener(this);
        // The adapter is created once and bound to orderRelates, so later changes to that list
        // show after setData or notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ShoppingCartAdapter(mContext, orderRelates);
            adapter.setCartItemCheckChange(this);
        }
        refresh_list.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The stored user id falls back to an empty string; the first fetch starts at id 0 with
        // REFRESH.
        userId = (String) PreferenceUtil.getParam(mContext, "com.velnonix.infor", "UserId", "");
        // currentType NONE is handled as offline: the layout is put in state NETWORK_ERROR and no request is
        // sent.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getShippingListRequest(userId, 0, REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NETWORK_ERROR is the state set when offline, so a tap retries the load. NODATA is the
                // empty-cart state, and its button leaves the cart for the mall.
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);

                            getShippingListRequest(userId, 0, REFRESH);

                        } else {
                            ToastUtil.showRes(mContext, R.string.no_network);
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        break;

                    case LoadingNetworkLayout.NODATA:
                        finish();
                        Intent intent = new Intent(mContext, AiMeiTaoMallActivity.class);
                        startActivity(intent);

                        break;
                    default:
                        break;


                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 获取购物车列表
     *
     * @param userId  用户ID
     * @param refresh 是否刷新
     */
    private void getShippingListRequest(String userId, int fromId, final boolean refresh) {
        // Asks for up to "50" rows starting at fromId; every UI update happens in the success
        // callback.
        new GetShoppingListRequest(mContext, userId, fromId, "50").postRequst(new JRequestListener<OrderRelate>() {
            @Override
            public void onRequSuccess(ReturnData<OrderRelate> returnData) {
                // A refresh empties the lists and the selection before new rows are added.
                // Otherwise the rows are appended.
                if (refresh) {
                    orderRelates.clear();
                    availableOrders.clear();
                    checkedOrders.clear();
                    mSelectState.clear();
                    refreshTotalAmount(checkedOrders);
                }
                // Null or empty data adds no rows, so after a refresh the cart falls through to
                // the empty layout below.
                if (returnData == null || returnData.getData().size() == 0) {
                } else {
                    // hasMore is set true only when the returned page held 10 or more rows.
                    if (returnData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    orderRelates.addAll(returnData.getData());
                    // availableOrders collects every row of orderRelates whose getIsInvalid() is
                    // not 1.
                    for (OrderRelate relate : orderRelates) {
                        if (relate.getIsInvalid() != 1) {
                            availableOrders.add(relate);
                        }
                    }

                }
                // The select-all box is unchecked after each fetch, matching the selection a
                // refresh has just cleared.
                cb_cart_all_check.setChecked(false);
                adapter.setData(orderRelates);
                // An empty cart hides the main content and shows the NODATA layout, whose button
                // tap is handled in initData to open the mall.
                if (orderRelates.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setMessage("超值美购商品，等你来挑选");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_9);
                    mLoadingNetworkLayout.setBtnText("去逛逛");
                    main_content.setVisibility(View.GONE);

                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<OrderRelate> returnData) {
                // Only a server message is shown on failure; the loading layout's state is not
                // changed here.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    /**
     * 删除购物车商品
     * @param position  列表位置
     * @param id        购物车条目ID
     */
    private void delShippingCartRequest(final int position, int id) {
        // The row is removed locally only on success, by handing the position and this activity to
        // the adapter's updataView; a failure only shows the server message.
        new DelShoppingCartRequest(mContext, id).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> stringReturnData) {
                if (stringReturnData != null) {
                    ToastUtil.show(mContext, stringReturnData.getMsg());
                    adapter.updataView(position, ShoppingCartActivity.this);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> stringReturnData) {
                if (stringReturnData != null) {
                    ToastUtil.show(mContext, stringReturnData.getMsg());
                }
            }
        });
    }

    /**
     * Multiplies each row's cheap price by its append count and adds the products from zero, so
     * rows at 20 x 2 and 5 x 1 give 45.0 and an empty list gives 0.0. Prices and counts must parse
     * as numbers for Double.valueOf.
     */
    private void refreshTotalAmount(ArrayList<OrderRelate> list) {
        int size = list.size();
        total=0;
        for (int i = 0; i < size; i++) {
            double amount = MathUtil.multiply(Double.valueOf(list.get(i).getCheap_price()), Double.valueOf(list.get(i).getAppendcount()));
            total= MathUtil.add(total, amount);
        }
        totalAmount = total + "";
        tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, totalAmount)));
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped, and while offline every button only shows the no-network
        // toast.
        if (!ClickUtil.isFastDoubleClick()) {
            if (NetworkType.currentType == NetworkType.NONE) {
                ToastUtil.show(mContext, getString(R.string.no_network));
            } else {
                switch (v.getId()) {
                    case R.id.cb_cart_all_check:
                        // The valid rows are rebuilt from the current cart; with none, the box is
                        // forced back to unchecked and nothing is selected.
                        availableOrders.clear();
                        for (OrderRelate relate1 : orderRelates) {
                            if (relate1.getIsInvalid() != 1) {
                                availableOrders.add(relate1);
                            }
                        }
                        if (availableOrders.size() <= 0) {
                            ToastUtil.show(mContext, "暂无有效商品");
                            cb_cart_all_check.setChecked(false);
                            break;
                        }
                        // isChecked already reflects the tap: checked replaces the selection with
                        // every valid row, unchecked deselects them all. Invalid rows are never
                        // selected here.
                        if (cb_cart_all_check.isChecked()) {
                            checkedOrders.clear();
                            for (OrderRelate relate : orderRelates) {
                                if (relate.getIsInvalid() != 1) {
                                    relate.setCheck(true);
                                    checkedOrders.add(relate);
                                    mSelectState.put(relate.getId(), true);

                                }
                            }
                        } else {
                            for (OrderRelate relate : orderRelates) {
                                if (relate.getIsInvalid() != 1) {
                                    relate.setCheck(false);
                                    checkedOrders.remove(relate);
                                    mSelectState.remove(relate.getId());
                                }
                            }

                        }
                        refreshTotalAmount(checkedOrders);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_submit:

                        // Builds the selected ids as "id1,id2," with a trailing comma and passes
                        // the string through ClickUtil.formatIdList before sending it.
                        String ids = "";
                        if (checkedOrders.size() > 0) {
                            int size1 = checkedOrders.size();
                            for (int l = 0; l < size1; l++) {
                                ids += checkedOrders.get(l).getId() + ",";
                            }
                            getShoppingSupplierShopping(ClickUtil.formatIdList(ids));

                        } else {
                            ToastUtil.show(mContext, "请选择要结算商品");
                        }

                        break;
                    default:
                        break;
                }


            }
        }

    }

    /**
     * 获取多供应商购物车
     *
     * @param data 选中的购物车条目ID
     */
    private void getShoppingSupplierShopping(String data) {
        new GetMoreSupplierShoppingRequest(mContext, data).sendRequst(new JRequestListener<SupplierInfo>() {

            @Override
            public void onRequSuccess(ReturnData<SupplierInfo> returnData) {
                if (returnData != null) {

                    // More than one supplier opens the split-order screen with the whole supplier
                    // list; exactly one opens order confirmation with that supplier's shopping
                    // list and enterType "Cart". Empty data opens nothing.
                    if (returnData.getData().size() > 0) {
                        ArrayList<SupplierInfo> supplierInfos = returnData.getData();
                        if (supplierInfos.size() > 1) {
                            Intent intent = new Intent(mContext, MultiSupplierSplitOrderActivity.class);
                            intent.putExtra("Cart_List", supplierInfos);
                            startActivity(intent);
                        } else {
                            ArrayList<OrderRelate> arrayList = supplierInfos.get(0).getShoppingList();
                            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                            intent.putExtra("enterType", "Cart");
                            intent.putParcelableArrayListExtra("Mall_Cart_List", arrayList);
                            startActivity(intent);
                        }

                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<SupplierInfo> returnData) {
                if (returnData == null) {
                    return;
                }
                // The code treats 40016 as the selection holding invalid items: it shows a toast
                // and refetches the cart, which also clears the selection.
                if (returnData.getErrCode() == 40016) {
                    ToastUtil.show(mContext, "您选择包含失效商品，请重新选择结算商品");
                    getShippingListRequest(userId, 0, REFRESH);
                } else {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }


    /**
     * Called when a row's checkbox changes; position indexes orderRelates. The selection lists are
     * updated first, so the select-all check and the total both see the new state.
     */
    @Override
    public void cartItemChange(int cartItemId, int position, boolean isSelected) {
        if (isSelected) {
            mSelectState.put(cartItemId, true);
            checkedOrders.add(orderRelates.get(position));
        } else {

            checkedOrders.remove(orderRelates.get(position));
            mSelectState.remove(cartItemId);
        }
        jugdeCheckAllButton();
        refreshTotalAmount(checkedOrders);
    }

    /**
     * Called after a row is deleted: the item leaves the selection if it was selected, its row
     * leaves the cart, then select-all, the empty layout and the total are updated.
     */
    @Override
    public void cartItemDetlete(int cartItemId, int position, boolean isEmpty) {
        for (int i = 0; i < checkedOrders.size(); i++) {
            if (cartItemId == checkedOrders.get(i).getId()) {
                checkedOrders.remove(checkedOrders.get(i));
                mSelectState.remove(cartItemId);
            }
        }
        // position indexes orderRelates. availableOrders is rebuilt from it in the next
        // call.
        orderRelates.remove(orderRelates.get(position));
        jugdeCheckAllButton();
        if (orderRelates.size() <= 0) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
            mLoadingNetworkLayout.setMessage("超值美购商品，等你来挑选");
            mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_9);
            main_content.setVisibility(View.GONE);

        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
            main_content.setVisibility(View.VISIBLE);
        }
        refreshTotalAmount(checkedOrders);
        adapter.notifyDataSetChanged();
    }

    /**
     * The new count is stored on the row and on any selected row with the same id, so the total
     * uses it. A count of 10 or more shows the limit dialog, but the count is not capped here.
     */
    @Override
    public void itemCountChanged(int position, int count) {
        orderRelates.get(position).setAppendcount(count);
        int id = orderRelates.get(position).getId();
        for (int i = 0; i < checkedOrders.size(); i++) {
            if (id == checkedOrders.get(i).getId()) {
                checkedOrders.get(i).setAppendcount(count);
            }
        }
        if (count >= 10) {
            DialogUtil.showTipDialog(mActivity, "亲，该商品最多购买10个哦");
        }
        refreshTotalAmount(checkedOrders);
    }


    /**
     * 判断购物车全选按钮的状态
     */
    private void jugdeCheckAllButton() {
        availableOrders.clear();
        for (OrderRelate relate1 : orderRelates) {
            if (relate1.getIsInvalid() != 1) {
                availableOrders.add(relate1);
            }
        }
        int size = mSelectState.size();
        int availableSize = availableOrders.size();
        if (size == 0 || size != availableSize) {
            cb_cart_all_check.setChecked(false);
        } else {
            cb_cart_all_check.setChecked(true);
        }
    }


    /**
     * EventBus handler: a BeautyBuyEvent with enterType "Cart" or a ConfirmReceiveEvent with
     * confirmType "isInvalid" unchecks select-all and refetches the whole cart.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof BeautyBuyEvent) {
            if (((BeautyBuyEvent) event).enterType.equals("Cart")) {
                cb_cart_all_check.setChecked(false);
                getShippingListRequest(userId, 0, REFRESH);

            }

        } else if (event instanceof ConfirmReceiveEvent) {
            if (((ConfirmReceiveEvent) event).confirmType.equals("isInvalid")) {
                cb_cart_all_check.setChecked(false);
                getShippingListRequest(userId, 0, REFRESH);
            }
        }
    }

    /**
     * Reports page resume and pause to Umeng analytics alongside the normal lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * A full-width, wrap-height window that collects a quantity and an optional property for one
 * commodity taken from the intent. When the user confirms, it either adds the item to the cart
 * through a server request or opens order confirmation, depending on the fromType text. initData
 * turns the commodity's comma-separated attribute into selectable chips. The grid click handler
 * keeps at most one chip selected and records the choice in attribute and exClickPos. The window
 * registers with EventBus in initView and unregisters in onDestroy, and a CompleteEvent closes it.
 */
package com.velnonix.relatedmall.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.CompleteEvent;
import com.velnonix.relatedmall.ConfirmOrderActivity;
import com.velnonix.relatedmall.adapter.PropertySelectAdapter;
import com.velnonix.relatedmall.entity.CommodityPropertyBean;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.request.AddShoppingCartRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.NumEditText;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加购物车
 */
public class AddShopingCarActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddShopingCarActivity.class.getName();
    private View line_property;
    private TextView tv_buy_num, tv_pay, tv_pay_price, tv_title_text;
    private NumEditText net_product_count;//添加商品数量监听
    private GridView property_gridView;
    private ImageView iv_pruct_head;
    private Context mContext;
    private Activity mActivity;
    private String fromType;
    private PropertySelectAdapter propertySelectAdapter;
    private List<CommodityPropertyBean> propertylist;
    // 商品属性规格
    private String attribute = "";
    private OrderRelate commodityDetail;
    /**
     * Rebuilt with exactly one item each time "立即购买" is confirmed.
     */
    private ArrayList<OrderRelate> infoList = new ArrayList<OrderRelate>();
    /**
     * Stays 1 until the number editor reports a change.
     */
    private int buyCount = 1;
    private User mgUser;
    private UserPrefs userPrefs;
    /**
     * Position of the currently selected chip, or -1 when none is selected; comparing against it
     * lets a second tap on the same chip clear the selection.
     */
    private int exClickPos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_shopping_car_layout;
    }

    @Override
    protected void initView() {
        // Fixes the window to full width and content height, so the activity appears as a
        // bottom-style panel rather than a full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mContext = this;
        mActivity = this;
        propertylist = new ArrayList<CommodityPropertyBean>();
        userPrefs = new UserPrefs(mContext);
        setTitleHidden(true);
        findViewById(R.id.tv_else).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        findViewById(R.id.ll_bottom_join).setOnClickListener(this);
        net_product_count = (NumEditText) findViewById(R.id.net_product_count);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        line_property = (View) findViewById(R.id.line_property);
        tv_buy_num = (TextView) findViewById(R.id.tv_buy_num);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        iv_pruct_head = (ImageView) findViewById(R.id.iv_pruct_head);
        property_gridView = (GridView) findViewById(R.id.property_gridView);
        //设置数量显示控件
        net_product_count.setMaxnum(10);
        net_product_count.setNumChangedListener(new NumEditText.NumChangedListener() {
            @Override
            public void numchanged(int i) {
                // The dialog is only a notice; buyCount still takes the reported value.
                if (i >= 10) {
                    DialogUtil.show(mActivity, "亲，该商品最多购买10个哦");
                }
                buyCount = i;
            }

            @Override
            public void addchanged() {
            }

            @Override
            public void delchanged() {
            }
        });
        propertySelectAdapter = new PropertySelectAdapter(mContext, propertylist);
        property_gridView.setAdapter(propertySelectAdapter);
        property_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The attribute is set before the toggle logic, and the deselect branch below
                // overwrites it with "". For example, with chips S and M: tapping S selects it,
                // tapping S again clears it, and tapping M then selects M and unselects S.
                attribute = propertylist.get(pos).getProperty();
                /**
                 * 判断点击的第二次如果与第一次位置一样就 都是重置为 false 清空选中状态
                 * 否则就只有第一次 设置为true
                 * 点击的第n次与第n-1次不相同 只要设置第n次为true ，其余元素都设置为false
                 */
                if (exClickPos != pos) {
                    exClickPos = pos;
                    for (int i = 0; i < propertylist.size(); i++) {
                        if (pos == i) {
                            propertylist.get(i).setIsSelect(true);
                        } else {
                            propertylist.get(i).setIsSelect(false);
                        }
                    }
                } else {
                    exClickPos = -1;
                    for (int i = 0; i < propertylist.size(); i++) {
                        propertylist.get(i).setIsSelect(false);
                    }
                    attribute = "";
                }

                propertySelectAdapter.notifyDataSetChanged();
            }
        });
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this);
        mgUser = userPrefs.getUser();
    }

    @Override
    protected void initData() {
        fromType = getIntent().getStringExtra("fromType");
        // When no commodity is passed, the whole setup below is skipped and the grid stays empty.
        commodityDetail = getIntent().getParcelableExtra("Commodity");
        if (!TextUtils.isEmpty(fromType)) {
            tv_pay.setText(fromType);
        }
        if (commodityDetail != null) {
            ImageLoader.display(commodityDetail.getSmallImg(), iv_pruct_head, R.color.bg_light_gray);
            tv_title_text.setText(commodityDetail.getCommodity_name());
            tv_pay_price.setText(getResources().getString(R.string.onebuy_pay_price, commodityDetail.getCheap_price()));
            // Split before the emptiness check, but the pieces are used only when the attribute is
            // non-empty; for example, "S,M,L" yields three chips, all unselected.
            List<String> list = StringUtil.split(commodityDetail.getAttribute(), ",");
            //如果没有属性 那么隐藏掉 属性
            if (!TextUtils.isEmpty(commodityDetail.getAttribute())) {
                showProperty(true);
                for (int i = 0; i < list.size(); i++) {
                    CommodityPropertyBean commodityPropertyBean = new CommodityPropertyBean();
                    commodityPropertyBean.setProperty(list.get(i));
                    commodityPropertyBean.setIsSelect(false);
                    propertylist.add(commodityPropertyBean);
                }
                propertySelectAdapter.refresh(propertylist);
            } else {
                showProperty(false);
            }
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every BaseEvent here, and only a CompleteEvent closes the window.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof CompleteEvent) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_else:
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_bottom_join:
                // Ignores rapid repeated taps so that one press does not send two cart requests or
                // open two confirmation screens.
                if (!ClickUtil.isFastClick()) {
                    // Proceeds when the commodity has no attributes, or when it has some and one
                    // has been selected; otherwise the user is asked to pick a property.
                    if (TextUtils.isEmpty(commodityDetail.getAttribute()) || (!TextUtils.isEmpty(commodityDetail.getAttribute()) && !TextUtils.isEmpty(attribute))) {
                        int CommodityId = commodityDetail.getId();
                        // fromType must match these exact strings; any other value, or none, makes
                        // the join button do nothing.
                        if (!TextUtils.isEmpty(fromType) && fromType.equals("加入购物车")) {
                            addshoppingcar(CommodityId, attribute, buyCount);//添加商品到购物车
                        } else if (!TextUtils.isEmpty(fromType) && fromType.equals("立即购买")) {
                            infoList.clear();
                            // Writes the quantity and the chosen property into the parcelled
                            // commodity, replacing its comma list with the single selected value
                            // before it is sent to order confirmation.
                            commodityDetail.setAppendcount(buyCount);
                            commodityDetail.setAttribute(attribute);
                            infoList.add(commodityDetail);
                            //立即购买
                            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                            intent.putExtra("enterType", "Mall");
                            intent.putParcelableArrayListExtra("Mall_Cart_List", infoList);

                            startActivity(intent);
                            // Closes this panel once the confirmation screen has been started, so
                            // going back does not return to it.
                            finish();
                        }
                    } else {
                        ToastUtil.show(mContext, "请选择 属性");
                    }
                }
                break;
        }
    }

    private void addshoppingcar(int CommodityId, String CommodityAttribute, int Amount) {
        // Reads the user id from preferences, with "" as the fallback, and sends it along with the
        // commodity id, the property and the amount.
        String user = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        AddShoppingCartRequest addShoppingCartRequest = new AddShoppingCartRequest(mContext, user, CommodityId, CommodityAttribute, Amount);
        addShoppingCartRequest.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                // On success the server message is shown and the panel closes; on failure it stays
                // open, and a toast appears only if a ReturnData came back.
                ToastUtil.show(mContext, returnData.getMsg());
                finish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    /**
     * 按返回键时，若软键盘状态未指定则设为隐藏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 控制是否显示属性  有属性显示选项框否则不显示
     */
    private void showProperty(boolean showPro) {
        // The quantity label is shown or hidden together with the property divider and grid.
        if (showPro) {
            line_property.setVisibility(View.VISIBLE);
            tv_buy_num.setVisibility(View.VISIBLE);
            property_gridView.setVisibility(View.VISIBLE);
        } else {
            line_property.setVisibility(View.GONE);
            tv_buy_num.setVisibility(View.GONE);
            property_gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Kept paired with onPause so the analytics session covers only the time this screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

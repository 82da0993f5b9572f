/*
 * initData reads the intent extras, posts the reload events straight away, and then requests the
 * order detail to fill in the amount, consignee and address. The events go out whether or not the
 * detail request succeeds. Each of the three buttons opens its screen and then finishes this one,
 * so going back does not return to the success page.
 */
package com.velnonix.relatedmall.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.BeautyOrderDetailActivity;
import com.velnonix.relatedmall.entity.BeautyBuyEvent;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.velnonix.relatedmall.request.GetOrderDetailRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Shown once the server confirms a beauty-mall order paid ("out_trade_no" the order id; "payType"
 * "1" Alipay, "2" WeChat; "enterType" where the purchase started: "Mall", "Cart", "Order"; and
 * "commo_id", the order's first commodity, when the pay screen knew it). It loads the order and
 * shows the amount and the delivery address, and offers the order's page, the commodity and the
 * mall. On opening it tells the cart or order list to reload (BeautyBuyEvent) and, after WeChat,
 * closes the pay screen ("weixinpay").
 */
public class AmtOrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tv_success_amount, tv_success_consignee, tv_success_address, tv_success_commodity;
    private String enterType;
    /**
     * Parsed from the string extra "out_trade_no" and passed on to the order screen as an int.
     */
    private int orderId;
    /**
     * A value of 0 means the pay screen sent no commodity, and the commodity link is then hidden.
     */
    private int commodityId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amt_order_success;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("支付成功");
        tv_success_amount = (TextView) findViewById(R.id.tv_success_amount);
        tv_success_consignee = (TextView) findViewById(R.id.tv_success_consignee);
        tv_success_address = (TextView) findViewById(R.id.tv_success_address);
        tv_success_commodity = (TextView) findViewById(R.id.tv_success_commodity);
        tv_success_commodity.setOnClickListener(this);
        findViewById(R.id.tv_success_view_order).setOnClickListener(this);
        findViewById(R.id.tv_success_go_mall).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        enterType = getIntent().getStringExtra("enterType");
        String payType = getIntent().getStringExtra("payType");
        // A missing or non-numeric extra makes parseInt throw, so the caller must send the order
        // id as a numeric string.
        orderId = Integer.parseInt(getIntent().getStringExtra("out_trade_no"));
        commodityId = getIntent().getIntExtra("commo_id", 0);
        tv_success_commodity.setVisibility(commodityId != 0 ? View.VISIBLE : View.GONE);

        // Posted before the detail request, so the cart or order list that started the purchase
        // reloads even if loading the detail fails.
        BeautyBuyEvent event = new BeautyBuyEvent();
        event.enterType = enterType;
        EventBus.getDefault().post(event);
        // The "weixinpay" string is posted only for payType "2"; an Alipay payment ("1") posts
        // only the BeautyBuyEvent.
        if ("2".equals(payType)) {
            EventBus.getDefault().post("weixinpay");
        }

        new GetOrderDetailRequest(mContext, orderId).sendRequst(new JRequestListener<OrderDetailRelate>() {
            @Override
            public void onRequSuccess(ReturnData<OrderDetailRelate> result) {
                // The amount arrives as a string and is parsed with Double.valueOf; for example
                // "128.5" becomes 128.5 before formatPrice.
                OrderDetailRelate detail = result.getSingleData();
                tv_success_amount.setText("实付金额：¥" + UrlUtil.formatPrice(Double.valueOf(detail.getAmount())));
                tv_success_consignee.setText("收货人：" + detail.getConsignee() + "  " + detail.getMobile());
                // The four address parts are joined with no separator between them.
                tv_success_address.setText("收货地址：" + detail.getProvince() + detail.getCity() + detail.getCounty() + detail.getJiedao());
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<OrderDetailRelate> result) {
                // The result can be null on failure; the text views then keep their layout text,
                // and no toast is shown.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_success_view_order:
                Intent order = new Intent(mContext, BeautyOrderDetailActivity.class);
                order.putExtra("OrderId", orderId);
                order.putExtra("enterType", enterType);
                startActivity(order);
                // Finishing after each jump keeps the success page off the back stack.
                finish();
                break;
            case R.id.tv_success_commodity:
                Intent commodity = new Intent(mContext, AMTCommodityDetailActivity.class);
                commodity.putExtra("CommodityId", commodityId);
                startActivity(commodity);
                finish();
                break;
            case R.id.tv_success_go_mall:
                startActivity(new Intent(mContext, AiMeiTaoMallActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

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
}

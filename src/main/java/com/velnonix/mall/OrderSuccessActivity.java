/*
 * Confirms a paid coupon order and loads its details. initData reads the extras, shows the order
 * number at once, posts the close event, and then requests the order from the server. The reply
 * fills in the remaining text and sets order, which the view order button needs. Until that reply
 * arrives, or if it fails, view order does nothing, while the back button just closes the screen.
 */
package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Order;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.OrderDetailRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Shown once the server confirms a coupon order paid ("out_trade_no"; "payType" "1" Alipay, "2"
 * WeChat; "enterType" the order type of the pay screen). It loads the order from the server and
 * shows its title, hospital, prepayment and the code to show at the hospital; "view order" opens
 * the order's page. On opening it posts "pay"/"weixinpay" (with a "2" for an order reopened from
 * the order list) so the coupon and order screens still open close.
 */
public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tv_success_title, tv_success_hospital, tv_success_price, tv_success_code, tv_success_order_no;
    private String enterType;
    private String outTradeNo;
    /**
     * Null until the detail request succeeds; onClick checks it before opening the order page.
     */
    private Order order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_success;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("支付成功");
        tv_success_title = (TextView) findViewById(R.id.tv_success_title);
        tv_success_hospital = (TextView) findViewById(R.id.tv_success_hospital);
        tv_success_price = (TextView) findViewById(R.id.tv_success_price);
        tv_success_code = (TextView) findViewById(R.id.tv_success_code);
        tv_success_order_no = (TextView) findViewById(R.id.tv_success_order_no);
        findViewById(R.id.tv_success_view_order).setOnClickListener(this);
        findViewById(R.id.tv_success_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        enterType = getIntent().getStringExtra("enterType");
        outTradeNo = getIntent().getStringExtra("out_trade_no");
        String payType = getIntent().getStringExtra("payType");
        tv_success_order_no.setText("订单号：" + outTradeNo);
        // For example, payType "1" with enterType "1" posts "pay", and payType "2" with any other
        // enterType posts "weixinpay2". Any payType other than "1", null included, counts as
        // WeChat.
        EventBus.getDefault().post(("1".equals(payType) ? "pay" : "weixinpay") + ("1".equals(enterType) ? "" : "2"));

        // The order is fetched by outTradeNo rather than passed in, so the price and validation
        // code shown are the server's after payment.
        new OrderDetailRequest(mContext, outTradeNo).sendRequst(new JRequestListener<Order>() {
            @Override
            public void onRequSuccess(ReturnData<Order> returnData) {
                order = returnData.getSingleData();
                tv_success_title.setText(order.getTitle());
                tv_success_hospital.setText(order.getHospitalName());
                tv_success_price.setText("已付预付金：￥" + order.getPrepayment());
                tv_success_code.setText("验证码：" + order.getValidateCode());
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Order> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_success_view_order:
                // Passes the fetched order and the entry type to the order page, then closes this
                // screen so back does not return here.
                if (order != null) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("Order", order);
                    intent.putExtra("OrderType", enterType);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_success_back:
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

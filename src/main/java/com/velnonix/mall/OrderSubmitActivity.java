/*
 * Lets the user pick Alipay or WeChat for a coupon order's prepayment and starts that payment.
 * initView builds the two payment rows, whose positions in beans match mPosition (0 Alipay, 1
 * WeChat), creates the WeChat API and registers with EventBus. initData reads the order and fixes
 * outTradeNo, which every later request uses. The submit button branches on mPosition: for WeChat
 * it saves state in preferences, fetches pay parameters and hands them to WxPayTask; for Alipay it
 * reports through mHandler, whose success path asks the server for the trade status before opening
 * OrderSuccessActivity.
 */
package com.velnonix.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.Alipay;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Order;
import com.velnonix.entity.PayParameters;
import com.velnonix.entity.RadioPay;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.PayParametersRequest;
import com.velnonix.request.TradeStatusRequest;
import com.velnonix.shuo.R;
import com.velnonix.shuo.WxPayTask;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays the prepayment of a coupon order (the Order in the "CouponDetail" extra; "type" "1" for an
 * order just placed from the coupon page, another value for one reopened from the order list,
 * which also picks the order number: OrderId for "1", Id otherwise). Alipay goes through the
 * Alipay wrapper and, once it reports success, the server's trade status; WeChat goes through
 * WxPayTask and comes back in WXPayEntryActivity. A paid order opens OrderSuccessActivity.
 */
public class OrderSubmitActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OrderSubmitActivity.class.getName();
    /**
     * Message codes for mHandler; each Alipay callback posts exactly one of them.
     */
    private static final int PAY_FLAG_SUCCESS = 4096;
    private static final int PAY_FLAG_FAILED = 4097;
    private static final int PAY_FLAG_CONFIRM = 4098;

    private Context mContext;
    private Activity mActivity;
    private TextView tv_order_title, tv_order_hospital, tv_order_real_price;
    private ListView lv_radiobutton;
    private RadioButtonAdapter adapter;
    private final List<RadioPay> beans = new ArrayList<RadioPay>();
    /**
     * Position of the chosen row in beans. It starts at 0, so Alipay is used if nothing is tapped.
     */
    private int mPosition = 0;
    private IWXAPI msgApi;

    private Order order;
    private String type;
    private String outTradeNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_submit;
    }

    @Override
    protected void initView() {
        mContext = this;
        mActivity = this;
        setCenterTitleText("支付");
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_hospital = (TextView) findViewById(R.id.tv_order_hospital);
        tv_order_real_price = (TextView) findViewById(R.id.tv_order_real_price);
        lv_radiobutton = (ListView) findViewById(R.id.lv_radiobutton);
        findViewById(R.id.tv_order_submit).setOnClickListener(this);

        // The submit button checks the row's position in beans, not the id set here, so the add
        // order below is what makes index 1 WeChat.
        RadioPay alipay = new RadioPay();
        alipay.setId(0);
        alipay.setName("支付宝支付");
        alipay.setContent("支持有支付宝，网银的用户使用");
        RadioPay wechatPay = new RadioPay();
        wechatPay.setId(1);
        wechatPay.setName("微信支付");
        wechatPay.setContent("使用微信支付，安全便捷");
        beans.add(alipay);
        beans.add(wechatPay);

        adapter = new RadioButtonAdapter(mContext, beans);
        lv_radiobutton.setAdapter(adapter);
        // Both the radio button and a tap on the row move the selection, and both keep the adapter
        // and mPosition in step.
        adapter.setOncheckChanged(new RadioButtonAdapter.OnRadioCheckChangedListener() {
            @Override
            public void setSelectID(int position) {
                adapter.setSelectID(position);
                adapter.notifyDataSetChanged();
                mPosition = position;
            }
        });
        lv_radiobutton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectID(position);
                adapter.notifyDataSetChanged();
                mPosition = position;
            }
        });

        // Created once and passed to each WxPayTask.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Registered here and unregistered in onDestroy, so WeChat success events can close this
        // screen while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        order = (Order) getIntent().getSerializableExtra("CouponDetail");
        type = getIntent().getStringExtra("type");
        // For example, type "1" pays with getOrderId(), while any other type, null included, uses
        // getId(). The same number goes to Alipay, the pay parameters, the trade status and the
        // success screen.
        outTradeNo = "1".equals(type) ? order.getOrderId() : order.getId();
        tv_order_title.setText(order.getTitle());
        tv_order_hospital.setText(order.getHospitalName());
        // The prepayment string is parsed to a double only to format it for display; the raw
        // string is what the payment calls send.
        tv_order_real_price.setText("¥：" + UrlUtil.formatPrice(Double.valueOf(order.getPrepayment())));
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, so one click cannot start two payments.
        if (ClickUtil.isFastDoubleClick()) return;
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.showToast(mContext, "请检查网络");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_order_submit:
                if (mPosition == 1) {
                    // WeChat must be installed before any state is saved or any request is sent.
                    if (DensityUtil.isAppInstalled(mContext, "com.tencent.mm")) {
                        // WXPayEntryActivity reads these to query the trade and open the success
                        // screen of a coupon order.
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "onebuy_pay_statu", false);
                        // These values are written before the parameter request, so they are in
                        // place when WeChat returns to WXPayEntryActivity.
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "amt_wxpay_statu", "");
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "out_trade_no", outTradeNo);
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "enter_type", type);
                        getWxpay();
                    } else {
                        ToastUtil.showToast(mContext, "您尚未安装微信，请选择其他支付方式支付");
                    }
                } else {
                    // Alipay receives the order number, the title, the hospital name, the
                    // prepayment and the voucher. Each callback only forwards its message to
                    // mHandler under its own flag.
                    Alipay.requestPay(mActivity, outTradeNo, order.getTitle(), order.getHospitalName(),
                            order.getPrepayment(), order.getVoucherId(), new Alipay.AliPayListener() {
                                @Override
                                public void paySuccess(String message) {
                                    mHandler.sendMessage(mHandler.obtainMessage(PAY_FLAG_SUCCESS, message));
                                }

                                @Override
                                public void payFail(String message) {
                                    mHandler.sendMessage(mHandler.obtainMessage(PAY_FLAG_FAILED, message));
                                }

                                @Override
                                public void payResultConfirm(String message) {
                                    mHandler.sendMessage(mHandler.obtainMessage(PAY_FLAG_CONFIRM, message));
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    private void getWxpay() {
        // The reply's single PayParameters object goes to WxPayTask with msgApi. On failure only
        // the server's message is shown, and a failure with no reply shows nothing.
        new PayParametersRequest(mContext, "2", outTradeNo, order.getTitle(), order.getPrepayment(),
                order.getHospitalName(), "", "", "", order.getVoucherId()).postRequst(new JRequestListener<PayParameters>() {
            @Override
            public void onRequSuccess(ReturnData<PayParameters> returnData) {
                new WxPayTask(mContext, msgApi, returnData.getSingleData()).execute();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<PayParameters> returnData) {
                if (returnData != null) {
                    ToastUtil.showToast(mContext, returnData.getMsg());
                }
            }
        });
    }

    /** Asks the server whether the Alipay payment reached it; a paid order opens the success page. */
    private void getTradeStatus(final String payType) {
        // Reached only after Alipay reports success. Any server success opens the success screen
        // and closes this one, while a failure shows a toast and keeps the user on this screen.
        new TradeStatusRequest(mContext, payType, outTradeNo).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                Intent intent = new Intent(mContext, OrderSuccessActivity.class);
                intent.putExtra("enterType", type);
                intent.putExtra("payType", payType);
                intent.putExtra("out_trade_no", outTradeNo);
                startActivity(intent);
                finish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                ToastUtil.showToast(mContext, "支付失败");
            }
        });
    }

    /** Alipay answers on its own thread; this brings the answer to the main thread. */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG_SUCCESS:
                    Logger.debug(TAG, "支付成功:" + msg.obj);
                    // "1" is the payType that the success screen reads as Alipay.
                    getTradeStatus("1");
                    break;
                case PAY_FLAG_FAILED:
                // A result that still needs confirming is handled like a failure: a toast, and no
                // status query.
                case PAY_FLAG_CONFIRM:
                    Logger.debug(TAG, "支付失败:" + msg.obj);
                    ToastUtil.showToast(mContext, "支付失败");
                    break;
                default:
                    break;
            }
        }
    };

    /** The WeChat success screen posts these; this page is done then. */
    public void onEventMainThread(String event) {
        // Either event closes this screen, whatever the order type.
        if ("weixinpay".equals(event) || "weixinpay2".equals(event)) {
            finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Runs the payment page for a mall order and lets the user pay with Alipay (list position 0) or
 * WeChat Pay (position 1). initData reads the order and entry type from the intent, and initView
 * builds the two-option list and registers with WeChat and EventBus. An Alipay callback is turned
 * into a message for mHandler, and on success a server trade-status query runs, retried on
 * failure, before the success page opens. For WeChat, payment parameters are fetched from the
 * server and handed to WxPayTask, and a later EventBus string event closes the page. Back and the
 * title's left button either close at once for entry type "Order" or ask for confirmation and open
 * the order detail page.
 */
package com.velnonix.relatedmall.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.AmtAliPay;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.PayParameters;
import com.velnonix.entity.RadioPay;
import com.velnonix.mall.RadioButtonAdapter;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.BeautyOrderDetailActivity;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.velnonix.relatedmall.request.GetBeautyTradeStatusRequest;
import com.velnonix.relatedmall.request.PayRequest;
import com.velnonix.shuo.R;
import com.velnonix.shuo.WxPayTask;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.view.DialogView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容商城提交订单页面
 */
public class PaySubmitActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PaySubmitActivity.class.getName();
    // 支付宝
    private static final int PAY_FLAG_SUCCESS = 4096;
    private static final int PAY_FLAG_FAILED = 4097;
    private static final int PAY_FLAG_CONFIRM = 4098;

    private Context mContext;
    private Activity mActivity;

    // 付款方式选择
    public int mPosition = 0;
    private ListView lv_radiobutton;
    private TextView tv_order_real_price;
    private RadioButtonAdapter adapter;

    /**
     * Counts failed trade-status replies across calls of getTradeStatus; it is only ever
     * incremented, never reset.
     */
    private int count = 0;
    /**
     * Milliseconds to wait before each retried trade-status query.
     */
    private long delayTime = 500;
    private List<RadioPay> beans = new ArrayList<RadioPay>();
    private IWXAPI msgApi;
    private OrderDetailRelate OrderRelateDetail;
    /**
     * Set to the order id as a string on each submit click, and read again by mHandler when Alipay
     * reports success.
     */
    private String out_trade_no = "";
    private String enterType;
    /**
     * Id of the order's first commodity, or 0 when the order has none; passed on to the success
     * page.
     */
    private int commo_id;
    private String voucherId;

    private static final int REQUEST_CODE = PAY_FLAG_SUCCESS;
    DialogView dialogView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_submit_layout;
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void initView() {
        setCenterTitleText("支付");
        this.mContext = this;
        this.mActivity = this;
        this.lv_radiobutton = (ListView) findViewById(R.id.lv_radiobutton);
        this.tv_order_real_price = (TextView) findViewById(R.id.tv_order_real_price);

        findViewById(R.id.tv_order_submit).setOnClickListener(this);
        // Fills beans before the adapter is built, so the list opens with both payment options.
        getPayInfo();
        adapter = new RadioButtonAdapter(mContext, beans);
        lv_radiobutton.setAdapter(adapter);
        // Both the adapter's radio callback and a row click apply the same selection, so either
        // one updates mPosition and redraws the checked state.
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

        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registration lets onEventMainThread receive the WeChat result events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        setOnLeftViewClick(new OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                // Same exit rule as onKeyDown: an "Order" entry closes directly, any other entry
                // asks first and then opens the order detail page.
                if(enterType.equals("Order")){
                    finish();
                } else {
                    dialogView = new DialogView(mContext, "确定放弃支付吗？");
                    dialogView.show();
                    dialogView.setPositive(new DialogView.PositiveListener() {
                        @Override
                        public void onPositive() {
                            /**
                             * 跳转"美容订单"详情页面
                             */
                            Intent intent = new Intent(mContext, BeautyOrderDetailActivity.class);
                            intent.putExtra("OrderId", OrderRelateDetail.getId());
                            intent.putExtra("enterType", enterType);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Entry type decides how the page is left and is forwarded to the detail and success
        // pages.
        enterType = getIntent().getStringExtra("enterType");
        OrderRelateDetail = getIntent().getParcelableExtra("OrderRelateDetail");

        if (OrderRelateDetail != null) {
            // With a non-empty list, commo_id becomes the first item's commodity id; with an empty
            // list it keeps its default of 0.
            if(OrderRelateDetail.getOrderCommodityList().size() != 0){
                commo_id = OrderRelateDetail.getOrderCommodityList().get(0).getCommodityId();
            }
            if (!TextUtils.isEmpty(OrderRelateDetail.getAmount())) {
                // Amount is a string, parsed with Double.valueOf and formatted, then shown after
                // the yuan sign; an empty amount leaves the text view as it is.
                tv_order_real_price.setText("¥：" + UrlUtil.formatPrice(Double.valueOf(OrderRelateDetail.getAmount())));
            }
        }
        voucherId = OrderRelateDetail != null ? OrderRelateDetail.getVoucherId() : null;
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps and, with no network, shows a toast instead of starting any
        // payment.
        if (ClickUtil.isFastDoubleClick()) return;
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.showToast(mContext, "请检查网络");
            return;
        }

        switch (v.getId()) {
            case R.id.tv_order_submit:
                out_trade_no = String.valueOf(OrderRelateDetail.getId());
                if (mPosition == 1) {
                    if (DensityUtil.isAppInstalled(mContext, "com.tencent.mm")) {
                        // Resets the pay status flag and records the trade number and entry type
                        // under "com.velnonix.infor" before the WeChat request starts.
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "onebuy_pay_statu", false);
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "out_trade_no", out_trade_no);
                        PreferenceUtil.put(mContext, "com.velnonix.infor", "amt_wxpay_statu", enterType);
                        // Subject of the payment is the first commodity's name, so the request is
                        // sent only when the order has at least one commodity; otherwise the tap
                        // does nothing.
                        if (OrderRelateDetail != null && OrderRelateDetail.getOrderCommodityList() != null && !OrderRelateDetail.getOrderCommodityList().isEmpty()) {
                            getWxpay(out_trade_no, "", OrderRelateDetail.getOrderCommodityList().get(0).getCommodity_name(), voucherId);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "您尚未安装微信，请选择其他支付方式支付");
                    }
                } else if(mPosition == 0){
                    if (OrderRelateDetail != null && OrderRelateDetail.getOrderCommodityList() != null && !OrderRelateDetail.getOrderCommodityList().isEmpty()) {
                        getAlipay(out_trade_no, "", OrderRelateDetail.getOrderCommodityList().get(0).getCommodity_name(), voucherId);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getTradeStatus(final String payType, final String outTradeNo, final int commoId){
        // Asks the server for the trade's status after Alipay reports success. Any non-null
        // success reply counts as paid and replaces this page with the success page. A non-null
        // failure reply bumps count: at 1 or 2 the query is scheduled again after delayTime, and
        // at 3 a failure toast is shown. For example, three failing replies give two retries at
        // 500 ms each and then the toast.
        new GetBeautyTradeStatusRequest(mContext, payType, outTradeNo).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if(returnData != null) {
                    ToastUtil.showToast(mContext, "支付成功");
                    PaySubmitActivity.this.finish();
                    Intent intent = new Intent(mContext, AmtOrderSuccessActivity.class);
                    intent.putExtra("payType", payType);
                    intent.putExtra("enterType", enterType);
                    intent.putExtra("out_trade_no", outTradeNo);
                    intent.putExtra("commo_id", commoId);
                    startActivity(intent);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) {
                    count = count + 1;
                    if (count == 1 || count == 2) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                getTradeStatus(payType, outTradeNo, commoId);
                            }
                        }, delayTime);
                    } else {
                        ToastUtil.showToast(mContext, "支付失败");
                    }
                    Logger.debug(TAG, "延迟请求次数count:" + count);
                }
            }
        });
    }

    private void getPayInfo() {
        // Builds the two fixed options; their order in beans defines the positions used by
        // mPosition.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String event) {
        Logger.debug(TAG, "event:" + event);
        if ("weixinpay".equals(event)) {
            this.finish();
        } else if ("weixinpay2".equals(event)){
            this.finish();
        }
    }

    public void getWxpay(String out_trade_no, final String seller, String subject, String voucherId) {
        // Pay type "2" marks WeChat here, while mHandler uses "1" for Alipay status checks; seller
        // is passed as given and the remaining optional fields are empty strings.
        PayRequest request = new PayRequest(mContext, "2", out_trade_no, "", seller, subject, "", "", "", voucherId);
        request.postRequst(new JRequestListener<PayParameters>() {

            @Override
            public void onRequSuccess(ReturnData<PayParameters> returnData) {
                if (returnData != null) {
                    Logger.debug(TAG, "微信:" + returnData.getData().toString());
                    // Single PayParameters object from the reply is passed with msgApi to
                    // WxPayTask, which is run with execute.
                    PayParameters data = returnData.getSingleData();
                    new WxPayTask(mContext, msgApi, data).execute();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<PayParameters> returnData) {
                if (returnData != null) {
                    // On failure the server's message is shown only when a reply exists; a failure
                    // with no reply shows nothing.
                    ToastUtil.showToast(mContext, returnData.getMsg());
                }
            }
        });
    }

    /**
     * 支付宝
     *
     * @param out_trade_no
     * @param seller
     * @param subject
     */
    public void getAlipay(String out_trade_no, final String seller, String subject, String voucherId) {
        // Subject is passed in two argument positions. The three listener methods only wrap the
        // result string in a Message, so the handling itself always happens in mHandler.
        AmtAliPay.requestPay(mActivity, out_trade_no, subject, subject, seller, voucherId, new AmtAliPay.AliPayListener() {
            @Override
            public void paySuccess(String obj) {
                Message msg = new Message();
                msg.what = PAY_FLAG_SUCCESS;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }

            @Override
            public void payFail(String obj) {
                Message msg = new Message();
                msg.what = PAY_FLAG_FAILED;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }

            @Override
            public void payResultConfirm(String obj) {
                Message msg = new Message();
                msg.what = PAY_FLAG_CONFIRM;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created when the activity is constructed on the main thread, so it handles messages on the
     * main looper whatever thread the Alipay listener ran on.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings({"rawtypes", "unused"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝报
                case PAY_FLAG_SUCCESS:
                    // 支付成功
                    Logger.debug(TAG, "支付成功:" + msg.obj);
                    Logger.debug(TAG, "out_trade_no:" + out_trade_no);
                   // Starts a server check with pay type "1", the trade number saved at submit
                   // time and the first commodity id.
                   getTradeStatus("1", out_trade_no, commo_id);
                    break;
                case PAY_FLAG_FAILED:
                    // 支付失败
                     ToastUtil.showToast(mContext, "支付失败");
                    Logger.debug(TAG, "支付失败:" + msg.obj);
                    break;
                case PAY_FLAG_CONFIRM:
                    // 支付结果确认中
                    ToastUtil.showToast(mContext, "支付失败");
                    Logger.debug(TAG, "支付结果确认中:" + msg.obj);
                    break;
            }
        }
    };

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; all other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(enterType.equals("Order")){
                finish();
            } else {
                dialogView = new DialogView(mContext, "确定放弃支付吗？");
                dialogView.show();
                dialogView.setPositive(new DialogView.PositiveListener() {
                    @Override
                    public void onPositive() {
                        /**
                         * 跳转"美容订单"详情页面
                         */
                        Intent intent = new Intent(mContext, BeautyOrderDetailActivity.class);
                        intent.putExtra("OrderId", OrderRelateDetail.getId());
                        intent.putExtra("enterType", enterType);
                        startActivity(intent);
                        finish();
                    }
                });
                // Returning true consumes the back key so the page stays open behind the
                // confirmation dialog.
                return true;
            }
        }
        // For an "Order" entry, finish has already been called before the key is also passed to
        // the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so EventBus no longer delivers events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a recharge screen where the user picks an amount from a grid and a payment method from a
 * server-loaded list, then starts a payment through one of four channels chosen by the method's
 * pay-type code. The amount comes from mRechargePosition and strPrice, and the method from
 * mPosition. Input listeners update these fields, and onClick reads them when the user submits.
 * The "alipay" and "baidu" channels report back through callbacks that end in getTradeStatus,
 * which asks the server for the order state. On SUCCESS, getTradeStatus closes this screen and
 * opens the order-success screen. Any EventBus event carrying "CZ" also closes the screen.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.pay.OneBuyAlipay;
import com.baidu.pay.BaiduPay;
import com.baidu.pay.BaiduPayInterface;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.MGOrderSuccessActivity;
import com.velnonix.onebuy.adapter.PayRadioButtonAdapter;
import com.velnonix.onebuy.adapter.RechargePriceAdapter;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.OneBuyPayParameters;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.bean.PaymentType;
import com.velnonix.onebuy.event.RechargePriceInterface;
import com.velnonix.onebuy.event.StringValueEvent;
import com.velnonix.onebuy.event.StringPayloadEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.shuo.R;
import com.velnonix.shuo.onebuy.WxPayTask;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.webview.WebOnebuyActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值界面
 */
public class RechargeAccountActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RechargeAccountActivity.class.getName();
    /**
     * Message codes that the Alipay listener posts to mHandler. Only PAY_FLAG_SUCCESS leads to a
     * status query; the other two only show a failure toast.
     */
    private static final int PAY_FLAG_SUCCESS = 4096;
    private static final int PAY_FLAG_FAILED = 4097;
    private static final int PAY_FLAG_CONFIRM = 4098;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 充值金额表格
     */
    private GridView gv_recharge_account;
    /**
     * android显示选择支付方式的列表
     */
    private ListView lv_radiobutton;
    /**
     * 选择充值金额的适配器
     */
    private RechargePriceAdapter priceAdapter;

    /**
     * 自定义的支付方式的适配器
     */
    private PayRadioButtonAdapter radioButtonAdapter;

    /**
     * 被点击的支付方式的position
     */
    public int mPosition = 0;
    /**
     * 选择充值金额
     */
    private String[] rechargeSelect = new String[]{"20", "50", "100", "200", "500", "其他金额"};

    /**
     * 点击的充值金额的position
     */
    public int mRechargePosition = -1;

    /**
     * 输入金额
     */
    public String strPrice = "";

    /**
     * Counts status queries that failed with retCode 1. The first two such failures schedule a
     * retry, and any later one shows a failure toast instead.
     */
    private int count = 0;
    /**
     * Delay in milliseconds before a failed status query is retried.
     */
    private long delayTime = 500;
    /**
     * Created and registered in initView, then handed to each WxPayTask so the task can call the
     * WeChat SDK.
     */
    private IWXAPI msgApi;
    /**
     * Saves the order id, order type "CZ" and amount right before a WeChat payment is launched.
     */
    private UserPrefs spUtil;
    /**
     * 提交支付返回列表
     */
    private List<OneBuyPayParameters> pList = new ArrayList<>();
    /**
     * 百度支付返回数据
     */
    private List<OneBuyPayParameters> baiduList = new ArrayList<>();


    /**
     * 请求支付类型返回的列表(已启用)
     */
    private List<PaymentType> paymentTypes = new ArrayList<PaymentType>();
    /**
     * 请求支付类型返回的列表(全部)
     */
    private List<PaymentType> useTypes = new ArrayList<PaymentType>();


    @Override
    protected int getLayoutId() {
        // The views looked up in initView by id must exist in this layout.
        return R.layout.onebuy_recharge_account_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("充值");
        // mContext must be set here, before spUtil, the adapters and every toast that uses it.
        mContext = this;
        spUtil = new UserPrefs(mContext);
        lv_radiobutton = (ListView) findViewById(R.id.lv_radiobutton);
        findViewById(R.id.ll_recharge_submit).setOnClickListener(this);
        findViewById(R.id.tv_recharge_submit).setOnClickListener(this);

        // Creates the WeChat API handle and registers the app id; both happen before any WeChat
        // payment can start.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");

        //支付类型
        getPayType();

        // The adapter starts with the same paymentTypes list that getPayType's callback refills,
        // and that callback pushes the filtered list back in through setData.
        radioButtonAdapter = new PayRadioButtonAdapter(mContext, paymentTypes);
        lv_radiobutton.setAdapter(radioButtonAdapter);
        // Both this radio callback and the row click below do the same three things: mark the row,
        // redraw it, and store mPosition. onClick later uses mPosition as an index into
        // paymentTypes.
        radioButtonAdapter.setOncheckChanged(new PayRadioButtonAdapter.OnRadioCheckChangedListener() {
            @Override
            public void setSelectID(int position) {
                radioButtonAdapter.setSelectID(position);
                radioButtonAdapter.notifyDataSetChanged();
                mPosition = position;
            }
        });
        lv_radiobutton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                radioButtonAdapter.setSelectID(position);
                radioButtonAdapter.notifyDataSetChanged();
                mPosition = position;
            }
        });

        gv_recharge_account = (GridView) findViewById(R.id.gv_recharge_account);
        // The grid shows the six rechargeSelect labels. Only the last cell uses the typed amount
        // in strPrice; the others are fixed prices.
        priceAdapter = new RechargePriceAdapter(mContext, rechargeSelect);
        gv_recharge_account.setAdapter(priceAdapter);
        gv_recharge_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mRechargePosition stays -1 until a cell is tapped, and onClick refuses to
                // continue while it is -1.
                priceAdapter.setSeclection(position);
                priceAdapter.notifyDataSetChanged();
                mRechargePosition = position;
            }
        });
        // Receives the amount typed for the last cell. It only warns when the value is out of
        // range and still stores it, so onClick checks the value again before paying.
        priceAdapter.setRechargePriceInterface(new RechargePriceInterface() {
            @Override
            public void onRechargePrice(String price) {
                strPrice = price;
                if (!TextUtils.isEmpty(strPrice)) {
                    // For example, "0" and "2500" each show the range toast, while "300" shows
                    // nothing.
                    int money = Integer.valueOf(strPrice);
                    if (money <= 0) {
                        ToastUtil.showToast(mContext, "输入金额必须大于0，小于2000以内金额");
                    } else if (money > 2000) {
                        ToastUtil.showToast(mContext, "输入金额必须大于0，小于2000以内金额");
                    }
                }

            }
        });

        // Registers for onEvent so that "CZ" events can close this screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge_submit:
            case R.id.ll_recharge_submit:
                // The network check runs before the fast-click check, so with no network every tap
                // shows the toast.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showToast(mContext, "请检查网络");
                    return;
                }

                // Ignores repeated taps that ClickUtil treats as too close together, so one click
                // cannot start two payments.
                if (ClickUtil.isFastClick())
                    return;
                //点击确认支付
                int position = rechargeSelect.length - 1;
                // The local position is the last index, 5 for the six labels, which is the
                // custom-amount cell.
                if (mRechargePosition == -1) {//判断是否选择充值金额
                    ToastUtil.showToast(mContext, "请选择充值金额");
                    return;
                }
                // Example: mRechargePosition 2 sets strPrice to "100". Position 5 keeps whatever
                // text was typed.
                if (mRechargePosition < position) {
                    strPrice = rechargeSelect[mRechargePosition];
                } else {
                    //判断用户输入的价格不能为空
                    if (TextUtils.isEmpty(strPrice)) {
                        ToastUtil.showToast(mContext, "请输入正确金额");
                        return;
                    }

                    // Accepted custom amounts run from 1 to 2000 inclusive: 2000 passes and 2001
                    // is rejected.
                    int money = Integer.valueOf(strPrice);
                    if (money <= 0) {
                        ToastUtil.showToast(mContext, "输入金额必须大于0，小于2000以内金额");
                        return;
                    } else if (money > 2000) {
                        ToastUtil.showToast(mContext, "输入金额必须大于0，小于2000以内金额");
                        return;
                    }

                    // Runs as a final format check through UrlUtil.isValidPrice, after the empty
                    // and range checks.
                    if (!UrlUtil.isValidPrice(strPrice)) {
                        ToastUtil.showToast(mContext, "请输入正确金额");
                        return;
                    }
                }

                //根据选择的支付方式支付
                if (mPosition < 0 || mPosition >= paymentTypes.size()) {
                    // Also covers an empty paymentTypes list, for example before getPayType has
                    // returned.
                    ToastUtil.showToast(mContext, "请选择支付方式");
                    return;
                }
                // Picks the channel by its pay-type string. A type other than the four listed here
                // does nothing.
                if (paymentTypes.get(mPosition).getPayType().equals("weixin")) {
                    // Checks by package name whether the WeChat app is installed; without it the
                    // payment cannot start.
                    if (!DensityUtil.isAppInstalled(mContext, "com.tencent.mm")) {
                        ToastUtil.showToast(mContext, "您尚未安装微信，请选择其他支付方式支付");
                        return;
                    }
                    // Stores the boolean flag "onebuy_pay_statu" as true in the
                    // "com.velnonix.infor" preferences before the WeChat request is sent.
                    PreferenceUtil.putValue(mContext, "com.velnonix.infor", "onebuy_pay_statu", true);
                    getWxpay(strPrice);

                } else if (paymentTypes.get(mPosition).getPayType().equals("alipay")) {
                    getAlipay(strPrice);

                } else if (paymentTypes.get(mPosition).getPayType().equals("yibao")) {
                    getYiBao(strPrice);
                } else if (paymentTypes.get(mPosition).getPayType().equals("baidu")) {
                    getBaidu(strPrice);
                }
                break;
        }
    }

    /***************************充值网络请求******************************/
    //请求支付类型
    private void getPayType() {
        // Loads every payment type from the server and keeps only the enabled ones for display.
        PayApi.getInstance(mContext).loadPaymentTypes(new ResponseResult() {

            @Override
            public void result(int code, String msgN, String resultStr, int page, int totalPage) {
                // Both lists are cleared first, so a repeated response replaces the old entries
                // instead of adding to them.
                useTypes.clear();
                paymentTypes.clear();
                useTypes.addAll(GsonUtils.fromJsonArray(resultStr, PaymentType.class));
                Logger.debug(TAG, "返回的支付类型：" + useTypes.toString());
                for (int i = 0; i < useTypes.size(); i++) {
                    // Only types with status "1" are shown. For example, statuses 1, 0, 1 give two
                    // rows, and mPosition then indexes this filtered list rather than useTypes.
                    if (useTypes.get(i).getStatus().equals("1")) {
                        paymentTypes.add(useTypes.get(i));
                    }
                }
                radioButtonAdapter.setData(paymentTypes);
            }

            @Override
            public void onRequFail(int retCode, String message) {
                // Falls back to a generic message when the server gives none.
                ToastUtil.showToast(mContext, TextUtils.isEmpty(message) ? "获取支付方式失败" : message);
            }
        });
    }

    //请求提交支付参数(支付宝)
    private void getAlipay(String amount) {
        // The Alipay helper gets an empty first argument, the amount and order type "CZ". Each
        // listener callback is turned into a Message for mHandler, so the result is handled on the
        // handler's thread.
        OneBuyAlipay.requestOneBuyPay(mActivity, "", amount, "CZ", new OneBuyAlipay.AliPayListener() {
            @Override
            public void paySuccess(String message, String orderId) {
                Message msg = new Message();
                msg.what = PAY_FLAG_SUCCESS;
                msg.obj = orderId;
                mHandler.sendMessage(msg);
            }

            @Override
            public void payFail(String message) {
                Message msg = new Message();
                msg.what = PAY_FLAG_FAILED;
                msg.obj = message;
                mHandler.sendMessage(msg);
            }

            @Override
            public void payResultConfirm(String message) {
                Message msg = new Message();
                msg.what = PAY_FLAG_CONFIRM;
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }

    //请求提交支付参数(微信)
    private void getWxpay(String amount) {
        // Asks the server for WeChat payment parameters for a "CZ" recharge of the given amount.
        PayApi.getInstance(mContext).loadPayParameters("", amount, "weixin", "CZ", "", new ResponseResult() {

            @Override
            public void result(int code, String msgN, String resultStr, int page, int totalPage) {

                if (!TextUtils.isEmpty(resultStr)) {
                    Logger.debug(TAG, "payType=weixin---支付请求结果：" + resultStr);
                    // Only the first parameter set is used, and an empty array starts no payment.
                    pList = GsonUtils.fromJsonArray(resultStr, OneBuyPayParameters.class);
                    if (pList.size() > 0) {
                        OneBuyPayParameters payInfo = pList.get(0);
                        Logger.debug(TAG, "pList支付请求结果：" + payInfo.toString());
                        // The order is saved before WxPayTask runs, so it is already recorded when
                        // the WeChat flow starts.
                        spUtil.saveOrderInfo(payInfo.getOrderId(), "CZ", amount);
                        WxPayTask task = new WxPayTask(mContext, msgApi, payInfo);
                        task.execute();

                    }
                }
            }

            @Override
            public void onRequFail(int retCode, String message) {
                // Only failures with retCode 1 show the server message; other codes fail silently.
                if (retCode == 1)
                    ToastUtil.showToast(mContext, message);
            }
        });
    }

    //请求提交支付参数(易宝)
    private void getYiBao(String price) {
        // Builds a web page URL with the price as a query parameter and opens it in
        // WebOnebuyActivity. No status query follows from this screen.
        String url = AppConfig.yymgoWebUrl
                + "my/pay_yibao4app_recharge.html?price=" + price;
        Intent intent = new Intent(mContext, WebOnebuyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "易宝支付");
        startActivity(intent);
    }

    //请求提交支付参数(百度)
    private void getBaidu(String amount) {
        PayApi.getInstance(mContext).loadPayParameters("", amount, "baidu", "CZ", "", new ResponseResult() {

            @Override
            public void result(int code, String msgN, String resultStr, int page, int totalPage) {
                // Drops the previous response so an empty result leaves nothing stale behind.
                baiduList.clear();
                if (!TextUtils.isEmpty(resultStr)) {
                    Logger.debug(TAG, "payType=baidu---支付请求结果：" + resultStr);
                    baiduList = GsonUtils.fromJsonArray(resultStr, OneBuyPayParameters.class);
                    if (baiduList.size() > 0) {
                        OneBuyPayParameters payInfo = baiduList.get(0);
                        Logger.debug(TAG, "baidu：" + payInfo.getParameters());
                        String parameters = payInfo.getParameters();
                        // The parameters must contain "service_code" before they are passed to
                        // BaiduPay; otherwise the user sees the order-creation failure toast.
                        if (!TextUtils.isEmpty(parameters) && parameters.contains("service_code")) {
                            // BaiduPay reports the outcome through baiduPayInterface.
                            BaiduPay.realPay(mContext, parameters, baiduPayInterface);
                        } else {
                            ToastUtil.showToast(mContext, "订单创建失败");
                        }

                    }
                }
            }

            @Override
            public void onRequFail(int retCode, String message) {
                if (retCode == 1)
                    ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * Asks the server for the state of the order. Only "SUCCESS" acts, by closing this screen and
     * opening the success screen with the recharge amount; other states do nothing.
     */
    private void getTradeStatus(final String orderId, final String payType) {
        PayApi.getInstance(mContext).loadPayResult(orderId, payType, "", new ResponseResult() {

            @Override
            public void result(int code, String msgN, String resultStr, int page, int totalPage) {
                PayStatus payStatus = GsonUtils.fromJson(resultStr, PayStatus.class);
                // finish() runs before startActivity, but strPrice is still read from the field
                // afterwards, so the success screen gets the amount that was submitted.
                if (payStatus.getTrade_state().equals("SUCCESS")) {
                    // 支付成功
                    finish();
                    Intent intent = new Intent(mContext, MGOrderSuccessActivity.class);
                    intent.putExtra("orderType", "CZ");
                    intent.putExtra("CZPrice", strPrice);
                    startActivity(intent);
                }
            }

            @Override
            public void onRequFail(int retCode, String message) {
                // Trace of retries: the first failure sets count to 1 and retries, the second sets
                // it to 2 and retries, and the third sets it to 3 and shows the failure toast.
                if (retCode == 1) {
                    count++;
                    // 前两次失败时延迟重新查询
                    if (count == 1 || count == 2) {
                        // Each retry posts to a new Handler after delayTime, 500 ms, and calls
                        // getTradeStatus with the same order and type.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getTradeStatus(orderId, payType);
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

    /**
     * Handles the Alipay results posted from the listener in getAlipay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG_SUCCESS:
                    Logger.debug(TAG, "支付成功:" + msg.obj);
                    String mResult = (String) msg.obj;
                    // On Alipay success, msg.obj holds the order id, which is checked with the
                    // server under type "alipay".
                    getTradeStatus(mResult, "alipay");
                    break;
                case PAY_FLAG_FAILED:
                    ToastUtil.showToast(mContext, "支付失败");
                    Logger.debug(TAG, "支付失败:" + msg.obj);
                    break;
                case PAY_FLAG_CONFIRM:
                    // A result still being confirmed is shown to the user as a failure; it is only
                    // logged as pending.
                    ToastUtil.showToast(mContext, "支付失败");
                    Logger.debug(TAG, "支付结果确认中:" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives BaiduPay outcomes. Only the success callback goes on to a server status query.
     */
    BaiduPayInterface baiduPayInterface = new BaiduPayInterface() {

        /*
         *  支付请求完成，返回状态为支付成功
        */
        @Override
        public void onPayStatusSuccess(String result) {
            // 结果格式为以";"分隔的key=value
            String[] keyValuePairs = result.split(";");
            // Parses "key={value};key={value}" into a map with braces removed. For example,
            // "statecode={0};order_no={123}" gives statecode "0" and order_no "123".
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < keyValuePairs.length; i++) {
                String[] values = keyValuePairs[i].split("=");
                map.put(values[0], values[1].replace("{", "").replace("}", ""));
            }

            String statecode = map.get("statecode");
            String orderNo = map.get("order_no");

            Logger.debug(TAG, "支付成功\n" + "statecode=" + statecode + ";order_no=" + orderNo);
            // The order number taken from the result is checked with the server under type
            // "baidu".
            getTradeStatus(orderNo, "baidu");

        }

        /*
         * 支付处理中
        */
        @Override
        public void onPayStatusPaying(String result) {
            // A payment still in progress is shown to the user as a failure toast.
            ToastUtil.showToast(mContext, "支付失败");
            Logger.debug(TAG, "支付处理中\n " + result);
        }

        /*
         * 支付取消
        */
        @Override
        public void onPayStatusCancel(String result) {
            // A cancelled payment shows the same failure toast.
            ToastUtil.showToast(mContext, "支付失败");
            Logger.debug(TAG, "支付取消\n " + result);
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs for each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * EventBus calls this method by its onEvent name. Either event type whose string is "CZ"
     * closes this screen; other values are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof StringValueEvent) {
            StringValueEvent valEvent = (StringValueEvent) event;
            if (valEvent.text.equals("CZ")) {
                finish();
            }
        } else if (event instanceof StringPayloadEvent) {
            StringPayloadEvent objEvent = (StringPayloadEvent) event;
            if (objEvent.payload.equals("CZ")) {
                finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView, so EventBus stops delivering events to this
        // screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * A checkout screen for one Trade passed in the Intent. It shows the trade's name, number, price
 * and the user's balance, and loads the server's payment types into a radio list. Submitting
 * routes the order to WeChat, Alipay, a Yibao web page or Baidu, depending on the selected entry.
 * Alipay and Baidu success callbacks ask the server for the trade state, retrying failed requests.
 * A SUCCESS state or certain EventBus events finish the page. initData relies on the views and
 * EventBus registration set up in initView, and onDestroy undoes that registration.
 */
package com.velnonix.onebuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.OneBuyAlipay;
import com.baidu.pay.BaiduPay;
import com.baidu.pay.BaiduPayInterface;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.adapter.PayRadioButtonAdapter;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.OneBuyPayParameters;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.bean.PaymentType;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.CompleteEvent;
import com.velnonix.onebuy.event.StringValueEvent;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.shuo.onebuy.WxPayTask;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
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
 * 夺宝支付页面
 */
public class OneBuyPaySubmitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OneBuyPaySubmitActivity.class.getName();
    private TextView tv_title;
    private TextView tv_tradeno;
    private TextView tv_total_fee;
    private TextView tv_agreement;
    private TextView tv_buy_tip;
    private UserPrefs spUtil;
    private Context mContext;
    private Activity mActivity;
    private ListView lv_radiobutton;
    /**
     * Index into the filtered paymentTypes list, not useTypes. Both the adapter's check callback
     * and the list's item click update it, and 0 selects the first shown type.
     */
    public int mPosition = 0;
    private List<OneBuyPayParameters> pList = new ArrayList<>();
    private List<OneBuyPayParameters> baiduList = new ArrayList<>();
    private TextView tv_account_balance;// 账户余额
    private IWXAPI msgApi;
    /**
     * Counts failed status-query requests for getTradeStatus. It is shared by every getTradeStatus
     * call and is never reset in this code, so after two retries any later failure goes straight
     * to the failure toast.
     */
    private int count = 0;
    /**
     * Wait in milliseconds before each status-query retry.
     */
    private long delayTime = 500;
    /**
     * Only the entries with status "1", in server order. The adapter displays this list and
     * onClick indexes it with mPosition.
     */
    private List<PaymentType> paymentTypes = new ArrayList<>();
    private PayRadioButtonAdapter radioButtonAdapter;
    /**
     * The unfiltered list parsed from the payment-types response, refilled on each response.
     */
    private List<PaymentType> useTypes = new ArrayList<>();
    /**
     * Taken from the trade in initData. The Alipay success path prefixes it with "ZF" before
     * querying the trade state.
     */
    private String orderId = "";
    private Trade trade;
    private boolean isTradeDetail = false;// 夺宝详情后立即购买页面标识

    private static final int PAY_FLAG_SUCCESS = 0X1000;
    private static final int PAY_FLAG_FAILED = 0X1001;
    private static final int PAY_FLAG_CONFIRM = 0X1002;
    /**
     * The Alipay listener posts its three outcomes here as messages instead of acting directly.
     * They are then handled on the looper of the thread that created this Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG_SUCCESS:
                    Logger.debug(TAG, "支付成功:" + msg.obj);
                    // For Alipay the order number to query is built locally. The Baidu path uses
                    // the order_no from Baidu's result string instead.
                    getTradeStatus("ZF" + orderId, "alipay");
                    break;
                case PAY_FLAG_FAILED:
                    ToastUtil.show(mContext, "支付失败");
                    Logger.debug(TAG, "支付失败:" + msg.obj);
                    break;
                // A result that is still being confirmed is shown to the user as a failure; only
                // the log text differs.
                case PAY_FLAG_CONFIRM:
                    ToastUtil.show(mContext, "支付失败");
                    Logger.debug(TAG, "支付结果确认中:" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_pay_submit_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("支付订单");
        mContext = this;
        mActivity = this;
        this.spUtil = new UserPrefs(mContext);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tradeno = (TextView) findViewById(R.id.tv_tradeno);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        lv_radiobutton = (ListView) findViewById(R.id.lv_radiobutton);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_buy_tip = (TextView) findViewById(R.id.tv_buy_tip);

        tv_buy_tip.setVisibility(View.GONE);
        // The tip text is filled in even though the view starts hidden, so only a visibility
        // change is needed to show it.
        tv_buy_tip.setText(Html.fromHtml(getString(R.string.onebuy_buy_tip)));
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_agreement.getPaint().setAntiAlias(true);//抗锯齿

        findViewById(R.id.ll_order_submit).setOnClickListener(this);
        findViewById(R.id.ll_onebuy_agreement).setOnClickListener(this);

        // The response handler refills paymentTypes and calls radioButtonAdapter.setData. The
        // adapter created just below must therefore exist by the time the response arrives.
        getPayType();
        radioButtonAdapter = new PayRadioButtonAdapter(mContext, paymentTypes);
        lv_radiobutton.setAdapter(radioButtonAdapter);

        // Both selection paths do the same three things: mark the row in the adapter, redraw, and
        // store the index that onClick reads.
        radioButtonAdapter.setOncheckChanged(new PayRadioButtonAdapter.OnRadioCheckChangedListener() {
            @Override
            public void setSelectID(int mPosition) {
                radioButtonAdapter.setSelectID(mPosition);
                radioButtonAdapter.notifyDataSetChanged();
                OneBuyPaySubmitActivity.this.mPosition = mPosition;
            }
        });

        lv_radiobutton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                radioButtonAdapter.setSelectID(position);
                radioButtonAdapter.notifyDataSetChanged();
                OneBuyPaySubmitActivity.this.mPosition = position;
            }
        });

        //微信支付
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // msgApi is registered here and later handed to WxPayTask to launch WeChat payment.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registration lets onEvent close this page when another screen posts a matching event.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // 左边按钮图片覆盖监听
        setOnLeftViewClick(new BaseActivity.OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The Intent must carry a Serializable "Trade" extra and a non-null extras Bundle. The
        // trade is dereferenced straight away.
        trade = (Trade) getIntent().getSerializableExtra("Trade");
        isTradeDetail = getIntent().getExtras().getBoolean("isTradeDetail", false);
        tv_title.setText(trade.getCommName());
        tv_tradeno.setText("期号：" + trade.getTradeNo());
        tv_total_fee.setText("￥:" + trade.getTotalPrice());
        orderId = trade.getOrderId();

        getUserBalance();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_order_submit:
                // A currentType of NONE is the no-network state, so submission stops with a prompt.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, "请检查网络");
                    return;
                }

                // ClickUtil.isFastClick filters repeated taps. Before the payment types arrive the
                // list is empty, so mPosition 0 fails the size check and a tap does nothing.
                if (!ClickUtil.isFastClick() && mPosition < paymentTypes.size()) {
                    // mPosition indexes the filtered paymentTypes list; nothing happens without an
                    // entry at that index. A pay type matching none of the four names does nothing.
                    if (paymentTypes.get(mPosition).getPayType().equals("weixin")) {
                        if (!DensityUtil.isPackageInstalled(mContext, "com.tencent.mm")) {
                            ToastUtil.show(mContext, "您尚未安装微信，请选择其他支付方式支付");
                        } else {
                            // Before WeChat starts, this marks in the com.velnonix.infor
                            // preferences that a one-buy WeChat payment is under way and clears
                            // the stored WeChat pay status.
                            PreferenceUtil.put(mContext, "com.velnonix.infor", "onebuy_pay_statu", true);
                            PreferenceUtil.put(mContext, "com.velnonix.infor", "amt_wxpay_statu", "");
                            getWxpay(trade.getOrderId());
                        }
                    } else if (paymentTypes.get(mPosition).getPayType().equals("alipay")) {
                        getAlipay(trade.getOrderId());
                    } else if (paymentTypes.get(mPosition).getPayType().equals("yibao")) {
                        getYiBao(trade.getOrderId());
                    } else if (paymentTypes.get(mPosition).getPayType().equals("baidu")) {
                        getBaidu(trade.getOrderId());
                    }
                }
                break;
            case R.id.ll_onebuy_agreement:
                intent = new Intent(mContext, WebOnebuyActivity.class);
                // The service agreement is shown as a web page in WebOnebuyActivity, with the URL
                // built from AppConfig.yymgoWebUrl.
                intent.putExtra("url", AppConfig.yymgoWebUrl + "login/fwxy.html");
                intent.putExtra("title", "服务协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询用户名下的余额
     */
    private void getUserBalance() {
        // The balance comes from the ecoupon field of the returned User. On an empty response or a
        // failed request the balance text keeps its layout value.
        PayApi.getInstance(mContext).loadEcoupons(new ResponseResult() {
            @Override
            public void result(int StateCode, String message, String data, int pageIndex, int pageCount) {
                if (!TextUtils.isEmpty(data)) {
                    User user = GsonUtils.fromJson(data, User.class);
                    tv_account_balance.setText("账户余额：" + user.getEcoupon() + "元");
                }
            }

            @Override
            public void onRequFail(int type, String message) {
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void getAlipay(String orderId) {
        // The order goes to Alipay with order type "ZF". Each of the listener's three outcomes
        // becomes a Handler message carrying the raw result string.
        OneBuyAlipay.requestOneBuyPay(mActivity, orderId, "", "ZF", new OneBuyAlipay.AliPayListener() {
            @Override
            public void paySuccess(String result, String orderId1) {
                Message msg = new Message();
                msg.what = PAY_FLAG_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void payFail(String result) {
                Message msg = new Message();
                msg.what = PAY_FLAG_FAILED;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void payResultConfirm(String result) {
                Message msg = new Message();
                msg.what = PAY_FLAG_CONFIRM;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 微信支付
     */
    private void getWxpay(String orderId) {
        // The server returns WeChat payment parameters as a JSON array, and only the first element
        // is used.
        PayApi.getInstance(mContext).loadPayParameters(orderId, "", "weixin", "ZF", "", new ResponseResult() {
            @Override
            public void result(int StateCode, String message, String data, int pageIndex, int pageCount) {
                if (!TextUtils.isEmpty(data)) {
                    Logger.debug(TAG, "payType=weixin---支付请求结果：" + data);
                    pList = GsonUtils.fromJsonArray(data, OneBuyPayParameters.class);
                    if (pList.size() > 0) {
                        OneBuyPayParameters oneBuyPayParameters = pList.get(0);
                        Logger.debug(TAG, "pList支付请求结果：" + oneBuyPayParameters.toString());
                        // Order id, type "ZF" and total fee are saved locally before WxPayTask
                        // starts the WeChat payment.
                        spUtil.saveOrderInfo(oneBuyPayParameters.getOrderId(), "ZF", oneBuyPayParameters.getTotalFee());// 本地保存基本信息
                        new WxPayTask(mContext, msgApi, oneBuyPayParameters).execute();
                    }
                }
            }

            @Override
            public void onRequFail(int type, String message) {
                // Only failures of type 1 show the server message; other failure types are silent.
                if (type == 1) {
                    ToastUtil.show(mContext, message);
                }
            }
        });
    }

    /**
     * 易宝支付
     */
    private void getYiBao(String orderId) {
        // Yibao payment runs entirely inside the web page. No trade-state query follows from this
        // screen, and the order id is appended to the query string as is.
        final String yibaoUrl = AppConfig.yymgoWebUrl + "my/pay_yibao4app_order.html?orderId=" + orderId;
        Intent intent = new Intent(mContext, WebOnebuyActivity.class);
        intent.putExtra("url", yibaoUrl);
        intent.putExtra("title", "易宝支付");
        startActivity(intent);
    }

    /**
     * 百度支付
     */
    private void getBaidu(String orderId) {
        PayApi.getInstance(mContext).loadPayParameters(orderId, "", "baidu", "ZF", "", new ResponseResult() {
            @Override
            public void result(int StateCode, String message, String data, int pageIndex, int pageCount) {
                // The list is cleared first, so an empty response leaves it empty rather than
                // holding a previous order's parameters.
                baiduList.clear();
                if (!TextUtils.isEmpty(data)) {
                    Logger.debug(TAG, "payType=baidu---支付请求结果：" + data);
                    baiduList = GsonUtils.fromJsonArray(data, OneBuyPayParameters.class);
                    if (baiduList.size() > 0) {
                        OneBuyPayParameters baiduParameters = baiduList.get(0);
                        Logger.debug(TAG, "baidu：" + baiduParameters.getParameters());
                        String paras = baiduParameters.getParameters();
                        // Parameters are passed to BaiduPay.realPay only when they contain
                        // "service_code". Empty or other strings are reported as an order-creation
                        // failure.
                        if (!TextUtils.isEmpty(paras) && paras.contains("service_code")) {
                            BaiduPay.realPay(mContext, paras, baiduPayInterface);//百度支付回调
                        } else {
                            ToastUtil.show(mContext, "订单创建失败");
                        }
                    }
                }
            }

            @Override
            public void onRequFail(int type, String message) {
                if (type == 1) {
                    ToastUtil.show(mContext, message);
                }
            }
        });
    }

    /**
     * Receives Baidu's payment outcome. Only success leads to a trade-state query; paying and
     * cancel just toast a failure.
     */
    BaiduPayInterface baiduPayInterface = new BaiduPayInterface() {

        @Override
        public void onPayStatusSuccess(String result) {
            // 结果形如 key={value};key={value}
            String[] parameter = result.split(";");
            Map<String, String> restultMap = new HashMap<>();
            // Example: "statecode={2};order_no={123}" splits into "statecode={2}" and
            // "order_no={123}", giving the map statecode→"2" and order_no→"123". Each segment must
            // contain "=", or par[1] is out of range.
            for (int i = 0; i < parameter.length; i++) {
                String[] par = parameter[i].split("=");
                restultMap.put(par[0], par[1].replace("{", "").replace("}", ""));
            }

            String statecode = restultMap.get("statecode");// 支付状态
            String order_no = restultMap.get("order_no");// 订单号

            Logger.debug(TAG, "支付成功\nstatecode=" + statecode + ";order_no=" + order_no);
            // Queries with the order number Baidu returned and the payType "baidu".
            getTradeStatus(order_no, "baidu");
        }

        @Override
        public void onPayStatusPaying(String string) {
            // A payment still in progress is reported to the user as a failure, like a cancel.
            ToastUtil.show(mContext, "支付失败");
            Logger.debug(TAG, "支付处理中\n " + string);
        }

        @Override
        public void onPayStatusCancel(String string) {
            ToastUtil.show(mContext, "支付失败");
            Logger.debug(TAG, "支付取消\n " + string);
        }

    };

    /**
     * 查询支付结果，支付成功后跳转到下单成功页面；请求失败时延迟重试两次，仍失败则提示支付失败
     *
     * @param orderId 订单号
     * @param payType 支付类型：alipay、baidu
     */
    private void getTradeStatus(final String orderId, final String payType) {
        PayApi.getInstance(mContext).loadPayResult(orderId, payType, "", new ResponseResult() {
            @Override
            public void result(int StateCode, String message, String data, int pageIndex, int pageCount) {
                // Any trade_state other than "SUCCESS" leaves the page open with no message.
                PayStatus pay = GsonUtils.fromJson(data, PayStatus.class);
                if (pay != null && "SUCCESS".equals(pay.getTrade_state())) {
                    // Closes this page and opens the order success page with order type "ZF" and
                    // an empty CZPrice.
                    OneBuyPaySubmitActivity.this.finish();
                    Intent intent = new Intent(mContext, MGOrderSuccessActivity.class);
                    intent.putExtra("orderType", "ZF");
                    intent.putExtra("CZPrice", "");
                    startActivity(intent);
                }
            }

            @Override
            public void onRequFail(int type, String message) {
                // Trace: the first failure sets count to 1 and the second to 2, each retrying
                // after delayTime. The third sets it to 3 and shows the failure toast. Failures of
                // other types neither count nor retry.
                if (type == 1) {
                    count += 1;
                    if (count == 1 || count == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getTradeStatus(orderId, payType);
                            }
                        }, delayTime);
                    } else {
                        ToastUtil.show(mContext, "支付失败");
                    }
                    Logger.debug(TAG, "延迟请求次数count:" + count);
                }
            }
        });
    }

    /**
     * 订单支付界面支付方式选择
     */
    private void getPayType() {
        PayApi.getInstance(mContext).loadPaymentTypes(new ResponseResult() {
            @Override
            public void result(int StateCode, String message, String data, int pageIndex, int pageCount) {
                useTypes.clear();
                paymentTypes.clear();
                // Every returned type is kept in useTypes before filtering, so useTypes mirrors
                // the raw response.
                useTypes.addAll(GsonUtils.fromJsonArray(data, PaymentType.class));
                Logger.debug(TAG, "返回的支付类型：" + useTypes.toString());

                for (int i = 0; i < useTypes.size(); i++) {
                    // Filtering keeps server order, so row positions in the list match indices in
                    // paymentTypes.
                    if (useTypes.get(i).getStatus().equals("1")) {//1显示，0不显示
                        paymentTypes.add(useTypes.get(i));
                    }
                }
                radioButtonAdapter.setData(paymentTypes);
            }

            @Override
            public void onRequFail(int type, String message) {
                // Falls back to a generic message when the server gives none.
                ToastUtil.show(mContext, TextUtils.isEmpty(message) ? "获取支付方式失败" : message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session calls in onResume and onPause must be made as a pair for the page to
        // be tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    /**
     * greenrobot EventBus delivers events to this method by its onEvent name. A StringValueEvent
     * with text "ZF" or any CompleteEvent closes the page; other BaseEvent types are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof StringValueEvent) {
            if (((StringValueEvent) event).text.equals("ZF")) {
                this.finish();
            }
        } else if (event instanceof CompleteEvent) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach the page after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

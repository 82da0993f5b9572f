/*
 * Shows a purchase sheet where the user picks how many entries of one Trade to buy, then places
 * and pays the order. A tap on the join bar first loads the pay-password status into isStatu and
 * isPayStatu, and only then creates the order. createOrder compares the returned balance with the
 * total price. It then pays from the balance directly, opens InputPasswordDialog when a pay
 * password is switched on and set, or hands the new Trade to OneBuyPaySubmitActivity. A
 * token-expiry failure triggers automatic sign-in and restarts from the password-status step, and
 * the sheet closes itself when a CompleteEvent arrives on EventBus.
 */
package com.velnonix.onebuy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.adapter.QuickSelectAdapter;
import com.velnonix.onebuy.bean.PayResult;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.DialogDimissInterface;
import com.velnonix.onebuy.event.MarkerEvent;
import com.velnonix.onebuy.event.CompleteEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.view.NumEditText;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 内容：下单页面
 */
public class ChoiceNumToBuyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChoiceNumToBuyActivity.class.getName();
    private Context mContext;
    private Activity mActivity;
    private TextView tv_else, tv_rate;
    private NumEditText net_product_count;
    private HorizontalListView horizon_listview;
    private TextView tv_pay_price;
    private ImageView iv_pruct_head;
    /**
     * Created in initView; it supplies the stored user and is also handed to automatic sign-in.
     */
    private UserPrefs spUtil;
    /**
     * Read from spUtil at the end of initView; a non-empty id is required before automatic sign-in
     * is attempted.
     */
    private User mgUser;
    /**
     * Read in initData from preferences and passed as the user id to every balance payment, both
     * here and in the password dialog.
     */
    private String yymgUserId;

    /**
     * Each entry is parsed with Integer.valueOf on item click, so every value here must be a
     * numeric string.
     */
    private String[] quickSelect = {"5", "10", "20"}; //快选列表
    private QuickSelectAdapter quickSelectAdapter;
    /**
     * Set in initData from the intent; the count listener, quick-pick clicks and the order step
     * all read it, so they rely on initData having run.
     */
    private Trade trade;
    /**
     * Stays "off" until getPayPwdStatus stores the server status; only "on" together with
     * isPayStatu leads to the password dialog.
     */
    private String isStatu = "off";
    private boolean isPayStatu = false;
    /**
     * Comes from the intent; when true, a MarkerEvent is posted after a successful payment.
     */
    private boolean isTradeDetail = false;
    private RelativeLayout rl_onebuy;

    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_choice_num_to_buy_layout;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initView() {
        // Full width but wrapped height, so the activity appears as a sheet rather than a full
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = this;
        mActivity = this;
        spUtil = new UserPrefs(mContext);
        // setFinishOnTouchOutside only exists from API 11, hence the version guard; a tap outside
        // then closes the sheet.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
        setTitleHidden(true);
        findViewById(R.id.tv_else).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_bottom_join).setOnClickListener(this);
        net_product_count = (NumEditText) findViewById(R.id.net_product_count);
        tv_else = (TextView) findViewById(R.id.tv_else);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        iv_pruct_head = (ImageView) findViewById(R.id.iv_pruct_head);
        horizon_listview = (HorizontalListView) findViewById(R.id.horizon_listview);
        rl_onebuy = (RelativeLayout) findViewById(R.id.rl_onebuy);
        //数字变化监听回调
        net_product_count.setNumChangedListener(new NumEditText.NumChangedListener() {
            @Override
            public void numchanged(int count) {
                // Price is the unit price times the count, e.g. a unit price of 2 with count 5
                // formats 10 into the string.
                tv_pay_price.setText(getResources().getString(R.string.onebuy_pay_price,
                        trade.getEcoupon() * count));
            }
        });
        //快选数据初始化
        quickSelectAdapter = new QuickSelectAdapter(mContext, quickSelect);
        horizon_listview.setAdapter(quickSelectAdapter);
        horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
        horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int quickCount = Integer.valueOf(quickSelect[position]);
                int remainCount = Integer.valueOf(trade.getRemainCount());
                // A quick pick is applied only if stock covers it, e.g. with 8 remaining, tapping
                // "10" leaves the count unchanged while "5" sets it to 5.
                if (remainCount >= quickCount) {
                    net_product_count.setNum(quickCount);
                }
            }
        });

        // Needed for onEvent to receive CompleteEvent; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        mgUser = spUtil.getUser();
    }

    @Override
    protected void initData() {
        // The "Trade" extra must be present, because every later step dereferences trade.
        trade = (Trade) getIntent().getSerializableExtra("Trade");
        isTradeDetail = getIntent().getExtras().getBoolean("isTradeDetail", false);
        yymgUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_userId", "");
        // Hands the remaining count to the editor as its maximum, parsed from the string the Trade
        // stores.
        net_product_count.setMaxnum(Integer.valueOf(trade.getRemainCount()));

        // The per-entry rate line is shown only when one entry costs more than 1.
        if (trade.getEcoupon() > 1) {
            tv_rate.setVisibility(View.VISIBLE);
            tv_rate.setText(trade.getEcoupon() + " 元/人次");
        } else {
            tv_rate.setVisibility(View.GONE);
        }

        quickSelectAdapter.setData(trade);
        // Shows the price of a single entry until the first count change recalculates it.
        tv_pay_price.setText(getResources().getString(R.string.onebuy_pay_price, trade.getEcoupon()));
        ImageLoader.display(trade.getCoverImgUrl(), iv_pruct_head, R.color.bg_light_gray);
    }

    /**
     * EventBus delivers to this method by name. Only CompleteEvent, which MGOrderSuccessActivity
     * posts after a payment, closes the sheet; other BaseEvent types are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof CompleteEvent) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_else:
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_bottom_join:
                // Drops rapid repeat taps so the two-request chain is not started twice.
                if (!ClickUtil.isFastClick()) {
                    getPayPwdStatus();
                }
                break;
        }
    }

    /**
     * 去下单
     *
     * @param tradeNo
     * @param tradeCount
     */
    private void createOrder(final String tradeNo, final String tradeCount) {
        PayApi.getInstance(mContext).createOrder(tradeNo, tradeCount, new ResponseResult() {
            @Override
            public void result(int code, String desc, String data, int page, int total) {
                // Empty data does nothing; the local trade parsed from it shadows the field and
                // carries the order id and balance.
                if (!TextUtils.isEmpty(data)) {
                    Logger.debug(TAG, "下单成功：" + data);
                    final Trade trade = JsonUtil.fromJson(data, Trade.class);
                    // A missing balance counts as 0, so any positive total routes to the top-up
                    // page.
                    int ecoupon = 0;
                    if(!TextUtils.isEmpty(trade.getMyEcoupon())){
                        ecoupon =Integer.valueOf(trade.getMyEcoupon());
                    }
                    // E.g. a balance of 30 with a total of 20 pays from the balance, while a
                    // balance of 10 with a total of 20 opens OneBuyPaySubmitActivity.
                    if (ecoupon >= Integer.valueOf(trade.getTotalPrice())) {
                        if (!TextUtils.isEmpty(isStatu)) {
                            Logger.debug(TAG,"isStatu="+isStatu+"---isPayStatu="+isPayStatu);
                            // The password is asked for only when the status is "on" and a
                            // password exists; "on" without a password pays directly.
                            if (isStatu.equals("on") && isPayStatu) {
                                Logger.debug(TAG,"支付密码打开");
                                //用户 账户充足---弹出输入密码
                                InputPasswordDialog inputPasswordDialog = new InputPasswordDialog(mContext,
                                        R.style.input_password_dialog, trade.getMyEcoupon(),
                                        trade.getTotalPrice(), trade.getOrderId(),yymgUserId);
                                inputPasswordDialog.setContentView(R.layout.onebuy_input_password_layout);
                                // Dialog width is the screen width minus 60dp, with the height
                                // wrapped.
                                inputPasswordDialog.getWindow().setLayout
                                        (DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                                inputPasswordDialog.show();
                                inputPasswordDialog.setDialogDimiss(new DialogDimissInterface() {

                                    @Override
                                    public void onDialogSuccessDimiss() {

                                        // A confirmed payment closes this sheet as well and, when
                                        // opened from trade detail, notifies it through
                                        // MarkerEvent.
                                        ToastUtil.show(mContext, "参与成功");
                                        if (isTradeDetail) {
                                            EventBus.getDefault().post(new MarkerEvent());
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onDialogCancelDimiss() {

                                    }
                                });

                            } else {
                                Logger.debug(TAG,"支付密码未打开");
                                //账户充足---未打开密码
                                payOrderByEcoupon(trade.getOrderId(),yymgUserId);
                            }
                        } else {
                            //账户充足,默认未打开密码
                            payOrderByEcoupon(trade.getOrderId(),yymgUserId);
                        }
                    } else {
                        //用户账户不足
                        Intent intent = new Intent(mContext, OneBuyPaySubmitActivity.class);
                        intent.putExtra("Trade", trade);
                        intent.putExtra("isTradeDetail", isTradeDetail);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onRequFail(int code, String desc) {
                signInAgainOrShow(code, desc);
            }
        });
    }

    /** token不存在或者已过期：自动登录后重新取支付密码状态并下单；其他失败提示 desc. */
    private void signInAgainOrShow(int code, String desc) {
        // Token expiry is recognised by code 1 together with the message text; every other failure
        // is shown as a toast.
        if (code == 1 && desc.indexOf("token不存在或者已过期") != -1) {
            // Without a stored user id nothing is shown and the flow simply stops.
            if (!TextUtils.isEmpty(mgUser.getId())) {
                AuthApi.getInstance(mContext).loginAutomatically(ChoiceNumToBuyActivity.this, spUtil, mgUser,
                        new AutoSignInInterface() {

                            @Override
                            public void autoSignIn() {
                                // After signing in again, the whole chain restarts with a fresh
                                // password-status request, followed by order creation.
                                getPayPwdStatus();
                            }
                        }
                );
            }
        } else {
            ToastUtil.show(mContext, desc);
        }
    }

    /*获取支付密码状态*/
    private void getPayPwdStatus() {
        PayApi.getInstance(mContext).loadPayPassword(new ResponseResult() {
            @Override
            public void result(int code, String desc, String data, int page, int total) {
                // An unparseable reply keeps the previous status values, and the order is still
                // created afterwards.
                PayStatus payStatus = JsonUtil.fromJson(data, PayStatus.class);
                Logger.debug(TAG, "支付密码是否打开：" + payStatus);
                if (payStatus != null) {
                    isStatu = payStatus.getStatus();
                    isPayStatu = payStatus.isHasPayPwd();
                }
                // The count is read when the reply arrives, not when the button was tapped.
                createOrder(trade.getTradeNo(), String.valueOf(net_product_count.getNum()));
            }

            @Override
            public void onRequFail(int code, String desc) {
                signInAgainOrShow(code, desc);
            }
        });
    }

    /*ecoupon方式支付*/
    private void payOrderByEcoupon(String orderId,String userId) {
        PayApi.getInstance(mContext).payByEcoupon(orderId, userId,new ResponseResult() {
            @Override
            public void result(int code, String desc, String data, int page, int total) {
                PayResult payResult = JsonUtil.fromJson(data, PayResult.class);
                if (payResult != null) {
                    //1：已经售完没有买到该商品；其余：参与成功
                    if (payResult.getBuyStatus() == 1) {
                        ToastUtil.show(mContext, "已售完,没有买到该商品"); //根据状态值显示
                    } else {
                        ToastUtil.show(mContext, "参与成功");
                    }
                    finish();

                    if (isTradeDetail) {
                        EventBus.getDefault().post(new MarkerEvent());
                    }
                }
            }

            @Override
            public void onRequFail(int code, String desc) {
                // Only code 1 failures are shown; others leave the sheet open silently.
                if (code == 1) {
                    ToastUtil.show(mContext, desc);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int softInputMethod = getWindow().getAttributes().softInputMode;
            // A mode of 0 is SOFT_INPUT_STATE_UNSPECIFIED, so the keyboard is set hidden before
            // the back key is handled.
            if (softInputMethod == 0) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics library can time the page.
        MobclickAgent.onResume(ChoiceNumToBuyActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(ChoiceNumToBuyActivity.this);
    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onDestroy() {//注销事件总线
        super.onDestroy();
        // Unregistering keeps EventBus from holding this finished activity.
        EventBus.getDefault().unregister(this);
    }
}

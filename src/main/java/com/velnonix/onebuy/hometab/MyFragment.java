/*
 * Account screen: rows that open account activities, a balance label and a label for the bound
 * phone. onResume reloads the cached user, requests the balance and reads the bound mobile from
 * preferences. Clicks are throttled by ClickUtil and read the mobile again before dispatching on
 * the view id. If the balance request fails with code 1 and the cached user has an id, an
 * automatic login runs, and its callback requests the balance again. initData and onResume use the
 * views and spUtil that initView creates, so initView must run first.
 */
package com.velnonix.onebuy.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.my.ChargeRecordActivity;
import com.velnonix.onebuy.my.DeliveryAddressActivity;
import com.velnonix.onebuy.my.MyShareOrderActivity;
import com.velnonix.onebuy.my.MyShoppingRecordActivity;
import com.velnonix.onebuy.my.PayManageActivity;
import com.velnonix.onebuy.my.PhoneNumBindingActivity;
import com.velnonix.onebuy.my.PrizeRecordActivity;
import com.velnonix.onebuy.my.RechargeAccountActivity;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.webview.WebOnebuyActivity;
import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment {

    private Context mContext;
    private Activity mActivity;
    /**
     * Loaded from spUtil on each onResume. The failure path of the balance request reads it, so it
     * must be loaded before that request.
     */
    private User mgUser;
    private UserPrefs spUtil;
    /**
     * An empty string means no phone is bound. It is read again from preferences on each click and
     * each resume.
     */
    private String mobile;//绑定的手机号

    private RelativeLayout rl_account_balance;
    private RelativeLayout rl_beauty_buy;//美元购买记录
    private RelativeLayout rl_prize;
    private RelativeLayout rl_recharge;//充值记录
    private RelativeLayout rl_my_published;//晒单
    private RelativeLayout rl_delivery_address;//收货地址
    private RelativeLayout rl_buy_tel;
    private RelativeLayout rl_buy_manage;//支付管理
    private RelativeLayout rl_help;

    private TextView tv_account_balance;//我的账户里有多少美元
    private TextView tv_to_charge;//跳到我的美元充值界面
    private TextView tv_mobile;//未绑定时显示'未绑定'
    private TextView tv_paymanage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        mActivity = getActivity();
        spUtil = new UserPrefs(mContext);
        rl_account_balance = (RelativeLayout) mContentView.findViewById(R.id.rl_account_balance);
        rl_beauty_buy = (RelativeLayout) mContentView.findViewById(R.id.rl_beauty_buy);
        rl_prize = (RelativeLayout) mContentView.findViewById(R.id.rl_prize);
        rl_recharge = (RelativeLayout) mContentView.findViewById(R.id.rl_recharge);
        rl_my_published = (RelativeLayout) mContentView.findViewById(R.id.rl_my_published);
        rl_delivery_address = (RelativeLayout) mContentView.findViewById(R.id.rl_delivery_address);
        rl_buy_tel = (RelativeLayout) mContentView.findViewById(R.id.rl_buy_tel);
        rl_buy_manage = (RelativeLayout) mContentView.findViewById(R.id.rl_buy_manage);
        rl_help = (RelativeLayout) mContentView.findViewById(R.id.rl_help);

        tv_account_balance = (TextView) mContentView.findViewById(R.id.tv_account_balance);
        tv_to_charge = (TextView) mContentView.findViewById(R.id.tv_to_charge);
        tv_mobile = (TextView) mContentView.findViewById(R.id.tv_mobile);
        tv_paymanage = (TextView) mContentView.findViewById(R.id.tv_paymanage);
    }

    @Override
    protected void initData() {
        // These rows and the charge link are the view ids handled by the switch in onClickView.
        rl_account_balance.setOnClickListener(this);
        rl_beauty_buy.setOnClickListener(this);
        rl_prize.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_my_published.setOnClickListener(this);
        rl_delivery_address.setOnClickListener(this);
        rl_buy_tel.setOnClickListener(this);
        rl_help.setOnClickListener(this);

        tv_to_charge.setOnClickListener(this);
        rl_buy_manage.setOnClickListener(this);
    }

    @Override
    protected void onClickView(View view, int viewId) {
        // Rapid repeat taps are dropped before any preference read or navigation.
        if (ClickUtil.isFastClick()) {return;}
        // Read again here so a binding made on another screen shows up without waiting for
        // onResume. It uses the same keys as onResume.
        mobile = (String) PreferenceUtil.get(mContext,"com.velnonix.infor","yymg_mobile","");
        switch (viewId) {
            // The balance row and the charge link open the same recharge screen.
            case R.id.rl_account_balance:
            case R.id.tv_to_charge://我的美元充值
                Intent intent = new Intent(mContext, RechargeAccountActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.rl_beauty_buy: //美元购买记录
                Intent record_intent = new Intent(mContext, MyShoppingRecordActivity.class);
                mContext.startActivity(record_intent);
                break;
            case R.id.rl_prize:
                Intent prize_intent = new Intent(mContext, PrizeRecordActivity.class);
                mContext.startActivity(prize_intent);
                break;
            case R.id.rl_recharge://充值记录
                Intent charge_intent = new Intent(mContext, ChargeRecordActivity.class);
                mContext.startActivity(charge_intent);
                break;
            case R.id.rl_my_published://晒单
                Intent myShare_intent = new Intent(mContext, MyShareOrderActivity.class);
                mContext.startActivity(myShare_intent);
                break;
            case R.id.rl_delivery_address:
                Intent ad_intent = new Intent(mContext, DeliveryAddressActivity.class);
                mContext.startActivity(ad_intent);
                break;
            case R.id.rl_buy_tel:
                //绑定电话，仅在未绑定时跳转
                if (TextUtils.isEmpty(mobile)){
                    Intent phone_intent = new Intent(mContext, PhoneNumBindingActivity.class);
                    phone_intent.putExtra("binding","0");
                    mContext.startActivity(phone_intent);
                }else {
                    return;
                }
                break;
            case R.id.rl_buy_manage:
                Intent payM_intent = new Intent(mContext, PayManageActivity.class);
                // The current mobile is passed along, and it may be an empty string.
                payM_intent.putExtra("mobile",mobile);
                mContext.startActivity(payM_intent);
                break;
            case R.id.rl_help://帮助与反馈
                Intent web_intent = new Intent(mContext, WebOnebuyActivity.class);
                // The help page address is the configured web base URL plus a fixed relative path.
                web_intent.putExtra("url", AppConfig.yymgoWebUrl + "login/bzyfk.html");
                web_intent.putExtra("title","帮助与反馈");
                startActivity(web_intent);
                break;
        }
    }

    /**
     * 获取我的美元(用户余额)
     */
    private void getUserBalance(){
        PayApi.getInstance(mContext).loadEcoupons(new ResponseResult() {
            @Override
            public void result(int code, String message, String res, int pageNum, int totalPage) {
                // An empty response leaves the balance label as it was.
                if (!TextUtils.isEmpty(res)){
                    User user = JsonUtil.parseObject(res,User.class);
                    // The formatted string resource is rendered as HTML, with the user's ecoupon
                    // value filled in.
                    tv_account_balance.setText(Html.fromHtml (getString(R.string.onebuy_account_balance,user.getEcoupon())));
                }
            }

            @Override
            public void onRequFail(int code, String message) {
                // Code 1 leads to an automatic login whose callback calls getUserBalance again. If
                // the cached user has no id, nothing happens and no message is shown.
                if (code == 1) {
                    if (!TextUtils.isEmpty(mgUser.getId())) {
                        //重新登录，再获取账户余额
                        AuthApi.getInstance(mContext).loginAutomatically(mActivity, spUtil, mgUser, new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                getUserBalance();
                            }
                        });
                    }
                } else {
                    // Any other failure code just shows the server message.
                    ToastUtil.show(mContext, message);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed before getUserBalance because its failure path reads mgUser.
        mgUser = spUtil.getUser();
        //获取账户（美元）余额
        getUserBalance();
        //获取电话绑定情况 若有mobile，则显示mobile,并去掉图标
        mobile = (String) PreferenceUtil.get(mContext,"com.velnonix.infor","yymg_mobile","");
        if (TextUtils.isEmpty(mobile)){
            tv_mobile.setText("未绑定");
        }else{
            // The bound number is shown masked, and the drawables next to the label are removed.
            tv_mobile.setText(PhoneNumberUtil.maskPhoneNumber(mobile));
            tv_mobile.setCompoundDrawables(null,null,null,null);
        }
        //友盟
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onPause() {
        // Paired with the onResume call so the analytics library can track time on this screen.
        super.onPause();
        //友盟
        MobclickAgent.onPause(mContext);
    }
}

/*
 * Verifies a phone number by SMS code, then either opens a password-setting dialog or turns the
 * pay password off, depending on the "statu" extra. initData picks between two layouts: with no
 * "mobile" extra the user types a number into et_phone; otherwise the extra is shown masked and
 * used directly. Each of the two code buttons has its own countdown, which removes that button's
 * click listener while it runs. The activity registers itself on EventBus, and the back key, the
 * title's left view and a successful "off" request each post a FlagPairEvent, which this activity
 * receives in onEvent and finishes on.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.FlagPairEvent;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 手机号码绑定
 */
public class PhoneNumPayBindingActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = PhoneNumPayBindingActivity.class.getName();

    private Context mContext;

    private TextView tv_verifyCode;
    private TextView tv_verifyCode_2;
    private TextView tv_phone;
    private TextView tv_submit;

    private EditText et_verifyCode;
    private EditText et_phone;

    private LinearLayout ll_unmobile;
    private LinearLayout ll_mobile;

    private String mobile;

    /**
     * 获取短信验证码的倒计时对象实例
     */
    private VerifyCodeTimer verifyCodeCount;
    /**
     * Countdown for tv_verifyCode_2, kept apart from verifyCodeCount so each button locks and
     * unlocks on its own.
     */
    private SecondVerifyCodeTimer verifyCodeCount2;

    /**
     * Both come from intent extras in initData and default to false. statu picks the submit path
     * (dialog when true, "off" request when false), and its negation becomes flagOne of the exit
     * event. change_statu is passed through unchanged as flagTwo.
     */
    private boolean statu = false,change_statu = false;      //标识支付密码开关状态

    /**
     * Saved user read in initView. Its id decides whether an expired token is answered with an
     * automatic login and a retry.
     */
    private User mgUser;

    private UserPrefs spUtil;

    /**
     * 加载页面布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_mobile_pay_binding_layout;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mContext = this;
        spUtil = new UserPrefs(mContext);

        tv_phone = (TextView) findViewById(R.id.tv_phone);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);

        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);
        tv_verifyCode_2 = (TextView) findViewById(R.id.tv_verifyCode_2);

        tv_verifyCode.setOnClickListener(this);
        tv_verifyCode_2.setOnClickListener(this);

        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
        verifyCodeCount2 = new SecondVerifyCodeTimer(60500, 1000);

        findViewById(R.id.tv_submit).setOnClickListener(this);

        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_unmobile = (LinearLayout) findViewById(R.id.ll_unmobile);

        // Registered here so that onEvent receives the FlagPairEvent this activity posts itself;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setOnLeftViewClick(new OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                // Posts the exit event, and the finish comes from onEvent receiving it. For
                // example, statu true and change_statu false post flagOne false and flagTwo false.
                FlagPairEvent event = new FlagPairEvent();
                event.flagOne = !statu;
                event.flagTwo = change_statu;
                EventBus.getDefault().post(event);
            }
        });


        mgUser = spUtil.getUser();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default handling is skipped and the activity
        // closes only when the posted event reaches onEvent, the same path as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FlagPairEvent event1 = new FlagPairEvent();
            event1.flagOne = !statu;
            event1.flagTwo = change_statu;
            EventBus.getDefault().post(event1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes on any FlagPairEvent, whoever posted it, including the ones this activity sends on
     * exit and after a successful status change. Other BaseEvent types are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof FlagPairEvent) {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mobile = getIntent().getStringExtra("mobile");
        statu = getIntent().getBooleanExtra("statu",false);
        change_statu = getIntent().getBooleanExtra("change_statu",false);

        // An empty or missing "mobile" extra shows the layout for entering a new number. A present
        // one shows the verify layout with the masked number, and the title follows the case.
        if (TextUtils.isEmpty(mobile)){
            ll_mobile.setVisibility(View.GONE);
            ll_unmobile.setVisibility(View.VISIBLE);
            setCenterTitleText("绑定手机");
        }else {
            setCenterTitleText("手机验证");
            ll_mobile.setVisibility(View.VISIBLE);
            ll_unmobile.setVisibility(View.GONE);
            tv_phone.setText("验证手机号：" + PhoneNumberUtil.maskPhoneNumber(mobile));
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 获取短信验证码
             */
            case R.id.tv_verifyCode:
                // Code button for the typed number: it reads et_phone, not the mobile field, and
                // starts the first countdown once both checks pass, together with the request and
                // without waiting for the reply.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, R.string.no_network);
                } else {
                    if (TextUtils.isEmpty(et_phone.getText())) {
                        String message = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                        ToastUtil.show(mContext, message);
                    } else if (!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString())) {
                        ToastUtil.show(mContext, R.string.phone_number_invalid);
                    } else {
                        getPhoneCode(et_phone.getText().toString());
                        verifyCodeCount.start();
                    }
                }
                break;
            case R.id.tv_verifyCode_2:
                // Code button for the intent number: same checks as above but against mobile, and
                // it starts the second countdown.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, R.string.no_network);
                } else {
                    if (TextUtils.isEmpty(mobile)) {
                        String message = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                        ToastUtil.show(mContext, message);
                    } else if (!PhoneNumberUtil.isValidPhoneFormat(mobile)) {
                        ToastUtil.show(mContext, R.string.phone_number_invalid);
                    } else {
                        getPhoneCode(mobile);
                        verifyCodeCount2.start();
                    }
                }
                break;

            /**
            * 提交
            */
            case R.id.tv_submit:
                String mUserAccount;
                // The account to verify is the typed number when the intent brought none, else the
                // intent number, so the typed field is ignored whenever mobile is set.
                if (TextUtils.isEmpty(mobile)){
                    mUserAccount = et_phone.getText().toString();
                }else {
                    mUserAccount = mobile;
                }

                final String password = et_verifyCode.getText().toString();
                // Checks run in order (empty account, account format, empty code), and only the
                // first failure is shown. The code is not checked for length or format here.
                if (TextUtils.isEmpty(mUserAccount)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.emptylinkphone));
                } else if (!PhoneNumberUtil.isValidPhoneFormat(mUserAccount)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.format_linkphone));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.emptyverifycode));
                } else {
                    // With statu true, the account and code go to the dialog along with this
                    // activity. With statu false, the pay password is switched off at once using
                    // the same two values.
                    if (statu){
                        SettingPasswordDialog dialog = new SettingPasswordDialog(this, mContext, R.style.input_password_dialog,mUserAccount,password);
                        dialog.setContentView(R.layout.onebuy_setting_password_layout);

                        // Dialog width is the screen width less DensityUtil.dpToPx of 60, leaving
                        // that much for margins; the height wraps its content.
                        dialog.getWindow().setLayout(DeviceInfo.screenWidth - DensityUtil.dpToPx(mContext,60), LinearLayout.LayoutParams.WRAP_CONTENT);

                        dialog.show();
                    }else {
                        setPayPwdStatus("off",mUserAccount,password);
                    }
                }
                break;
        }
    }

    /**
     * 改变支付密码状态
     *
     * @param b_status off:关闭
     */
    private void setPayPwdStatus(final String b_status, final String phone, final String code) {
        PayApi.getInstance(mContext).setPayPasswordStatus(b_status, phone, code, new ResponseResult() {
            @Override
            public void result(int status, String message, String jsonObject, int page, int pageCount) {
                // The parsed status is only logged. Success is signalled by posting FlagPairEvent
                // with flagOne false, which this activity's own onEvent turns into finish().
                PayStatus payStatus = GsonUtils.fromJson(jsonObject, PayStatus.class);
                Logger.debug(TAG, "关闭支付密码返回状态："+payStatus.toString());

                FlagPairEvent event = new FlagPairEvent();
                event.flagOne = false;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onRequFail(int status, String message) {
                // A status-1 failure whose message contains the token-expired text triggers an
                // automatic login with the saved user, then repeats the same "off" request with
                // the same phone and code. If the saved user has no id, nothing is shown. Any
                // other failure shows the server message.
                if (status == 1 && message.indexOf("token不存在或者已过期") != -1) {
                    //token 不存在
                    if (!TextUtils.isEmpty(mgUser.getId())){
                        AuthApi.getInstance(mContext).loginAutomatically(PhoneNumPayBindingActivity.this,spUtil,mgUser,new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                setPayPwdStatus("off",phone,code);
                            }
                        });
                    }
                }else {
                    ToastUtil.show(mContext, message);
                }
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNum 手机号
     */
    private void getPhoneCode(final String phoneNum) {
        AuthApi.getInstance(mContext).requestRetrieveCode(phoneNum, new ResponseResult() {
            @Override
            public void result(int status, String message, String jsonObject, int page, int pageCount) {
                ToastUtil.show(mContext, "验证码已发送");
            }

            @Override
            public void onRequFail(int status, String message) {
                // Only status 1 failures are shown. A message equal to the text "null" becomes the
                // limit-reached toast, and any other message is shown as sent.
                if (status == 1) {
                    if (message.equals("null")) {
                        ToastUtil.show(mContext, "短信验证码已经到达限定次数");
                    } else {
                        ToastUtil.show(mContext, message);
                    }

                }
            }
        });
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
    public void onDestroy() {
        // Unregistering stops further events, and cancelling both timers stops ticks that would
        // write to the code buttons after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        verifyCodeCount.cancel();
        verifyCodeCount2.cancel();
    }

    /**
     * 获得验证码倒计时类
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and listener that onTick removed, so the typed-number code button
            // works again.
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(PhoneNumPayBindingActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds remaining, e.g. 30900 ms shows 30. The listener is
            // cleared on each tick, so taps during the countdown do nothing.
            tv_verifyCode.setText(String.format(getResources().getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);
        }
    }

    /**
     * 获得验证码倒计时类
     */
    private class SecondVerifyCodeTimer extends CountDownTimer {

        public SecondVerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Same restore as the first timer, but for tv_verifyCode_2.
            tv_verifyCode_2.setText(R.string.gain_code);
            tv_verifyCode_2.setOnClickListener(PhoneNumPayBindingActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_verifyCode_2.setText(String.format(getResources().getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode_2.setOnClickListener(null);
        }
    }
}

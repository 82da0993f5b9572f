/*
 * Binds a phone number to the stored user id. The user types a number, requests an SMS code and
 * submits the number with the code. The "binding" intent extra picks the title. Requesting a code
 * checks the network and the number format, sends the request and starts a countdown that detaches
 * the button's click listener until it finishes. A successful update saves the number in
 * preferences and closes the screen. Failures with code 1 show the server's message.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.MyApplication;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号码绑定类
 */
public class PhoneNumBindingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = PhoneNumBindingActivity.class.getName();
    private Context mContext;
    private EditText et_phone;
    private EditText et_verifyCode;
    private TextView tv_verifyCode;
    private TextView tv_submit;
    /**
     * Built for 60500 ms with a 1000 ms interval, so the first tick shows 60500 / 1000 = 60
     * seconds.
     */
    private VerifyCodeCountdown verifyCodeCount;//验证码获取倒计时变量
    private String binding;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_mobile_binding_layout;
    }

    @Override
    protected void initView() {
        mContext = this;

        et_phone = (EditText) findViewById(R.id.et_phone);//手机号码输入框

        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);//验证码输入框
        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);//获取验证码
        tv_verifyCode.setOnClickListener(this);
        verifyCodeCount = new VerifyCodeCountdown(60500, 1000);
        findViewById(R.id.tv_submit).setOnClickListener(this);//提交按钮
        // Read from the "com.velnonix.infor" preferences under "yymg_userId", with "" if absent,
        // and sent as the user in updateMobile.
        userId = (String)PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_userId", "");
    }

    @Override
    protected void initData() {
        binding = getIntent().getStringExtra("binding");
        // "0" and "1" choose between the two titles; any other value leaves the title unset.
        if(binding.equals("0")){
            this.setCenterTitleText("绑定手机");
        }else if(binding.equals("1")){
            this.setCenterTitleText("绑定新手机");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id){
            case R.id.tv_submit:
                final String phone = et_phone.getText().toString();
                String verify = et_verifyCode.getText().toString();
                // Checks run in order (empty number, bad format, empty code); the first failure
                // shows a toast and returns without a request.
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showToast(mContext,getResources().getString(R.string.emptylinkphone));
                    return;
                }
                if(!PhoneNumberUtil.isValidPhoneFormat(phone)){
                    ToastUtil.showToast(mContext,getResources().getString(R.string.format_linkphone));
                    return;
                }
                if(TextUtils.isEmpty(verify)){
                    ToastUtil.showToast(mContext,getResources().getString(R.string.emptyverifycode));
                    return;
                }
                updateMobile(phone,userId,verify);
                break;
            case R.id.tv_verifyCode:
                // Each failed check shows a toast and breaks out, so neither the request nor the
                // countdown starts.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showToastLong(mContext, R.string.no_network);
                    break;
                }
                if (TextUtils.isEmpty(et_phone.getText())) {
                    String message = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                    ToastUtil.showToastLong(mContext, message);
                    break;
                }
                if (!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString())) {
                    ToastUtil.showToastLong(mContext, R.string.phone_number_invalid);
                    break;
                }
                //实现验证码按钮
                getPhoneCode(et_phone.getText().toString());
                // The countdown starts as soon as the request is sent, not when it succeeds, so
                // the button is locked even if sending fails.
                verifyCodeCount.start();
                break;
            default:
                break;
        }

    }
    /**
     * Description:获取短信验证码
     *
     */
    private void getPhoneCode(String phone) {
        AuthApi.getInstance(mContext).requestRetrieveCode(phone, new ResponseResult() {
            @Override
            public void result(int code, String message, String data, int pageIndex, int pageCount) {
                // Any success shows the same toast; the returned data is not used.
                ToastUtil.showToast(mContext, "验证码已发送");
            }

            @Override
            public void onRequFail(int code, String message) {
                // Only code 1 is reported. The literal string "null" gets the fixed limit message,
                // and any other text is shown as it is.
                if(code==1){
                    if(message.equals("null")){
                        ToastUtil.showToast(mContext, "短信验证码已经到达限定次数");
                    }
                    else{
                        ToastUtil.showToast(mContext, message);
                    }
                }
            }
        });
    }

    /**
     * Description:绑定手机号码
     *
     */
    private void updateMobile(final String phone,String user,String verify) {
        AuthApi.getInstance(mContext).updateMobile(phone, user, verify,new ResponseResult() {
            @Override
            public void result(int code, String message, String data, int pageIndex, int pageCount) {
                Logger.debug(TAG,"手机绑定成功:"+data);
                ToastUtil.showToast(mContext, "绑定成功");
                // Saved through the application context under "yymg_mobile", so the value outlives
                // this activity.
                PreferenceUtil.put(MyApplication.getInstance(), "com.velnonix.infor", "yymg_mobile", phone);
                PhoneNumBindingActivity.this.finish();
            }

            @Override
            public void onRequFail(int code, String message) {
                // Failures with any code other than 1 show nothing.
                if(code==1){
                    ToastUtil.showToast(mContext, message);
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
    /**
     * 获取验证码计时类
     *
     */
    private class VerifyCodeCountdown extends CountDownTimer {
        public VerifyCodeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_verifyCode.setText(R.string.gain_code);
            // Reattaches the listener removed during ticking, so the button works again once the
            // countdown ends.
            tv_verifyCode.setOnClickListener(PhoneNumBindingActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example 45300 ms becomes 45300 / 1000 = 45.
            tv_verifyCode.setText(String.format(getResources().getString(R.string.get_code_timer),millisUntilFinished / 1000));
            // Removing the listener on every tick blocks new code requests while the countdown
            // runs.
            tv_verifyCode.setOnClickListener(null);
        }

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
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        verifyCodeCount.cancel();
        super.onDestroy();
    }
}

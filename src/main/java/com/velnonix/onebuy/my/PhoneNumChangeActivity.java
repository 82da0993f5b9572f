/*
 * Lets the user request an SMS verification code for the number passed in the "mobile" extra and
 * type that code in, under a title for changing the bound phone. initView wires the clickable
 * views and builds one countdown, and initData reads the extra and shows it masked. onClick checks
 * the network and the number before sending the code request and starting the countdown. While the
 * countdown runs it takes over the code button: each tick rewrites the label and removes the click
 * listener, and the finish restores both, so the button can't be tapped again until the countdown
 * ends.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号码修改
 */
public class PhoneNumChangeActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = PhoneNumChangeActivity.class.getName();

    private Context mContext;

    private TextView tv_verifyCode;
    private TextView tv_phone;
    private TextView tv_submit;

    private EditText et_verifyCode;

    /**
     * Read from the "mobile" extra in initData and used both for sending the code and for the
     * submit checks; nothing in this class lets the user change it.
     */
    private String mobile;

    /**
     * 获取短信验证码的倒计时对象实例
     */
    private VerifyCodeTimer verifyCodeCount;

    /**
     * 加载页面布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.onebuy_mobile_change_layout;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        setCenterTitleText("修改绑定手机");
        mContext = this;

        tv_phone = (TextView)findViewById(R.id.tv_phone);

        et_verifyCode = (EditText)findViewById(R.id.et_verifyCode);

        tv_verifyCode = (TextView)findViewById(R.id.tv_verifyCode);
        tv_verifyCode.setOnClickListener(this);

        // 60500 ms in 1000 ms steps: the first tick sees just under 60500, so 60500 / 1000 shows
        // 60 rather than 59. Ticks then come about once a second until less than 1000 ms remain,
        // and then onFinish runs.
        verifyCodeCount = new VerifyCodeTimer(60500,1000);

        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mobile = getIntent().getStringExtra("mobile");

        tv_phone.setText("验证手机号："+ PhoneNumberUtil.maskPhoneNumber(mobile));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**
             * 获取短信验证码
             */
            case R.id.tv_verifyCode:
                // With currentType at NONE only the no-network toast is shown, and no request is
                // sent.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showTip(mContext, R.string.no_network);
                } else {
                    // Checks run in order: empty number, then format. The request and the
                    // countdown start together without waiting for the reply, so a failed send
                    // still locks the button for the whole countdown.
                    if (TextUtils.isEmpty(mobile)) {
                        String message = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                        ToastUtil.showTip(mContext, message);
                    } else if (!PhoneNumberUtil.isValidPhoneFormat(mobile)) {
                        ToastUtil.showTip(mContext, R.string.phone_number_invalid);
                    } else {
                        getPhoneCode(mobile);
                        verifyCodeCount.start();
                    }
                }
                break;

            /**
             * 提交
             */
            case R.id.tv_submit:
                // The account is always the intent number, and the typed code is only checked for
                // being non-empty. Only the first failing check shows a toast.
                String mUserAccount = mobile;
                String password = et_verifyCode.getText().toString();
                if (TextUtils.isEmpty(mUserAccount)) {
                    ToastUtil.show(mContext,getResources().getString(R.string.emptylinkphone));
                } else if (!PhoneNumberUtil.isValidPhoneFormat(mUserAccount)) {
                    ToastUtil.show(mContext,getResources().getString(R.string.format_linkphone));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(mContext,getResources().getString(R.string.emptyverifycode));
                }
                break;
        }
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
                // Only status 1 failures show a toast, and other statuses stay silent. A message
                // equal to the literal text "null" is replaced by the limit-reached toast, and any
                // other message is shown as sent.
                if (status == 1) {
                    if(message.equals("null")) {
                        ToastUtil.show(mContext,"短信验证码已经到达限定次数");
                    }else{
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
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no pending tick or finish writes to the code
        // button after the activity is gone.
        verifyCodeCount.cancel();
        super.onDestroy();
    }

    /**
     * 获得验证码倒计时类
     */
    private class VerifyCodeTimer extends CountDownTimer{

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-attaches the activity as listener, making the button
            // usable again after onTick blocked it.
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(PhoneNumChangeActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 45300 ms gives 45. The listener is cleared on every
            // tick, so taps do nothing for the whole run.
            tv_verifyCode.setText(String.format(getResources().getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);
        }
    }
}

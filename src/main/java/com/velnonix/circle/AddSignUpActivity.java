/*
 * Collects a sign-up form (contact person, phone, verification code, optional requirements) for
 * the post named by the TableInfoId and Id extras, and submits it. initView binds the fields and
 * builds the countdown timer. initData reads the extras and installs the right-title handler,
 * which checks the network, then the login, then each field in turn before getAddSignUp sends the
 * form. Tapping the code button checks the phone, requests a code through getPhoneCode and starts
 * VerifyCodeTimer, which detaches the button's listener while counting and reattaches it when
 * done.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.AddSignUpRequest;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我要报名 提交
 */
public class AddSignUpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddSignUpActivity.class.getName();
    private Context mContext;
    private EditText et_person,et_phone,et_verifyCode,et_requirements;
    private TextView tv_verifyCode;
    /**
     * Built once in initView with 60500 ms total and 1000 ms steps and reused for each code
     * request. The extra half second matters because onTick divides by 1000: the first tick then
     * shows 60 rather than 59.
     */
    private VerifyCodeTimer verifyCodeCount;

    /**
     * userId is read again from preferences on every submit tap, just before getAddSignUp uses it.
     * tableInfoId and postId come from the launching intent and are null if those extras are
     * absent.
     */
    private String tableInfoId, postId,userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_signup_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("我要报名");
        setRightTitleText("完成");
        mContext = this;
        et_person = (EditText) findViewById(R.id.et_person);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_requirements = (EditText) findViewById(R.id.et_requirements);

        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);
        tv_verifyCode.setOnClickListener(this);

        //倒数60秒
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        tableInfoId = intent.getStringExtra("TableInfoId");
        postId = intent.getStringExtra("Id");
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // A currentType of NONE means no network. Nothing else is checked or read in that
                // case.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showToast(mContext, R.string.no_network);
                    return;
                }else {
                    // A missing UserId falls back to the empty default, so it is handled exactly
                    // like being logged out.
                    userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                    if (TextUtils.isEmpty(userId)) {
                        // When not logged in, the login chooser opens with extra last set to 5 and
                        // nothing is submitted; the user has to tap the button again after signing
                        // in.
                        Intent intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        startActivity(intent);
                    } else {
                        String person = et_person.getText().toString();
                        String phone = et_phone.getText().toString();
                        String verifyCode = et_verifyCode.getText().toString();
                        String requirements = et_requirements.getText().toString();

                        // Checks run in this order and stop at the first failure with a tip: empty
                        // contact, empty phone, bad phone format, empty code. Requirements are
                        // never checked, so they may be sent as an empty string.
                        if (TextUtils.isEmpty(person)) {
                            ToastUtil.showTip(mContext, getResources().getString(R.string.emptylinkman));
                            return;
                        } else if (TextUtils.isEmpty(phone)) {
                            ToastUtil.showTip(mContext, getResources().getString(R.string.emptylinkphone));
                            return;
                        } else if (!PhoneNumberUtil.isValidPhoneFormat(phone)) {
                            ToastUtil.showTip(mContext, getResources().getString(R.string.format_linkphone));
                            return;
                        } else if (TextUtils.isEmpty(verifyCode)) {
                            ToastUtil.showTip(mContext, getResources().getString(R.string.emptyverifycode));
                            return;
                        }else {
                            getAddSignUp(person,phone,verifyCode,requirements);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        // Only the verification-code view uses this listener; it is set in initView and restored
        // by VerifyCodeTimer.onFinish.
        switch (v.getId()) {
            case R.id.tv_verifyCode:
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showToast(mContext, R.string.no_network);
                } else {
                    // The phone is checked here as well as on submit, so no code is requested for
                    // an empty or malformed number, and on either failure the countdown does not
                    // start.
                    if (TextUtils.isEmpty(et_phone.getText())) {
                        String hintMess = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                        ToastUtil.showToast(mContext, hintMess);
                    } else if (!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString())) {
                        ToastUtil.showToast(mContext, R.string.phone_number_invalid);
                    } else {
                        // The countdown starts as soon as the request is sent, not when it
                        // succeeds, so a failed request still locks the button for the full
                        // minute.
                        getPhoneCode(et_phone.getText().toString());
                        //启动倒计时
                        verifyCodeCount.start();
                    }
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key cancels the countdown before finishing, and returning true stops the
        // default handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //停止倒计时
            verifyCodeCount.cancel();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //获取验证码的计时器
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 45300 ms remaining shows
            // 45.
            tv_verifyCode.setText(String.format(
                    getResources().getString(R.string.get_code_timer),
                    millisUntilFinished / 1000));
            // Clearing the listener on each tick means taps do nothing until onFinish sets this
            // activity back as the listener.
            tv_verifyCode.setOnClickListener(null);
        }

        @Override
        public void onFinish() {
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(AddSignUpActivity.this);

        }

    }

    //获取验证码
    private void getPhoneCode(String phoneNum) {
        PhoneCodeRequest codeRequest = new PhoneCodeRequest(mContext, phoneNum);
        codeRequest.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // A null result shows nothing; otherwise the server message is shown as a toast.
                if (data != null) {
                    ToastUtil.showToast(mContext, data.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * 我要报名
     */
    private void getAddSignUp(String person,String phone,String verifyCode,String requirements) {
        AddSignUpRequest request = new AddSignUpRequest(mContext, postId,tableInfoId, userId, person, phone, verifyCode, requirements);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // The screen closes only when a non-null result arrives. On failure it stays open
                // with the entered values so the user can retry.
                if (data != null) {
                    ToastUtil.showToast(mContext,data.getMsg());
                    finish();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext,result.getMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session calls, paired with the one in onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        //停止倒计时
        verifyCodeCount.cancel();
        super.onDestroy();
    }
}

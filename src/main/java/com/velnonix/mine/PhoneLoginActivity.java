/*
 * Logs a user in with a phone number and an SMS code. Tapping the code button sends
 * PhoneCodeRequest and starts VerifyCodeTimer, which disables the button while it counts down. The
 * submit button checks both fields, shows a progress dialog and sends PhoneLoginRequest. On a
 * successful reply the user is saved through UserPrefs, this screen and any open
 * LoginSelectActivity close, and the string "starttime" is posted on the EventBus.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.PhoneLoginRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机快捷登录页面
 */
public class PhoneLoginActivity extends Activity implements View.OnClickListener {
    private static final String TAG = PhoneLoginActivity.class.getName();
    private Context mContext;
    private TextView tvVerifyCode;
    private VerifyCodeTimer verifyCodeCount;
    private EditText etPhone, etCode;
    /**
     * sputils stores the logged-in user. dialog is created on each submit and dismissed in both
     * login callbacks.
     */
    private UserPrefs sputils;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        mContext = this;
        initWidget();
    }

    private void initWidget() {
        ImageView btBack = (ImageView) findViewById(R.id.common_back);
        btBack.setVisibility(View.VISIBLE);
        btBack.setOnClickListener(this);

        ((TextView) findViewById(R.id.common_title)).setText(R.string.phone_login);
        etPhone = (EditText) findViewById(R.id.phoneLogin_et_phoneNumber);
        etCode = (EditText) findViewById(R.id.phoneLogin_et_verifyCode);
        tvVerifyCode = (TextView) findViewById(R.id.phoneLogin_tv_verifyCode);
        tvVerifyCode.setOnClickListener(this);
        // The timer runs for 60500 ms with 1000 ms ticks, so the first tick sees about 60500 ms
        // and 60500 / 1000 shows 60. The countdown therefore starts at a full 60 seconds.
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
        findViewById(R.id.phoneLogin_btn_submit).setOnClickListener(this);
        sputils = new UserPrefs(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneLogin_tv_verifyCode:
                // Only an empty phone field is checked before the code request and the countdown.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    String notice = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.phone_number);
                    ToastUtil.showToast(mContext, notice);
                    break;
                }
                getPhoneCode(etPhone.getText().toString());
                // The countdown starts as soon as the request is sent, whatever its outcome.
                verifyCodeCount.start();
                break;
            case R.id.phoneLogin_btn_submit:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    String notice = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.phone_number);
                    ToastUtil.showToast(mContext, notice);
                    break;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    String notice = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.verification_code);
                    ToastUtil.showToast(mContext, notice);
                    break;
                }
                // The last argument makes the dialog cancelable with back, and the next line stops
                // a touch outside from closing it during the request.
                dialog = ProgressDialog.show(mContext, "", getResources()
                        .getString(R.string.loading_login), true, true);
                dialog.setCanceledOnTouchOutside(false);
                submitPhoneLogin(etPhone.getText().toString(), etCode.getText().toString());
                break;
            case R.id.common_back:
                // Cancels the countdown before finishing, so its ticks stop updating the button.
                verifyCodeCount.cancel();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 调用快捷登录
     */
    private void submitPhoneLogin(String phoneString, String codeString) {
        // Reads a stored value from preferences, with an empty default, and sends it together with
        // the phone and code.
        String kefuAccount = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "ali_kefu_login", "");
        new PhoneLoginRequest(mContext, phoneString, codeString, kefuAccount).postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                // Requires a non-empty data list. The result is then serialized back to JSON so
                // its "Success" and "Msg" fields can be read and handed to UserPrefs.saveUser.
                if (result != null && result.getData().size() != 0) {
                    try {
                        JSONObject resultJson = new JSONObject(JsonUtil.toJson(result));
                        if (resultJson.getBoolean("Success")) {
                            ToastUtil.showToast(mContext, resultJson.getString("Msg"));
                            sputils.saveUser(resultJson);
                            finish();
                            // LoginSelectActivity.instance is a static reference, and finishing it
                            // too means neither login screen remains open.
                            if (LoginSelectActivity.instance != null) {
                                LoginSelectActivity.instance.finish();
                            }
                            EventBus.getDefault().post("starttime");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<User> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getPhoneCode(String phoneString) {
        // The reply message, when present, is shown on both success and failure. A failed request
        // does not stop the countdown.
        new PhoneCodeRequest(mContext, phoneString).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
                }
            }
        });
    }

    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvVerifyCode.setText(String.format(getResources()
                    .getString(R.string.gain_code_timer), millisUntilFinished / 1000));
            tvVerifyCode.setOnClickListener(null);
        }

        @Override
        public void onFinish() {
            tvVerifyCode.setText(R.string.gain_code);
            tvVerifyCode.setOnClickListener(PhoneLoginActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs the onResume and onPause calls to stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that no tick runs after the activity is destroyed.
        verifyCodeCount.cancel();
        super.onDestroy();
    }
}

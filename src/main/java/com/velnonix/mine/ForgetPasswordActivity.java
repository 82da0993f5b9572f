/*
 * Password reset form: the user enters a phone number, a verification code and a new password
 * twice. When the phone passes PhoneNumberUtil, the code button starts VerifyCodeTimer, which
 * shows the seconds left and detaches the button's click listener until the countdown ends. The
 * submit button runs a chain of field checks and then calls submitUpdatePassword. That method
 * posts the phone, the code and the encrypted password, and on a reply whose Success flag is true
 * it saves the returned user through UserPrefs and closes the screen. The response handlers
 * dismiss the progress dialog that is created before the post.
 */
package com.velnonix.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.HttpUtils;
import com.velnonix.shuo.R;
import com.velnonix.util.CryptoUtil;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ForgetPasswordActivity.class.getName();

    private Context mContext;

    private EditText etPhone, etCode, etPassword, etConfirmPassword;
    private TextView tvVerifyCode;
    /**
     * Stores the user data from a successful reset reply. It is built in initView, so it exists
     * before any submit.
     */
    private UserPrefs sputils;
    /**
     * One timer instance is reused for every countdown and is cancelled in onDestroy.
     */
    private VerifyCodeTimer verifyCodeCount;
    private ProgressDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText(R.string.forget_password);

        etPhone = (EditText) findViewById(R.id.forget_et_phoneNumber);
        etCode = (EditText) findViewById(R.id.forget_et_verifyCode);
        etPassword = (EditText) findViewById(R.id.fogetLogin_et_password);
        etConfirmPassword = (EditText) findViewById(R.id.forget_et_confirmPassword);
        tvVerifyCode = (TextView) findViewById(R.id.forget_tv_verifyCode);
        tvVerifyCode.setOnClickListener(this);

        // 60500 ms with 1000 ms steps: the first tick comes almost at once with about 60500 ms
        // left, and 60500 / 1000 = 60. The label therefore starts at 60 and steps down each
        // second.
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
        findViewById(R.id.forget_btn_submit).setOnClickListener(this);

        sputils = new UserPrefs(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_tv_verifyCode: {
                // An empty phone gives a message built from two string resources. A phone that is
                // filled in but badly formatted gets a different message, and only a valid one
                // starts the countdown.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    String temp = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.phone_number);
                    ToastUtil.show(mContext, temp);
                } else {
                    if (PhoneNumberUtil.isValidPhoneFormat(etPhone.getText().toString())) {
                        verifyCodeCount.start();
                    } else {
                        ToastUtil.show(mContext, R.string.phone_number_invalid);
                    }
                }
            }
            break;
            case R.id.forget_btn_submit: {
                String temp;
                // Checks stop at the first failing rule: empty phone, empty code, either password
                // box empty, a password shorter than 6 characters, then the two boxes differing.
                // For example, "abc12" fails the length rule before the match check runs.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    temp = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.phone_number);
                    ToastUtil.show(mContext, temp);
                } else if (TextUtils.isEmpty(etCode.getText())) {
                    temp = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.verification_code);
                    ToastUtil.show(mContext, temp);
                } else if (TextUtils.isEmpty(etPassword.getText()) || TextUtils.isEmpty(etConfirmPassword.getText())) {
                    temp = getResources().getString(R.string.please_input)
                            + getResources().getString(R.string.password);
                    ToastUtil.show(mContext, temp);
                } else if (etPassword.getText().toString().length() < 6) {
                    ToastUtil.show(mContext, R.string.no_less_than);
                } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                    ToastUtil.show(mContext, R.string.not_all_the_same);
                } else {
                    // The back key can cancel the dialog, but touches outside it cannot.
                    dialog = ProgressDialog.show(mContext, "",
                            getResources().getString(R.string.loading_login), true,
                            true);
                    dialog.setCanceledOnTouchOutside(false);
                    // The raw, untrimmed text is passed, so any spaces in the fields become part
                    // of the values sent.
                    submitUpdatePassword(etPhone.getText().toString(), etCode.getText().toString(),
                            etPassword.getText().toString());
                }
            }
            break;
            default:
                break;
        }
    }

    private boolean phoneNumberValid(String number) {
        Pattern pattern;
        Matcher megmatcher;
        pattern = Pattern.compile("^1[0-9]{10}$");
        megmatcher = pattern.matcher(number);
        return megmatcher.matches();
    }

    private void gainVerifyCode(String phoneNumber) {

    }

    private void submitUpdatePassword(String phone, String code, String newPassword) {
        RequestParams params = new RequestParams();
        // The new password goes through CryptoUtil.encrypt before it is put in the params. The
        // phone and code are sent unchanged.
        String mNewpassword = CryptoUtil.encrypt(newPassword, 16);
        params.put("mobile", phone);
        params.put("code", code);
        params.put("password", mNewpassword);
        HttpUtils.post("", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The reply is read as a JSON object with a boolean Success and a string Msg.
                    // Msg is shown for both outcomes, but only a true Success saves the user and
                    // finishes the screen.
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        ToastUtil.show(mContext, response.getString("Msg"));
                        // 添加用户信息
                        sputils.saveUser(response);
                        finish();
                    } else {
                        ToastUtil.show(mContext, response.getString("Msg"));
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both failure overloads behave the same way: they close the dialog and show a generic
            // failure message, whether the error body came as JSON or as text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
                ToastUtil.show(mContext, R.string.network_request_failed);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
                ToastUtil.show(mContext, R.string.network_request_failed);
            }

        });
    }

    /**
     * An inner class, so it can reach tvVerifyCode and can use the activity as its click listener.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvVerifyCode.setText(R.string.gain_code);
            // This restores the listener that onTick removed, so the button can be clicked again,
            // and the label returns to the gain-code text.
            tvVerifyCode.setOnClickListener(ForgetPasswordActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The gain_code_timer string is filled with whole seconds from integer division. For
            // example, 5999 ms left shows 5.
            tvVerifyCode.setText(String.format(getResources().getString(R.string.gain_code_timer),
                    millisUntilFinished / 1000));
            // The listener is removed on every tick, so the button stays inactive for the whole
            // countdown and a second tap cannot restart the timer.
            tvVerifyCode.setOnClickListener(null);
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
        // Cancelling before super.onDestroy stops later ticks from writing to the label of a
        // destroyed screen.
        verifyCodeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}

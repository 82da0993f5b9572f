/*
 * Edits one booking contact field for a doctor or a hospital booking: the name or the phone,
 * chosen in initView from the "type" and "code" extras. For a name, save only checks that it is
 * not empty. For a phone, the number must be valid and a code requested through tv_get_code must
 * pass ValidatePhoneCodeRequest before keep stores it. VerifyCodeTimer locks the get-code button
 * from a code request until it finishes. The timer is cancelled on a successful check, on back and
 * on destroy.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.ValidatePhoneCodeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.OrderPrefs;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Changes the contact name ("code" "name") or phone ("code" "tel") used for booking a doctor
 * ("type" "doctor") or a hospital ("type" "hospital"). A new phone must first pass the server's
 * text-message code check. The value is kept in OrderPrefs and RESULT_OK tells the booking screen
 * to read it back. MallChangePhoneActivity is this screen for a coupon order's phone.
 */
public class ChangeBookingInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private EditText et_content;
    private EditText et_code;
    private TextView tv_get_code;
    private LinearLayout ll_code;
    private VerifyCodeTimer verifyCodeCount;
    /**
     * True only when "type" is exactly "doctor". Anything else, including a missing extra, selects
     * the hospital fields.
     */
    private boolean isDoctor;
    /**
     * Set once in initView; current, keep and save all branch on it.
     */
    private boolean isTel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_booking_info;
    }

    @Override
    protected void initView() {
        mContext = this;
        isDoctor = "doctor".equals(getIntent().getStringExtra("type"));
        // isTel must be set before initData calls current, which reads it.
        isTel = isPhone();
        setCenterTitleText(isTel ? "修改手机号" : "修改姓名");
        setRightTitleText("保存");
        et_content = (EditText) findViewById(R.id.et_change_content);
        et_code = (EditText) findViewById(R.id.et_change_code);
        tv_get_code = (TextView) findViewById(R.id.tv_change_get_code);
        ll_code = (LinearLayout) findViewById(R.id.ll_change_code);
        tv_get_code.setOnClickListener(this);
        // The first tick sees about 60500 ms, which shows 60. Ticks then fall by a second down to
        // 1 at about 1500 ms, and the last 500 ms ends in onFinish without a tick.
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
        if (isTel) {
            et_content.setHint(R.string.phone_number);
            et_content.setInputType(InputType.TYPE_CLASS_PHONE);
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_code.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        et_content.setText(current());
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                save();
            }
        });
    }

    private void save() {
        final String content = et_content.getText().toString().trim();
        // A name only needs to be non-empty. It is kept and the screen closes with no request
        // sent.
        if (!isTel) {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.emptylinkman));
                return;
            }
            keep(content);
            finish();
            return;
        }
        String code = et_code.getText().toString().trim();
        // The checks run in order and only the first failure shows its message: empty number, bad
        // format, empty code, then no network.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.emptylinkphone));
        } else if (!PhoneNumberUtil.isValidPhoneFormat(content)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.format_linkphone));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.emptyverifycode));
        } else if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.showMessage(mContext, R.string.no_network);
        } else {
            new ValidatePhoneCodeRequest(mContext, content, code).postRequst(new JRequestListener<String>() {
                @Override
                public void onRequSuccess(ReturnData<String> data) {
                    // Stopping the countdown here keeps its callbacks from running after the
                    // screen finishes.
                    verifyCodeCount.cancel();
                    // The number kept is the one in the field when Save was tapped, which is the
                    // number sent with the code.
                    keep(content);
                    finish();
                }

                @Override
                public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                    if (data != null) {
                        ToastUtil.showToast(mContext, data.getMsg());
                    }
                }
            });
        }
    }

    /** Whether the phone is changed (with a code check) rather than the name. */
    protected boolean isPhone() {
        return "tel".equals(getIntent().getStringExtra("code"));
    }

    /** The value shown first: the one kept for this booking. */
    protected String current() {
        if (isTel) {
            return isDoctor ? OrderPrefs.getTelNumDoctor(mContext) : OrderPrefs.getTelNum(mContext);
        }
        return isDoctor ? OrderPrefs.getOrderDoctorName(mContext) : OrderPrefs.getOrderName(mContext);
    }

    /** Keeps the accepted value for the booking screen, which reads it back on RESULT_OK. */
    protected void keep(String value) {
        // Each pairing of phone-or-name with doctor-or-hospital has its own field, for four in
        // all; OrderPrefs keeps separate doctor and hospital values.
        if (isTel && isDoctor) {
            OrderPrefs.setTelNumDoctor(mContext, value);
        } else if (isTel) {
            OrderPrefs.setTelNum(mContext, value);
        } else if (isDoctor) {
            OrderPrefs.setOrderDoctorName(mContext, value);
        } else {
            OrderPrefs.setOrderName(mContext, value);
        }
        // setResult is called only here, so leaving without a successful save ends with the
        // default RESULT_CANCELED.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_get_code:
                String phone = et_content.getText().toString().trim();
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showMessage(mContext, R.string.no_network);
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(mContext, getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number));
                    return;
                } else if (!PhoneNumberUtil.isValidPhoneFormat(phone)) {
                    ToastUtil.showMessage(mContext, R.string.phone_number_invalid);
                    return;
                }
                // The countdown starts as soon as the request is sent, not on its success, so a
                // failed request still locks the button for the minute.
                new PhoneCodeRequest(mContext, phone).postRequst(new JRequestListener<String>() {
                    @Override
                    public void onRequSuccess(ReturnData<String> data) {
                        ToastUtil.showMessage(mContext, data.getMsg());
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                        if (data != null) {
                            ToastUtil.showMessage(mContext, data.getMsg());
                        }
                    }
                });
                verifyCodeCount.start();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the countdown and finishes without a result, so the booking screen keeps
        // its old value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            verifyCodeCount.cancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    protected void onResume() {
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
        verifyCodeCount.cancel();
        super.onDestroy();
    }

    /** Counts down the minute before another code may be asked for. */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_get_code.setText(R.string.gain_code);
            // Only onFinish restores the listener that onTick removes, so the button stays
            // inactive for the whole count.
            tv_get_code.setOnClickListener(ChangeBookingInfoActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms shows 59.
            tv_get_code.setText(String.format(getResources().getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_get_code.setOnClickListener(null);
        }
    }
}

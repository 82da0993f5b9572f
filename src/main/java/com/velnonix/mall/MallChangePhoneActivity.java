package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.ValidatePhoneCodeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Changes the contact phone of a coupon order. The server texts a code to the new number and must
 * accept the code typed back; the number then goes back in the "changePhone" extra.
 */
public class MallChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_verifyCode;
    private VerifyCodeTimer verifyCodeCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_change_phone;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("修改手机号");
        setRightTitleText("保存");
        et_phone = (EditText) findViewById(R.id.et_change_phone);
        et_code = (EditText) findViewById(R.id.et_verifyCode);
        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);
        tv_verifyCode.setOnClickListener(this);
        verifyCodeCount = new VerifyCodeTimer(60000 + 500, 1000);
    }

    @Override
    protected void initData() {
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                final String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.emptylinkphone));
                    return;
                }
                if (!PhoneNumberUtil.isValidPhoneFormat(phone)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.format_linkphone));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.emptyverifycode));
                    return;
                }
                if (NetworkType.currentType == -1) {
                    ToastUtil.showShort(mContext, R.string.no_network);
                    return;
                }
                new ValidatePhoneCodeRequest(mContext, phone, code).postRequst(new JRequestListener<String>() {
                    @Override
                    public void onRequSuccess(ReturnData<String> r) {
                        verifyCodeCount.cancel();
                        Intent intent = new Intent();
                        intent.putExtra("changePhone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onRequFail(boolean tag, Exception ex, ReturnData<String> r) {
                        if (r != null) {
                            ToastUtil.showShort(mContext, r.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verifyCode:
                if (NetworkType.currentType == -1) {
                    ToastUtil.showShort(mContext, R.string.no_network);
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText())) {
                    ToastUtil.showShort(mContext, getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number));
                    return;
                }
                if (!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString())) {
                    ToastUtil.showShort(mContext, R.string.phone_number_invalid);
                    return;
                }
                new PhoneCodeRequest(mContext, et_phone.getText().toString()).postRequst(new JRequestListener<String>() {
                    @Override
                    public void onRequSuccess(ReturnData<String> r) {
                        if (r != null) {
                            ToastUtil.showShort(mContext, r.getMsg());
                        }
                    }

                    @Override
                    public void onRequFail(boolean tag, Exception ex, ReturnData<String> r) {
                        if (r != null) {
                            ToastUtil.showShort(mContext, r.getMsg());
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** Counts down the minute before another code may be asked for. */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(MallChangePhoneActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_verifyCode.setText(String.format(getResources().getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);
        }
    }
}

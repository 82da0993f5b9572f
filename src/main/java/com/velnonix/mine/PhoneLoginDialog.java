/*
 * Dialog that completes a second authorization step for a User already obtained, by linking a
 * phone number verified with an SMS code. The code button checks the network and phone format,
 * calls AuthApi.requestRetrieveCode and starts VerifyCodeTimer. Submit validates the phone and
 * code and calls AuthApi.completeAccredit with mgUser's id, head image and nickname plus the
 * phone, code and DeviceInfo.channel. The result is forwarded to the DialogLoginInterface set
 * through setDialogDimiss. Cancel dismisses the dialog and may post an IntValueEvent carrying
 * last.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.event.DialogLoginInterface;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 快捷登录Dialog
 */

public class PhoneLoginDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = PhoneLoginDialog.class.getName();
    private Context mContext;
    private String userId;
    private EditText et_phone, et_verifyCode;
    private TextView tv_cancel, tv_submit, tv_verifyCode;
    private VerifyCodeTimer verifyCodeCount;
    /**
     * Must be set before submit, because both completeAccredit callbacks call it directly.
     */
    private DialogLoginInterface dimissInterface;//监听实现登录成功或失败的回调

    /**
     * Only the five-argument constructor assigns mActivity, mgUser and last, and the submit and
     * cancel branches read mgUser and last.
     */
    public PhoneLoginDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    private Activity mActivity;
    private User mgUser;
    private int last;

    /**
     * resultLocal goes to Dialog as its theme resource. user supplies the id, head image and
     * nickname sent on submit, and last decides whether cancel posts an event.
     */
    public PhoneLoginDialog(Context context, int resultLocal, Activity activity, User user, int last) {
        super(context, resultLocal);
        this.mContext = context;
        this.mActivity = activity;
        this.mgUser = user;
        this.last = last;
    }

    public void setDialogDimiss(DialogLoginInterface dimissInterface) {
        this.dimissInterface = dimissInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login_dialog_layout);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);
        tv_verifyCode.setOnClickListener(this);
        // With 60500 ms and 1000 ms ticks, the first tick computes 60500 / 1000 and shows 60
        // seconds.
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        // Cancels the countdown when the dialog stops, so ticks stop rewriting the button.
        verifyCodeCount.cancel();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verifyCode:
                // Without a connection the request is skipped entirely. The empty and format
                // checks below also stop it before the countdown starts.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showMessage(mContext, R.string.no_network);
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText())) {
                    String notice = mContext.getResources().getString(R.string.please_input) + mContext.getResources().getString(R.string.phone_number);
                    ToastUtil.showMessage(mContext, notice);
                    break;
                }
                if (!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString())) {
                    ToastUtil.showMessage(mContext, R.string.phone_number_invalid);
                    break;
                }
                getPhoneCode(et_phone.getText().toString());
                verifyCodeCount.start();
                break;
            case R.id.tv_submit:
                //判定
                String linkmobile = et_phone.getText().toString();
                String verifycode = et_verifyCode.getText().toString();
                if (TextUtils.isEmpty(linkmobile)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.emptylinkphone));
                    return;
                }
                if (!PhoneNumberUtil.isValidPhoneFormat(linkmobile)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.format_linkphone));
                    return;
                }
                if (TextUtils.isEmpty(verifycode)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.emptyverifycode));
                    return;
                }

                Logger.debug(TAG, "二次授权用户信息：" + mgUser.toString());
                //联网  ==》二次授权完成请求
                AuthApi.getInstance(mContext)
                        .completeAccredit(mgUser.getId(), linkmobile, verifycode,
                                mgUser.getHeadImg(), mgUser.getNickName(), DeviceInfo.channel, new ResponseResult() {
                                    @Override
                                    public void result(int code, String message, String data, int pageIndex, int pageCount) {
                                        //登录成功回调
                                        dimissInterface.onDialogLoginSuccess(message, data);
                                    }

                                    @Override
                                    public void onRequFail(int code, String error) {
                                        //回调错误信息
                                        dimissInterface.onDialogLoginError(code, error);
                                    }
                                });
                break;
            case R.id.tv_cancel:
                dismiss();
                // After dismissing, an IntValueEvent with value last is posted only when last is
                // below 3: last 2 posts value 2, while last 3 posts nothing.
                if (last < 3) {
                    IntValueEvent intEvent = new IntValueEvent();
                    intEvent.value = last;
                    EventBus.getDefault().post(intEvent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getPhoneCode(String phoneString) {
        AuthApi.getInstance(mContext).requestRetrieveCode(phoneString, new ResponseResult() {
            @Override
            public void result(int code, String message, String data, int pageIndex, int pageCount) {
                // Shows a fixed notice on success, whatever message the server returns.
                ToastUtil.showToast(mContext, "验证码已发送");
            }

            @Override
            public void onRequFail(int code, String error) {
                // Only failure code 1 shows anything. An error equal to the text "null" gets a
                // fixed notice, any other error text is shown as it is, and all other codes stay
                // silent.
                if (code == 1) {
                    if (error.equals("null")) {
                        ToastUtil.showToast(mContext, "短信验证码已经到达限定次数");
                    } else {
                        ToastUtil.showToast(mContext, error);
                    }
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
            tv_verifyCode.setText(String.format(mContext.getResources()
                    .getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);
        }

        @Override
        public void onFinish() {
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(PhoneLoginDialog.this);
        }
    }
}

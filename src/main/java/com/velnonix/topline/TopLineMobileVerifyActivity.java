/*
 * Lets a logged-in user confirm a phone number with an SMS code, then moves on to
 * VerifyTopLineInfoActivity. As the user types, the phone field is spaced into groups of 3, 4 and
 * 4 digits. Both buttons strip those spaces before sending. Asking for a code sends
 * PhoneCodeRequest and starts a countdown that disables the code button until it ends. Submitting
 * sends VerifyMobileRequest under a progress dialog; on success it stores the returned user id and
 * finishes. onClick sets userId, which the submit callback then uses.
 */
package com.velnonix.topline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.VerifyMobileRequest;
import com.velnonix.entity.User;
import com.velnonix.mine.BindMobileByLoginActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.webview.ProtocolNewActivity;
import com.umeng.analytics.MobclickAgent;

public class TopLineMobileVerifyActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = BindMobileByLoginActivity.class.getName();
    private EditText etPhone;
    private EditText etCode;
    private TextView loginSelect_btn_submit;
    private Context mContext;
    private TextView tvVerifyCode;
    /**
     * The countdown runs 60500 ms in 1000 ms ticks. Since the label shows millisUntilFinished/1000
     * in whole seconds, the first tick reads 60500/1000 = 60.
     */
    private VerifyCodeCountDown verifyCodeCount;
    private ProgressDialog dialog;
    private String mobile;
    private LinearLayout ll_bind_mobile;
    private TextView tv_mobile_info;
    private TextView tv_protocol;
    private TextView tv_mobile;
    private String userId;
    private LinearLayout ll_bind_mobile_info;
    private String userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_line_mobile_layout;
    }

    @Override
    protected void initView() {
        // This is passed on unchanged to VerifyTopLineInfoActivity after a successful
        // verification.
        userType = getIntent().getStringExtra("UserType");
        setTitleBg(R.color.bg_white);
        setCenterTitleTextColor(R.color.color_333333);
        setRightTitleTextColor(R.color.color_333333);
        setLeftTitleDrwable(R.drawable.icon_black_back);
        setCenterTitleText("验证手机");

        mContext = this;
        // A stored number is only shown, masked, in ll_bind_mobile, and that row is hidden when
        // there is none. It is not copied into etPhone.
        mobile = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "Mobile", "");
        etPhone = (EditText) findViewById(R.id.loginSelect_et_phoneNumber);
        etCode = (EditText) findViewById(R.id.loginSelect_et_verifyCode);
        tvVerifyCode = (TextView) findViewById(R.id.loginSelect_tv_verifyCode);
        tvVerifyCode.setOnClickListener(this);
        verifyCodeCount = new VerifyCodeCountDown(60500, 1000);
        loginSelect_btn_submit = (TextView) findViewById(R.id.loginSelect_btn_submit);
        loginSelect_btn_submit.setOnClickListener(this);

        ll_bind_mobile = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        ll_bind_mobile_info = (LinearLayout) findViewById(R.id.ll_bind_mobile_info);
        tv_mobile_info = (TextView) findViewById(R.id.tv_mobile_info);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        // Underlines the protocol link, which opens the agreement page in onClick.
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_protocol.getPaint().setAntiAlias(true);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        if (!TextUtils.isEmpty(mobile)) {
            ll_bind_mobile.setVisibility(View.VISIBLE);
            tv_mobile.setText("手机号码是:"+PhoneNumberUtil.maskPhoneNumber(mobile));
        } else {
            ll_bind_mobile.setVisibility(View.GONE);
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Inserts or removes the group space at index 3 and at index 8. Typing a fourth
                // digit after "138" gives "1384", which becomes "138 4". Deleting back from "138
                // 4" leaves "138 ", whose trailing space is dropped to give "138". The second
                // space works the same way at length 9. setText calls this watcher again, but the
                // new length (3, 5, 8 or 10) matches neither branch, so it does not loop.
                String changeText = s.toString();
                int length = changeText.length();
                if(length == 4){
                    if(changeText.substring(3).equals(new String(" "))){
                        String text = changeText.substring(0, 3);
                        etPhone.setText(text);
                        etPhone.setSelection(text.length());
                    }else{
                        String text = changeText.substring(0,3) +" " + changeText.substring(3);
                        etPhone.setText(text);
                        etPhone.setSelection(text.length());
                    }
                }else if(length == 9){
                    if(changeText.substring(8).equals(new String(" "))){
                        String text = changeText.substring(0, 8);
                        etPhone.setText(text);
                        etPhone.setSelection(text.length());
                    }else{
                        String text = changeText.substring(0,8) +" " + changeText.substring(8);
                        etPhone.setText(text);
                        etPhone.setSelection(text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }


    //实现按钮的点击事件
    @Override
    public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.loginSelect_tv_verifyCode:

                        // A code is requested only after the network, empty and format checks
                        // pass. The countdown then starts at once, without waiting for the
                        // response.
                        if ( NetworkType.currentType == NetworkType.NONE ) {
                            ToastUtil.show(mContext,getString(R.string.no_network));
                            return;
                        }

                        // Removes the spaces the watcher inserted so that only digits are checked
                        // and sent.
                        String verifyPhone = UrlUtil.removeSpaces(etPhone.getText().toString());

                        if(TextUtils.isEmpty(verifyPhone)){
                            String EmptyMsg = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                            ToastUtil.show(mContext, EmptyMsg);
                            return;
                        } else {
                            // 验证手机格式

                            if (!PhoneNumberUtil.isValidPhoneFormat(verifyPhone)) {
                                ToastUtil.show(mContext, R.string.phone_number_invalid);
                                return;
                            }
                        }

                        // 处理点击后事件
                        getPhoneCode(verifyPhone);
                        verifyCodeCount.start();
                        break;
                    case R.id.loginSelect_btn_submit:
                        if (NetworkType.currentType == NetworkType.NONE) {
                            ToastUtil.show(mContext, getString(R.string.no_network));
                            return;
                        }
                        String phoneStr = UrlUtil.removeSpaces(etPhone.getText().toString());
                        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                        // Without a stored user id, the user is sent to login with extra "last" =
                        // 5 and nothing is submitted. The phone and code are checked only once a
                        // user id exists.
                        if (TextUtils.isEmpty(userId)) {
                            Intent loginIntent = new Intent(mContext, LoginSelectActivity.class);
                            loginIntent.putExtra("last", 5);
                            startActivity(loginIntent);
                        } else {
                            //判断电话号码是否为空
                            if (TextUtils.isEmpty(phoneStr)) {
                                String EmptyMsg = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                                ToastUtil.show(mContext, EmptyMsg);
                                return;
                            }
                            //判断验证码是否为空
                            if (TextUtils.isEmpty(etCode.getText())) {
                                String EmptyMsg = getResources().getString(R.string.please_input) + getResources().getString(R.string.verification_code);
                                ToastUtil.show(mContext, EmptyMsg);
                                return;
                            }
                            // Back can dismiss the dialog, but a touch outside cannot.
                            // dialogDismiss closes it when the request ends either way.
                            dialog = ProgressDialog.show(mContext, "", "正在验证中...", true, true);
                            dialog.setCanceledOnTouchOutside(false);
                            submitVerifyMobile(phoneStr,etCode.getText().toString());
                        }
                        break;
                    case R.id.tv_protocol:
                        Intent intent = new Intent(mContext, ProtocolNewActivity.class);
                        intent.putExtra("url", AppConfig.xgXyUrl);
                        intent.putExtra("title", "认证协议");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
    }

    /**
     * Guards against dismissing when no dialog was ever shown.
     */
    private void dialogDismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Either outcome shows the server's message when a response body exists. The result does not
     * affect the running countdown.
     */
    private void getPhoneCode(String phone) {
        new PhoneCodeRequest(mContext, phone).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if(returnData != null){
                    ToastUtil.showMessage(mContext, returnData.getMsg());
                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if(returnData != null){
                    ToastUtil.showMessage(mContext, returnData.getMsg());
                }
            }
        });
    }

    /**
     * Runs only after onClick has set userId and shown the dialog. A failure shows the server's
     * message, if there is one, and closes the dialog.
     */
    private void submitVerifyMobile(String phone,String code){
        new VerifyMobileRequest(mContext,userId,phone,code).sendRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> returnData) {
                // Success needs at least one user in the data. The returned user id is written to
                // preferences, replacing the one read in onClick, and the screen then finishes. An
                // empty result only closes the dialog, and the screen stays open.
                if(returnData!=null && returnData.getData().size()!=0){
                    User user = returnData.getSingleData();
                    Intent verifyTopLineInfoIntent = new Intent(mContext,VerifyTopLineInfoActivity.class);
                    verifyTopLineInfoIntent.putExtra("UserType",userType);
                    verifyTopLineInfoIntent.putExtra("UserId",user.getUserId());
                    startActivity(verifyTopLineInfoIntent);
                    PreferenceUtil.put(mContext, "com.velnonix.infor", "UserId", user.getUserId());
                    finish();
                }
                dialogDismiss();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> returnData) {
                if(returnData != null){
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                dialogDismiss();
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Each tick relabels the code button with the remaining whole seconds and removes its click
     * listener, so no second code can be requested while counting. onFinish restores the label and
     * attaches the activity as the listener again.
     */
    private class VerifyCodeCountDown extends CountDownTimer {

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvVerifyCode.setText(R.string.gain_code);
            tvVerifyCode.setOnClickListener(TopLineMobileVerifyActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvVerifyCode.setText(String.format(getResources().getString(R.string.gain_code_timer), millisUntilFinished/1000));
            tvVerifyCode.setOnClickListener(null);
        }
    }
    /**
     * Session reporting to the analytics agent is paired, with onResume here and onPause below.
     */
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
        // The timer is cancelled before destruction so its ticks stop updating the button once the
        // activity is gone.
        verifyCodeCount.cancel();
        super.onDestroy();
    }
}

/*
 * Collects a consultation booking for the hospital named in the launching Intent and submits it.
 * The view setup colours the hospital name in a banner and prepares a 60-second verification-code
 * countdown. initData then asks the server for the user's earlier contact name and phone. If both
 * come back, the fields are filled and locked, and isTag lets the title-bar confirm skip
 * validation and the SMS code. Otherwise the user must type a name and phone and fetch a code
 * through the countdown button. Edits go through ChangeBookingInfoActivity, whose OK result
 * reloads values from OrderPrefs, which a successful submission also writes.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.OrderSubmitRequest;
import com.velnonix.request.OrderUserInfoRequest;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.entity.UserMessage;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.OrderPrefs;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 哪个医院咨询添加预约页面
 */
public class BookingHospitalActivity extends BaseActivity implements View.OnClickListener {
    

    private static final String TAG = BookingHospitalActivity.class.getName();

    private Context mContext;
    private EditText et_person;
    private EditText et_phone;
    private EditText et_verifyCode;
    private EditText et_requirements;
    private TextView tv_verifyCode;
    /**
     * One shared countdown, created once in initView, started by the code button and cancelled on
     * back and in onDestroy.
     */
    private VerifyCodeTimer verifyCodeCount;
    private TextView name_change;
    private TextView tel_change;
    private LinearLayout ll_verifyCode;
    private TextView doctor_name_order;
    private String hospitalName;

    /**
     * 是否已有预约人姓名和电话
     */
    private boolean isTag = false;
    /**
     * Read from preferences in initData with "" as default; an empty value makes the confirm
     * button open the login screen instead of submitting.
     */
    private String userId;
    private String hospitalId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_signup_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("在线预约");
        setRightTitleText("确定");
        mContext = this;
        hospitalName = getIntent().getStringExtra("hospitalName");
        et_person = (EditText) findViewById(R.id.et_person);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_requirements = (EditText) findViewById(R.id.et_requirements);
        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);
        ll_verifyCode = (LinearLayout) findViewById(R.id.ll_verifyCode);
        name_change = (TextView) findViewById(R.id.name_change);
        tel_change = (TextView) findViewById(R.id.tel_change);
        tel_change.setOnClickListener(this);
        name_change.setOnClickListener(this);
        doctor_name_order = (TextView) findViewById(R.id.doctor_name_order);
        // Example: for a 4-character hospital name, the 5-character prefix puts the name at
        // indices 5 to 9, so only the name is coloured and the trailing "医院>>" keeps the default
        // colour.
        String s = "您正在咨询"+ hospitalName + "医院>>";
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        // Start and end are measured from the prefix length, so the span must be built from the
        // same prefix literal used in s; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge uncoloured.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507f")),
                "您正在咨询".length(), "您正在咨询".length()+ hospitalName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        doctor_name_order.setText(style);
        tv_verifyCode.setOnClickListener(this);
        // With 60500 ms and 1000 ms ticks, the first tick sees about 60500 and shows 60 after
        // integer division, rather than 59; ticks then count down to 1 before onFinish restores
        // the label.
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);

    }

    @Override
    protected void initData() {
        hospitalId = getIntent().getStringExtra("hospitalId");
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
     // 查询之前的预约人和电话
        getOrderNameOrTel(userId);
 
        // Confirm handler, checked in this order: network, then login, then either the prefilled
        // path or full validation.
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Offline stops here, before the login check, so nothing is opened or sent.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showMessage(mContext, R.string.no_network);
                    return;
                }
                // Not logged in: the login screen is started with "last" set to 5, and the form is
                // left as it is.
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                    return;
                } else {
                    String userName = et_person.getText().toString(); // 姓名
                    String phone = et_phone.getText().toString(); // 电话
                    String inputVerifyCode = et_verifyCode.getText().toString();// 验证码
                    String condition = et_requirements.getText().toString();// 病情

                    // Prefilled contact: name and phone are locked, so no validation runs. A fixed
                    // code "1024" is sent, and finish() closes the page at once without waiting
                    // for the request callback.
                    if (isTag) {
                        getOrderHospital(userName, phone, "1024", condition, "1", hospitalId);
                        finish();
                        return;
                    } else {
                        // Checks run in order (name empty, phone empty, phone format, code empty),
                        // and the first failure shows its toast and stops the submit.
                        if (TextUtils.isEmpty(userName)) {
                            ToastUtil.show(
                                    mContext,
                                    getResources().getString(
                                            R.string.emptylinkman));
                            return;
                        }
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtil.show(
                                    mContext,
                                    getResources().getString(
                                            R.string.emptylinkphone));
                            return;
                        }
                        if (!PhoneNumberUtil.isValidPhoneFormat(phone)) {
                            ToastUtil.show(
                                    mContext,
                                    getResources().getString(
                                            R.string.format_linkphone));
                            return;
                        }
                        if (TextUtils.isEmpty(inputVerifyCode)) {
                            ToastUtil.show(
                                    mContext,
                                    getResources().getString(
                                            R.string.emptyverifycode));
                            return;
                        }
                        // 提交预约
                        getOrderHospital(userName, phone, inputVerifyCode, condition, "1",
                                hospitalId);
                        return;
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
        Intent i_intent;
        switch (v.getId()) {

        // Both change buttons open the same screen with type "hospital" and code "name" or "tel"
        // under request code 0. onActivityResult does not check the request code, so either one
        // leads to changeUI.
        case R.id.name_change:
            i_intent = new Intent(mContext, ChangeBookingInfoActivity.class);
            i_intent.putExtra("type", "hospital");
            i_intent.putExtra("code","name");
            startActivityForResult(i_intent, 0);
            break;
        case R.id.tel_change:
            i_intent = new Intent(mContext, ChangeBookingInfoActivity.class); 
            i_intent.putExtra("type", "hospital");
            i_intent.putExtra("code", "tel");
            startActivityForResult(i_intent, 0);
             break;
        case R.id.tv_verifyCode:

            // Offline only shows a toast; the countdown is not started.
            if (NetworkType.currentType == NetworkType.NONE) {
                ToastUtil.showMessage(mContext, R.string.no_network);
            } else {
                // The phone must be non-empty and pass PhoneNumberUtil before a code is requested;
                // either failure returns without starting the timer.
                if (TextUtils.isEmpty(et_phone.getText())) {
                    String string = getResources().getString(
                            R.string.please_input)
                            + getResources().getString(R.string.phone_number);
                    ToastUtil.showMessage(mContext, string);
                    return;
                } else if (!PhoneNumberUtil.isValidPhoneFormat(et_phone
                        .getText().toString())) {
                    ToastUtil
                            .showMessage(mContext, R.string.phone_number_invalid);
                    return;
                }
                getPhoneCode(et_phone.getText().toString());
                // The countdown starts as soon as the request is sent, not when it answers, so a
                // failed request still disables the button until the timer finishes.
                verifyCodeCount.start();
            }

            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the timer before finishing, so no later tick touches views of a
        // closed page. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            verifyCodeCount.cancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证码倒计时
     */
    private class VerifyCodeTimer extends CountDownTimer {
        /**
         * @param millisInFuture
         *            表示以毫秒为单位倒计时的总数
         * @param countDownInterval
         *            表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and reattaches the click listener that every onTick removed, so a
            // new code can be requested.
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(BookingHospitalActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: millisUntilFinished 42300 gives 42 in the formatted label. The listener is
            // cleared on each tick so taps do nothing during the countdown.
            tv_verifyCode.setText(String.format(getResources().getString(
                    R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);
        }
    }

    /**
     * 获取手机验证码
     *
     * @param phoneNumber 手机号
     */
    private void getPhoneCode(String phoneNumber) {
        // The only effect is a toast with the server message on success or failure when returnData
        // is not null; the page state is not changed.
        new PhoneCodeRequest(mContext, phoneNumber)
                .postRequst(new JRequestListener<String>() {

                    @Override
                    public void onRequSuccess(ReturnData<String> returnData) {
                        if (returnData != null) {
                            ToastUtil.showMessage(mContext, returnData.getMsg());
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e,
                            ReturnData<String> returnData) {
                        if (returnData != null) {
                            ToastUtil.showMessage(mContext, returnData.getMsg());
                        }
                    }
                });
    }

    // 获取OrderUserInfo
    private void getOrderNameOrTel(String userId) {
        // Prefills the contact from the first record returned for this user; further records are
        // ignored.
        new OrderUserInfoRequest(mContext, userId)
                .postRequst(new JRequestListener<UserMessage>() {
                    @Override
                    public void onRequSuccess(ReturnData<UserMessage> returnData) {
                        // Null or empty data leaves the inflated layout as it is and isTag false,
                        // so the full validation path applies.
                        if (returnData != null && returnData.getData() != null && !returnData.getData().isEmpty()) {
                            UserMessage mUserMessage = returnData.getData()
                                    .get(0);
                            // If either value is blank, neither is used: the code row is shown and
                            // the change buttons hidden, so the user enters both by hand.
                            if (TextUtils.isEmpty(mUserMessage.getUserName())
                                    || TextUtils.isEmpty(mUserMessage.getMobile())) {
                                tel_change.setVisibility(View.GONE);
                                ll_verifyCode.setVisibility(View.VISIBLE);
                                tv_verifyCode.setVisibility(View.VISIBLE);
                                name_change.setVisibility(View.GONE);
                            } else {
                                // Both values present: isTag switches confirm to the prefilled
                                // path, the fields are filled and disabled, the code row is hidden
                                // and the change buttons shown.
                                isTag = true;
                                et_person.setText(mUserMessage.getUserName());
                                et_phone.setText(mUserMessage.getMobile());
                                et_person.setEnabled(false);
                                et_phone.setEnabled(false);
                                tv_verifyCode.setVisibility(View.GONE);
                                tel_change.setVisibility(View.VISIBLE);
                                name_change.setVisibility(View.VISIBLE);
                                ll_verifyCode.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e,
                            ReturnData<UserMessage> returnData) {
                        // On failure the server message is shown and isTag stays false.
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                        }
                    }
                });
    }

    /**
     * 提交医院预约
     *
     * @param realName 预约人姓名
     * @param linkPhone 联系电话
     * @param verifyCode 验证码
     * @param requirements 病情
     * @param pageType 页面类型
     * @param pageId 医院ID
     */
    private void getOrderHospital(String realName, String linkPhone,
            String verifyCode, String requirements, String pageType,
            String pageId) {
        // The logged-in userId field is sent together with the given values; two slots are passed
        // as empty strings.
        new OrderSubmitRequest(mContext, userId, realName, linkPhone,
                verifyCode, requirements, pageType, "", pageId, "")
                .sendRequst(new JRequestListener<String>() {

                    @Override
                    public void onRequSuccess(ReturnData<String> returnData) {
                        // Success closes the page and stores the submitted name and phone in
                        // OrderPrefs, which changeUI reads on a later visit.
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                            finish();

                            OrderPrefs.setOrderName(mContext, realName);
                            OrderPrefs.setTelNum(mContext, linkPhone);

                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e,
                            ReturnData<String> returnData) {
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                        }
                    }
                });
    }


    /**
     * Reloads the contact from OrderPrefs, overwriting a field only when the stored value is
     * non-empty, then locks both fields either way; isTag is not changed here.
     */
    private void changeUI() {
        if (!TextUtils.isEmpty(OrderPrefs.getOrderName(mContext))) {
            et_person.setText(OrderPrefs.getOrderName(mContext));
        }
        if (!TextUtils.isEmpty(OrderPrefs.getTelNum(mContext))) {
            et_phone.setText(OrderPrefs.getTelNum(mContext));
        }
        et_person.setEnabled(false);
        et_phone.setEnabled(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK, from either change button, refreshes the locked fields.
        if (resultCode == RESULT_OK) {
            changeUI();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this page; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks from updating tv_verifyCode after the page is
        // destroyed.
        if (verifyCodeCount != null) {
            verifyCodeCount.cancel();
        }
        super.onDestroy();
    }
}

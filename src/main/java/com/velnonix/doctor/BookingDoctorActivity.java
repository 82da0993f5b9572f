/*
 * Runs an online booking form for one doctor, whose id and name come from the launching intent. On
 * start it asks the server for the user's stored contact name and mobile. If both come back, the
 * fields are filled and locked, the code row is hidden and isTag turns true. Otherwise the user
 * types both and requests an SMS code through a countdown button. The title bar's right button
 * checks the form and submits it through getOrderDoctor. The date field opens a picker limited to
 * about ninety days ahead, and the shared countdown timer is cancelled on back press and on
 * destroy.
 */
package com.velnonix.doctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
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
import com.velnonix.util.HtmlUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 在线预约医生界面
 */

public class BookingDoctorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BookingDoctorActivity.class.getName();
    private EditText et_person;
    private EditText et_phone;
    private EditText et_verifyCode;
    private EditText et_requirements;
    private EditText etOrderTime;
    private TextView tv_verifyCode;
    private Context mContext;
    /**
     * Created in initView and started after each code request; it must be cancelled before the
     * activity goes away, which both onKeyDown and onDestroy do.
     */
    private VerifyCodeTimer verifyCodeCount;

    private String doctorId;
    private String doctorName;
    /**
     * Empty string when nothing is stored; an empty value sends the confirm button to the login
     * screen instead of submitting.
     */
    private String userId;
    private TextView doctor_name_order;
    private TextView name_change;
    private TextView tel_change;

    /**
     * Set true only when the server returns both a name and a mobile; it switches submission to
     * the short path that checks just the order time.
     */
    private boolean isTag = false;
    private LinearLayout ll_verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_signup_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("在线预约");
        setRightTitleText("确定");
        mContext = this;
        et_person = (EditText) this.findViewById(R.id.et_person);
        et_phone = (EditText) this.findViewById(R.id.et_phone);
        et_verifyCode = (EditText) this.findViewById(R.id.et_verifyCode);
        et_requirements = (EditText) this.findViewById(R.id.et_requirements);
        tv_verifyCode = (TextView) this.findViewById(R.id.tv_verifyCode);
        name_change = (TextView) this.findViewById(R.id.name_change);
        tel_change = (TextView) this.findViewById(R.id.tel_change);
        ll_verifyCode = (LinearLayout) this.findViewById(R.id.ll_verifyCode);
        tel_change.setOnClickListener(this);
        name_change.setOnClickListener(this);
        doctor_name_order = (TextView) findViewById(R.id.doctor_name_order);
        etOrderTime = (EditText) findViewById(R.id.couponOrder_et_ordertime);
        etOrderTime.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);
        // 60500 ms with 1000 ms ticks means the first tick reports 60500 / 1000 = 60 seconds
        // rather than 59, so the label counts down from 60.
        verifyCodeCount = new VerifyCodeTimer(60500, 1000);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        doctorId = intent.getStringExtra("doctorId");
        doctorName = intent.getStringExtra("doctorName");

        // Reads key UserId from the preference file com.velnonix.infor; the same value gates login
        // and is sent with both server requests.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // The lookup is asynchronous, so until it answers isTag stays false and a confirm tap goes
        // through the full field validation.
        getOrderNameOrTel(userId);
        doctor_name_order.setText(HtmlUtil.fromHtml(getString(R.string.doctor_order_info, doctorName)));

        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // The network check comes before the login check, so an offline user who is not
                // logged in sees the no-network message and is not sent to login.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showMessage(mContext, R.string.no_network);
                    return;
                } else if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                    return;
                }
                String name = et_person.getText().toString();
                String phone = et_phone.getText().toString();
                String verfifyCode = et_verifyCode.getText().toString();
                String requirement = et_requirements.getText().toString();
                String ordertime = etOrderTime.getText().toString();
                // In the locked path the code row is hidden, so the fixed string 1024 is passed as
                // the auth code. The activity closes right after sending, without waiting for the
                // response.
                if (isTag) {
                    if (TextUtils.isEmpty(ordertime)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.emptyordertime));
                    } else {
                        getOrderDoctor(name, phone, "1024", requirement, "2", doctorId, ordertime);
                        finish();
                    }
                } else {
                    //验证用户输入信息
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.emptylinkman));
                    } else if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.emptylinkphone));
                    } else if (!PhoneNumberUtil.isValidPhoneFormat(phone)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.format_linkphone));
                    } else if (TextUtils.isEmpty(verfifyCode)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.emptyverifycode));
                    } else if (TextUtils.isEmpty(ordertime)) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.emptyordertime));
                    } else {
                        // Here the screen stays open; the success callback finishes it, and a
                        // failure leaves the form in place for another try.
                        getOrderDoctor(name, phone, verfifyCode, requirement, "2", doctorId, ordertime);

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
        // Both change links open the same editor with type doctor and a code of name or tel. Each
        // uses request code 0, and onActivityResult does not read the request code.
        switch (v.getId()) {
            case R.id.name_change:
                Intent name = new Intent(mContext, ChangeBookingInfoActivity.class);
                name.putExtra("type", "doctor");
                name.putExtra("code", "name");
                startActivityForResult(name, 0);
                break;
            case R.id.tel_change:
                Intent tel = new Intent(mContext, ChangeBookingInfoActivity.class);
                tel.putExtra("type", "doctor");
                tel.putExtra("code", "tel");
                startActivityForResult(tel, 0);
                break;
            // The countdown starts as soon as the request is sent, whatever its outcome. While it
            // runs, onTick removes this click listener, so repeated taps do nothing until onFinish
            // restores it.
            case R.id.tv_verifyCode:
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showToast(mContext, R.string.no_network);
                    return;
                } else if (TextUtils.isEmpty(et_phone.getText())) {
                    String phone = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                    ToastUtil.showMessage(mContext, phone);
                    return;
                } else if (!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString())) {
                    ToastUtil.showToast(mContext, R.string.phone_number_invalid);
                    return;
                }
                getPhoneCode(et_phone.getText().toString());
                verifyCodeCount.start();
                break;

            case R.id.couponOrder_et_ordertime:
                chooseTime();
                break;

            default:

                break;
        }

    }

    /**
     * 预约时间
     */
    private void chooseTime() {
        long today = System.currentTimeMillis();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choosedate));
        final DatePicker datePicker = new DatePicker(this);

        final Calendar c = Calendar.getInstance();
        datePicker.setMinDate(today);
        // 3600 * 24 * 30 * 3 * 1000 = 7,776,000,000 ms, which is ninety days. The L suffix keeps
        // the product in long, since it is larger than the int maximum of 2,147,483,647.
        datePicker.setMaxDate(today + 3600L * 24 * 30 * 3 * 1000);
        // Starts on today's date with no change listener; the value is read only when confirm is
        // pressed.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setCalendarViewShown(false);
        builder.setView(datePicker);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so
                // year Y, month index 2, day 5 gives "Y-3-5".
                etOrderTime.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                dialog.cancel();
            }
        });
        AlertDialog chooseTime = builder.create();
        chooseTime.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancelling first stops later ticks from writing to the label of a finished activity;
        // returning true consumes the back event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            verifyCodeCount.cancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The server message is shown on both success and failure when data is present; a null
     * response shows nothing.
     */
    private void getPhoneCode(String phone) {
        new PhoneCodeRequest(mContext, phone).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.showMessage(mContext, data.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.showMessage(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * Only the first entry of the returned list is used. A null or empty list leaves the default
     * layout and isTag untouched.
     */
    private void getOrderNameOrTel(String userId) {
        new OrderUserInfoRequest(mContext, userId).postRequst(new JRequestListener<UserMessage>() {
            @Override
            public void onRequSuccess(ReturnData<UserMessage> data) {
                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    UserMessage message = data.getData().get(0);
                    // If either value is missing, the user must type both and verify by code, so
                    // the change links are hidden and the code row is shown.
                    if (TextUtils.isEmpty(message.getUserName()) || TextUtils.isEmpty(message.getMobile())) {
                        tel_change.setVisibility(View.GONE);
                        ll_verifyCode.setVisibility(View.VISIBLE);
                        tv_verifyCode.setVisibility(View.VISIBLE);
                        name_change.setVisibility(View.GONE);
                    } else {
                        isTag = true;
                        et_person.setText(message.getUserName());
                        et_phone.setText(message.getMobile());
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
            public void onRequFail(boolean isNetError, Exception e, ReturnData<UserMessage> data) {
                if (data != null) {
                    ToastUtil.showToast(mContext, data.getMsg());
                }
            }
        });

    }

    /**
     * An empty string is passed in the slot before orderTime. The success callback finishes the
     * activity only when data is non-null.
     */
    private void getOrderDoctor(String contacters, String mobile, String authCode, String demand, String type, String objectId, String orderTime) {
        new OrderSubmitRequest(mContext, userId, contacters, mobile, authCode, demand, type, objectId, "", orderTime).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.showToast(mContext, data.getMsg());
                    finish();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.showToast(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * Called after the change editor returns OK. Each field is replaced only if OrderPrefs holds a
     * non-empty value, but both fields are locked either way. isTag is not changed here, so the
     * submit path stays as it was.
     */
    private void changeUI() {
        if (!TextUtils.isEmpty(OrderPrefs.getOrderDoctorName(mContext))) {
            et_person.setText(OrderPrefs.getOrderDoctorName(mContext));
        }
        if (!TextUtils.isEmpty(OrderPrefs.getTelNumDoctor(mContext))) {
            et_phone.setText(OrderPrefs.getTelNumDoctor(mContext));
        }
        et_person.setEnabled(false);
        et_phone.setEnabled(false);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers the refresh; cancelled results leave the fields
        // as they are.
        if (resultCode == RESULT_OK) {
            changeUI();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can track the time spent on
        // this screen.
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


    /**
     * Drives the get-code label. Each tick writes the remaining whole seconds and clears the
     * listener, and finishing restores the label text and reattaches the activity as listener.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(BookingDoctorActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 30999 ms remaining is shown as 30.
            tv_verifyCode.setText(String.format(getResources().getString(R.string.get_code_timer), millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);
        }

    }


}

/*
 * Doctor or hospital sign-up screen: two tab labels choose the applicant kind, four text fields
 * collect name, hospital, phone and email, and a submit button sends them through
 * RegisterDoctorRequest. Tab clicks only change the highlight and the type field. Submission reads
 * that type when the request is built, so the last tab tapped decides what is sent. A successful
 * reply closes this screen after a short delay, along with LoginSelectActivity when its static
 * instance is set.
 */
package com.velnonix.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.RegisterDoctorRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class DoctorLoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DoctorLoginActivity.class.getName();

    private Context mContext;

    private EditText etUsername, etHospital, etPhone, etEmail;
    /**
     * tvPre holds the tab that is highlighted now. It starts as the doctor tab, matching type 0,
     * so the first switch clears the right background.
     */
    private TextView tvDoctor, tvHospital, tvPre;
    private int type = 0; // 0医生 1医院
    /**
     * Created on each submit that passes every check, and dismissed by either request callback.
     */
    private ProgressDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_login;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText(R.string.doctor_check_in);

        tvDoctor = (TextView) findViewById(R.id.doctorLogin_tv_doctor);
        tvDoctor.setOnClickListener(this);
        tvPre = tvDoctor;

        tvHospital = (TextView) findViewById(R.id.doctorLogin_tv_hospital);
        tvHospital.setOnClickListener(this);

        etUsername = (EditText) findViewById(R.id.doctorLogin_et_username);
        etHospital = (EditText) findViewById(R.id.doctorLogin_et_hospital);
        etPhone = (EditText) findViewById(R.id.doctorLogin_et_phone);
        etEmail = (EditText) findViewById(R.id.doctorLogin_et_email);

        findViewById(R.id.doctorLogin_btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctorLogin_tv_doctor:
                // The previous tab is dimmed before the chosen one is darkened. Tapping the tab
                // that is already selected leaves it dark, because the same view gets light and
                // then dark.
                tvPre.setBackgroundResource(R.color.bg_light_gray);
                tvDoctor.setBackgroundResource(R.color.bg_dark_gray);
                tvPre = tvDoctor;
                type = 0;
                break;
            case R.id.doctorLogin_tv_hospital:
                tvPre.setBackgroundResource(R.color.bg_light_gray);
                tvHospital.setBackgroundResource(R.color.bg_dark_gray);
                tvPre = tvHospital;
                type = 1;
                break;
            case R.id.doctorLogin_btn_submit:
                // Checks run in order: no network, then any of the four fields empty, then phone
                // format. Each failure shows one toast and sends nothing, and only when all pass
                // is the dialog shown and the request sent.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                } else {
                    if (TextUtils.isEmpty(etUsername.getText()) || TextUtils.isEmpty(etHospital.getText())
                            || TextUtils.isEmpty(etPhone.getText()) || TextUtils.isEmpty(etEmail.getText())) {
                        ToastUtil.show(mContext, "输入不能为空");
                    } else {
                        if (PhoneNumberUtil.isValidPhoneFormat(etPhone.getText().toString())) {
                            // The last argument makes the dialog cancelable with the back key, and
                            // the next line blocks cancelling it by touching outside.
                            dialog = ProgressDialog.show(mContext, "",
                                    getResources().getString(R.string.loading_submit), true,
                                    true);
                            dialog.setCanceledOnTouchOutside(false);
                            registerByHospitalOrDoctor();
                        } else {
                            ToastUtil.show(mContext, "手机号码格式不正确");
                        }

                    }
                }
                break;
            default:
                break;
        }

    }

    private void registerByHospitalOrDoctor() {
        // The fields are read again when the request is built and trimmed. type becomes the string
        // "0" or "1" for the request.
        final String doctorname = etUsername.getText().toString().trim();
        final String doctorhospital = etHospital.getText().toString().trim();
        final String doctormobile = etPhone.getText().toString().trim();
        final String doctoremail = etEmail.getText().toString().trim();
        new RegisterDoctorRequest(mContext, doctorname, doctorhospital, doctormobile, doctoremail, type + "")
                .postRequst(new JRequestListener<String>() {

                    @Override
                    public void onRequSuccess(ReturnData<String> data) {
                        dialog.dismiss();
                        // With a null reply the dialog closes, no message shows and the screen
                        // stays open.
                        if (data != null) {
                            ToastUtil.show(mContext, data.getMsg());
                            // After 500 ms this screen finishes, and LoginSelectActivity is closed
                            // only when its static instance is non-null.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                    if (LoginSelectActivity.instance != null) {
                                        LoginSelectActivity.instance.finish();
                                    }
                                }
                            }, 500);

                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> returnData) {
                        // The dialog is dismissed before the null check, so it closes even when no
                        // reply body came back.
                        dialog.dismiss();
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported to the MobclickAgent analytics for this screen as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}

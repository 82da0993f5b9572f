/*
 * Collects a logistics company name and waybill number for the refund record given by the
 * "rejectId" intent extra and submits them to the server. It shows as a title-less window, full
 * width and only as tall as its content; the close and tv_else buttons simply finish. Submission
 * sets RESULT_OK before finishing on success, while a failure carrying a server message finishes
 * with no result.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.request.AddRejectLogisticsRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SubmitWaybillNumberActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SubmitWaybillNumberActivity.class.getName();
    private Context mContext;
    private EditText et_company;
    private EditText et_num;
    /**
     * Stays 0 when no "rejectId" extra was passed, and submit refuses that value.
     */
    private int rejectId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_waybill_number_layout;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = this;
        et_company = (EditText) findViewById(R.id.et_company);
        et_num = (EditText) findViewById(R.id.et_num);
        findViewById(R.id.tv_else).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        rejectId = intent.getIntExtra("rejectId", 0);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_else:
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_submit:
                // Inputs are trimmed, so whitespace-only counts as empty; the checks run id, then
                // company, then number, and the first failure shows a toast and stops.
                String companyName = et_company.getText().toString().trim();
                String trackingNumber = et_num.getText().toString().trim();
                if (rejectId == 0) {
                    ToastUtil.show(mContext, "该退款号不存在");
                    return;
                }
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtil.show(mContext, "物流公司不能为空");
                    return;
                }
                if (TextUtils.isEmpty(trackingNumber)) {
                    ToastUtil.show(mContext, "运单号不能为空");
                    return;
                }
                addRejectLogistics(rejectId, companyName, trackingNumber);
                break;
            default:
                break;
        }
    }

    /**
     * 提交物流订单号
     *
     * @param rejectId       退款表ID
     * @param companyName    物流公司
     * @param trackingNumber 运单号
     */
    private void addRejectLogistics(int rejectId, String companyName, String trackingNumber) {
        // Both callbacks act only when returnData is non-null; a null result leaves the window
        // open.
        new AddRejectLogisticsRequest(mContext, rejectId, companyName, trackingNumber).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> stringReturnData) {
                if (stringReturnData != null) {
                    ToastUtil.show(mContext, stringReturnData.getMsg());
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> stringReturnData) {
                if (stringReturnData != null) {
                    finish();
                    ToastUtil.show(mContext, stringReturnData.getMsg());
                }
            }
        });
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
}

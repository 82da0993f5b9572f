/*
 * Shows one order, passed in the Intent as a serialized OrderDocHis, and lets a pending order be
 * marked as handled with a typed note. initView finds the fields and sets the submit handler.
 * initData reads the order, fills the fields and styles the button by the order's state, and the
 * handler later reads the same orderDocHis field. Submitting sends state "3" with the note through
 * updateOrderDoctorOrHospitalState, and the screen closes once a response body comes back.
 */
package com.velnonix.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.request.UpdateOrderStateRequest;
import com.velnonix.entity.OrderDocHis;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MessageOrderDocDetailActivity extends BaseActivity {
    private final static String TAG = MessageAdoptActivity.class.getName();
    private Context mContext;

    private TextView et_order_name, tv_order_mobile, tv_order_time, tv_order_content;
    private EditText et_order_requirements;
    private TextView tv_order_submit;
    /**
     * Set in initData from the Intent extra. It is null when the extra is missing, which leaves
     * the fields blank and makes the submit button do nothing.
     */
    OrderDocHis orderDocHis;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m_order_doc_layout;
    }

    @Override
    protected void initView() {
        mContext = this;

        et_order_name = (TextView) findViewById(R.id.et_order_name);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_mobile = (TextView) findViewById(R.id.tv_order_mobile);
        tv_order_content = (TextView) findViewById(R.id.tv_order_content);
        et_order_requirements = (EditText) findViewById(R.id.et_order_requirements);
        tv_order_submit = (TextView) findViewById(R.id.tv_order_submit);
        tv_order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDocHis != null) {
                    // only an order in state "1" can be marked as handled
                    if (orderDocHis.getState().equals("1")) {
                        // The note is sent as typed, even when it is empty.
                        String requirements = et_order_requirements.getText().toString();
                        // An order without an ID is not sent; a submit-failed toast is shown
                        // instead.
                        if (TextUtils.isEmpty(orderDocHis.getID())) {
                            ToastUtil.show(mContext, "提交失败");
                        } else {
                            updateOrderDoctorOrHospitalState(orderDocHis.getID(), requirements);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        orderDocHis = (OrderDocHis) getIntent().getSerializableExtra("OrderDocHis");
        setCenterTitleText("预约详情");
        if (orderDocHis != null) {
            et_order_name.setText(orderDocHis.getUserName().trim());
            tv_order_time.setText(DateUtil.format(orderDocHis.getOrderTime()));
            tv_order_mobile.setText(orderDocHis.getMobile());
            tv_order_content.setText(orderDocHis.getRequire());
            // Any state other than "3" gets the active style and label, but the click handler
            // sends only for state "1". State "3" is the handled state, so its saved note is shown
            // and the note field is made read-only by removing its key listener.
            if (!orderDocHis.getState().equals("3")) {
                tv_order_submit.setBackgroundResource(R.drawable.message_order_btn_bg);
                tv_order_submit.setText("点击修改为已处理");
            } else {
                et_order_requirements.setText(orderDocHis.getDBeiZhu());
                tv_order_submit.setBackgroundResource(R.drawable.message_order_btn_gray_bg);
                tv_order_submit.setText("已处理");
                et_order_requirements.setKeyListener(null);
            }
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 改变预约医生状态
     */
    private void updateOrderDoctorOrHospitalState(final String historyId, final String requirements) {
        // The target state "3" is the same value that initData treats as handled.
        new UpdateOrderStateRequest(mContext, historyId, "3", requirements).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // Only a response body closes the screen; a success without one leaves it open and
                // shows nothing.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    finish();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> data) {
                // A failure keeps the screen open so the order can be submitted again; without a
                // body no message is shown.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent tracks this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

/*
 * Lets the user submit the address of a Weibo account to link to their profile, and opens a rules
 * page. initView reads an earlier address and a verification flag from the intent, fills them in,
 * and styles the button. A click on the button runs the checks in onClick and then relationWeibo,
 * which posts the typed address with the stored user id and closes the screen on success.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.RelatedWeiboRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.webview.ProtocolNewActivity;
import com.umeng.analytics.MobclickAgent;

public class TopLineRelationActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private EditText et_relation_weibourl;
    private TextView tv_relation_btn;

    /**
     * Read from the "IsVerify" extra, defaulting to 0. Only 1 grays the button, but any value
     * other than 0 blocks a new submission in onClick, so a value of 2 shows the normal button yet
     * still refuses.
     */
    private int isVerify;//是否认证，0为未审核，1为已审核
    private String doctorweibourl;//关联微博地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_weibo_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("关联微博");
        mContext = this;
        et_relation_weibourl = (EditText) findViewById(R.id.et_relation_weibourl);
        tv_relation_btn = (TextView) findViewById(R.id.tv_relation_btn);
        findViewById(R.id.tv_relation_protocol).setOnClickListener(this);
        tv_relation_btn.setOnClickListener(this);
        isVerify = getIntent().getIntExtra("IsVerify", 0);
        // May be null or empty when nothing was linked before, in which case the field is left
        // blank.
        doctorweibourl = getIntent().getStringExtra("Doctorweibourl");
        if (!TextUtils.isEmpty(doctorweibourl)) {
            et_relation_weibourl.setText(doctorweibourl);
        }
        if (isVerify == 1) {
            tv_relation_btn.setText("已关联");
            tv_relation_btn.setBackgroundResource(R.drawable.selector_btn_relation_gray_radius);
        } else {
            tv_relation_btn.setText("确认关联");
            tv_relation_btn.setBackgroundResource(R.drawable.selector_btn_relation_radius);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }


    /**
     * The user id comes from the "com.velnonix.infor" preference file and falls back to an empty
     * string. A success with a non-null result shows the pending-review toast and closes the
     * screen. A failure shows a message only when the server returned error data, so a network
     * error without it stays silent.
     */
    private void relationWeibo(String doctorWeibo) {
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        RelatedWeiboRequest request = new RelatedWeiboRequest(mContext,userId,doctorWeibo);
        request.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                        if(result != null) {
                            ToastUtil.show(mContext, "关联成功，等待审核");
                            finish();
                        }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> errData) {
                if (errData != null) ToastUtil.show(mContext, errData.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relation_btn:
                // This local shadows the field of the same name and holds what is typed now, which
                // may differ from the prefilled address.
                String doctorweibourl = et_relation_weibourl.getText().toString();
                if (TextUtils.isEmpty(doctorweibourl)) {
                    ToastUtil.show(mContext, "关联的微博地址不能为空");
                } else {
                    if (isVerify == 0) {//未审核时才可绑定微博。
                        relationWeibo(doctorweibourl);
                    } else {
                        ToastUtil.show(mContext, "关联微博不可修改，如需修改请联系平台工作人员");
                    }
                }
                break;

            case R.id.tv_relation_protocol:
                // Opens the rules page in ProtocolNewActivity, passing its address from
                // AppConfig.hqFsUrl and its title as extras.
                Intent intent = new Intent(mContext, ProtocolNewActivity.class);
                intent.putExtra("url", AppConfig.hqFsUrl);
                intent.putExtra("title", "获取规则");
                startActivity(intent);
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics tracks page sessions from this onResume and the matching onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

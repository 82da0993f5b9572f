/*
 * Shows an editor prefilled from the "EditTitle" and "EditContent" extras and returns the text
 * under "Edit_Content" with RESULT_OK. It accepts the text only if its trimmed length is 4 to 30
 * characters; otherwise it shows a toast and stays open.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑页面
 */
public class TopLineEditIndroMessageActivity extends BaseActivity {
    private EditText et_order_requirements;
    private String editTitle;
    private String editContent;
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_edit_intro_message_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        et_order_requirements = (EditText) findViewById(R.id.et_order_requirements);
        // Title and initial text come only from the launching intent; either may be absent.
        editTitle = getIntent().getStringExtra("EditTitle");
        editContent = getIntent().getStringExtra("EditContent");
        setCenterTitleText(editTitle);
        et_order_requirements.setText(editContent);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_order_requirements.getText().toString();
                // Checks run on the trimmed text: blank, shorter than 4, then longer than 30. For
                // example, "abc" is rejected, while "abcd" passes.
                if (content.toString().trim().equals("")) {
                    ToastUtil.show(mContext, "认证介绍不能为空");
                } else if (content.toString().trim().length() < 4) {
                    ToastUtil.show(mContext, "认证介绍不能小于4个字");

                } else if (content.toString().trim().length() > 30) {
                    ToastUtil.show(mContext, "认证介绍不能大于30个字");
                } else {
                    Intent intent = new Intent();
                    // The untrimmed text is returned, so any surrounding spaces go back to the
                    // caller.
                    intent.putExtra("Edit_Content", content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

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
}

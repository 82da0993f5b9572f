/*
 * Shows an editor prefilled from the "EditTitle" and "EditContent" extras. Tapping the title bar's
 * right-hand "完成" text returns the text as typed, with no checks, under "Edit_Content" with
 * RESULT_OK and closes the page.
 */
package com.velnonix.topline;

import android.content.Intent;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑页面
 */
public class TopLineEditIntroActivity extends BaseActivity {
    private EditText et_order_requirements;
    private String editTitle;
    private String editContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_edit_message_layout;
    }

    @Override
    protected void initView() {
        et_order_requirements = (EditText) findViewById(R.id.et_order_requirements);
        editTitle = getIntent().getStringExtra("EditTitle");
        editContent = getIntent().getStringExtra("EditContent");
        setCenterTitleText(editTitle);
        et_order_requirements.setText(editContent);
        // The right-hand title text doubles as the submit button; its click is handled by the
        // listener below.
        setRightTitleText("完成");
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Any text is accepted, including an empty string.
                String content = et_order_requirements.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("Edit_Content", content);
                // The caller reads "Edit_Content" from this result intent when the result is
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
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

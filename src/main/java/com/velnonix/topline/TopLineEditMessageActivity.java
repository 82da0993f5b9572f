/*
 * Shows an editor prefilled from the "EditTitle" and "EditContent" extras. Its tv_submit button
 * returns the text as typed, with no checks, under "Edit_Content" with RESULT_OK, then closes.
 */
package com.velnonix.topline;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑页面
 */
public class TopLineEditMessageActivity extends BaseActivity {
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
        // Submitting goes through the layout's own tv_submit button rather than the title bar.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any text is accepted, including an empty one, and is passed back untrimmed.
                String content = et_order_requirements.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("Edit_Content", content);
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

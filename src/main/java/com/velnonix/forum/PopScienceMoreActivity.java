package com.velnonix.forum;

import android.widget.FrameLayout;

import com.velnonix.app.BaseActivity;
import com.velnonix.circle.PopScienceFragment;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 更多爆点科普：不限标签的科普帖子列表（PopScienceFragment），点帖子进入帖子详情。
 */
public class PopScienceMoreActivity extends BaseActivity {

    private FrameLayout fl_science_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_science_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("爆点科普");
        fl_science_content = (FrameLayout) findViewById(R.id.fl_science_content);
    }

    @Override
    protected void initData() {
        // An empty label asks for the popular-science posts of every label.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_science_content, PopScienceFragment.newInstance(""))
                .commitAllowingStateLoss();
    }

    @Override
    protected void doAfterReConnectNewWork() {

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

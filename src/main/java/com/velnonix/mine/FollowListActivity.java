/*
 * Sets the title from the "title" extra in initView, then in initData adds the fragment named by
 * the "fragment" extra into fl_follow_content.
 */
package com.velnonix.mine;

import android.support.v4.app.Fragment;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;

/**
 * 我的关注医生、我的关注医院：标题栏（extra "title"）下放 extra "fragment" 所指的列表 fragment
 * （doctor.FollowDoctorFragment 或 doctor.FollowHospitalFragment），列表由 fragment 自己加载。
 */
public class FollowListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_list_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        // Fragment.instantiate builds the fragment by reflection from its class name, so the extra
        // must name a Fragment subclass with a public no-argument constructor.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_follow_content, Fragment.instantiate(this, getIntent().getStringExtra("fragment")))
                .commit();
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}

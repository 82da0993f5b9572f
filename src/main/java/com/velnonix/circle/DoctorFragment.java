/*
 * Gives BaseFragment the doctor-list layout and overrides each of its hooks with an empty body, so
 * this class binds no views and requests no data.
 */
package com.velnonix.circle;

import android.os.Bundle;
import android.view.View;

import com.velnonix.app.BaseFragment;
import com.velnonix.shuo.R;

/**
 * 圈子医生列表片段
 *
 */
public class DoctorFragment extends BaseFragment {

    /**
     * Stores the circle id in the arguments under "circleId", the same key CouponFragment uses.
     */
    public static DoctorFragment newInstance(String circleId) {
        DoctorFragment myFragment = new DoctorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doctor_layout;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}

/*
 * Lists the doctors handed over in the launching intent and opens the doctor detail screen for the
 * one tapped; it sends no requests of its own, so initData stays empty.
 */
package com.velnonix.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnonix.adapter.CouponMoreDocAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.entity.Doctor;
import com.velnonix.shuo.R;

import java.util.ArrayList;

public class CouponMoreDocActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_moredoc;
    }

    @Override
    protected void initView() {
        // Expects a serializable ArrayList of Doctor under DocList; it is final so that the click
        // listener reads the same list the adapter shows.
        final ArrayList<Doctor> docList = (ArrayList<Doctor>) getIntent()
                .getSerializableExtra("DocList");

        final ListView doc_list = (ListView) findViewById(R.id.lv_doclist);
        doc_list.setAdapter(new CouponMoreDocAdapter(CouponMoreDocActivity.this, docList));
        doc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(
                        CouponMoreDocActivity.this, DoctorDetailActivity.class);
                // position maps straight onto docList, and the doctor's id is passed on under the
                // doctorId extra.
                intent.putExtra("doctorId", docList.get(position).getDoctorId());
                startActivity(intent);
            }

        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

}

/*
 * Shows one hospital's details and lets the user call it. Its views are looked up in initView, and
 * the phone view is given this activity as its click listener. initData then reads the Hospital
 * from the intent's "hospital" extra and fills each view, so it depends on initView having run
 * first. onClick reuses the Hospital that initData stored. onResume and onPause report this screen
 * to the Umeng analytics agent.
 */
package com.velnonix.doctor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Hospital;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * A hospital's introduction: the picture, name, address, opening hours, licence, phone and the
 * description of the Hospital handed over in the "hospital" extra by the hospital screen, which
 * loaded it from the server. Tapping the phone opens the dialler with the number.
 */
public class HospitalIntroActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_picture;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_licence;
    private TextView tv_phone;
    private TextView tv_description;
    /**
     * Set once in initData and read again by onClick to get the number to dial.
     */
    private Hospital hospital;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_intro;
    }

    @Override
    protected void initView() {
        setCenterTitleText("医院简介");
        iv_picture = (ImageView) findViewById(R.id.iv_hospital_picture);
        tv_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_address = (TextView) findViewById(R.id.tv_hospital_address);
        tv_time = (TextView) findViewById(R.id.tv_hospital_time);
        tv_licence = (TextView) findViewById(R.id.tv_hospital_licence);
        tv_phone = (TextView) findViewById(R.id.tv_hospital_phone);
        tv_description = (TextView) findViewById(R.id.tv_hospital_description);
        tv_phone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Nothing here checks that the extra is present, so the screen expects the caller to have
        // put a Hospital in it.
        hospital = (Hospital) getIntent().getSerializableExtra("hospital");
        // The picture is loaded with default_avatar as the placeholder image.
        ImageLoader.display(hospital.getHospitalPicture(), iv_picture, R.drawable.default_avatar);
        tv_name.setText(hospital.getHospitalName());
        // The address is inserted into the hospital_address format string rather than shown on its
        // own.
        tv_address.setText(getString(R.string.hospital_address, hospital.getAddress()));
        tv_time.setText(hospital.getOperatingTime());
        tv_licence.setText(hospital.getBusinessLicense());
        tv_phone.setText(hospital.getPhone());
        tv_description.setText(hospital.getDescription());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hospital_phone:
                // An empty or null phone number does nothing, so a tap never opens the dialler
                // with a bare "tel:" URI.
                if (!TextUtils.isEmpty(hospital.getPhone())) {
                    // ACTION_DIAL only fills in the number in the dialler, and the user still has
                    // to press call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospital.getPhone())));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's onResume and onPause calls are made as a pair so that the time spent on this
        // page is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

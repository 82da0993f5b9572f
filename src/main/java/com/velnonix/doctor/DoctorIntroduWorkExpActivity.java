/*
 * Shows a doctor's description and work experience, both passed as HTML strings in intent extras
 * keyed by the two constants. initView only binds the views. initData reads the extras and shows
 * each section only when its string is not empty.
 */
package com.velnonix.doctor;

import android.view.View;
import android.widget.LinearLayout;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.view.htmltextview.HtmlTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 医生简介和工作经历
 *
 */
public class DoctorIntroduWorkExpActivity extends BaseActivity {

	/**
	 * Intent extra keys; callers put the two HTML strings under these names.
	 */
	public static final String DOCTOR_DESCRIPTION = "DoctorDescription";
	public static final String WORK_EXPERIENCE= "WorkExperience";
	private HtmlTextView tv_Detialscontent;
	private LinearLayout ll_doctorDetials;
	private View v_line;
	private LinearLayout ll_Workexperience;
	private HtmlTextView mTv_workexp;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doctor_info;
	}

	@Override
	protected void initView() {
		setCenterTitleText("详情");

		ll_doctorDetials = (LinearLayout) findViewById(R.id.ll_doctorDetials);
		tv_Detialscontent = (HtmlTextView) findViewById(R.id.tv_Detialscontent);

		ll_Workexperience = (LinearLayout) findViewById(R.id.ll_Workexperience);
		mTv_workexp = (HtmlTextView) findViewById(R.id.tv_Workexp);
		tv_Detialscontent.setSelected(true);
		mTv_workexp.setSelected(true);

		v_line = findViewById(R.id.v_line);
	}

	@Override
	protected void initData() {
		String doctorDetails = getIntent().getStringExtra(DoctorIntroduWorkExpActivity.DOCTOR_DESCRIPTION);
		String workExperience = getIntent().getStringExtra(DoctorIntroduWorkExpActivity.WORK_EXPERIENCE);

		// The divider line goes with the description section: when the description is empty, both
		// are hidden, even if work experience is shown.
		if (!"".equals(doctorDetails)){
			ll_doctorDetials.setVisibility(View.VISIBLE);
			tv_Detialscontent.setHtmlFromString(doctorDetails, false);
			v_line.setVisibility(View.VISIBLE);
		}else {
			v_line.setVisibility(View.GONE);
			ll_doctorDetials.setVisibility(View.GONE);
		}
		// Work experience is checked separately from the description, so either section can appear
		// on its own.
		if (!"".equals(workExperience)){
			ll_Workexperience.setVisibility(View.VISIBLE);
			mTv_workexp.setHtmlFromString(workExperience,false);
		}else {
			ll_Workexperience.setVisibility(View.GONE);
		}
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

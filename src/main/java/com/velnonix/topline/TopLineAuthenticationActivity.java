/*
 * Asks the user to pick one of two contributor types, then moves on. The checked radio button sets
 * userType, and Next refuses to continue while it is empty. Without a Mobile extra the user goes
 * to mobile verification; with one, they go to info verification along with the stored UserId.
 * Either way, this screen then finishes.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择头条投稿人是普通用户，还是医生
 * 
 */
public class TopLineAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private String userId;

	/**
	 * Stays empty until a radio button is checked.
	 */
	private String userType = "";
	private RadioGroup rg_topline;
	private RadioButton tv_topline_doctor;
	private RadioButton tv_topline;
	private String mobile = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_headline_authentication_layout;
	}

	@Override
	protected void initView() {
		setTitleBg(R.color.bg_white);
		setCenterTitleTextColor(R.color.color_333333);
		setRightTitleTextColor(R.color.color_333333);
		setLeftTitleDrwable(R.drawable.icon_black_back);

		mContext = this;

		rg_topline = (RadioGroup) findViewById(R.id.rg_topline);
		tv_topline_doctor = (RadioButton) findViewById(R.id.tv_topline_doctor);
		tv_topline = (RadioButton) findViewById(R.id.tv_topline);

		rg_topline.setOnCheckedChangeListener(mChangeRadio);

		findViewById(R.id.tv_topline_next).setOnClickListener(this);
	}

	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The doctor button sets "12" and the other sets "11"; any other id leaves the value
			// unchanged.
			if (checkedId == tv_topline_doctor.getId()) {
				userType = "12";
			} else if (checkedId == tv_topline.getId()) {
				userType = "11";
			}
		}
	};

	@Override
	protected void initData() {

		// The extra may be absent; TextUtils.isEmpty treats null and "" alike, so both lead to
		// mobile verification.
		mobile = getIntent().getStringExtra("Mobile");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (!ClickUtil.isFastClick()) {
			switch (id) {
			case R.id.tv_topline_next:

				if (TextUtils.isEmpty(userType)) {
					ToastUtil.show(mContext, "请选择认证类型");
					return;
				}

				// Read from the "com.velnonix.infor" preferences with "" as the default; it is
				// only forwarded in the branch that has a mobile number.
				userId = (String) PreferenceUtil.get(mContext,
						"com.velnonix.infor", "UserId", "");

				if (TextUtils.isEmpty(mobile)) {
					Intent intent = new Intent(mContext,
							TopLineMobileVerifyActivity.class);
					intent.putExtra("UserType", userType);
					intent.putExtra("Mobile", mobile);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							VerifyTopLineInfoActivity.class);
					intent.putExtra("UserType", userType);
					intent.putExtra("UserId", userId);
					startActivity(intent);
				}

				// Finishing here means Back from the next step does not return to this choice.
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}

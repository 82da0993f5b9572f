/*
 * Form for creating a circle from a name and a phone number. On submit it checks, in order, that
 * the network is up, that a user is logged in, and that both fields are filled and the phone
 * passes PhoneNumberUtil. Only then does it post an AddCircleRequest. userId is reloaded from
 * preferences on every onResume, so logging in from the login screen takes effect on return. A
 * successful response shows the server message and closes the screen, while a failure leaves it
 * open.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddCircleRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加圈子
 *
 */
public class AddCircleActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = AddCircleActivity.class.getName();
	private Context mContext;
	private EditText et_circle_name;
	private EditText et_phone_number;

	/**
	 * An empty value, the preference default, means no logged-in user.
	 */
	private String userId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_circle_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("创建圈子");
		mContext=this;
		this.et_circle_name = (EditText) findViewById(R.id.et_circle_name);
		this.et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit: //提交事件
				// A currentType of NONE is treated as offline: nothing is sent, and only a toast is
				// shown.
				if( NetworkType.currentType == NetworkType.NONE){
					ToastUtil.showToast(mContext, getString(R.string.no_network));
					break;
				}
				// With no logged-in user, submit opens LoginSelectActivity with extra "last" = 5
				// instead of posting.
				if(TextUtils.isEmpty(userId)){
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					startActivity(intent);
					break;
				}

				// Fields are trimmed before the checks and are sent in trimmed form.
				String circleStr = et_circle_name.getText().toString().trim();
				String phoneStr = et_phone_number.getText().toString().trim();
				if(TextUtils.isEmpty(circleStr)){
					ToastUtil.showToast(mContext, "创建圈子名称不能为空");
					break;
				}
				if(TextUtils.isEmpty(phoneStr)){
					ToastUtil.showToast(mContext, "手机号码不能为空");
					break;
				}
				if(!PhoneNumberUtil.isValidPhoneFormat(phoneStr)){
					ToastUtil.showToast(mContext, R.string.phone_number_invalid);
					break;
				}
				//提交服务器
				this.getAddCircle(userId, circleStr, phoneStr);
				break;
		}
	}

	/**
	 * 提交服务端
	 * @param userId
	 * @param name
	 * @param phone
     */
	private void getAddCircle(String userId, String name, String phone) {
		AddCircleRequest request = new AddCircleRequest(mContext,userId,name,phone);
		request.postRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> result) {
				// The screen closes only when a result object arrives.
				if(result!=null){
					ToastUtil.showToast(mContext,result.getMsg());
					finish();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,ReturnData<String> result) {
				// On failure the form stays filled so it can be resubmitted; a toast appears only
				// when the server returned a message.
				if(result!=null){
					ToastUtil.showToast(mContext,result.getMsg());
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void onResume() {
		super.onResume();
        // Read here rather than in initView so that returning from the login screen picks up the
        // new id.
        userId = (String) PreferenceUtil.getValue(mContext, "com.velnonix.infor", "UserId", "");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

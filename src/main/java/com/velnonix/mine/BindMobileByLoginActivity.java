/*
 * Binds a phone number to the signed-in account through an SMS verification code. The
 * "Setting_Enter" extra picks the layout. From settings it shows the current number masked.
 * Otherwise it shows an info panel and a "跳过" title button, which may lead to
 * UserTagSexAgaeSelectionActivity. A TextWatcher formats the phone field as groups of 3, 4 and 4
 * digits; the spaces are stripped again before validation and requests. Requesting a code starts
 * VerifyCodeCountDown, which blocks repeat requests. Submitting needs a stored UserId, then sends
 * a BindMobileRequest and saves the returned user when "Success" is true.
 */
package com.velnonix.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.UserTagSexAgaeSelectionActivity;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.MyApplication;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.BindMobileRequest;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录手机
 */
public class BindMobileByLoginActivity extends BaseActivity implements
		View.OnClickListener {
	
	private static final String TAG = BindMobileByLoginActivity.class.getName();
	private EditText etPhone;
	private EditText etCode;
	private TextView tvVerifyCode;
	/**
	 * Created once in initView and cancelled in onDestroy; start() is called on every accepted
	 * code request.
	 */
	private VerifyCodeCountDown verifyCodeCount;
	private Context mContext;
    private UserPrefs sputils;
    private ProgressDialog dialog;
    /**
     * Read from preferences at submit time and then passed into BindMobileRequest by
     * submitPhoneLogin.
     */
    private String userId;
    private TextView loginSelect_btn_submit;
    private LinearLayout ll_bind_mobile;
    private LinearLayout ll_bind_mobile_info;
    private TextView tv_mobile;
    private TextView tv_mobile_info;
    /**
     * Read once in initView, and both initData branches and the submit label depend on it, so
     * initView must run before initData.
     */
    private String mobile;
    private boolean isSettingEnter;
    
    @Override
    protected int getLayoutId() {
		return R.layout.activity_bingmobilebylogin_layout;
	}
    
	@Override
	protected void initView() {
		setTitleBg(R.color.bg_white);
		setCenterTitleTextColor(R.color.color_333333);
		setRightTitleTextColor(R.color.color_333333);
		setLeftTitleDrwable(R.drawable.icon_black_back);
		setCenterTitleText("手机绑定");
		mContext = this;
		etPhone = (EditText) findViewById(R.id.loginSelect_et_phoneNumber);
		etCode = (EditText) findViewById(R.id.loginSelect_et_verifyCode);
		tvVerifyCode = (TextView) findViewById(R.id.loginSelect_tv_verifyCode);
		tvVerifyCode.setOnClickListener(this);
		// With 60500 ms and 1000 ms ticks, the first onTick sees about 60500 ms and shows 60
		// seconds (60500 / 1000). A plain 60000 would start at 59 after a few milliseconds have
		// elapsed.
		verifyCodeCount = new VerifyCodeCountDown(60500, 1000);
		loginSelect_btn_submit = (TextView) findViewById(R.id.loginSelect_btn_submit);
		loginSelect_btn_submit.setOnClickListener(this);
		sputils = new UserPrefs(this);
		mobile = (String) PreferenceUtil
				.get(mContext, "com.velnonix.infor", "Mobile", "");
		ll_bind_mobile = (LinearLayout) findViewById(R.id.ll_bind_mobile);
		ll_bind_mobile_info = (LinearLayout) findViewById(R.id.ll_bind_mobile_info);
		tv_mobile_info = (TextView) findViewById(R.id.tv_mobile_info);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);

		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String contents = s.toString();
				int length = contents.length();
				// At length 4, a trailing space means the user deleted back past a digit, so "138
				// " becomes "138"; otherwise a space is inserted, turning "1381" into "138 1". The
				// setText call fires this watcher again, but the new length of 3 or 5 matches no
				// branch, so it does not loop.
				if (length == 4) {
					if (contents.substring(3).equals(new String(" "))) { // -
						contents = contents.substring(0, 3);
						etPhone.setText(contents);
						etPhone.setSelection(contents.length());
					} else { // +
						contents = contents.substring(0, 3) + " "
								+ contents.substring(3);
						etPhone.setText(contents);
						etPhone.setSelection(contents.length());
					}
				} else if (length == 9) {
					if (contents.substring(8).equals(new String(" "))) { // -
						contents = contents.substring(0, 8);
						etPhone.setText(contents);
						etPhone.setSelection(contents.length());
					} else { // +
						contents = contents.substring(0, 8) + " "
								+ contents.substring(8);
						etPhone.setText(contents);
						etPhone.setSelection(contents.length());
					}
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

    }
	
	 @Override
	protected void initData() {
		 // Without the extra, the screen defaults to the post-login flow with the skip button.
		 isSettingEnter = getIntent().getBooleanExtra("Setting_Enter", false);
		 if(isSettingEnter){
			ll_bind_mobile.setVisibility(View.VISIBLE);
			ll_bind_mobile_info.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(mobile)){
				tv_mobile_info.setText("当前手机号码");
				tv_mobile.setText(PhoneNumberUtil.mask(mobile));
			}else{
				tv_mobile_info.setText("当前暂未绑定手机号码");
				tv_mobile.setText("");
			}
		 }else{
			ll_bind_mobile.setVisibility(View.GONE);
			ll_bind_mobile_info.setVisibility(View.VISIBLE);
			setRightTitleText("跳过");
			setOnRightViewClick(new BaseActivity.OnRightViewClickListener() {
				@Override
				public void OnClick() {
					// Skipping opens tag selection only when a UserId is stored, the "FavLableIds"
					// preference is empty and UserType is "0", "5", "7" or "9". In every case this
					// screen then finishes.
					String userID = (String) PreferenceUtil.get(
							MyApplication.getInstance(),
							"com.velnonix.infor", "UserId", "");
            		String ReMobile = (String) PreferenceUtil.get(
            				MyApplication.getInstance(),
    						"com.velnonix.infor",
    						"FavLableIds", "");
            		String UserType = (String) PreferenceUtil.get(
            				mContext, "com.velnonix.infor",
            				"UserType", "");
            		if(!TextUtils.isEmpty(userID)&&TextUtils.isEmpty(ReMobile)&&
                			(UserType.equals("0")||UserType.equals("5")||UserType.equals("7")||UserType.equals("9"))){
            			Intent intent = new Intent(mContext,UserTagSexAgaeSelectionActivity.class);
            			mContext.startActivity(intent);
            		}
					finish();
				}
			});
		 }
		 // The submit label shows "确认" when a number is already stored, otherwise "立即绑定".
		 if(!TextUtils.isEmpty(mobile)){
			loginSelect_btn_submit.setText("确认");
		 }else{
			loginSelect_btn_submit.setText("立即绑定");
		 }
	}
	 
	@Override
	protected void doAfterReConnectNewWork() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginSelect_tv_verifyCode:
			if (NetworkType.currentType == NetworkType.NONE) {
				ToastUtil.show(mContext,
						getString(R.string.no_network));
				return;
			}
			// Strips the spaces added by the watcher, so "138 1234 5678" is validated and sent as
			// "13812345678".
			String phoneNumber = UrlUtil.removeSpaces(etPhone.getText().toString());
			if (TextUtils.isEmpty(phoneNumber)) {
				String string = getResources().getString(
						R.string.please_input)
						+ getResources().getString(R.string.phone_number);
				ToastUtil.show(mContext, string);
				return;
			}
			if (!PhoneNumberUtil.isValid(phoneNumber)) {
				ToastUtil.show(mContext,
						R.string.phone_number_invalid);
				return;
			}
			getPhoneCode(phoneNumber);
			// The countdown starts as soon as the request is sent, whatever the server replies;
			// its ticks remove the click listener until onFinish.
			verifyCodeCount.start();
			break;
		case R.id.loginSelect_btn_submit:
			if (NetworkType.currentType == NetworkType.NONE) {
				ToastUtil.show(mContext,
						getString(R.string.no_network));
				return;
			}
			String enterPhoneNumber = UrlUtil.removeSpaces(etPhone.getText().toString());
			
			userId = (String) PreferenceUtil.get(mContext,
					"com.velnonix.infor", "UserId", "");
			
			// With no stored UserId, the user is sent to LoginSelectActivity with "last" set to 5,
			// before any input is checked.
			if(TextUtils.isEmpty(userId)){
				Intent intent = new Intent(mContext,LoginSelectActivity.class);
				intent.putExtra("last", 5);
				startActivity(intent);
				return;
			}
			
			if (TextUtils.isEmpty(enterPhoneNumber)) {
				String string = getResources().getString(
						R.string.please_input)
						+ getResources().getString(R.string.phone_number);
				ToastUtil.show(mContext, string);
				return;
			}
			// The code is only checked for being non-empty here; its content is left to the
			// server.
			if (TextUtils.isEmpty(etCode.getText())) {
				String string = getResources().getString(
						R.string.please_input)
						+ getResources().getString(R.string.verification_code);
				ToastUtil.show(mContext, string);
			} else {
				// This is the only place the dialog is created, which is why dialogDismiss checks
				// it for null.
				dialog = ProgressDialog.show(mContext, "", getResources()
						.getString(R.string.loading_login), true, true);
				dialog.setCanceledOnTouchOutside(false);
				submitPhoneLogin(enterPhoneNumber, etCode.getText()
						.toString());
			}
			break;
		default:
			break;
		}
	}

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	private void getPhoneCode(final String phoneNumber) {
			PhoneCodeRequest request = new PhoneCodeRequest(mContext, phoneNumber);
			request.postRequst(new JRequestListener<String>() {
				@Override
				public void onRequSuccess(ReturnData<String> result) {
					if (result != null) {
						ToastUtil.showLong(mContext, result.getMsg());
					}
				}

				@Override
				public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> result) {
					if (result != null) {
						ToastUtil.showLong(mContext, result.getMsg());
					}
				}
			});
		}

	private void submitPhoneLogin(String phoneNum, String phoneCode) {
		BindMobileRequest request = new BindMobileRequest(mContext, userId, phoneNum, phoneCode);
		request.sendRequst(new JRequestListener<User>() {
			@Override
			public void onRequSuccess(ReturnData<User> result) {
				// Parsed the same way as an account login, but on success it saves the user and
				// finishes without a toast. Other outcomes only close the dialog.
				if (result != null && result.getData().size() != 0) {
					try {
						String json = JsonUtil.toJson(result);
						Logger.debug(TAG, "json--->" + json);
						final JSONObject resultJson = new JSONObject(json);
						boolean isLoginSuccessflag = resultJson
								.getBoolean("Success");
						if (isLoginSuccessflag) {
							sputils.saveUser(resultJson);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dialogDismiss();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<User> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
				dialogDismiss();
			}
		});
	}

	/**
	 * 获取验证码计数器
	 *
	 */
	private class VerifyCodeCountDown extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive {@link #onTick(long)}
		 *            callbacks.
		 */
		public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and the click listener that onTick removed.
			tvVerifyCode.setText(R.string.gain_code);
			tvVerifyCode.setOnClickListener(BindMobileByLoginActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds: 35900 ms remaining displays 35.
			tvVerifyCode.setText(String
					.format(getResources().getString(
							R.string.gain_code_timer),
							millisUntilFinished / 1000));
			tvVerifyCode.setOnClickListener(null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so that no later tick or finish touches tvVerifyCode
		// after the screen is gone.
		verifyCodeCount.cancel();
		super.onDestroy();
	}

}

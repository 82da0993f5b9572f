/*
 * Shows a voucher pop-up that offers either phone-number login or, once a user id is stored, a
 * link to the user's vouchers. initView reads the stored UserId, picks which of the two panels is
 * visible, and records in preferences that the pop-up has been shown. In the login panel, tapping
 * the code label requests an SMS code through getPhoneCode and starts a countdown that keeps the
 * label unclickable. The submit button shows a progress dialog and calls submitPhoneLogin; its
 * callbacks dismiss that dialog and, on success, save the user and switch to the voucher panel.
 * onDestroy cancels the countdown.
 */
package com.velnonix.voucher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.PhoneLoginRequest;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.KeyboardUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出收到代金券
 *
 */
public class VoucherDialogActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = VoucherDialogActivity.class.getName();
	private Context mContext;
	private EditText etPhone;
	/**
	 * Read once in initView from the shared preference file; an empty value means no login and
	 * selects the login panel. A successful login in this class changes the panels but does not
	 * update this field.
	 */
	private String userId;
	private EditText etCode;
	private TextView tvVerifyCode;
	/**
	 * Created once in initView and started after each code request; while it runs the code label
	 * has no click listener, so a new code can be requested only after onFinish.
	 */
	private CountdownTimer verifyCodeCount;
	private UserPrefs sputils;
	private LinearLayout ll_myvoucher;
	private RelativeLayout rl_login;
	private ImageView iv_voucher;
	/**
	 * A new dialog is created on each submit and dismissed by whichever login callback runs.
	 */
	private ProgressDialog dialog;
	private TextView tv_vocher_title;
	private TextView tv_vocher_content;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dialog_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		sputils = new UserPrefs(this);
		// The empty-string default makes a missing key behave the same as a logged-out user.
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

		etPhone = (EditText) findViewById(R.id.loginSelect_et_phoneNumber);
		etCode = (EditText) findViewById(R.id.loginSelect_et_verifyCode);

		tvVerifyCode = (TextView) findViewById(R.id.loginSelect_tv_verifyCode);
		tvVerifyCode.setOnClickListener(this);
		ll_myvoucher = (LinearLayout)findViewById(R.id.ll_myvoucher);
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		iv_voucher = (ImageView) findViewById(R.id.iv_voucher);
		// The timer runs 60500 ms with 1000 ms ticks. The first tick comes with about 60500 ms
		// left, and integer division by 1000 shows 60; the label then counts down each second
		// until onFinish restores it.
		verifyCodeCount = new CountdownTimer(60500,1000);
		findViewById(R.id.loginSelect_btn_submit).setOnClickListener(this);
		findViewById(R.id.tv_goto_myvoucher).setOnClickListener(this);
		findViewById(R.id.iv_canncel).setOnClickListener(this);

		//记录已显示弹窗
		PreferenceUtil.put(mContext, "com.velnonix.infor",
				"is_voucher_dialog",true);

		// The three view changes in each branch are the same ones the login success callback
		// applies later.
		if(!TextUtils.isEmpty(userId)){
			ll_myvoucher.setVisibility(View.VISIBLE);
			rl_login.setVisibility(View.GONE);
			iv_voucher.setImageResource(R.drawable.icon_voucher_d2);
		}else{
			rl_login.setVisibility(View.VISIBLE);
			ll_myvoucher.setVisibility(View.GONE);
			iv_voucher.setImageResource(R.drawable.icon_voucher_d);
		}

	}

	@Override
	protected void initData() {

	}

	//界面可见
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; each onResume here is matched by the onMobclickAgent.onPause
		// call in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void doAfterReConnectNewWork() {

	}

	// 界面不可见
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling before the superclass teardown stops any further onTick or onFinish from
		// touching tvVerifyCode.
		verifyCodeCount.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginSelect_tv_verifyCode:
				// The checks run in order: network, empty number, then number format. The first
				// one that fails shows a toast and returns before any request is sent or the
				// countdown starts.
				KeyboardUtil.hideKeyboard(mContext, etCode);
				int currentType = NetworkType.currentType;
				if (currentType == NetworkType.NONE) {
					ToastUtil.showToast(mContext, getString(R.string.no_network));
					return;
				}
				//手机号输入框为空提示
				if (TextUtils.isEmpty(etPhone.getText())) {
					String s = getResources().getString(R.string.please_input)+getResources().getString(R.string.phone_number);
					ToastUtil.showToast(mContext, s);
					return;
				}
				//手机号码不符合格式提示
				if (!PhoneNumberUtil.isValidPhoneFormat(etPhone.getText().toString())) {
					ToastUtil.showToast(mContext, R.string.phone_number_invalid);
					return;
				}
				getPhoneCode(etPhone.getText().toString());
				// The countdown starts as soon as the request is posted, not when it succeeds, so
				// the label stays locked for the full period whatever the server answers.
				verifyCodeCount.start();

				break;
			case R.id.loginSelect_btn_submit:
				// Submit checks network, a non-empty phone and a non-empty code, in that order.
				// Any failure toasts and returns before the progress dialog exists, so the
				// callbacks never see a missing dialog from this path.
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.showToast(mContext, getString(R.string.no_network));
					return;
				}
				if (TextUtils.isEmpty(etPhone.getText())) {
					String s = getResources().getString(R.string.please_input)+getResources().getString(R.string.phone_number);
					ToastUtil.showToast(mContext, s);
					return;
				}

				if(TextUtils.isEmpty(etCode.getText())){
					String s = getResources().getString(R.string.please_input)+getResources().getString(R.string.verification_code);
					ToastUtil.showToast(mContext, s);
					return;
				}

				// The dialog is indeterminate and can be dismissed with back but not by touching
				// outside; otherwise it stays until a login callback dismisses it.
				dialog = ProgressDialog.show(mContext, "",
						getResources().getString(R.string.loading_login), true,
						true);
				dialog.setCanceledOnTouchOutside(false);

				submitPhoneLogin(etPhone.getText().toString(),etCode.getText().toString());
				break;

			case R.id.iv_canncel://取消弹窗
				finish();
				break;

			case R.id.tv_goto_myvoucher://去我的代金券
				int currentTypes = NetworkType.currentType;
				if (currentTypes == NetworkType.NONE) {
					ToastUtil.showToast(mContext, getString(R.string.no_network));
					return;
				}

				// Network is checked first, so without a connection the pop-up stays open and only
				// a toast appears.
				finish();
				Intent intent = new Intent(mContext, MineVoucherActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Each tick writes the remaining seconds and removes the label's click listener; onFinish puts
	 * back the plain text and the activity as listener.
	 */
	private class CountdownTimer extends CountDownTimer {
		public CountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//这里是计时结束后响应的时间
			tvVerifyCode.setText(R.string.gain_code);
			tvVerifyCode.setOnClickListener(VoucherDialogActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// gain_code_timer takes the remaining whole seconds; for example, 42300 ms left gives
			// 42.
			tvVerifyCode.setText(String.format(getResources().getString(R.string.gain_code_timer), millisUntilFinished / 1000));
			tvVerifyCode.setOnClickListener(null);
		}
	}

	/**
	 * Posts the number to request an SMS code. Both callbacks only toast the server message when a
	 * result object is present; no view state changes here.
	 */
	private void getPhoneCode(String strNumber) {

		PhoneCodeRequest codeRequest = new PhoneCodeRequest(mContext, strNumber);

		codeRequest.postRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> result) {
				if (result != null) {
					ToastUtil.showMessage(mContext, result.getMsg());
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
								   ReturnData<String> re) {
				if (re != null) {
					ToastUtil.showMessage(mContext, re.getMsg());
				}
			}
		});
	}

	/**
	 * Sends the number, the code and the ali_kefu_login value from the same preference file. Both
	 * callbacks end by dismissing the progress dialog created in onClick.
	 */
	private void submitPhoneLogin(String strNumber, String strCode) {
		final String Ali = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
				"ali_kefu_login", "");

		PhoneLoginRequest loginRequest = new PhoneLoginRequest(mContext,
				strNumber, strCode, Ali);

		loginRequest.postRequst(new JRequestListener<User>() {
			@Override
			public void onRequSuccess(ReturnData<User> result) {
				if (result != null && result.getData().size()!=0) {
					try {
						// The whole result is serialized and parsed back so the Success flag can
						// be read and the same JSONObject handed to saveUser.
						String json = JsonUtil.toJson(result);
						Logger.debug(TAG, "json--->" + json);
						JSONObject obj = new JSONObject(json);
						// When Success is false, nothing is saved, no message is shown and the
						// login panel stays.
						if (obj.getBoolean("Success")) {
							sputils.saveUser(obj);
							ll_myvoucher.setVisibility(View.VISIBLE);
							rl_login.setVisibility(View.GONE);
							iv_voucher.setImageResource(R.drawable.icon_voucher_d2);
						}
					} catch (JSONException e) {
						// A parse failure only prints the stack trace; the panels are unchanged
						// and the dialog is still dismissed below.
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
								   ReturnData<User> re) {
				if (re != null) {
					ToastUtil.showToast(mContext, re.getMsg());
				}
				dialog.dismiss();
			}
		});
	}


}

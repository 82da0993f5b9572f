/*
 * Collects a six-digit payment password twice and, when both entries match, sends it to the pay
 * API with the mobile number and code given to the constructor. The first input's watcher stores
 * the entry and swaps to the second pane. The second input's watcher compares the two, encrypts
 * the match with CryptoUtil, calls setPayPwd and dismisses at once without waiting for the reply.
 * On success the mobile number is saved in preferences and a FlagPairEvent is posted on EventBus;
 * an expired token triggers an automatic sign-in and a repeat of the request.
 */
package com.velnonix.onebuy.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.velnonix.app.MyApplication;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.FlagPairEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.view.PasswordInputView;
import com.velnonix.shuo.R;
import com.velnonix.util.CryptoUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;

import de.greenrobot.event.EventBus;

/**
 * 设置支付密码对话框
 *
 */
public class SettingPasswordDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = SettingPasswordDialog.class.getName();
	private Context mContext;
	private Activity mActivity;
	private String mobile;
	private String code;
	private LinearLayout ll_password_stepone, ll_password_steptwo;
	private PasswordInputView piv_password_stepone, piv_password_steptwo;
	String firstpwd="";
	String secondpwd="";
	/**
	 * Holds the encrypted password so a retry after auto sign-in resends the same value without
	 * asking the user again.
	 */
	private String pwd="";
	private User mgUser;
	private UserPrefs spUtil;



	/**
	 * Sets the activity, mobile, code and UserPrefs that onCreate and setPayPwd read later.
	 */
	public SettingPasswordDialog(Activity activity, Context context, int theme, String mobile, String code) {
		super(context, theme);
		mActivity = activity;
		mContext = context;
		this.mobile = mobile;
		this.code = code;
		spUtil = new UserPrefs(mContext);
	}

	public SettingPasswordDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onebuy_setting_password_layout);
		// The stored user is read once here; its id decides whether a token-expired failure may
		// sign in automatically.
		mgUser = spUtil.getUser();
		ll_password_stepone = (LinearLayout) findViewById(R.id.ll_password_stepone);
		ll_password_steptwo = (LinearLayout) findViewById(R.id.ll_password_steptwo);
		piv_password_stepone = (PasswordInputView) findViewById(R.id.piv_password_stepone);
		piv_password_steptwo = (PasswordInputView) findViewById(R.id.piv_password_steptwo);

		findViewById(R.id.iv_close).setOnClickListener(this);

		piv_password_stepone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Runs on every edit, but the entry is kept and the second pane shown only when it
				// reaches exactly six characters; the step-one view stays filled while hidden.
				if (s.length() == 6) {
					firstpwd = s.toString().trim();
					ll_password_stepone.setVisibility(View.GONE);
					ll_password_steptwo.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		piv_password_steptwo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				if (s.length() == 6) {
					secondpwd = s.toString().trim();
					// Example: first 123456, second 123465 is a mismatch, so the step-two box is
					// cleared; the resulting zero-length change fails the length check and is
					// ignored, and the user retypes against the same firstpwd.
					if(secondpwd.equals(firstpwd)){
						pwd = CryptoUtil.encrypt(secondpwd, 16);
						setPayPwd(mobile,pwd, code);
						// Because the dialog closes right after the call, the outcome reaches the
						// user only through the toast and the posted event.
						dismiss();
					}else{
						ToastUtil.show(mContext, "两次输入的密码不一致");
						piv_password_steptwo.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setPayPwd(final String mobile, final String password, final String code) {
		// The code sent is the dialog's own field, the one set in the constructor.
		PayApi.getInstance(mContext).setPayPassword(mobile, password, SettingPasswordDialog.this.code, new ResponseResult() {
			@Override
			public void result(final int code, final String message, final String data, final int pageIndex, final int pageCount) {
				// Success is judged only by a non-empty data. An empty data gives no toast, saves
				// nothing and raises no event.
				if (!TextUtils.isEmpty(data)) {
					Logger.debug(TAG, "支付密码设置成功" + data);
					ToastUtil.show(mContext, "支付密码设置成功");
					PreferenceUtil.put(MyApplication.getInstance(), "com.velnonix.infor", "yymg_mobile", mobile);
					FlagPairEvent event = new FlagPairEvent();
					event.flagOne = true;
					EventBus.getDefault().post(event);
				}
			}

			@Override
			public void onRequFail(final int i, final String s) {
				// Only code 1 with this token-expired text leads to auto sign-in, after which
				// setPayPwd repeats with the same mobile, stored encrypted pwd and code; with no
				// user id nothing is shown. Any other failure shows the server's message.
				if (i == 1 && s.indexOf("token不存在或者已过期") != -1) {
					if (!TextUtils.isEmpty(mgUser.getId())) {
						AuthApi.getInstance(mContext).loginAutomatically(mActivity, spUtil, mgUser, new AutoSignInInterface() {

							@Override
							public void autoSignIn() {
								setPayPwd(mobile, pwd, code);
							}
						});
					}
				}else{
					ToastUtil.show(mContext, s);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
		}
	}
}

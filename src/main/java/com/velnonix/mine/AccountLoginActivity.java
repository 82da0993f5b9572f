/*
 * Signs in with an account name and password. A tap on the submit button checks connectivity and
 * that both fields are non-empty, shows a progress dialog, encodes the password with
 * CryptoUtil.encrypt and sends a LoginRequest. On a successful response it stores the encoded
 * password, saves the user through UserPrefs, closes this screen and any open LoginSelectActivity,
 * and posts "starttime" on the EventBus. The dialog and pwd fields are set in onClick before login
 * runs, because the asynchronous callbacks read them later.
 */
package com.velnonix.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.LoginRequest;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.CryptoUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户登录
 */
public class AccountLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = AccountLoginActivity.class.getName();
	private EditText account;
	private EditText password;
	private Context mContext;
	private ProgressDialog dialog;
	private UserPrefs sputils;
	/**
	 * Holds the encoded password assigned in onClick; the success callback persists this field, so
	 * it must be set before login is called.
	 */
	private String pwd;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account_login;
	}

	@Override
	protected void initView() {
		mContext = this;
		sputils = new UserPrefs(this);
		setTitleBg(R.color.bg_white);
		setCenterTitleTextColor(R.color.color_333333);
		setLeftTitleDrwable(R.drawable.icon_black_back);
		setCenterTitleText(R.string.login_accout);
		account = (EditText) findViewById(R.id.login_account);
		password = (EditText) findViewById(R.id.login_password);
	}

	@Override
	protected void initData() {
		findViewById(R.id.login_submit).setOnClickListener(this);

	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			// A currentType of NONE means no connection; the check runs before the inputs are
			// validated.
			if (NetworkType.currentType == NetworkType.NONE) {
				ToastUtil.show(mContext,
						getString(R.string.no_network));
				return;
			}
			if ((!TextUtils.isEmpty(account.getText()))
					&& (!TextUtils.isEmpty(password.getText()))) {
				// Read from the "com.velnonix.infor" preferences with an empty-string default and
				// passed unchanged as the third LoginRequest argument.
				String accountLogin = (String) PreferenceUtil.get(
						mContext, "com.velnonix.infor",
						"ali_kefu_login", "");
				Logger.debug("Login", "accountLogin:" + accountLogin);
				// The dialog can still be cancelled with back but not by touching outside; both
				// request callbacks dismiss it.
				dialog = ProgressDialog.show(mContext, "", getResources()
						.getString(R.string.loading_login), true, true);
				dialog.setCanceledOnTouchOutside(false);
				// The emptiness check above runs on untrimmed text, so a password of only spaces
				// passes it and is trimmed to an empty string before encoding.
				pwd = CryptoUtil.encrypt(password.getText().toString()
						.trim(), 16);
				login(account.getText().toString().trim(), pwd, accountLogin);

			} else {
				ToastUtil.show(mContext,
						R.string.empty_username_pwd);
			}
			break;

		default:
			break;
		}

	}
	
	private void login(String mailStr,String pwd,String alikfLoginStr) {
		LoginRequest loginRequest = new LoginRequest(mContext, mailStr, pwd, alikfLoginStr);
		loginRequest.postRequst(new JRequestListener<User>() {
			@Override
			public void onRequSuccess(ReturnData<User> result) {
				// A null result or an empty data list skips all handling, and the dialog is only
				// dismissed.
				if (result != null && result.getData().size() != 0) {
					try {
						// The whole ReturnData is re-serialised so that its top-level "Success"
						// and "Msg" keys can be read. A missing key throws JSONException, which is
						// caught below and leaves the screen open.
						String json = JsonUtil.toJson(result);
						Logger.debug(TAG, "json--->" + json);
						JSONObject resultJson = new JSONObject(json);
						boolean isLoginSuccessflag = resultJson
								.getBoolean("Success");
						if (isLoginSuccessflag) {
							ToastUtil.show(AccountLoginActivity.this,
									resultJson.getString("Msg"));
							PreferenceUtil.put(mContext, "com.velnonix.infor",
									"yymg_password", AccountLoginActivity.this.pwd);
							sputils.saveUser(resultJson);
							// Finishing this activity and LoginSelectActivity.instance closes both
							// login screens, and the "starttime" event then reaches any EventBus
							// subscribers.
							finish();
							if (LoginSelectActivity.instance != null) {
								LoginSelectActivity.instance.finish();
							}
							EventBus.getDefault().post("starttime");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}
			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<User> result) {
				// The server message is shown only when a result came back; a failure with no
				// result closes the dialog silently.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
				dialog.dismiss();
			}
		});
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


}

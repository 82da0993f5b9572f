/*
 * Settings screen that takes the user id from the launching intent and the stored mobile and
 * account origin from the "com.velnonix.infor" preference file, then sends each row tap to another
 * screen or an action. Every tap goes through a fast-click guard before it is dispatched. The
 * cache label shows the size of the image cache folder and is refreshed after clearing. Logout
 * first asks for confirmation and calls the logout request. Only when the server returns data does
 * it wipe stored account data, move push and messaging identities to the device id, zero counters,
 * broadcast events to other screens and close.
 */
package com.velnonix.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.database.MessageStore;
import com.velnonix.event.ReplyEvent;
import com.velnonix.event.UserTypeEvent;
import com.velnonix.forum.CircleFragment;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.ShoppingAddressActivity;
import com.velnonix.request.LogoutRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DataCleanManager;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.DirectoryUtil;
import com.velnonix.util.FileSizeUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.MarketUtil;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.webview.ProtocolNewActivity;
import com.zennenor.IMManager;
import com.pelsaria.velnonix.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import app.velnonix.com.jpush.JPushHelper;

import de.greenrobot.event.EventBus;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = MineSettingActivity.class.getName();
	private String uid;
	private TextView version_text;
	private SwitchButton mSwitchButton;
	private Context mContext;
	private TextView cache_text;
	public static final int REQUSET_CODE = 4096;
	private LinearLayout setting_input_code;
	private LinearLayout ll_phone_bind;
	private TextView tv_phone_bind;
	private String mobile;
	private String fromType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_setting_layout;
	}

	@Override
	public void initView() {
		mContext = this;
		setCenterTitleText("设置");
		// The "userId" extra is kept as given, possibly null, and is later forwarded to the share
		// screen and to the logout request.
		uid = getIntent().getStringExtra("userId");
		// The preference value comes back as an Object and is cast to String; an empty-string
		// default is passed for a missing key, and an empty mobile later shows as unbound.
		mobile = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "Mobile", "");
		fromType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "FromType", "");

		mSwitchButton = (SwitchButton) findViewById(R.id.setting_message_switch);
		findViewById(R.id.setting_invite).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_btn_logout).setOnClickListener(this);
		findViewById(R.id.setting_version).setOnClickListener(this);
		findViewById(R.id.setting_cache).setOnClickListener(this);
		findViewById(R.id.llAddress).setOnClickListener(this);
		findViewById(R.id.ll_markets).setOnClickListener(this);
		findViewById(R.id.setting_protocol).setOnClickListener(this);

		ll_phone_bind = (LinearLayout) findViewById(R.id.ll_phone_bind);
		ll_phone_bind.setOnClickListener(this);

		version_text = (TextView) findViewById(R.id.version_text);
		cache_text = (TextView) findViewById(R.id.cache_text);
		tv_phone_bind = (TextView) findViewById(R.id.tv_phone_bind);

		version_text.setText(DeviceInfo.versionName);
		// The size is read only when the SD card is reported available; otherwise the label is set
		// to the literal "0B" without touching the folder.
		if (DirectoryUtil.isSdCardAvailable(mContext))
			cache_text.setText(FileSizeUtil.getFormatSize(DirectoryUtil.sdPath + "/velnonix/imgcache"));
		else
			cache_text.setText("0B");

		// The phone-binding row is shown only for account origin "1" or "6"; any other value,
		// including the empty default, hides it.
		if (fromType.equals("1") || fromType.equals("6")) {
			ll_phone_bind.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mobile)) {
				// The stored number is shown masked rather than in full; with no stored number the
				// row reads "未绑定".
				tv_phone_bind.setText(PhoneNumberUtil.maskPhoneNumber(mobile));
			} else {
				tv_phone_bind.setText("未绑定");
			}
		} else {
			ll_phone_bind.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View v) {
		// When isFastClick reports a rapid repeat, the tap is dropped entirely, so a double tap
		// cannot open two screens or start two logout dialogs.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
				case R.id.ll_phone_bind:
					Intent intent = new Intent(this, BindMobileByLoginActivity.class);
					// The "Setting_Enter" flag lets the bind screen know it was entered from
					// settings.
					intent.putExtra("Setting_Enter", true);
					startActivity(intent);
					break;
				case R.id.setting_invite:
					Intent intent2 = new Intent(this, MineShareActivity.class);
					intent2.putExtra("userId", uid);
					startActivity(intent2);
					break;
				case R.id.llAddress:
					startActivity(new Intent(mContext, ShoppingAddressActivity.class));
					break;
				case R.id.ll_markets:
					// The store detail page is opened for this app's own package name, with an
					// empty third argument.
					MarketUtil.openMarketDetail(mContext, mContext.getPackageName(), "");
					break;
				case R.id.setting_cache:
					if (DirectoryUtil.isSdCardAvailable(mContext)) {
						DirectoryUtil.clearDirectory(this, "/velnonix/imgcache");
						// The size is read again after clearing, so the label shows whatever
						// remains in the folder rather than assuming zero.
						cache_text.setText(FileSizeUtil.getFormatSize(DirectoryUtil.sdPath + "/velnonix/imgcache"));
					} else {
						// Without an available SD card nothing is deleted; the user only gets a
						// toast saying there is no cache to clear.
						ToastUtil.show(mContext, "暂无缓存可清理");
					}
					break;
				case R.id.setting_protocol:
					Intent inte = new Intent(mContext, ProtocolNewActivity.class);
					inte.putExtra("url", AppConfig.protocolUrl);
					inte.putExtra("title", "相关协议");
					startActivity(inte);
					break;
				case R.id.setting_about:
					Intent aboutIntent = new Intent(this, ProtocolNewActivity.class);
					aboutIntent.putExtra("url", AppConfig.introductionUrl);
					aboutIntent.putExtra("title", getResources().getString(R.string.setting_about));
					startActivity(aboutIntent);
					break;
				case R.id.setting_btn_logout:
					logout(uid);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUSET_CODE && resultCode == RESULT_OK) {
			setting_input_code.setVisibility(View.GONE);
		}
	}

	/**
	 * 注销方法
	 *
	 * @param userId
	 */
	private void logout(final String userId) {
		// The logout request is sent only from the dialog's confirm listener, so dismissing the
		// dialog leaves the session untouched.
		DialogUtil.showDialog(this, "", "确定退出？", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new LogoutRequest(mContext, userId).postRequst(new JRequestListener<String>() {
					@Override
					public void onRequSuccess(ReturnData<String> returnData) {
						// A success callback with null data does nothing at all: no local data is
						// cleared and the screen stays open.
						if (returnData != null) {
							// The whole account preference file is cleared first; the two counters
							// are then written back as 0 and four keys are removed explicitly.
							PreferenceUtil.clear(mContext, "com.velnonix.infor");
							// These static flags are set so the forum and tab host screens can see
							// that a logout happened.
							CircleFragment.isLogOut = true;
							TabHostFragmentActivity.isLogOut = true;
							DataCleanManager.getInstance().clearAppCache(MineSettingActivity.this);
							// After sign-out the push alias and the messaging login both switch to
							// the device IMEI; logout runs before login so the user's session is
							// closed before the device session starts.
							JPushHelper.setAlias(mContext, DeviceInfo.imei);
							IMManager.getInstance().logout();
							IMManager.getInstance().login(mContext, DeviceInfo.imei);
							PreferenceUtil.put(mContext, "com.velnonix.infor", "replyCount", 0);
							PreferenceUtil.put(mContext, "com.velnonix.infor", "pushMsgCount", 0);
							removeSharedPreference();
							MessageStore.clearMessages(mContext);
							// Three events go out on the default bus: the "stoptime" string, a
							// ReplyEvent, and a UserTypeEvent whose userType is "0".
							EventBus.getDefault().post("stoptime");
							EventBus.getDefault().post(new ReplyEvent());
							UserTypeEvent userTypeEvent = new UserTypeEvent();
							userTypeEvent.userType = "0";
							EventBus.getDefault().post(userTypeEvent);
							// The activity closes only after all local clean-up and events have
							// run.
							finish();
						}
					}

					@Override
					public void onRequFail(boolean isNetError, Exception error, ReturnData<String> errorReturnData) {
						// A failure shows the server's message only when error data came back; a
						// failure with no data is silent and the dialog action simply ends.
						if (errorReturnData != null) {
							ToastUtil.show(mContext, errorReturnData.getMsg());
						}
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent gets matching resume and pause calls for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Dialog dialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Four session keys are removed one by one from the account preference file: the last update
	 * time, the last open time, and a stored password and mobile.
	 */
	private void removeSharedPreference() {
		PreferenceUtil.remove(mContext, "com.velnonix.infor", "lastUpdateTime");
		PreferenceUtil.remove(mContext, "com.velnonix.infor", "last_open_time");

		PreferenceUtil.remove(mContext, "com.velnonix.infor", "yymg_password");
		PreferenceUtil.remove(mContext, "com.velnonix.infor", "yymg_mobile");
	}

}

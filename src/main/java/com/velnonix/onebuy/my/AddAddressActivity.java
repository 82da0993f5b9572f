/*
 * Collects a receiver's name, mobile number, area and detailed address, then saves them to the
 * server either as a new address or as an edit of an existing one. initData reads the "type"
 * extra: "add" gives an empty form, and any other value is a colon-separated record that prefills
 * the form and supplies the address id. The area comes from an AreaSelectWheel whose callback
 * writes "province city district" into tv_province_city, and saving splits that text back into
 * three parts. A new address is reported to the caller with RESULT_OK, while an edit is announced
 * by posting an AddressChangedEvent on the default EventBus.
 */
package com.velnonix.onebuy.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.event.AddressChangedEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.AreaSelectWheel;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * @category 管理收货地址
 */
public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created once in initWheel during initData; onClick and onKeyDown use it after that.
	 */
	private AreaSelectWheel mWheel;
	private Context context;
	/**
	 * These three fields are set by the wheel callback, but the save step reads the area from
	 * tv_province_city instead.
	 */
	private String province;
	private String city;
	private String district;
	private TextView tv_province_city;
	private UserPrefs sharePre;
	private String userId;
	private ProgressDialog dialog;
	private EditText et_tel;
	private EditText et_name;
	private TextView tv_save;
	private EditText et_describe;
	private RelativeLayout rl_select_city;
	/**
	 * Either "add" or a "name:tel:area:detail:id" record taken from the intent; on save it picks
	 * between the add and update requests.
	 */
	private String type;
	private View mRootView;
	/**
	 * Server id of the address being edited, taken from the fifth field of the type record; it is
	 * not used when adding.
	 */
	String id;

	/**
	 * 输入字符过滤器(用于过滤系统表情)
	 */
	public static InputFilter EMOJI_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// If any char in the inserted chunk is a UTF-16 surrogate, which covers characters
			// outside the Basic Multilingual Plane such as most emoji, the whole chunk is
			// rejected: returning "" drops the input and returning null keeps it unchanged. For
			// example, pasting "ab" followed by an emoji inserts nothing, not even "ab".
			for (int index = start; index < end; index++) {
				int type = Character.getType(source.charAt(index));
				if (type == Character.SURROGATE) {
					return "";
				}
			}
			return null;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_address_layout;
	}

	@Override
	protected void initView() {
		context = this;
		mRootView = findViewById(R.id.rootView);
		tv_province_city = (TextView) findViewById(R.id.tv_province_city);
		rl_select_city = (RelativeLayout) findViewById(R.id.rl_select_city);
		tv_save = (TextView) findViewById(R.id.tv_save);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_name = (EditText) findViewById(R.id.et_name);
		et_describe = (EditText) findViewById(R.id.et_describe);
		rl_select_city.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		sharePre = new UserPrefs(context);
		userId = sharePre.getUserId();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_select_city:
				// The keyboard is hidden and the wheel shown only when canShow allows it;
				// otherwise the tap does nothing.
				if (mWheel.canShow()) {
					KeyboardUtil.hideSoftInput(AddAddressActivity.this, mRootView);
					mWheel.show();
				}
				break;
			case R.id.tv_save:
				// Checks run in a fixed order and stop at the first failure with a toast: name,
				// number present, number format, area, detail present, and detail of at least 5
				// chars.
				if (TextUtils.isEmpty(et_name.getText().toString())) {
					ToastUtil.show(context, "请填写收货人姓名！");
					return;
				}
				if (TextUtils.isEmpty(et_tel.getText().toString())) {
					ToastUtil.show(context, "请填写手机号码！");
					return;
				}
				if (!PhoneNumberUtil.isMobileNumber(et_tel.getText().toString())) {
					ToastUtil.show(context, getResources().getString(R.string.format_linkphone));
					return;
				}
				if (TextUtils.isEmpty(tv_province_city.getText().toString())) {
					ToastUtil.show(context, "请选择收货地址！");
					return;
				}
				if (TextUtils.isEmpty(et_describe.getText().toString())) {
					ToastUtil.show(context, "请填写详细收货信息！");
					return;
				}
				if (et_describe.getText().toString().length() < 5) {
					ToastUtil.show(context, "详细地址不能少于5个字！");
					return;
				}
				// Shown only after validation passes. It can be cancelled with back but not by
				// touching outside it, and the request callbacks dismiss it.
				dialog = ProgressDialog.show(context, "",
						getResources().getString(R.string.loading_save), true,
						true);
				dialog.setCanceledOnTouchOutside(false);
				// The area text is "province city district", as written by the wheel or prefilled
				// from the edit record; for example, "A B C" splits into A, B and C.
				String strProvince = tv_province_city.getText().toString().split(" ")[0];
				String strCity = tv_province_city.getText().toString().split(" ")[1];
				String strDistrict = tv_province_city.getText().toString().split(" ")[2];
				if (type.equals("add")) {
					getAddShippingAddress(
                            strProvince,
                            strCity,
                            strDistrict,
							et_describe.getText().toString(), et_name.getText()
									.toString(), et_tel.getText().toString());
				} else {
					getUpdateShippingAddress(
                            strProvince,
                            strCity,
                            strDistrict,
							et_describe.getText().toString(), et_name.getText()
									.toString(), et_tel.getText().toString(),
							id);
				}

				break;

			default:
				break;
		}
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			if (getIntent().hasExtra("type")) {
				type = getIntent().getStringExtra("type");
				// In edit mode the record is split on ':' into name, tel, area text, detail and
				// id, in that order. For example, "N:T:A B C:D:7" fills the form and sets id to
				// "7".
				if (type.equals("add")) {
					setCenterTitleText("添加地址");
				} else {
					setCenterTitleText("编辑地址");
					et_name.setText(type.split(":")[0]);
					et_tel.setText(type.split(":")[1]);
					tv_province_city.setText(type.split(":")[2]);
					et_describe.setText(type.split(":")[3]);
					id = type.split(":")[4];
				}
			}
		}
		// Filters are set after any prefill, so they apply to later typing and not to the
		// prefilled text.
		et_describe.setFilters(new InputFilter[] { EMOJI_FILTER });
		et_name.setFilters(new InputFilter[] { EMOJI_FILTER });
		initWheel();
	}

	private void initWheel() {
		// The guard keeps a single wheel if initData runs again.
		if (mWheel == null) {
			mWheel = new AreaSelectWheel(AddAddressActivity.this,
					new AreaSelectWheel.OnSelectAreaDataListener() {
						@Override
						public void onDateSelected(String strProvince,
												   String strCity, String strDistrict) {

							province = strProvince;
							city = strCity;
							district = strDistrict;
							tv_province_city.setText(strProvince + " "
									+ strCity + " " + strDistrict);
						}

					});

		}
	}

	private void getAddShippingAddress(String strProvince, String strCity,
									   String district, String address_my, String receipter,
									   String mobile) {
		UserApi.getInstance(context).addAddress(strProvince, strCity, district, address_my, receipter, mobile, new ResponseResult() {
			@Override
			public void result(int statusCode, String message, String content, int pageIndex, int pageCount) {
				// Success requires non-empty content; only then is the dialog dismissed, RESULT_OK
				// set for the caller and the screen closed.
				if (!TextUtils.isEmpty(content)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					ToastUtil.show(context, message);
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onRequFail(int statusCode, String message) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtil.show(context, TextUtils.isEmpty(message) ? "保存失败" : message);
			}
		});
	}

	private void getUpdateShippingAddress(String strProvince, String strCity,
										  String district, String address_my, String receipter,
										  String mobile, String addid) {
		UserApi.getInstance(context).updateAddress(strProvince, strCity, district, address_my, receipter, mobile, addid, new ResponseResult() {
			@Override
			public void result(int statusCode, String message, String content, int pageIndex, int pageCount) {
				// An update is treated as done on any result callback, whatever its content, and
				// the change is announced by event rather than through setResult.
				if (dialog != null) {
					dialog.dismiss();
				}
				AddressChangedEvent event = new AddressChangedEvent();
				EventBus.getDefault().post(event);
				ToastUtil.show(context, message);
				finish();
			}

			@Override
			public void onRequFail(int statusCode, String message) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtil.show(context, TextUtils.isEmpty(message) ? "保存失败" : message);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the wheel is open, any key closes it and is consumed, so back hides the wheel
		// without leaving the screen.
		if (mWheel.isShowing()) {
			mWheel.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs the Umeng analytics resume and pause calls with the activity lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void doAfterReConnectNewWork() {
		
	}
}

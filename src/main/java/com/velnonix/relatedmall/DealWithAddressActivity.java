/*
 * Form screen for adding a delivery address, or editing one when an address is passed under
 * ADDRESS_INFO. Province, city and district come from an AreaSelectWheel popup and are kept in
 * fields, while name, phone and street detail are read from the inputs on confirm. Confirm checks
 * the inputs in order, posts them with the existing id (null when adding), and on success returns
 * RESULT_OK and finishes.
 */
package com.velnonix.relatedmall;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.ShoppingAddresInfo;
import com.velnonix.relatedmall.request.AddShoppingAddressRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.view.AreaSelectWheel;
import com.velnonix.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 新增和编辑收货地址
 */
public class DealWithAddressActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText etConsigneName;
	private ClearEditText etPhone;
	private TextView etAddress;
	private EditText etAddressDelial;

	private AreaSelectWheel mWheel;

	private View mRootView;

	private String userId;

	private String province;
	private String city;
	private String district;
	private ShoppingAddresInfo addresInfo;
	/**
	 * Intent extra key; its presence switches the title to editing and pre-fills the form.
	 */
	public static String ADDRESS_INFO = "Address_info";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dealwith_address;
	}

	@Override
	protected void initView() {
		mRootView = findViewById(R.id.rootView);
		userId = (String) PreferenceUtil.getValue(this, "com.velnonix.infor", "UserId", "");

		addresInfo = (ShoppingAddresInfo) getIntent().getSerializableExtra(ADDRESS_INFO);
		if (addresInfo == null) {
			setCenterTitleText("添加收货地址");
		} else {
			setCenterTitleText("编辑收货地址");

		}

		setRightTitleText("完成");
		// The right title action is the only path to submitting the form.
		setOnRightViewClick(new OnRightViewClickListener() {
			@Override
			public void OnClick() {
				confirmClick();
			}
		});
		initLayoutView();

	}

	private void initLayoutView() {
		etConsigneName = (ClearEditText) findViewById(R.id.etConsigneName);
		etPhone = (ClearEditText) findViewById(R.id.etPhone);
		etAddress = (TextView) findViewById(R.id.etAddress);
		etAddressDelial = (EditText) findViewById(R.id.etAddressDelial);
		etAddress.setOnClickListener(this);

		if (addresInfo != null) {
			etConsigneName.setText(addresInfo.getConsignee());
			etPhone.setText(addresInfo.getMobile());

			// Region fields are seeded from the address so an edit that never reopens the wheel
			// still submits the stored province, city and district.
			String addressStr = addresInfo.getProvince() + " " + addresInfo.getCity() + " " + addresInfo.getCounty();

			etAddress.setText(addressStr);
			etAddressDelial.setText(addresInfo.getJiedao());
			province = addresInfo.getProvince();
			city = addresInfo.getCity();
			district = addresInfo.getCounty();
		}
	}

	/*---------------------------------点击确定按钮，提交地址到请求--------------------------------------*/
	private void confirmClick() {
		// Checks run in order: name, phone presence, phone format, region, then street detail. The
		// first failure shows a toast and nothing is sent.
		String consigneName = etConsigneName.getText().toString().trim();
		String mobilePhone = null;
		if (TextUtils.isEmpty(consigneName)) {
			ToastUtil.show(this, "请输入收货人");
		} else {

			mobilePhone = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(mobilePhone)) {
				ToastUtil.show(this, "请输入手机号");
			} else {
				// 验证手机号是否正确
				boolean b = PhoneNumberUtil.isValidPhoneFormat(mobilePhone);
				if (!b) {
					ToastUtil.show(this, "手机号码格式不正确");
				} else {

					// 验证省市区不为空
					if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
						ToastUtil.show(this, "请选择省市区");
					} else {
						String address = etAddressDelial.getText().toString().trim();

						// The trimmed street detail must have at least 5 characters, so 4
						// characters are rejected.
						if (address.length() < 5) {
							ToastUtil.show(this, "详细地址大于5个字哦");
						} else {
							// A null id asks for a new address; the existing id updates that
							// address.
							String id = null;
							if (addresInfo != null) {
								id = addresInfo.getId();
							}

							// The dialog is dismissed in both callbacks.
							showProgressDialog("提交中...");
							AddShoppingAddressRequest addShoppingAddressRequest = new AddShoppingAddressRequest(this, userId, province, city, district, address, consigneName, mobilePhone, id);
							addShoppingAddressRequest.postRequst(new JRequestListener<String>() {
								@Override
								public void onRequSuccess(ReturnData<String> rd) {
									dismissProgressDialog();
									// A success with no body leaves the screen open.
									if (rd != null) {
										ToastUtil.show(DealWithAddressActivity.this, rd.getMsg());
										// ConfirmOrderActivity reloads the default address after
										// this screen closes whatever the result code.
										setResult(RESULT_OK);
										finish();
									}

								}

								@Override
								public void onRequFail(boolean isNetError, Exception e, ReturnData<String> rd) {
									dismissProgressDialog();
									if (rd != null) {
										ToastUtil.show(DealWithAddressActivity.this, rd.getMsg());
									}

								}
							});

						}

					}
				}

			}

		}

	}

	@Override
	protected void initData() {
		initWheel();
	}

	/**
	 * 当请求失败的时候，点击重连网络需要做的操作
	 */
	@Override
	protected void doAfterReConnectNewWork() {

	}

	private void initWheel() {
		// Built once here; onClick and onKeyDown dereference mWheel, so they rely on this having
		// run.
		if (mWheel == null) {
			mWheel = new AreaSelectWheel(this, new AreaSelectWheel.OnSelectAreaDataListener() {
				@Override
				public void onDateSelected(String province, String city, String district) {
					DealWithAddressActivity.this.province = province;
					DealWithAddressActivity.this.city = city;
					DealWithAddressActivity.this.district = district;
					etAddress.setText(province + " " + city + " " + district);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.etAddress:
				// Opens only when the wheel reports it is available, and hides the soft keyboard
				// before showing it.
				if (mWheel.isAvailable()) {
					KeyboardUtil.hideKeyboard(DealWithAddressActivity.this, mRootView);
					mWheel.show();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the wheel is showing, any key press closes it and is consumed, so Back closes the
		// wheel rather than the screen.
		if (mWheel.isShowing()) {
			mWheel.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 友盟统计
	 */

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

/*
 * Lists the user's shipping addresses and lets them add, edit, delete or mark one as default; when
 * launched with "Confirm_Ckeck" true it also works as a picker that returns the tapped address.
 * loadData fetches the list for the stored user id into data, which the anonymous
 * ShoppingAddressAdapter subclass shares. Its callbacks send update or delete requests and, on
 * success, change data in place instead of reloading. Add and edit open DealWithAddressActivity
 * for a result, and a return with either request code triggers a full reload. LoadingNetworkLayout
 * shows the loading, network-error and empty states, and its tap handler retries or opens the add
 * screen depending on which is shown.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.request.DelShoppingAddressRequest;
import com.velnonix.relatedmall.request.GetShoppingAddressListRequest;
import com.velnonix.relatedmall.request.UpdateDefaultRequest;
import com.velnonix.relatedmall.adapter.ShoppingAddressAdapter;
import com.velnonix.relatedmall.entity.ShoppingAddresInfo;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShoppingAddressActivity extends BaseActivity {

	private ListView prl_listview;

	private ShoppingAddressAdapter adapter;

	private String userId;

	private ArrayList<ShoppingAddresInfo> data = new ArrayList<ShoppingAddresInfo>();

	private Context mContext;
	/**
	 * Both request codes lead to the same reload in onActivityResult.
	 */
	private int ToAddAddressCode = 10001;// 跳转标识
	private int ToEditAddressCode = 1002;// 跳转标识
	/**
	 * Picker mode, read from the Intent in initLayView; it controls item taps and what back
	 * returns to the caller.
	 */
	private boolean confirmCkeck = false;
	/**
	 * Set true whenever the list is shown empty, and sent back as "AddressIsNull" when leaving
	 * picker mode without a choice.
	 */
	private boolean isDataEmpty = false;

	private LoadingNetworkLayout mLoadingNetworkLayout;

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shoping_address;
	}

	@Override
	protected void initView() {
		
		mContext = this;

		// Read once here and used by every list, default and delete request.
		userId = (String) PreferenceUtil.get(ShoppingAddressActivity.this, "com.velnonix.infor", "UserId", "");
		setCenterTitleText("管理收货地址");
		setRightTitleText("新增");

		setOnRightViewClick(new com.velnonix.app.BaseActivity.OnRightViewClickListener() {

			@Override
			public void OnClick() {
				addNewShoppingAddress();
			}
		});
		initLayView();

	}

	private void addNewShoppingAddress() {

		Intent intent = new Intent(ShoppingAddressActivity.this, DealWithAddressActivity.class);
		startActivityForResult(intent, ToAddAddressCode);
	}

	private void initLayView() {
		confirmCkeck = getIntent().getBooleanExtra("Confirm_Ckeck", false);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		prl_listview = (ListView) findViewById(R.id.prl_listview);

		adapter = new ShoppingAddressAdapter(ShoppingAddressActivity.this, data) {

			@Override
			public void setNomallAddress(final int i) {

				// i is the row position at tap time and is used again when the reply arrives to
				// find the entry in data.
				new UpdateDefaultRequest(mContext, ShoppingAddressActivity.this.userId,
						ShoppingAddressActivity.this.data.get(i).getId()).postRequst(new JRequestListener<String>() {

					@Override
					public void onRequSuccess(ReturnData<String> data) {

						ToastUtil.show(mContext, data.getMsg());

						for (int k = 0; k < ShoppingAddressActivity.this.data.size(); k++) {

							if ("1".equals(ShoppingAddressActivity.this.data.get(k).getIsdefault())) {
								ShoppingAddressActivity.this.data.get(k).setIsdefault("0");
							}
						}
						ShoppingAddressActivity.this.data.get(i).setIsdefault("1");

						// move the new default address to the top of the list
						ShoppingAddresInfo shoppingAddresInfo = ShoppingAddressActivity.this.data.get(i);
						// Removing and reinserting at index 0 shifts the entries that were above
						// it down by one.
						ShoppingAddressActivity.this.data.remove(ShoppingAddressActivity.this.data.get(i));
						ShoppingAddressActivity.this.data.add(0, shoppingAddresInfo);
						notifyDataSetChanged();

						
					}
					
					@Override
					public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
						if (returnData != null) {
							ToastUtil.show(mContext, returnData.getMsg());
						}
					}
				});
			}

			@Override
			public void editAddresInfo(int i) {

				Intent intent = new Intent(ShoppingAddressActivity.this, DealWithAddressActivity.class);
				Bundle bundle = new Bundle();
				// The address travels as a Serializable under ADDRESS_INFO so the edit screen can
				// prefill it.
				bundle.putSerializable(DealWithAddressActivity.ADDRESS_INFO, ShoppingAddressActivity.this.data.get(i));
				intent.putExtras(bundle);
				startActivityForResult(intent, ToEditAddressCode);
			}

			@Override
			public void deleAddresInfo(final int i) {
				// The delete request is sent only from the dialog's confirm click.
				DialogUtil.showConfirmDialog((Activity)mContext, "", "确定要删除该收货地址吗？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new DelShoppingAddressRequest(mContext, ShoppingAddressActivity.this.userId,
								ShoppingAddressActivity.this.data.get(i).getId()).postRequst(new JRequestListener<String>() {

							@Override
							public void onRequSuccess(ReturnData<String> data) {

								ToastUtil.show(mContext, data.getMsg());

								// Removing the last address switches to the same NODATA state
								// loadData uses for an empty list, so tapping the layout then
								// opens the add screen.
								ShoppingAddressActivity.this.data.remove(ShoppingAddressActivity.this.data.get(i));
								if(ShoppingAddressActivity.this.data.size()==0){
									mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
									prl_listview.setVisibility(View.GONE);
									mLoadingNetworkLayout.setMessage("亲~您还没有填写收货地址哟~");
									mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_6);
									mLoadingNetworkLayout.setBtnText("去添加");
									isDataEmpty = true;
								}
								notifyDataSetChanged();
							}
							
							@Override
							public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
								if (returnData != null) {
									ToastUtil.show(mContext, returnData.getMsg());
								}
							}
						});
					}
				});
				
			}
		};
		prl_listview.setAdapter(adapter);
		prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Item taps do nothing outside picker mode.
				if (confirmCkeck) {
					ShoppingAddresInfo shoppingAddresInfo = data.get(position);

					if (shoppingAddresInfo != null) {

						Intent intent = new Intent();
						// A chosen address is returned with "AddressIsNull" and "isBack" false, so
						// the caller can tell a pick from a back press.
						intent.putExtra("ShoppingAddresInfo", shoppingAddresInfo);
						intent.putExtra("AddressIsNull", false);
						intent.putExtra("isBack", false);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

				}

			}
		});

		setOnLeftViewClick(new com.velnonix.app.BaseActivity.OnLeftViewClickListener() {

			@Override
			public void OnClick() {
				// In picker mode the title-bar back returns RESULT_OK with a null address, the
				// current isDataEmpty and "isBack" true; the screen finishes in both modes.
				if (confirmCkeck) {
					ShoppingAddresInfo shoppingAddresInfo = null;
					Intent intent = new Intent();
					intent.putExtra("ShoppingAddresInfo", shoppingAddresInfo);
					intent.putExtra("AddressIsNull", isDataEmpty);
					intent.putExtra("isBack", true);
					setResult(Activity.RESULT_OK, intent);

				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {

		// A currentType of NONE skips the request and shows state NETWORK_ERROR. Clicking the layout in that
		// state retries the load.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			loadData(true, "");
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State NETWORK_ERROR retries only if the network is back. State NODATA, set when the list is
				// empty, opens the add screen.
				switch (mLoadingNetworkLayout.getState()) {
				case LoadingNetworkLayout.NETWORK_ERROR:
					if (NetworkType.currentType != NetworkType.NONE) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
						loadData(true, "");
					} else {
						ToastUtil.show(mContext, R.string.no_network);
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					}
					break;
				case LoadingNetworkLayout.NODATA:
					addNewShoppingAddress();
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * refresh true replaces data instead of appending to it; every call in this class passes true
	 * and an empty businessId.
	 */
	private void loadData(final boolean refresh, String businessId) {

		new GetShoppingAddressListRequest(ShoppingAddressActivity.this, userId, businessId)
				.sendRequst(new JRequestListener<ShoppingAddresInfo>() {

					@Override
					public void onRequSuccess(ReturnData<ShoppingAddresInfo> data) {

						if (refresh) {
							ShoppingAddressActivity.this.data.clear();
						}
						ShoppingAddressActivity.this.data.addAll(data.getData());

						// The adapter is refreshed before the empty check so a now-empty list is
						// not left showing old rows.
						adapter.notifyDataSetChanged();

						if (ShoppingAddressActivity.this.data.isEmpty()) {
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
							prl_listview.setVisibility(View.GONE);
							mLoadingNetworkLayout.setMessage("亲~您还没有填写收货地址哟~");
							mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_6);
							mLoadingNetworkLayout.setBtnText("去添加");
							isDataEmpty = true;
						} else {
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
							prl_listview.setVisibility(View.VISIBLE);
							isDataEmpty = false;
						}
					}
					
					@Override
					public void onRequFail(boolean isNetError, Exception e, ReturnData<ShoppingAddresInfo> returnData) {
						// A failure with a server reply only shows its message and keeps the
						// current page. A failure without a reply switches to NETWORK_ERROR so a tap can
						// retry.
						if (returnData != null) {
							ToastUtil.show(mContext, returnData.getMsg());
						} else {
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload runs whatever resultCode is, so returning from add or edit without saving
		// still fetches the list again.
		if (requestCode == ToAddAddressCode || requestCode == ToEditAddressCode) {
			loadData(true, "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title-bar back button and consumed; all other keys go to the
		// superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (confirmCkeck) {
				ShoppingAddresInfo shoppingAddresInfo = null;
				Intent intent = new Intent();
				intent.putExtra("ShoppingAddresInfo", shoppingAddresInfo);
				intent.putExtra("AddressIsNull", isDataEmpty);
				intent.putExtra("isBack", true);
				setResult(Activity.RESULT_OK, intent);
			}
			this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

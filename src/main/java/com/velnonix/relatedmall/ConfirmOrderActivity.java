/*
 * Shows an order-confirmation screen for goods passed in the launching intent, either one item
 * bought directly (enterType "Mall") or several items from the cart ("Cart"). initData computes
 * the undiscounted total and starts two independent requests: one fills in the default delivery
 * address, and one loads usable vouchers, preselects the first and shows the discounted total. The
 * address and voucher screens report back through onActivityResult, which updates addressId,
 * voucherId and the shown total. Submitting checks the address and note, posts the order, and on
 * success opens the payment screen and finishes.
 */
package com.velnonix.relatedmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.BeautyVoucherRequest;
import com.velnonix.entity.Voucher;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.request.AddOrderRequest;
import com.velnonix.relatedmall.request.GetDefaultShoppingAddressRequest;
import com.velnonix.relatedmall.adapter.ConfirmOrderAdapter;
import com.velnonix.relatedmall.entity.ConfirmReceiveEvent;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.ShoppingAddresInfo;
import com.velnonix.relatedmall.mall.PaySubmitActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.MathUtil;
import com.velnonix.view.CustomListview;
import com.velnonix.voucher.VoucherActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

// 确认订单
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = ConfirmOrderActivity.class.getName();
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: adding an address
	 * reloads the default, checking one reads the returned address extras, and picking a voucher
	 * reads the voucher extras.
	 */
	private int ToAddAddressCode = 10001;
	private int ToCheckAddressCode = 1003;
	private int TO_SELECT_VOUCHER = 1005;

	private CustomListview prl_listview;
	/**
	 * Replaced in initData by the parcelable list from the intent, which the adapter is then built
	 * on.
	 */
	private ArrayList<OrderRelate> infoList = new ArrayList<>();// 数据来源

	private ConfirmOrderAdapter adapter;
	private RelativeLayout rl_address_sub;
	private TextView tv_address_info;
	private TextView tv_name;
	private TextView tv_mobile;
	private TextView tv_address;
	private TextView tv_selectCoup;
	private TextView tv_total_amount;
	private EditText et_describe;
	private Context mContext;
	/**
	 * An empty userId makes submit open the login screen instead of posting the order.
	 */
	private String userId = "";
	private OrderRelate orderRelate;
	private ShoppingAddresInfo addresInfo;
	private String beizhu;
	/**
	 * Undiscounted total; voucher amounts are subtracted from it for display but never stored
	 * back, so switching vouchers does not compound discounts.
	 */
	private Double totalAmount;

	/**
	 * Set only when the voucher response is non-empty, and used for the label when the user
	 * deselects a voucher.
	 */
	private String VoucherCount;
	/**
	 * An empty string means no voucher is applied to the order.
	 */
	private String voucherId;

	private String enterType = "Mall";// 两个入口，一个商城立即购买，另外一个是购物车界面
	/**
	 * Filled only at submit time from the cart item ids; initData builds a separate local value of
	 * the same name in a different format.
	 */
	private String shoppingIds = "";// 购物车id集合，以逗号分隔
	/**
	 * Zero means no delivery address: submit is refused and the address row opens the add form
	 * instead of the address list.
	 */
	private int addressId = 0;
	/**
	 * Index of the chosen voucher, sent to the voucher screen so it can mark the current choice.
	 */
	private int position = 0;
	private int commodityId = 0;
	private int appendCount = 0;

	private String attribute;
	/**
	 * Refilled from each voucher response and passed whole to the voucher screen.
	 */
	private ArrayList<Voucher> vouchers = new ArrayList<Voucher>();


	@Override
	protected int getLayoutId() {
		return R.layout.activity_confirm_order_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("确认订单");
		mContext = this;
		prl_listview = (CustomListview) findViewById(R.id.prl_listview);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_info = (TextView) findViewById(R.id.tv_address_info);
		et_describe = (EditText) findViewById(R.id.et_describe);
		rl_address_sub = (RelativeLayout) findViewById(R.id.rl_address_sub);
		tv_selectCoup = (TextView) findViewById(R.id.tv_selectCoup);

		tv_selectCoup.setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Only "Mall" and "Cart" are handled below; any other value sends the voucher request with
		// an empty key.
		enterType = getIntent().getStringExtra("enterType");
		infoList = getIntent().getParcelableArrayListExtra("Mall_Cart_List");
		// 取用户ID
		userId = (String) PreferenceUtil.getValue(mContext, "com.velnonix.infor", "UserId", "");
		adapter = new ConfirmOrderAdapter(mContext, infoList);
		prl_listview.setAdapter(adapter);
		Logger.debug(TAG, infoList.toString());
		// Runs alongside the voucher request below; the two callbacks touch different views and
		// may finish in either order.
		getDefaultShoppingAddress();

		// Voucher key format is "id,count" per item, joined by "|".
		String shoppingIds = "";
		if (enterType.equals("Mall")) {

			// A direct purchase uses only the first list entry.
			orderRelate = infoList.get(0);
			Logger.debug(TAG, "mall" + orderRelate.toString());
			// For example, a cheap_price of "19.9" and a count of 3 give a total of 59.7.
			totalAmount = MathUtil.multiply(Double.valueOf(orderRelate.getCheap_price()), orderRelate.getAppendcount());
			// For example, id 12 with count 3 gives "12,3".
			shoppingIds = orderRelate.getId() + "," + orderRelate.getAppendcount();

		} else if (enterType.equals("Cart")) {
			int size = infoList.size();
			double totalprice = 0.0;
			shoppingIds = "";

			for (int i = 0; i < size; i++) {
				// 全选总价
				totalprice = MathUtil.add(totalprice, MathUtil.multiply(Double.valueOf(infoList.get(i).getCheap_price()), Double.valueOf(infoList.get(i).getAppendcount())));
				if (i == 0) {
					// Each later item is put in front, so items (5, count 2) then (7, count 1)
					// give "7,1|5,2", the reverse of list order.
					shoppingIds = infoList.get(i).getCommodityId() + "," + infoList.get(i).getAppendcount();
				} else {
					shoppingIds = infoList.get(i).getCommodityId() + "," + infoList.get(i).getAppendcount() + "|" + shoppingIds;
				}
			}

			totalAmount = totalprice;
		}

		// The voucher key depends on the items, so it is built after the branch above.
		getVoucher(userId, shoppingIds);
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ToAddAddressCode) {
			// The add form returns no address, so the default is fetched again.
			getDefaultShoppingAddress();
		} else if (requestCode == ToCheckAddressCode) {
			// isBack means the user left the list without picking; AddressIsNull then says no
			// address remains, so the card is hidden and addressId is reset.
			boolean isBack = data.getExtras().getBoolean("isBack", false);
			boolean addressIsNull = data.getExtras().getBoolean("AddressIsNull", false);
			if (!isBack) {

				ShoppingAddresInfo info = (ShoppingAddresInfo) data.getExtras().getSerializable("ShoppingAddresInfo");
				if (info != null) {
					tv_name.setText(info.getConsignee());
					tv_mobile.setText(info.getMobile());
					tv_address.setText(info.getProvince() + info.getCity() + info.getCounty() + info.getJiedao());
					// The id arrives as a string and is parsed to the int sent with the order.
					addressId = Integer.valueOf(info.getId());
					rl_address_sub.setVisibility(View.VISIBLE);
					tv_address_info.setVisibility(View.GONE);
				}
			} else {
				if (addressIsNull) {
					addresInfo = null;
					addressId = 0;
					rl_address_sub.setVisibility(View.GONE);
					tv_address_info.setVisibility(View.VISIBLE);
				}
			}

		} else if (requestCode == TO_SELECT_VOUCHER && resultCode == RESULT_OK) {
			// type为"1"表示选中了优惠券，否则没有选中
			String type = (String) data.getExtras().get("type");
			// Kept so reopening the voucher screen marks the same item.
			position = (Integer) data.getExtras().get("position");
			if ("1".equals(type)) {
				Voucher v = (Voucher) data.getExtras().get("voucher");
				voucherId = v.getId();

				tv_selectCoup.setText("已选择(￥" + v.getFaceAmount() + ")");
				// 计算总价
				double cuFaceAmount = Double.valueOf(v.getFaceAmount());
				// For example, a total of 59.7 with a face amount of 10 shows 49.7.
				double total =MathUtil.subtract(totalAmount,cuFaceAmount);
				tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, "" + total)));
			} else {
				// Clearing the id submits the order without a voucher, and the full total is shown
				// again.
				voucherId = "";
				tv_selectCoup.setText(VoucherCount + "张可用");
				tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, "" + totalAmount)));
			}
		}
	}

	/**
	 * Fetches vouchers valid for the given item key and selects the first by default, so any order
	 * with an available voucher carries one unless the user deselects it.
	 */
	public void getVoucher(String userid, String shoppingIds) {
		BeautyVoucherRequest request = new BeautyVoucherRequest(mContext, userid, shoppingIds);
		request.sendRequst(new JRequestListener<Voucher>() {

			@Override
			public void onRequSuccess(ReturnData<Voucher> rd) {
				if (rd != null) {
					// Cleared before refilling so a repeated response does not duplicate entries.
					vouchers.clear();
					vouchers.addAll(rd.getData());

					if (vouchers.size() != 0) {
						Voucher v = vouchers.get(0);
						voucherId = v.getId();// 默认选择第一张
						tv_selectCoup.setText("已选择(￥" + v.getFaceAmount() + ")");
						// 计算总价
						double cuFaceAmount = Double.valueOf(v.getFaceAmount());
						double total = MathUtil.subtract(totalAmount,cuFaceAmount);
						tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, "" + total)));
						VoucherCount = rd.getVoucherCount();
					} else {
						voucherId = "";
						tv_selectCoup.setText("无可用优惠卷");
						// With no vouchers the label is greyed, and the full total is shown.
						tv_selectCoup.setTextColor(getResources().getColor(R.color.color_a4a4a4));
						tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, "" + String.valueOf(totalAmount))));
					}

				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<Voucher> rd) {
				// A failure without a response body gives no message.
				if (rd != null)
					ToastUtil.show(mContext, rd.getMsg());
			}
		});
	}

	@Override
	public void onClick(View v) {
		int turnId = v.getId();
		{
			// Fast repeat taps are ignored, and every action below is blocked while the network
			// type is NONE.
			if (!ClickUtil.isFastClick()) {
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, getString(R.string.no_network));
				} else {
					switch (turnId) {
						case R.id.rl_address:
							// With no address the add form opens; otherwise the address list opens
							// in check mode and returns the chosen address.
							if (addressId == 0) {
								Intent dealAddressIntent = new Intent(this, DealWithAddressActivity.class);
								startActivityForResult(dealAddressIntent, ToAddAddressCode);

							} else {
								Intent shopIntent = new Intent(this, ShoppingAddressActivity.class);
								shopIntent.putExtra("Confirm_Ckeck", true);
								startActivityForResult(shopIntent, ToCheckAddressCode);
							}
							break;
						case R.id.tv_selectCoup:
							Intent voucher = new Intent(mContext, VoucherActivity.class);
							voucher.putExtra("vouchers", vouchers);
							voucher.putExtra("position", position);
							startActivityForResult(voucher, TO_SELECT_VOUCHER);
							break;
						case R.id.tv_submit:// 提交
							// Without a user id the order is not sent; the login screen opens with
							// "last" set to 5.
							if (!TextUtils.isEmpty(userId)) {
								onClickAddOrder();
							} else {
								Intent it = new Intent(mContext, LoginSelectActivity.class);
								it.putExtra("last", 5);
								startActivity(it);
							}
							break;

						default:
							break;
					}
				}
			}

		}
	}

	/**
	 * Builds one of two request shapes: a direct purchase sends commodityId, attribute and count
	 * with an empty shoppingIds, and a cart order sends comma-joined cart ids with the commodity
	 * fields zeroed. The address and note are checked after either branch.
	 */
	private void onClickAddOrder() {
		if (enterType.equals("Mall")) {
			// 商品类
			shoppingIds = "";
			commodityId = orderRelate.getId();
			attribute = orderRelate.getAttribute();
			appendCount = orderRelate.getAppendcount();

			if (commodityId == 0) {
				ToastUtil.show(mContext, "商品ID不存在");
				return;
			}
			if (appendCount == 0) {
				ToastUtil.show(mContext, "购买数量不能为空");
				return;
			}
		} else if (enterType.equals("Cart")) {// 购物车界面传身过来的是shoppIds是集合

			int size = infoList.size();

			shoppingIds = "";
			for (int i = 0; i < size; i++) {
				// For example, ids 4 and 9 give "4,9,", and the trailing comma is removed below to
				// give "4,9".
				shoppingIds += infoList.get(i).getId() + ",";
			}

			shoppingIds = ClickUtil.removeTrailingComma(shoppingIds);
			commodityId = 0;
			attribute = "";
			appendCount = 0;

			// An empty cart list leaves an empty string and stops here.
			if (TextUtils.isEmpty(shoppingIds)) {
				ToastUtil.show(mContext, "购物车ID不存在");
				return;
			}
		}

		if (addressId == 0) {
			ToastUtil.show(mContext, "请填写收货地址");
		} else {
			beizhu = et_describe.getText().toString().trim();

			// The note is trimmed first, so only inner text counts toward the 100-character limit.
			if (beizhu.length() > 100) {
				ToastUtil.show(mContext, "亲，备注字数不能超过一百字哦");
			} else {
				addOrderRequest(userId, shoppingIds, commodityId, attribute, appendCount, addressId, beizhu, voucherId);
			}
		}
	}

	/**
	 * 下单请求
	 */
	private void addOrderRequest(String userId, String shoppingIds, int commodityId, String attribute, int appendCount, int addressId, String beizhu, String voucherId) {
		// On success, the single order detail is parcelled to the payment screen with the same
		// enterType, and this screen finishes so Back does not return to a submitted order.
		AddOrderRequest orderRequest = new AddOrderRequest(mContext, userId, shoppingIds, commodityId, attribute, appendCount, addressId, beizhu, voucherId);
		orderRequest.postRequst(new JRequestListener<OrderDetailRelate>() {
			@Override
			public void onRequSuccess(ReturnData<OrderDetailRelate> rd) {
				Logger.debug(TAG, "下单成功实体：" + rd.getData().toString());
				OrderDetailRelate orderDetailRelate = rd.getSingleData();
				// 跳到支付界面
				Intent it = new Intent(mContext, PaySubmitActivity.class);
				Bundle b = new Bundle();
				b.putParcelable("OrderRelateDetail", orderDetailRelate);
				it.putExtras(b);
				it.putExtra("enterType", enterType);
				startActivity(it);
				finish();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<OrderDetailRelate> rd) {
				// A failure with no body is reported as a network error.
				if (rd == null) {
					ToastUtil.show(mContext, mContext.getString(R.string.no_network));
					return;
				}
				// Error code 40016 gets the invalid-goods message; for cart orders a
				// ConfirmReceiveEvent with confirmType "isInvalid" is posted on the default
				// EventBus so subscribers can refresh.
				if (rd.getErrCode() == 40016) {
					ToastUtil.show(mContext, "您选择包含失效商品，请重新选择结算商品");
					if (enterType.equals("Cart")) {
						// 从购物车进入时通知购物车重新刷新界面
						ConfirmReceiveEvent event = new ConfirmReceiveEvent();
						event.confirmType = "isInvalid";
						EventBus.getDefault().post(event);
					}
				} else {
					ToastUtil.show(mContext, rd.getMsg());
				}

			}
		});
	}

	/**
	 * 获取默认收货地址
	 */

	private void getDefaultShoppingAddress() {

		// Fills the address card from the default address or shows the prompt; a failed request
		// leaves the current state unchanged.
		GetDefaultShoppingAddressRequest getDefaultShoppingAddressEntity = new GetDefaultShoppingAddressRequest(mContext, userId);

		getDefaultShoppingAddressEntity.sendRequst(new JRequestListener<ShoppingAddresInfo>() {
			@Override
			public void onRequSuccess(ReturnData<ShoppingAddresInfo> rd) {
				// An empty data list is handled like no address: the card is hidden and addressId
				// returns to 0.
				if (rd != null && rd.getData().size() != 0) {
					addresInfo = rd.getSingleData();

					tv_name.setText(addresInfo.getConsignee());
					tv_mobile.setText(addresInfo.getMobile());
					tv_address.setText(addresInfo.getProvince() + addresInfo.getCity() + addresInfo.getCounty() + addresInfo.getJiedao());
					addressId = Integer.valueOf(addresInfo.getId());
					rl_address_sub.setVisibility(View.VISIBLE);
					tv_address_info.setVisibility(View.GONE);
				} else {
					addresInfo = null;
					addressId = 0;
					rl_address_sub.setVisibility(View.GONE);
					tv_address_info.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<ShoppingAddresInfo> rd) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics agent can time this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

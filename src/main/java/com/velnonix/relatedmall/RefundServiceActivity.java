/*
 * Shows an order's items in a checkable list so the user can pick which ones to refund, then
 * passes the picks to ApplyRefundAndServiceActivity. initData reads the items and order fields
 * from the launching Intent and gives the list to RefundServiceAdapter, which reports each row's
 * checkbox change back through cartItemChange. Two structures track the selection: checkedOrders
 * holds the chosen items and mSelectState holds their ids, and the select-all box follows from
 * comparing mSelectState's size with the item count. The activity registers with EventBus in
 * initView and unregisters in onDestroy, and a RefundEvent closes it.
 */
package com.velnonix.relatedmall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import com.zennenor.ChatLauncher;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.relatedmall.adapter.RefundServiceAdapter;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.RefundEvent;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.CustomListview;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RefundServiceActivity extends BaseActivity implements View.OnClickListener,
		RefundServiceAdapter.RefundItemInterface {
	protected static final String TAG = RefundServiceActivity.class.getName();

	private CustomListview prl_listview;

	private RefundServiceAdapter adapter;

	private CheckBox cb_cart_all_check;

	private BeautyExplainDialog beautyExplainDialog;

	private Context mContext;

	/**
	 * Replaced in initData by the Intent's "cartinfoList"; the same list object is then passed to
	 * the adapter, so the setCheck flags changed here are what the rows draw.
	 */
	private ArrayList<OrderRelate> orderRelates = new ArrayList<OrderRelate>();

	private ArrayList<OrderRelate> checkedOrders = new ArrayList<OrderRelate>();

	/**
	 * Keyed by item id; only its size is read, in jugdeCheckAllButton, so it must hold exactly one
	 * key per checked item.
	 */
	private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();

	private int orderId = 0;

	private String customAccount;

	private String status;
	private String voucherFaceAmount;

	private String voucherId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_refund_service_layout;
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void initView() {

		setCenterTitleText("退款/售后");
		setRightTitleText("说明");

		mContext = this;

		prl_listview = (CustomListview) findViewById(R.id.prl_listview);
		cb_cart_all_check = (CheckBox) findViewById(R.id.cb_cart_all_check);
		cb_cart_all_check.setOnClickListener(this);

		findViewById(R.id.tv_service).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);

		beautyExplainDialog = new BeautyExplainDialog(mContext);

		setOnRightViewClick(new OnRightViewClickListener() {

			@Override
			public void OnClick() {
				beautyExplainDialog.show();
			}
		});

		// Needed for onEvent to receive posted events; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {

		orderRelates = getIntent().getParcelableArrayListExtra("cartinfoList");

		orderId = getIntent().getIntExtra("orderId", 0);

		customAccount = getIntent().getStringExtra("CustomAccount");

		status = getIntent().getStringExtra("status");

		voucherFaceAmount = getIntent().getStringExtra("voucherFaceAmount");

		voucherId = getIntent().getStringExtra("voucherId");

		// The adapter is built only on the first initData call, and the check listener must be
		// attached before rows report changes.
		if (adapter == null) {
			adapter = new RefundServiceAdapter(mContext, orderRelates);
			adapter.setItemCheckChange(this);
		}

		prl_listview.setAdapter(adapter);

		Logger.debug(TAG, orderRelates.toString());

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// Read on every click; an empty id means no user is logged in, which sends the service
		// button to the login screen instead of chat.
		String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

		switch (id) {
		case R.id.tv_service:

			if (TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(mContext, LoginSelectActivity.class);
				intent.putExtra("last", 5);
				startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(customAccount)) {
					ChatLauncher.getInstance().startChatWithUserInfo(mContext, customAccount, "");
				}
			}

			break;

		case R.id.tv_submit:

			if (checkedOrders.size() <= 0) {
				ToastUtil.show(mContext, "请选择商品");
			} else {

				// Unshipped orders cannot be refunded in part: with 3 items and 2 checked the
				// toast shows, while with all 3 checked the screen opens.
				if (status.equals("wait4ph") && checkedOrders.size() != orderRelates.size()) {
					ToastUtil.show(mContext, "当前订单未发货，请全选商品申请退款");
				} else {
					Intent intent = new Intent(mContext, ApplyRefundAndServiceActivity.class);
					intent.putExtra("OrderRelateList", checkedOrders);
					intent.putExtra("orderId", orderId);
					intent.putExtra("status", status);
					intent.putExtra("voucherFaceAmount", voucherFaceAmount);
					intent.putExtra("voucherId", voucherId);
					startActivity(intent);
				}
			}
			break;

		case R.id.cb_cart_all_check:

			if (cb_cart_all_check.isChecked()) {

				// Cleared first so items already checked one by one are not added a second time.
				checkedOrders.clear();

				for (OrderRelate bean : orderRelates) {
					bean.setCheck(true);
					checkedOrders.add(bean);
					mSelectState.put(bean.getId(), true);
				}

			} else {
				for (OrderRelate bean : orderRelates) {
					bean.setCheck(false);
					checkedOrders.remove(bean);
					mSelectState.remove(bean.getId());
				}
			}

			// Rows redraw their checkboxes from the setCheck flags set above.
			adapter.notifyDataSetChanged();

			break;
		default:
			break;
		}

	}

	/**
	 * posiiton indexes orderRelates to find the item, and id keys mSelectState; the select-all box
	 * is re-evaluated after each change.
	 */
	@Override
	public void cartItemChange(int id, int posiiton, boolean isCheck) {

		if (isCheck) {

			mSelectState.put(id, true);
			checkedOrders.add(orderRelates.get(posiiton));

		} else {

			checkedOrders.remove(orderRelates.get(posiiton));
			mSelectState.remove(id);
		}

		jugdeCheckAllButton();

	}

	/**
	 * With 3 items, checking the third id makes the size 3 and ticks select-all; unchecking any
	 * one drops it to 2 and clears it.
	 */
	private void jugdeCheckAllButton() {

		if (mSelectState.size() == orderRelates.size()) {
			cb_cart_all_check.setChecked(true);
		} else {
			cb_cart_all_check.setChecked(false);
		}
	}

	/**
	 * Any event of another BaseEvent type is ignored.
	 */
	public void onEvent(BaseEvent event) {

		if (event instanceof RefundEvent) {
			finish();
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}

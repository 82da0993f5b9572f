/*
 * Shows the supplier groups passed in the intent extra "Cart_List", lets the user pick one group
 * by radio choice, shows that group's total, and forwards only that group's shopping list to
 * ConfirmOrderActivity. initData installs the adapter's radio listener, which sets mPosition and
 * recomputes the total. onClick depends on that listener having run first, since a negative
 * mPosition blocks submission.
 */
package com.velnonix.relatedmall;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.relatedmall.adapter.SupplierSplitAdapter;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.SupplierInfo;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.MathUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 
 * @Description:(支持多个供应商下的商品结算)
 */
public class MultiSupplierSplitOrderActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = MultiSupplierSplitOrderActivity.class.getName();
	private Context mContext;
	private ListView refresh_list;
	private SupplierSplitAdapter adapter;
	ArrayList<SupplierInfo> supplierInfos = new ArrayList<SupplierInfo>();
	private TextView tv_total_amount;

	/**
	 * -1 means no supplier group is picked yet. The radio listener sets it to the chosen row, and
	 * onClick indexes supplierInfos with it.
	 */
	public int mPosition = -1;
	private String totalAmount = "";
	private double total = 0.00;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_multi_supplier_split_order_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("结算商品");
		mContext = this;
		// 刷新对象
		refresh_list = (ListView) findViewById(R.id.prl_listview);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		findViewById(R.id.tv_submit).setOnClickListener(this);

		// Before any pick, total is 0.0, so this format gets a double. refreshTotalAmount later
		// passes the String totalAmount to the same resource.
		tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, total)));
	}

	@Override
	protected void initData() {
		supplierInfos = getIntent().getParcelableArrayListExtra("Cart_List");

		if (adapter == null) {
			adapter = new SupplierSplitAdapter(mContext, supplierInfos);
		}
		refresh_list.setAdapter(adapter);
		// Starts with no row checked, matching the initial mPosition of -1.
		adapter.setSelectID(-1);
		adapter.setOncheckChanged(new SupplierSplitAdapter.OnRadioCheckChangedListener() {
			@Override
			public void setSelectID(int position) {
				adapter.setSelectID(position);
				adapter.notifyDataSetChanged();
				// mPosition has to be stored before the next call, which reads supplierInfos at
				// this index.
				mPosition = position;
				// 刷新对应商品金额
				refreshTotalAmount(supplierInfos.get(mPosition).getShoppingList());
			}
		});
	}

	/**
	 * 计算该商品在整个购物车的价格
	 */
	private void refreshTotalAmount(ArrayList<OrderRelate> cartList) {
		int cartSize = cartList.size();
		Logger.debug(TAG, "刷新了cartSize=" + cartSize);
		// Reset on each pick so switching groups shows only the new group's sum instead of adding
		// to the old one.
		total = 0.0;

		for (int i = 0; i < cartSize; i++) {
			// Each item adds cheap_price × appendcount. For example, price 12.5 and count 2 add
			// 25.0 to the running total.
			double amount = MathUtil.multiply(Double.valueOf(cartList.get(i).getCheap_price()), Double.valueOf(cartList.get(i).getAppendcount()));
			total = MathUtil.add(total, amount);
		}

		// String concatenation gives Double.toString form, so a total of 25 is shown as "25.0".
		totalAmount = total + "";
		tv_total_amount.setText(Html.fromHtml(getString(R.string.amt_total_amount, totalAmount)));
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if (mPosition < 0) {
				ToastUtil.show(mContext, "请选择要结算的商品");
				return;
			} else {
				// Only the chosen group's list is sent, as "Mall_Cart_List" with enterType "Cart".
				// finish() then closes this screen once the confirm screen starts.
				ArrayList<OrderRelate> cartList = supplierInfos.get(mPosition).getShoppingList();
				Intent it = new Intent(mContext, ConfirmOrderActivity.class);
				it.putExtra("enterType", "Cart");
				it.putParcelableArrayListExtra("Mall_Cart_List", cartList);
				startActivity(it);
				finish();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call so Umeng analytics records this page's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Loads one return or refund record by the "RefundId" extra. It then shows the record's items,
 * images, status text, return address and logistics, and lets the user cancel a pending request or
 * go enter a waybill number. getRejectOrderDetail fetches the record. Its success callback clears
 * the shared lists and calls fillData, which sets texts and visibility from return_type and
 * refund_status. A reload happens when the loading layout is tapped and whenever
 * SubmitWaybillNumberActivity returns. LoadingNetworkLayout moves between loading, error, no-data
 * and hidden states as requests start and finish.
 */
package com.velnonix.relatedmall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.adapter.RefundPicAdapter;
import com.velnonix.relatedmall.adapter.RefundServiceDetailAdapter;
import com.velnonix.relatedmall.entity.LogisticsInfo;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.ShoppingAddresInfo;
import com.velnonix.relatedmall.request.CancelRejectOrderRequest;
import com.velnonix.relatedmall.request.GetRejectOrderDetailRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.CustomListview;
import com.velnonix.view.LoadingNetworkLayout;
import com.pelsaria.velnonix.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:(退货详情页面)
 */
public class RefundAndServiceDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RefundAndServiceDetailActivity.class.getName();
	private Context mContext;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private View main_content;
	private CustomListview prl_listview;
	private MyGridView gv_info;
	private TextView tv_submit;
	private TextView tv_refund_info;
	private TextView tv_describe;
	private TextView tv_refund_count;
	private LinearLayout ll_order_status;
	private TextView tv_order_statu;
	private TextView tv_order_statu_info;
	private TextView tv_order_statu_time;
	private LinearLayout ll_logistics_info;
	private LinearLayout ll_img_info;
	private LinearLayout ll_address;
	private TextView tv_logistics_company;
	private TextView tv_logistics_num;
	private TextView tv_refund_price;
	private TextView tv_name;
	private TextView tv_mobile;
	private TextView tv_address;
	private TextView tv_RefundWhy;
	private RefundServiceDetailAdapter adapter;
	private RefundPicAdapter refundPicAdapter;
	/**
	 * Request code for the waybill screen. onActivityResult matches only this code before
	 * reloading.
	 */
	private int ToAddRejectLogisticsCode = 10001;
	private String userId;

	/**
	 * Stays null until a fetch returns data. onRequFail uses it to decide whether to show the
	 * error state, and onClick reads its id.
	 */
	private MyOrderDetail myOrderDetail = null;
	/**
	 * The list adapter gets this same list at construction, and fillData refills it in place.
	 */
	private ArrayList<OrderRelate> orderRelates = new ArrayList<OrderRelate>();
	/**
	 * fillData replaces this reference with the detail's own list. The clear() in the success
	 * callback therefore empties whichever list was assigned last.
	 */
	private List<ShoppingAddresInfo> supplierInfos = new ArrayList<ShoppingAddresInfo>();
	private List<LogisticsInfo> logisticsInfos = new ArrayList<LogisticsInfo>();
	private int orderId = 0;
	/**
	 * RefundPicAdapter gets this same list; fillData clears it and refills it from img_url.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_refund_service_detail_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("详情");
		mContext = this;
		// Read once with default "". It is sent only with the cancel request.
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

		// Hidden until a load succeeds; the success callback then makes it visible.
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		prl_listview = (CustomListview) findViewById(R.id.prl_listview);
		gv_info = (MyGridView) findViewById(R.id.gv_info);
		tv_refund_info = (TextView) findViewById(R.id.tv_refund_info);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		tv_refund_count = (TextView) findViewById(R.id.tv_refund_count);
		ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
		tv_order_statu = (TextView) findViewById(R.id.tv_order_statu);
		tv_order_statu_info = (TextView) findViewById(R.id.tv_order_statu_info);
		tv_order_statu_time = (TextView) findViewById(R.id.tv_order_statu_time);
		ll_logistics_info = (LinearLayout) findViewById(R.id.ll_logistics_info);
		ll_img_info = (LinearLayout) findViewById(R.id.ll_img_info);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
		tv_logistics_num = (TextView) findViewById(R.id.tv_logistics_num);
		tv_refund_price = (TextView) findViewById(R.id.tv_refund_price);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_RefundWhy = (TextView) findViewById(R.id.tv_RefundWhy);

		findViewById(R.id.tv_submit).setOnClickListener(this);

		// Both adapters are built on the still-empty lists, so later in-place changes reach them
		// through setData and notifyDataSetChanged.
		if (adapter == null) {
			adapter = new RefundServiceDetailAdapter(mContext, orderRelates);
		}
		prl_listview.setAdapter(adapter);

		if (refundPicAdapter == null) {
			refundPicAdapter = new RefundPicAdapter(mContext, imageUrls);
		}
		gv_info.setAdapter(refundPicAdapter);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and is passed unchanged to every fetch and
		// reload.
		orderId = intent.getIntExtra("RefundId", 0);
		// A currentType of NONE is treated as offline. No request is sent and the layout gets NETWORK_ERROR,
		// the same state set when a request fails with no result.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getRejectOrderDetail(orderId);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		// Tapping the loading layout retries the fetch. When offline, it also shows a no-network
		// toast.
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getRejectOrderDetail(orderId);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * 获取退货订单详情
	 */
	private void getRejectOrderDetail(int inforderId) {
		// Results arrive through the listener below: success fills the page, and failure changes
		// only the loading state and toasts.
		GetRejectOrderDetailRequest request = new GetRejectOrderDetailRequest(mContext, inforderId);
		request.sendRequst(new JRequestListener<MyOrderDetail>() {

			@Override
			public void onRequSuccess(ReturnData<MyOrderDetail> result) {
				// Reset before filling so a reload does not append duplicate items to
				// orderRelates. If the response has no data, myOrderDetail stays null and the
				// layout gets NODATA.
				myOrderDetail = null;
				orderRelates.clear();
				supplierInfos.clear();
				logisticsInfos.clear();
				// A detail is taken only when getData() has at least one entry. getSingleData
				// supplies the object given to fillData.
				if (result != null && result.getData().size() > 0) {
					myOrderDetail = result.getSingleData();
					fillData(myOrderDetail);
				}

				if (myOrderDetail == null) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<MyOrderDetail> result) {
				// A failure that carries a result shows the server message and, if no detail is
				// held yet, switches to NETWORK_ERROR. A failure with no result switches to NETWORK_ERROR.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					if (myOrderDetail == null) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					}
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * 服务详情包含地址信息以及物流信息
	 */
	private void fillData(final MyOrderDetail orderDetail) {
		// 添加地址信息
		supplierInfos = orderDetail.getSupplierInfo();
		// 添加物流信息
		logisticsInfos = orderDetail.getLogisticsInfo();
		// 添加列表数据
		orderRelates.addAll(orderDetail.getSubList());
		// Hands the adapter the same list it already holds, after the items were appended above.
		adapter.setData(orderRelates);

		// The amount is shown as returned, prefixed with "￥", without formatting.
		tv_refund_price.setText("￥" + orderDetail.getActualamount());
		// When explain is empty, tv_describe keeps whatever text it already had, including text
		// from an earlier load.
		if (!TextUtils.isEmpty(orderDetail.getExplain())) {
			tv_describe.setText(orderDetail.getExplain());
		}
		imageUrls.clear();
		if (!TextUtils.isEmpty(orderDetail.getImg_url())) {
			ll_img_info.setVisibility(View.VISIBLE);
			// img_url is comma-separated. For example, "a.jpg,b.jpg" gives two grid items, and
			// ll_img_info is shown.
			String[] urls = orderDetail.getImg_url().split(",");
			for (int i = 0; i < urls.length; i++) {
				imageUrls.add(urls[i]);
			}
		} else {
			ll_img_info.setVisibility(View.GONE);
		}
		tv_RefundWhy.setText(orderDetail.getServiceexplain());
		refundPicAdapter.setData(imageUrls);
		refundPicAdapter.notifyDataSetChanged();

		String statu = "";
		String statuInfo = "";
		String statuTime = "";
		String tag = "";
		// The status code picks the status texts and view visibility below. Codes with no branch
		// leave statu, statuInfo and statuTime empty.
		int type = orderDetail.getRefund_status();
		// 退货（Refund_status 1、拒绝；2、用户取消；3、卖家同意申请；4、买家已退货；5、退货成功）
		// 仅退款（Refund_status 1、拒绝；2、用户取消；5、退款成功）
		if (orderDetail.getReturn_type() == 1) {
			// return_type 1 is a goods return with refund. Status 3 (seller agreed) shows the
			// waybill button, and statuses 4 and 5 show logistics.
			tag = "退货退款";
			if (type == 0) {
				tag = "退货退款";
				statu = tag + "申请中，请耐心等待";
				// fillData never makes these two views visible again. Only the cancel callback
				// re-shows tv_order_statu_info.
				tv_order_statu_info.setVisibility(View.GONE);
				tv_order_statu_time.setVisibility(View.GONE);
			} else if (type == 1) {
				tag = "退货退款";
				statu = tag + "关闭";
				statuInfo = tag + "申请售后被拒绝";
				tv_order_statu_time.setVisibility(View.GONE);

			} else if (type == 2) {
				tag = "退货退款";
				statu = tag + "关闭";
				statuInfo = "您取消" + tag + "售后申请";
				tv_order_statu_time.setVisibility(View.GONE);

			} else if (type == 3) {
				tag = "退货退款";
				statu = tag + "申请达成，请您退货";
				tv_order_statu_info.setVisibility(View.GONE);
				tv_order_statu_time.setVisibility(View.GONE);

			} else if (type == 4) {
				statu = "已退货，等待确认并退款";
				tv_order_statu_info.setVisibility(View.GONE);
				tv_order_statu_time.setVisibility(View.GONE);

			} else if (type == 5) {
				tag = "退货退款";
				statu = tag + "成功";
				statuInfo = "退款金额：￥" + orderDetail.getActualamount();
				if (!TextUtils.isEmpty(orderDetail.getSuccesstime())) {
					statuTime = "退款时间：" + orderDetail.getSuccesstime();
				}
			}
			// 判断是否显示填写物流信息按钮
			if (type == 3) {
				// The waybill entry button appears only at status 3, when the buyer still has to
				// send the goods back.
				tv_submit.setVisibility(View.VISIBLE);
			} else {
				tv_submit.setVisibility(View.GONE);
			}

			// 判断是否显示物流信息
			if (type == 4 || type == 5) {
				// This visibility is overridden at the end, where the presence of any logistics
				// entry decides it for every status.
				ll_logistics_info.setVisibility(View.VISIBLE);
			} else {
				ll_logistics_info.setVisibility(View.GONE);
			}
			// This visibility is overridden by the address check below when address data exists or
			// is empty.
			ll_address.setVisibility(View.VISIBLE);

		} else if (orderDetail.getReturn_type() == 0) {
			// return_type 0 is refund only, so the waybill button, logistics and address start
			// hidden. Statuses 3 and 4 have no branch here and leave all three texts empty.
			tag = "仅退款";

			tv_submit.setVisibility(View.GONE);
			ll_logistics_info.setVisibility(View.GONE);
			ll_address.setVisibility(View.GONE);

			if (type == 0) {
				statu = "退款申请中，请耐心等待";
				tv_order_statu_info.setVisibility(View.GONE);
				tv_order_statu_time.setVisibility(View.GONE);

			} else if (type == 1) {
				statu = "退款关闭";
				statuInfo = "退款申请售后被拒绝";
				tv_order_statu_time.setVisibility(View.GONE);
			} else if (type == 2) {
				statu = "退款关闭";
				statuInfo = "您取消退款售后申请";
				tv_order_statu_time.setVisibility(View.GONE);
			} else if (type == 5) {
				statu = "退款成功";
				statuInfo = "退款金额：￥" + orderDetail.getActualamount();
				if (!TextUtils.isEmpty(orderDetail.getSuccesstime())) {
					statuTime = "退款时间：" + orderDetail.getSuccesstime();
				}
			}

		}

		// For a return_type other than 0 or 1, all three texts are set empty.
		tv_order_statu.setText(statu);
		tv_order_statu_info.setText(statuInfo);
		tv_order_statu_time.setText(statuTime);

		// 判断是否显示地址
		if (supplierInfos.size() > 0) {
			// With address data present, the address shows only for statuses 3–5 on a goods
			// return. Other status codes keep the visibility set in the branch above.
			if (type == 0 || type == 1 || type == 2) {
				ll_address.setVisibility(View.GONE);
			} else if (type == 3 || type == 4 || type == 5) {
				if (orderDetail.getReturn_type() == 0) {
					ll_address.setVisibility(View.GONE);
				} else {
					ll_address.setVisibility(View.VISIBLE);
				}
			}
			// Only the first address entry is shown. The address is province, city, county and
			// jiedao joined with no separators.
			ShoppingAddresInfo bean = supplierInfos.get(0);
			tv_name.setText(bean.getConsignee());
			tv_mobile.setText(bean.getMobile());
			tv_address.setText(bean.getProvince() + bean.getCity() + bean.getCounty() + bean.getJiedao());
		} else {
			ll_address.setVisibility(View.GONE);
		}

		// 判断是否有物流信息
		if (logisticsInfos.size() > 0) {
			// Only the first logistics entry is shown. A non-empty list makes the block visible
			// whatever the return type or status.
			LogisticsInfo bean = logisticsInfos.get(0);
			ll_logistics_info.setVisibility(View.VISIBLE);
			tv_logistics_company.setText("物流公司：" + bean.getLogcompany());
			tv_logistics_num.setText("运单号码：" + bean.getCouriernumber());
		} else {
			ll_logistics_info.setVisibility(View.GONE);
		}

		// tag stays "" when return_type is neither 0 nor 1.
		tv_refund_info.setText(tag);
		// The "取消申请" action appears only while the request is pending (status 0). Otherwise the
		// right title is cleared.
		if (orderDetail.getRefund_status() == 0) {
			setRightTitleText("取消申请");
		} else {
			setRightTitleText("");
		}

		// 取消申请操作时添加点击事件
		setOnRightViewClick(new OnRightViewClickListener() {
			// Checks the orderDetail captured by this fillData call. Each reload registers a new
			// listener with the newly loaded detail.
			@Override
			public void OnClick() {
				if (orderDetail.getRefund_status() == 0) {
					cancleRejectOrder(orderDetail.getId());
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			Intent intent = new Intent(mContext, SubmitWaybillNumberActivity.class);
			// Passes the loaded detail's id as "rejectId". myOrderDetail is set by a successful
			// load.
			intent.putExtra("rejectId", myOrderDetail.getId());
			startActivityForResult(intent, ToAddRejectLogisticsCode);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any result code, including when the user backs out without submitting.
		if (requestCode == ToAddRejectLogisticsCode) {
			// 刷新页面的数据
			getRejectOrderDetail(orderId);
		}
	}

	/**
	 * 取消退货退款请求
	 */
	private void cancleRejectOrder(int orderId2) {
		// Sends the stored userId with the record id from the detail.
		CancelRejectOrderRequest request = new CancelRejectOrderRequest(mContext, userId, orderId2);
		request.sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> result) {
				// On success the status views are changed locally to closed, with no refetch. The
				// right title is cleared so the cancel action disappears.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					tv_order_statu_time.setVisibility(View.GONE);
					tv_order_statu_info.setVisibility(View.VISIBLE);
					setRightTitleText("");
					tv_order_statu.setText("退款关闭");
					tv_order_statu_info.setText("您取消退款售后申请");
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> result) {
				// A failure with no result shows nothing and leaves the page as it was.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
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

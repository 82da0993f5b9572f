/*
 * Binds a list of mall orders to rows, using one of two row layouts for the whole list based on
 * the type passed in. Types 0 to 4 show an order row with a nested product list, a total, a status
 * icon and an action button. Type 5 shows a refund row with a nested refund list, a refund price,
 * state text and an icon. Each bind builds a fresh nested adapter over that order's sub list. The
 * action button opens the payment screen for unpaid orders, or asks for confirmation and then
 * sends a receipt confirmation whose success is posted on EventBus.
 */
package com.velnonix.relatedmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.ConfirmReceiveEvent;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.mall.PaySubmitActivity;
import com.velnonix.relatedmall.request.ConfirmShoppingRequest;
import com.velnonix.relatedmall.view.CustomBeautyListView;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BeautyOrderItemAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private List<MyOrderDetail> orders;// 信息集合

	private Activity activity;
	/**
	 * Overwritten with the current order's sub list on every getView, so it carries nothing from
	 * one row to the next.
	 */
	private List<OrderRelate> orderRelates;

	/**
	 * Picks the row layout for every position, because getItemViewType returns it whatever the
	 * position, so all rows share one layout.
	 */
	private int type = 0;

	public BeautyOrderItemAdapter(Activity act, Context context, List<MyOrderDetail> orders, int type) {
		this.context = context;
		this.orders = orders;
		activity = act;
		this.type = type;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return type;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		// Only a new view inflates a layout and fills the holder. A recycled view reuses the
		// holder kept in its tag, which works because every row has the same layout.
		if (convertView == null) {
			holder = new ViewHolder2();

			switch (getItemViewType(position)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				convertView = View.inflate(context, R.layout.adapter_beauty_order_item_layout, null);

				// Only the holder fields of the inflated layout are set: in the order layout the
				// refund fields stay null, and in the case-5 layout the order fields stay null.
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_order_status);
				holder.subItemList = (CustomBeautyListView) convertView.findViewById(R.id.lv_sub_item);
				holder.totalText = (TextView) convertView.findViewById(R.id.tv_total);
				holder.submitButton = (TextView) convertView.findViewById(R.id.tv_submit);

				break;
			case 5:
				convertView = View.inflate(context, R.layout.adapter_beauty_refund_order_item_layout, null);

				holder.refundStatusIcon = (ImageView) convertView.findViewById(R.id.iv_refund_status);
				holder.refundSubItemList = (CustomBeautyListView) convertView.findViewById(R.id.lv_refund_sub_item);
				holder.refundStateText = (TextView) convertView.findViewById(R.id.tv_refund_state);
				holder.refundPriceText = (TextView) convertView.findViewById(R.id.tv_refund_price);

				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		MyOrderDetail detail = orders.get(position);

		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// A new nested adapter is built on each bind, so a recycled row always lists the
			// products of the order now shown.
			orderRelates = detail.getSubList();
			BeautyOrderItemSubAdapter adapter = new BeautyOrderItemSubAdapter(context, orderRelates);
			holder.subItemList.setAdapter(adapter);
			holder.totalText.setText(detail.getAmount());
			changeTypeUI(holder, detail.getStatus());
			changeButtonUI(holder, detail.getStatus(), detail);
			break;
		case 5:
			orderRelates = detail.getSubList();
			BeautyRefundItemSubAdapter adapter2 = new BeautyRefundItemSubAdapter(context, orderRelates);
			holder.refundSubItemList.setAdapter(adapter2);
			// The string resource is formatted with the actual amount and then parsed as HTML, so
			// markup in the resource styles the refund total.
			holder.refundPriceText.setText(Html.fromHtml(context.getResources().getString(R.string.amt_refund_total, detail.getActualamount())));
			// The two overloads run in turn: the String one sets the status icon, and the int one
			// writes the state text from the return type and the refund status.
			changeRefundTypeUI(holder, detail.getStatus());
			changeRefundTypeUI(holder, detail.getReturn_type(), detail.getRefund_status());
			break;
		}

		return convertView;
	}

	public class ViewHolder2 {
		public ImageView unusedImage;
		public CustomBeautyListView subItemList;
		public TextView totalText;
		public TextView submitButton;
		public ImageView statusIcon;

		public ImageView refundStatusIcon;
		public CustomBeautyListView refundSubItemList;
		public TextView refundStateText;
		public TextView refundPriceText;

	}

	/**
	 * Maps the order status to its icon. Any other status passes null, which clears an icon left
	 * on a recycled row.
	 */
	private void changeTypeUI(ViewHolder2 holder, String status) {
		Drawable statusDrawable = null;
		if (status.equals("prepay")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_waiting_pay);
		} else if (status.equals("wait4ph")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_waiting_delivery);
		} else if (status.equals("wait4ps")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_waiting_receipt);
		} else if (status.equals("completed")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_received_goods);
		} else if (status.equals("closed")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_transaction_close);
		}
		holder.statusIcon.setImageDrawable(statusDrawable);
	}

	/**
	 * Shows the button only for "prepay" (pay) and "wait4ps" (confirm receipt). The listener is
	 * replaced on every bind so that a recycled row's button acts on the order it now shows.
	 */
	private void changeButtonUI(ViewHolder2 holder, String status, MyOrderDetail detail) {
		if (status.equals("prepay")) {
			holder.submitButton.setVisibility(View.VISIBLE);
			holder.submitButton.setText("付款");
		} else if (status.equals("wait4ph")) {
			holder.submitButton.setVisibility(View.GONE);
		} else if (status.equals("wait4ps")) {
			holder.submitButton.setVisibility(View.VISIBLE);
			holder.submitButton.setText("确认收货");
		} else {
			holder.submitButton.setVisibility(View.GONE);
		}
		holder.submitButton.setOnClickListener(new OrderButtonClickListener(activity, context, detail, status));
	}

	/**
	 * Captures the order and its status at bind time, and a click acts on those captured values.
	 */
	private class OrderButtonClickListener implements View.OnClickListener {
		private Activity activity;
		private Context context;
		private MyOrderDetail detail;
		private String status;

		public OrderButtonClickListener(Activity act, Context context, MyOrderDetail detail, String status) {
			activity = act;
			this.context = context;
			this.detail = detail;
			this.status = status;
		}

		@Override
		public void onClick(View view) {
			// The user id is read from shared preferences at click time and defaults to an empty
			// string when none is stored.
			final String userId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
			switch (view.getId()) {
			case R.id.tv_submit:
				if (status.equals("prepay")) {
					// Copies the order's products, amount, id and voucher fields into a
					// parcelable. The payment screen reads it under "OrderRelateDetail", with
					// enterType set to "Order".
					OrderDetailRelate relate = new OrderDetailRelate();
					relate.setOrderCommodityList(detail.getSubList());
					relate.setAmount(detail.getAmount());
					relate.setId(detail.getId());
					relate.setVoucherId(detail.getVoucherId());
					relate.setVoucherFaceAmount(detail.getVoucherFaceAmount());

					Intent intent = new Intent(context, PaySubmitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("OrderRelateDetail", relate);
					intent.putExtras(bundle);
					intent.putExtra("enterType", "Order");
					context.startActivity(intent);
				} else if (status.equals("wait4ps")) {
					// The request is sent only from the dialog's confirm callback, so dismissing
					// the dialog sends nothing.
					DialogUtil.show(activity, "", "您是否确认收到宝贝吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmShopping(context, userId, detail.getId());
						}
					});
				}
				break;
			}
		}
	}

	/**
	 * Builds the refund state text. A returnType of 0 names it "退款", 1 names it "退货退款", and any
	 * other value leaves the name empty. For example, returnType 1 with refundStatus 1 gives
	 * "申请退货退款被拒绝", while statuses 3 to 5 use fixed text without the name. A status outside 0 to 5
	 * sets empty text, which clears a recycled row.
	 */
	private void changeRefundTypeUI(ViewHolder2 holder, int returnType, int refundStatus) {
		String status = "";
		String typeName = "";
		if (returnType == 0) {
			typeName = "退款";
		} else if (returnType == 1) {
			typeName = "退货退款";
		}

		if (refundStatus == 0) {
			status = typeName + "申请中";
		} else if (refundStatus == 1) {
			status = "申请" + typeName + "被拒绝";
		} else if (refundStatus == 2) {
			status = "买家关闭" + typeName + "申请";
		} else if (refundStatus == 3) {
			status = "退货退款申请达成，待买家退货";
		} else if (refundStatus == 4) {
			status = "买家已退货，待退款";
		} else if (refundStatus == 5) {
			status = "退款成功";
		}

		holder.refundStateText.setText(status);
	}

	/**
	 * Maps the refund status to its icon. Any other status passes null, so a recycled row loses
	 * its old icon.
	 */
	private void changeRefundTypeUI(ViewHolder2 holder, String status) {
		Drawable statusDrawable = null;
		if (status.equals("aftersale")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_refund_sales);
		} else if (status.equals("close")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_refund_close);
		} else if (status.equals("success")) {
			statusDrawable = ContextCompat.getDrawable(context, R.drawable.icon_refund_success);
		}
		holder.refundStatusIcon.setImageDrawable(statusDrawable);
	}

	// 确认收货
	private void confirmShopping(final Context context, String userId, int orderId) {
		// The adapter never changes the order's status itself; on success it only posts an event
		// so that subscribers can reload.
		ConfirmShoppingRequest request = new ConfirmShoppingRequest(context, userId, orderId);
		request.sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> data) {
				// A success that carries null data shows no message and posts no event.
				if (data != null) {
					ToastUtil.show(context, data.getMsg());
					ConfirmReceiveEvent event = new ConfirmReceiveEvent();
					event.confirmType = "GoodsReceipt";
					EventBus.getDefault().post(event);
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
				// A failure shows the server message only when a response body came back, so a
				// network error with null data shows nothing.
				if (data != null) {
					ToastUtil.show(context, data.getMsg());
				}
			}
		});
	}

}

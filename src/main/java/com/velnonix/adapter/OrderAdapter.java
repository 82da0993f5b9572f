/*
 * Lists purchase orders, each row with an image, a title, a hospital, a price, a count, a state
 * label and up to two buttons. The order's state code picks the label and which buttons show. Each
 * shown button gets an OrderClickListener that keeps the row's position. A note tap opens a
 * new-journal screen, or appends to an existing journal, passing the order's labels. An evaluate
 * tap opens the review screen. The lableIds and lableNames fields are shared by all rows and
 * rebuilt on each append tap.
 */
package com.velnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.circle.ShareCreateNewJournalActivity;
import com.velnonix.circle.ShareWriteJournalActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Order;
import com.velnonix.mine.ReviewActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * 美购订单的adapter
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<Order> orders;
	private Activity activity;
	private String lableEvent;
	/**
	 * Comma-joined label ids and names. They are built in OrderClickListener just before use and
	 * overwritten on every build, so they always hold the last order tapped.
	 */
	private String lableNames="";
	private String lableIds="";
	
	public OrderAdapter(Activity activity, Context context,
			List<Order> orders) {
		super();
		this.context = context;
		this.orders = orders;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.orders.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.orders.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new OrderViewHolder();
			convertView = View.inflate(this.context, R.layout.adapter_order_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_order_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_order_img);
			viewHolder.hospitalName = (TextView) convertView.findViewById(R.id.tv_hospitalname);
			viewHolder.pricePercent = (TextView) convertView.findViewById(R.id.tv_price_percent);
			viewHolder.orderCount = (TextView) convertView.findViewById(R.id.tv_order_count);
			viewHolder.state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.note = (TextView) convertView.findViewById(R.id.tv_note);
			viewHolder.evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
			viewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mine_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}
		Order order = orders.get(position);
		ImageLoader.displayImage(order.getSmallImgUrl(), viewHolder.image,R.color.default_pic);
		viewHolder.title.setText(order.getTitle());
		viewHolder.hospitalName.setText(order.getHospitalName());
		// The price string resource is formatted with the prepayment and then parsed as HTML, so
		// markup in the resource shows styled.
		viewHolder.pricePercent.setText(Html.fromHtml(context.getString(R.string.order_product_price,order.getPrepayment())));
		viewHolder.orderCount.setText("x"+order.getDealCount());
		// States "4" and "5" read as consumed, "7" as cancelled awaiting refund, "2" as cancelled,
		// "6" as unpaid, and "1" and "3" as not consumed. Any other code leaves the label empty.
		// getState must not be null.
		String state = "";
		if (order.getState().equals("4") || order.getState().equals("5")) {
			state = "已消费";
		} else if (order.getState().equals("7")) {
			state = "已取消,待退款";
		} else if (order.getState().equals("2")) {
			state = "已取消";
		} else if (order.getState().equals("6")) {
			state = "未付款";
		} else if (order.getState().equals("3") || order.getState().equals("1")) {
			state = "未消费";
		}
		viewHolder.state.setText(state);
		// A share id above zero means a journal exists, so the note button reads "追加日志". An empty
		// or non-positive id reads "写日志".
		if (!TextUtils.isEmpty(order.getShareId())) {
			if (Integer.valueOf(order.getShareId()) > 0) {
				viewHolder.note.setText("追加日志");
			}else {
				viewHolder.note.setText("写日志");
			}
		}else {
			viewHolder.note.setText("写日志");
		}
		// States "1" and "3" show only the note button. State "4" adds a pink "去评价" button, and
		// "5" adds a gray "已评价" one. Every other state hides both buttons.
		if (order.getState().equals("1") || order.getState().equals("3")) {
			viewHolder.note.setVisibility(View.VISIBLE);
			viewHolder.evaluate.setVisibility(View.GONE);
			viewHolder.note.setOnClickListener(new OrderClickListener(context, position));
		}  else if (order.getState().equals("4")) {
			viewHolder.note.setVisibility(View.VISIBLE);
			viewHolder.evaluate.setVisibility(View.VISIBLE);
			viewHolder.evaluate.setBackgroundResource(R.color.color_ff507f);
			viewHolder.evaluate.setText("去评价");
			viewHolder.note.setOnClickListener(new OrderClickListener(context, position));
			viewHolder.evaluate.setOnClickListener(new OrderClickListener(context, position));
		} else if (order.getState().equals("5")) {
			viewHolder.note.setVisibility(View.VISIBLE);
			viewHolder.evaluate.setVisibility(View.VISIBLE);
			viewHolder.evaluate.setBackgroundResource(R.color.color_c5c5c5);
			viewHolder.evaluate.setText("已评价");
			viewHolder.note.setOnClickListener(new OrderClickListener(context, position));
			viewHolder.evaluate.setOnClickListener(new OrderClickListener(context, position));
		} else {
			viewHolder.note.setVisibility(View.GONE);
			viewHolder.evaluate.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public class OrderViewHolder {
		public TextView title, hospitalName, pricePercent,
				orderCount, state,note,evaluate;
		public ImageView image;
		public RelativeLayout detailLayout;
	}

	/**
	 * The listener reads orders.get(position) when tapped, so it sees the list as it is then. The
	 * view id tells the note button from the evaluate button.
	 */
	private class OrderClickListener implements View.OnClickListener {
		private Context context;
		private int position;
		
		public OrderClickListener(Context context, int position) {
			this.context = context;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Order order = orders.get(position);
			Intent intent = null;
			switch (view.getId()) {
			case R.id.tv_note:
				// An empty share id or "0" starts a new journal, passing the whole order and an
				// empty share id. Any other id goes to the append screen.
				if (TextUtils.isEmpty(order.getShareId()) || orders.get(position).getShareId().equals("0")) {
					intent = new Intent(context, ShareCreateNewJournalActivity.class);
					intent.putExtra("from", "分享日记");
					intent.putExtra("orders", order);
					intent.putExtra("shareId", "");
				} else {

					List<CircleLable> lables= order.getLables();
					// For example, labels (7, "A") and (9, "B") give lableIds "7,9", lableNames
					// "A,B" and an event string "PostLables:7,9:A,B". An order with no labels
					// gives "PostLables:0:0".
					if (lables.size()>0) {
						for (int i = 0; i < lables.size(); i++) {
							if (i==0) {
								lableIds=lables.get(0).getLableId();
								lableNames=lables.get(0).getLableName();
							}else {
								lableIds=lableIds+","+lables.get(i).getLableId();
								lableNames=lableNames+","+lables.get(i).getLableName();
							}
						}
					}else{
						lableIds="0";
						lableNames="0";
					}
					String flower ="PostLables:"+lableIds+":"+lableNames;
					intent = new Intent(context, ShareWriteJournalActivity.class);
					intent.putExtra("shareId", order.getShareId());
					intent.putExtra("lableEvent", flower);
				}
				context.startActivity(intent);
				break;
			case R.id.tv_evaluate:
				// State "5" is already reviewed, so the tap does nothing. Otherwise the review
				// screen gets the order and type "2".
				if (!order.getState().equals("5")) {
					intent = new Intent(context, ReviewActivity.class);
					intent.putExtra("commenList", order);
					intent.putExtra("type", "2");
					context.startActivity(intent);
				}
				break;

			}
		}
	}
}

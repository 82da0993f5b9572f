/*
 * Lists the user's orders in a pull-to-refresh list filtered by one of five tabs, each tab mapped
 * to a fixed type string that is sent with MyOrdersRequest. Tab clicks, pull-down and onResume
 * reload the first page for the current tabIndex, while pull-up appends the page after the last
 * loaded order's ID. getOrdersByUserId numbers each request with requestSeq so that only the
 * newest request's success response changes orders, hasMore and the empty-state view. userId is
 * read from preferences in initData and passed to every request.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.OrderAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyOrdersRequest;
import com.velnonix.entity.Order;
import com.velnonix.mall.OrderDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MineOrderActivity extends BaseActivity{
	protected static final String TAG = MineOrderActivity.class.getName();
	private Context mContext;
	private View headerView;
	private RelativeLayout loading_nodata;
	private TextView mMsgText;
	private View main_content;
	private TextView tv_all,tv_no_payment,tv_no_consume,tv_consume,tv_refund;
	private PullToRefreshListView refresh_list;
	private ListView mListView;
	private OrderAdapter adapter;
	/**
	 * True only when the last non-empty page held at least 10 orders; an empty page clears it.
	 */
	private boolean hasMore;
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	private List<Order> orders = new ArrayList<Order>();
	private String userId;
	
	private boolean flag = false;
	/**
	 * Incremented for each request sent; a success response acts only if its own number still
	 * equals this value.
	 */
	private int requestSeq = 0;
	/**
	 * Selected tab, 0 to 4. It selects the type string: 0 is "0", 1 is "6", 2 is "1,3", 3 is
	 * "4,5", 4 is "2,7".
	 */
	private int tabIndex = 0;
	
	@Override
	protected int getLayoutId() {
		return  R.layout.mine_order_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("我的订单");
		mContext = this;
		
		main_content = (FrameLayout) findViewById(R.id.main_content);
		loading_nodata = (RelativeLayout)findViewById(R.id.loading_nodata);
		loading_nodata.setVisibility(View.GONE);
		mMsgText = (TextView)findViewById(R.id.textView_msg);
		tv_all = (TextView)findViewById(R.id.tv_all);
		tv_no_payment = (TextView)findViewById(R.id.tv_no_payment);
		tv_no_consume = (TextView)findViewById(R.id.tv_no_consume);
		tv_consume = (TextView)findViewById(R.id.tv_consume);
		tv_refund = (TextView)findViewById(R.id.tv_refund);
		
		tv_all.setOnClickListener(new TabClickListener(0));
		tv_no_payment.setOnClickListener(new TabClickListener(1));
		tv_no_consume.setOnClickListener(new TabClickListener(2));
		tv_consume.setOnClickListener(new TabClickListener(3));
		tv_refund.setOnClickListener(new TabClickListener(4));
		
		refresh_list=(PullToRefreshListView)findViewById(R.id.prl_listview);
		// The adapter is set on the inner ListView that the pull-to-refresh wrapper returns, so
		// row clicks are handled on that view as well.
		mListView= refresh_list.getRefreshableView();
		adapter=new OrderAdapter(this, this, orders);
		mListView.setAdapter(adapter);
		// BOTH enables pull-down for reload and pull-up for the next page.
		refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// The tab-to-type mapping here is repeated in onPullUpToRefresh, setTabSelection
				// and onResume; all four must change together.
				if(tabIndex==0) {
					getOrdersByUserId(userId, "", REFRESH,"0");
				}else if(tabIndex==1) {
					getOrdersByUserId(userId, "", REFRESH,"6");
				}else if(tabIndex==2) {
					getOrdersByUserId(userId, "", REFRESH,"1,3");
				}else if(tabIndex==3) {
					getOrdersByUserId(userId, "", REFRESH,"4,5");
				}else if(tabIndex==4) {
					getOrdersByUserId(userId, "", REFRESH,"2,7");
				}
			}

			@Override
			public void onPullUpToRefresh() {
				// Without more pages the pull-up indicator still has to be stopped, or the list
				// would stay in its loading state.
				if (hasMore) {
					if(tabIndex==0) {
						// The last loaded order's ID is the paging cursor; hasMore is only true
						// after a non-empty page, so orders has an element here.
						getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(),
								UPDATA,"0");
					}else if(tabIndex==1) {
						getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(),
								UPDATA,"6");
					}else if(tabIndex==2) {
						getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(),
								UPDATA,"1,3");
					}else if(tabIndex==3) {
						getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(),
								UPDATA,"4,5");
					}else if(tabIndex==4) {
						getOrdersByUserId(userId, orders.get(orders.size() - 1).getID(),
								UPDATA,"2,7");
					}
				} else {
					ToastUtil.show(mContext, getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Offline, a tap only shows a toast and no detail screen opens.
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, getString(R.string.no_network));
				} else {
					// Row positions are one ahead of orders indices, so position 0 is ignored and
					// position 2 opens orders[1].
					if(position>0){
						Order order = orders.get(position - 1);
						// Orders whose HdType is "0" or "6" do not open a detail screen.
						if (!order.getHdType().equals("0") && !order.getHdType().equals("6")) {
							Intent intent = new Intent(mContext, OrderDetailActivity.class);
							// The whole Order is passed as an extra together with a fixed
							// OrderType of "2".
							intent.putExtra("Order", order);
							intent.putExtra("OrderType", "2");
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
	}
	
	
	private void getOrdersByUserId(String userId, String lastId,
			final boolean refresh, String type) {
		// Example: tapping tab 1 then tab 2 sends requests 5 and 6; if 5 answers after 6, its
		// result is dropped, so tab 2's list is not overwritten.
		final int seq = ++requestSeq;
		MyOrdersRequest request = new MyOrdersRequest(mContext, userId, lastId,type);
		request.sendRequst(new JRequestListener<Order>() {
			@Override
			public void onRequSuccess(ReturnData<Order> result) {
				// Returning early also skips stopRefresh, which is left to the newer request's
				// response.
				if (seq != requestSeq) {
					return;
				}
				if (refresh) {
					orders.clear();
				}
				// A null or empty result adds nothing; after a refresh the list stays cleared and
				// the empty-state view is shown.
				if (result == null || result.getData().size() == 0) {
					hasMore = false;
				} else {
					// Example: a page of 10 orders keeps hasMore true for the next pull-up, while
					// a page of 9 sets it false.
					if(result.getData().size()<10){
						hasMore = false;
					}else{
						hasMore =true;
					}
					orders.addAll(result.getData());
					Logger.debug(TAG, "我的订单：" + orders.toString());
				}
				// The empty-state view and the list are shown alternately, decided by the whole
				// list rather than by the last page.
				if (orders.isEmpty()) {
					loading_nodata.setVisibility(View.VISIBLE);
					main_content.setVisibility(View.GONE);
				} else {
					loading_nodata.setVisibility(View.GONE);
					main_content.setVisibility(View.VISIBLE);
				}
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<Order> result) {
				// On failure the indicator is always stopped. A server message is shown when a
				// result object came back.
				if(result!=null){
					ToastUtil.show(mContext, result.getMsg());
				}
				stopRefresh();
			}
		});
	}
	
	
	private void stopRefresh() {
		// The same call ends the indicator after both pull-down and pull-up, so callers need not
		// know the direction.
		refresh_list.onRefreshComplete(false, true);
	}

	@Override
	protected void doAfterReConnectNewWork() {
		
	}
	
	/**
	 * Binds one tab view to its index so a click selects that tab through setTabSelection.
	 */
	public class TabClickListener implements View.OnClickListener{
		private int position = 0;
		
		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			setTabSelection(position);
		}
		
	}
	
	/**
	 * Highlights the chosen tab, greys the other four, and sets tabIndex before requesting, so
	 * later pulls use the new filter; an index outside 0 to 4 does nothing.
	 */
	private void setTabSelection(int index){
		switch(index){
		case 0:
			tv_all.setTextColor(getResources().getColor(R.color.color_ff507f));
			tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tabIndex = 0;
			getOrdersByUserId(userId,"",REFRESH,"0");
			break;
		case 1:
			tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_payment.setTextColor(getResources().getColor(R.color.color_ff507f));
			tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tabIndex = 1;
			getOrdersByUserId(userId,"",REFRESH,"6");
			break;
		case 2:
			tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_consume.setTextColor(getResources().getColor(R.color.color_ff507f));
			tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tabIndex = 2;
			getOrdersByUserId(userId,"",REFRESH,"1,3");
			break;
		case 3:
			tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_consume.setTextColor(getResources().getColor(R.color.color_ff507f));
			tv_refund.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tabIndex = 3;
			getOrdersByUserId(userId,"",REFRESH,"4,5");
			break;
		case 4:
			tv_all.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_payment.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_no_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_consume.setTextColor(getResources().getColor(R.color.color_4e4e4e));
			tv_refund.setTextColor(getResources().getColor(R.color.color_ff507f));
			tabIndex = 4;
			getOrdersByUserId(userId,"",REFRESH,"2,7");
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// tabIndex survives pause, so returning to the screen reloads the first page of the tab
		// that was last selected.
		if(tabIndex==0) {
			getOrdersByUserId(userId, "", REFRESH,"0");
		}else if(tabIndex==1) {
			getOrdersByUserId(userId, "", REFRESH,"6");
		}else if(tabIndex==2) {
			getOrdersByUserId(userId, "", REFRESH,"1,3");
		}else if(tabIndex==3) {
			getOrdersByUserId(userId, "", REFRESH,"4,5");
		}else if(tabIndex==4) {
			getOrdersByUserId(userId, "", REFRESH,"2,7");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows one mall order fetched by its id and the actions its status allows. initData reads OrderId
 * and enterType from the intent and, when a network is available, requests the detail; the success
 * callback stores orderDetailRelate and passes it to fillData. fillData appends the order's
 * commodities to infoList, which the list adapter and the refund intents share, and picks the
 * visible status, logistics and bottom-bar layouts from the status string: prepay, wait4ph,
 * wait4ps, completed or closed. The same status strings gate the title-bar action, the pay and
 * confirm-receipt buttons, and the prepay countdown, which onResume recomputes. Back navigation
 * posts a BeautyBuyEvent when the screen was opened from the cart, and a RefundEvent on the
 * EventBus closes the screen.
 */
package com.velnonix.relatedmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.event.CutDownInterface;
import com.velnonix.relatedmall.request.CancelOrderRequest;
import com.velnonix.relatedmall.request.ConfirmShoppingRequest;
import com.velnonix.relatedmall.request.GetOrderDetailRequest;
import com.velnonix.relatedmall.adapter.OrderDetailAdapter;
import com.velnonix.relatedmall.entity.BeautyBuyEvent;
import com.velnonix.relatedmall.entity.LogisticsInfo;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.RefundEvent;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.relatedmall.mall.PaySubmitActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DateUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.MathUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.CustomListview;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.NoRefundDialog;
import com.velnonix.view.TimerTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * Registered on the EventBus in initData and unregistered in onDestroy; onClick handles both pay
 * views and the confirm-receipt button.
 */
public class BeautyOrderDetailActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = BeautyOrderDetailActivity.class
			.getName();
	private CustomListview prl_listview;// 商品列表
	private Context mContext;
	private View main_content; // 主布局
	private TextView tv_total_amount, tv_total_amount_2, tv_name, tv_mobile, tv_address, tv_remarks,tv_CounNum;// 会员代金券
	private LinearLayout ll_bottom, ll_bottom_1, ll_bottom_2, ll_submit_2, ll_order_status, ll_logistics_info;// 底部布局,底部堆积布局1，布局2,底部提交按钮,订单状态布局，物流信息布局
	private TextView tv_order_statu, tv_order_statu_info, tv_logistics_company, tv_logistics_num;// 订单状态文本，物流信息文本,物流公司，运单号码
	private TextView tv_order_pay, tv_submit;// 底部提交按钮,确认收货
	private LoadingNetworkLayout mLoadingNetworkLayout; // 加载网络数据布局
	private ArrayList<OrderRelate> infoList = new ArrayList<OrderRelate>(); // 订单商品信息集合
	private OrderDetailAdapter adapter;
	private TimerTextView timer_text_view;
	
	/**
	 * Taken from the OrderId extra, 0 when absent, and sent with both the detail request and the
	 * confirm-receipt request.
	 */
	private int orderId = 0;
	/**
	 * Null until a detail request returns data; the click handlers, the refund dialog and onResume
	 * read it.
	 */
	private OrderDetailRelate orderDetailRelate = null;
	/**
	 * These texts stay empty unless the status is prepay or closed, or the screen switches to the
	 * cancelled state; fillData writes them to the status views for every status.
	 */
	private String stateStr = "";
	private String stateInfoStr = "";
	/**
	 * Forwarded to PaySubmitActivity; the value Cart makes back navigation post a BeautyBuyEvent.
	 */
	private String enterType;
	private String userId;
	/**
	 * Goods subtotal minus the voucher face amount, recomputed by refreshTotalAmount.
	 */
	private Double totalAmount = 0d; // 总价
	/**
	 * Created on first use by initRefundDialog and reused on later title taps.
	 */
	private NoRefundDialog refundDialog;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_beauty_order_detail_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("详情");
		mContext = this;
		// Read once and empty when no user is stored; the refund dialog reads the same preference
		// again at click time instead of using this value.
		userId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

		//初始化控件
		prl_listview = (CustomListview)findViewById(R.id.prl_listview);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_remarks = (TextView) findViewById(R.id.tv_remarks);

		ll_order_status = (LinearLayout) findViewById(R.id.ll_order_status);
		tv_order_statu = (TextView) findViewById(R.id.tv_order_statu);
		tv_order_statu_info = (TextView) findViewById(R.id.tv_order_statu_info);
		ll_logistics_info = (LinearLayout) findViewById(R.id.ll_logistics_info);
		tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
		tv_logistics_num = (TextView) findViewById(R.id.tv_logistics_num);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom_1 = (LinearLayout) findViewById(R.id.ll_bottom_1);
		ll_bottom_2 = (LinearLayout) findViewById(R.id.ll_bottom_2);
		tv_total_amount_2 = (TextView) findViewById(R.id.tv_total_amount_2);
		ll_submit_2 = (LinearLayout) findViewById(R.id.ll_submit_2);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_order_pay = (TextView)findViewById(R.id.tv_order_pay);
		timer_text_view = (TimerTextView) findViewById(R.id.timer_text_view);
		tv_CounNum = (TextView) findViewById(R.id.tv_CounNum);

		//设置监听
		tv_order_pay.setOnClickListener(this);
		// Both pay views share this listener, and onClick routes them to the same case.
		findViewById(R.id.ll_submit_2).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);


		//返回
		setOnLeftViewClick(new BaseActivity.OnLeftViewClickListener() {
			@Override
			public void OnClick() {
				// Same steps as the back-key branch of onKeyDown: stop the countdown, notify
				// listeners when opened from the cart, then finish.
				if (timer_text_view.isRun()){

			  timer_text_view.stopRun();

				}
				if (enterType.equals("Cart")) {
					BeautyBuyEvent event = new BeautyBuyEvent();
					event.enterType = enterType;
					EventBus.getDefault().post(
							event);
				}
				finish();

			}
		});

		//右上按钮点击事件监听
		setOnRightViewClick(new OnRightViewClickListener() {
			// Picks the title-button action from the status: prepay asks to confirm cancellation,
			// closed does nothing, and every other status leads to a refund or after-sale path.
			@Override
			public void OnClick() {
				//判断状态
				if (orderDetailRelate.getStatus().equals("prepay")) {
					DialogUtil.showConfirmDialog(mActivity, "", "确定要取消订单吗？", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cancleOrder(orderDetailRelate.getId());
						}
					});
				}else if (!orderDetailRelate.getStatus().equals("closed")) {
					// With a voucher applied (face amount other than "0"), a shipped or completed
					// order gets the no-refund dialog instead of an after-sale screen.
					if (!"0".equals(orderDetailRelate.getVoucherFaceAmount())&&(orderDetailRelate.getStatus().equals("wait4ps") || orderDetailRelate.getStatus().equals("completed"))) {
						initRefundDialog();
						refundDialog.show();
					}else{
						//判断是否处于售后中（为1时处于售后中）
						if(orderDetailRelate.getIsReject()==1){
							// An order already in after-sale opens that refund's detail page, with
							// rejectId parsed as an integer.
							int refundId = Integer.valueOf(orderDetailRelate
									.getRejectId());
							Intent intent  = new Intent(mContext,RefundAndServiceDetailActivity.class);
							intent.putExtra("RefundId", refundId);
							startActivity(intent);
						}else if(!"0".equals(orderDetailRelate.getVoucherFaceAmount())&&orderDetailRelate.getStatus().equals("wait4ph")){
							Intent refundIntent = new Intent(mContext, ApplyRefundAndServiceActivity.class);
							refundIntent.putExtra("OrderRelateList",
									infoList);
						refundIntent.putExtra("orderId", orderDetailRelate.getId());
						refundIntent.putExtra("status", orderDetailRelate.getStatus());
						refundIntent.putExtra("voucherFaceAmount", orderDetailRelate.getVoucherFaceAmount());
						refundIntent.putExtra("voucherId", orderDetailRelate.getVoucherId());
						startActivity(refundIntent);
							
						}else {
							// All remaining cases open the refund service screen, which also
							// receives the customer account.
							Intent intent = new Intent(mContext,
									RefundServiceActivity.class);
							intent.putParcelableArrayListExtra(
									"cartinfoList", infoList);
							intent.putExtra("orderId", orderDetailRelate.getId());
							intent.putExtra("CustomAccount", orderDetailRelate.getCustomAccount());
							intent.putExtra("status", orderDetailRelate.getStatus());
							intent.putExtra("voucherFaceAmount", orderDetailRelate.getVoucherFaceAmount());
							intent.putExtra("voucherId", orderDetailRelate.getVoucherId());
							startActivity(intent);
						}
							
					}
				}
			}
		});

		//listview的item点击事件
		prl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps before the detail has loaded find an empty list and do nothing.
				if (infoList.size() > 0) {
					Intent intent = new Intent(mContext,
							AMTCommodityDetailActivity.class);
					intent.putExtra("CommodityId", infoList.get(position)
							.getCommodityId());
					startActivity(intent);
				}
			}
		});

	}

	private void initRefundDialog() {
		// The anonymous subclass reads orderDetailRelate at click time, so building it once still
		// uses the loaded order.
		if (refundDialog ==null) {
			refundDialog = new NoRefundDialog(mActivity){
				
				@Override
				public void oNconfirmClick() {
					String tempUserId = (String) PreferenceUtil.get(BeautyOrderDetailActivity.this.mContext, "com.velnonix.infor", "UserId", "");
					// Without a stored user id the user is sent to login with last=5; otherwise a
					// chat opens with the order's customer account when one is set.
					if (TextUtils.isEmpty(tempUserId)) {
						Intent intent = new Intent(BeautyOrderDetailActivity.this.mContext, LoginSelectActivity.class);
						intent.putExtra("last", 5);
						BeautyOrderDetailActivity.this.startActivity(intent);
					} else {
					if (!TextUtils.isEmpty(orderDetailRelate
							.getCustomAccount())) {
						ChatLauncher.getInstance().startChatWithUserInfo(BeautyOrderDetailActivity.this.mContext,
								orderDetailRelate.getCustomAccount(),"");
					}
					}
				}
			};
		}
	}

	@Override
	protected void initData() {
		// 处理意图
		orderId = getIntent().getIntExtra("OrderId", 0);
		enterType = getIntent().getStringExtra("enterType");
		//判断连接状态
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getOrderDetail(orderId);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		//点击刷新
		mLoadingNetworkLayout
				.setOnLayoutClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkType.currentType != NetworkType.NONE) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
							getOrderDetail(orderId);
						} else {
							ToastUtil.show(mContext,
									R.string.no_network);
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						}

					}
				});
		// The adapter is built over infoList, and fillData's addAll followed by setData refreshes
		// the rows.
		adapter = new OrderDetailAdapter(mContext, infoList);
		prl_listview.setAdapter(adapter);
		EventBus.getDefault().register(this);// 注册EventBus
	}
	/**
	 * 填充数据
	 */
	private void fillData(OrderDetailRelate orderDetailRelate) {
		LogisticsInfo logisticsInfos = null;
		//将商品列表的数据添加到集合中
		infoList.addAll(this.orderDetailRelate.getOrderCommodityList());
		adapter.setData(infoList);
		//判断物流信息
		if( this.orderDetailRelate.getLogisticsInfo().size()>0){
			logisticsInfos=this.orderDetailRelate.getLogisticsInfo().get(0);
		}
        //设置订单信息：收货人，电话，地址，备注，优惠券
		tv_name.setText(orderDetailRelate.getConsignee());
		tv_mobile.setText(orderDetailRelate.getMobile());
		tv_address.setText(orderDetailRelate.getProvince()
				+ orderDetailRelate.getCity()
				+ orderDetailRelate.getCounty()
				+ orderDetailRelate.getJiedao());
		tv_remarks.setText(orderDetailRelate.getBeizhu());
		// Shown as a deduction, so a face amount of 5 displays as -￥5.
		tv_CounNum.setText("-￥"+ orderDetailRelate.getVoucherFaceAmount());
		//判断订单状态为prepay时
		if (orderDetailRelate.getStatus().equals("prepay")) {
			//订单信息状态显示，物流信息不显示，底部是两个按钮的布局取消订单和支付;
			ll_order_status.setVisibility(View.VISIBLE);
			ll_logistics_info.setVisibility(View.GONE);
			ll_bottom_2.setVisibility(View.VISIBLE);
			ll_bottom_1.setVisibility(View.GONE);
			//设置状态信息
			setRightTitleText("取消订单");
		    stateStr = "等待支付";
			stateInfoStr = "逾期未支付订单将自动取消";
			// The countdown starts only when an expiration time is present; onResume repeats this
			// computation so the remaining time is current when the screen comes back.
			if (!TextUtils.isEmpty(orderDetailRelate.getExpirationtime())) {
			long expirationTime = DateUtil.parseTime(orderDetailRelate
					.getExpirationtime());
			long currentTime = DateUtil.currentMillis();
			//开始计时
			Date expTime = DateUtil.toDate(expirationTime);
			Date sysDate = DateUtil.toDate(currentTime);
			calculationTime(sysDate, expTime);
			}
			//判断状态为wait4ph时，待发货
		} else if (orderDetailRelate.getStatus().equals("wait4ph")) {
			//显示物流信息，底部是一个按钮布局，按钮不显示
			ll_order_status.setVisibility(View.GONE);
			ll_logistics_info.setVisibility(View.VISIBLE);
			ll_bottom_2.setVisibility(View.GONE);
			ll_bottom_1.setVisibility(View.VISIBLE);
			// Before shipping there is nothing to confirm, so the receipt button is hidden; under
			// wait4ps it stays visible for onClick.
			tv_submit.setVisibility(View.GONE);
			//设置状态信息
			setRightTitleText("退款/售后");
			//物流信息
			logisticsInfo(logisticsInfos);
			//判断状态为wait4ps时，待收货
		} else if (orderDetailRelate.getStatus().equals("wait4ps")) {
			//显示物流信息，底部是一个按钮布局
			ll_order_status.setVisibility(View.GONE);
			ll_logistics_info.setVisibility(View.VISIBLE);
			ll_bottom_2.setVisibility(View.GONE);
			ll_bottom_1.setVisibility(View.VISIBLE);
			//设置状态信息
			setRightTitleText("退款/售后");
			//物流信息
			logisticsInfo(logisticsInfos);
			//判断状态为completed时，交易成功
		} else if (orderDetailRelate.getStatus().equals("completed")) {
			//显示物流信息，底部是一个按钮布局，按钮显示已收货
			ll_order_status.setVisibility(View.GONE);
			ll_logistics_info.setVisibility(View.VISIBLE);
			ll_bottom_2.setVisibility(View.GONE);
			ll_bottom_1.setVisibility(View.VISIBLE);
			//设置状态信息
			setRightTitleText("退款/售后");
			//物流信息
			logisticsInfo(logisticsInfos);
			//状态信息
			tv_submit.setBackgroundColor(getResources().getColor(
					R.color.color_a4a4a4));
			tv_submit.setText("已收货");
		    //判断状态为closed时，已取消
		} else if (orderDetailRelate.getStatus().equals("closed")) {
			//显示状态信息，不显示物流信息，隐藏底部支付按钮
			ll_order_status.setVisibility(View.VISIBLE);
			ll_logistics_info.setVisibility(View.GONE);
			ll_bottom_2.setVisibility(View.VISIBLE);
			ll_bottom_1.setVisibility(View.GONE);
			//设置状态信息
			ll_submit_2.setVisibility(View.GONE);
			stateStr = "订单已取消";
			stateInfoStr = "很遗憾，您放弃了本次的购买";
		}
		//状态显示
		tv_order_statu.setText(stateStr);
		tv_order_statu_info.setText(stateInfoStr);
		//总价
		refreshTotalAmount(infoList);
	}
	/**
	 * Running goods subtotal before the voucher, reset at the start of each refreshTotalAmount
	 * call.
	 */
	private double total = 0d;
	/**
	 * 计算总价
	 * @param list
	 */
	private void refreshTotalAmount(ArrayList<OrderRelate> list) {
		int cartSize = list.size();
		Logger.debug(TAG, "刷新了cartSize=" + cartSize);
		total = 0;
		//for循环遍历每个商品计算出总价
		for (int i = 0; i < cartSize; i++) {
			// Each line is cheap price times pay count, both parsed from strings; for example,
			// lines of 19.9×2 and 10×1 give a subtotal of 49.8.
			double amount = MathUtil.multiply(Double.valueOf(list.get(i).getCheap_price()), Double.valueOf(list.get(i).getPaycount()));// 获取的当前商品的总金额
			total = MathUtil.add(total, amount);
		}
		//优惠券
		double couponsPrice = (!"".equals(orderDetailRelate.getVoucherFaceAmount())&&orderDetailRelate.getVoucherFaceAmount()!=null)?Double.valueOf(orderDetailRelate.getVoucherFaceAmount()) : 0;
		//总价
		totalAmount = MathUtil
				.subtract(total, couponsPrice);
		// Both bottom bars get the same text because fillData shows one or the other depending on
		// status.
		tv_total_amount.setText(Html.fromHtml(getString(
				R.string.amt_total_amount, totalAmount + "")));
		tv_total_amount_2.setText(Html.fromHtml(getString(
				R.string.amt_total_amount, totalAmount + "")));

	}

	/**
	 * 物流详情
	 * @param logisticsInfo
	 */
	private void logisticsInfo(LogisticsInfo logisticsInfo){
		if(logisticsInfo!=null){
			tv_logistics_company.setVisibility(View.VISIBLE);
			tv_logistics_num.setVisibility(View.VISIBLE);
			tv_logistics_company.setText("物流公司："+logisticsInfo.getLogcompany());
			tv_logistics_num.setText("运单号码："+logisticsInfo.getCouriernumber());
		}else {
			// With no record, the company view becomes a grey placeholder and the waybill row is
			// hidden.
			tv_logistics_company.setVisibility(View.VISIBLE);
			tv_logistics_num.setVisibility(View.GONE);
			tv_logistics_company.setTextColor(getResources().getColor(R.color.color_bdbdbd));
			tv_logistics_company.setText("暂无物流信息");
		}
	}
	

	// ////////////////////////////////////////// service
	/**
	 * 获取订单详细信息
	 */
	private void getOrderDetail(int orderId) {
		new GetOrderDetailRequest(mContext, orderId).sendRequst(new JRequestListener<OrderDetailRelate>() {

					@Override
					public void onRequSuccess(ReturnData<OrderDetailRelate> result) {
						// A null result or empty data closes the page with a toast;
						// orderDetailRelate is then null on a first load, so the layout switches
						// to no-data.
						if (result == null || result.getData().size() == 0) {
							finish();
							ToastUtil.show(mContext, "该商品已下架");
						} else {
							Logger.debug(TAG, "订单详情：" + result.getData().toString());
								// fillData runs before the loading layout is hidden and the main
								// content is shown.
								orderDetailRelate = result.getSingleData();
								fillData(orderDetailRelate);
						}
						if (orderDetailRelate == null)
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NODATA);
						else {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
							main_content.setVisibility(View.VISIBLE);
						}
					}
				@Override
				public void onRequFail(boolean isNetError,Exception e,ReturnData<OrderDetailRelate> result) {
					// A server message is toasted. Either way the layout falls back to the same type
					// used for no network, so a tap retries.
					if (result != null)
						ToastUtil.show(mContext, result.getMsg());
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
		});
	}

	/**
	 * 取消订单
	 */
	private void cancleOrder(int orderId) {
		// Called only after the user confirms in the title-bar dialog; on success the server
		// message is toasted and the screen shows the cancelled state without reloading.
		new CancelOrderRequest(mContext, userId, orderId).sendRequst(new JRequestListener<String>() {


				@Override
				public void onRequSuccess(ReturnData<String> result) {
					if (result != null) {
						ToastUtil.show(mContext, result.getMsg());
						//取消订单界面UI重新处理
						canncelOrderUI();
					}

				}
			@Override
			public void onRequFail(boolean isNetError,Exception e,ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}
	//取消订单界面的UI刷新
	private void canncelOrderUI() {
		// Matches the closed branch of fillData and also clears the title text; used after a
		// successful cancel and when the countdown runs out.
		ll_bottom_2.setVisibility(View.VISIBLE);
		ll_bottom_1.setVisibility(View.GONE);
		ll_submit_2.setVisibility(View.GONE);
		stateStr = "订单已取消";
		stateInfoStr = "很遗憾，您放弃了本次的购买";
		tv_order_statu.setText(stateStr);
		tv_order_statu_info.setText(stateInfoStr);
		setRightTitleText("");
	}

	// ////////////////////////////////////////// end




	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Fast repeat taps and taps with no network are dropped before any action.
		if (ClickUtil.isFastClick()){
			return;
		}
		if (NetworkType.currentType == NetworkType.NONE) {
			ToastUtil.show(mContext, getString(R.string.no_network));
			return;
		}

		switch (id){
			case R.id.ll_submit_2:
			case R.id.tv_order_pay:
				//支付
				Intent intent2 = new Intent(mContext, PaySubmitActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putParcelable("OrderRelateDetail", orderDetailRelate);
				intent2.putExtras(bundle1);
				intent2.putExtra("enterType", enterType);
				startActivity(intent2);
				finish();
				break;
			case R.id.tv_submit:
				//确认收货
				if (orderDetailRelate.getStatus().equals("wait4ps")) {
					DialogUtil.showConfirmDialog(BeautyOrderDetailActivity.this, "", "您是否确认收到宝贝吗？", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							confirmShopping(mContext, userId,
									orderId);
						}
					});
				}
				break;

			}

		}

	private void confirmShopping(final Context context, String userId, final int orderId) {
		new ConfirmShoppingRequest(context, userId, orderId).sendRequst(new JRequestListener<String>() {

	        @Override
	        public void onRequSuccess(ReturnData<String> result) {
				if (result != null) {
					ToastUtil.show(context, result.getMsg());
					// The button is disabled and restyled locally; the order is not reloaded, so
					// orderDetailRelate keeps its old status.
					tv_submit.setEnabled(false);
					tv_submit.setBackgroundColor(getResources().getColor(
							R.color.color_a4a4a4));
					tv_submit.setText("已收货");
				}
			}
            @Override
            public void onRequFail(boolean isNetError,Exception e,ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(context, result.getMsg());
                }
            }
        });
	}


	/**
	 * EventBus,收到退款事件时关闭页面
	 */
	public void onEvent(BaseEvent event) {
		// Any other BaseEvent is ignored.
		if(event instanceof RefundEvent){
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (timer_text_view.isRun()){
				timer_text_view.stopRun();
			}
			if (enterType.equals("Cart")) {
				BeautyBuyEvent logIn = new BeautyBuyEvent();
				logIn.enterType= enterType;
				EventBus.getDefault().post(
						logIn);
			}
			// Returning true consumes the back key; all other keys go to the superclass.
			flag = true;
			finish();
			break;
		}
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 *计算剩余时间
	 */
	private void calculationTime(Date sysDate, Date closeDate) {
		Logger.debug(TAG, "sysDate"+sysDate+"++closeDate:"+closeDate);

		// A null date on either side skips all timer handling.
		if (sysDate != null && closeDate != null) {
			long diff = closeDate.getTime() - sysDate.getTime();
			Logger.debug(TAG, "两个日期的时间差" + diff);

			// An already expired order is shown as cancelled without any cancel request.
			if (diff <= 0) {
				timer_text_view.setTimes(new long[] { 0, 0, 0, 0 });
				timer_text_view.setVisibility(View.GONE);
				if (timer_text_view.isRun())
					timer_text_view.stopRun();
				//取消订单界面UI重新处理

				canncelOrderUI();
			} else {
				// Splits the difference into units; for example, diff = 90,061,000 ms gives day 1,
				// hour 25−24 = 1, min 1501−1440−60 = 1 and s 90061−86400−3600−60 = 1.
				long day = diff / (24 * 60 * 60 * 1000); // 天
				long hour = (diff / (60 * 60 * 1000) - day * 24);// 时
				long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);// 分
				long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);// 秒
				Logger.debug(TAG, "两个日期的时间差" + day + "天" + hour + "小时" + min
						+ "分" + s + "秒");
				if(min > 0){
					Logger.debug(TAG, "剩余" + min + "分" + s + "秒");
					long[] times = { day, hour, min, s };
					timer_text_view.setTimes(times);

					// beginRun is called only when the timer is idle, so a recompute from onResume
					// just replaces the remaining times.
					if (!timer_text_view.isRun()) {
						timer_text_view.beginRun();
					}
					// On expiry the timer is hidden and the screen switches to the cancelled
					// state, as on the already-expired path above.
					timer_text_view.setCutDownInterface(new CutDownInterface() {

						@Override
						public void onCutDownEnd() {
							// 当订单到期处理
							if (timer_text_view.isRun())
								timer_text_view.stopRun();
							timer_text_view.setVisibility(View.GONE);
						
							//取消订单界面UI重新处理
							canncelOrderUI();
						}
					});
				}else{
					timer_text_view.setTimes(new long[] { 0, 0, 0, 0 });
					timer_text_view.setVisibility(View.GONE);
					if (timer_text_view.isRun())
						timer_text_view.stopRun();
					//取消订单界面UI重新处理
					canncelOrderUI();
				}
			
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);

		// Null before the first load, so the first resume does nothing and fillData starts that
		// countdown instead.
		if(orderDetailRelate != null){
				if (orderDetailRelate.getStatus().equals("prepay")
						&& !TextUtils.isEmpty(orderDetailRelate.getExpirationtime())) {
					long expirationTime = DateUtil.parseTime(orderDetailRelate
							.getExpirationtime());
					long currentTime = DateUtil.currentMillis();
					//开始计时
					Date expTime = DateUtil.toDate(expirationTime);
					Date sysDate = DateUtil.toDate(currentTime);
					calculationTime(sysDate, expTime);
					
				}
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the register call in initData.
		super.onDestroy();
		// 移除注册EventBus事件
		EventBus.getDefault().unregister(this);
	}
}

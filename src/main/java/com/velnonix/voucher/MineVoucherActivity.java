/*
 * Lists the user's current vouchers with the same pull-to-refresh paging as the expired list, and
 * adds redeeming a code typed into a text field. getAllVoucher fills vouchers and also useInfo,
 * taken from the response remark; once useInfo is non-empty, the right title button opens it in
 * VoucherUseInfoAcitivity. getVoucherExchange shows redeemed vouchers at once through the separate
 * exchangeVouchers list. A non-selectable footer link opens ExpiredVoucherActivity. Every
 * successful non-empty page load clears exchangeVouchers, so the next redemption starts again from
 * the loaded list.
 */
package com.velnonix.voucher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.VoucherAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAllVoucherRequest;
import com.velnonix.request.VoucherExchangeRequest;
import com.velnonix.entity.Voucher;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineVoucherActivity extends BaseActivity {
	
	private static final String TAG = MineVoucherActivity.class.getName();
	private Context mContext;
	
	//点击进入过期优惠卷界面
	private TextView tv_expired_voucher;
	//兑换优惠卷
	private EditText et_voucher_code;
	private TextView tv_exchange;
	
	private String userId;
	
	private View footerView;
	private PullToRefreshListView freshList;
	private ListView listView;
	private VoucherAdapter adapter;
	private int pageIndex = 1;
	private int isContinue = 0;
	private List<Voucher> vouchers = new ArrayList<Voucher>();
	/**
	 * Last submitted code, trimmed; it is set on each tap of the exchange button.
	 */
	private String voucherCode = "";
	/**
	 * The list the adapter shows after a redemption: the loaded vouchers with the redeemed ones in
	 * front. It stays empty until the first redemption after a load.
	 */
	private List<Voucher> exchangeVouchers = new ArrayList<Voucher>();
	/**
	 * Usage notes from the list response remark; while this is empty, the right title button does
	 * nothing.
	 */
	private String useInfo = "";
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_voucher_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("我的优惠券");
		mContext = this;
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		
		freshList = (PullToRefreshListView) findViewById(R.id.elv_voucher);
		//设置正拉负拉
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		listView = freshList.getRefreshableView();
		
		et_voucher_code = (EditText) findViewById(R.id.et_voucher_code);
		et_voucher_code.requestFocus();
		tv_exchange = (TextView) findViewById(R.id.tv_exchange);
		tv_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				voucherCode = et_voucher_code.getText().toString().trim();
				// Blank or whitespace-only input is rejected here without sending a request.
				if (!TextUtils.isEmpty(voucherCode)) {
					getVoucherExchange(userId, voucherCode);
				}else{
					ToastUtil.show(mContext, "请输入兑换码");
				}
			}
		});
		
		// footerView is still null on this first call, so the footer is added once. It goes in
		// before setAdapter, which older ListView versions require, and it is passed as not
		// selectable.
		if(footerView == null){
			listView.addFooterView(getFooterView(),null,false);
		}
		adapter = new VoucherAdapter(mContext);
		listView.setAdapter(adapter);
		
		
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				pageIndex = 1;
				getAllVoucher(userId, pageIndex, true);
			}

			@Override
			public void onPullUpToRefresh() {
				if (isContinue==1) {
					pageIndex++;
					getAllVoucher(userId, pageIndex, false);
				} else if(isContinue==0){
					ToastUtil.show(mContext, getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
		
		setRightTitleText("使用说明");
		this.setOnRightViewClick(new BaseActivity.OnRightViewClickListener() {
			public void OnClick() {
				//进入优惠券使用说明界面
				if (!TextUtils.isEmpty(useInfo)) {
					Intent intent = new Intent(mContext, VoucherUseInfoAcitivity.class);
					intent.putExtra("Voucher_UseInfo", useInfo);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Unlike the expired list, there is no network check; the first load goes straight out as
		// a refresh.
		getAllVoucher(userId, pageIndex, true);
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}
	
	
	private View getFooterView() {
		footerView = View.inflate(mContext, R.layout.activity_voucher_footer_layout, null);
		tv_expired_voucher = (TextView) footerView.findViewById(R.id.tv_expired_voucher);
		// setFlags replaces all paint flags with just the underline flag, which is why
		// anti-aliasing is turned back on in the next line.
		tv_expired_voucher.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_expired_voucher.getPaint().setAntiAlias(true);
		tv_expired_voucher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ExpiredVoucherActivity.class);
				startActivity(intent);
				
			}
		});
		return footerView;
	}
	
	// 我的优惠劵列表
	private void getAllVoucher(String userId,final int page,final boolean refresh) {
		// The last argument, true, is the only difference from the request the expired list sends.
		GetAllVoucherRequest mRequest = new GetAllVoucherRequest(mContext, userId, page, true);
		mRequest.sendRequst(new JRequestListener<Voucher>() {

			@Override
			public void onRequSuccess(ReturnData<Voucher> returnData) {
				if(refresh){
					vouchers.clear();
				}
				
				//解析服务器返回的数据
				if(returnData!= null){
					if(returnData.getData().size() != 0){
						int totalCount=returnData.getRecordCount();
						if (totalCount > page*10) {
							isContinue = 1;
						}else{
							isContinue = 0;
						}
						vouchers.addAll(returnData.getData());
						// This is overwritten on every non-empty page, so the remark of the last
						// loaded page wins.
						useInfo = returnData.getRemark();
						Logger.debug(TAG, "totalCount:"+totalCount+"pageIndex:"+page+"isContinue:"+isContinue+">vouchers:"+vouchers.toString());
						adapter.setList(vouchers);
						// Dropping exchangeVouchers here makes the next redemption reseed from the
						// freshly loaded list instead of an old snapshot.
						exchangeVouchers.clear();
					}
				}
				// Unlike the expired list, there is no empty-state layout; an empty result only
				// stops the indicator.
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError,Exception exception,ReturnData<Voucher> returnData) {
				// A failed page load gives its page back, so the next pull asks for it again.
				if (!refresh && pageIndex == page) {
					// The page is only given back if no pull-down or later pull-up has moved
					// pageIndex since this request started.
					pageIndex--;
				}
				if(returnData != null){
					ToastUtil.show(mContext, returnData.getMsg());
					stopRefresh();
				}else{
					stopRefresh();
				}
			}
		});

	}

	
	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}
	
	private void getVoucherExchange(String userId,String code){
		VoucherExchangeRequest request = new VoucherExchangeRequest(mContext, userId, code);
		request.sendRequst(new JRequestListener<Voucher>() {
			
			@Override
			public void onRequSuccess(ReturnData<Voucher> returnData) {
				// Redeemed vouchers are put before the shown ones in exchangeVouchers, and
				// vouchers itself is not changed. The next refresh or page load therefore shows
				// only what the server returns.
				if (returnData!=null && returnData.getData().size() != 0) {
					ToastUtil.show(mContext, "兑换成功");
					if (exchangeVouchers.isEmpty()) {
						// Seeding only once lets repeated redemptions stack: with vouchers [A, B],
						// redeeming C gives [C, A, B], and then redeeming D gives [D, C, A, B].
						exchangeVouchers.addAll(vouchers);
					}
					exchangeVouchers.addAll(0, returnData.getData());
					adapter.setList(exchangeVouchers);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onRequFail(boolean isNetError, Exception exception,ReturnData<Voucher> returnData) {
				// Without a response body, the failure shows nothing to the user.
				if(returnData != null){
					ToastUtil.show(mContext, returnData.getMsg());
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the call in onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

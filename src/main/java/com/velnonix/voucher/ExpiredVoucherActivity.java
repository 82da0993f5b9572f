/*
 * Shows the user's expired vouchers in a pull-to-refresh list, paged at ten records a page as the
 * paging check assumes. initView wires the pull gestures, and initData makes the first request or
 * shows a network error when there is no network. Both then go through getAllVoucher, whose
 * callbacks keep pageIndex, isContinue and the shared vouchers list in step and switch the loading
 * layout between the empty state and the content. Pulling down reloads page 1 and replaces the
 * list, while pulling up appends the next page as long as the server reports more records.
 */
package com.velnonix.voucher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.VoucherExpiredAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAllVoucherRequest;
import com.velnonix.entity.Voucher;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExpiredVoucherActivity extends BaseActivity {
	
	private static final String TAG = ExpiredVoucherActivity.class.getName();
	private Context mContext;
	
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private View main_content;
	private String userId;
	
	private PullToRefreshListView freshList;
	private ListView listView;
	private VoucherExpiredAdapter adapter;
	/**
	 * Next page to request, starting at 1; pull-up advances it before sending, and a failed
	 * pull-up load moves it back.
	 */
	private int pageIndex = 1;
	/**
	 * 1 when the last non-empty page reported more records than the pages loaded so far cover, 0
	 * otherwise; only the pull-up handler reads it.
	 */
	private int isContinue = 0;
	/**
	 * Rows gathered across all loaded pages; the adapter is handed this same list object.
	 */
	private List<Voucher> vouchers = new ArrayList<Voucher>();
	@Override
	protected int getLayoutId() {
		return R.layout.activity_expired_voucher_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("过期券");
		mContext = this;
		// Falls back to an empty string when no user id is stored, and that value is sent as is
		// with every request.
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		
		this.main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.elv_voucher);
		//设置正拉负拉
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		listView = freshList.getRefreshableView();

		adapter = new VoucherExpiredAdapter(mContext);
		listView.setAdapter(adapter);
		
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				pageIndex = 1;
				getAllVoucher(userId, pageIndex, true);
			}

			@Override
			public void onPullUpToRefresh() {
				// When no records remain, the page index stays put and the spinner is stopped at
				// once, because no request will be sent to end it.
				if (isContinue==1) {
					pageIndex++;
					getAllVoucher(userId, pageIndex, false);
				} else if(isContinue==0){
					ToastUtil.show(mContext, getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// 4097: 无网络, 4098: 加载中
		if (NetworkType.currentType == NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getAllVoucher(userId, pageIndex,true);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					// Retries with the current pageIndex but as a refresh, so the list is replaced
					// rather than appended.
					getAllVoucher(userId, pageIndex, true);
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}
	
	
	// 过期券列表
	private void getAllVoucher(String userId,final int page,final boolean refresh) {
		GetAllVoucherRequest mRequest = new GetAllVoucherRequest(mContext, userId, page,false);
		mRequest.sendRequst(new JRequestListener<Voucher>() {

			@Override
			public void onRequSuccess(ReturnData<Voucher> returnData) {
				// Clearing happens before the null and empty checks, so a refresh that returns
				// nothing leaves the list empty and the no-data layout shown.
				if(refresh){
					vouchers.clear();
				}
				
				//解析服务器返回的数据
				if(returnData!= null){
					// An empty page leaves isContinue and the list as they were.
					if(returnData.getData().size() != 0){
						int totalCount=returnData.getRecordCount();
						// Example: with 25 records, page 2 gives 25 > 20, so more remain; page 3
						// gives 25 > 30, which is false, so pull-up stops.
						if (totalCount > page*10) {
							isContinue = 1;
						}else{
							isContinue = 0;
						}
						vouchers.addAll(returnData.getData());
						Logger.debug(TAG, "totalCount:"+totalCount+"pageIndex:"+page+"isContinue:"+isContinue+">vouchers:"+vouchers.toString());
						adapter.setList(vouchers);
					}
				}
				if (vouchers.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setMessage("暂无优惠劵");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_13);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				// Ends the pull indicator for either gesture as well as for the initial load.
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError,Exception exception,ReturnData<Voucher> returnData) {
				// A failed page load gives its page back, so the next pull asks for it again.
				if (!refresh && pageIndex == page) {
					// The pageIndex == page check keeps a pull-down that reset the index to 1
					// while this request was in flight from being undone.
					pageIndex--;
				}
				// A null response shows no message and only stops the indicator, so the loading
				// layout keeps whatever state it had.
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
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; this call must stay paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

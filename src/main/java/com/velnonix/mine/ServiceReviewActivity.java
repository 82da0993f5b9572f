/*
 * Lists the user's orders that still await a review and opens ReviewActivity for a tapped one.
 * Each onResume reloads the list when a network is present, so returning from a review shows the
 * current set. The loading layout switches between loading, error, no-data and hidden states, and
 * tapping it retries. main_content is hidden whenever the list is empty, leaving only the loading
 * layout visible.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnonix.adapter.ServiceReviewAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.OrdersToReviewRequest;
import com.velnonix.entity.Order;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceReviewActivity extends BaseActivity {

	private static final String TAG = ServiceReviewActivity.class.getName();
	private ListView listView;
	private Context mContext;
	/**
	 * Backing list of the adapter, changed in place so notifyDataSetChanged shows the new rows.
	 */
	private List<Order> couponCommenList;
	private ServiceReviewAdapter serviceReviewAdapter;
	private UserPrefs share;
	private String userId;
	private View main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_server_comment_layout;
	}

	@Override
	protected void initView() {
		share = new UserPrefs(ServiceReviewActivity.this);
		// userId is read once when the view is built and used by every later request.
		userId = share.getUserId();
		mContext = ServiceReviewActivity.this;
		setCenterTitleText(R.string.mine_service_review);
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		LinearLayout ll_root = (LinearLayout) findViewById(R.id.common_ll_lv);
		ll_root.setBackgroundResource(R.color.bg_light_gray);
		listView = (ListView) findViewById(R.id.common_listview);
		couponCommenList = new ArrayList<Order>();
		serviceReviewAdapter = new ServiceReviewAdapter(mContext,
				couponCommenList);
		listView.setAdapter(serviceReviewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// currentType NONE means no network. In that case only a toast is shown and nothing
				// is opened.
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext,
							getString(R.string.no_network));
				} else {
					// Type "1" makes ReviewActivity take the order's ID and OrderId as the review
					// keys.
					Intent intent = new Intent(mContext, ReviewActivity.class);
					intent.putExtra("commenList",
							(Serializable) couponCommenList.get(position));
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
		});

	}

	// Loading types: 4097 network error, 4098 loading, 4099 no data, 4100 hidden
	@Override
	protected void initData() {
		// Tapping the loading layout retries only with a network; without one it stays in the
		// error state.
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					gainCouponCommentList();
				} else {
					ToastUtil.show(mContext,
							R.string.no_network);
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * Requests the pending orders for userId and rebuilds the list and the loading state from the
	 * reply.
	 */
	private void gainCouponCommentList() {
		OrdersToReviewRequest couponCommentListRequest = new OrdersToReviewRequest(mContext, userId);
		couponCommentListRequest.sendRequst(new JRequestListener<Order>() {

			@Override
			public void onRequSuccess(ReturnData<Order> mReturnData) {
				// An empty reply empties the list too (the last order has been reviewed).
				if (isFreshHead) {
					couponCommenList.clear();
				}
				// A null reply or an empty Data list adds nothing, so the list ends empty and the
				// no-data state shows.
				if (mReturnData != null&&mReturnData.getData().size()!=0) {
					couponCommenList.addAll(mReturnData.getData());
				}
				serviceReviewAdapter.notifyDataSetChanged();
				if (couponCommenList.isEmpty()) {
					mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,
					ReturnData<Order> mReturnData) {
				// When the reply carries a message, it is shown as a toast. Every failure
				// switches to the network-error layout.
				if (mReturnData != null) {
					ToastUtil.show(mContext, mReturnData.getMsg());
					mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				} else {
					mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}

		});
	}

	/**
	 * Set true here and in onResume, so each reply replaces the list instead of appending to it.
	 */
	private boolean isFreshHead = true;

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume; with no network the error layout shows and nothing is
		// requested.
		isFreshHead = true;
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			gainCouponCommentList();
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

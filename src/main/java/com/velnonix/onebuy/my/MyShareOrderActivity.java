/*
 * Lists share posts fetched ten per page in a pull-to-refresh list, and opens a detail screen for
 * a tapped item. initView wires the list, adapter and listeners. initData starts the first load or
 * shows the network-error layout, and tapping that layout retries. getMyShareList is the single
 * loading path: its callback clears the list on refresh, appends parsed items, updates hasMore and
 * the page counter, and switches between the empty layout and the content. On a token-expired
 * failure it signs in again with the stored user and reloads from page 1.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.onebuy.ShareDetailActivity;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.adapter.ShareOrderAdapter;
import com.velnonix.onebuy.bean.Share;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyShareOrderActivity extends BaseActivity {
	private Context mContext;
	private View main_content;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private ShareOrderAdapter adapter;
	private UserPrefs spUtil;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * The two values of getMyShareList's refresh flag: REFRESH clears listShare before the new
	 * items are appended, and UPDATA appends to what is already there.
	 */
	private final boolean REFRESH = true, UPDATA = false;
	/**
	 * This is the same list object handed to the adapter, and the callback changes it in place, so
	 * the adapter and the item-click handler always read the same data.
	 */
	private List<Share> listShare = new ArrayList<Share>();
	private User mgUser;
	private boolean hasMore;
	/**
	 * Next page to request. It is raised by one after each reply that reports more pages, and
	 * reset to 1 on pull-down or when the last page arrives.
	 */
	private int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_index_buy;
	}

	@Override
	protected void initView() {
		mContext = this;
		setCenterTitleText("我的晒单");

		spUtil = new UserPrefs(mContext);
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		// 我的晒单列表
		adapter = new ShareOrderAdapter(mContext, listShare, 2);
		mListView.setAdapter(adapter);
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				page = 1;
				getMyShareList(page +"", REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				// With no more pages no request is sent, so the spinner must be stopped here or it
				// would keep spinning.
				if(hasMore){
					getMyShareList(page +"", UPDATA);
				}else{
					ToastUtil.showToast(mContext, mContext.getString(R.string.no_more_data));	
					stopRefresh();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are offset by one: position 0 is not a share, and position 1 maps to
				// listShare index 0.
				if (position > 0) {
					Share share = listShare.get(position - 1);

					Intent intent = new Intent();
					intent.setClass(mContext, ShareDetailActivity.class);
					intent.putExtra("shareId", share.getId());
					startActivity(intent);
				}
			}
		});

		// Read once and reused by the auto sign-in path when the token has expired.
		mgUser = spUtil.getUser();
	}

	@Override
	protected void initData() {
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			// The first load asks for page "1" as a refresh, so it replaces the list.
			getMyShareList("1", REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout
				.setOnLayoutClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkType.currentType != NetworkType.NONE) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
							getMyShareList("1", REFRESH);
						} else {
							ToastUtil.showToast(mContext,
									R.string.no_network);
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						}
					}
				});
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	private void stopRefresh(){
		freshList.onRefreshComplete(false, true);
	}
	/**
	 * The parameter page shadows the field, so writes in the callback go through
	 * MyShareOrderActivity.this.page. The page size is fixed at "10".
	 */
	private void getMyShareList(final String page, final boolean refresh) {
		UserApi.getInstance(mContext).loadShareList(page, "10",
				new ResponseResult() {
					@Override
					public void result(int code, String msg, String data,
							int pageIndex, int pageCount) {
						// Clearing waits for the reply, so old items stay on screen until new data
						// arrives.
						if (refresh) {
							listShare.clear();
						}
						// Empty data leaves hasMore and page unchanged. After a refresh the list
						// is already cleared, so the empty layout shows.
						if (!TextUtils.isEmpty(data)) {
							listShare.addAll(JsonUtil.parseList(data,
									Share.class));
							adapter.setDatas(listShare);
							// Example: pageIndex 1 of pageCount 3 sets hasMore and moves page from
							// 1 to 2; pageIndex 3 of 3 clears hasMore and resets page to 1.
							if (pageIndex >= pageCount) {
								hasMore = false;
								MyShareOrderActivity.this.page =1; 
							} else {
								hasMore = true;
								MyShareOrderActivity.this.page++; 
							}


						}

						if (listShare.isEmpty()) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NODATA);
							mLoadingNetworkLayout.setMessage("亲~您还没有晒单记录哟~");
							mLoadingNetworkLayout
									.setImageResource(R.drawable.page_icon_default_7);
							main_content.setVisibility(View.GONE);
						} else {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
							main_content.setVisibility(View.VISIBLE);
						}
						// Runs on both branches so the pull spinner always ends after a reply.
						stopRefresh();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onRequFail(int errorCode, String errorMsg) {
						stopRefresh();
						mLoadingNetworkLayout
								.setLoadingType(listShare.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
						// Only code 1 whose message contains the token-expired text leads to auto
						// sign-in, and only if the stored user has an id. Any other failure shows
						// its message.
						if (errorCode == 1
								&& errorMsg.indexOf("token不存在或者已过期") != -1) {
							if (!TextUtils.isEmpty(mgUser.getId())) {
								AuthApi.getInstance(mContext)
										.loginAutomatically(
												MyShareOrderActivity.this,
												spUtil, mgUser,
												new AutoSignInInterface() {

													@Override
													public void autoSignIn() {
														// After signing in again, it reloads from page 1 as
														// a refresh so the list is rebuilt.
														MyShareOrderActivity.this.page = 1;
														getMyShareList(MyShareOrderActivity.this.page + "", REFRESH);
													}
												});
							}
						} else {
							ToastUtil
									.showToast(mContext, errorMsg);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause calls in pairs.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}

/*
 * Lists the user's account records in a pull-to-refresh list. Pull-up pages through them, and
 * pull-down or a tap on the loading layout reloads page 1. getChargeRecords sends each request,
 * and its callback updates listRecord, the paging state and whether the list or the loading layout
 * is visible. A failure that reports an expired token starts an automatic sign-in with the stored
 * user and reloads page 1 once that completes.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.adapter.ChargeRecordAdapter;
import com.velnonix.onebuy.bean.PayRecord;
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

/**
 * 充值明细
 */
public class ChargeRecordActivity extends BaseActivity {

	private View headView;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private PullToRefreshListView freshList;
	private View main_content;

	private boolean hasMore;
	private final boolean REFRESH = true;
	/**
	 * REFRESH clears listRecord before a response is added; UPDATA appends to it.
	 */
	private final boolean UPDATA = false;
	/**
	 * Next page for pull-up. It is set back to 1 by pull-down, after the last page, and by the
	 * sign-in retry.
	 */
	private int page = 1;

	private Context mContext;
	private ChargeRecordAdapter adapter;

	private List<PayRecord> listRecord = new ArrayList<>();

	private UserPrefs spUtil;
	/**
	 * Stored user read once in initView; its id decides whether automatic sign-in is tried.
	 */
	private User mgUser;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_charge_record_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("账户明细");
		mContext = this;
		spUtil = new UserPrefs(mContext);
		freshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

		mListView = freshList.getRefreshableView();
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ChargeRecordAdapter(mContext, listRecord);
		mListView.setAdapter(adapter);

		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				page = 1;
				getChargeRecords(String.valueOf(page), REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				// With no more pages, no request is sent; a no-more-data toast is shown and the
				// gesture is closed at once.
				if (hasMore) {
					getChargeRecords(String.valueOf(page), UPDATA);
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});

		mgUser = spUtil.getUser();
	}

	@Override
	protected void initData() {
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getChargeRecords("1", REFRESH);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getChargeRecords("1", REFRESH);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {
		
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * Callers pass the page number as this first argument. No page size is sent.
	 */
	private void getChargeRecords(String pageNo, final boolean refresh) {
		UserApi.getInstance(mContext).loadAccountDetails(
				pageNo, new ResponseResult() {
					@Override
					public void result(int statusCode, String message, String content, int pageIndex, int pageCount) {
						// Clearing comes before the content check, so a refresh with empty content
						// ends in the no-data state.
						if (refresh) {
							listRecord.clear();
						}
						if (!TextUtils.isEmpty(content)) {
							listRecord.addAll(JsonUtil.parseList(content, PayRecord.class));
							adapter.setDatas(listRecord);

							// Paging follows the same rule as the share list: pageIndex below pageCount
							// keeps hasMore set and advances page, otherwise page resets to 1.
							if (pageIndex >= pageCount) {
								hasMore = false;
								page = 1;
							} else {
								hasMore = true;
								page++;
							}
						}

						// An empty list hides main_content and leaves only the loading layout's
						// no-data view, while a list with rows shows main_content and hides the
						// layout.
						if (listRecord.isEmpty()) {
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
							main_content.setVisibility(View.GONE);
						} else {
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
							main_content.setVisibility(View.VISIBLE);
						}
						stopRefresh();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onRequFail(int statusCode, String message) {
						stopRefresh();
						// Rows already loaded stay visible on failure; the error view appears only
						// when the list is empty.
						mLoadingNetworkLayout.setLoadingType(listRecord.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
						// Token expiry is recognised by status 1 together with that message text.
						// Any other failure, including status 1 with a different message, is shown
						// as a toast.
						if (statusCode == 1
								&& message.indexOf("token不存在或者已过期") != -1) {
							// Sign-in is tried only when the stored user has an id; otherwise the
							// only visible result is the state set above.
							if (!TextUtils.isEmpty(mgUser.getId())) {
								AuthApi.getInstance(mContext).loginAutomatically(ChargeRecordActivity.this,
										spUtil, mgUser, new AutoSignInInterface() {
											@Override
											public void autoSignIn() {
												// After sign-in, the list restarts from page 1 with
												// REFRESH so the old rows are replaced.
												page = 1;
												getChargeRecords(String.valueOf(page), REFRESH);
											}
										});
							}
						} else {
							ToastUtil.show(mContext, message);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}

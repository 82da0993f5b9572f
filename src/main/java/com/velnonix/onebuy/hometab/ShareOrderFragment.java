/*
 * Shows a paged list of shares in a pull-to-refresh list and opens a share's detail screen when a
 * row is tapped. initData makes the first request for page 1, pull-down reloads page 1, and
 * pull-up asks for the next page only while hasMore is set. Every request goes through
 * getShareList, whose callback fills listShare, updates the paging state and switches the loading
 * layout between the data, no-data and error views. listShare is the same list handed to the
 * adapter, so the callback's changes show up after notifyDataSetChanged.
 */
package com.velnonix.onebuy.hometab;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseFragment;
import com.velnonix.onebuy.ShareDetailActivity;
import com.velnonix.onebuy.api.ShareApi;
import com.velnonix.onebuy.adapter.ShareOrderAdapter;
import com.velnonix.onebuy.bean.Share;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderFragment extends BaseFragment {

	private Context mContext;
	private ShareOrderAdapter adapter;
	private ListView mListView;
	private View main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private PullToRefreshListView freshList;
	/**
	 * Flags for getShareList: REFRESH clears listShare before the response is added, and UPDATA
	 * appends the response to it.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	private List<Share> listShare = new ArrayList<>();
	/**
	 * Next page to request. Pull-down sets it back to 1, and the response callback either advances
	 * it or resets it to 1 after the last page.
	 */
	private int page = 1;
	private boolean hasMore;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_index_buy;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();

		// BOTH is needed because the listener below handles both pull-down (reload) and pull-up
		// (load more).
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ShareOrderAdapter(mContext, listShare, 1);
		mListView.setAdapter(adapter);

		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				page = 1;
				getShareList(String.valueOf(page), REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					getShareList(String.valueOf(page), UPDATA);
				} else {
					ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of listShare indexes, so a tap at position 1 reads
				// listShare element 0.
				Share share = listShare.get(position - 1);

				Intent intent = new Intent();
				intent.setClass(mContext, ShareDetailActivity.class);
				intent.putExtra("shareId", share.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// A currentType of NONE takes the same branch that toasts no_network on retry, so no request
		// is made.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getShareList("1", REFRESH);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getShareList("1", REFRESH);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	protected void onClickView(View view, int id) {

	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	private void stopRefresh() {
		// Closes the pull gesture's refreshing state. It is called after each response or failure
		// and after a refused pull-up.
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * The page parameter shadows the field, which is why the callback writes
	 * ShareOrderFragment.this.page. The page size is fixed at "10".
	 */
	private void getShareList(String page, final boolean refresh) {
		ShareApi.getInstance(mContext).loadShares(page, "10", new ResponseResult() {
			@Override
			public void result(int statusCode, String message, String content, int pageIndex, int pageCount) {
				// Clearing happens before the content check, so a refresh whose response has no
				// content leaves the list empty and shows NODATA.
				if (refresh) {
					listShare.clear();
				}
				if (!TextUtils.isEmpty(content)) {
					listShare.addAll(JsonUtil.parseList(content, Share.class));
					adapter.setDatas(listShare);
					// Example: a request for page 1 answered with pageIndex 1 and pageCount 3 sets
					// hasMore and moves page to 2, so the next pull-up asks for "2". Once
					// pageIndex reaches 3, hasMore turns false and page goes back to 1.
					if (pageIndex >= pageCount) {
						hasMore = false;
						ShareOrderFragment.this.page = 1;
					} else {
						hasMore = true;
						ShareOrderFragment.this.page++;
					}
				}

				if (listShare.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(int statusCode, String message) {
				// On failure, rows already shown are kept; the error view appears only when
				// nothing has loaded yet.
				if (listShare.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
				stopRefresh();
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

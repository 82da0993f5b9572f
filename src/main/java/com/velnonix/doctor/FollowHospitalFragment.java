/*
 * Lists the hospitals the signed-in user follows in a pull-to-refresh list that loads page by
 * page. Each onResume with a network reloads from the start through getlist("0", REFRESH); pulling
 * down does the same, and pulling up requests the next page after the id of the last loaded
 * hospital. getlist clears the shared mineFollows list on refresh, appends results, updates
 * hasMore and shows either the list or an empty or error layout. Tapping a row opens that
 * hospital's detail screen, and tapping the loading layout retries the first page.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.FollowHospitalAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyAttentionHospitalRequest;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的关注医院
 */
public class FollowHospitalFragment extends BaseFragment {

	private static final String TAG = FollowHospitalFragment.class.getName();
	/**
	 * Taken from preferences in initView, with an empty string when no id is stored; included in
	 * every request.
	 */
	private String userId = "";
	private Context mContext;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private FollowHospitalAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place, so notifyDataSetChanged
	 * redraws without a new adapter.
	 */
	private List<Hospital> mineFollows;
	/**
	 * Follows the size of the last non-empty page; false before the first response.
	 */
	private boolean hasMore;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	/**
	 * Passed with each request but not modified here, so the lastId argument is what moves through
	 * the pages.
	 */
	private int pageIndex = 1;
	private boolean flag = false;
	/**
	 * Top offset given to the loading layout when it shows the error or empty state.
	 */
	private int marginTop = 100;
	private View main_content;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_follow_hospital_layout;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		mineFollows = new ArrayList<>();
		
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH turns on pull down for refresh and pull up for loading more.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FollowHospitalAdapter(mContext, mineFollows);
		mListView.setAdapter(adapter);

		// 列表项点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rows are offset by one: position 0 is skipped and position 2 opens
				// mineFollows[1].
				if (position > 0) {
					Hospital danmaku = mineFollows.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(mContext, HospitalDetailActivity.class);
					intent.putExtra("hospitalId", danmaku.getHospitalId());
					startActivity(intent);
				}
			}
		});

		// 加载列表数据
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				getlist("0", REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					// Continues after the last hospital held; with 10 loaded it passes the id at
					// index 9.
					getlist(mineFollows.get(mineFollows.size() - 1).getId(), UPDATA);
				} else {
					ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});

	}

	@Override
	protected void initData() {
		// Only the retry tap is set up here; the initial load is started from onResume.
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getlist("0", REFRESH);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}

	/** 关闭刷新动画 */
	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	@Override
	protected void onClickView(View v, int res_id) {
	}

	/** 获取列表数据 */
	public void getlist(String lastId, final boolean isRefresh) {
		MyAttentionHospitalRequest request = new MyAttentionHospitalRequest(mContext, userId, lastId, pageIndex);
		request.sendRequst(new JRequestListener<Hospital>() {
			@Override
			public void onRequSuccess(ReturnData<Hospital> data) {
				// The list is cleared before the response is checked, so an empty refresh leads to
				// the no-data view.
				if (isRefresh) {
					mineFollows.clear();
				}
				if (data != null && data.getData().size() != 0) {
					// Fewer than 10 results means no further pages: 12 keeps hasMore true and 4
					// sets it false. An empty page does not touch hasMore.
					if (data.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					mineFollows.addAll(data.getData());
				}
				stopRefresh();
				adapter.notifyDataSetChanged();

				// Judged on the whole list, so an empty load-more page still keeps earlier rows
				// shown.
				if (mineFollows.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage("您还没有任何关注");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_10);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onRequFail(boolean isNetError, Exception ec, ReturnData<Hospital> data) {
				// A server message wins; without a response, a network error shows the no-network
				// text.
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
				} else if (isNetError) {
					ToastUtil.show(mContext, R.string.no_network);
				}
				stopRefresh();
				// The error layout is used only when nothing has been loaded, so existing rows
				// survive a failed load-more.
				if (mineFollows.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a hospital detail screen reloads the list from
		// its first page.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getlist("0", REFRESH);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}
	}

	

	@Override
	protected void doAfterReConnectNewWork() {
	}
}

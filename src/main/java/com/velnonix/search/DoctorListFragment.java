/*
 * Runs a paged doctor search and shows the results in a pull-to-refresh list, with a loading
 * layout that stands in for the list while loading, on failure or when nothing matches. setKey,
 * pull-down and the retry click all reset pageIndex to 1 and call getlist with isRefresh set,
 * while pull-up asks for the next page only while isContinue is 1. The callbacks in getlist own
 * the shared state: they fill doctors, set isContinue, roll pageIndex back after a failed next
 * page, switch the layout and stop the refresh indicator. initView must run before initData or
 * getlist, because they use the views, list and adapter it creates.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.SearchDoctorMoreAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.entity.MineFollow;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.SearchDoctorListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorListFragment extends BaseFragment {

	private Context mContext;
	
	/**
	 * Number of the last page asked for; each getlist call keeps its own copy, which the fail
	 * callback compares with this field.
	 */
	private int pageIndex = 1;
	private String key ;
	/**
	 * 1 while the server reports more records than the pages loaded so far, 0 once the last page
	 * is in; only a non-empty response changes it.
	 */
	private int isContinue = 1;
	private View main_content;
	/**
	 * Top offset passed to setLayoutTop each time the error or no-result layout is shown.
	 */
	private int marginTop = 110;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Rows behind the adapter; the response callbacks change this list and then call
	 * notifyDataSetChanged.
	 */
	private List<MineFollow> doctors;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private SearchDoctorMoreAdapter adapter;

	/**
	 * Sends a request for the first page. The list is replaced only once the response
	 * arrives.
	 */
	public void setKey(String key) {
		this.key = key;
		pageIndex = 1;
		getlist(key,pageIndex,true);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_search_doctor_layout;
	}

	@Override
	protected void initView()
	{
		mContext = getActivity();
		doctors = new ArrayList<MineFollow>();
		
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout)mContentView.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
		
		mListView = freshList.getRefreshableView();
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page,
		// on the same list.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SearchDoctorMoreAdapter(mContext, doctors);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header, so items are offset by one
				if (position > 0) {
					MineFollow f = doctors.get(position - 1);
					Intent in = new Intent();
					in.setClass(mContext, DoctorDetailActivity.class);
					// The detail screen gets only the doctor id, under the key "doctorId".
					in.putExtra("doctorId", f.getDoctorId());
					startActivity(in);
				} 
			}
		});
		
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				pageIndex = 1;
				getlist(key,pageIndex,true);
			}

			@Override
			public void onPullUpToRefresh() {
				if (isContinue == 1) {
					// The field moves forward before the request, so a failed load has to step it
					// back, which onRequFail does.
					pageIndex = pageIndex + 1;
					getlist(key,pageIndex,false);
				} else if (isContinue == 0) {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					// No request is sent on this path to end the indicator the pull started, so it
					// is ended here.
					stopRefresh();
				}
			}
		});
	}

	@Override
	protected void initData()
	{
		// A currentType of NONE takes the no-network branch, matching the no_network toast in the
		// retry handler below.
		if (NetworkType.currentType != NetworkType.NONE) {
			// Only the layout state is set; initData sends no request of its own.
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					// Retry reloads from the first page with isRefresh, so the list is replaced.
					pageIndex = 1;
					getlist(key, pageIndex,true);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}

	@Override
	protected void onClickView(View v, int viewId) {
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * The pageIndex parameter hides the field and is final, so the callbacks see the page this
	 * call asked for even after the field has moved on.
	 */
	public void getlist(String key, final int pageIndex,final boolean isRefresh) {
		new SearchDoctorListRequest(mContext, key, pageIndex, "").sendRequst(new JRequestListener<MineFollow>() {

			@Override
			public void onRequSuccess(ReturnData<MineFollow> data) {
				if(isRefresh) {
					// Clearing on arrival, not before sending, keeps the old rows on screen until
					// the reply comes; it clears even when the reply holds no data.
					doctors.clear();
				}
				// Example with 25 records: page 2 gives 25 > 20, so isContinue is 1; page 3 gives
				// 25 > 30, false, so it becomes 0. A null or empty reply leaves isContinue as it
				// was.
				if (data != null && data.getData().size()!=0) {
					// pages hold 10 records each
					if (data.getRecordCount() > pageIndex * 10) {
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					doctors.addAll(data.getData());
				}
				// An empty list, whether from a refresh or an appended empty page, shows the
				// no-result layout and hides the list container.
				if(doctors.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage(" 没有找到相关内容，换个词试试~");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				// Every success path ends the indicator before the adapter redraws.
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<MineFollow> data) {
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!isRefresh && DoctorListFragment.this.pageIndex == pageIndex) {
					// Example: pull-up moves the field to 3 and page 3 fails, so the field drops
					// back to 2. If a pull-down has reset the field to 1 meanwhile, the values
					// differ and nothing changes.
					DoctorListFragment.this.pageIndex--;
				}
				// A failure that carries a server message shows a toast and stops the refresh. The
				// layout state changes only when no doctors are loaded.
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
					stopRefresh();
					if (doctors.isEmpty()) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						mLoadingNetworkLayout.setLayoutTop(marginTop);
					}
				} else {
					stopRefresh();
					// Without a server reply, the error layout is set whether or not doctors
					// already holds rows.
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
			
		});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // MobclickAgent gets onResume and onPause in pairs, matching this fragment's own resume
	    // and pause.
	    MobclickAgent.onResume(mContext); 
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(mContext);
	    
	}
}

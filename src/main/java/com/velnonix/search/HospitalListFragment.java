/*
 * Runs a paged hospital search and shows the matches in a pull-to-refresh list, swapping in a
 * loading layout for the loading, failure and no-result states. A new key, a pull-down or a retry
 * click reloads page 1 through getlist with isRefresh set. A pull-up loads pageIndex + 1 only
 * while isContinue is 1. The response callbacks are the only code that fills hospitals, updates
 * isContinue, undoes a failed page step and picks the layout state. initView has to run first,
 * because initData and getlist rely on the views, list and adapter it builds.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.HospitalAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.HospitalSearchRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HospitalListFragment extends BaseFragment {

	private Context mContext;
	
	/**
	 * Page last requested; the fail callback steps it back only if it still equals the page that
	 * call sent.
	 */
	private int pageIndex = 1;
	private String key ;
	/**
	 * 1 means more pages remain on the server, 0 means the last one is loaded; set only from a
	 * non-empty reply.
	 */
	private int isContinue = 1;
	private View main_content;
	/**
	 * Offset handed to setLayoutTop whenever the layout shows an error or no results.
	 */
	private int marginTop = 110;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * List given to the adapter; callbacks modify it and then notify the adapter.
	 */
	private List<Hospital> hospitals;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private HospitalAdapter adapter;

	/**
	 * Starts again from page 1. The hospitals list is cleared only when the response
	 * succeeds.
	 */
	public void setKey(String key) {
		this.key = key;
		pageIndex = 1;
		getlist(key,pageIndex,true);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_search_hospital_layout;
	}

	@Override
	protected void initView()
	{
		mContext = getActivity();
		hospitals = new ArrayList<Hospital>();
		
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout)mContentView.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
		
		mListView = freshList.getRefreshableView();
		// BOTH lets the same list be pulled down to reload and pulled up for the next page.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new HospitalAdapter(mContext, hospitals);
		mListView.setAdapter(adapter);
		
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				pageIndex = 1;
				getlist(key,pageIndex,true);
			}

			@Override
			public void onPullUpToRefresh() {
				if (isContinue == 1) {
					// Incremented before sending, so onRequFail must undo it when this page fails.
					pageIndex = pageIndex + 1;
					getlist(key,pageIndex,false);
				} else if (isContinue == 0) {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					// The pull started the indicator and no request follows, so it is stopped
					// here.
					stopRefresh();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header, so items are offset by one
				if(position>0) {
					Hospital p = hospitals.get(position-1);
					Intent intent = new Intent();
					intent.setClass(mContext, HospitalDetailActivity.class);
					// The detail screen gets the id under the key "hospitalId".
					intent.putExtra("hospitalId", p.getHospitalId());
					startActivity(intent);
				}	
			}
		});
	}

	@Override
	protected void initData()
	{
		if (NetworkType.currentType != NetworkType.NONE) {
			// initData only sets the layout state and sends no request.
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
					// The retry reloads from page 1 with isRefresh set, so it replaces rather
					// than appends.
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
	 * The final parameter pageIndex hides the field, so each callback keeps the page its own
	 * request carried.
	 */
	public void getlist(String key, final int pageIndex,final boolean isRefresh) {
		new HospitalSearchRequest(mContext, key, pageIndex, "").sendRequst(new JRequestListener<Hospital>() {

			@Override
			public void onRequSuccess(ReturnData<Hospital> data) {
				if(isRefresh) {
					// The old rows stay until a reply arrives; a refresh clears them even if that
					// reply has no data.
					hospitals.clear();
				}
				// For 25 records, page 2 keeps isContinue at 1 (25 > 20) and page 3 sets it to 0
				// (25 > 30 is false). An empty reply leaves it unchanged.
				if (data != null && data.getData().size()!=0) {
					// pages hold 10 records each
					if (data.getRecordCount() > pageIndex * 10) {
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					hospitals.addAll(data.getData());
				}
				// An empty list, after a refresh or after an empty appended page, hides the list
				// container behind the no-result layout.
				if(hospitals.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage(" 没有找到相关内容，换个词试试~");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				// The indicator is stopped on every success path, before the adapter redraws.
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<Hospital> data) {
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!isRefresh && HospitalListFragment.this.pageIndex == pageIndex) {
					// Example: field 3, page 3 fails, so field becomes 2. A pull-down that reset
					// the field to 1 first makes the values differ, so nothing changes.
					HospitalListFragment.this.pageIndex--;
				}
				// When the server returns a message, a toast is shown and the refresh is stopped;
				// the layout changes only when no hospitals are loaded.
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
					stopRefresh();
					if (hospitals.isEmpty()) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						mLoadingNetworkLayout.setLayoutTop(marginTop);
					}
				} else {
					stopRefresh();
					// Without any server reply the error layout is set even when hospitals already
					// has rows.
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
			
		});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // MobclickAgent's onResume and onPause calls are kept in pairs, following this fragment's
	    // resume and pause.
	    MobclickAgent.onResume(mContext); 
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(mContext);
	    
	}
}

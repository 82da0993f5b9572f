/*
 * Lists the posts published by one doctor, given by the DOCTOR_USER_ID extra, in a pull-to-refresh
 * list that loads ten at a time. The activity is its own item-click and refresh listener. initData
 * and pull-down load from an empty cursor in replace mode, and pull-up passes the last post's id
 * to load the next page. Every load goes through getDoctorPub, whose callback fills
 * doctorPubDatas, updates hasMore and picks the list or the loading, no-data or error layout.
 * Tapping a post opens the forum detail screen for it.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.DoctorPublishAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Case;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.DoctorPopScienceRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 医生发表界面
 *
 */
public class DoctorPublishActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView mPullListVew;

	private Context mContext;
	private DoctorPublishAdapter adapter;
	private ArrayList<Case> doctorPubDatas = new ArrayList<Case>();
	/**
	 * Intent extra key under which callers pass the doctor's user id; read once in initView.
	 */
	public static String DOCTOR_USER_ID = "doctor_user_id";
	private String doctorUserId;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * True only when the last non-empty page held a full ten rows; pull-up paging checks it.
	 */
	private boolean hasMore = false;
	private FrameLayout main_content;
	private String TAG = "TAG ==>DoctorPublishActivity";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doctor_publish;
	}

	@Override
	protected void initView() {
		setCenterTitleText("医生发表");
		mContext = this;

		// Drops the window's background drawable so only the layout's own background is drawn
		// behind the content.
		getWindow().setBackgroundDrawable(null);

		doctorUserId = getIntent().getStringExtra(DOCTOR_USER_ID);

		main_content = (FrameLayout) findViewById(R.id.main_content);
		mPullListVew = (PullToRefreshListView) findViewById(R.id.prl_listview);

		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

		ListView mListView = mPullListVew.getRefreshableView();
		mListView.setOnItemClickListener(this);
		mPullListVew.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListVew.setOnRefreshListener(this);

		adapter = new DoctorPublishAdapter(mContext, doctorPubDatas);

		mListView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		if (NetworkType.currentType != NetworkType.NONE) {// 有网络
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			// An empty fromCaseId asks for the first page, and true clears the existing rows
			// before adding.
			getDoctorPub("", true);
		} else {// 无网络
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {// 有网络
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getDoctorPub("", true);
				} else {// 无网络
					ToastUtil.show(mActivity, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * flag true replaces doctorPubDatas with the result and false appends to it. The page size is
	 * fixed at "10", which matches the threshold used for hasMore.
	 */
	private void getDoctorPub(String fromCaseId, final Boolean flag) {
		new DoctorPopScienceRequest(mContext, doctorUserId, fromCaseId, "10").sendRequst(new JRequestListener<Case>() {
			@Override
			public void onRequSuccess(ReturnData<Case> result) {
				// The clear happens before the result is checked, so a refresh that returns no
				// rows ends on the empty state (NODATA).
				if (flag) {
					doctorPubDatas.clear();
				}
				if (result != null && result.getData().size() != 0) {
					// e.g. 10 rows means another page may exist; 4 rows means this was the last
					// one.
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					doctorPubDatas.addAll(result.getData());
					// getTotalCount is only logged; paging relies on the page size instead.
					Logger.debug(TAG, "count:" + result.getTotalCount());
				}

				// The empty state depends on the whole list, so an empty extra page keeps earlier
				// posts visible.
				if (doctorPubDatas.isEmpty()) {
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
			public void onRequFail(boolean isNetError, Exception exception,ReturnData<Case> result) {
				// Either failure branch ends the refresh and shows the error layout; posts already
				// loaded stay in doctorPubDatas.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
					stopRefresh();
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				} else {
					stopRefresh();
					//数据请求失败
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh() {
		// Both pull directions check the network first. When offline they only show a toast and
		// stop the indicator, without sending a request.
		if (NetworkType.currentType != NetworkType.NONE) {// 有网络
			getDoctorPub("", true);
		} else {
			ToastUtil.show(mActivity, getString(R.string.no_network));
			stopRefresh();
		}
	}

	@Override
	public void onPullUpToRefresh() {
		if (NetworkType.currentType != NetworkType.NONE) {// 有网络
			if (hasMore) {
				// The last loaded post's id is the cursor for the next page.
				String _case = doctorPubDatas.get(doctorPubDatas.size() - 1).getID();
				getDoctorPub(_case, false);
			} else {
				// The indicator has to be stopped here, because no request will run to complete
				// it.
				ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
				stopRefresh();
			}
		} else {
			ToastUtil.show(mActivity, getString(R.string.no_network));
			stopRefresh();
		}
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	private void stopRefresh() {
		mPullListVew.onRefreshComplete(false, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a post, so position n maps to doctorPubDatas at n - 1.
		if (position > 0) {
			Case item = doctorPubDatas.get(position - 1);
			Intent intent = new Intent(mContext, ForumDetailActivity.class);
			intent.putExtra("PostType", item.getPostType());
			intent.putExtra("TableInfoId",item.getTableInfoId());
			// The detail screen receives the post's PostType and TableInfoId, with typeJump set to
			// an empty string.
			intent.putExtra("typeJump","");
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics session tracking, ended here and started again in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

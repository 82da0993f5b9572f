/*
 * Lists the doctors of one hospital, given by the "hospitalId" extra, in a pull-to-refresh list
 * that loads ten at a time. initData loads the first page, or shows the error layout when there is
 * no network. Pull-down reloads from the start, and pull-up asks for the next page using the last
 * loaded doctor's id as the cursor. Every load goes through getHospitalDoctor. Its callback clears
 * or appends lsDoctors, updates hasMore, and switches between the list and the loading, no-data or
 * error layout. Tapping a row opens that doctor's detail screen.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.HospitalDoctorTeamAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Doctor;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.MoreHospitalDoctorsRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 该医院的医生
 */
public class DoctorMoreActivity extends BaseActivity {


	private String hospitalId;
	private List<Doctor> lsDoctors = new ArrayList<Doctor>();
	private Context mContext;
	private ListView mListView;
	private PullToRefreshListView freshList;
	private HospitalDoctorTeamAdapter adapter;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private View main_content;
	/**
	 * Set by the last non-empty page: true when that page held a full ten rows, so pull-up only
	 * requests more after a full page.
	 */
	private boolean hasMore;
	private static final String TAG = DoctorMoreActivity.class.getName();
	/**
	 * Flag values for getHospitalDoctor: REFRESH clears the list before adding results, UPDATA
	 * appends to it.
	 */
	private final boolean REFRESH = true;//刷新
	private final boolean UPDATA = false;//更多

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doctor_more_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("医生列表");
		mContext = this;
		main_content=(FrameLayout) this.findViewById(R.id.main_content);//根视图
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		// BOTH turns on pull-down (reload from the start) and pull-up (next page).
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = freshList.getRefreshableView();

		adapter = new HospitalDoctorTeamAdapter(mContext, lsDoctors);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a data row, so row n maps to lsDoctors at n - 1; e.g. tapping
				// position 3 opens the third doctor.
				if (position > 0) {
					Doctor item = lsDoctors.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(mContext, DoctorDetailActivity.class);
					intent.putExtra("doctorId", item.getDoctorId());
					startActivity(intent);
				}
			}
		});
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				getHospitalDoctor(hospitalId, "0", "10", "1", REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					// The last shown doctor's id is sent as fromId, in place of the "0" used for
					// the first page.
					String fromId = lsDoctors.get(lsDoctors.size() - 1).getDoctorId();
					getHospitalDoctor(hospitalId, fromId, "10", "1", UPDATA);
				} else {
					ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
					stopRefresh();
				}
			}

		});
	}

	@Override
	protected void initData() {
		hospitalId = getIntent().getStringExtra("hospitalId");
		// Without network nothing is requested and the error layout is shown; tapping that layout
		// retries the same first-page request.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);//加载中
			getHospitalDoctor(hospitalId, "0", "10", "1", REFRESH);
		} else {// 无网络
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);//加载中
					getHospitalDoctor(hospitalId, "0", "10", "1", REFRESH);
				} else {// 无网络
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false,true);
	}

	/**
	 * fromId, pageSize and direction are passed to the request as strings. Every caller uses page
	 * size "10" and direction "1". flag chooses between replacing the list and appending to it.
	 */
	private void getHospitalDoctor(String hospitalId, String fromId, String pageSize,String direction, final boolean flag) {
		new MoreHospitalDoctorsRequest(mContext, hospitalId, fromId, pageSize, direction).sendRequst(new JRequestListener<Doctor>() {
			@Override
			public void onRequSuccess(ReturnData<Doctor> result) {
				// The clear happens before the result is checked, so a refresh that returns
				// nothing leaves an empty list and shows the NODATA state.
				if (flag) {
					lsDoctors.clear();
				}
				if (result != null && result.getData().size() != 0){
					Logger.debug(TAG,"Doctor:"+result.getData());
					// Fewer than ten rows marks the last page; e.g. a page of 7 sets hasMore
					// false, while a page of 10 keeps paging.
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					lsDoctors.addAll(result.getData());
				}
				// The layout is chosen from the whole list, not just this page, so an empty next
				// page still leaves the earlier rows showing.
				if (lsDoctors.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}

				// The refresh indicator is stopped and the adapter notified on every success,
				// including empty results.
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,ReturnData<Doctor> result) {
				// Both failure branches stop the refresh and show the error layout, and only the
				// branch with a ReturnData also shows its message. Rows already in lsDoctors are
				// kept.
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
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}
}

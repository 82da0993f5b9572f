/*
 * Shows a pull-to-refresh list of mall items loaded page by page with ProductListRequest2. The
 * first load and pull-down request from ID "0" and replace the list; pull-up passes the last
 * loaded item's ID as a cursor and appends. A page shorter than 10 items marks the end, after
 * which pull-up only shows a no-more-data toast.
 */
package com.velnonix.mall;

import android.content.Context;
import android.widget.ListView;

import com.velnonix.adapter.SpecialAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.ProductListRequest2;
import com.velnonix.entity.MallItemObject;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity {
	private static final String TAG = CouponActivity.class.getName();
	private List<MallItemObject> listData;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private SpecialAdapter adapter;
	/**
	 * Starts false and is set only by non-empty successful pages, so a pull-up before the first
	 * page arrives shows the no-more-data toast.
	 */
	private boolean hasMore;
	/**
	 * REFRESH and UPDATA are the two values of mRefresh: true clears the list before adding
	 * results, false appends.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = !REFRESH;
	private Context mContext;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon_layout;
	}

	@Override
	protected void initView() {
		mContext = this;
		setCenterTitleText("");

		freshList = (PullToRefreshListView) findViewById(R.id.fragment_mall_listview);
		mListView = freshList.getRefreshableView();
		listData = new ArrayList<MallItemObject>();

		adapter = new SpecialAdapter(mContext, listData);
		mListView.setAdapter(adapter);
		// BOTH turns on pull-down (reload) and pull-up (next page) at once.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);// 拉动上拉和下拉刷新

		// 设置拉动刷新事件
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {// 下拉刷新
				gainCouponList("0", "", "", "", REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {// 上拉加载
				// The cursor is the ID of the last item held, so an empty list just ends the
				// spinner instead of requesting.
				if (hasMore) {
					if (listData.size() > 0)
						gainCouponList(listData.get(listData.size() - 1).getID(), "", "", "", UPDATA);
					else
						stopRefresh();
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
	}

	@Override
	protected void initData() {
		gainCouponList("0", "", "", "",REFRESH);
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	private void gainCouponList(String lastID, String classId, final String prov, final String city, final boolean mRefresh) {

		// The request takes prov and city before classId, which differs from this method's
		// parameter order.
		new ProductListRequest2(mContext, lastID, prov, city, classId, "0", false, "").sendRequst(new JRequestListener<MallItemObject>() {

			@Override
			public void onRequSuccess(ReturnData<MallItemObject> result) {
				// 根据参数来判断是刷新还是加载更多
				if (mRefresh) {
					// Clearing happens only on success, so a failed refresh keeps the old items on
					// screen.
					listData.clear();
				}

				// Example: 10 items set hasMore true and 7 set it false; a null or empty result
				// leaves hasMore as it was.
				if (result != null && result.getData().size() != 0) {
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					listData.addAll(result.getData());

				}
				stopRefresh();
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<MallItemObject> result) {
				// The spinner is stopped on failure too; a failure with no result object shows no
				// toast.
				stopRefresh();
				if (result != null)
					ToastUtil.show(mContext, result.getMsg());
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}
}

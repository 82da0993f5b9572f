/*
 * Shows the users the current user follows in a pull-to-refresh list and opens a followed user's
 * space on tap. Pulling down or resuming loads from the start with lastId "0" and replaces the
 * list. Pulling up asks for the items after the last shown user's id and appends them. A page with
 * fewer than 10 users marks the end. When the list is empty the loading layout covers it, with
 * either a no-follows message or the error state.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.FollowUserAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyAttentionRequest;
import com.velnonix.entity.User;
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

public class UserFragment extends BaseFragment {

	private static final String TAG = UserFragment.class.getName();
	private PullToRefreshListView freshList;
	private FollowUserAdapter adapter;
	private List<User> mineFollows;
	private ListView mListView;
	private Context mContext;
	/**
	 * True only after the latest page brought 10 or more users; a pull-up while false just shows a
	 * toast.
	 */
	private boolean hasMore;
	/**
	 * Read from preferences in initView; an empty string when no id is stored.
	 */
	private String userId = "";
	/**
	 * REFRESH and UPDATA are passed as getlist's refresh flag: REFRESH clears the list before
	 * adding, UPDATA appends.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Sent with every request and left at 1 in this class; paging follows lastId instead.
	 */
	private int pageIndex = 1;
	private View main_content;

	private boolean flag = false;

	@Override
	public int getLayoutId() {
		return R.layout.mine_user_layout;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		// Reads the UserId key from the com.velnonix.infor preferences, with "" as the default.
		userId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");
		mineFollows = new ArrayList<User>();
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView
				.findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH turns on pull-down refresh and pull-up loading.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FollowUserAdapter(mContext, mineFollows);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the pull-to-refresh header
				if (position > 0) {
					User user = mineFollows.get(position - 1);
					Intent intent = new Intent(mContext,
							PersonalSpaceActivity.class);
					// viewUserId carries the viewer's own id and userId the tapped user's.
					intent.putExtra("viewUserId", userId);
					intent.putExtra("userId", user.getUserId());
					mContext.startActivity(intent);
				}
			}
		});
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				getlist("0", REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					// The next page starts after the id of the last user shown.
					getlist(mineFollows.get(mineFollows.size() - 1).getId(),
							UPDATA);
				} else {
					ToastUtil.show(mContext,
							mContext.getString(R.string.no_more_data));
					// Ends the pull gesture even though nothing is requested.
					stopRefresh();
				}
			}
		});
	}

	/**
	 * Offset passed to setLayoutTop each time the loading layout shows the error or no-data state.
	 */
	private final int marginTop = 100;
	// Loading types: 4097 network error, 4098 loading, 4099 no data, 4100 hidden
	@Override
	protected void initData() {
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getlist("0", REFRESH);
				} else {
					ToastUtil.show(mContext,
							R.string.no_network);
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void onClickView(View view, int id) {

	}
	private void stopRefresh() {
		// Called after every reply, success or failure, so the pull indicator is always released.
		freshList.onRefreshComplete(false, true);
	}
	public void getlist(final String lastId, final boolean refresh) {
		MyAttentionRequest MyAttentionRequest = new MyAttentionRequest(
				mContext,userId,lastId, pageIndex);
		MyAttentionRequest.sendRequst(new JRequestListener<User>() {

			@Override
			public void onRequSuccess(ReturnData<User> mReturnData) {
				if (refresh) {
					mineFollows.clear();
				}
				if (mReturnData != null&&mReturnData.getData().size()!=0) {
					// Fewer than 10 results marks the last page, e.g. 7 users gives hasMore false.
					// Exactly 10 keeps it true, so one more pull may return an empty page. A null
					// or empty reply leaves hasMore unchanged and adds nothing.
					if (mReturnData.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					mineFollows.addAll(mReturnData.getData());
				} 
				stopRefresh();
				adapter.notifyDataSetChanged();
				// With nothing in the list, the no-data layout gets its own message and image and
				// the list content is hidden.
				if (mineFollows.isEmpty()) {
					mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage("您还没有任何关注");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_10);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,
					ReturnData<User> mReturnData) {
				if (mReturnData != null) {
					ToastUtil.show(mContext, mReturnData.getMsg());
				}
				stopRefresh();
				// A failure keeps an already loaded list on screen; the error layout covers only
				// an empty one.
				if (mineFollows.isEmpty()) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the start, replacing the list.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getlist("0", REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}
	}

}

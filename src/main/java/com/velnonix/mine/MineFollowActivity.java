/*
 * Lists the users the signed-in user follows, in a pull-to-refresh list loaded one page at a time.
 * The flow matches the fans screen. onResume and a tap on the loading layout reload from "0",
 * pulling up sends the last loaded user's id as the cursor, and getlist's success handler fills
 * the shared mineFollows list and chooses between the list and an empty-state panel. Each request
 * also carries pageIndex. The no-data and no-network states also push the loading layout down by
 * marginTop. Tapping a row opens a profile screen chosen by the user's type.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.FollowUserAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyAttentionRequest;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineFollowActivity extends BaseActivity {

	private String userId = "";
	private Context mContext = null;
	private PullToRefreshListView freshList;
	private FollowUserAdapter adapter;
	private ListView mListView;

	/**
	 * Created in initView before the adapter is built on it; getlist then changes this same
	 * instance in place.
	 */
	private List<User> mineFollows;
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	private boolean hasMore;
	/**
	 * Sent with every attention request alongside the id cursor.
	 */
	private int pageIndex = 1;
	private LoadingNetworkLayout mLoadingNetworkLayout = null;
	private View main_content = null;
	private boolean flag = false;

	/**
	 * Passed to setLayoutTop whenever the loading layout shows the no-data or no-network state.
	 */
	private int marginTop = 100;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_follow_layout;
	}

	@Override
	public void initView() {
		setCenterTitleText("我的关注"); // 设置标题
		mContext = this;
		userId =  (String) PreferenceUtil.getParam(mContext, "com.velnonix.infor", "UserId", "");
		mineFollows = new ArrayList<User>();
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();

		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FollowUserAdapter(mContext, mineFollows);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and rows are offset by one, so position 1 opens
				// mineFollows.get(0).
				if (position>0) {
					User user = mineFollows.get(position - 1);
					// Types "11" and "12" go to TopLinePersonalActivity; every other type goes to
					// PersonalSpaceActivity.
					if (user.getUserType().equals("11") || user.getUserType().equals("12")) {
						Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
						intent.putExtra("UserType", user.getUserType());
						intent.putExtra("UserId", user.getUserId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
						intent.putExtra("viewUserId", userId);
						intent.putExtra("userId", user.getUserId());
						mContext.startActivity(intent);
					}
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
					// The id of the last loaded follow becomes the cursor for the next page.
					getlist(mineFollows.get(mineFollows.size() - 1).getId(), UPDATA);
				} else {
					// No request is sent here, so the toast is shown and the pull indicator ended
					// directly.
					ToastUtil.showToast(mContext, mContext.getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
	}

	@Override
	protected void initData() {
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getlist("0", REFRESH);
				} else {
					ToastUtil.showToast(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * Sends one attention request starting after fromId; a refresh replaces the list, a load-more
	 * appends to it.
	 */
	public void getlist(String fromId, final boolean refresh) {
		MyAttentionRequest request = new MyAttentionRequest(mContext, userId, fromId, pageIndex);
		request.sendRequst(new JRequestListener<User>() {
			@Override
			public void onRequSuccess(ReturnData<User> data) {
				if (refresh) {
					// Clearing waits for the response, so the old rows stay visible during a
					// reload.
					mineFollows.clear();
				}
				if (data != null && data.getData().size() != 0) {
					// Fewer than 10 results (say 4) means this was the last page; exactly 10 lets
					// pull-up ask for more. An empty page leaves hasMore as it was.
					if(data.getData().size()<10){
						hasMore = false;
					}else{
						hasMore = true;
					}
					mineFollows.addAll(data.getData());
				}
				stopRefresh();
				adapter.notifyDataSetChanged();

				// With no follows at all, the list area is hidden and the loading layout shows the
				// empty message and image, pushed down by marginTop.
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
			public void onRequFail(boolean isNetError, Exception e, ReturnData<User> data) {
				if (data != null) {
					ToastUtil.showToast(mContext, data.getMsg());
				}
				stopRefresh();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads from the first page each time the screen comes
		// back.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getlist("0", REFRESH);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}

		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void doAfterReConnectNewWork() 
	{
		
	}

}

/*
 * Shows the signed-in user's fans in a pull-to-refresh list that is loaded from the server one
 * page at a time. initView wires up the list, the adapter and the pull listeners. onResume and a
 * tap on the loading layout each start a full reload through getlist with "0"; pulling up asks for
 * the next page, keyed by the id of the last loaded user. getlist's callbacks replace or extend
 * the shared users list the adapter shows, set hasMore from the page size, and switch between the
 * list, an empty-state panel and an error panel. Tapping a row opens one of two profile screens,
 * chosen by the user's type.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.FansUserAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.UserFansRequest;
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

/**
 * Serves as its own row click listener; initView registers it on the inner ListView.
 */
public class MineFansActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = MineCircleActivity.class.getName();
	private Context mContext = null;
	/**
	 * Read once in initView, with "" when nothing is stored, and sent as both user ids in each
	 * fans request.
	 */
	private String myUserId;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout = null;
	private View main_content = null;
	
	
	private FansUserAdapter adapter;

	/**
	 * Passed as getlist's refresh argument: REFRESH clears the list before adding the response,
	 * UPDATA appends to it.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	/**
	 * Changed only by a successful, non-empty response, so it stays false until a page of 10 or
	 * more users arrives.
	 */
	private boolean hasMore;
	/**
	 * The adapter is built on this same instance, so getlist changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<User> users = new ArrayList<User>();

	@Override
	protected int getLayoutId() {
		return R.layout.mine_fans_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("我的粉丝"); // 设置标题
		
		mContext = this;
		myUserId = (String) PreferenceUtil.getParam(mContext, "com.velnonix.infor", "UserId", "");
		
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		// The pull-to-refresh view wraps a plain ListView; the adapter and the click listener go
		// on that inner view.
		mListView = freshList.getRefreshableView();

		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FansUserAdapter(mContext, users);
		mListView.setAdapter(adapter);
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// "0" asks for the first page, and REFRESH makes the success handler drop the old
				// rows.
				getlist("0", REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					// The cursor for the next page is the last loaded user's getId(), not
					// getUserId().
					getlist(users.get(users.size() - 1).getId(), UPDATA);
				} else {
					ToastUtil.showToast(mContext, getString(R.string.no_more_data));
					// No request is sent on this branch, so the pull indicator has to be ended
					// here.
					stopRefresh();
				}
			}
		});
		mListView.setOnItemClickListener(this);
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * Sends one fans request starting after lastId; both callbacks end the pull indicator and
	 * decide which panel is shown.
	 */
	public void getlist(String lastId, final boolean refresh) {
		UserFansRequest request = new UserFansRequest(mContext, myUserId, myUserId, lastId);
		request.sendRequst(new JRequestListener<User>() {

			@Override
			public void onRequSuccess(ReturnData<User> data) {
				if (refresh) {
					// The list is cleared only once a response arrives, so old rows stay visible
					// while a reload is in flight.
					users.clear();
				}
				// An empty page leaves both the list and hasMore unchanged.
				if (data !=null && data.getData().size() != 0) {
					// A page of 10 users sets hasMore to true; a page of 7 sets it to false, so
					// the next pull-up only shows the no-more-data toast.
					if(data.getData().size()<10){
						hasMore = false;
					}else{
						hasMore = true;
					}
					users.addAll(data.getData());
				}
				stopRefresh();
				adapter.notifyDataSetChanged();
				// When nothing is left to show, the list area is hidden and the loading layout
				// shows the empty-state text and image.
				if (users.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setMessage("您还没有收获粉丝~要继续加油哦");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_2);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<User> data) {
				if (data!=null) {
					ToastUtil.showToast(mContext, data.getMsg());
				}
				stopRefresh();
				// The error panel appears only when there are no rows; when earlier rows exist
				// they stay on screen.
				if (users.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// Checks the static network type first, so no request is sent while offline.
				if(NetworkType.currentType != NetworkType.NONE)
				{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getlist("0",REFRESH);
				}else {
					ToastUtil.showToast(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats position 0 as a non-data row, so tapping position 3 opens users.get(2).
		if (position>0) {
			User user = users.get(position - 1);
			// User types "11" and "12" open TopLinePersonalActivity; any other type opens
			// PersonalSpaceActivity with the viewer's own id attached.
			if (user.getUserType().equals("11") || user.getUserType().equals("12")) {
				Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
				intent.putExtra("UserType", user.getUserType());
				intent.putExtra("UserId", user.getUserId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
				intent.putExtra("viewUserId", myUserId);
				intent.putExtra("userId", user.getUserId());
				mContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one, so the first page reloads each time the
		// screen comes back to the front.
		if(NetworkType.currentType != NetworkType.NONE)
		{
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getlist("0",REFRESH);
		}else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

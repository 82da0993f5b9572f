/*
 * Shows a paged, pull-to-refresh list of vote entries for the user id stored in preferences, and
 * opens a detail screen chosen by post type when a row is tapped. initView finds the views, binds
 * the adapter to forumList and installs the click and pull listeners; initData then loads the
 * first page. Every load goes through getVoteList, whose callback replaces or extends forumList,
 * the single list the adapter reads, and then switches between the list and the loading layout's
 * NODATA, NETWORK_ERROR or hidden states. hasMore, set from the latest non-empty page size, gates
 * pull-up loading.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageVoteAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.VoteListRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.SignUpDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageVoteActivity extends BaseActivity {
	private static final String TAG = MessageVoteActivity.class.getName();
	private Context mContext;

	private PullToRefreshListView freshList;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Set by a non-empty reply: true for 10 or more items, false for fewer; an empty or null reply
	 * keeps the previous value.
	 */
	private boolean hasMore;
	private String typeName;
	private String typeId;
	private String userId = "";
	private MessageVoteAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and appended to in place, never reassigned.
	 */
	private List<Forum> forumList = new ArrayList<Forum>();

	/**
	 * Hidden only when a successful load leaves forumList empty.
	 */
	private View main_content;
	/**
	 * Passed as isRefresh: REFRESH replaces forumList with the reply, UPDATA appends to it.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_vote_layout;
	}

	@Override
	protected void initView() {
		mContext = this;
		userId = (String) PreferenceUtil.getParam(mContext,
				"com.velnonix.infor", "UserId", "");
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// Both pull directions are on, matching the two callbacks of OnRefreshListener2 below.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MessageVoteAdapter(mContext, forumList);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are offset by one from forumList: position 0 is ignored and position 5
				// opens forumList.get(4).
				if (position > 0) {
					// "7" opens the sign-up detail and is the only branch that also passes the
					// post id as Id; "8" opens its own detail screen, and any other value, null
					// included, goes to ForumDetailActivity. All three pass PostType, TableInfoId
					// and an empty typeJump.
					if ("7".equals(forumList.get(position - 1).getPostType())) {
						Intent intent = new Intent();
						intent.setClass(mContext, SignUpDetailActivity.class);
						intent.putExtra("PostType",
								forumList.get(position - 1).getPostType());
						intent.putExtra("TableInfoId",
								forumList.get(position - 1).getTableInfoId());
						intent.putExtra("Id",
								forumList.get(position - 1).getPostId());
						intent.putExtra("typeJump", "");
						startActivity(intent);
					} else if ("8".equals(forumList.get(position - 1)
							.getPostType())) {
						Intent intent = new Intent();
						intent.setClass(mContext,
								AskPlasticPostDetailActivity.class);
						intent.putExtra("PostType",
								forumList.get(position - 1).getPostType());
						intent.putExtra("TableInfoId",
								forumList.get(position - 1).getTableInfoId());
						intent.putExtra("typeJump", "");
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("PostType",
								forumList.get(position - 1).getPostType());
						intent.putExtra("TableInfoId",
								forumList.get(position - 1).getTableInfoId());
						intent.putExtra("typeJump", "");
						intent.setClass(mContext, ForumDetailActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		freshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Reloads from "0", the same start the first load uses, replacing all
						// rows.
						getVoteList(userId, "0", REFRESH);
					}

					@Override
					public void onPullUpToRefresh() {
						if (hasMore) {
							if (forumList.size() > 0) {
								// Only the last row's ID is sent as the cursor: with 30 rows it
								// comes from forumList.get(29).
								getVoteList(userId, forumList.get(
										forumList.size() - 1).getID(), UPDATA);
							} else {
								// No request goes out here, so the indicator must be stopped
								// directly.
								stopRefresh();
							}
						} else {
							ToastUtil.show(
									mContext,
									getResources().getString(
											R.string.no_more_data));
							stopRefresh();
						}
					}
				});

	}

	@Override
	protected void initData() {
		// TypeName becomes the title; the vote request takes only the user id and cursor.
		typeName = getIntent().getStringExtra("TypeName");
		typeId = getIntent().getStringExtra("TypeId");
		setCenterTitleText(typeName);
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getVoteList(userId, "0", REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		// Tap to retry the first page; without a network type it toasts and keeps the error state.
		mLoadingNetworkLayout
				.setOnLayoutClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkType.currentType != NetworkType.NONE) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
							getVoteList(userId, "0", REFRESH);
						} else {
							ToastUtil.show(mContext, R.string.no_network);
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						}
					}
				});
	}

	private void stopRefresh() {
		// Ends the pull indicator on every callback path and on each pull that sends no request.
		freshList.onRefreshComplete(false, true);
	}

	private void getVoteList(String UID, String LastID, final boolean isRefresh) {

		// The reply arrives through the listener below; forumList is changed only there.
		VoteListRequest pushMessage = new VoteListRequest(mContext, UID, LastID);
		pushMessage.sendRequst(new JRequestListener<Forum>() {

			@Override
			public void onRequSuccess(ReturnData<Forum> result) {
				// Clearing inside the callback keeps the old rows visible while the request is in
				// flight.
				if (isRefresh) {
					forumList.clear();
				}
				if (result != null && result.getData().size() > 0) {
					// Page size drives paging: 3 items set hasMore false, 10 set it true.
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					forumList.addAll(result.getData());
				}

				stopRefresh();
				// Chosen from the whole list, so an empty later page still leaves the earlier rows
				// visible.
				if (forumList.isEmpty()) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,
					ReturnData<Forum> result) {
				// The server's message is toasted only when a reply exists; forumList and
				// main_content are left unchanged, and the layout shows NETWORK_ERROR only while
				// the list is empty.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
				stopRefresh();
				if (forumList.isEmpty()) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
				}
			}

		});
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng analytics can record time on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

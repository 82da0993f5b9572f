/*
 * Shows a paged, pull-to-refresh list of support messages for the user id stored in preferences,
 * and opens a post detail screen when a row is tapped. initView finds the views, binds the adapter
 * to forumList and installs the click and pull listeners; initData then loads the first page, so
 * it relies on initView having run first. Every load goes through getSupportList, whose callback
 * either replaces or extends forumList, the one list the adapter reads. The callback then switches
 * between the list and the loading layout's NODATA, NETWORK_ERROR or hidden states, and hasMore
 * records whether a further pull-up may fetch more.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageSupportAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.SupportListRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞
 */
public class MessageSupportActivity extends BaseActivity {
	private static final String TAG = MessageSupportActivity.class.getName();
	private Context mContext;

	private PullToRefreshListView freshList;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Set only by a non-empty reply: true when that page held 10 or more items, false below 10. An
	 * empty or null reply leaves it unchanged.
	 */
	private boolean hasMore;
	private String typeName;
	private String typeId;
	/**
	 * Read once in initView and reused as the user id of every request.
	 */
	private String userId = "";
	private MessageSupportAdapter adapter;
	/**
	 * The same instance is handed to the adapter, so it is only cleared and appended to in place
	 * and never reassigned; each change is followed by notifyDataSetChanged.
	 */
	private List<MinePromptMessage> forumList = new ArrayList<MinePromptMessage>();

	/**
	 * Hidden when a successful load leaves forumList empty, shown again once it has rows.
	 */
	private View main_content;
	/**
	 * Passed as isRefresh: REFRESH makes the reply replace forumList, UPDATA appends it after the
	 * current rows.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_support_layout;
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
		// Both pull directions are enabled, matching the two callbacks of the OnRefreshListener2
		// set below.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MessageSupportAdapter(mContext, forumList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are offset by one from forumList: position 0 is ignored and
				// position 3 opens forumList.get(2).
				if (position > 0) {
					// The post type string picks the screen: "8" and "6" have their own detail
					// activities and every other value, including null, falls through to
					// ForumDetailActivity. Only the "8" and default branches add an empty typeJump
					// extra.
					if ("8".equals(forumList.get(position - 1).getPostType())) {
						Intent intent = new Intent();
						intent.setClass(mContext,
								AskPlasticPostDetailActivity.class);
						intent.putExtra("PostType", forumList.get(
								position - 1).getPostType());
						intent.putExtra("TableInfoId", forumList.get(
								position - 1).getTableInfoId());
						intent.putExtra("typeJump", "");
						startActivity(intent);
					} else if ("6".equals(forumList.get(position - 1)
							.getPostType())) {
						Intent intent = new Intent(mContext,
								TopLineForumDetailActivity.class);
						intent.putExtra("PostType", forumList.get(
								position - 1).getPostType());
						intent.putExtra("TableInfoId", forumList.get(
								position - 1).getTableInfoId());
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("PostType", forumList.get(
								position - 1).getPostType());
						intent.putExtra("TableInfoId", forumList.get(
								position - 1).getTableInfoId());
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
						// Sends the same "0", "0" arguments as the first load, so the reply
						// replaces the whole list.
						getSupportList(userId, "0", "0", REFRESH);
					}

					@Override
					public void onPullUpToRefresh() {
						if (hasMore) {
							if (forumList.size() > 0) {
								// The last loaded row is the paging cursor: with 20 rows, its id
								// and stType come from forumList.get(19).
								getSupportList(userId, forumList.get(
										forumList.size() - 1).getId(),
										forumList.get(forumList.size() - 1)
												.getStType(), UPDATA);
							} else {
								// No request is sent on this path, so the pull indicator has to be
								// ended here.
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
		typeName = getIntent().getStringExtra("TypeName");
		typeId = getIntent().getStringExtra("TypeId");
		setCenterTitleText(typeName);
		// When NetworkType.currentType is NONE, no request is sent. Tapping the loading layout
		// repeats the same check.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getSupportList(userId, "0", "0", REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		// Tap to retry: repeats the first-page load when a network type is known, otherwise shows
		// the no-network toast and keeps the error state.
		mLoadingNetworkLayout
				.setOnLayoutClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkType.currentType != NetworkType.NONE) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
							getSupportList(userId, "0", "0", REFRESH);
						} else {
							ToastUtil.show(mContext, R.string.no_network);
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						}
					}
				});
	}

	private void stopRefresh() {
		// Ends the pull indicator; called on every request callback and on each pull that sends no
		// request.
		freshList.onRefreshComplete(false, true);
	}

	private void getSupportList(String UID, String LastID, String LastTypeID,
			final boolean isRefresh) {

		SupportListRequest pushMessage = new SupportListRequest(mContext, UID,
				LastID, LastTypeID);
		pushMessage.sendRequst(new JRequestListener<MinePromptMessage>() {

			@Override
			public void onRequSuccess(
					ReturnData<MinePromptMessage> result) {
				// The clear happens inside the callback, so the old rows stay visible until a
				// reply arrives.
				if (isRefresh) {
					forumList.clear();
				}
				if (result != null && result.getData().size() > 0) {
					// Page size decides paging: a reply of 7 items sets hasMore false, one of 10
					// sets it true.
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					forumList.addAll(result.getData());
				}

				stopRefresh();
				// The state is chosen from the whole list, not the latest page, so an empty append
				// after earlier rows still shows the list.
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
					ReturnData<MinePromptMessage> result) {
				// The server's message is shown only when a reply came back; forumList is left as
				// it was and main_content keeps its visibility.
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
		// Paired with the MobclickAgent.onPause call below so Umeng analytics can record the time
		// this screen is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

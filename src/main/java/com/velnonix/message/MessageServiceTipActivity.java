/*
 * Shows the user's service reminders as a paged, pull-to-refresh list under a fixed title. It uses
 * the same load path as the prompt list: initView creates the shared list, adapter and listeners,
 * initData starts the first load, and getMessage sends "0" to reload or the last message's ID to
 * page on. The reply callbacks change the list, hasMore and the loading layout. Only type "9" rows
 * respond to a tap, by opening a coupon detail screen.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageServiceTipAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PushMessageRequest;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务提醒
 */
public class MessageServiceTipActivity extends BaseActivity {
	private static final String TAG = MessageServiceTipActivity.class.getName();
	private Context mContext;

	private PullToRefreshListView freshList;
	private ListView mListView;
	private View main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private String userId = "";
	private MessageServiceTipAdapter adapter;
	private List<MinePromptMessage> messages;
	private boolean hasMore;
	private String typeName;
	private String typeId;
	// true->刷新,false->加载更多.
	private final boolean REFRESH = true, UPDATA = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_service_layout;
	}

	@Override
	protected void initView() {
		mContext = this;
		// Read once from the "UserId" preference, with "" when none is stored. Every request from
		// this screen sends this value.
		userId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor",
				"UserId", "");
		// The adapter holds this same list, so a change made by a callback shows up after
		// notifyDataSetChanged.
		messages = new ArrayList<MinePromptMessage>();
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// With both directions on, pull-down calls a reload and pull-up calls the next-page fetch.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new MessageServiceTipAdapter(mContext, messages);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is ignored, and the rest map to messages[position - 1].
				if (position > 0) {
					MinePromptMessage messageInfo = messages.get(position - 1);
					// The first comma-separated link field is the coupon ID. For example, "55,abc"
					// opens coupon "55". Rows of any other type ignore taps.
					if (messageInfo.getMsg_Type().equals("9")) {
						String tableId = messageInfo.getLinkUrl().split(",")[0];
						Intent intent = new Intent(mContext, CouponDetailActivity.class);
						intent.putExtra("ID", tableId);
						startActivity(intent);
					}
				}
			}
		});
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Cursor "0" with REFRESH makes the success callback clear the list before it adds
				// the reply.
				getMessage(userId, "0", typeId, REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				// Paging sends the last loaded message's ID. If no message is loaded yet, only the
				// indicator is stopped.
				if (hasMore) {
					if (messages.size() > 0) {
						getMessage(userId,
								messages.get(messages.size() - 1).getID(),
								typeId, UPDATA);
					} else {
						stopRefresh();
					}

				} else {
					ToastUtil.show(
							mContext,
							MessageServiceTipActivity.this.getResources().getString(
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
		// The title is fixed text. typeId from the intent still chooses which messages are
		// requested.
		setCenterTitleText("服务提醒");
		// currentType NONE is the no-network case, and NETWORK_ERROR is the state shown for it.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getMessage(userId, "0", typeId, REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		// A tap on the loading layout retries the first load when a network is present. Otherwise
		// it shows a toast and the error state.
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getMessage(userId, "0", typeId, REFRESH);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * Ends the pull indicator after each request and after each pull that sends no request.
	 */
	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	/**
	 * 获取消息列表
	 *
	 * @param userId  用户Id
	 * @param mpmId   最后一条消息Id起始条数为0
	 * @param typeId  消息类型
	 * @param refresh true->刷新,false->加载更多
	 */
	public void getMessage(String userId, String mpmId, String typeId,
						   final boolean refresh) {
		// The request carries the user, the paging cursor and the type. Its result comes back in
		// one of the callbacks below.
		new PushMessageRequest(mContext, userId, mpmId, typeId)
				.sendRequst(new JRequestListener<MinePromptMessage>() {

					@Override
					public void onRequSuccess(
							ReturnData<MinePromptMessage> isOK) {
						// The list is cleared before the reply is checked, so an empty refresh
						// ends with an empty list and state NODATA.
						if (refresh) {
							messages.clear();
						}
						if (isOK != null && isOK.getData().size() != 0) {
							// A reply shorter than 10 items marks the last page. For example, 12
							// items keep hasMore true and 3 make it false.
							if (isOK.getData().size() < 10) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							messages.addAll(isOK.getData());
							Logger.debug("============", messages.toString());
						}
						stopRefresh();
						if (messages.isEmpty()) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NODATA);
							main_content.setVisibility(View.GONE);
						} else {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
							main_content.setVisibility(View.VISIBLE);
						}
						// Redraws the list after its contents and layout state have been updated.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onRequFail(boolean isNetError, Exception e,
										   ReturnData<MinePromptMessage> returnData) {
						// A server reply shows its message, stops the indicator and falls back to
						// NETWORK_ERROR when nothing is listed. No reply stops the indicator and falls back to NETWORK_ERROR.
						if (returnData != null) {
							ToastUtil.show(mContext, returnData.getMsg());
							stopRefresh();
							if (messages.isEmpty()) {
								mLoadingNetworkLayout
										.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
							}
						} else {
							stopRefresh();
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						}
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause to record the page session in Umeng analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

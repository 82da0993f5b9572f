/*
 * Shows a pull-to-refresh list of prompt messages of one type for the stored user, and opens a
 * detail or web screen when a row is tapped. initView builds the shared messages list, binds it to
 * the adapter and wires the tap and pull listeners. initData reads the type from the intent and
 * starts the first load, so it relies on the views and list that initView creates. Every load goes
 * through getMessage: mpmId "0" starts a fresh load that replaces the list, and the last message's
 * ID fetches the next page. The reply callbacks change the list, hasMore and the loading layout,
 * then tell the adapter to redraw.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MinePromptAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PushMessageRequest;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.webview.WebNewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒
 */
public class MessagePromptActivity extends BaseActivity {
	private static final String TAG = MessagePromptActivity.class.getName();
	private Context mContext;

	private PullToRefreshListView freshList;
	private ListView mListView;
	private View main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Replaced in initView by the stored "UserId" preference, or "" when none is stored; it is not
	 * read again later in this class.
	 */
	private String userId = "";
	private MinePromptAdapter adapter;
	/**
	 * The list the adapter draws from. The request callbacks change it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<MinePromptMessage> messages;
	/**
	 * Starts false and changes only when a reply has items, so a pull-up before any data has
	 * arrived shows "no more data".
	 */
	private boolean hasMore;
	private String typeName;
	private String typeId;
	// true->刷新,false->加载更多.
	private final boolean REFRESH = true, UPDATA = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_prompt;
	}

	@Override
	protected void initView() {
		mContext = this;
		userId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor",
				"UserId", "");
		messages = new ArrayList<MinePromptMessage>();
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH turns on both callbacks below: pull-down reloads from the start and pull-up fetches
		// the next page.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new MinePromptAdapter(mContext, messages);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is ignored, and each other position maps to messages[position - 1],
				// so position 1 is the first message.
				if (position > 0) {
					MinePromptMessage messageInfo = messages.get(position - 1);
					if (messageInfo.getMsg_Type().equals("1")) {
						// For type "1" the link holds comma-separated fields: a flag, the table id
						// and the post type. For example, "x,123,6" gives tableId "123" and post
						// type "6".
						String[] postInfor = messageInfo.getLinkUrl().split(
								",");
						String isPoster = postInfor[0];
						String tableId = postInfor[1];
						String postType = postInfor[2];
						Intent intent = new Intent();
						// Post type "6" opens the top-line detail screen. Every other post type
						// opens the forum detail screen with an empty typeJump.
						if (postType.equals("6")) {
							intent.setClass(mContext,
									TopLineForumDetailActivity.class);
							intent.putExtra("PostType", postType);
							intent.putExtra("TableInfoId", tableId);
						} else {
							intent.setClass(mContext,
									ForumDetailActivity.class);
							intent.putExtra("PostType", postType);
							intent.putExtra("TableInfoId", tableId);
							intent.putExtra("typeJump", "");
						}
						startActivity(intent);
					} else if (messageInfo.getMsg_Type().equals("6")) {
						String tableId = messageInfo.getLinkUrl().split(",")[0];
						Intent intent = new Intent(mContext,
								AskPlasticDetailActivityNew.class);
						intent.putExtra("adId", tableId);
						intent.putExtra("typeJump", "1");
						startActivity(intent);
					} else if (messageInfo.getMsg_Type().equals("7")) {
						String tableId = messageInfo.getLinkUrl().split(",")[0];
						Intent intent = new Intent(mContext,
								AskPlasticDetailActivityNew.class);
						intent.putExtra("adId", tableId);
						intent.putExtra("typeJump", "2");
						startActivity(intent);
					} else if (messageInfo.getMsg_Type().equals("3")) {// 专题Id
						// With an empty type id, a tap on a type "3" row does nothing.
						if (!TextUtils.isEmpty(messageInfo.getMsgTypeId())) {
							Intent intent = new Intent(mContext,
									WebNewActivity.class);
							intent.putExtra("url", messageInfo.getLinkUrl());
							intent.putExtra("title", messageInfo.getTitle());
							intent.putExtra("imgurl", "");
							intent.putExtra("ID", messageInfo.getMsgTypeId());
							intent.putExtra("isSpecialSubject", true);
							startActivity(intent);
						}
					} else {
						// Any other type opens its link as a plain web page with an empty ID.
						Intent intent = new Intent(mContext,
								WebNewActivity.class);
						intent.putExtra("url", messageInfo.getLinkUrl());
						intent.putExtra("title", messageInfo.getTitle());
						intent.putExtra("imgurl", "");
						intent.putExtra("ID", "");
						startActivity(intent);
					}
				}

			}
		});
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Pull-down always uses cursor "0" with REFRESH, so the reply replaces the whole
				// list.
				getMessage(userId, "0", typeId, REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				// The ID of the last loaded message is the paging cursor. An empty list only stops
				// the indicator, because it has no cursor to send.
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
							MessagePromptActivity.this.getResources().getString(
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
		// currentType NONE is the no-network case, and NETWORK_ERROR is the state shown for it.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getMessage(userId, "0", typeId, REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		// Tapping the loading layout repeats the startup check, so the user can retry after an
		// error or after the network comes back.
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
	 * Ends the pull indicator. Every path that finishes a pull or a request calls it, so the
	 * spinner is never left running.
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
	 * @param userId
	 *            用户Id
	 * @param mpmId
	 *            最后一条消息Id起始条数为0
	 * @param typeId
	 *            消息类型
	 * @param refresh
	 *            true->刷新,false->加载更多
	 */
	public void getMessage(String userId, String mpmId, String typeId,
			final boolean refresh) {
		// The reply arrives in one of the two callbacks below.
		new PushMessageRequest(mContext, userId, mpmId, typeId)
				.sendRequst(new JRequestListener<MinePromptMessage>() {

					@Override
					public void onRequSuccess(
							ReturnData<MinePromptMessage> isOK) {
						// The list is cleared before the reply is checked. A refresh that returns
						// nothing therefore ends with an empty list and state NODATA.
						if (refresh) {
							messages.clear();
						}
						// A null or empty reply adds nothing and leaves hasMore as it was.
						if (isOK != null && isOK.getData().size() != 0) {
							// A reply shorter than 10 items is treated as the last page. For
							// example, 10 items set hasMore to true and 7 set it to false.
							if (isOK.getData().size() < 10) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							messages.addAll(isOK.getData());
							Logger.debug(TAG, messages.toString());
						}
						stopRefresh();
						// The layout follows the merged list, not this reply: NODATA with content
						// hidden when empty, HIDE_LAYOUT otherwise.
						if (messages.isEmpty()) {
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
					public void onRequFail(boolean isNetError, Exception e,
							ReturnData<MinePromptMessage> returnData) {
						// A server reply stops the indicator, shows its message and keeps the current
						// layout state. No reply stops the indicator and falls back to NETWORK_ERROR, as with no network.
						if (returnData != null) {
							stopRefresh();
							ToastUtil.show(mContext, returnData.getMsg());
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
		// Together with onPause, this reports the page session to Umeng analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Lists prompt messages in a pull-to-refresh list that loads in both directions. Pulling down
 * reloads from id "0", and pulling up requests the page after the last message's ID. Each gesture
 * sets isFreshHead before calling getMessage, and the callback reads that flag to decide whether
 * to clear messages first. A successful non-empty page also resets the stored prompt notice count
 * to "0". Tapping a message opens a forum post or a web page, depending on its type.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.MinePromptAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.request.PushMessageRequest;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.webview.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的-消息提醒 <br>
 */
public class MinePromptFragment extends BaseFragment {

	private static final String TAG = MinePromptFragment.class.getName();

	private Context mContext;

	/**
	 * Taken from UserPrefs in initView and passed to every getMessage call.
	 */
	private String userId = "";

	private MinePromptAdapter adapter;

	private LoadingNetworkLayout mLoadingNetworkLayout;

	private TextView mMsgText;

	/** 是否刷新 */
	private boolean isFreshHead = true;
	private List<MinePromptMessage> messages;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private UserPrefs userPrefs;
	/**
	 * Set only when a response carries data; an empty page leaves the previous value in place.
	 */
	private boolean hasMore;
	private View main_content;

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting_prompt;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		userPrefs=new UserPrefs(mContext);
		userId = userPrefs.getUserId();
		messages = new ArrayList<MinePromptMessage>();
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);

		mMsgText = (TextView) mContentView.findViewById(R.id.textView_msg);
		freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH enables pull-down and pull-up, which are handled by the two callbacks of the
		// OnRefreshListener2 below.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MinePromptAdapter(mContext, messages);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and the other rows are shifted by one, so row 1 maps to
				// messages[0].
				if (position > 0) {
					MinePromptMessage mess = messages.get(position - 1);
					if (mess.getMsg_Type().equals("1")) {
						Logger.d(TAG, "oceanMsgType：" + mess.getMsg_Type());
						// For type "1" the link holds comma-separated fields, read in order as
						// post id, table info id and post type. For example, "a,b,c" gives PostId
						// a, tableInfoId b and PostType c, and only the last two are sent to
						// ForumDetailActivity.
						String[] infor = mess.getLinkUrl().split(",");
						String PostId = infor[0];
						String tableInfoId = infor[1];
						String PostType = infor[2];
						Logger.d(TAG, "ocean用户接收postId：" + PostId + ">tableInfoId:" + tableInfoId + ">postType:" + PostType);
						Intent intent = new Intent();
						intent.setClass(mContext, ForumDetailActivity.class);
						intent.putExtra("PostType", PostType);
						intent.putExtra("TableInfoId", tableInfoId);
						intent.putExtra("typeJump", "");
						startActivity(intent);
					} else {
						// Type "6" does nothing on tap; every other type opens its link in
						// WebActivity with the message title.
						if(!mess.getMsg_Type().equals("6")){
							Logger.d(TAG, "oceanMsgType：" + mess.getMsg_Type());
							Intent intent = new Intent(mContext, WebActivity.class);
							intent.putExtra("url", mess.getLinkUrl());
							intent.putExtra("title", mess.getTitle());
							startActivity(intent);
						}


					}
				}

			}
		});
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				isFreshHead = true;
				getMessage(userId, "0");
			}

			@Override
			public void onPullUpToRefresh() {
				isFreshHead = false;
				if (hasMore) {
					// The size check guards the last-item lookup; with no messages, the pull-up
					// just ends.
					if (messages.size() > 0) {
						getMessage(userId, messages.get(messages.size() - 1).getID());
					} else {
						stopRefresh();
					}
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					stopRefresh();
				}

			}
		});

	}

	@Override
	protected void initData() {
		// Loads the first page at once when a network is present; otherwise it shows the error
		// layout, which the click listener below turns into a retry.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getMessage(userId, "0");
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getMessage(userId, "0");
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);

	}

	@Override
	protected void onClickView(View v, int viewId) {

	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	public void getMessage(String userId, String fromId) {
		PushMessageRequest request = new PushMessageRequest(mContext, userId,
				fromId, "");
		request.sendRequst(new JRequestListener<MinePromptMessage>() {

			@Override
			public void onRequSuccess(ReturnData<MinePromptMessage> returnData) {
				// A pull-down response replaces the list, and a pull-up response is appended to
				// it.
				if (isFreshHead) {
					messages.clear();
				}
				if (returnData != null && returnData.getData().size() != 0) {
					if (returnData.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					messages.addAll(returnData.getData());
					// The notice count is reset only for non-empty pages.
					userPrefs.setPromptNoticeCount("0");
					Logger.d("============",messages.toString());
				}
				stopRefresh();
				if (messages.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);

				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}

				adapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
								   ReturnData<MinePromptMessage> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
				}
				stopRefresh();
				// Any failure sets the loading layout to the network error state, even when
				// earlier pages have already loaded.
				mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);

			}
		});
	}

}

/*
 * Shows a paged, pull-to-refresh list of system messages for the user id stored in preferences,
 * filtered by the TypeId passed in the intent. initView builds the messages list, binds the
 * adapter to it and installs the pull listeners; initData then sets the title and loads the first
 * page. All loads go through getMessage, whose callback replaces or extends messages and then
 * switches between the list and the loading layout's states. hasMore, set from the size of the
 * latest non-empty page, decides whether a pull-up sends a request.
 */
package com.velnonix.message;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageServiceTipAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PushMessageRequest;
import com.velnonix.entity.MinePromptMessage;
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
 * 系统消息
 */
public class MessageSystemActivity extends BaseActivity{
	private static final String TAG = MessageServiceTipActivity.class.getName();
	private Context mContext;

	
	private PullToRefreshListView freshList;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * True after a non-empty page of at least 10 items, false after one of fewer; an empty reply
	 * leaves it unchanged.
	 */
	private boolean hasMore;
	private String typeName;
	private String typeId;
	private String userId = "";
	private MessageServiceTipAdapter adapter;
	/**
	 * Created in initView before the adapter is built on it, then only cleared and appended to, so
	 * the adapter keeps seeing the same list.
	 */
	private List<MinePromptMessage> messages;
	
	private View main_content;
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_system_layout;
	}
	
	@Override
	protected void initView(){
		mContext = this;
		userId = (String) PreferenceUtil.getParam(mContext,
				"com.velnonix.infor", "UserId", "");
		messages = new ArrayList<MinePromptMessage>();
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MessageServiceTipAdapter(mContext, messages);
		mListView.setAdapter(adapter);
		
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Reloads from "0" with the same type id, replacing every row.
				getMessage(userId, "0", typeId, REFRESH);
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					if(messages.size()>0){
						// Paging cursor: the ID of the last loaded message, with typeId sent
						// unchanged as the third argument on every page.
						getMessage(userId,  messages.get(messages.size()-1).getID(),typeId, UPDATA);
					}else{
						// Nothing is requested here, so the indicator is stopped directly.
						stopRefresh();
					}
				} else {
					ToastUtil.show(mContext,getResources().getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
		
		
	}
	
	@Override
	protected void initData(){
		
		// The TypeName extra becomes the title, and TypeId is kept for every later request.
		typeName = getIntent().getStringExtra("TypeName");
		typeId = getIntent().getStringExtra("TypeId");
		setCenterTitleText(typeName);
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getMessage(userId, "0", typeId, REFRESH);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		// Tap to retry the first page; without a network type it only toasts and stays in the
		// error state.
		mLoadingNetworkLayout
		.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	 * 停止刷新
	 */
	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}
	
	@Override
	protected void doAfterReConnectNewWork() {
	}
	
	/**
	 * isRefresh true clears messages when the reply arrives, false appends after the existing
	 * rows.
	 */
	public void getMessage(String UID,String LastID,String LastTypeID,final boolean isRefresh){
		
		PushMessageRequest pushMessage = new PushMessageRequest(mContext,UID,LastID,LastTypeID);
		pushMessage.sendRequst(new JRequestListener<MinePromptMessage>() {

			@Override
			public void onRequSuccess(
					ReturnData<MinePromptMessage> result) {
				if(isRefresh){
					messages.clear();
				}
				if (result != null && result.getData().size()!=0) {
					// A page of 4 messages sets hasMore false and a pull-up then only shows the
					// no-more-data toast; a page of 10 lets the next pull-up request again.
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					messages.addAll(result.getData());
					Logger.debug("============", messages.toString());
				}
				
				stopRefresh();
				// Decided on the whole list: an empty first page shows NODATA and hides
				// main_content, while an empty later page keeps the rows shown.
				if (messages.isEmpty()) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				// Required after each change to messages so the adapter redraws the new contents.
				adapter.notifyDataSetChanged();
				
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,
					ReturnData<MinePromptMessage> result) {
				// A server reply shows its message, stops the indicator and leaves the loading
				// state. With no reply, the indicator stops and
				// the layout takes type NETWORK_ERROR, the same type initData sets when
				// NetworkType.currentType is NONE.
				if (result!=null) {
					ToastUtil.show(mContext, result.getMsg());
					stopRefresh();
					mLoadingNetworkLayout
					.setLoadingType(messages.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
				}else{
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
		// Paired with MobclickAgent.onPause in onPause so Umeng analytics can record visits to
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

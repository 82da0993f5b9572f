/*
 * Shows one user's forum posts, or the posts they replied to, in a pull-to-refresh list. Which of
 * the two it shows depends on whether the intent's title equals the mine_posts string. initData
 * reads userId and title and loads the first page; when offline it shows the network-error layout
 * instead, and tapping that layout retries. Pull-down clears the list and reloads from an empty
 * lastId, while pull-up passes the last loaded post's ID to fetch the next page. Both request
 * methods fill the shared forums list behind the adapter, update hasMore, and switch between the
 * list and the loading layout's no-data or error states.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.CircleListViewAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.MyPostsRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.entity.User;
import com.velnonix.forum.ForumDetailActivity;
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
 * 我的贴子 / 我的回复
 */
public class PostsAndRepliesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	protected static final String TAG = PostsAndRepliesActivity.class.getName();
	private Context mContext;
	/**
	 * Backing list shared by the adapter, both request callbacks and onItemClick; it is changed in
	 * place so the adapter built in initView keeps seeing the same list.
	 */
	private List<Forum> forums = new ArrayList<Forum>();
	private CircleListViewAdapter adapter;
	private String userId;
	private String titleName;
	/**
	 * Passed as the refresh flag: REFRESH makes the success callback clear forums before adding
	 * the page, UPDATA appends to what is already loaded.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	/**
	 * Set from the size of the last non-empty page and read by pull-up to decide whether another
	 * request is worth sending.
	 */
	private boolean hasMore;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private TextView mMsgText;
	private View main_content;
	private User user = new User();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_posts_and_replies_layout;
	}

	@Override
	public void initView() {
		mContext = this;
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		mMsgText = (TextView) findViewById(R.id.textView_msg);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new CircleListViewAdapter(this, forums, 0);
		mListView.setAdapter(adapter);
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				// Clearing here empties the screen at once; the success callback clears again
				// because refresh is true, so no stale rows survive.
				forums.clear();
				adapter.notifyDataSetChanged();
				if (titleName.equals(PostsAndRepliesActivity.this.getResources().getString(R.string.mine_posts))) {
					getMyPostByUserId(userId, "", REFRESH);
				} else {
					getPostByMyReply(userId, "", REFRESH);
				}
			}

			@Override
			public void onPullUpToRefresh() {
				// forums must be non-empty because its last entry's ID is the cursor for the next
				// page.
				if (hasMore && !forums.isEmpty()) {
					if (titleName.equals(PostsAndRepliesActivity.this.getResources().getString(R.string.mine_posts))) {
						getMyPostByUserId(userId, forums.get(forums.size() - 1).getID(), UPDATA);
					} else {
						getPostByMyReply(userId, forums.get(forums.size() - 1).getID(), UPDATA);
					}
				} else {
					ToastUtil.show(mContext, PostsAndRepliesActivity.this.getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
		mListView.setOnItemClickListener(this);
	}

	private void stopRefresh() {
		// Called from each success and failure callback and when no more pages exist, so the pull
		// indicator does not stay spinning.
		freshList.onRefreshComplete(false,true);
	}

	@Override
	public void initData() {
		userId = getIntent().getStringExtra("userId");
		titleName = getIntent().getStringExtra("title");
		Logger.error(TAG, "" + userId);
		setCenterTitleText(titleName);
		// Network state comes from the shared NetworkType.currentType; offline skips the request
		// and only shows the error layout, whose click listener below is the retry path.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			if (titleName.equals(this.getResources().getString(R.string.mine_posts))) {
				getMyPostByUserId(userId, "", REFRESH);
			} else {
				getPostByMyReply(userId, "", REFRESH);
			}
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					if (titleName.equals(PostsAndRepliesActivity.this.getResources().getString(R.string.mine_posts))) {
						getMyPostByUserId(userId, "", REFRESH);
					} else {
						getPostByMyReply(userId, "", REFRESH);
					}
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List position n maps to forums entry n-1, so position 0 opens nothing; for example
		// position 3 opens forums.get(2).
		if (position > 0) {
			Forum forum = forums.get(position - 1);
			// Post type "8" opens AskPlasticPostDetailActivity and any other type opens
			// ForumDetailActivity; both get the same PostType, TableInfoId and empty typeJump
			// extras.
			if ("8".equals(forum.getPostType())) {
				// 帖子详情
				Intent intent = new Intent();
				intent.setClass(mContext, AskPlasticPostDetailActivity.class);
				intent.putExtra("PostType", forum.getPostType());
				intent.putExtra("TableInfoId",forum.getTableInfoId());
				intent.putExtra("typeJump", "");
				startActivity(intent);
			} else {
				// 帖子详情
				Intent intent = new Intent();
				intent.setClass(this, ForumDetailActivity.class);
				intent.putExtra("PostType", forum.getPostType());
				intent.putExtra("TableInfoId",forum.getTableInfoId());
				intent.putExtra("typeJump", "");

				startActivity(intent);
			}
		}
	}

	private void getMyPostByUserId(final String userId, String lastId, final boolean refresh) {
		// The last argument is 1 here and 2 in getPostByMyReply, the only difference between the
		// two requests; an empty lastId asks for the first page.
		new MyPostsRequest(mContext, userId, lastId, 1).sendRequst(new JRequestListener<Forum>() {

			@Override
			public void onRequSuccess(ReturnData<Forum> pData) {
				if (refresh) {
					forums.clear();
				}
				if (pData != null && pData.getData().size() != 0) {
					// Pages are treated as ten items: a page of 7 means the end, so hasMore
					// becomes false, while a page of 10 leaves more to fetch. An empty page leaves
					// hasMore and the list unchanged apart from the refresh clear.
					if (pData.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					forums.addAll(pData.getData());
				}
				stopRefresh();
				// An empty list after the update shows the no-data layout in place of the list;
				// otherwise the loading layout hides and the list is shown.
				if (forums.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception ex, ReturnData<Forum> pData) {
				// stopRefresh runs in both cases. A server reply's message is shown, and with nothing
				// loaded the error state too.
				stopRefresh();
				if (pData != null) {
					ToastUtil.show(mContext, pData.getMsg());
					if (forums.isEmpty()) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						main_content.setVisibility(View.GONE);
					}
				}
			}
		});

	}
	/**
	 * 我回复过的帖子
	 */

	private void getPostByMyReply(final String userId, String lastId, final boolean refresh) {
		// Same flow as getMyPostByUserId, with 2 as the request's last argument.
		new MyPostsRequest(mContext, userId, lastId, 2).sendRequst(new JRequestListener<Forum>() {

			@Override
			public void onRequSuccess(ReturnData<Forum> pData) {
				if (refresh) {
					forums.clear();
				}
				if (pData != null && pData.getData().size() != 0) {
					if (pData.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					forums.addAll(pData.getData());
				}
				stopRefresh();
				if (forums.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception ex, ReturnData<Forum> pData) {
				stopRefresh();
				// With no reply body only the pull indicator stops; the error layout replaces the
				// list only when nothing has been loaded yet.
				if (pData != null) {
					ToastUtil.show(mContext, pData.getMsg());
					if (forums.isEmpty()) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						main_content.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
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

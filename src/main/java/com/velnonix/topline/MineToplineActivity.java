/*
 * Lists the signed-in user's own posts in a pull-to-refresh list that loads in pages from the post
 * list request. Pulling down, the first load and the retry tap all fetch with cursor "0" and
 * replace the list. Pulling up fetches the page after the last loaded post's ID and appends it,
 * but only while the previous page was full. A loading layout covers the list with loading, error
 * or no-data states, and tapping an item opens the detail screen that matches its post type.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.TopLineMineAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PostListRequest;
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

public class MineToplineActivity extends BaseActivity implements
		AdapterView.OnItemClickListener
{

	private static final String TAG = MineToplineActivity.class.getName();

	/**
	 * Values passed as IS_REFRESH: REFRESH clears the list before adding results, and UPDATA
	 * appends to it.
	 */
	private final boolean REFRESH = true;

	private final boolean UPDATA = false;

	private List<Forum> forums = new ArrayList<Forum>();

	private TopLineMineAdapter adapter;

	private Context mContext;

	private LoadingNetworkLayout mLoadingNetworkLayout;

	private View main_content;

	/**
	 * Post category sent with every request; it is converted with Integer.valueOf, so it must hold
	 * an integer string.
	 */
	private String type = "1";

	private PullToRefreshListView freshList;

	private ListView mListView;

	private String myUserId;

	/**
	 * Set from the size of each successful page, and false until the first page arrives.
	 */
	private boolean hasMore;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_mine_topline_layout;
	}

	@Override
	protected void initView()
	{
		setCenterTitleText("我的头条");
		mContext = this;
		myUserId = (String) PreferenceUtil.getParam(mContext,
				"com.velnonix.infor", "UserId", "");
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new TopLineMineAdapter(mContext, forums);
		mListView.setAdapter(adapter);
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
		{

			@Override
			public void onPullDownToRefresh()
			{
				getMyPostByUserId(myUserId, myUserId, type, "0", REFRESH);
			}

			@Override
			public void onPullUpToRefresh()
			{
				// hasMore becomes true only after a page of at least 10 posts, so the list is
				// non-empty and its last element can serve as the paging cursor.
				if (hasMore)
				{
					getMyPostByUserId(myUserId, myUserId, type,
							forums.get(forums.size() - 1).getID(), UPDATA);
				}
				else
				{
					ToastUtil.show(mContext, getString(R.string.no_more_data));
					stopRefresh();
				}

			}

		});
		mListView.setOnItemClickListener(this);
	}

	private void stopRefresh()
	{
		freshList.onRefreshComplete(false, true);
	}

	@Override
	protected void initData()
	{
		// The request is made only when a network is known to be present; otherwise the error
		// layout is shown, and tapping it retries.
		if (NetworkType.currentType != NetworkType.NONE)
		{
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getMyPostByUserId(myUserId, myUserId, type, "0", REFRESH);
		}
		else
		{
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (NetworkType.currentType != NetworkType.NONE)
				{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getMyPostByUserId(myUserId, myUserId, type, "0", REFRESH);
				}
				else
				{
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// List positions are one ahead of the forums index: position 3 maps to forums.get(2), and
		// position 0 opens nothing.
		if (position > 0)
		{
			Forum forum = forums.get(position - 1);
			// Post type "6" opens TopLineForumDetailActivity; every other type opens
			// ForumDetailActivity with an empty typeJump.
			if ("6".equals(forum.getPostType()))
			{
				Intent intent = new Intent(mContext,
						TopLineForumDetailActivity.class);
				intent.putExtra("PostType", forum.getPostType());
				intent.putExtra("TableInfoId", forum.getTableInfoId());
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext, ForumDetailActivity.class);
				intent.putExtra("PostType", forum.getPostType());
				intent.putExtra("TableInfoId", forum.getTableInfoId());
				intent.putExtra("typeJump", "");
				startActivity(intent);
			}

		}
	}

	/**
	 * 网络请求数据
	 */
	private void getMyPostByUserId(String userid, String authorID, String type,
			String id, final boolean IS_REFRESH)
	{
		// The same id is sent as both user and author, so the request asks for the user's own
		// posts; id is the paging cursor ("0" for the first page).
		PostListRequest query = new PostListRequest(mContext, userid, authorID,
				id, Integer.valueOf(type));
		query.sendRequst(new JRequestListener<Forum>()
		{
			@Override
			public void onRequSuccess(ReturnData<Forum> result)
			{
				// On a refresh the old list is cleared before the result is checked, so a null
				// result leaves the list empty and shows the no-data layout.
				if (IS_REFRESH)
				{
					forums.clear();
				}
				if (result != null)
				{
					// Pages are taken to hold 10 posts: 7 results means there are no more pages,
					// while 10 means another pull-up may load more.
					if (result.getData().size() < 10)
					{
						hasMore = false;
					}
					else
					{
						hasMore = true;
					}
					forums.addAll(result.getData());
				}
				// An empty list hides the content container behind the no-data layout; otherwise
				// the overlay is hidden and the posts are shown.
				if (forums.isEmpty())
				{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				}
				else
				{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				stopRefresh();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception cause,
					ReturnData<Forum> result)
			{
				if (result != null)
				{
					ToastUtil.show(mContext, result.getMsg());
				}
				// On failure, posts already loaded stay visible; only an empty list falls back to
				// the error layout, whose tap retries the first page.
				if (forums.isEmpty())
				{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
				else
				{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
				}
				stopRefresh();
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork()
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The analytics resume and pause calls are paired for this screen, as in the edit
		// activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

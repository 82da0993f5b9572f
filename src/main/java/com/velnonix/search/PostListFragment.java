/*
 * Runs a paged post search and lists the matching posts in a pull-to-refresh list, with a loading
 * layout covering the loading, failure and no-result states. setKey, pull-down and the retry click
 * reload page 1 through getlist as a refresh, and pull-up fetches the next page while isContinue
 * is 1. The getlist callbacks update the shared state: the searchPost rows, isContinue, pageIndex
 * rollback on a failed next page, and the layout. initData reads the stored user id and hands it
 * to the adapter, so initView, which creates the adapter, must run before it.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.SearchPostMoreAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.SearchObject;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.PostSearchRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PostListFragment extends BaseFragment {

	private Context mContext;
	
	/**
	 * Page last asked for; the fail callback compares it with the page that request sent.
	 */
	private int pageIndex = 1;
	private String key ;
	/**
	 * 1 while more records remain than the pages loaded hold, 0 after the last page; only a
	 * non-empty reply updates it.
	 */
	private int isContinue = 1;
	private View main_content;
	/**
	 * Offset passed to setLayoutTop each time the error or no-result layout appears.
	 */
	private int marginTop = 110;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Rows behind the adapter, changed only in the response callbacks, which then notify the
	 * adapter.
	 */
	private List<SearchObject> searchPost;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private SearchPostMoreAdapter adapter;
	/**
	 * Stored user id, or "" when none is saved, read in initData for the adapter.
	 */
	private String userId;

	/**
	 * Searches from the first page. Rows are replaced only after a successful response.
	 */
	public void setKey(String key) {
		this.key = key;
		pageIndex = 1;
		getlist(key,pageIndex,true);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_search_post_layout;
	}

	@Override
	protected void initView()
	{
		mContext = getActivity();
		searchPost = new ArrayList<SearchObject>();
		
		main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout)mContentView.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
		
		mListView = freshList.getRefreshableView();
		// BOTH allows a pull-down reload and a pull-up next-page load on one list.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SearchPostMoreAdapter(mContext, searchPost);
		mListView.setAdapter(adapter);
		
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				pageIndex = 1;
				getlist(key,pageIndex,true);
			}

			@Override
			public void onPullUpToRefresh() {
				if (isContinue == 1) {
					// The field advances before the request, so onRequFail steps it back if this
					// page fails.
					pageIndex = pageIndex + 1;
					getlist(key,pageIndex,false);
				} else if (isContinue == 0) {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					// No request is sent on this path, so the indicator started by the pull is
					// ended here.
					stopRefresh();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header, so items are offset by one
				if(position>0) {
					SearchObject post = searchPost.get(position-1);
					Intent intent = new Intent();
					intent.setClass(mContext, ForumDetailActivity.class);
					// The detail screen gets the post type and table id, plus an empty typeJump.
					intent.putExtra("PostType", post.getPostType());
					intent.putExtra("TableInfoId", post.getTableInfoId());
					intent.putExtra("typeJump", "");
					startActivity(intent);
				}	
			}
		});
	}

	@Override
	protected void initData()
	{
		// Read with "" as the default, so the adapter always receives a string, empty when no user
		// is stored.
		userId = (String) PreferenceUtil.getValue(mContext, "com.velnonix.infor", 
				"UserId", "");
		adapter.setAppUser(userId);
		
		// A currentType of NONE is the no-network case, the same one in which the retry click shows
		// the no_network toast.
		if (NetworkType.currentType != NetworkType.NONE) {
			// Only the layout state is set; no request is sent from initData.
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					// The retry reloads from the first page as a refresh, so the list is replaced.
					pageIndex = 1;
					getlist(key, pageIndex,true);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}

	@Override
	protected void onClickView(View v, int viewId) {
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * pageIndex here is a final parameter hiding the field, so the callbacks keep this request's
	 * page even after the field changes.
	 */
	public void getlist(String key, final int pageIndex,final boolean isRefresh) {
		new PostSearchRequest(mContext, key, pageIndex).sendRequst(new JRequestListener<SearchObject>() {

			@Override
			public void onRequSuccess(ReturnData<SearchObject> data) {
				if(isRefresh) {
					// Cleared on arrival so old rows remain visible until the reply; a refresh
					// clears even when the reply has no data.
					searchPost.clear();
				}
				// With 25 records, page 2 gives 25 > 20, so isContinue is 1; page 3 gives 25 > 30,
				// false, so it is 0. An empty reply leaves isContinue as it was.
				if (data != null && data.getData().size()!=0) {
					// pages hold 10 records each
					if (data.getRecordCount() > pageIndex * 10) {
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					searchPost.addAll(data.getData());
				}
				// An empty list after a refresh or an empty appended page hides the list container
				// and shows the no-result layout.
				if(searchPost.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage(" 没有找到相关内容，换个词试试~");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				// Each success path ends the indicator before the adapter redraws.
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<SearchObject> data) {
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!isRefresh && PostListFragment.this.pageIndex == pageIndex) {
					// Example: pull-up sets the field to 3 and page 3 fails, so it goes back to 2.
					// If a pull-down reset it to 1 first, the values differ and it is left alone.
					PostListFragment.this.pageIndex--;
				}
				// A failure that carries a server message shows it through showMessage and stops
				// the refresh indicator. The layout changes only when no posts are loaded.
				if (data != null) {
					ToastUtil.showMessage(mContext, data.getMsg());
					stopRefresh();
					if (searchPost.isEmpty()) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						mLoadingNetworkLayout.setLayoutTop(marginTop);
					}
				} else {
					stopRefresh();
					// With no server reply the error layout is set even when searchPost already
					// has rows.
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
			
		});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // MobclickAgent's onResume and onPause are called in pairs with this fragment's own resume
	    // and pause.
	    MobclickAgent.onResume(mContext); 
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(mContext);
	    
	}
}

/*
 * Shows the signed-in user's favorite posts in a swipe-menu list, fetched page by page from the
 * server into favorits, which the adapter reads directly. onResume, pull-down and the retry
 * placeholder all call getlist with lastId "0" to reload from the start, while pull-up passes the
 * last loaded item's ID to append the next page. Each success response clears or extends the list,
 * ends the matching indicator through stopRefresh, and switches between the list and an
 * empty-state placeholder. Swiping a row reveals one delete button that sends a cancel request and
 * then has the adapter update the row.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.velnonix.adapter.MineNewPostAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.request.ForumFavoritesRequest;
import com.velnonix.entity.Forum;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pullandsidesliplistview.SwipeMenuCreator;
import com.velnonix.pullandsidesliplistview.SwipeMenuListView;
import com.velnonix.pullandsidesliplistview.SwipeMenu;
import com.velnonix.pullandsidesliplistview.SwipeMenuItem;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineNewFavoritsctivity extends BaseActivity implements SwipeMenuListView.IXListViewListener {
	protected static final String TAG = MineNewFavoritsctivity.class.getName();

	private Context mContext;
	private View main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	
	private SwipeMenuListView refresh_list;
	private MineNewPostAdapter adapter;
	/**
	 * REFRESH and UPDATA are the two values passed to getlist and stopRefresh: true replaces the
	 * list and ends pull-down, false appends and ends pull-up.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;
	private String userId = "";
	private List<Forum> favorits;
	/**
	 * Set from the size of the last non-empty page and read by onLoadMore to decide whether
	 * another page is requested.
	 */
	private boolean hasMore;
	/**
	 * Offset handed to setLayoutTop each time the placeholder switches to the error or empty
	 * state.
	 */
	private int marginTop = 110;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_new_favorits_layout;
	}

	@Override
	public void initView() {
		setCenterTitleText("我的收藏");
		mContext = this;
		
		// Falls back to an empty string when no user ID is stored; the value is then sent
		// unchanged in every list request.
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		
		favorits = new ArrayList<Forum>();
		
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		refresh_list=(SwipeMenuListView)findViewById(R.id.prl_listview);
		adapter=new MineNewPostAdapter(mContext,favorits);
		refresh_list.setAdapter(adapter);
		
		refresh_list.setPullLoadEnable(true);
		
		refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of favorits indices, so position 0 is ignored and
				// position 3 opens favorits[2].
				if (position>0) {
					Forum forum = favorits.get(position-1);
					// Post type "6" opens TopLineForumDetailActivity; any other type, including
					// null, opens ForumDetailActivity, which also gets an empty typeJump extra.
					if ("6".equals(forum.getPostType())) {
						//头条帖子
						Intent intent = new Intent(mContext,TopLineForumDetailActivity.class);
						intent.putExtra("PostType", forum.getPostType());
						intent.putExtra("TableInfoId", forum.getTableInfoId());
						startActivity(intent);
					} else {
						//非头条帖子
						Intent intent = new Intent(mContext,ForumDetailActivity.class);
						intent.putExtra("PostType", forum.getPostType());
						intent.putExtra("TableInfoId", forum.getTableInfoId());
						intent.putExtra("typeJump", "");
						startActivity(intent);
					}
				}
			}
		});
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						mContext);
				item1.setBackground(R.color.color_f4f4f4);
				// 85 dp is converted to pixels for the screen density, so the delete button has
				// the same physical width on every device.
				item1.setWidth(DensityUtil.dpToPx(mContext, 85.0F));
				item1.setIcon(R.drawable.icon_favorite_delete);
				menu.addMenuItem(item1);
			}
		};
		
		refresh_list.setMenuCreator(creator);
		refresh_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The creator adds exactly one item, so index 0 is always the delete button.
				switch (index) {
				case 0:
					getCancleFavorits(position, favorits.get(position).getID());
					break;
				}
				return false;
			}
		});
		refresh_list.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentType NONE is treated as offline. Tapping the placeholder retries from the
				// first page only when a network is present.
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getlist("0", REFRESH);
				}else{
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}
	
	
	/**
	 * lastId "0" asks for the first page and any other value asks for the items after that ID;
	 * refresh says whether the page replaces or extends favorits and which indicator is stopped.
	 */
	public void getlist(String lastId,final boolean refresh){
		ForumFavoritesRequest request=new ForumFavoritesRequest(mContext, userId, lastId, "1");
		request.sendRequst(new JRequestListener<Forum>() {

			@Override
			public void onRequSuccess(ReturnData<Forum> result) {				
				if(refresh){
					// Clearing happens before the result is checked, so a refresh that returns
					// nothing leaves the list empty and leads to the empty state below.
					favorits.clear();
				}
				if(result==null || result.getData().size()==0){
					
				}else{
					// Pages are taken to hold 10 items: a page of 10 sets hasMore so pull-up
					// fetches again, while a page of 7 clears it so the next pull-up only shows a
					// toast.
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					favorits.addAll(result.getData());
				}	
				stopRefresh(refresh);
				adapter.notifyDataSetChanged();
				
				// Visibility depends on the whole list rather than on this page, so an empty later
				// page still leaves earlier items on screen.
				if(favorits.isEmpty()){
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage("您还没有任何收藏~");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_10);
					main_content.setVisibility(View.GONE);
				}else{
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}	
			}
			
			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<Forum> result) {
				// On failure the indicator is always stopped. When a result object came back, its
				// server message is also shown.
				if(result!=null){
					ToastUtil.show(mContext, result.getMsg());
					stopRefresh(refresh);
				}else{
					stopRefresh(refresh);
				}
			}
		});		
	}
	
	
	/**
	 * Only the indicator that started the request is stopped, chosen by the same flag that getlist
	 * received.
	 */
	private void stopRefresh(boolean refresh) {
		if (refresh) {
			refresh_list.stopRefresh();
		} else {
			refresh_list.stopLoadMore();
		}
	}
	
	
	/**
	 * Reads the user ID from preferences again instead of using the field, then sends the
	 * favorite's ID with a fixed "1" argument.
	 */
	private void getCancleFavorits(final int position,String favoritId) {
		String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		CancelFavoriteRequest request=new CancelFavoriteRequest(mContext, userId, favoritId, "1");
		request.sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> result) {
				ToastUtil.show(mContext, result.getMsg());
				// Delegates the row change to the adapter; the callback it is given hides the list
				// and shows the empty-state placeholder.
				adapter.updataView(position,new ItemCancelInterface() {
					
					@Override
					public void removeItemChange() {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
						main_content.setVisibility(View.GONE);
					}
				});		
			}
			
			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<String> result) {
				if(result!=null){
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});				
	}
	
	@Override
	protected void doAfterReConnectNewWork() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from the first page when a network is present;
		// offline, only the error placeholder is shown.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getlist("0", REFRESH);
		}else{
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}
		// 应用流量
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 应用流量
		MobclickAgent.onPause(this);

	}

	@Override
	public void onRefresh() {
		getlist("0", REFRESH);
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			// The last loaded favorite's ID is the cursor for the next page, so favorits must not
			// be empty while hasMore is true.
			getlist(favorits.get(favorits.size() - 1).getID(), UPDATA);
		} else {
			ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
			stopRefresh(UPDATA);
		}
	}
}

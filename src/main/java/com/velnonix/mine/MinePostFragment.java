/*
 * Shows a favorites list, for the user ID stored in preferences, in a list with swipe menus. Pages
 * are loaded from the server with FavoritesRequest, and single items are removed with
 * CancelFavoriteRequest. Every resume and every pull-down reload from id "0" and replace the list,
 * while a pull-up passes the last item's ID and appends the result. getlist fills the favorits
 * list that backs the adapter, sets hasMore from the page size, ends the matching animation and
 * switches between the list and the loading layout's empty, loading or error states.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.velnonix.adapter.MinePostAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.request.FavoritesRequest;
import com.velnonix.entity.FavoritsObject;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pullandsidesliplistview.SwipeMenuCreator;
import com.velnonix.pullandsidesliplistview.SwipeMenuListView;
import com.velnonix.pullandsidesliplistview.SwipeMenu;
import com.velnonix.pullandsidesliplistview.SwipeMenuItem;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

//我的-发帖
public class MinePostFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener {
    protected static final String TAG = MinePostFragment.class.getName();


    private Context mContext;
    /**
     * Read from preferences in initView, with an empty default when no UserId is stored.
     */
    private String userId = "";
    private LoadingNetworkLayout mLoadingNetworkLayout;// 布局
    private List<FavoritsObject> favorits;
    private MinePostAdapter adapter;
    private View main_content;
    /**
     * Set by each successful getlist response and read by onLoadMore to decide whether another
     * page may exist.
     */
    private boolean hasMore;
    /**
     * These are the values passed as getlist's isRefresh: REFRESH replaces the list and ends the
     * pull-down animation, while UPDATA appends and ends the load-more animation.
     */
    final private boolean REFRESH = true;
    final private boolean UPDATA = false;
    /**
     * Top offset given to the loading layout in its error and no-data states.
     */
    private int marginTop = 110;// 间距
    private SwipeMenuListView refresh_list;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_post_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

        // The adapter receives this same list instance, so getlist changes it in place and then
        // calls notifyDataSetChanged instead of building a new list.
        favorits = new ArrayList<FavoritsObject>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        refresh_list = (SwipeMenuListView) mContentView.findViewById(R.id.prl_listview);
        adapter = new MinePostAdapter(mContext, favorits);
        refresh_list.setAdapter(adapter);
        refresh_list.setPullLoadEnable(true);
        refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
                // Position 0 is skipped and the other rows are shifted by one, so row 1 opens
                // favorits[0]. ForumDetailActivity receives the item's post type and table info
                // id.
                if (position > 0) {
                    FavoritsObject favorite = favorits.get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ForumDetailActivity.class);
                    intent.putExtra("PostType", favorite.getPostType());
                    intent.putExtra("TableInfoId", favorite.getTableInfoId());
                    intent.putExtra("typeJump", "");
                    startActivity(intent);
                }
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The creator adds one item per row, so menu index 0 in the click listener below
                // is the delete action.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(R.color.color_f4f4f4);
                deleteItem.setWidth(DensityUtil.dipToPx(mContext, 85.0F));
                deleteItem.setIcon(R.drawable.icon_favorite_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        refresh_list.setMenuCreator(creator);
        // step 2. listener item click event
        refresh_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                FavoritsObject favorite;
                switch (index) {
                    case 0:
                        // delete
                        favorite = favorits.get(position);
                        // The delete goes to the server first; the adapter is updated for this
                        // position only in the success callback.
                        getCancleFavorits(position, favorite.getID());
                        break;

                }
                return false;
            }
        });
        // Connects the list's pull-down and pull-up gestures to onRefresh and onLoadMore.
        refresh_list.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        // Tapping the loading layout retries the first page. With no network it shows a toast and
        // keeps the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A currentType of NONE is treated as no network.
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getlist("0", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }
        });
    }

    /**
     * fromId is "0" for the first page, or the ID of the last loaded item for the next page.
     * isRefresh decides whether the response replaces or extends favorits and which list animation
     * is stopped.
     */
    public void getlist(String fromId, final boolean isRefresh) {
        FavoritesRequest request = new FavoritesRequest(mContext, userId,
                fromId, "1");
        request.sendRequst(new JRequestListener<FavoritsObject>() {

            @Override
            public void onRequSuccess(ReturnData<FavoritsObject> returnData) {
                if (isRefresh) {
                    // The list is cleared only inside the callback, so the old rows stay on screen
                    // until the new page arrives.
                    favorits.clear();
                }
                if (returnData != null && returnData.getData().size() != 0) {
                    // A page holds 10 items. For example, 7 items sets hasMore to false and 10
                    // sets it to true. An empty response sets hasMore to false.
                    if (returnData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    favorits.addAll(returnData.getData());
                } else {
                    hasMore = false;
                }
                // This runs for both empty and non-empty responses, so the pull animation always
                // ends.
                stopRefresh(isRefresh);
                adapter.notifyDataSetChanged();
                // The check runs after merging, so an empty load-more page keeps the existing rows
                // visible. Only an empty total list switches to the no-favorites message and hides
                // the list.
                if (favorits.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage("您还没有任何收藏~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_10);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<FavoritsObject> returnData) {
                // A failure only ends the animation and shows any server message; the list,
                // hasMore and the loading layout stay as they were.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    stopRefresh(isRefresh);
                } else {
                    stopRefresh(isRefresh);
                }
            }
        });
    }

    private void stopRefresh(final boolean isRefresh) {
        if (isRefresh) {
            refresh_list.stopRefresh();
        } else {
            refresh_list.stopLoadMore();
        }
    }

    private void getCancleFavorits(final int position, String favoriteId) {
        // Reads the stored UserId again into a local variable that shadows the field.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        CancelFavoriteRequest request = new CancelFavoriteRequest(mContext,
                userId, favoriteId, "1");
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                ToastUtil.show(mContext, returnData.getMsg());
                // removeItemChange switches to the no-data layout and hides the list;
                // MinePostAdapter decides when it is called.
                adapter.updataView(position, new ItemCancelInterface() {

                    @Override
                    public void removeItemChange() {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                        main_content.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from a post; any extra
        // pages already loaded are dropped by this refresh.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getlist("0", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
    }

    @Override
    protected void onClickView(View v, int viewId) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onRefresh() {
        getlist("0", REFRESH);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // The last item's ID is the cursor for the next page. For example, with 10 items
            // loaded the request passes favorits[9].getID().
            getlist(favorits.get(favorits.size() - 1).getID(), UPDATA);
        } else {
            // No request is sent once a short page has arrived, but stopRefresh(UPDATA) still ends
            // the load-more animation that the gesture started.
            ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
            stopRefresh(UPDATA);
        }

    }

}

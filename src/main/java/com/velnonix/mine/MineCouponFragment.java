/*
 * Lists favorited entries of type "3" (opened in CouponDetailActivity) and type "7" (opened in
 * AMTCommodityDetailActivity) in a SwipeMenuListView that has pull-to-refresh, load-more paging
 * and a swipe delete button. Every onResume reloads the first page through getlist("0", REFRESH),
 * and onLoadMore passes the last row's ID as the cursor. getlist's flag decides whether the shared
 * favorits list is cleared and which list indicator stopRefresh ends. Tapping a row opens the
 * matching detail screen, or LoginSelectActivity when no UserId is stored. Deleting sends a cancel
 * request matched to the row's type and then lets the adapter drop the row.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.velnonix.adapter.MineFavoritsNewAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.request.FavoritesRequest;
import com.velnonix.entity.FavoritsObject;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pullandsidesliplistview.SwipeMenu;
import com.velnonix.pullandsidesliplistview.SwipeMenuCreator;
import com.velnonix.pullandsidesliplistview.SwipeMenuItem;
import com.velnonix.pullandsidesliplistview.SwipeMenuListView;
import com.velnonix.relatedmall.mall.AMTCommodityDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券收藏
 *
 */
public class MineCouponFragment extends BaseFragment implements
        SwipeMenuListView.IXListViewListener {

    protected static final String TAG = MineCouponFragment.class.getName();
    private Context mContext;
    /**
     * The backing list is handed to the adapter and is cleared, filled and read here, never
     * reassigned.
     */
    private List<FavoritsObject> favorits;
    /**
     * True when the last non-empty page held at least 10 rows, and onLoadMore only requests more
     * while it is set.
     */
    private boolean hasMore;
    private SwipeMenuListView refresh_list;
    /**
     * Flag values for getlist and stopRefresh: REFRESH clears the list and ends the pull-down,
     * while UPDATA appends and ends the load-more footer.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private MineFavoritsNewAdapter adapter;
    private String userId = "";
    /**
     * layout切换
     */
    private View main_content;

    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Top offset passed to setLayoutTop whenever the loading layout shows NETWORK_ERROR or NODATA.
     */
    private int marginTop = 110;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_coupon_layout;
    }

    @Override
    protected void initView() {
        this.mContext = getActivity();
        // userId is read once here and used by getlist. The click and delete handlers read UserId
        // from preferences again at the moment they run.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");
        favorits = new ArrayList<FavoritsObject>();
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        refresh_list = (SwipeMenuListView) mContentView.findViewById(R.id.prl_listview);
        adapter = new MineFavoritsNewAdapter(mContext, favorits);
        refresh_list.setAdapter(adapter);
        // Enables the load-more footer. Pull-down and load-more reach onRefresh and onLoadMore
        // through the setXListViewListener call below.
        refresh_list.setPullLoadEnable(true);
        refresh_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // Positions are offset by one from favorits, so position 0 is ignored and
                        // position n reads favorits.get(n - 1).
                        if (arg2 > 0) {
                            FavoritsObject obj = favorits.get(arg2 - 1);
                            // An empty stored UserId sends the user to LoginSelectActivity with
                            // last=5 instead of a detail screen, whatever the row's type.
                            if (TextUtils.isEmpty((String) PreferenceUtil.get(
                                    mContext, "com.velnonix.infor", "UserId", ""))) {
                                Intent intent = new Intent(mContext,
                                        LoginSelectActivity.class);
                                intent.putExtra("last", 5);
                                startActivity(intent);
                            } else if ("3".equals(obj.getType())) {
                                Intent intent = new Intent(mContext,
                                        CouponDetailActivity.class);
                                intent.putExtra("ID", obj.getProductId());
                                startActivity(intent);
                            } else if ("7".equals(obj.getType())) {
                                Intent intent = new Intent(mContext,
                                        AMTCommodityDetailActivity.class);
                                // CommodityId is sent as an int, so a product id that is not a
                                // decimal integer throws NumberFormatException here.
                                intent.putExtra("CommodityId",
                                        Integer.parseInt(obj.getProductId()));
                                startActivity(intent);
                            } else {
                                // Any other type only logs an error, and no screen opens.
                                Logger.error(TAG, "收藏点击条目跳转出错！！！！！");
                            }
                        }
                    }
                });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                // set item background
                openItem.setBackground(
                        R.color.color_f4f4f4);
                // set item width
                openItem.setWidth(
                        DensityUtil.dp2px(
                                mContext, 85.0F));
                // set a icon
                openItem.setIcon(R.drawable.icon_favorite_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        refresh_list.setMenuCreator(creator);

        // step 2. listener item click event
        refresh_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position,
                                                   SwipeMenu menu, int index) {
                        // Index 0 is the only menu item, and it hands the row position and its
                        // product id to getCancleFavorits. Any other index does nothing.
                        switch (index) {
                            case 0:
                                // delete
                                getCancleFavorits(position, favorits.get(position)
                                        .getProductId());
                                break;
                        }
                        return false;
                    }
                });
        refresh_list.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        // initData only wires the retry layout, because the first load happens in onResume. A
        // retry while offline shows a toast and keeps the NETWORK_ERROR state at marginTop.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Fetches the favorites page that follows lastId, where "0" asks for the first page; the last
     * request argument is always "0" here. A flag of true replaces favorits, and false appends to
     * it.
     */
    public void getlist(String lastId, final boolean flag) {
        new FavoritesRequest(mContext, userId, lastId, "0")
                .sendRequst(new JRequestListener<FavoritsObject>() {

                    @Override
                    public void onRequSuccess(ReturnData<FavoritsObject> result) {
                        if (flag) {
                            favorits.clear();
                        }
                        if (result != null && result.getData().size() != 0) {
                            // Fewer than 10 rows ends paging: 4 rows sets hasMore to false, while
                            // 10 rows sets it to true. An empty page leaves hasMore as it was.
                            if (result.getData().size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }

                            favorits.addAll(result.getData());
                        }
                        stopRefresh(flag);
                        adapter.notifyDataSetChanged();
                        // With no rows, the layout shows NODATA with its own message and image at
                        // marginTop, and main_content is hidden. Otherwise the layout is hidden
                        // and the list is shown.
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
                    public void onRequFail(boolean isNetError, Exception e,
                                           ReturnData<FavoritsObject> obj) {
                        // A failure that returns a body also shows its message. In every case,
                        // the refresh or load-more started with flag is ended.
                        if (obj != null)
                            ToastUtil.show(mContext, obj.getMsg());
                        stopRefresh(flag);
                        // Rows already loaded are kept, and the error layout appears only when the
                        // list is empty.
                        if (favorits.isEmpty()) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            mLoadingNetworkLayout.setLayoutTop(marginTop);
                        } else {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                        }
                    }
                });
    }

    /**
     * true ends the pull-down header and false ends the load-more footer, so the value must match
     * the gesture that started the load.
     */
    private void stopRefresh(final boolean flag) {
        if (flag) {
            refresh_list.stopRefresh();
        } else {
            refresh_list.stopLoadMore();
        }
    }

    @Override
    protected void onClickView(View v, int id) {
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 删除点击事件
     */
    private void getCancleFavorits(final int position, String id) {
        // The user id is read again from preferences, and the cancel request is chosen by the
        // row's type. Type "3" uses CancelFavoriteRequest with id followed by "0", and type "7"
        // uses CancelAttentionRequest with "7" before id. Any other type logs an error and returns
        // without sending anything.
        String userid = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");
        JPageRequest<String> request = null;
        if ("3".equals(favorits.get(position).getType())) {
            request = new CancelFavoriteRequest(mContext, userid, id, "0");
        } else if ("7".equals(favorits.get(position).getType())) {
            request = new CancelAttentionRequest(mContext, userid, "7", id);
        } else {
            Logger.error(TAG, "-----取消收藏失败，type有误----");
            return;
        }
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> result) {
                ToastUtil.show(mContext, result.getMsg());
                // The row is removed through the adapter. Its removeItemChange callback switches
                // to the NODATA state and hides main_content.
                adapter.updataView(position, new ItemCancelInterface() {

                    @Override
                    public void removeItemChange() {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                        main_content.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<String> obj) {
                // On failure only the returned message is shown, and the row stays in the list.
                if (obj != null)
                    ToastUtil.show(mContext, obj.getMsg());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-down always restarts from the first page and replaces the whole list.
        getlist("0", REFRESH);
    }

    @Override
    public void onLoadMore() {
        // The last row's ID is the cursor, so rows ending with ID "42" call getlist("42", UPDATA).
        // When there are no more pages, a toast is shown and the footer is closed.
        if (hasMore) {
            getlist(favorits.get(favorits.size() - 1).getID(), UPDATA);
        } else {
            ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
            stopRefresh(UPDATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads the first page while a network is present, replacing the list.
        // Offline, it shows NETWORK_ERROR at marginTop and does not clear favorits.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getlist("0", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
    }

}

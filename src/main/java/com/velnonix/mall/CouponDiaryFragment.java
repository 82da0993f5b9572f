/*
 * Lists the diary cases for one ID taken from the fragment arguments, loaded page by page with the
 * last loaded item's ID as the cursor. initData starts the first load or shows the network-error
 * layout, and tapping that layout retries. Each response clears the list on a refresh, appends the
 * new page and treats a page shorter than ten as the last. An empty list shows the no-data layout
 * and hides the content. Tapping a row opens the forum detail for that case.
 */
package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.velnonix.adapter.CouponDiaryAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.request.ProductShareLogRequest;
import com.velnonix.entity.Case;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.verticalslide.ToTopLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class CouponDiaryFragment extends BaseFragment implements AdapterView.OnItemClickListener, ToTopLoadMoreListView.BotomListViewListener {
    private Context mContext;
    private List<Case> lsCases = new ArrayList<Case>();
    private ToTopLoadMoreListView mListView;
    private CouponDiaryAdapter adapter;
    /**
     * Becomes true only after a page of ten or more items; an empty or failed response leaves it
     * as it was.
     */
    private boolean hasMore = false;
    /**
     * Read from the "ID" argument and sent as the post ID on every request.
     */
    private String ID;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private FrameLayout main_content;
    /**
     * Passed to setLayoutTop each time an error or no-data state is shown.
     */
    private int marginTop = 95;

    @Override
    public int getLayoutId() {
        return R.layout.item_coupon_diary_fr;
    }

    @Override
    protected void initView() {
        // getArguments must not be null here, or initView throws.
        ID = getArguments().getString("ID");
        mContext = getActivity();
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mListView = (ToTopLoadMoreListView) mContentView.findViewById(R.id.prl_listview);

        adapter = new CouponDiaryAdapter(mContext, lsCases);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            // A first or retried load passes isRefreshed true and an empty lastId, so paging
            // starts again from the beginning.
            getProLogInfo(true, ID, "");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        // The status layout doubles as a retry button, re-checking the network on each tap.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getProLogInfo(true, ID, "");
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }
        });
    }

    private void getProLogInfo(final boolean isRefreshed, String postId, String lastId) {

        new ProductShareLogRequest(mContext, postId, lastId).sendRequst(new JRequestListener<Case>() {
            @Override
            public void onRequSuccess(ReturnData<Case> data) {
                // The list is cleared before new items are added, so a refresh that returns
                // nothing leaves it empty and shows the no-data state.
                if (isRefreshed) {
                    lsCases.clear();
                }
                if (data != null && data.getData().size() != 0) {
                    // A page of 10 items sets hasMore true; a page of 7 sets it false, so the next
                    // load-more shows "no more data".
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    lsCases.addAll(data.getData());
                }
                if (lsCases.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage("暂无相关日记");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_12);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // The footer is stopped and the adapter notified on every success, whether or not
                // items were added.
                mListView.stopLoadMore();
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Case> returnData) {
                // If nothing is shown yet the error layout fills the page; otherwise the loaded
                // rows stay and only a toast reports the failure.
                mListView.stopLoadMore();
                if (lsCases.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    ToastUtil.show(mContext, "加载失败");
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


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is used directly as an index into lsCases.
        Case cases = lsCases.get(position);
        Intent intent = new Intent();
        intent.setClass(mContext, ForumDetailActivity.class);
        intent.putExtra("PostType", cases.getPostType());
        intent.putExtra("TableInfoId", cases.getTableInfoId());
        intent.putExtra("typeJump", "");
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            getProLogInfo(false, ID, lsCases.get(lsCases.size() - 1).getID());
        } else {
            ToastUtil.show(mContext, "没有更多数据");
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

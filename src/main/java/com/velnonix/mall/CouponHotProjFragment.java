/*
 * Shows a paged list of recommended items for the ID passed in the fragment arguments, with a
 * loading, error or empty overlay around it. initView wires the list, adapter and callbacks.
 * initData then sends the first request, or shows the error overlay when NetworkType reports no
 * network, and installs a retry click on the overlay. getHotProInfo is the single request path:
 * its callback fills the shared lsMarkets list, sets hasMore and picks the overlay state.
 * onLoadMore asks for the next page keyed by the last item's ID, and an item click opens the
 * detail screen for that entry.
 */
package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.velnonix.adapter.HospitalCouponAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.entity.Market;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.RecommendProductRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.verticalslide.ToTopLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券热议项目
 */
public class CouponHotProjFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ToTopLoadMoreListView.BotomListViewListener {
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private FrameLayout main_content;
    /**
     * Backing list shared with the adapter; requests replace or append to it in place, so the
     * adapter must be notified after each change.
     */
    private List<Market> lsMarkets = new ArrayList<Market>();

    private HospitalCouponAdapter adapter;
    private ToTopLoadMoreListView mListView;
    /**
     * Starts false, so a load-more gesture before the first full page only shows the no-more
     * toast; it becomes true only when a response carries at least 10 items.
     */
    private boolean hasMore = false;
    /**
     * Top offset handed to the overlay whenever it shows the error or empty state.
     */
    private int marginTop = 95;
    private Context mContext;
    private String ID;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_hotproj_fr;
    }

    @Override
    protected void initView() {
        // The fragment must be created with arguments holding an ID entry; that value is sent as
        // the user id with every request.
        ID = getArguments().getString("ID");
        mContext = getActivity();
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);

        mListView = (ToTopLoadMoreListView) mContentView.findViewById(R.id.prl_listview);
        adapter = new HospitalCouponAdapter(getContext(), lsMarkets);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
		/*
		 * 获取并解析数据
		 */
        if (NetworkType.currentType != NetworkType.NONE) {
			/*
			 * 获取数据
			 */
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            // true makes the callback replace the list, and the empty company id asks for the
            // first page.
            getHotProInfo(true, ID, "");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }

        /*
         * 重新链接网络
         */
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getHotProInfo(true, ID, "");
                } else {
                    ToastUtil.show(getContext(), R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }
        });
    }

    /**
     * bool selects refresh (clear, then fill) or append; companyId carries the last loaded item's
     * ID when paging and is empty for the first page.
     */
    private void getHotProInfo(final boolean bool, String userId, String companyId) {
        RecommendProductRequest tabInfoRequest = new RecommendProductRequest(getContext(), userId, companyId);
        tabInfoRequest.sendRequst(new JRequestListener<Market>() {
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Market> returnData) {
                mListView.stopLoadMore();
                // A failure with nothing listed keeps the full-screen error overlay; with items
                // already shown it hides the overlay and only toasts, so the existing data stays
                // visible.
                if (lsMarkets.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    ToastUtil.show(getContext(), "加载失败");
                }
            }

            @Override
            public void onRequSuccess(ReturnData<Market> returnData) {
                if (bool) {
                    lsMarkets.clear();
                }
                if (returnData != null && returnData.getData().size() != 0) {
                    // A page shorter than 10 is taken as the last one: 7 items set hasMore to
                    // false, while exactly 10 set it to true and allow another load.
                    if (returnData.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    lsMarkets.addAll(returnData.getData());
                }
                // Checked after the merge, so an empty page on load-more keeps the earlier items
                // on screen; only an empty total shows the no-data state and hides the content
                // frame.
                if (lsMarkets.isEmpty()) {
                    //接口无返回数据
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage("暂无推荐项目");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);

                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                mListView.stopLoadMore();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // position indexes lsMarkets directly, in the order the adapter was given.
        Market item = lsMarkets.get(position);

        Intent i = new Intent(getContext(), CouponDetailActivity.class);
        i.putExtra("ID", item.getID());
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onClickView(View v, int viewId) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // The last item's ID is the paging cursor passed as companyId, and false makes the
            // callback append rather than clear.
            getHotProInfo(false, ID, lsMarkets.get(lsMarkets.size() - 1).getID());
        } else {
            ToastUtil.show(getContext(), "没有更多数据");
            mListView.stopLoadMore();
        }
    }

}

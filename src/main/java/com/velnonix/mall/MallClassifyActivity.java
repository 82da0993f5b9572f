/*
 * Lists one product class page by page with pull to refresh, and re-sorts it from three tabs.
 * initView reads the class and the selected city, sets the list to both pull modes and wires the
 * sort tabs; initData then calls loadFirstPage, which checks the network before getProducts.
 * getProducts shares listData, hasMore and orderBy with the listeners. A refresh clears listData
 * before adding the result, a pull-up passes the id of the last row so the next page starts after
 * it, and a new sort reloads from the first page.
 */
package com.velnonix.mall;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.SpecialAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.MallItemObject;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.ProductListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's products of one project class (the "classId" and "className" extras) in the city
 * picked on the mall page, sorted as recommended, by sales or by price, ten at a time from the id
 * of the last row. A row opens the product (SpecialAdapter does that).
 */
public class MallClassifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also sets the threshold for hasMore: a page with fewer rows than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    private Context mContext;
    private PullToRefreshListView freshList;
    private ListView mListView;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private TextView tv_sort_default, tv_sort_sales, tv_sort_price;
    /**
     * The list is final and is only cleared or appended to, so the reference given to
     * SpecialAdapter at creation stays the one getProducts changes.
     */
    private final List<MallItemObject> listData = new ArrayList<MallItemObject>();
    private SpecialAdapter adapter;
    /**
     * Starts false and is set only by a successful reply, so a pull-up before any page has arrived
     * just shows the no-more toast.
     */
    private boolean hasMore = false;
    private String classId;
    private String city;
    /** "" is the recommended order, as in the mall search. */
    private String orderBy = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_classify;
    }

    @Override
    protected void initView() {
        mContext = this;
        classId = getIntent().getStringExtra("classId");
        setCenterTitleText(getIntent().getStringExtra("className"));
        // The city is read once, so this list keeps the city that was selected when the screen
        // opened.
        city = new UserPrefs(mContext).getSelectCity();

        tv_sort_default = (TextView) findViewById(R.id.tv_sort_default);
        tv_sort_sales = (TextView) findViewById(R.id.tv_sort_sales);
        tv_sort_price = (TextView) findViewById(R.id.tv_sort_price);
        tv_sort_default.setOnClickListener(this);
        tv_sort_sales.setOnClickListener(this);
        tv_sort_price.setOnClickListener(this);
        // The recommended tab starts selected, matching orderBy's initial empty value.
        tv_sort_default.setSelected(true);

        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        adapter = new SpecialAdapter(mContext, listData);
        mListView.setAdapter(adapter);
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pulling down starts again from id "0", the same first-page request that
                // loadFirstPage sends.
                getProducts("0", true);
            }

            @Override
            public void onPullUpToRefresh() {
                // With no rows there is no last id to continue from, so the pull is refused like
                // the end of the list. stopRefresh is called here because no request will call it.
                if (hasMore && listData.size() > 0) {
                    getProducts(listData.get(listData.size() - 1).getID(), false);
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        // Tapping the error or empty layout retries the first page.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // With no network, nothing is sent and the error layout is shown.
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, R.string.no_network);
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            return;
        }
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        getProducts("0", true);
    }

    private void getProducts(String fromId, final boolean isRefresh) {
        // A new request is built on each call with the current city, classId and orderBy, so a
        // sort change applies from the next call.
        new ProductListRequest(mContext, fromId, String.valueOf(PAGE_SIZE), "", city, classId, "-1", true, orderBy, "")
                .sendRequst(new JRequestListener<MallItemObject>() {
                    @Override
                    public void onRequSuccess(ReturnData<MallItemObject> result) {
                        // A refresh clears the list only when the reply arrives, so the old rows
                        // stay in place while it loads.
                        if (isRefresh) {
                            listData.clear();
                        }
                        if (result != null && result.getData() != null) {
                            // A page of 10 rows keeps paging on. A page of 7 sets hasMore to
                            // false, and the next pull-up shows the no-more toast. A reply with no
                            // data leaves hasMore unchanged.
                            hasMore = result.getData().size() >= PAGE_SIZE;
                            listData.addAll(result.getData());
                        }
                        // The empty state depends on the whole list, not the page, so an empty
                        // later page leaves the earlier rows on screen.
                        mLoadingNetworkLayout.setLoadingType(listData.isEmpty() ? LoadingNetworkLayout.NODATA : LoadingNetworkLayout.HIDE_LAYOUT);
                        adapter.notifyDataSetChanged();
                        stopRefresh();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<MallItemObject> result) {
                        if (result != null) {
                            ToastUtil.show(mContext, result.getMsg());
                        }
                        // The error layout replaces the screen only when there are no rows;
                        // otherwise the rows stay and only the server message is shown.
                        if (listData.isEmpty()) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        stopRefresh();
                    }
                });
    }

    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort_default:
                sortBy("", v);
                break;
            case R.id.tv_sort_sales:
                sortBy("OrderCount+DESC", v);
                break;
            case R.id.tv_sort_price:
                sortBy("PreferPrice+ASC", v);
                break;
            default:
                break;
        }
    }

    private void sortBy(String order, View selected) {
        tv_sort_default.setSelected(selected == tv_sort_default);
        tv_sort_sales.setSelected(selected == tv_sort_sales);
        tv_sort_price.setSelected(selected == tv_sort_price);
        // Tapping the tab already in use only updates the selection and sends nothing. A different
        // order reloads from the first page.
        if (!order.equals(orderBy)) {
            orderBy = order;
            loadFirstPage();
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

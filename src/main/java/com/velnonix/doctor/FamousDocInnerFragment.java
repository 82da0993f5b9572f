/*
 * Shows a paged, pull-to-refresh list of recommended doctors under a header image, and loads its
 * first page only once the fragment is initialized and visible. newInstance stores a label ID and
 * an image URL as arguments, and initView reads them before building the header and the list.
 * Every request goes through getRecommendWellDH. A pull-down or first load replaces InfoData, a
 * pull-up appends the page that follows the last item's ID, and hasDMore records whether the last
 * page was full. Tapping a row opens the detail screen for that item's doctor ID.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnonix.adapter.FomousDocAdapter;
import com.velnonix.app.BaseLazyFragment;
import com.velnonix.request.RecommendWellProviderRequest;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好医生_二级页面
 */
public class FamousDocInnerFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView refreshList;
    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<WellDOrH> InfoData = new ArrayList<WellDOrH>();
    private FomousDocAdapter famousHDAdapter;
    /**
     * True only when the last page was full (10 rows), meaning another page may exist. It stays
     * false until a response arrives, so a pull-up before then only toasts.
     */
    private boolean hasDMore = false;
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;

    private String lableId = "0";
    private String ImgUrl = "";
    private boolean isInit = false;
    private FrameLayout comtent;
    /**
     * True after a successful response, which makes lazyVisibleLoad skip loading. A failure resets
     * it, so the next visible load tries again.
     */
    private boolean isLoad = false;
    private int marginTop = 105;

    public static FamousDocInnerFragment newInstance(String lableId, String url) {
        FamousDocInnerFragment hospitalInnerFragment = new FamousDocInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lableId", lableId);
        bundle.putString("ImgUrl", url);
        hospitalInnerFragment.setArguments(bundle);
        return hospitalInnerFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_famous_dh_inner;
    }

    @Override
    protected void initView() {
        // The arguments must be read first, because getHeaderView below uses ImgUrl when it builds
        // the header.
        lableId = (String) getArguments().get("lableId");
        ImgUrl = (String) getArguments().get("ImgUrl");
        mContext = getActivity();
        comtent = (FrameLayout) mContentView.findViewById(R.id.comtent);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        refreshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        // Mode BOTH makes pull-down call onPullDownToRefresh and pull-up call onPullUpToRefresh.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView lv = refreshList.getRefreshableView();
        // The header is added as not selectable. It is one of the two rows ahead of the data,
        // hence position - 2 in the click listener.
        lv.addHeaderView(getHeaderView(), null, false);
        famousHDAdapter = new FomousDocAdapter(mContext, InfoData);
        lv.setAdapter(famousHDAdapter);
        refreshList.setOnRefreshListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext,getString(R.string.no_network));
                } else {
                    WellDOrH item = InfoData.get(position - 2);
                    Intent intent = new Intent(mContext,
                            DoctorDetailActivity.class);
                    intent.putExtra("doctorId", item.getDoctorId());
                    startActivity(intent);
                }
            }
        });
        // Marked ready only after the views exist, then checked at once in case the fragment is
        // already visible.
        isInit = true;
        lazyVisibleLoad();
    }

    @Override
    public void onPullDownToRefresh() {
        // The request is sent even with no network, and its failure path ends the refresh
        // indicator.
        if (NetworkType.currentType == NetworkType.NONE)
            ToastUtil.show(mContext,getString(R.string.no_network));
        getRecommendWellDH(lableId, "", true);
    }

    @Override
    public void onPullUpToRefresh() {
        if (hasDMore) {
            // The last loaded item's ID serves as the cursor for the next page.
            String lastId = InfoData.get(InfoData.size() - 1).getID();
            getRecommendWellDH(lableId, lastId, false);
        } else {
            ToastUtil.show(mContext,mContext.getResources().getString(R.string.no_more_data));
            stopRefresh();
        }
    }

    private void stopRefresh() {
        refreshList.onRefreshComplete(false, true);
    }

    /**
     * 获取好医生数据
     */
    private void getRecommendWellDH(String lableId, String lastId, final boolean isRefresh) {
        RecommendWellProviderRequest rwpr = new RecommendWellProviderRequest(
                mContext, lableId, lastId, 2, "10");
        rwpr.sendRequst(new JRequestListener<WellDOrH>() {

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<WellDOrH> data) {
                isLoad = false;//未加载
                // The error layout appears only when nothing is loaded; a failed page leaves any
                // rows already listed in place.
                if (InfoData.size() == 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                stopRefresh();
            }

            @Override
            public void onRequSuccess(ReturnData<WellDOrH> data) {
                isLoad = true;
                // A refresh clears the list first, so the new first page replaces the old rows; a
                // load-more keeps them.
                if (isRefresh) {
                    InfoData.clear();
                }
                if (data != null && data.getData().size() != 0) {
                    // A short page marks the end. For example, 7 rows set hasDMore false, while 10
                    // rows set it true and the next pull-up asks for what follows the last ID. An
                    // empty response leaves hasDMore unchanged.
                    if (data.getData().size() < 10) {
                        hasDMore = false;
                    } else {
                        hasDMore = true;
                    }

                    InfoData.addAll(data.getData());
                }
                // The shown state follows the whole accumulated list, not this response, so an
                // empty later page still shows the earlier rows.
                if (InfoData.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    comtent.setVisibility(View.VISIBLE);
                } else {
                    mLoadingNetworkLayout
                            .setLoadingType(LoadingNetworkLayout.NODATA);
                    comtent.setVisibility(View.GONE);
                }
                famousHDAdapter.notifyDataSetChanged();
                stopRefresh();
            }

        });
    }

    /**
     * 懒加载：可见、已初始化且尚未加载时加载数据
     */
    @Override
    protected void lazyVisibleLoad() {
        if(isInit && isVisible &&!isLoad){
            loadData();
        }
    }

    @Override
    protected void lazyInvisibleLoad() {

    }

    @Override
    protected void initData() {
        // Tapping the loading layout retries through loadData, or toasts and keeps the error state
        // when there is no network.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext,R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        // Serves both the first load and retries. With a connection it always starts a refresh,
        // which replaces any rows when it succeeds.
        if (NetworkType.currentType == NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getRecommendWellDH(lableId, "", true);

        }
    }

    /**
     * 推荐好医生list页的头部布局
     */
    public View getHeaderView() {
        // Inflated with no parent and added to the list as its header. Its image is loaded from
        // ImgUrl, which must already be set when this runs.
        View headview = View.inflate(mContext, R.layout.fragment_famous_dh_head,
                null);
        ImageView iv_big_img = (ImageView) headview
                .findViewById(R.id.iv_big_img);

        ImageLoader.display(ImgUrl, iv_big_img, R.color.default_pic);
        return headview;
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onClickView(View view, int id) {

    }
}

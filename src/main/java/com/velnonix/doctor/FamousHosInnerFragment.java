/*
 * Shows one label's page of hospital entries under a header image, loading only once the page is
 * both built and visible. initView reads the label id and image URL from the arguments, sets up
 * the list, marks isInit and calls lazyVisibleLoad. That check starts loadData only when the page
 * is visible and no load has yet succeeded. Responses fill InfoData, the list adapter's backing
 * data: a refresh replaces it, and pull-up appends to it using the last entry's ID as the paging
 * cursor. Tapping a row opens the hospital detail for that entry.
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

import com.velnonix.adapter.FomousHosAdapter;
import com.velnonix.app.BaseLazyFragment;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.RecommendWellProviderRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoadUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import java.util.ArrayList;
import java.util.List;

public class FamousHosInnerFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener2 {

    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView refreshList;

    /**
     * Backing list shared with famousHDAdapter; the callbacks change it and then notify the
     * adapter.
     */
    private List<WellDOrH> InfoData = new ArrayList<>();
    private FomousHosAdapter famousHDAdapter;

    /**
     * Set true only when the last non-empty page held 10 or more entries.
     */
    private boolean hasDMore = false;
    private String lableId = "0";
    private String ImgUrl ="";
    private FrameLayout comtent;

    /**
     * isInit is set once the views exist. isLoad becomes true on a successful response and false
     * on failure, so a failed page retries the next time it becomes visible.
     */
    private boolean isInit = false;
    private boolean isLoad = false;

    private int marginTop=105;
    /**
     * Creates the page with its label id and header image URL in the arguments. initView reads
     * both, so pages need to be created here.
     */
    public static FamousHosInnerFragment newInstance(String lableId, String ImgUrl) {
        FamousHosInnerFragment fragment = new FamousHosInnerFragment();

        Bundle data = new Bundle();
        data.putString("lableId", lableId);
        data.putString("ImgUrl", ImgUrl);
        fragment.setArguments(data);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_famous_dh_inner;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        lableId = (String) getArguments().get("lableId");
        ImgUrl = (String) getArguments().get("ImgUrl");


        comtent = (FrameLayout) mContentView.findViewById(R.id.comtent);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        refreshList = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView refreshableView = refreshList.getRefreshableView();
        refreshableView.addHeaderView(getHeaderView(), null, false);
        famousHDAdapter = new FomousHosAdapter(mContext, InfoData);
        refreshableView.setAdapter(famousHDAdapter);

        refreshList.setOnRefreshListener(FamousHosInnerFragment.this);
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showText(mContext, getString(R.string.no_network));
                } else {
                    // The data starts at list position 2, after the header views, so position 2
                    // maps to InfoData index 0.
                    WellDOrH wellDOrH = InfoData.get(position - 2);
                    Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                    intent.putExtra("hospitalId", wellDOrH.getHospitalId());
                    startActivity(intent);
                }
            }
        });
        // Set before the check, so a page that is already visible when its views are built loads
        // right away.
        isInit = true;
        lazyVisibleLoad();
    }

    @Override
    public void onPullDownToRefresh() {
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.showText(mContext, getString(R.string.no_network));
        }
        getRecommendWellDH(lableId, "", true);
    }

    @Override
    public void onPullUpToRefresh() {
        // When the previous page was full, pages on using the last entry's ID as the cursor.
        // Otherwise it shows no-more-data and stops the refresh itself.
        if (hasDMore) {
            getRecommendWellDH(lableId, InfoData.get(InfoData.size() - 1).getID(), false);
        } else {
            ToastUtil.showText(mContext, mContext.getResources().getString(R.string.no_more_data));
            stopRefresh();
        }
    }

    //getData
    private void getRecommendWellDH(String labelId, String lastId, final boolean isRefresh) {
        // Requests entries for this label after lastId; an empty lastId is what refresh passes for
        // the first page.
        new RecommendWellProviderRequest(mContext, labelId, lastId, 1, "10").sendRequst(new JRequestListener<WellDOrH>() {

            @Override
            public void onRequSuccess(ReturnData<WellDOrH> returnData) {
                isLoad = true;
                if (isRefresh) InfoData.clear();
                if (returnData == null || returnData.getData().size() == 0) {
                } else {
                    // A page with fewer than 10 entries ends paging: 4 entries sets hasDMore
                    // false, while 10 sets it true. An empty response leaves the flag unchanged.
                    if (returnData.getData().size() < 10)
                        hasDMore = false;
                    else
                        hasDMore = true;
                    InfoData.addAll(returnData.getData());
                }
                // The content frame and overlay follow the total held. Rows keep showing after an
                // empty appended page, and when nothing is held the frame is hidden behind the
                // no-data overlay.
                if (InfoData.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    comtent.setVisibility(View.VISIBLE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    comtent.setVisibility(View.GONE);
                }

                famousHDAdapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<WellDOrH> returnData) {
                isLoad = false;
                // A failure leaves held rows visible and shows the error overlay only when nothing
                // is held.
                if (InfoData.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                stopRefresh();
            }

        });
    }

    @Override
    protected void lazyVisibleLoad() {
        // All three conditions must hold: views built, page visible and no successful load yet.
        // Switching back to an already loaded tab therefore sends no new request.
        if (isInit && isVisible && !isLoad) {
            loadData();
        }
    }

    @Override
    protected void lazyInvisibleLoad() {

    }

    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void initData() {
        // Tapping the overlay retries through loadData, which checks the network itself.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    private void loadData() {
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getRecommendWellDH(lableId, "", true);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
    }

    /**
     * 设置顶部图片
     */
    public View getHeaderView() {
        View headerView = View.inflate(mContext, R.layout.fragment_famous_dh_head, null);
        ImageView iv_big_img = (ImageView) headerView.findViewById(R.id.iv_big_img);
        // Loads the URL from the arguments into the header image. This must run after initView has
        // read ImgUrl, which is why initView reads it before building the header.
        ImageLoadUtil.loadImage(ImgUrl, iv_big_img, R.color.default_pic);
        return headerView;
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    private void stopRefresh() {
        refreshList.onRefreshComplete(false, true);
    }

}

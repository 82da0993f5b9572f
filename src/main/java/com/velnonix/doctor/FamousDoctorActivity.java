/*
 * Shows a pull-to-refresh list of doctors and other profiles, filtered by a label chosen from a
 * grid in the list header. loadData starts two requests: one for the first page of entries under
 * the current lableId, and one for the label set that fills the grid. Entries build up in
 * InfoData, which the list adapter reads. A refresh clears that list, while pull-up appends the
 * next page and passes the last entry's doctor id as the cursor. After each response, the loading
 * overlay and the header's no-data view follow whether InfoData is empty. Tapping a row opens a
 * detail screen chosen by the entry's user type.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnonix.adapter.FomousDoctorNewAdapter;
import com.velnonix.adapter.GvDoctorLabelAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.DoctorInquiryRequest;
import com.velnonix.request.InquiryLabelRequest;
import com.velnonix.search.SearchTopLineDoctorActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医问诊
 */
public class FamousDoctorActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView refreshList;

    /**
     * Values for getRecommendWellDH's isRefresh argument. REFRESH clears the held entries before
     * adding the response, and UPDATA appends the response to them.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    /**
     * Backing list shared with famousHDAdapter. Changes made here show on screen only after
     * notifyDataSetChanged.
     */
    private List<WellDOrH> InfoData = new ArrayList<>();
    private FomousDoctorNewAdapter famousHDAdapter;

    private View headerView;
    private GridView gv_lable;
    private GvDoctorLabelAdapter gvDoctorLabelAdapter;
    /**
     * Whether the last non-empty page was full (10 or more entries). This decides whether pull-up
     * asks for another page.
     */
    private boolean hasDMore = false;
    /**
     * Label the list is filtered by. It starts as "0", is replaced when a grid label is tapped,
     * and is then reused by refresh and paging.
     */
    private String lableId = "0";
    /**
     * Labels shown in the header grid; the grid adapter is given this same list.
     */
    private List<CircleLable> circleLables = new ArrayList<>();
    private LinearLayout ll_nodata;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_doctor_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("名医问诊");
        setRightTitleImg(R.drawable.icon_search);
        mContext = this;

        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        refreshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        // BOTH enables pull-down, which refreshes from the first page, and pull-up, which fetches
        // the next page.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView refreshableView = refreshList.getRefreshableView();
        // The header is added before setAdapter and marked not selectable, so tapping it produces
        // no item click.
        refreshableView.addHeaderView(getHeaderView(), null, false);

        famousHDAdapter = new FomousDoctorNewAdapter(mContext, InfoData);
        refreshableView.setAdapter(famousHDAdapter);

        refreshList.setOnRefreshListener(FamousDoctorActivity.this);
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showText(mContext, getString(R.string.no_network));
                } else {
                    // Row positions count the header views before the data, so list position 2
                    // maps to InfoData index 0. This offset must change if headers are added or
                    // removed.
                    WellDOrH wellDOrH = InfoData.get(position - 2);
                    // User type "2" opens the doctor detail by doctor id. "11" or "12" open the
                    // personal page with the type and user id. Any other type does nothing.
                    if (wellDOrH.getUserType().equals("2")) {
                        Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                        intent.putExtra("doctorId", wellDOrH.getDoctorId());
                        startActivity(intent);
                    } else if (wellDOrH.getUserType().equals("11") || wellDOrH.getUserType().equals("12")) {
                        Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                        intent.putExtra("UserType", wellDOrH.getUserType());
                        intent.putExtra("UserId", wellDOrH.getUserId());
                        startActivity(intent);
                    }
                }
            }
        });

        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                Intent intent = new Intent(mContext, SearchTopLineDoctorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the list header: the label grid plus the no-data view whose visibility
     * getRecommendWellDH toggles. initView must call this before any response arrives, because the
     * callbacks use ll_nodata and gvDoctorLabelAdapter.
     */
    public View getHeaderView() {
        headerView = View.inflate(mContext, R.layout.activity_famous_doctor_head_layout, null);
        gv_lable = (GridView) headerView.findViewById(R.id.gv_lable);
        ll_nodata = (LinearLayout) headerView.findViewById(R.id.ll_nodata);
        gvDoctorLabelAdapter = new GvDoctorLabelAdapter(mContext, circleLables);
        gv_lable.setAdapter(gvDoctorLabelAdapter);
        gv_lable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped label and stores its id for later refresh and paging. It then
                // reloads the list from the first page under that label.
                gvDoctorLabelAdapter.setSeclection(position);
                lableId = circleLables.get(position).getLableId();
                getRecommendWellDH(lableId, "", REFRESH);
            }
        });
        return headerView;
    }

    /**
     * Fetches the label set for the header grid. An empty response leaves the current labels in
     * place, and a failure is ignored.
     */
    private void getDoctorInquiryLable() {
        new InquiryLabelRequest(mContext).sendRequst(new JRequestListener<CircleLable>() {
            @Override
            public void onRequSuccess(ReturnData<CircleLable> returnData) {
                if (returnData == null || returnData.getData().size() <= 0) {
                    return;
                }

                // Labels replace the ones already held, so a repeated call does not duplicate them.
                circleLables.clear();
                circleLables.addAll(returnData.getData());
                gvDoctorLabelAdapter.setData(circleLables);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<CircleLable> returnData) {

            }

        });

    }

    @Override
    protected void initData() {
        // When online, shows the loading overlay and starts both requests. When offline, shows the
        // error overlay, and tapping it retries.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else {
                    ToastUtil.showTextRes(FamousDoctorActivity.this, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh() {
        // Being offline only adds a toast; the request below is still sent.
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.showText(mContext, getString(R.string.no_network));
        }
        getRecommendWellDH(lableId, "", REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        // Paging only asks after a full page and when entries exist, using the last entry's doctor
        // id as the cursor. Otherwise it shows no-more-data and stops the refresh itself, since no
        // request will.
        if (hasDMore && InfoData.size() > 0) {
            getRecommendWellDH(lableId, InfoData.get(InfoData.size() - 1).getDoctorId(), UPDATA);
        } else {
            ToastUtil.showText(mContext, mContext.getResources().getString(R.string.no_more_data));
            stopRefresh();
        }
    }

    private void loadData() {
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getRecommendWellDH(lableId, "", REFRESH);
            getDoctorInquiryLable();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        // This retry handler reloads both the entry list and the labels.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getRecommendWellDH(lableId, "", REFRESH);
                    getDoctorInquiryLable();
                } else {
                    ToastUtil.showTextRes(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    //getData
    private void getRecommendWellDH(String labelId, String lastId, final boolean isRefresh) {
        new DoctorInquiryRequest(mContext, labelId, lastId).sendRequst(new JRequestListener<WellDOrH>() {
            @Override
            public void onRequSuccess(ReturnData<WellDOrH> returnData) {
                // Clearing happens inside the callback, so the old rows stay visible until the new
                // page arrives.
                if (isRefresh) InfoData.clear();
                if (returnData == null || returnData.getData().size() == 0) {
                } else {
                    // A page with fewer than 10 entries ends paging: 7 entries sets hasDMore
                    // false, while 10 sets it true. An empty response leaves hasDMore as it was.
                    if (returnData.getData().size() < 10)
                        hasDMore = false;
                    else
                        hasDMore = true;
                    InfoData.addAll(returnData.getData());
                }
                // The overlay and the header's no-data view follow the total held, so an empty
                // appended page keeps the earlier rows visible.
                if (InfoData.size() != 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    ll_nodata.setVisibility(View.VISIBLE);
                }

                famousHDAdapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<WellDOrH> returnData) {
                // A failure keeps existing rows on screen and shows the error overlay only when
                // nothing is held.
                if (InfoData.size() == 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                stopRefresh();
            }

        });
    }

    private void stopRefresh() {
        refreshList.onRefreshComplete(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics library tracks the session for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}

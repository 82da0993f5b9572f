/*
 * Shows a doctor's inquiry list, chosen by the subclass's getType value, loading it from the
 * server page by page and switching between the list and a loading, error or empty overlay.
 * initView builds the pull-to-refresh list over inquiryData. initData makes the first request when
 * a network is present and shows the error state when it is not. getInquiryData sends the stored
 * doctor ID, the type and a last-item ID; its callback replaces or appends the page, sets hasMore,
 * picks the overlay state and ends the pull. Pulling down reloads the first page, pulling up asks
 * for the next page only while hasMore is set, and tapping a row opens that inquiry's details.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MineInquiryAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyAskListRequest;
import com.velnonix.entity.Inquiry;
import com.velnonix.event.SelectEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Subclasses supply only getType, whose number is sent with every list request.
 */
public abstract class MineInquiryBaseFragment extends BaseFragment implements
        AdapterView.OnItemClickListener
        , PullToRefreshBase.OnRefreshListener2 {
    private Context mContext;
    /**
     * Handed to the adapter in initView; the request callback clears or appends to it and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<Inquiry> inquiryData = new ArrayList<>();
    private PullToRefreshListView mPullListVew;
    private ListView mListView;
    private MineInquiryAdapter adapter;
    private FrameLayout main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * A page of fewer than 10 items ends paging. For example, 10 items sets true and 7 sets false.
     * An empty page also sets false, and it is true only after at least 10 items were
     * added.
     */
    private boolean hasMore = false;
    /**
     * Passed to setLayoutTop whenever the overlay switches to the error or empty state.
     */
    private int marginTop = 100;

    @Override
    public int getLayoutId() {
        return R.layout.fm_mine_inquiry;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        main_content = (FrameLayout) mContentView.findViewById(R.id.main_content);
        mPullListVew = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        mListView = mPullListVew.getRefreshableView();
        // BOTH enables pulling down, which calls onPullDownToRefresh, and pulling up, which calls
        // onPullUpToRefresh.
        mPullListVew.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListVew.setOnRefreshListener(this);
        adapter = new MineInquiryAdapter(getActivity(), inquiryData);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // An empty ID with refresh true asks for the first page.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getInquiryData(true, "");
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);

        }

        // The listener is set on both branches, so an error or empty state shown later still
        // reacts to taps.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State NETWORK_ERROR is the one set when there is no network, so clicking it retries.
                // State NODATA is the empty-list state, whose button opens the hospital list.
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getInquiryData(true, "");
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            mLoadingNetworkLayout.setLayoutTop(marginTop);
                        }
                        break;
                    case LoadingNetworkLayout.NODATA:
                        // The empty-state button opens the hospital list with extra type 0 and
                        // posts a SelectEvent with index 0 and selected false on the default
                        // EventBus.
                        Intent intent = new Intent(mContext, DoctorHospitalListActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.index = 0;
                        selectEvent.selected = false;
                        EventBus.getDefault().post(selectEvent);
                        break;
                }

            }
        });
    }

    /**
     * @param refresh 是否是刷新首页，还是分页查询
     * @param id 分页查询时最后一条数据的ID
     */
    private void getInquiryData(final boolean refresh, String id) {
        // Reads UserId from the preference file com.velnonix.infor, falling back to an empty
        // string when it is absent.
        String doctorId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        MyAskListRequest request = new MyAskListRequest(mContext, doctorId,
                getType() + "", id);
        request.sendRequst(new JRequestListener<Inquiry>() {
            @Override
            public void onRequSuccess(ReturnData<Inquiry> result) {
                // A refresh clears the old rows first, so a pull-down replaces the list while a
                // page load appends to it.
                if (refresh) {
                    inquiryData.clear();
                }
                if (result != null && result.getData().size() != 0) {
                    if (result.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    inquiryData.addAll(result.getData());
                } else {
                    hasMore = false;
                }
                // An empty list after merging hides the content and shows the consult prompt as
                // state NODATA.
                if (inquiryData.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage("留下您的问题，专业医生帮您解答~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_7);
                    mLoadingNetworkLayout.setBtnText("我要咨询");
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Runs after both the data and the overlay are updated, so the list redraws with
                // the merged rows.
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Inquiry> result) {
                // A reply from the server shows its message and ends the pull; a layout still
                // loading falls back to state NETWORK_ERROR. With no reply, the layout falls
                // back to state NETWORK_ERROR, the same as offline.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                    stopRefresh();
                    // Only a layout still in the loading state is turned into an error, so a
                    // failed pull over a list that is already shown leaves that list visible.
                    if (mLoadingNetworkLayout.getState() == LoadingNetworkLayout.NETWORK_LOADING) {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        mLoadingNetworkLayout.setLayoutTop(marginTop);
                    }
                } else {
                    stopRefresh();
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
    protected void doAfterReConnectNewWork()

    {
    }

    @Override
    public void onPullDownToRefresh() {
        if (NetworkType.currentType != NetworkType.NONE) {
            getInquiryData(true, "");
        } else {
            ToastUtil.show(mContext, getString(R.string.no_network));
            stopRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh() {
        if (NetworkType.currentType != NetworkType.NONE) {
            if (hasMore) {
                // hasMore is set only after a page of 10 or more rows was added, so the list has a
                // last row. Its ID is the paging cursor; after one full page of 10, it is the ID
                // at index 9.
                getInquiryData(false, inquiryData.get(inquiryData.size() - 1).getID());
            } else {
                ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                stopRefresh();
            }
        } else {
            ToastUtil.show(mContext, getString(R.string.no_network));
            stopRefresh();
        }
    }

    /**
     * Called on every path that ends a request or turns a pull away, so the pull indicator stops
     * in each case.
     */
    private void stopRefresh() {
        mPullListVew.onRefreshComplete(false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InquiryDetiailsActivity.class);
        // The row is looked up at position minus one, so a tap at position 1 reads inquiryData
        // index 0.
        intent.putExtra("TableInfoId", inquiryData.get(position - 1).getTableInfoId());
        startActivity(intent);
    }

    /**
     * 子类设置type
     */
    public abstract int getType();

}

/*
 * Shows a hospital's comments as a paged, pull-to-refresh list under a header with the hospital's
 * score and comment count. initView reads the Hospital and hospitalId extras and builds the header
 * and adapter. initData sends the first request and wires the retry and pull listeners.
 * getHospitalCommentList sends the hospital id with a fromId of "0" for the first page, or with
 * the last loaded comment's id for the next page. Its callback rewrites comments, hasMore and the
 * loading layout.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.adapter.HospitalCommentAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.HospitalCommentListRequest;
import com.velnonix.entity.Hospital;
import com.velnonix.entity.HospitalComment;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院的全部评价
 */
public class HospitalCommentActivity extends BaseActivity {

    private static final String TAG = HospitalCommentActivity.class.getName();

    // 控制评论信息的布局
    private PullToRefreshListView freshList;
    private ListView mListView;

    private Context mContext;

    private String hospitalId;
    private Hospital hospital;

    private HospitalCommentAdapter commentAdapter;

    // listview的头布局
    private View headerView;
    private TextView tv_comment_count;
    private RatingBar rb_hospital_evaluation;
    private TextView tv_comment_score;

    // 加载中的布局
    private LoadingNetworkLayout mLoadingNetworkLayout;

    private View main_content;

    /**
     * Backing list shared by reference with HospitalCommentAdapter; it is changed in place and
     * each change ends with notifyDataSetChanged.
     */
    List<HospitalComment> comments = new ArrayList<HospitalComment>();

    /**
     * Values for the refresh argument: true clears comments before the page is added, false
     * appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    // 是否还有更多数据
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_comment_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("全部评价");
        // The Hospital extra is needed before the header is built, because headerView reads its
        // score and comment count.
        hospital = (Hospital) getIntent().getSerializableExtra("hospital");
        mContext = this;
        hospitalId = getIntent().getStringExtra("hospitalId");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        // 获取加载中布局
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        // 获取上啦刷新布局
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = freshList.getRefreshableView();
        // The header is added only once and before setAdapter, the order ListView requires on
        // older Android versions; the false argument keeps it from being selectable.
        if (headerView == null) {
            headerView = headerView();
            mListView.addHeaderView(headerView, null, false);
        }
        commentAdapter = new HospitalCommentAdapter(mContext, comments);
        mListView.setAdapter(commentAdapter);
    }

    /**
     * 头布局设置
     */
    private View headerView() {
        View headerView = View.inflate(mContext, R.layout.hosipital_comment_list_header, null);
        tv_comment_count = (TextView) headerView.findViewById(R.id.tv_comment_count);
        rb_hospital_evaluation = (RatingBar) headerView.findViewById(R.id.rb_hospital_evaluation);
        tv_comment_score = (TextView) headerView.findViewById(R.id.tv_comment_score);
        // The same score fills both the text and the star rating.
        tv_comment_score.setText(hospital.getCommentScore() + "");
        rb_hospital_evaluation.setRating(hospital.getCommentScore());
        // The count is wrapped in fixed text; for example 12 comments shows -共12条-.
        tv_comment_count.setText("-共" + hospital.getCommentCount() + "条-");
        return headerView;
    }

    @Override
    protected void initData() {
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            // "0" is the fromId for the first page; load-more passes the last comment's id
            // instead.
            getHospitalCommentList(hospitalId, "0", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getHospitalCommentList(hospitalId, "0", REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
        // The pull listeners are set here in initData, after initView has created freshList.
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // 下拉刷新
                getHospitalCommentList(hospitalId, "0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // 上拉加载更多
                if (hasMore) {
                    // The last comment's id marks where the next page starts.
                    getHospitalCommentList(hospitalId, comments.get(comments.size() - 1).getCommentId(), UPDATA);
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    /**
     * 停止加载更多
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    // 获取医院评价信息的数据
    private void getHospitalCommentList(String hospitalId, String fromId, final boolean refresh) {
        new HospitalCommentListRequest(mContext, hospitalId, fromId)
                .postRequst(new JRequestListener<HospitalComment>() {
                    @Override
                    public void onRequSuccess(ReturnData<HospitalComment> data) {
                        // Clearing in the callback keeps the old comments visible until the new
                        // page arrives.
                        if (refresh) {
                            comments.clear();
                        }
                        // A full page of 10 sets hasMore to true and a shorter one sets it to
                        // false; a null or empty response adds nothing and leaves hasMore as it
                        // was.
                        if (null != data && data.getData().size() != 0) {
                            if (data.getData().size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            comments.addAll(data.getData());
                        }
                        // Chosen from the whole list, so NODATA hides the content only when no
                        // comment is loaded at all.
                        if (comments.isEmpty()) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                            main_content.setVisibility(View.GONE);
                        } else {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                            main_content.setVisibility(View.VISIBLE);
                        }
                        // Ends the pull animation on each success path, after the layout type is
                        // set.
                        stopRefresh();
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<HospitalComment> data) {
                        // When the server returns a message, that message is shown, the refresh
                        // ends, and the layout gets NETWORK_ERROR only if no comments are loaded. With no
                        // data, the refresh ends and the layout gets the same NETWORK_ERROR type as the
                        // offline case.
                        if (data != null) {
                            ToastUtil.show(mContext, data.getMsg());
                            stopRefresh();
                            if (comments.isEmpty()) {
                                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            }
                        } else {
                            stopRefresh();
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                    }
                });
    }

    // 网络重连后所做的动作
    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to Umeng analytics, the same way the case-share
        // screens do.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

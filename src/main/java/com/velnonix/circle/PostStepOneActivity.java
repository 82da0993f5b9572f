/*
 * First step of posting: the user picks one of their circles from a grid, then the title-bar right
 * button opens the compose screen chosen by the circlepost extra. initData reads the stored user
 * id and loads that user's circles into the shared circles list. While doing so it moves the
 * loading layout between loading, error, no-data and hidden. A grid tap records the position in
 * index and highlights it through the adapter, and the right button reads circles at that index. A
 * circlepost value other than consult, shuo or share makes the button do nothing.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.velnonix.adapter.CirclePostAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.CircleNew;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.GetAllCircleByUserRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的说说等等
 *
 */
public class PostStepOneActivity extends BaseActivity {

    private static final String TAG = PostStepOneActivity.class.getName();
    private Context mContext;
    /**
     * Backing list for the adapter; it is replaced only when a response carries items.
     */
    private List<CircleNew> circles = new ArrayList<>();
    private GridView gv_post_circle;
    private CirclePostAdapter adapter;
    /**
     * Selected grid position; it defaults to 0, so the first circle is used if the user never
     * taps.
     */
    private int index = 0;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    private String userId;
    /**
     * Chooses the compose screen opened by the right button: "consult", "shuo" or "share".
     */
    private String circlepost = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_stepone_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("发帖");
        setRightTitleText("下一步");
        mContext = this;
        circlepost = getIntent().getStringExtra("circlepost");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        gv_post_circle = (GridView) findViewById(R.id.gv_post_circle);
        adapter = new CirclePostAdapter(mContext, circles);
        gv_post_circle.setAdapter(adapter);
        gv_post_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // index and the adapter's highlighted cell are set from the same position, so the
                // circle that is sent matches the one shown as selected; notify redraws the
                // highlight.
                index = position;
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
            }
        });

        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Requires a post type and at least one circle, so circles.get(index) below has an
                // element to return.
                if (!TextUtils.isEmpty(circlepost) && !circles.isEmpty()) { //不为空
                    if (circlepost.equals("consult")) { //提问
                        Intent consultIntent = new Intent(mContext, ConsultActivity.class);
                        consultIntent.putExtra("circleid", circles.get(index).getCircleId());
                        startActivity(consultIntent);
                        // Finishing here puts the compose screen directly above the screen that
                        // opened this one.
                        PostStepOneActivity.this.finish();
                    } else if (circlepost.equals("shuo")) { //说说
                        Intent consultIntent = new Intent(mContext, ShuoActivity.class);
                        consultIntent.putExtra("circleid", circles.get(index).getCircleId());
                        startActivity(consultIntent);
                        PostStepOneActivity.this.finish();
                    } else if (circlepost.equals("share")) {//分享
                        Intent consultIntent = new Intent(mContext, ShareActivitys.class);
                        consultIntent.putExtra("circleid", circles.get(index).getCircleId());
                        startActivity(consultIntent);
                        PostStepOneActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when no user id is stored, and that value is used for the
        // request.
        userId = (String) PreferenceUtil.getValue(mContext, "com.velnonix.infor", "UserId", "");
        // -1 表示无网络
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getAllCircleByUserId(userId);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getAllCircleByUserId(userId);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 获取用户的所有的圈子
     */
    private void getAllCircleByUserId(String userId) {
        new GetAllCircleByUserRequest(mContext, userId).sendRequst(new JRequestListener<CircleNew>() {

            @Override
            public void onRequSuccess(ReturnData<CircleNew> returnData) {
                // A null or empty response keeps the previous circles, so the no-data state
                // appears only if none were ever loaded.
                if (returnData != null && returnData.getData().size() != 0) {
                    circles.clear();
                    circles.addAll(returnData.getData());
                }
                if (circles.isEmpty()) { //没有圈子
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<CircleNew> returnData) {
                // A server message is shown as a toast and the loading layout keeps its current
                // state; only a failure without a body switches to the error layout, which the
                // user can tap to retry.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }
}

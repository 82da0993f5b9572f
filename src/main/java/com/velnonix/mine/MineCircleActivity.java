/*
 * Lists the logged-in user's circles from GetAllCircleByUserRequest in a MyCircleAdapter that
 * shares the circles list. LoadingNetworkLayout shows loading, network error or an empty message
 * in place of the list, and a tap on it retries when the network is up. A row tap opens
 * CircleDetailNewActivity with the circle's id and name.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MyCircleAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.CircleDetailNewActivity;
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
 * 我的圈子：登录用户的圈子列表，可在行内加入或退出，点圈子进入圈子详情。
 */
public class MineCircleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = MineCircleActivity.class.getName();
    private Context mContext;
    private String userId;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private ListView mListView;
    private MyCircleAdapter adapter;
    /**
     * The same list object is given to the adapter and refilled in place, so positions in
     * onItemClick match the rows shown.
     */
    private List<CircleNew> circles = new ArrayList<CircleNew>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_circle_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("我的圈子");
        // Read once here; an empty string when no user is stored, and that string is sent as it
        // is.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        mListView = (ListView) findViewById(R.id.lv_mine_circle);
        adapter = new MyCircleAdapter(mContext, circles, true);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // With no network no request is sent, and the error layout waits for a tap on it.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMineCircles();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getMineCircles();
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

    private void getMineCircles() {
        new GetAllCircleByUserRequest(mContext, userId).sendRequst(new JRequestListener<CircleNew>() {
            @Override
            public void onRequSuccess(ReturnData<CircleNew> result) {
                // Cleared first so a retry replaces the old rows instead of adding to them.
                circles.clear();
                if (result != null && result.getData().size() != 0) {
                    circles.addAll(result.getData());
                }
                // Empty covers a null reply as well as an empty data list: the empty message is
                // shown and the list content hidden.
                if (circles.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setMessage("您还没有加入任何圈子");
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // Runs in both cases, so after an empty result the adapter drops its old rows too.
                adapter.refresh(circles);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<CircleNew> result) {
                // Both branches show the error layout, so a tap on it retries; only a reply that
                // carries a message adds a toast.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes circles directly, the list that was last given to the adapter.
        CircleNew circle = circles.get(position);
        Intent intent = new Intent(mContext, CircleDetailNewActivity.class);
        intent.putExtra("circleId", circle.getCircleId());
        // The circle name goes in the extra called "className".
        intent.putExtra("className", circle.getCircleName());
        startActivity(intent);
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

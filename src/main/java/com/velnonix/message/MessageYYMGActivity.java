/*
 * Shows a paged, pull-to-refresh list of MinePromptMessage items that PushMessageRequest fetches
 * for one message type. initView reads UserId from preferences and wires up the list and its
 * refresh gestures. initData then reads TypeName and TypeId from the launching Intent, sets the
 * title and sends the first request, so it relies on the views that initView has already set.
 * getMessage is the only loader: a refresh passes start "0" and replaces messages, while a pull-up
 * passes the last row's ID and appends. hasMore, set from each page's size, gates pull-up, and
 * tapping a row opens PrizeRecordActivity.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageServiceTipAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.my.PrizeRecordActivity;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.PushMessageRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageYYMGActivity extends BaseActivity {
    private static final String TAG = MessageServiceTipActivity.class.getName();

    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private PullToRefreshListView freshList;
    private ListView mListView;
    private List<MinePromptMessage> messages;
    private MessageServiceTipAdapter adapter;
    private Context mContext;
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    //消息类型
    private String typeName;
    private String typeId;
    //用户id
    private String userId = "";
    //判断还有没有更多数据
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_system_layout;
    }

    @Override
    protected void initView() {
        mContext = this;

        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

        messages = new ArrayList<>();
        main_content = (FrameLayout) findViewById(R.id.main_content);

        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);

        mListView = freshList.getRefreshableView();
        // BOTH allows pull-down to reload from "0" and pull-up to fetch the page after the last
        // row.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageServiceTipAdapter(mContext, messages);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any position past 0 opens PrizeRecordActivity with no extras, whichever
                // row was tapped.
                if (position > 0) {
                    int index = position - 1;
                    Intent intent = new Intent(mContext, PrizeRecordActivity.class);
                    startActivity(intent);
                }
            }
        });

        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down passes the userId and typeId fields, the same values the first load
                // used.
                getMessage(userId, "0", typeId, REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    if (messages.size() > 0) {
                        // The last row's ID is the start cursor: with 10 rows loaded, the 10th
                        // row's ID asks for the rows after it.
                        getMessage(userId, messages.get(messages.size() - 1).getID(), typeId, UPDATA);
                    } else {
                        // hasMore is true but there are no rows, so there is no cursor and the
                        // gesture is just ended.
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });

    }

    @Override
    protected void initData() {
        typeName = getIntent().getStringExtra("TypeName");
        typeId = getIntent().getStringExtra("TypeId");
        // The title is the TypeName extra supplied by whoever started this activity.
        setCenterTitleText(typeName);
        // With no network the first request is not sent: the layout gets NETWORK_ERROR, and tapping it
        // retries through the listener below.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMessage(userId, "0", typeId, REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    // Each tap checks the network again, so a retry after the connection returns
                    // reloads the first page.
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getMessage(userId, "0", typeId, REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    private void stopRefresh() {
        // Called on each outcome of getMessage and on pull-ups that send nothing, so the pull
        // gesture ends.
        freshList.onRefreshComplete(false, true);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 获取消息列表
     */
    public void getMessage(String userId, String start, String typeId, final boolean isRefresh) {
        // The parameters shadow the fields of the same names; callers pass those fields, so
        // requests use the UserId from initView and the TypeId from the Intent.
        new PushMessageRequest(mContext, userId, start, typeId).sendRequst(new JRequestListener<MinePromptMessage>() {
            @Override
            public void onRequSuccess(ReturnData<MinePromptMessage> data) {
                // Clearing only once the reply arrives keeps the previous rows visible while the
                // request is in flight.
                if (isRefresh)
                    messages.clear();
                if (data != null && data.getData().size() != 0) {
                    // Page-size check: a page of 4 rows sets hasMore to false, and a full page of
                    // 10 sets it to true.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    messages.addAll(data.getData());
                    Logger.debug("============", messages.toString());
                }
                stopRefresh();
                // The empty state depends on the whole list, so an empty appended page keeps the
                // existing rows shown.
                if (messages.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<MinePromptMessage> data) {
                // A reply carrying data shows its message. Layout type NETWORK_ERROR is set only when no
                // reply data came back.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    // This branch does not touch the loading layout, so it keeps whatever state it
                    // had, such as NETWORK_LOADING after the first request.
                    stopRefresh();
                } else {
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's page timing pairs this call with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

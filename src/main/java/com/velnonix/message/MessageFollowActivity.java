/*
 * Shows a paged pull-to-refresh list of User records fetched for the stored user id, and opens a
 * profile screen for a tapped row. initView loads the user id, binds the adapter to messages, and
 * installs the tap and pull listeners. initData sets the title and starts the first load. All
 * loading goes through getlist, which replaces or appends rows, updates hasMore from the batch
 * size, and switches the loading layout between its empty and hidden states.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageFollowAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.FollowListRequest;
import com.velnonix.entity.User;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:消息---关注
 */

public class MessageFollowActivity extends BaseActivity {

    private static final String TAG = MessageFollowActivity.class.getName();
    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private String userId = "";
    private String typeName;
    private String typeId;
    private PullToRefreshListView freshList;
    private ListView mListView;
    private MessageFollowAdapter adapter;
    /**
     * Shared with the adapter as the same list object and edited in place by getlist. Its order
     * supplies both the paging cursor and the tap mapping.
     */
    List<User> messages = new ArrayList<>();
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Set only by a non-empty batch, and true for 10 or more rows. It starts false, so a pull-up
     * before the first batch shows the no-more-data toast.
     */
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_follow_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();

        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageFollowAdapter(mContext, messages);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row. Position p maps to messages index p - 1, so
                // position 1 opens the first user.
                if (position > 0) {
                    User user = messages.get(position - 1);
                    // 跳转至个人简介
                    if(user.getUserType().equals("11") || user.getUserType().equals("12")){
                        Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                        intent.putExtra("UserType",user.getUserType());
                        intent.putExtra("UserId",user.getUserId());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                        // viewUserId carries the stored id of the viewing user, and userId carries
                        // the tapped user's id.
                        intent.putExtra("viewUserId", userId);
                        intent.putExtra("userId", user.getUserId());
                        startActivity(intent);
                    }
                }
            }
        });
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Cursor "0" with REFRESH reloads the first page and clears the old rows when the
                // response arrives.
                getlist("0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    if (messages.size() > 0) {
                        // The last row's ID asks for the page after it. With 20 rows loaded, the
                        // cursor is messages.get(19).getID().
                        getlist(messages.get(messages.size() - 1).getID(), UPDATA);
                    } else {
                        // An empty list gives no cursor, so the indicator is only closed.
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        typeName = getIntent().getStringExtra("TypeName");
        typeId = getIntent().getStringExtra("TypeId");
        setCenterTitleText(typeName);
        // currentType NONE is treated as offline. No request is sent until the loading layout is
        // tapped with a network available.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getlist("0", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        // A tap on the loading layout repeats the first-page load when a network is available.
        // Otherwise it shows a toast and stays in NETWORK_ERROR.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getlist("0", REFRESH);
                } else {
                    ToastUtil.showRes(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });

    }


    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    //获取列表
    public void getlist(String id, final boolean isRefresh) {

        // userId comes from the field set in initView. id is the cursor, "0" for the first page.
        FollowListRequest request = new FollowListRequest(mContext, userId, id);
        request.sendRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> data) {

                if (isRefresh) {
                    // The list is cleared before the response is inspected, so a refresh that
                    // returns nothing leaves the list empty and leads to NODATA below.
                    messages.clear();
                }
                if (data != null && data.getData().size() != 0) {
                    // Fewer than 10 rows marks the last page: 9 rows set hasMore to false, and 10
                    // rows set it to true. An empty batch leaves hasMore unchanged.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    messages.addAll(data.getData());
                }
                stopRefresh();
                // Called before the empty check, so the ListView shows the cleared or appended
                // rows whichever layout state follows.
                adapter.notifyDataSetChanged();

                //若数据列表为空，则显示空界面
                if (messages.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> data) {
                // A failure with a body shows its message. Every failure stops the refresh
                // indicator.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    stopRefresh();
                } else {
                    stopRefresh();
                }
            }
        });

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics can record this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows the current user's adopted-post messages as a paged pull-to-refresh list, and opens a
 * detail screen for a tapped row. initView reads the stored user id, binds the adapter to
 * forumList, and installs the tap and pull listeners. initData reads the title from the intent and
 * starts the first load. Every load goes through getAcceptList. Its callbacks replace or append
 * rows in forumList, update hasMore, stop the refresh indicator and switch LoadingNetworkLayout
 * between its loading, empty, error and hidden states.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageAdoptAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AcceptListRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.SignUpDetailActivity;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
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
 * @Description:消息---被采纳
 */

public class MessageAdoptActivity extends BaseActivity {

    private static final String TAG = MessageAdoptActivity.class.getName();
    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Read once in initView from the com.velnonix.infor preferences, with an empty string when no
     * user id is stored. That value is sent with every request.
     */
    private String userId = "";
    private String typeName;
    private String typeId;
    private PullToRefreshListView freshList;
    private ListView mListView;
    private MessageAdoptAdapter adapter;
    /**
     * Handed to the adapter as the same list object, so getAcceptList edits it in place and then
     * calls notifyDataSetChanged.
     */
    private List<Forum> forumList = new ArrayList<>();
    /**
     * Passed as isRefresh to getAcceptList. REFRESH replaces the list and UPDATA appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Set to true only after a non-empty batch of 10 or more rows. It starts false, so a pull-up
     * before any batch arrives shows the no-more-data toast.
     */
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_adopt_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // BOTH enables pull-down, which reloads from id "0", and pull-up, which fetches the next
        // page in the listener below.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageAdoptAdapter(mContext, forumList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row. Row p maps to forumList index p - 1, so position 3
                // opens forumList.get(2).
                if (position > 0) {
                    // The post type picks the detail screen: "7" and "8" each have their own
                    // activity, and any other value goes to ForumDetailActivity. All three receive
                    // PostType, TableInfoId and an empty typeJump.
                    if ("7".equals(forumList.get(position - 1).getPostType())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SignUpDetailActivity.class);
                        intent.putExtra("PostType", forumList.get(position - 1).getPostType());
                        intent.putExtra("TableInfoId", forumList.get(position - 1).getTableInfoId());
                        // Only this branch also sends the post id, under the key Id.
                        intent.putExtra("Id", forumList.get(position - 1).getPostId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    } else if ("8".equals(forumList.get(position - 1).getPostType())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                        intent.putExtra("PostType", forumList.get(position - 1).getPostType());
                        intent.putExtra("TableInfoId", forumList.get(position - 1).getTableInfoId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("PostType", forumList.get(position - 1).getPostType());
                        intent.putExtra("TableInfoId", forumList.get(position - 1).getTableInfoId());
                        intent.putExtra("typeJump", "");
                        intent.setClass(mContext, ForumDetailActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Reloads from the start with "0" as the cursor and REFRESH, so the old rows are
                // cleared when the response arrives.
                getAcceptList(userId, "0", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    if (forumList.size() > 0) {
                        // The ID of the last loaded row is the paging cursor. For example, with 10
                        // rows loaded, forumList.get(9).getID() asks for the rows after it.
                        getAcceptList(userId, forumList.get(forumList.size() - 1).getID(), UPDATA);
                    } else {
                        // An empty list gives no cursor, so the indicator is only closed.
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
        setCenterTitleText(typeName);
        // currentType NONE is treated as offline: no request is sent and the layout gets NETWORK_ERROR
        // instead.
        if (NetworkType.currentType != NetworkType.NONE) {
            // NETWORK_LOADING stays until a getAcceptList callback switches the layout to another
            // state.
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getAcceptList(userId, "0", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        // Tapping the loading layout retries the first page, the same way the initial load above
        // does.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getAcceptList(userId, "0", REFRESH);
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
    private void getAcceptList(String userId, String id, final boolean isRefresh) {
        // id is the paging cursor: "0" for the first page, otherwise the ID of the last row
        // already shown.
        AcceptListRequest request = new AcceptListRequest(mContext, userId, id);
        request.sendRequst(new JRequestListener<Forum>() {

            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                if (isRefresh) {
                    // The list is cleared before the response is checked, so a refresh that
                    // returns no rows empties the list and ends in the NODATA state.
                    forumList.clear();
                }
                if (data != null && data.getData().size() > 0) {
                    // A batch of fewer than 10 rows is taken as the last page: 7 rows set hasMore
                    // to false, and 10 rows set it to true. An empty or null response leaves
                    // hasMore unchanged.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forumList.addAll(data.getData());
                }
                stopRefresh();
                //若数据列表为空，则显示空界面
                if (forumList.isEmpty()) {
                    // main_content is hidden only here and is made visible again by the next
                    // result that leaves rows in the list.
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // This runs on every success, including the empty case, so the ListView picks up
                // cleared as well as appended rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> data) {
                // A failure shows the server message when a body came back. This path also
                // stops the refresh indicator.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                } else if (isNetError) {
                    ToastUtil.showRes(mContext, R.string.no_network);
                }
                stopRefresh();
                // Rows already on screen stay visible after a failed page. The error layout
                // appears only when nothing has loaded.
                if (forumList.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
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
        // Paired with MobclickAgent.onPause below so the Umeng analytics library can record this
        // screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

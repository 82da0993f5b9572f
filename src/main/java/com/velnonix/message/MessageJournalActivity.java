/*
 * Shows a pull-to-refresh list of push messages for the stored user, limited to one type taken
 * from the launching Intent. A tapped message leads to a forum post, a toast or a web page, chosen
 * by its Msg_Type. initView creates the list and wires the adapter and pull listeners. initData
 * reads TypeName and TypeId, sets the title and sends the first request, using views found in
 * initView. getMessage is the one path that loads data: it clears messages on a refresh, appends
 * each page, updates hasMore from the page size and switches the loading layout, and paging sends
 * the last message's ID as the cursor.
 */
package com.velnonix.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.MessageJournalAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PushMessageRequest;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.webview.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageJournalActivity extends BaseActivity {
    private final static String TAG = MessageJournalActivity.class.getName();
    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private String userId = "";
    private PullToRefreshListView freshList;
    private ListView mListView;
    /**
     * Created in initView and given to the adapter there; after that it is only cleared and
     * filled, never reassigned.
     */
    private List<MinePromptMessage> messages;
    private MessageJournalAdapter adapter;
    private final boolean REFRESH = true, UPDATA = false;
    /**
     * Changed only by a non-empty page; an empty page leaves its earlier value.
     */
    private boolean hasMore;
    /**
     * Both come from the Intent in initData. typeId goes with every request, and the pull
     * listeners read the field when they fire, after initData has set it.
     */
    private String typeName,typeId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_journal_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        userId = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "UserId", "");
        messages = new ArrayList<>();

        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);


        freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        mListView = freshList.getRefreshableView();
        // BOTH turns on pull-down to reload and pull-up to fetch the next page.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageJournalAdapter(mContext, messages);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 is the pull-to-refresh header
                if (position > 0) {
                    MinePromptMessage messages1 = messages.get(position - 1);
                    // Type "1" opens a forum post, and type "8" shows a post-deleted toast without
                    // leaving the screen. Any other type opens its LinkUrl in WebActivity, with
                    // the message title as the page title.
                    if (messages1.getMsg_Type().equals("1")) {
                        // the link holds comma-separated ids: table, info id, post type
                        String[] strings = messages1.getLinkUrl().split(",");
                        // Only the second and third parts are passed on: for a link "12,345,2" the
                        // post opens with TableInfoId "345" and PostType "2".
                        String tableId = strings[0];
                        String infoId = strings[1];
                        String postType = strings[2];

                        Intent intent = new Intent();
                        intent.setClass(mContext, ForumDetailActivity.class);
                        intent.putExtra("PostType", postType);
                        intent.putExtra("TableInfoId", infoId);
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    } else if (messages1.getMsg_Type().equals("8")) {
                        ToastUtil.show(mContext, "该帖已被删除");
                    } else {
                        Intent intent = new Intent(mContext,
                                WebActivity.class);
                        intent.putExtra("url", messages1.getLinkUrl());
                        intent.putExtra("title", messages1.getTitle());
                        startActivity(intent);
                    }
                }
            }

        });

        freshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh() {
                        // A reload starts from lastMessageId "0", with the same typeId as the
                        // first load.
                        getMessage(userId,
                                "0", typeId, REFRESH);
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        if (hasMore) {
                            if (messages.size() > 0) {
                                // The ID of the last loaded message is the cursor; a last ID of
                                // "880" is sent as lastMessageId together with typeId.
                                getMessage(userId,
                                        messages.get(messages.size() - 1)
                                                .getID(), typeId,
                                        UPDATA);
                            } else {
                                // There are no rows to page from, so only the indicator is
                                // stopped.
                                stopRefresh();
                            }
                        } else {
                            // With hasMore false no request is sent; a no-more-data toast is shown
                            // and the indicator is stopped.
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
        // -1 is handled as no connection: the layout is set to NETWORK_ERROR and no request is sent until
        // the layout is tapped.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMessage(userId, "0", typeId, REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // A tap retries a full reload when a network type is known. Otherwise it shows a toast and
        // stays in NETWORK_ERROR.
        mLoadingNetworkLayout
                .setOnLayoutClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getMessage(userId, "0", typeId, REFRESH);
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            mLoadingNetworkLayout
                                    .setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }

                    }
                });
    }

    /**
     * Ends the pull indicator. It is called on each request outcome and on each pull-up that sends
     * nothing.
     */
    private void stopRefresh() {
        freshList.onRefreshComplete(false, true);
    }

    /**
     * Empty; after a reconnect, data reloads only on a pull or a tap on the loading layout.
     */
    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Loads one page after lastMessageId ("0" for the first page) and applies it. isRefresh
     * decides whether the list is cleared first, and only a successful response clears it.
     */
    public void getMessage(final String userId, final String lastMessageId, final String typeId, final boolean isRefresh) {
        new PushMessageRequest(mContext, userId, lastMessageId, typeId).sendRequst(new JRequestListener<MinePromptMessage>() {
            @Override
            public void onRequSuccess(ReturnData<MinePromptMessage> data) {
                // The list is cleared only once the response arrives, so the old rows stay while a
                // reload runs.
                if (isRefresh)
                    messages.clear();
                // Example: 10 items leave hasMore true for another pull-up, and 7 items set it
                // false; an empty page adds nothing.
                if (data != null && data.getData().size() != 0) {
                    // a page holds 10 items; a shorter page is the last one
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    messages.addAll(data.getData());
                    // Logs the whole list built so far, not just the new page.
                    Logger.debug("============",messages.toString());
                }
                stopRefresh();
                // NODATA hides main_content when a refresh returned nothing and no earlier rows
                // remain; any row brings the list back.
                if(messages.isEmpty()){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                }else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                // Called after both branches, so a list that was only cleared also redraws.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<MinePromptMessage> data) {
                // Without a response body, the indicator is stopped and the layout goes to NETWORK_ERROR,
                // the same state initData uses when there is no network. With a body, its
                // message is shown, the indicator is stopped, and an empty list shows NETWORK_ERROR too.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    stopRefresh();
                    // A list that already has rows stays on screen with the loading layout hidden.
                    mLoadingNetworkLayout.setLoadingType(messages.isEmpty() ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
                }else{
                    stopRefresh();
                    // This branch shows NETWORK_ERROR even when rows are already loaded, and it
                    // leaves the visibility of main_content unchanged.
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent tracks this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

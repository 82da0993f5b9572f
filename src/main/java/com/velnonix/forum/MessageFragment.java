package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zennenor.ChatLauncher;
import com.zennenor.IMManager;
import com.zennenor.UserProfileHelper;
import com.velnonix.adapter.MessageAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.database.MessageStore;
import com.velnonix.entity.DoctorOnline;
import com.velnonix.entity.Message;
import com.velnonix.message.MessageCommentActivity;
import com.velnonix.message.MessageFollowActivity;
import com.velnonix.message.MessageInvitationActivity;
import com.velnonix.message.MessageJournalActivity;
import com.velnonix.message.MessagePromptActivity;
import com.velnonix.message.MessageServiceTipActivity;
import com.velnonix.message.MessageSupportActivity;
import com.velnonix.message.MessageSystemActivity;
import com.velnonix.message.MessageVoteActivity;
import com.velnonix.message.MessageYYActivity;
import com.velnonix.message.MessageYYMGActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.MessageTypeListRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private static final String TAG = MessageFragment.class.getName();


    private View main_content;
    private Context mContext;
    private ListView mListView;
    private MessageAdapter adapter;
    private DoctorOnline doctorOnline;

    private String userId;
    private String userType;
    private String lastOpenTime;
    private LoadingNetworkLayout mLoadingNetworkLayout;

    /**
     * messageList holds the server rows, and messageLocalList holds the rows read from
     * MessageStore. messageNewList is what the adapter shows and what onItemClick indexes.
     */
    private List<Message> messageList = new ArrayList<Message>();
    private List<Message> messageLocalList = new ArrayList<Message>();
    private List<Message> messageNewList = new ArrayList<Message>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();

        main_content=(FrameLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        mListView = (ListView) mContentView.findViewById(R.id.prl_listview);
        adapter = new MessageAdapter(mContext, messageNewList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        EventBus.getDefault().register(this);
    }

    /**
     * When no open time is stored, the current time is saved and used. The first request then asks
     * for messages since now.
     */
    @Override
    protected void initData() {
        lastOpenTime = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "last_open_time", "");
        if (TextUtils.isEmpty(lastOpenTime)) {
            lastOpenTime = DateUtil.getCurrentTime();
            Logger.debug(TAG, "initData时间为空");
            PreferenceUtil.put(mContext, "com.velnonix.infor",
                    "last_open_time", lastOpenTime);
        }

        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout
                    .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getMessageList(lastOpenTime);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getMessageList(lastOpenTime);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * A "HomeMessage" event repeats the initData load with the stored open time.
     */
    public void onEventMainThread(String event){
        Logger.debug(TAG,"event:"+event);
        if("HomeMessage".equals(event)){
            lastOpenTime = (String) PreferenceUtil.get(mContext,
                    "com.velnonix.infor", "last_open_time", "");
            if (TextUtils.isEmpty(lastOpenTime)) {
                lastOpenTime = DateUtil.getCurrentTime();
                PreferenceUtil.put(mContext, "com.velnonix.infor",
                        "last_open_time", lastOpenTime);
                Logger.debug(TAG,"时间为空");
            }

            if (NetworkType.currentType != NetworkType.NONE) {
                mLoadingNetworkLayout
                        .setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                getMessageList(lastOpenTime);
            } else {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        }
    }

    @Override
    protected void onClickView(View view, int id) {

    }


    /**
     * UserId and UserType are read from preferences on every call, so a change of account is
     * picked up on the next request.
     */
    public void getMessageList(String lastOpenTime) {
        Logger.debug(TAG,"最后打开时间："+lastOpenTime);
        userId = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "UserId", "");
        userType = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "UserType", "");
        new MessageTypeListRequest(mContext, userId, lastOpenTime).sendRequst(new JRequestListener<Message>() {
            @Override
            public void onRequSuccess(ReturnData<Message> returnData) {

                int unreadAllCount = 0;
                int conversationListSize = 0;
                // Without an IM kit both counts stay 0. The stored unread count is then 0 and no
                // chat row is added.
                if (IMManager.getInstance().getIMKit() != null ) {

                    unreadAllCount = IMManager.getInstance().getIMKit().getConversationService()
                            .getAllUnreadCount();
                    conversationListSize=IMManager.getInstance().getIMKit().getConversationService()
                            .getConversationList().size();
                }
                Logger.debug(TAG,"unreadAllCount:"+unreadAllCount+">conversationListSize:"+conversationListSize);
                // The unread count is saved on every successful response, even when the server
                // returns no messages.
                PreferenceUtil.put(mContext, "com.velnonix.infor",
                        "ali_unreadall_count", unreadAllCount);
                if (returnData != null) {
                    if (returnData.getData().size() != 0) {

                        Logger.debug(TAG,"有数据");
                        messageList.clear();
                        messageLocalList.clear();
                        messageNewList.clear();
                        messageList.addAll(returnData.getData());
                        // Server counts are merged into the stored rows, and the adapter then
                        // shows the list read back from MessageStore.
                        messageLocalList = MessageStore.getMessages(mContext);
                        if (messageLocalList.size() != 0) {
                            MessageStore.saveMessages(mContext, Join(messageList,
                                    messageLocalList));
                        } else {
                            MessageStore.saveMessages(mContext, messageList);
                        }
                        messageNewList = MessageStore.getMessages(mContext);
                        Logger.debug(TAG, "存本地数据:"
                                + String.valueOf(messageLocalList));
                        Logger.debug(TAG, "服务器数据:" + messageList.toString());
                        Logger.debug(TAG, "存本地新数据:"
                                + String.valueOf(messageNewList));

                        // The chat row uses ID "100" so onItemClick routes it to case 100. It is
                        // added only when at least one conversation exists.
                        if (conversationListSize != 0) {
                            Message chat = new Message();
                            chat.setID("100");
                            // The userType value "12" selects the other label for the chat row.
                            if (userType.equals("12")) {
                                chat.setTypeName("问诊");
                            } else {
                                chat.setTypeName("聊天");
                            }
                            chat.setLastPushTitle("让沟通更方便");
                            if (unreadAllCount != 0) {
                                chat.setNewTipsCount(unreadAllCount);
                            }
                            messageNewList.add(chat);
                        }
                        Logger.debug(TAG,"requestMessageCount"+DateUtil.getCurrentTime());
                        // The open time moves forward only after a non-empty response. Empty
                        // responses keep asking from the older time.
                        PreferenceUtil.put(mContext, "com.velnonix.infor"
                                , "last_open_time", DateUtil.getCurrentTime());
                    }
                }

                // The empty state depends on the server rows only. The chat row alone does not
                // show the content.
                if(messageList.isEmpty()){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                }else{
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

                // The adapter is given the new list object because messageNewList was reassigned
                // above.
                adapter.refresh(messageNewList);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Message> returnData) {
                // A server message is shown as a toast and leaves the loading state unchanged. The
                // NETWORK_ERROR state is set only when there is no returnData.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());

                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    /**
     * For each server message, a local row with the same ID adds its unread count. For example, 3
     * from the server plus 2 stored gives 5. Local rows with no server match are not in the
     * result.
     */
    public List<Message> Join(List<Message> messageList, List<Message> messageLocalList) {
        List<Message> joinList = new ArrayList<Message>();
        for (Message nMessage : messageList) {
            boolean isNew = false;
            for (Message oMessage : messageLocalList) {
                if (nMessage.getID().equals(oMessage.getID())) {
                    int totalNum = nMessage.getNewTipsCount()
                            + oMessage.getNewTipsCount();
                    // This changes the server Message object itself, so messageList holds the
                    // summed counts too.
                    nMessage.setNewTipsCount(totalNum);
                    joinList.add(nMessage);
                    isNew = true;
                }
            }
            if (isNew == false)
                joinList.add(nMessage);
        }
        return joinList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Message mMessage = messageNewList.get(position);
        // Message IDs must be numeric strings, or Integer.valueOf throws here.
        int typeId = Integer.valueOf(mMessage.getID());
        Logger.debug(TAG, "typeId:" + typeId);

        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, getString(R.string.no_network));
        } else {
            Intent intent = null;
            // Each case opens the screen for its message type. Case 2 passes no TypeId, and
            // unlisted types open nothing.
            switch (typeId) {
                case 1:
                    intent = new Intent(mContext, MessagePromptActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                    startActivity(intent);
                    break;
                case 2: // 评论
                    Intent intent2 = new Intent(mContext, MessageCommentActivity.class);
                    intent2.putExtra("TypeName", mMessage.getTypeName());
                    startActivity(intent2);
                    break;
                case 3: // 点赞
                    intent = new Intent(mContext, MessageSupportActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                    startActivity(intent);
                    break;
                case 4: // 关注
                    intent = new Intent(mContext, MessageFollowActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                    startActivity(intent);
                    break;
                case 5: // 他人邀请
                    intent = new Intent(mContext,
                            MessageInvitationActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                    startActivity(intent);

                	break;
                case 7: // 调查
                    intent = new Intent(mContext, MessageVoteActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                    startActivity(intent);
                	break;
                case 8:
                    intent = new Intent(mContext, MessageServiceTipActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                	startActivity(intent);
                	break;
                case 9:
                	intent = new Intent(mContext, MessageJournalActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                	startActivity(intent);
                	break;
                case 10:
                    ChatLauncher.getInstance().startServiceChat(mContext);
                	break;
                case 17:
                    Intent intent_yyt = new Intent(mContext, MessageYYActivity.class);
                    intent_yyt.putExtra("TypeName", mMessage.getTypeName());
                    intent_yyt.putExtra("TypeId", mMessage.getID());
                	startActivity(intent_yyt);
                    break;
                case 12: // 系统消息
                	intent = new Intent(mContext, MessageSystemActivity.class);
                    intent.putExtra("TypeName", mMessage.getTypeName());
                    intent.putExtra("TypeId", mMessage.getID());
                	startActivity(intent);
                    break;
                case 16:
                    Intent SystemIntent = new Intent(mContext, MessageYYMGActivity.class);
                    SystemIntent.putExtra("TypeName", mMessage.getTypeName());
                    SystemIntent.putExtra("TypeId", mMessage.getID());
                    startActivity(SystemIntent);
                    break;
                // Case 100 is the chat row built in getMessageList.
                case 100: // 聊天
                    UserProfileHelper.registerProfileCallback("");
                    startActivity(IMManager.getInstance().getIMKit()
                            .getConversationActivityIntent());
                    break;
                default:
                    break;
            }

            // The unread count is cleared and stored for every clicked row, including types that
            // open nothing.
            mMessage.setNewTipsCount(0);
            int resultId = MessageStore.updateMessage(mContext, mMessage);
            Logger.debug(TAG, "更新resultId：" + resultId);
            adapter.updataView(position, mListView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

}

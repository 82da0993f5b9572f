/*
 * Dialog that lets the user pick any number of vote options from a grid, optionally type a
 * message, and submit both. Each grid tap toggles the adapter's choice state and copies the result
 * into mChiceList. Submit joins the chosen class ids with commas. It needs a stored user id,
 * otherwise it opens login, and it needs at least one option or some text. On a non-empty success
 * it posts the string "vote" and a CommentEvent holding the returned comment on the default
 * EventBus.
 */
package com.velnonix.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velnonix.adapter.VoteAdapter;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PostVoteAskRequest;
import com.velnonix.entity.AskPlasticClass;
import com.velnonix.entity.Comment;
import com.velnonix.event.CommentEvent;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VoteDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private GridView gv_vote_post;
    private EditText et_vote_content;
    private View title_line;
    private TextView tv_vote;
    private String userId;
    private VoteAdapter adapter;
    /**
     * The chosen options in the order they were tapped, kept in step with the adapter's choice
     * state.
     */
    private List<AskPlasticClass> mChiceList = new ArrayList<AskPlasticClass>();
    private List<AskPlasticClass> plasticClasses;
    private String adId;
    private int index = -1; // 选中了哪一项的标志
    private String tableInfoId;
    private String postId;
    private boolean isVote;
    /**
     * Only stores its arguments; the views and adapter are built in onCreate.
     */
    public VoteDialog(Context context, int theme, List<AskPlasticClass> plasticClasses,String tableInfoId, String postId, String adId, boolean isVote) {
        super(context, theme);
        mContext = context;
        this.plasticClasses = plasticClasses;
        this.tableInfoId = tableInfoId;
        this.postId = postId;
        this.adId = adId;
        this.isVote = isVote;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vote_layout);
        title_line = findViewById(R.id.title_line);
        gv_vote_post = (GridView) findViewById(R.id.gv_vote_post);
        tv_vote = (TextView) findViewById(R.id.tv_dialog_vote);
        et_vote_content = (EditText) findViewById(R.id.et_vote_content);
        tv_vote.setOnClickListener(this);
        // A transparent selector, so the only highlight a tapped cell shows comes from the
        // adapter.
        gv_vote_post.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new VoteAdapter(mContext, plasticClasses);
        gv_vote_post.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 选择投票选项
        gv_vote_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                // Toggles the cell, then reads the new state back: a now-chosen option is added
                // and a now-unchosen one is removed.
                adapter.setChiceState(position);
                if(index != -1){
                    if(adapter.getChiceState(position)){//添加标签
                        mChiceList.add(plasticClasses.get(position));
                    }else{//   移除标签
                        mChiceList.remove(plasticClasses.get(position));
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_vote:
                StringBuilder builder = new StringBuilder();
                // Builds a comma-separated id list, for example ids 3 and 7 give "3,7"; with no
                // choices it stays empty.
                for(int i=0;i<mChiceList.size();i++) {
                    if (builder.toString().length() == 0) {
                        builder.append(mChiceList.get(i).getClassId());
                    } else {
                        builder.append(",").append(mChiceList.get(i).getClassId());
                    }
                }
                // Read at click time, so a login made after the dialog opened still counts.
                userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                String classIds = builder.toString();
                String content = et_vote_content.getText().toString().trim();
                // Without a user id the login screen opens with last set to 5, and nothing is
                // sent.
                if(TextUtils.isEmpty(userId)){
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    mContext.startActivity(intent);
                    return;
                }
                // Either the options or the message may be empty, but not both.
                if(TextUtils.isEmpty(classIds) && TextUtils.isEmpty(content)){
                    ToastUtil.show(mContext, "投票或者留言不能为空");
                    return;
                }
                getVoteAskPlastic(userId, postId, tableInfoId, adId, classIds, content);
                break;
        }
    }

    private void getVoteAskPlastic(String userId, String postId, String tableInfoId, final String adId,final String classIds,  String content) {
        PostVoteAskRequest postVoteAskRequest = new PostVoteAskRequest(mContext, userId, postId,tableInfoId,adId, classIds, content, "");
        postVoteAskRequest.postRequst(new JRequestListener<Comment>() {
            @Override
            public void onRequSuccess(ReturnData<Comment> data) {
                // Only a response with data fires the events below.
                if(data != null && data.getData().size() != 0){
                    EventBus.getDefault().post("vote");
                    Comment comment = data.getSingleData();
                    CommentEvent event = new CommentEvent();
                    event.setComment(comment);
                    EventBus.getDefault().post(event);
                    // The success toast shows only when options were voted; a message-only
                    // submission shows none.
                    if(!TextUtils.isEmpty(classIds)){
                        ToastUtil.show(mContext, "投票成功");
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Comment> data) {
                if(data!=null){
                    // On failure the server's message is shown if one was returned, and nothing
                    // else changes.
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }
}

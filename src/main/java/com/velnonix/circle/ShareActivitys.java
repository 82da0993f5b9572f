/*
 * Lists the posts the stored user has shared and offers an entry to write a new journal. initView
 * wires the list, its adapter and the create button. initData then reads UserId and requests the
 * shared posts, and the success callback refills the list and shows or hides ll_share_post.
 * Tapping a row opens ForumDetailActivity for that post.
 */
package com.velnonix.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnonix.adapter.PostShareAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MySharePostsRequest;
import com.velnonix.entity.Forum;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目分享日志
 */
public class ShareActivitys extends BaseActivity {

    public static final String TAG = ShareActivitys.class.getName();
    Context context;
    private String userId;

    private ListView mListView;
    private List<Forum> listforum = new ArrayList<Forum>();
    private PostShareAdapter postShareAdapter;
    private Forum forum;
    private RelativeLayout rl_create_journal;
    private LinearLayout ll_share_post;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shares;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        // Activity context; initData reads UserId through it, so initView must run before
        // initData.
        context = this;
        setCenterTitleText("分享日志");
        mListView = (ListView) findViewById(R.id.prl_listview);
        postShareAdapter = new PostShareAdapter(context, listforum);
        mListView.setAdapter(postShareAdapter);

        rl_create_journal = (RelativeLayout) findViewById(R.id.rl_create_journal);
        ll_share_post = (LinearLayout) findViewById(R.id.ll_share_post);

        rl_create_journal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareCreateNewJournalActivity.class);
                // ShareCreateNewJournalActivity receives the fixed label text in the from extra.
                intent.putExtra("from", "分享日记");
                startActivity(intent);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Forum clicked = listforum.get(position);
                // Sends the same three extras as the circle lists, with an empty typeJump.
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("PostType", clicked.getPostType());
                intent.putExtra("TableInfoId", clicked.getTableInfoId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Empty string when no user is stored; the request is sent with it anyway.
        userId = (String) PreferenceUtil.get(context, "com.velnonix.infor",
                "UserId", "");
        getPostShare();
    }

    private void getPostShare() {
        final MySharePostsRequest task = new MySharePostsRequest(context, userId);
        task.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> rd) {
                // Cleared before the result is checked, so a null or empty response empties the
                // list and hides the section rather than keeping old rows.
                listforum.clear();
                if (rd == null || rd.getData().size() == 0) {
                } else {
                    // forum keeps the first returned row.
                    forum = rd.getData().get(0);
                    listforum.addAll(rd.getData());
                }

                // The container is shown only when at least one shared post came back.
                if (listforum.size() > 0) {
                    ll_share_post.setVisibility(View.VISIBLE);
                } else {
                    ll_share_post.setVisibility(View.GONE);
                }
                // adapter.refresh receives the rebuilt list after every successful reply,
                // including an empty one.
                postShareAdapter.refresh(listforum);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> rd) {
                // Failures leave the current list and its visibility untouched; a toast appears
                // only when a ReturnData with a message exists.
                if (rd != null)
                    ToastUtil.show(context, rd.getMsg());
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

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
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Confirmation screen shown after a post is sent. initData copies the post's IDs, type, origin
 * tag, share link and reward amount from the launching intent, then changeUI uses the origin tag
 * to pick the message text, the button label and whether the invite row is shown. Each button
 * opens its next screen with those values forwarded and finishes this one, so pressing back does
 * not return here.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

public class PostSendSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView invite_answer;
    private TextView check_my_post;
    private TextView tv_success;
    private String postId;
    private String tableInfoId;
    private String type;
    Context context;
    private String typeJump = "";
    private LinearLayout ll_invite_answer;
    private String comePost;
    private String qFAShareUrl;
    private String prizeZxb;
    /**
     * Reward suffix inserted into the success message; it is empty when the reward is "0".
     */
    private String prizeZxbStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_send_success;
    }

    @Override
    protected void initView() {
        context = this;
        setCenterTitleText("发布成功");
        invite_answer = (TextView) findViewById(R.id.invite_answer);
        check_my_post = (TextView) findViewById(R.id.check_my_post);
        tv_success = (TextView) findViewById(R.id.tv_success);
        ll_invite_answer = (LinearLayout) findViewById(R.id.ll_invite_answer);
        invite_answer.setOnClickListener(this);
        check_my_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Every extra is read before changeUI runs, because changeUI depends on prizeZxb and
        // comePost.
        if (intent != null) {
            postId = intent.getStringExtra("PostId");
            tableInfoId = intent.getStringExtra("TableInfoId");
            type = intent.getStringExtra("PostType");
            typeJump = intent.getStringExtra("typeJump");
            comePost = intent.getStringExtra("comePost");
            qFAShareUrl = intent.getStringExtra("QFAShareUrl");
            prizeZxb = intent.getStringExtra("PrizeZxb");
        }
        changeUI();
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        // Opens the post with its type, table id and typeJump; finishing afterwards removes this
        // confirmation from the back stack.
        if (v.getId() == R.id.check_my_post) {
            Intent intent = new Intent(PostSendSuccessActivity.this, ForumDetailActivity.class);
            intent.putExtra("PostType", type);
            intent.putExtra("TableInfoId", tableInfoId);
            intent.putExtra("typeJump", typeJump);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.invite_answer) {
            // The invite path also passes postId and the share URL, which the view path does not
            // send.
            Intent inviteIntent = new Intent(PostSendSuccessActivity.this, InviteActivity.class);
            inviteIntent.putExtra("PostId", postId);
            inviteIntent.putExtra("PostType", type);
            inviteIntent.putExtra("TableInfoId", tableInfoId);
            inviteIntent.putExtra("typeJump", typeJump);
            inviteIntent.putExtra("QFAShareUrl", qFAShareUrl);
            startActivity(inviteIntent);
            finish();
        }
    }

    void changeUI() {
        // For example, prizeZxb "5" gives "+5虹币" placed inside the sentence, while "0" adds
        // nothing.
        if (!prizeZxb.equals("0")) {
            prizeZxbStr = "+" + prizeZxb + "虹币";
        } else {
            prizeZxbStr = "";
        }
        // Only the needHelp origin shows the invite row; share and every other value hide it.
        if (comePost.equals("share")) { //是分享
            tv_success.setText("您的分享已发布成功，" + prizeZxbStr + "并已推送给您关注的好友");
            check_my_post.setText("查看分享");
            ll_invite_answer.setVisibility(View.GONE);
        } else if (comePost.equals("needHelp")) { //是会诊
            tv_success.setText("您的帖子已发布成功，" + prizeZxbStr + "并已推送给相关达人和医生");
            check_my_post.setText("查看帖子");
            ll_invite_answer.setVisibility(View.VISIBLE);
        } else { //其他
            tv_success.setText("您的帖子已发布成功" + prizeZxbStr);
            check_my_post.setText("查看帖子");
            ll_invite_answer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The onResume/onPause calls to MobclickAgent are paired so the analytics library can time
        // this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}

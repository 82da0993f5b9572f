/*
 * A small dialog-style screen where the user types a friend's contest ID and confirms it. The
 * confirm button looks up the post by that vote code. A reply with data opens
 * AskPlasticPostDetailActivity for that post, and every successful reply closes this screen and
 * posts both the string vote and a CommentEvent on EventBus. A failed lookup only shows the server
 * message and keeps the screen open.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PostByVoteCodeRequest;
import com.velnonix.entity.AskPlastic;
import com.velnonix.event.CommentEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 输入参赛ID
 */
public class AskPlasticVoteActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AskPlasticVoteActivity.class.getName();
    private TextView common_left, common_right;
    private EditText et_vote;
    private Context mContext;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askplastic_vote_layout;
    }

    @Override
    protected void initView() {
        // setFinishOnTouchOutside exists only from API 11, hence the version check; on older
        // versions a touch outside does not close the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //安卓系统大于或等于11
            this.setFinishOnTouchOutside(true);
        }
        // The base title bar is hidden; the layout's own common_left and common_right views act as
        // cancel and confirm instead.
        setTitleHidden(true);
        setCenterTitleText("投票");
        setRightTitleText("完成");
        mContext = this;
        common_left = (TextView) findViewById(R.id.common_left);
        common_right = (TextView) findViewById(R.id.common_right);
        common_left.setOnClickListener(this);
        common_right.setOnClickListener(this);
        et_vote = (EditText) findViewById(R.id.et_vote);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finish();
                break;
            case R.id.common_right:
                // 输入参赛ID
                userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                // Surrounding spaces are trimmed, so input made only of spaces counts as empty and
                // gets the tip instead of a request.
                String idVote = et_vote.getText().toString().trim();

                if (!TextUtils.isEmpty(idVote)){
                    getCheckPost(idVote);
                }else {
                    ToastUtil.showTip(mContext,"请输入好友的参赛ID");
                }
                break;
        }
    }

    private void getCheckPost(String voteCode){
        PostByVoteCodeRequest request 	= new PostByVoteCodeRequest( AskPlasticVoteActivity.this, voteCode );
        //进行网络请求
        request.sendRequst(new JRequestListener<AskPlastic>() {
            @Override
            public void onRequSuccess(ReturnData<AskPlastic> result) {
                // Both branches finish this screen. Only a non-empty data list also opens the
                // detail page, using the PostType and TableInfoId of the single returned post and
                // an empty typeJump.
                if(result != null && result.getData().size()!=0){
                    AskPlastic askPlastic = result.getSingleData();
                    Intent intent= new Intent();
                    intent.setClass(mContext,AskPlasticPostDetailActivity.class);
                    intent.putExtra("PostType",askPlastic.getPostType());//帖子类型
                    intent.putExtra("TableInfoId",askPlastic.getTableInfoId());//Table表id
                    intent.putExtra("typeJump","");
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                // Both events are posted after every successful reply, whether or not a post was
                // found.
                EventBus.getDefault().post("vote");
                CommentEvent event = new CommentEvent();
                EventBus.getDefault().post(event);

            }

            @Override
            public void onRequFail(boolean isNetError, Exception e,
                                   ReturnData<AskPlastic> result) {

                // No finish here, so the user can correct the ID and confirm again.
                if( result != null ){
                    ToastUtil.showTip( mContext,result.getMsg() );
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume( this );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause( this );
    }
}

/*
 * Invite screen that shows the user's own id as the invite code and offers five share buttons.
 * Each button posts the same text containing that code through ShareHelper with a different
 * platform index. Unless the intent marks the user as already invited, it also shows a field for
 * submitting someone else's code. The submit button is disabled while that request is in flight
 * and re-enabled on a success with null data or on any failure. A success with data hides the
 * input row. Results that return through onActivityResult are forwarded to the share API so share
 * callbacks complete.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.forum.ShareHelper;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.SetInviteCodeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public class MineShareActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MineShareActivity.class.getName();
    private String uid;
    private ShareHelper umengShare;
    private Context mContext;
    private TextView invite_code;
    private LinearLayout ll_input_invite_code;
    private TextView tv_invite_tip;
    private String IsInvited;
    private EditText et_invite_code;
    private TextView tv_sumint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_share;
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void initView() {
        setCenterTitleText("邀请好友");
        mContext = this;
        findViewById(R.id.weibo_share).setOnClickListener(this);
        findViewById(R.id.wechat_share).setOnClickListener(this);
        findViewById(R.id.qq_share).setOnClickListener(this);
        findViewById(R.id.qzone_share).setOnClickListener(this);
        findViewById(R.id.weixin_friends).setOnClickListener(this);

        invite_code = (TextView) findViewById(R.id.invite_code);
        tv_invite_tip = (TextView) findViewById(R.id.tv_invite_tip);
        tv_invite_tip.setText(Html.fromHtml(getResources().getString(R.string.invite_prompt)));

        ll_input_invite_code = (LinearLayout) findViewById(R.id.ll_input_invite_code);
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        tv_sumint = (TextView) findViewById(R.id.tv_sumint);
        tv_sumint.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This method writes to views found in initView, so it must run after initView has
        // assigned them.
        uid = getIntent().getStringExtra("userId");
        IsInvited = getIntent().getStringExtra("IsInvited");
        umengShare = new ShareHelper(this, this);
        // The invite code on screen is the user id itself, the same value embedded in every share
        // text below.
        invite_code.setText(uid);
        // Only the exact string "1" hides the input row; a missing extra (null) or any other value
        // shows it.
        if("1".equals(IsInvited)){
            ll_input_invite_code.setVisibility(View.GONE);
        }else{
            ll_input_invite_code.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sumint:
                if (!TextUtils.isEmpty(et_invite_code.getText().toString().trim())) {
                    // The button is made unclickable before sending so repeated taps cannot submit
                    // the code twice while the request is pending.
                    tv_sumint.setClickable(false);
                    // As with the check above, the emptiness test uses trimmed text while the raw
                    // text is sent.
                    sendCode(uid, et_invite_code.getText().toString());
                } else {
                    ToastUtil.show(mContext, "请输入邀请码");
                }
                break;
            case R.id.weibo_share:
                // All five share buttons pass the same title, body and link and differ only in the
                // last argument: 1 here, 2 for the WeChat button, 4 for Qzone, 5 for the friends
                // button and 3 for QQ.
                umengShare.shareWithPlatformIndex("我在用【星光整容APP】",
                        "我在用【星光整容APP】，想整容的、整过容的、会整容的都在这里。用我的VIP邀请码：" + uid + "，安装可额外获得300元星币。邀请链接 : http://app.starlight.example/app/",
                        "http://app.starlight.example/app/", ShareHelper.DEFAULT_IMAGE, "", 1);
                break;
            case R.id.wechat_share:
                umengShare.shareWithPlatformIndex("我在用【星光整容APP】",
                        "我在用【星光整容APP】，想整容的、整过容的、会整容的都在这里。用我的VIP邀请码：" + uid + "，安装可额外获得300元星币。邀请链接 : http://app.starlight.example/app/",
                        "http://app.starlight.example/app/", ShareHelper.DEFAULT_IMAGE, "", 2);
                break;
            case R.id.qzone_share:
                umengShare.shareWithPlatformIndex("我在用【星光整容APP】",
                        "我在用【星光整容APP】，想整容的、整过容的、会整容的都在这里。用我的VIP邀请码：" + uid + "，安装可额外获得300元星币。邀请链接 : http://app.starlight.example/app/",
                        "http://app.starlight.example/app/", ShareHelper.DEFAULT_IMAGE, "", 4);
                break;
            case R.id.weixin_friends:
                umengShare.shareWithPlatformIndex("我在用【星光整容APP】",
                        "我在用【星光整容APP】，想整容的、整过容的、会整容的都在这里。用我的VIP邀请码：" + uid + "，安装可额外获得300元星币。邀请链接 : http://app.starlight.example/app/",
                        "http://app.starlight.example/app/", ShareHelper.DEFAULT_IMAGE, "", 5);
                break;
            case R.id.qq_share:
                umengShare.shareWithPlatformIndex("我在用【星光整容APP】",
                        "我在用【星光整容APP】，想整容的、整过容的、会整容的都在这里。用我的VIP邀请码：" + uid + "，安装可额外获得300元星币。邀请链接 : http://app.starlight.example/app/",
                        "http://app.starlight.example/app/", ShareHelper.DEFAULT_IMAGE, "", 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded so the share API can finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送邀请码到服务器
     */
    private void sendCode(String uid, String inviteCode) {
        new SetInviteCodeRequest(mContext, uid, inviteCode).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    // Hiding the row after a success keeps the button disabled, so the code cannot
                    // be submitted a second time.
                    ll_input_invite_code.setVisibility(View.GONE);
                } else {
                    // A success with null data re-enables the button so the user can retry,
                    // without showing any message.
                    tv_sumint.setClickable(true);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                // Re-enabled on any failure; the server message is shown when data was returned.
                tv_sumint.setClickable(true);
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                } else {
                    ToastUtil.show(mContext, "提交失败，请重试");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent gets matching resume and pause calls for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

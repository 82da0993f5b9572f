/*
 * Shows a user's introduction text on a titled screen and reports resume and pause to the
 * analytics agent. The User arrives as a serializable "User" extra. initView reads it, fills the
 * text view and picks the container background from whether the text is present.
 */
package com.velnonix.topline;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.entity.User;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class TopLineIntroductionActivty extends BaseActivity{

    private static final String TAG =TopLineIntroductionActivty.class.getName();
    private LinearLayout ll_topline_indroduction;
    private User user;
    private Context mContext;
    private TextView tv_inrto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_intro_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("简介");
        mContext = this;
        // This is null when the launching intent has no "User" extra; the layout's default
        // background and text then stay as they are.
        user = (User) getIntent().getSerializableExtra("User");
        Logger.debug(TAG,"user:"+user);
        ll_topline_indroduction = (LinearLayout) findViewById(R.id.ll_topline_indroduction);
        tv_inrto = (TextView) findViewById(R.id.tv_inrto);
        if(user!=null){
            // Non-empty info gets the grey background and the text. Empty or null info leaves the
            // text untouched and switches the container to white.
            if(!TextUtils.isEmpty(user.getUserInfo())){
                ll_topline_indroduction.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_f5f5f5));
                tv_inrto.setText(user.getUserInfo());
            }else{
                ll_topline_indroduction.setBackgroundColor(ContextCompat.getColor(mContext,R.color.bg_white));
            }
        }
    }

    @Override
    protected void initData() {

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
}

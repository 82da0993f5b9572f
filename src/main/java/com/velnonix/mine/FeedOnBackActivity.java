/*
 * Feedback form: the user types an opinion and a contact, and submit posts both, together with the
 * stored user id, through FeedbackRequest. The header area rl_noRequset is animated away the first
 * time a text field gains focus, which reveals the compact title bar rl_title. It is animated back
 * when its layout reports a bottom of 50 dp in both the old and new bounds. The flag isOpenTitle
 * links the two listeners so each animation runs once per open and close cycle, and the close path
 * moves focus to the submit button so a later tap on a field fires the focus listener again.
 */
package com.velnonix.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.FeedbackRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.AnimHelper;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ToastUtil;
import com.nineoldandroids.animation.Animator;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class FeedOnBackActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnLayoutChangeListener {
    private EditText et_content;
    private EditText et_contarct;
    private RelativeLayout rl_title;
    private RelativeLayout rl_noRequset;
    private TextView tv_Submit;
    /**
     * True while the header is collapsed. onFocusChange sets it and onLayoutChange clears it, so
     * neither animation starts twice in a row.
     */
    private boolean isOpenTitle = false;
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.feedon_back_activity;
    }

    @Override
    protected void initView() {
        // The base title is hidden because this layout supplies its own two title bars, each with
        // a back button handled in onClick.
        setTitleHidden(true);
        mContext = this;
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        findViewById(R.id.iv_back1).setOnClickListener(this);
        rl_noRequset = (RelativeLayout) findViewById(R.id.rl_noRequset);
        findViewById(R.id.iv_back).setOnClickListener(this);

        et_content = (EditText) findViewById(R.id.et_content);
        et_contarct = (EditText) findViewById(R.id.et_contarct);
        tv_Submit = (TextView) findViewById(R.id.tv_Submit);
        tv_Submit.setOnClickListener(this);
        et_content.setOnFocusChangeListener(this);
        et_contarct.setOnFocusChangeListener(this);
        rl_noRequset.addOnLayoutChangeListener(this);
    }

    private void submitMethod() {
        // The user id comes from the com.velnonix.infor preferences and defaults to the empty
        // string when none is stored. It is sent as is.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String content = et_content.getText().toString().trim();
        // Content is checked before contact, so when both are blank only the content message
        // shows. Input made only of spaces counts as empty after trim.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(mContext, "意见不能为空哦~~~");
            return;
        }
        String contact = et_contarct.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show(mContext, "联系方式不能为空哦~~~");
            return;
        }
        new FeedbackRequest(mContext,userId,content,contact).postRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (null != returnData) {
                    // 显示服务器返回的信息
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                // The form finishes even when the reply is null, so every success callback closes
                // it.
                finish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> returnData) {
                // On failure the form stays open with the typed text still in place.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back icons close the screen.
            case R.id.iv_back:
            case R.id.iv_back1:
                finish();
                break;
            case R.id.tv_Submit:
                submitMethod();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a focus gain while the header is expanded starts the collapse. Focus moving between
        // the two fields while collapsed does nothing, because isOpenTitle is already true.
        if (isOpenTitle == false && hasFocus) {
            // collapseView is called with the pixel size DensityUtil gives for 205 dp, followed by
            // 0.
            AnimHelper.getInstance().collapseView(rl_noRequset, DensityUtil.dip2px(mContext, 205.0F), 0,
                    new AnimHelper.nineoldAnimationListener() {
                        @Override
                        public void animRepeat(Animation animation) {
                        }

                        @Override
                        public void animStart(Animation animation) {
                        }

                        @Override
                        public void animEnd(Animator animation) {
                            rl_title.setVisibility(View.VISIBLE);
                        }
                    });
            // The flag is set right after the animation starts, not in animEnd, so another focus
            // event during the animation cannot start a second collapse.
            isOpenTitle = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // The old and new bottoms must both equal the 50 dp pixel value. A change where only one
        // side matches does not reopen the header.
        if (isOpenTitle && oldBottom == DensityUtil.dip2px(mContext, 50.0F)
                && bottom == DensityUtil.dip2px(mContext, 50.0F)) {
            // The title bar is hidden before the header expands. This is the reverse of the
            // collapse path, where it is shown after the animation ends.
            rl_title.setVisibility(View.GONE);
            AnimHelper.getInstance().expandView(rl_noRequset, 0, DensityUtil.dip2px(mContext, 205.0F),
                    new AnimHelper.nineoldAnimationListener() {
                        @Override
                        public void animRepeat(Animation animation) {
                        }

                        @Override
                        public void animStart(Animation animation) {
                        }

                        @Override
                        public void animEnd(Animator animation) {
                            // Making the submit button focusable lets it take focus from the text
                            // fields. Otherwise a field would keep focus, and tapping it again
                            // would not call onFocusChange with a new gain.
                            tv_Submit.setFocusable(true);
                            tv_Submit.setFocusableInTouchMode(true);
                            tv_Submit.requestFocus();
                            tv_Submit.requestFocusFromTouch();
                        }
                    });
            isOpenTitle = false;
        }

    }

}

/*
 * Tapping the right title button runs the whole send. A tap that ClickUtil reports as fast is
 * ignored; otherwise the network and the text are checked, a progress dialog shows,
 * PhotoPostActivity uploads the grid's pictures, and only then is the question posted with the
 * joined urls and the chosen label ids. Labels are picked on a separate screen that reports back
 * through an EventBus string. For that, this screen registers in initView and unregisters in
 * onDestroy. The shared answer handler from whenSent ends the dialog and closes the screen.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaria.velnonix.view.MyGridView;
import com.velnonix.doctor.searchResult.AddPostLableActivityNew;
import com.velnonix.request.AddAskPostRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 提问（咨询）：文字加可选的图片和标签，发到圈子（"circleid"）。
 * <p>
 * Pictures are uploaded one at a time, then the question is posted; on success the post-success
 * screen opens and "PostOK:Consult" closes the post type chooser.
 */
public class ConsultActivity extends PhotoPostActivity {

    public static final String TAG = ConsultActivity.class.getName();
    private Context mContext;
    private EditText content;
    private TextView tv_label_content;
    private RelativeLayout rl_add_lable;
    private UserPrefs sputils;
    /**
     * Comes from the "circleid" extra and is passed on to the label screen.
     */
    private String circleid;
    /**
     * The current labels, "" when none. Both are sent to the label screen so it can show the
     * present choice, and lableIds goes with the post.
     */
    private String lableIds = "", lableNames = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("提问");
        setRightTitleText(getString(R.string.consult_release));
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                if (!ClickUtil.isFastClick()) {
                    if (NetworkType.currentType != NetworkType.NONE) {
                        if (checkedInput()) {
                            showProgressDialog(R.string.release_loading);
                            // The pictures go up first because the post needs their urls. With no
                            // pictures, onUploaded gets "" at once.
                            uploadPictures(photoPaths(), new Uploaded() {
                                @Override
                                public void onUploaded(String urls) {
                                    uploadConsult(urls);
                                }
                            });
                        }
                    } else {
                        ToastUtil.show(mContext, getString(R.string.no_network));
                    }
                }
            }
        });
        circleid = getIntent().getStringExtra("circleid");
        sputils = new UserPrefs(this);
        content = (EditText) findViewById(R.id.consult_content);
        tv_label_content = (TextView) findViewById(R.id.tv_label_content);
        rl_add_lable = (RelativeLayout) findViewById(R.id.rl_add_lable);
        setUpPhotoGrid((MyGridView) findViewById(R.id.consult_gridview));
        rl_add_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lableIntent = new Intent(mContext, AddPostLableActivityNew.class);
                lableIntent.putExtra("circleid", circleid);
                lableIntent.putExtra("LableIds", lableIds);
                lableIntent.putExtra("LableNames", lableNames);
                lableIntent.putExtra("showLables", "consult");
                startActivity(lableIntent);
            }
        });
        // Needed for onEventMainThread to receive the label screen's string; matched by unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 问题描述10到1000字
     */
    private boolean checkedInput() {
        // Lengths are counted on the trimmed text. "  abcdefghi  " counts 9 characters, so it gets
        // the too-short toast.
        String text = content.getText().toString().trim();
        if (text.equals("")) {
            ToastUtil.show(mContext, "请输入您的问题");
            return false;
        } else if (text.length() < 10) {
            ToastUtil.show(mContext, "问题描述不能少于10个字");
            return false;
        } else if (text.length() > 1000) {
            ToastUtil.show(mContext, "问题描述不能超过1000字");
            return false;
        }
        return true;
    }

    /**
     * "PostLables:ids:names" from the label screen; ids "0" clears the labels.
     */
    public void onEventMainThread(String e) {
        Logger.debug(TAG, "event:" + e);
        // A colon must follow at least one character. "PostLables:3,5:A,B" splits into three parts
        // and sets ids "3,5". "PostLables:3:" splits into only two, because split drops the
        // trailing empty string, so it is ignored.
        if (e.indexOf(":") > 0) {
            String[] parts = e.split(":");
            if ("PostLables".equals(parts[0]) && parts.length > 2) {
                if (parts[1].equals("0")) {
                    lableIds = "";
                    lableNames = "";
                    tv_label_content.setText("");
                } else {
                    lableIds = parts[1];
                    lableNames = parts[2];
                    tv_label_content.setText(lableNames);
                }
            }
        }
    }

    /**
     * 发布问题
     */
    private void uploadConsult(String imageUrls) {
        // The text is trimmed again, so exactly what was checked is sent. The answer opens the
        // success screen with post type "1" and comePost "consult", then posts "PostOK:Consult".
        new AddAskPostRequest(mContext, sputils.getUserId(), content.getText().toString().trim(),
                imageUrls, lableIds, "false").postRequst(whenSent("1", "consult", "PostOK:Consult"));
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
        // Unregisters after super.onDestroy, so no label event reaches the closed screen.
        EventBus.getDefault().unregister(this);
    }
}

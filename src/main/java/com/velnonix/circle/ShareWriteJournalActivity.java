/*
 * Lets a user write a diary entry for a share: the text is length-checked, its pictures are
 * uploaded, and AddShareLogRequest posts the text, picture URLs, label ids and share id. Opened
 * with typeJump "1" and no shareId, the chain is longer: the pre-operation pictures upload,
 * saveSharePost creates the share from JournalCache and fills shareId, and then startUploadImages
 * and addShareLog run as they do for an existing share. Each step reads shareId, typeJump, prePics
 * and the labels, which initData sets from the intent.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsaria.velnonix.view.MyGridView;
import com.velnonix.entity.PostSuccess;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddShareLogRequest;
import com.velnonix.request.SaveSharePostRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.JournalCache;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 写分享日记：给分享（"shareId"）加一篇日记，文字加图片，标签来自 "lableEvent"
 * （"PostLables:ids:names"）。
 * <p>
 * With "typeJump" "1" the share itself is new: its pre-operation pictures ("prePics", local
 * paths) are uploaded and the share is saved from JournalCache first, then the diary is added to
 * it. Pictures go up one at a time. On success the post-success screen opens.
 */
public class ShareWriteJournalActivity extends PhotoPostActivity {

    private static final String TAG = ShareWriteJournalActivity.class.getName();
    private Context mContext;
    private EditText et_journal_content;
    private TextView tv_journal_lable;
    private UserPrefs sputils;
    private String shareId;
    private String typeJump;
    /**
     * These stay "" unless lableEvent carries labels, so the requests send empty label fields
     * rather than null.
     */
    private String lableIds = "", lableNames = "";
    /**
     * Local paths of pre-operation pictures. They are uploaded only when a new share is created.
     */
    private List<String> prePics = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_write_journal_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        sputils = new UserPrefs(this);
        setCenterTitleText("写日记");
        setRightTitleText(getString(R.string.consult_release));
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Taps that ClickUtil.isFastClick flags do nothing, which keeps a repeated tap
                // from starting a second send chain.
                if (!ClickUtil.isFastClick()) {
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, getString(R.string.no_network));
                    } else if (checkedInput()) {
                        showProgressDialog(R.string.release_loading);
                        // Both conditions must hold. Once saveSharePost has stored an id, a later
                        // tap goes straight to the diary pictures and does not create the share
                        // again.
                        if ("1".equals(typeJump) && TextUtils.isEmpty(shareId)) {
                            // 新分享：先传术前图片
                            uploadPictures(prePics, new Uploaded() {
                                @Override
                                public void onUploaded(String urls) {
                                    saveSharePost(urls);
                                }
                            });
                        } else {
                            startUploadImages();
                        }
                    }
                }
            }
        });
        et_journal_content = (EditText) findViewById(R.id.et_journal_content);
        tv_journal_lable = (TextView) findViewById(R.id.tv_journal_lable);
        setUpPhotoGrid((MyGridView) findViewById(R.id.gv_journal_pic));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        shareId = intent.getStringExtra("shareId");
        typeJump = intent.getStringExtra("typeJump");
        if (intent.getStringArrayListExtra("prePics") != null) {
            prePics.addAll(intent.getStringArrayListExtra("prePics"));
        }
        String lableEvent = intent.getStringExtra("lableEvent");
        Logger.debug(TAG, "shareId:" + shareId + ",lableEvent:" + lableEvent);
        // "PostLables:ids:names", ids "0" means no labels
        if (lableEvent != null) {
            String[] parts = lableEvent.split(":");
            if (parts.length > 2 && !parts[1].equals("0")) {
                lableIds = parts[1];
                lableNames = parts[2];
            }
        }
        tv_journal_lable.setText(lableNames);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private boolean checkedInput() {
        String text = et_journal_content.getText().toString().trim();
        // The trimmed length must be 10 to 1000 inclusive. Leading and trailing spaces don't
        // count.
        if (text.length() < 10) {
            ToastUtil.show(mContext, "日记内容不能少于10个字");
            return false;
        } else if (text.length() > 1000) {
            ToastUtil.show(mContext, "日记内容不能超过1000字");
            return false;
        }
        return true;
    }

    /**
     * 新分享：用日记缓存里的医院、医生、费用等保存分享，得到分享ID
     */
    private void saveSharePost(String preImageUrls) {
        JournalCache journal = JournalCache.getInstance();
        new SaveSharePostRequest(mContext, "", sputils.getUserId(), journal.fee, lableIds, lableNames,
                journal.hospitalId, journal.hospitalName, journal.doctorId, journal.doctorName,
                preImageUrls, journal.orderId).postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> data) {
                // addShareLog attaches the diary to this id, so startUploadImages must run only
                // after it is set.
                shareId = data.getSingleData().getShareId();
                startUploadImages();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<PostSuccess> data) {
                dismissProgressDialog();
                // A network failure can arrive with no data; the dialog then closes with no
                // message.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * 逐张上传日记图片，再发布日记
     */
    private void startUploadImages() {
        uploadPictures(photoPaths(), new Uploaded() {
            @Override
            public void onUploaded(String urls) {
                addShareLog(urls);
            }
        });
    }

    /**
     * 发布日记
     */
    private void addShareLog(String imageUrls) {
        // The text is read again at send time, after the uploads, and is trimmed as checkedInput
        // checked it.
        new AddShareLogRequest(mContext, sputils.getUserId(), et_journal_content.getText().toString().trim(),
                imageUrls, lableIds, shareId, "").postRequst(whenSent(null, "share", "PostOK:Share"));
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

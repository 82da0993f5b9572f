package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretro.localphoto.ImageCropAndStickerActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.pelsaria.velnonix.view.MyGridView;
import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.PostSuccess;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.request.AddShareLogRequest;
import com.velnonix.request.SaveSharePostRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.JournalCache;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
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
public class ShareWriteJournalActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ShareWriteJournalActivity.class.getName();
    private static final int MSG_PRE_UPLOADED = 100;
    private static final int MSG_UPLOADED = 200;
    private Context mContext;
    private EditText et_journal_content;
    private TextView tv_journal_lable;
    private MyGridView gv_journal_pic;
    private GridImageAdapter gridImageAdapter;
    private UserPrefs sputils;
    private String shareId;
    private String typeJump;
    private String lableIds = "", lableNames = "";
    private List<String> prePics = new ArrayList<String>();
    private List<String> preImageUrls = new ArrayList<String>();
    private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
    private List<String> imageurl = new ArrayList<String>();
    private int index = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PRE_UPLOADED:
                    saveSharePost();
                    break;
                case MSG_UPLOADED:
                    addShareLog();
                    break;
            }
        }
    };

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
                if (!ClickUtil.isFastClick()) {
                    if (NetworkType.currentType == -1) {
                        ToastUtil.show(mContext, getString(R.string.no_network));
                    } else if (checkedInput()) {
                        showProgressDialog(R.string.release_loading);
                        if ("1".equals(typeJump) && TextUtils.isEmpty(shareId)) {
                            index = 0;
                            preImageUrls.clear();
                            uploadPreImage();
                        } else {
                            startUploadImages();
                        }
                    }
                }
            }
        });
        et_journal_content = (EditText) findViewById(R.id.et_journal_content);
        tv_journal_lable = (TextView) findViewById(R.id.tv_journal_lable);
        gv_journal_pic = (MyGridView) findViewById(R.id.gv_journal_pic);
        SelectPhotoActivity.hasList.clear();
        gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
        gv_journal_pic.setAdapter(gridImageAdapter);
        gv_journal_pic.setOnItemClickListener(this);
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
        if (text.length() < 10) {
            ToastUtil.show(mContext, "日记内容不能少于10个字");
            return false;
        } else if (text.length() > 1000) {
            ToastUtil.show(mContext, "日记内容不能超过1000字");
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == photoInfos.size()) {
            PhotoPickerHelper.getInstance(this).showAlbumDialogWithCrop(this, CameraUtil.hasSdCard(), true);
        } else {
            ArrayList<String> photoPaths = new ArrayList<String>();
            for (int i = 0; i < photoInfos.size(); i++) {
                photoPaths.add(photoInfos.get(i).getPath_file());
            }
            Intent intent = new Intent(mContext, PictureDeleteActivity.class);
            intent.putStringArrayListExtra("imageUrls", photoPaths);
            intent.putExtra("currentIndex", position);
            startActivityForResult(intent, PhotoPickerHelper.RESULT_CODE_30);
        }
    }

    /**
     * 新分享：先逐张上传术前图片
     */
    private void uploadPreImage() {
        if (prePics.isEmpty()) {
            handler.sendEmptyMessage(MSG_PRE_UPLOADED);
            return;
        }
        uploadFile(prePics.get(index), new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                String url = readUploadedUrl(result);
                if (url == null) {
                    return;
                }
                if (url.length() > 0) {
                    preImageUrls.add(url);
                }
                if (index < prePics.size() - 1) {
                    index++;
                    uploadPreImage();
                } else {
                    handler.sendEmptyMessage(MSG_PRE_UPLOADED);
                }
            }

            @Override
            public void onRequFail(String result) {
                ToastUtil.show(mContext, "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    /**
     * 新分享：用日记缓存里的医院、医生、费用等保存分享，得到分享ID
     */
    private void saveSharePost() {
        JournalCache journal = JournalCache.getInstance();
        new SaveSharePostRequest(mContext, "", sputils.getUserId(), journal.fee, lableIds, lableNames,
                journal.hospitalId, journal.hospitalName, journal.doctorId, journal.doctorName,
                join(preImageUrls), journal.orderId).postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> data) {
                shareId = data.getSingleData().getShareId();
                startUploadImages();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<PostSuccess> data) {
                dismissProgressDialog();
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    private void startUploadImages() {
        index = 0;
        imageurl.clear();
        if (photoInfos.isEmpty()) {
            handler.sendEmptyMessage(MSG_UPLOADED);
        } else {
            uploadImage();
        }
    }

    /**
     * 逐张上传日记图片
     */
    private void uploadImage() {
        uploadFile(photoInfos.get(index).getPath_absolute(), new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                String url = readUploadedUrl(result);
                if (url == null) {
                    return;
                }
                if (url.length() > 0) {
                    imageurl.add(url);
                }
                if (index < photoInfos.size() - 1) {
                    index++;
                    uploadImage();
                } else {
                    handler.sendEmptyMessage(MSG_UPLOADED);
                }
            }

            @Override
            public void onRequFail(String result) {
                ToastUtil.show(mContext, "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    private void uploadFile(String path, UploadFileLoadInter loadInter) {
        NetFileUploadUtil.uploadSingleMultFile(mContext, path, sputils.getUserId(), true, loadInter);
    }

    /**
     * The url of an upload reply, "" when the reply holds none, or null (with a message shown)
     * when the upload was refused or the reply can't be read.
     */
    private String readUploadedUrl(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (!object.optBoolean("Success")) {
                ToastUtil.show(mContext, "图片上传失败");
                dismissProgressDialog();
                return null;
            }
            JSONArray dataArr = object.getJSONArray("Data");
            if (dataArr.length() > 0) {
                return dataArr.getJSONObject(0).getString("picurls");
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(mContext, getString(R.string.network_request_dataException));
            dismissProgressDialog();
            return null;
        }
    }

    private String join(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < urls.size(); i++) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(urls.get(i));
        }
        return sb.toString();
    }

    /**
     * 发布日记
     */
    private void addShareLog() {
        new AddShareLogRequest(mContext, sputils.getUserId(), et_journal_content.getText().toString().trim(),
                join(imageurl), lableIds, shareId, "").postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> returnData) {
                dismissProgressDialog();
                ToastUtil.show(mContext, returnData.getMsg());
                PostSuccess postSuccess = returnData.getSingleData();
                Intent intent = new Intent(mContext, PostSendSuccessActivity.class);
                intent.putExtra("PostType", postSuccess.getPostType());
                intent.putExtra("TableInfoId", postSuccess.getTableInfoId());
                intent.putExtra("PostId", postSuccess.getPostId());
                intent.putExtra("typeJump", "1");
                intent.putExtra("comePost", "share");
                intent.putExtra("QFAShareUrl", postSuccess.getQFAShareUrl());
                intent.putExtra("PrizeZxb", postSuccess.getPrizeZxb());
                startActivity(intent);
                EventBus.getDefault().post("PostOK:Share");
                finish();
            }

            @Override
            public void onRequFail(boolean isErrorUrl, Exception e, ReturnData<PostSuccess> returnData) {
                dismissProgressDialog();
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO) {
            photoInfos.clear();
            photoInfos.addAll(SelectPhotoActivity.hasList);
            gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
            gv_journal_pic.setAdapter(gridImageAdapter);
        } else if (requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK && resultCode == RESULT_OK) {
            String filePath = CameraUtil.getCameraFilePath();
            if (new File(filePath).exists()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath_file("file://" + filePath);
                photoInfo.setPath_absolute(filePath);
                photoInfos.add(photoInfo);
                SelectPhotoActivity.hasList.add(photoInfo);
                startActivityForResult(new Intent(mContext, ImageCropAndStickerActivity.class), PhotoPickerHelper.REQUEST_SELECT_PHOTO);
            }
        } else if (requestCode == PhotoPickerHelper.RESULT_CODE_30) {
            photoInfos.clear();
            photoInfos.addAll(SelectPhotoActivity.hasList);
            gridImageAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }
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

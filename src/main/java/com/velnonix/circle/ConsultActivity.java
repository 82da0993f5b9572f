package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.localphoto.ImageCropAndStickerActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.pelsaria.velnonix.view.MyGridView;
import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.doctor.searchResult.AddPostLableActivityNew;
import com.velnonix.entity.PostSuccess;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.request.AddAskPostRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.ClickUtil;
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
 * 提问（咨询）：文字加可选的图片和标签，发到圈子（"circleid"）。
 * <p>
 * Pictures are uploaded one at a time, then the question is posted; on success the post-success
 * screen opens and "PostOK:Consult" closes the post type chooser.
 */
public class ConsultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = ConsultActivity.class.getName();
    private Context mContext;
    private EditText content;
    private MyGridView gridview;
    private GridImageAdapter gridImageAdapter;
    private TextView tv_label_content;
    private RelativeLayout rl_add_lable;
    private UserPrefs sputils;
    private String circleid;
    private String lableIds = "", lableNames = "";
    private List<PhotoInfo> photoInfos;
    private List<String> imageurl = new ArrayList<String>();
    /** 正在上传的图片在 photoInfos 中的位置 */
    private int index = 0;

    /**
     * 200: every picture is uploaded, post the question. 0: the question is posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    uploadConsult();
                    break;
                case 0:
                    EventBus.getDefault().post("PostOK:Consult");
                    break;
            }
        }
    };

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
                    if (NetworkType.currentType != -1) {
                        if (checkedInput()) {
                            showProgressDialog(R.string.release_loading);
                            if (photoInfos.isEmpty()) {
                                uploadConsult();
                            } else {
                                index = 0;
                                imageurl.clear();
                                uploadImage();
                            }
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
        gridview = (MyGridView) findViewById(R.id.consult_gridview);
        tv_label_content = (TextView) findViewById(R.id.tv_label_content);
        rl_add_lable = (RelativeLayout) findViewById(R.id.rl_add_lable);
        // 进入时清空共用的已选图片
        SelectPhotoActivity.hasList.clear();
        photoInfos = new ArrayList<PhotoInfo>();
        gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(this);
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
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一格是添加图片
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
     * 问题描述10到1000字
     */
    private boolean checkedInput() {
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
    private void uploadConsult() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < imageurl.size(); i++) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(imageurl.get(i));
        }
        new AddAskPostRequest(mContext, sputils.getUserId(), content.getText().toString().trim(),
                stringBuilder.toString(), lableIds, "false").postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> returnData) {
                imageurl.clear();
                dismissProgressDialog();
                ToastUtil.show(mContext, returnData.getMsg());
                PostSuccess postSuccess = returnData.getSingleData();
                Intent intent = new Intent(mContext, PostSendSuccessActivity.class);
                intent.putExtra("PostType", String.valueOf(1));
                intent.putExtra("TableInfoId", postSuccess.getTableInfoId());
                intent.putExtra("PostId", postSuccess.getPostId());
                intent.putExtra("typeJump", "1");
                intent.putExtra("comePost", "consult");
                intent.putExtra("QFAShareUrl", postSuccess.getQFAShareUrl());
                intent.putExtra("PrizeZxb", postSuccess.getPrizeZxb());
                startActivity(intent);
                finish();
                handler.sendEmptyMessage(0);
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

    /**
     * 逐张上传图片，最后一张传完后发布
     */
    private void uploadImage() {
        String fileName = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, fileName, sputils.getUserId(), true, new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optBoolean("Success")) {
                        JSONArray dataArr = object.getJSONArray("Data");
                        if (dataArr.length() > 0) {
                            imageurl.add(dataArr.getJSONObject(0).getString("picurls"));
                        }
                        if (index < photoInfos.size() - 1) {
                            index++;
                            uploadImage();
                        } else {
                            handler.sendEmptyMessage(200);
                        }
                    } else {
                        ToastUtil.show(mContext, "图片上传失败");
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, getString(R.string.network_request_dataException));
                    dismissProgressDialog();
                }
            }

            @Override
            public void onRequFail(String result) {
                ToastUtil.show(mContext, "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO) {
            // 相册或裁剪返回，从共用的已选列表重建
            photoInfos.clear();
            photoInfos.addAll(SelectPhotoActivity.hasList);
            gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
            gridview.setAdapter(gridImageAdapter);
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
            // 预览页删了图片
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lets the user write a text post with at least one photo and publish it. The chosen photos live
 * in photoInfos, which is rebuilt from the static SelectPhotoActivity.hasList whenever the picker,
 * crop or delete screens return. Tapping publish validates the text, then uploadImage sends the
 * photos one at a time and collects each returned URL in imageurl. After the last upload, the
 * handler calls uploadConsult, which sends the text, the comma-joined URLs and the chosen label
 * IDs. Labels arrive as EventBus string events while the activity is registered, between initView
 * and onDestroy.
 */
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

import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.AddAskPostRequest;
import com.velnonix.doctor.searchResult.AddPostLableActivityNew;
import com.velnonix.entity.PostSuccess;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.CameraUtil;
import com.ixretro.localphoto.ImageCropAndStickerActivity;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.pelsaria.velnonix.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for taps on the photo grid, where one tile adds a photo and the others open an existing
 * photo.
 */
public class ShuoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = ShuoActivity.class.getName();
    private EditText content;
    private MyGridView gridview;
    GridImageAdapter gridImageAdapter;
    /**
     * Server URLs of the uploaded photos, in upload order. They are cleared after the post request
     * succeeds or fails.
     */
    private List<String> imageurl = new ArrayList<>();
    //request
    private String circleid, picurls;
    /**
     * Supplies the user ID for both the photo uploads and the post request.
     */
    private UserPrefs sputils;
    private TextView tv_label_content;
    private Context mContext;
    /**
     * Empty means no label. Both are set from PostLables events and passed back to the label
     * screen so it can show the current choice. Only lableIds is sent with the post.
     */
    private String lableIds = "", lableNames = "";
    private RelativeLayout rl_add_lable;
    /**
     * This is the same list object the adapter holds, which is why the delete branch of
     * onActivityResult only needs notifyDataSetChanged.
     */
    List<PhotoInfo> photoInfos;
    /**
     * Position in photoInfos of the photo being uploaded. uploadImage reads it and advances it
     * after each successful upload; it is reset to 0 when the post request fails.
     */
    private int index = 0;
    /**
     * Built without a Looper, so it is bound to the thread that creates the activity. Code 200
     * means every photo has been uploaded and starts the text submit; code 0 is sent after a
     * successful post.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Logger.debug(TAG, "图片上传成功了");
                    uploadConsult();
                    break;
                case 0:
                    // Uses the same type:payload colon format that onEventMainThread parses. It is
                    // broadcast to any subscriber once the success screen has been started.
                    EventBus.getDefault().post("PostOK:Shuo");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shuo;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText(getString(R.string.post_type_random));
        setRightTitleText(getString(R.string.consult_release));
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Guards against double taps, which would start two upload chains sharing index
                // and imageurl.
                if (!ClickUtil.isFastClick()) {
                    // A currentType of NONE is treated as offline, and nothing is uploaded.
                    if (NetworkType.currentType != NetworkType.NONE) {
                        if (checkedInput()) {
                            // The dialog stays open until the post request finishes, or until a
                            // photo upload fails.
                            showProgressDialog(R.string.release_loading);
                            uploadImage();
                        }
                    } else {
                        ToastUtil.show(mContext, getString(R.string.no_network));
                    }
                }
            }
        });
        // circleid is only forwarded to the label screen; it is not part of the post request.
        circleid = getIntent().getStringExtra("circleid");
        sputils = new UserPrefs(this);
        content = (EditText) findViewById(R.id.shuo_content);
        gridview = (MyGridView) findViewById(R.id.shuo_gridview);
        tv_label_content = (TextView) findViewById(R.id.tv_label_content);
        rl_add_lable = (RelativeLayout) findViewById(R.id.rl_add_lable);
        // Empties the shared selection list so the grid starts empty, because every later sync
        // copies from that list.
        SelectPhotoActivity.hasList.clear();
        photoInfos = new ArrayList<>();
        gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
        gridview.setAdapter(gridImageAdapter);
        rl_add_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lableIntent = new Intent(mContext, AddPostLableActivityNew.class);
                lableIntent.putExtra("circleid", circleid);
                lableIntent.putExtra("LableIds", lableIds);
                lableIntent.putExtra("LableNames", lableNames);
                lableIntent.putExtra("showLables", "shuo");
                startActivity(lableIntent);
            }
        });
        gridview.setOnItemClickListener(this);
        // Starts delivery of string events to onEventMainThread on the main thread; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        picurls = "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the photo count is the tile after the last photo. With 2 photos,
        // position 2 opens the picker, while 0 or 1 open the viewer.
        if (position == photoInfos.size()) {
            // Passes the camera output file. The camera branch of onActivityResult later reads the
            // photo back through CameraUtil.getCameraFilePath().
            PhotoPickerHelper.getInstance(this).showAlbumDialogWithCrop(this, CameraUtil.getCameraFile(), true);
        } else {
            ArrayList<String> photoPaths = new ArrayList<>();
            for (int i = 0; i < photoInfos.size(); i++) {
                photoPaths.add(photoInfos.get(i).getPath_file());
            }
            Intent intent = new Intent(mContext, PictureDeleteActivity.class);
            intent.putStringArrayListExtra("imageUrls", photoPaths);
            intent.putExtra("currentIndex", position);
            // REQUEST_PICTURE_DELETE is handled in onActivityResult by reloading the grid from the
            // shared selection list.
            startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
        }
    }

    // 获取输入框的值
    private boolean checkedInput() {
        // Only the first failing check shows a toast. The trimmed text must be 10 to 1000
        // characters inclusive and at least one photo must be chosen. For example, "  short  "
        // trims to 5 characters and fails as too short; 1000 characters pass and 1001 fail.
        boolean result = false;
        if (content.getText().toString().trim().equals("")) {
            ToastUtil.show(ShuoActivity.this, getString(R.string.shuo_hint_null));
        } else if (content.getText().toString().trim().length() < 10) {
            ToastUtil.show(ShuoActivity.this, getString(R.string.shuo_hint_litter));
        } else if (content.getText().toString().trim().length() > 1000) {
            ToastUtil.show(ShuoActivity.this, getString(R.string.shuo_hint_more));
        } else if (photoInfos.size() == 0) {
            ToastUtil.show(ShuoActivity.this, "请上传图片去求方案");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 某一个事件传递步骤 要订阅和侦听
     */
    public void onEventMainThread(String e) {
        Logger.debug(TAG, "event:" + e);
        // Requires a colon after at least one character. For example, "PostLables:7:Skin" gives
        // type "PostLables", lableIds "7" and lableNames "Skin".
        if (e.indexOf(":") > 0) {
            String type = e.split(":")[0];
            if ("PostLables".equals(type)) {
                lableIds = e.split(":")[1];
                lableNames = e.split(":")[2];
                Logger.debug(TAG, "event>type:" + e + ":lableIds:" + lableIds);
                // An ID string of "0" means the labels were cleared, so both fields are emptied
                // and the default hint text comes back.
                if (lableIds.equals("0")) {
                    lableIds = "";
                    lableNames = "";
                    tv_label_content.setText(R.string.tv_seek_lable);
                } else {
                    // The displayed labels always start with the fixed tag text; it is added with
                    // a comma unless the names already contain it.
                    if (lableNames.contains("求方案")) {
                        tv_label_content.setText(lableNames);
                    } else {
                        tv_label_content.setText("求方案," + lableNames);
                    }
                }
            }
        }
    }

    //activity 发布成功，调跳转
    private void uploadConsult() {
        // Joins the URLs with commas: ["u1","u2","u3"] becomes "u1,u2,u3", and an empty list gives
        // "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < imageurl.size(); i++) { //insert string
            String picpath = imageurl.get(i);
            if (stringBuilder.toString().length() == 0) {
                stringBuilder.append(picpath);
            } else {
                stringBuilder.append(",").append(picpath);
            }
        }
        picurls = stringBuilder.toString();
        // Sends the user ID, the trimmed text, the joined URLs, the label IDs and a constant
        // "true" flag.
        AddAskPostRequest addPostAskRequest = new AddAskPostRequest(mContext, sputils.getUserId(), content.getText().toString().trim(), picurls, lableIds, "true");
        addPostAskRequest.postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> returnData) {
                Logger.debug(TAG, "内容提交成功了");
                // Resets the upload state before leaving the screen.
                picurls = "";
                imageurl.clear();
                dismissProgressDialog();
                ToastUtil.show(mContext, returnData.getMsg());
                PostSuccess postSuccess = returnData.getSingleData();
                Intent intent = new Intent(mContext, PostSendSuccessActivity.class);
                // The success screen gets PostType "1", typeJump "1" and comePost "needHelp", plus
                // the share URL and prize value from the response.
                intent.putExtra("PostType", String.valueOf(1));
                intent.putExtra("TableInfoId", postSuccess.getTableInfoId());
                intent.putExtra("PostId", postSuccess.getPostId());
                intent.putExtra("typeJump", "1");
                intent.putExtra("comePost", "needHelp");//表示来自求方案
                intent.putExtra("QFAShareUrl", postSuccess.getQFAShareUrl());
                intent.putExtra("PrizeZxb", postSuccess.getPrizeZxb());
                startActivity(intent);
                finish();
                // The message is already queued on the main looper, so it is still handled after
                // finish, and the PostOK event goes out after the success screen starts.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<PostSuccess> returnData) {
                Logger.debug(TAG, "内容提交失败了");
                // Clearing imageurl and resetting index makes the next publish tap upload every
                // photo again from the first one.
                imageurl.clear();
                index = 0;
                dismissProgressDialog();
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    private void uploadImage() {
        // Works as a chain through callbacks: each successful upload calls uploadImage again for
        // the next photo. With 3 photos, index goes 0, 1, 2; at 2 the test 2 < 2 fails and message
        // 200 is sent.
        String fileName = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, fileName, sputils.getUserId(), true, new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The response is expected to be JSON with a boolean Success and a Data array
                    // whose first object holds picurls.
                    if (object.optBoolean("Success")) {
                        JSONArray dataArr = object.getJSONArray("Data");
                        // An empty Data array adds no URL, but the chain still moves on to the
                        // next photo.
                        if (dataArr.length() > 0) {
                            JSONObject itemObj = dataArr.getJSONObject(0);
                            // This local variable shadows the picurls field; the field is only
                            // built in uploadConsult.
                            String picurls = itemObj.getString("picurls");
                            imageurl.add(picurls);
                        }
                        if (index < photoInfos.size() - 1) {
                            index++;
                            uploadImage();
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 200;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // A response that reports failure stops the chain here, with a toast and
                        // the dialog closed.
                        ToastUtil.show(mContext, "图片上传失败");
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.network_request_dataException));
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
        //裁减页面返回
        if (requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO) {
            // REQUEST_SELECT_PHOTO is the crop screen. Its result is read from the shared selection
            // list whatever the result code, and a new adapter is set.
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            // A new adapter is built over the same photoInfos list and replaces the old one.
            gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
            gridview.setAdapter(gridImageAdapter);
        }
        //是否需要裁减后，跳转裁减页面
        else if (resultCode == RESULT_OK) {
            // REQUEST_CAMERA_PICK is the camera. The file at the camera path is added to both lists
            // and then opened in the crop screen under REQUEST_SELECT_PHOTO.
            if (requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK) {
                String filePath = CameraUtil.getCameraFilePath();
                // Nothing is added when the camera returned OK but no file exists at the path.
                if (new File(filePath).exists()) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath_file("file://" + filePath);
                    photoInfo.setPath_absolute(filePath);
                    photoInfos.add(photoInfo);
                    // Also added to the shared list, because returning from the crop screen
                    // reloads photoInfos from that list.
                    SelectPhotoActivity.hasList.add(photoInfo);
                    Intent intent = new Intent(mContext, ImageCropAndStickerActivity.class);
                    startActivityForResult(intent, PhotoPickerHelper.REQUEST_SELECT_PHOTO);
                }
            }
        }

        // This check stands apart from the chain above, and it refreshes the existing adapter
        // instead of replacing it.
        if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE) {
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter.notifyDataSetChanged();
            // Resets the viewer's static change flag after the grid has been resynced.
            PictureDeleteActivity.isChange = false;
        }
    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that Umeng analytics can time the session on this
        // screen.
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
        // Matches the register in initView, so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

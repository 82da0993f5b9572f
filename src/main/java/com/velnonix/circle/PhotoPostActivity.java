package com.velnonix.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A writing screen with a grid of the user's pictures, as ShuoActivity has it: the last cell picks
 * pictures through the app's photo picker (album or camera, then the crop screen), another cell
 * opens the preview that deletes it. Before sending, the pictures go up one at a time.
 */
public abstract class PhotoPostActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Told the uploaded pictures' urls, joined with commas, once the last is up. */
    protected interface Uploaded {
        void onUploaded(String urls);
    }

    protected List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
    private MyGridView photoGrid;
    private GridImageAdapter gridImageAdapter;

    /** Shows the pictures in this grid; the picker's shared list starts empty. */
    protected void setUpPhotoGrid(MyGridView grid) {
        photoGrid = grid;
        SelectPhotoActivity.hasList.clear();
        gridImageAdapter = new GridImageAdapter(this, photoInfos);
        photoGrid.setAdapter(gridImageAdapter);
        photoGrid.setOnItemClickListener(this);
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
            Intent intent = new Intent(this, PictureDeleteActivity.class);
            intent.putStringArrayListExtra("imageUrls", photoPaths);
            intent.putExtra("currentIndex", position);
            startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
        }
    }

    /** The grid's pictures, as local paths to upload. */
    protected List<String> photoPaths() {
        List<String> paths = new ArrayList<String>();
        for (PhotoInfo info : photoInfos) {
            paths.add(info.getPath_absolute());
        }
        return paths;
    }

    /**
     * Uploads the pictures one at a time and tells their urls; "" at once when there are none. A
     * refused upload shows "图片上传失败" and ends the progress dialog.
     */
    protected void uploadPictures(List<String> paths, Uploaded uploaded) {
        uploadFrom(paths, 0, new ArrayList<String>(), uploaded);
    }

    private void uploadFrom(final List<String> paths, final int index, final List<String> urls, final Uploaded uploaded) {
        if (index >= paths.size()) {
            uploaded.onUploaded(join(urls));
            return;
        }
        NetFileUploadUtil.uploadSingleMultFile(this, paths.get(index), new UserPrefs(this).getUserId(), true, new UploadFileLoadInter() {
            // The upload answers on its own thread; the screen goes on on the main one.
            @Override
            public void onRequSuccess(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploaded(result, paths, index, urls, uploaded);
                    }
                });
            }

            @Override
            public void onRequFail(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(PhotoPostActivity.this, "图片上传失败");
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void uploaded(String result, List<String> paths, int index, List<String> urls, Uploaded uploaded) {
        try {
            JSONObject object = new JSONObject(result);
            if (!object.optBoolean("Success")) {
                ToastUtil.show(this, "图片上传失败");
                dismissProgressDialog();
                return;
            }
            JSONArray dataArr = object.getJSONArray("Data");
            if (dataArr.length() > 0) {
                urls.add(dataArr.getJSONObject(0).getString("picurls"));
            }
            uploadFrom(paths, index + 1, urls, uploaded);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.network_request_dataException));
            dismissProgressDialog();
        }
    }

    private static String join(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        for (String url : urls) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(url);
        }
        return sb.toString();
    }

    /**
     * The answer to a sent post: the server's message, the post-success screen (with this post
     * type, or the server's when null, and comePost), this screen closed and the event that closes
     * the post type chooser; a refusal shows the server's message.
     */
    protected JRequestListener<PostSuccess> whenSent(final String postType, final String comePost, final String event) {
        return new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> returnData) {
                dismissProgressDialog();
                ToastUtil.show(PhotoPostActivity.this, returnData.getMsg());
                PostSuccess postSuccess = returnData.getSingleData();
                Intent intent = new Intent(PhotoPostActivity.this, PostSendSuccessActivity.class);
                intent.putExtra("PostType", postType != null ? postType : postSuccess.getPostType());
                intent.putExtra("TableInfoId", postSuccess.getTableInfoId());
                intent.putExtra("PostId", postSuccess.getPostId());
                intent.putExtra("typeJump", "1");
                intent.putExtra("comePost", comePost);
                intent.putExtra("QFAShareUrl", postSuccess.getQFAShareUrl());
                intent.putExtra("PrizeZxb", postSuccess.getPrizeZxb());
                startActivity(intent);
                finish();
                EventBus.getDefault().post(event);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<PostSuccess> returnData) {
                dismissProgressDialog();
                if (returnData != null) {
                    ToastUtil.show(PhotoPostActivity.this, returnData.getMsg());
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO) {
            // 相册或裁剪返回，从共用的已选列表重建
            photoInfos.clear();
            photoInfos.addAll(SelectPhotoActivity.hasList);
            gridImageAdapter = new GridImageAdapter(this, photoInfos);
            photoGrid.setAdapter(gridImageAdapter);
        } else if (requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK && resultCode == RESULT_OK) {
            String filePath = CameraUtil.getCameraFilePath();
            if (new File(filePath).exists()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath_file("file://" + filePath);
                photoInfo.setPath_absolute(filePath);
                photoInfos.add(photoInfo);
                SelectPhotoActivity.hasList.add(photoInfo);
                startActivityForResult(new Intent(this, ImageCropAndStickerActivity.class), PhotoPickerHelper.REQUEST_SELECT_PHOTO);
            }
        } else if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE) {
            // 预览页删了图片
            photoInfos.clear();
            photoInfos.addAll(SelectPhotoActivity.hasList);
            gridImageAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }
    }
}

/*
 * Lets a doctor review and resubmit qualification certificate photos. initData downloads the
 * photos already on record, from the comma-separated URLs in the Doctor extra, into
 * FileUtil.TEMP_DIR and shows them in the grid. Picking and deleting photos happen in other
 * screens, and onActivityResult rebuilds photoInfos from the static SelectPhotoActivity.hasList,
 * so that list must hold every photo shown. Submit uploads the photos one at a time, each success
 * starting the next, collects the returned URLs and posts message 200 to the handler. The handler
 * joins the URLs and sends them with updateQualificationPhoto, which closes the screen on success.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.velnonix.adapter.GvQualiticationImgAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Doctor;
import com.velnonix.event.DownLoadInterface;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.request.UpdateQualificationPhotoRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.FileUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.ixretro.localphoto.ImageCropAndStickerActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pelsaria.velnonix.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍：上传医生资格证书
 */
public class UpLoadTopLineDocQualiticationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    public static final String TAG = UpLoadTopLineDocQualiticationActivity.class.getName();
    /**
     * Photos shown in the grid, in grid order. It must stay in step with
     * SelectPhotoActivity.hasList, because results from the picker and delete screens replace this
     * list with the contents of hasList.
     */
    private List<PhotoInfo> photoInfos;
    /**
     * Read once in initView. It only decides whether FileUtil.TEMP_DIR is emptied in initData.
     */
    private boolean sdCardIsExit;
    private MyGridView gridview;
    private GvQualiticationImgAdapter gridImageAdapter;
    private UserPrefs sputils;
    /**
     * Image URLs returned by the upload server, in upload order. The list is cleared at each
     * submit, and the handler joins it into the value sent to updateQualificationPhoto.
     */
    private List<String> imageurl = new ArrayList<String>();
    /**
     * Position in photoInfos of the photo being uploaded. uploadImage reads it, and each
     * successful upload moves it forward by one.
     */
    private int index = 0;
    private Context mContext;
    private Doctor mDoctor;
    /**
     * Comma-joined form of imageurl, rebuilt by the handler before the URLs are sent.
     */
    private String picurls;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_qualitication_layout;
    }
    @Override
    protected void initView() {
        setCenterTitleText("上传资格证书");
        mContext = this;
        sputils = new UserPrefs(this);
        gridview = (MyGridView) findViewById(R.id.shuo_gridview);
        // Clears the shared selection left from any earlier use of the picker. Without this, the
        // first return from the picker would refill photoInfos with old photos.
        SelectPhotoActivity.hasList.clear();
        photoInfos = new ArrayList<PhotoInfo>();
        // The adapter holds the same list object as photoInfos, so changes to photoInfos appear
        // after notifyDataSetChanged. initData relies on this adapter already being set.
        gridImageAdapter = new GvQualiticationImgAdapter(mContext,photoInfos);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        sdCardIsExit = CameraUtil.hasSdCard();
    }
    @Override
    protected void doAfterReConnectNewWork() {

    }
    @Override
    protected void initData() {
        // The caller must pass a Doctor under the key "Doctor"; without it the next line throws.
        mDoctor = (Doctor) getIntent().getSerializableExtra("Doctor");
        picurls = "";
        if(!TextUtils.isEmpty(mDoctor.getQualificationPhoto())){
            if (sdCardIsExit) {
                // Empties the temp directory before the new copies are written into it. This is
                // skipped when CameraUtil reports no SD card.
                FileUtil.deleteFile(new File(FileUtil.TEMP_DIR));
            }
            List<String> list = StringUtil.split(mDoctor.getQualificationPhoto(), ",");
            for(int i = 0; i< list.size();i++){
                Logger.debug(TAG,"取出的图片地址："+list.get(i));
                try {
                    // Each stored URL is downloaded on its own, with the text "@!d" removed first.
                    // The stored string itself is not changed.
                    String imgurl = list.get(i).replace("@!d","");
                    // Each copy is named by the time in milliseconds and its position plus ".jpg".
                    String  filename = System.currentTimeMillis()+"_"+i+".jpg";
                    FileUtil.downloadFile(imgurl, FileUtil.TEMP_DIR+filename, new DownLoadInterface() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // Each finished download is added to both photoInfos and hasList in
                            // the order the callbacks arrive, so a later reload from hasList keeps
                            // it.
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPath_file("file://"+ responseInfo.result.toString());
                            photoInfo.setPath_absolute(responseInfo.result.toString());
                            photoInfos.add(photoInfo);
                            SelectPhotoActivity.hasList.add(photoInfo);
                            gridImageAdapter.notifyDataSetChanged();
                            Logger.debug(TAG,"保存完图片地址地址："+responseInfo.result.toString());
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed download only shows a toast. That photo is then absent from
                            // photoInfos and is not part of a later submit.
                            ToastUtil.show(mContext, "图片下载失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:
                // An empty grid blocks submit. Otherwise the counter and the collected URLs are
                // reset, so a repeated submit, for example after a failed one, starts again from
                // the first photo.
                if (photoInfos.size() <= 0){
                    ToastUtil.show(mContext,"请选择要上传的证书");
                }else{
                    showProgressDialog("证件上传中...");
                    index = 0;
                    imageurl.clear();
                    uploadImage();
                }

                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // A position equal to the photo count is the cell after the last photo, and it opens the
        // album dialog with cropping. Any lower position opens the delete screen at that photo.
        if(pos == photoInfos.size()){
            PhotoPickerHelper.getInstance(this).showAlbumDialogWithCrop(this, CameraUtil.hasSdCard(),true);
        }
        else{
            ArrayList<String> smallimageUrls = new ArrayList<String>();
            for(int i = 0; i< photoInfos.size();i++){
                smallimageUrls.add(photoInfos.get(i).getPath_file());
            }
            Intent intent = new Intent(mContext, PictureDeleteActivity.class);
            intent.putStringArrayListExtra("imageUrls",smallimageUrls);
            intent.putExtra("currentIndex",pos);
            // REQUEST_PICTURE_DELETE is handled in onActivityResult by reloading from hasList.
            startActivityForResult(intent,PhotoPickerHelper.REQUEST_PICTURE_DELETE);
        }
    }
    /**
     * 上传医生证书照片
     */
    private void updateQualificationPhoto(String url) {
        // Sends the comma-joined URLs for this doctor. On success with a non-null result it shows
        // a toast, finishes the activity and then dismisses the progress dialog. On failure it
        // shows the server message when a result came back, and a general message otherwise.
        new UpdateQualificationPhotoRequest(mContext,
                mDoctor.getDoctorId(),url).postRequst(new JRequestListener<Doctor>() {
            @Override
            public void onRequSuccess(ReturnData<Doctor> result) {
                if (result != null) {
                    ToastUtil.show(mContext, "上传成功 ");
                    finish();
                    dismissProgressDialog();
                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Doctor> result) {
                ToastUtil.show(mContext, result != null ? result.getMsg() : "上传失败");
                dismissProgressDialog();
            }
        });
    }
    private void uploadImage(){
        // Requires index to be inside photoInfos. onClick ensures this by checking that the list
        // is not empty and setting index to 0.
        String imgpath = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext,imgpath, sputils.getUserId(), true,
                new UploadFileLoadInter() {
                    @Override
                    public void onRequSuccess(String result) {
                        JSONObject data;
                        try {
                            // A reply counts as a success only if its "Success" field is true. The
                            // URL is taken from the "picurls" field of the first entry of "Data".
                            // An empty "Data" array adds no URL but still moves on to the next
                            // photo.
                            data = new JSONObject(result);
                            if(data.optBoolean("Success")){
                                JSONArray mJsonArray = data.getJSONArray("Data");
                                if(mJsonArray.length() >0){
                                    JSONObject o = mJsonArray.getJSONObject(0);
                                    String image800SizeUrl = o.getString("picurls");
                                    imageurl.add(image800SizeUrl);
                                }
                                // Each success calls uploadImage again for the next photo until
                                // the last one. With 3 photos, indexes 0, 1 and 2 upload in turn,
                                // and after index 2 (equal to size - 1) message 200 is sent.
                                if(index<(photoInfos.size()-1)){
                                    index++;
                                    uploadImage();
                                }else{
                                    Message msg = handler.obtainMessage();
                                    msg.what = 200;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // A failed reply, a parse error or a failed request stops the
                                // chain at the current photo and dismisses the dialog. URLs
                                // already collected stay in imageurl until the next submit clears
                                // them.
                                ToastUtil.show(mContext, "图片上传失败");
                                dismissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext,mContext.getResources().getString(R.string.network_request_dataException));
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onRequFail(String error) {
                        ToastUtil.show(mContext,"图片上传失败");
                        dismissProgressDialog();
                    }
                });
    }
    /**
     * 上传图片成功后的回调函数
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 200:
                    Logger.debug(TAG,"图片上传成功了");
                    // The downloaded copies in TEMP_DIR are removed once every upload has
                    // finished.
                    FileUtil.deleteFile(new File(FileUtil.TEMP_DIR));
                    picurls = "";
                    // Each URL gets a trailing comma, and the last comma is cut off below: ["a",
                    // "b"] becomes "a,b," and then "a,b".
                    for(int i = 0;i < imageurl.size();i++){
                        picurls = picurls + imageurl.get(i)+",";
                    }
                    // If no reply carried a URL, the string is still empty and nothing is sent to
                    // the server.
                    if (picurls.length() == 0) {
                        ToastUtil.show(mContext,"图片上传失败");
                        dismissProgressDialog();
                        break;
                    }
                    //调用接口提交医生的资格证书图片地址
                    updateQualificationPhoto(picurls.substring(0,picurls.length()-1));
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 22：裁剪返回，21：拍照返回
        if (requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO){
            // Return from the picker or crop screen, whatever the result code. The grid list is
            // rebuilt from hasList and given a new adapter.
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter = new GvQualiticationImgAdapter(mContext,photoInfos);
            gridview.setAdapter(gridImageAdapter);
        } else if (resultCode == RESULT_OK && requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK) {
            // On return from the camera, the photo is added only if its file exists. It is then
            // passed straight to the crop screen, whose result comes back as REQUEST_SELECT_PHOTO.
            String path = CameraUtil.getCameraPhotoPath();
            File avatarFile = new File(path);
            if (avatarFile.exists()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath_file("file://" + path);
                photoInfo.setPath_absolute(path);
                photoInfos.add(photoInfo);
                SelectPhotoActivity.hasList.add(photoInfo);
                startActivityForResult(new Intent(mContext, ImageCropAndStickerActivity.class),PhotoPickerHelper.REQUEST_SELECT_PHOTO);
            }
        }
        // This is a separate check, not an else branch. After the delete screen the list is again
        // rebuilt from hasList, and the isChange flag is reset.
        if(requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE){
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can track time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Creates or edits a case with a title, a body, one grid of pre-operation photos and one grid of
 * post-operation photos, then uploads everything to the server. In edit mode it reads a Forum from
 * the intent, downloads its stored images into the local cache and shows them in the two grids.
 * Photos are added or removed through other activities that share the static
 * SelectPhotoActivity.hasList, which onActivityResult copies back into the matching list.
 * Submitting uploads the pre photos one at a time, then the post photos. The handler joins the
 * returned URLs and sends an add or update request.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.velnonix.adapter.GridImageTopLineAdapter;
import com.velnonix.adapter.GridImageTopLinePreAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.AddAnliRequest;
import com.velnonix.request.UpdateAnliRequest;
import com.velnonix.entity.Forum;
import com.velnonix.entity.PostSuccess;
import com.velnonix.event.DownLoadInterface;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.FileUtil;
import com.velnonix.view.ClearEditText;
import com.ixretro.localphoto.ImageCropAndStickerActivity;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建/编辑 头条案例
 */
public class AddTopLineDoctorCaseActivtiy extends BaseActivity implements View.OnClickListener {

    public static final String TAG = AddTopLineDoctorCaseActivtiy.class.getName();
    /**
     * Request code for the pre-photo picker and crop screens; when either returns, photoPreInfos
     * is replaced with the contents of SelectPhotoActivity.hasList.
     */
    public static final int CODE_PRE_RESULT = 0x1003;

    private Context mContext;
    private ClearEditText et_case_title;
    private EditText et_case_content;
    private GridView gv_case_pre, gv_case;
    private GridImageTopLinePreAdapter gridImageAdapter;
    private GridImageTopLineAdapter gridImageTopLineAdapter;
    /**
     * Local photos in the pre-operation grid; its adapter reads this same list, so a change here
     * needs notifyDataSetChanged or a new adapter.
     */
    private List<PhotoInfo> photoPreInfos = new ArrayList<>();
    /**
     * Local photos in the post-operation grid, kept the same way as photoPreInfos.
     */
    private List<PhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Read once in initView; when false, the camera option is refused and edit mode does not clear
     * the cache directory.
     */
    private boolean sdCardIsExit;
    /**
     * The pre-grid codes (0x100x) and post-grid codes (0x200x) keep apart which list a returning
     * activity result belongs to.
     */
    private final int CODE_PRE_CAMERA = 0x1001;
    private final int CODE_PRE_PHOTO = 0x1002;
    private final int CODE_PRE_DELETE = 0x1005;
    private final int CODE_CAMERA = 0x2001;
    private final int CODE_PHOTO = 0x2002;
    private final int CODE_RESULT = 0x2003;
    private final int CODE_DELETE = 0x2005;
    private UserPrefs sputils;
    /**
     * Handler message codes: CODE_PRE_IMG means every pre photo has been uploaded, and CODE_IMG
     * means every post photo has been uploaded.
     */
    private final int CODE_PRE_IMG = 0x3001;
    /**
     * Server URLs for the pre photos, filled in upload order; indexPre is the position in
     * photoPreInfos being uploaded.
     */
    private List<String> imagePreUrlList = new ArrayList<>();
    private int indexPre = 0;
    private final int CODE_IMG = 0x3002;
    /**
     * Server URLs for the post photos, filled in upload order; index is the position in photoInfos
     * being uploaded.
     */
    private List<String> imageUrlList = new ArrayList<>();
    private int index = 0;
    /**
     * Comma-joined URL strings built by the handler; onClick resets both to "" because the handler
     * appends to them.
     */
    private String picUrls;
    private String picPreUrls;
    /**
     * The "Edit" extra; the text "Edit" selects edit mode and any other value selects create mode.
     */
    private String edit;
    private Forum forum;
    /**
     * Title and content are captured at submit so the handler can send them after the asynchronous
     * uploads finish.
     */
    private String title = "";
    private String content = "";
    /**
     * Set only in create mode from the "UserId" extra; edit mode sends the forum's table info id
     * instead.
     */
    private String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_doc_case_layout;
    }

    @Override
    protected void initView() {
        // Clears URL state so every screen starts with no uploaded images.
        mContext = this;
        et_case_title = (ClearEditText) findViewById(R.id.et_case_title);
        et_case_content = (EditText) findViewById(R.id.et_case_content);
        gv_case_pre = (GridView) findViewById(R.id.gv_case_pre);
        gv_case = (GridView) findViewById(R.id.gv_case);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        sdCardIsExit = CameraUtil.hasSdCard();
        sputils = new UserPrefs(this);
        picPreUrls = "";
        picUrls = "";
        imagePreUrlList.clear();
        imageUrlList.clear();
    }

    @Override
    protected void initData() {

        gridImageAdapter = new GridImageTopLinePreAdapter(mContext, photoPreInfos);
        gv_case_pre.setAdapter(gridImageAdapter);

        gridImageTopLineAdapter = new GridImageTopLineAdapter(mContext, photoInfos);
        gv_case.setAdapter(gridImageTopLineAdapter);


        edit = getIntent().getStringExtra("Edit");
        // Edit mode fills the form from the passed Forum; the title text changes with the mode.
        if (edit.equals("Edit")) {
            setCenterTitleText("编辑案例");
            forum = (Forum) getIntent().getSerializableExtra("Forum");
            et_case_title.setText(forum.getTitle());
            et_case_content.setText(forum.getDetailContent());
            if (!TextUtils.isEmpty(forum.getImgUrl())) {
                if (sdCardIsExit) {
                    // The cache directory is emptied before new downloads are written into it, so
                    // files from earlier sessions are removed.
                    FileUtil.deleteFile(new File(FileUtil.CACHE_DIR));
                }
                // 如果有图片，将图片展示出来
                String imageUrl = forum.getImgUrl();
                // Stored format is "pre1,pre2|post1,post2". For example "a,b|c" splits into
                // ["a,b","c"], which loads two pre photos and one post photo. A value with no "|"
                // gives length 1, so no photos are loaded.
                String[] split = imageUrl.split("\\|");
                if (split.length > 1) {
                    photoPreInfos.clear();
                    photoInfos.clear();

                    List<String> strings = StringUtil.splitToList(split[0], ",");
                    for (int j = 0; j < strings.size(); j++) {
                        Logger.debug(TAG, "取出的图片地址：" + strings.get(j));
                        try {
                            // Removes the "@!d" suffix from each URL before it is downloaded.
                            String url = strings.get(j).replace("@!d", "");
                            // The timestamp plus the "_pre_" tag and the loop index keep file
                            // names apart, even when two downloads start in the same millisecond.
                            final String fileName = System.currentTimeMillis() + "_pre_" + j + ".jpg";
                            FileUtil.download(url, FileUtil.CACHE_DIR + fileName, new DownLoadInterface() {
                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {

                                    final PhotoInfo tempInfo = new PhotoInfo();
                                    tempInfo.setPath_file("file://" + responseInfo.result.toString());
                                    tempInfo.setPath_absolute(responseInfo.result.toString());
                                    photoPreInfos.add(tempInfo);

                                    Logger.debug(TAG, "保存完图片地址地址：" + responseInfo.result.toString());
                                    gridImageAdapter.notifyDataSetChanged();

                                }

                                // A failed download adds nothing, so that image is missing from
                                // the grid and from any later resubmission.
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Same download flow for the post-operation half, with a "_post_" file tag,
                    // writing into photoInfos and its adapter.
                    List<String> strings2 = StringUtil.splitToList(split[1], ",");
                    for (int j = 0; j < strings2.size(); j++) {
                        Logger.debug(TAG, "取出的图片地址：" + strings2.get(j));
                        try {
                            String url = strings2.get(j).replace("@!d", "");
                            final String fileName = System.currentTimeMillis() + "_post_" + j + ".jpg";
                            FileUtil.download(url, FileUtil.CACHE_DIR + fileName, new DownLoadInterface() {
                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {

                                    final PhotoInfo tempInfo = new PhotoInfo();
                                    tempInfo.setPath_file("file://" + responseInfo.result.toString());
                                    tempInfo.setPath_absolute(responseInfo.result.toString());
                                    photoInfos.add(tempInfo);

                                    Logger.debug(TAG, "保存完图片地址地址：" + responseInfo.result.toString());
                                    gridImageTopLineAdapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } else {
            setCenterTitleText("新建案例");
            // In create mode no Forum is read, so forum stays null; the handler reads it only when
            // edit equals "Edit".
            userId = getIntent().getStringExtra("UserId");
        }


        gv_case_pre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker and delete screens work on the shared static hasList, so it is loaded
                // with this grid's photos before either screen opens.
                SelectPhotoActivity.hasList.clear();
                SelectPhotoActivity.hasList.addAll(photoPreInfos);
                // A position past the last photo opens the add dialog. A position on an existing
                // photo opens PictureDeleteActivity with every file URI and the tapped index.
                if (position >= photoPreInfos.size()) {
                    // 添加图片
                    addPreSelect();
                } else {
                    // 删除图片
                    List<String> imageUrls = new ArrayList<>();
                    for (int i = 0;i < photoPreInfos.size(); i++){
                        imageUrls.add(photoPreInfos.get(i).getPath_file());
                    }
                    Intent deleteImage = new Intent(mContext, PictureDeleteActivity.class);
                    deleteImage.putStringArrayListExtra("imageUrls", (ArrayList<String>) imageUrls);
                    deleteImage.putExtra("currentIndex", position);
                    startActivityForResult(deleteImage, CODE_PRE_DELETE);
                }
            }
        });

        // 术后图片
        gv_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the pre grid, but using photoInfos, addSelect and CODE_DELETE.
                SelectPhotoActivity.hasList.clear();
                SelectPhotoActivity.hasList.addAll(photoInfos);
                if (position >= photoInfos.size()) {
                    // 添加图片
                    addSelect();
                } else {
                    // 删除图片
                    List<String> imageUrls = new ArrayList<>();
                    for (int i = 0;i < photoInfos.size(); i++){
                        imageUrls.add(photoInfos.get(i).getPath_file());
                    }
                    Intent deleteImage = new Intent(mContext, PictureDeleteActivity.class);
                    deleteImage.putStringArrayListExtra("imageUrls", (ArrayList<String>) imageUrls);
                    deleteImage.putExtra("currentIndex", position);
                    startActivityForResult(deleteImage, CODE_DELETE);
                }
            }
        });

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // 提交案例
                title = et_case_title.getText().toString();
                content = et_case_content.getText().toString();

                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(mContext, "案例标题不能为空");
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(mContext, "案例内容不能为空");
                    return;
                }

                if (photoPreInfos.size() == 0) {
                    ToastUtil.show(mContext, "请至少上传一张术前照片");
                    return;
                }

                if (photoInfos.size() == 0) {
                    ToastUtil.show(mContext, "请至少上传一张术后照片");
                    return;
                }

                // Resets the URL lists, the joined strings and both cursors, so a retry after a
                // failed upload starts from photo 0 with no URLs left from the last attempt.
                picPreUrls = "";
                picUrls = "";
                imagePreUrlList.clear();
                imageUrlList.clear();
                indexPre = 0;
                index = 0;
                showProgressDialog("案例上传中...");
                // Starts the chain: all pre photos, then the handler, then all post photos, then
                // the handler again, then the request.
                uploadPreImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_PRE_RESULT) {
            photoPreInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoPreInfos.addAll(hasList);
            gridImageAdapter = new GridImageTopLinePreAdapter(mContext, photoPreInfos);
            gv_case_pre.setAdapter(gridImageAdapter);
        } else if (requestCode == CODE_RESULT) {
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageTopLineAdapter = new GridImageTopLineAdapter(mContext, photoInfos);
            gv_case.setAdapter(gridImageTopLineAdapter);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == CODE_PRE_CAMERA) {
                    //相机
                    String cameraTempFilePath = CameraUtil.getCameraTempFilePath();
                    File attache = new File(cameraTempFilePath);
                    // The photo is kept only if the camera wrote the temp file. It is added to
                    // both the local list and hasList so the crop screen sees it. When the crop
                    // screen returns under CODE_PRE_RESULT, the list is reloaded from hasList.
                    if (attache.exists()) {
                        PhotoInfo tempInfo = new PhotoInfo();
                        tempInfo.setPath_file("file://" + cameraTempFilePath);
                        tempInfo.setPath_absolute(cameraTempFilePath);
                        photoPreInfos.add(tempInfo);
                        SelectPhotoActivity.hasList.add(tempInfo);

                        Intent intent = new Intent(mContext, ImageCropAndStickerActivity.class);
                        startActivityForResult(intent, CODE_PRE_RESULT);
                    }
                } else if (requestCode == CODE_CAMERA) {
                    //相机
                    String cameraTempFilePath = CameraUtil.getCameraTempFilePath();
                    File attache = new File(cameraTempFilePath);
                    // Post-grid camera handling; the crop screen then returns under CODE_RESULT
                    // and refreshes photoInfos.
                    if (attache.exists()) {
                        PhotoInfo tempInfo = new PhotoInfo();
                        tempInfo.setPath_file("file://" + cameraTempFilePath);
                        tempInfo.setPath_absolute(cameraTempFilePath);
                        photoInfos.add(tempInfo);
                        SelectPhotoActivity.hasList.add(tempInfo);

                        Intent intent = new Intent(mContext, ImageCropAndStickerActivity.class);
                        startActivityForResult(intent, CODE_RESULT);
                    }
                }
            }
        }
        // This check is separate from the chain above, so a delete result is handled whatever its
        // resultCode. The list is reloaded from hasList as the delete screen left it.
        if (requestCode == CODE_PRE_DELETE) {
            photoPreInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoPreInfos.addAll(hasList);
            gridImageAdapter.notifyDataSetChanged();
            // Resets the delete screen's static isChange flag so it starts false on the next open.
            PictureDeleteActivity.isChange = false;
        } else if (requestCode == CODE_DELETE) {
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageTopLineAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }
    }

    private void addPreSelect() {
        // Dialog option 0 opens the camera (only when external storage was found), option 1 opens
        // SelectPhotoActivity with crop enabled, and option 2 closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.select_photoes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        if (!sdCardIsExit) {
                            ToastUtil.show(mContext, getResources().getString(R.string.no_sdCard));
                            return;
                        }
                        startActivityForResult(CameraUtil.getCameraIntent(), CODE_PRE_CAMERA);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext,
                                SelectPhotoActivity.class);
                        // Only the pre-photo picker gets the "comment" extra; the post-photo
                        // picker in addSelect is started without it.
                        intent.putExtra("comment", "shareCreate");
                        intent.putExtra("isNeedCroeAndSticker", true);
                        startActivityForResult(intent, CODE_PRE_RESULT);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });

        builder.show();
    }

    private void addSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.select_photoes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        if (!sdCardIsExit) {
                            ToastUtil.show(mContext, getResources().getString(R.string.no_sdCard));
                            return;
                        }
                        startActivityForResult(CameraUtil.getCameraIntent(), CODE_CAMERA);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext,
                                SelectPhotoActivity.class);
                        intent.putExtra("isNeedCroeAndSticker", true);
                        startActivityForResult(intent, CODE_RESULT);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });

        builder.show();
    }

    private void uploadPreImage() {
        // Uploads photoPreInfos[indexPre], which must be in range. onClick makes sure the list is
        // not empty and starts at 0.
        String imagePath = photoPreInfos.get(indexPre).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, imagePath,
                sputils.getUserId(), true,
                new UploadFileLoadInter() {

                    @Override
                    public void onRequSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A response without a true Success stops the chain. The progress
                            // dialog is dismissed and nothing is sent to the server.
                            if (object.optBoolean("Success")) {
                                JSONArray dataArray = object.getJSONArray("Data");
                                // Only the first Data element's picurls is kept. An empty Data
                                // array adds no URL, but the chain still moves on to the next
                                // photo.
                                if (dataArray.length() > 0) {
                                    String url = dataArray.getJSONObject(0).getString("picurls");
                                    imagePreUrlList.add(url);
                                }

                                // Recursion walks the list one upload at a time. With 3 photos,
                                // indexPre goes 0, 1, 2; at 2 the check 2 < 2 fails, and
                                // CODE_PRE_IMG is posted instead of another upload.
                                if (indexPre < photoPreInfos.size() - 1) {
                                    indexPre++;
                                    uploadPreImage();
                                } else {
                                    Message message = handler.obtainMessage();
                                    message.what = CODE_PRE_IMG;
                                    handler.sendMessage(message);
                                }

                            } else {
                                ToastUtil.show(mContext, "图片上传失败");
                                dismissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext, mContext.getResources()
                                    .getString(R.string.network_request_dataException));
                            dismissProgressDialog();
                        }

                    }

                    @Override
                    public void onRequFail(String err) {
                        // A network failure ends the chain. The next submit starts over from the
                        // first pre photo.
                        ToastUtil.show(mContext, "图片上传失败");
                        dismissProgressDialog();
                    }
                });
    }

    private void uploadImage() {
        // Mirrors uploadPreImage for photoInfos, using index, imageUrlList and CODE_IMG.
        String imagePath = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, imagePath,
                sputils.getUserId(), true,
                new UploadFileLoadInter() {

                    @Override
                    public void onRequSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optBoolean("Success")) {
                                JSONArray dataArray = object.getJSONArray("Data");
                                if (dataArray.length() > 0) {
                                    String url = dataArray.getJSONObject(0).getString("picurls");
                                    imageUrlList.add(url);
                                }

                                // After the last post photo, CODE_IMG is posted so the handler can
                                // build picUrls and send the request.
                                if (index < photoInfos.size() - 1) {
                                    index++;
                                    uploadImage();
                                } else {
                                    Message message = handler.obtainMessage();
                                    message.what = CODE_IMG;
                                    handler.sendMessage(message);
                                }

                            } else {
                                ToastUtil.show(mContext, "图片上传失败");
                                dismissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext, mContext.getResources()
                                    .getString(R.string.network_request_dataException));
                            dismissProgressDialog();
                        }

                    }

                    @Override
                    public void onRequFail(String err) {
                        ToastUtil.show(mContext, "图片上传失败");
                        dismissProgressDialog();
                    }
                });
    }

    // 新建案例
    private void addAnli(String userId, String title, String content, String picPreUrls, String picUrls) {
        // Sends the two joined lists as "pre|post", the same format initData splits in edit mode.
        // Success shows the server message and closes the screen; failure keeps the form for
        // another submit.
        new AddAnliRequest(mContext, userId, title, content, picPreUrls + "|" + picUrls).postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> success) {
                if (success != null) {
                    ToastUtil.show(mContext, success.getMsg());
                }
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<PostSuccess> fail) {
                if (fail != null) {
                    ToastUtil.show(mContext, fail.getMsg());
                }
                dismissProgressDialog();
            }
        });
    }

    // 更新案例
    private void updateAnli(String tableinfoId, String title, String content, String picPreUrls, String picUrls) {
        // Same as addAnli, but updates the existing record identified by the forum's table info
        // id.
        new UpdateAnliRequest(mContext, tableinfoId, title, content, picPreUrls + "|" + picUrls).postRequst(new JRequestListener<PostSuccess>() {

            @Override
            public void onRequSuccess(ReturnData<PostSuccess> success) {
                if (success != null) {
                    ToastUtil.show(mContext, success.getMsg());
                }
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<PostSuccess> fail) {
                if (fail != null) {
                    ToastUtil.show(mContext, fail.getMsg());
                }
                dismissProgressDialog();

            }
        });
    }

    /**
     * A no-argument Handler is tied to the looper of the thread that creates it; here that is the
     * thread that builds the activity, so upload results are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Turns the pre URL list into picPreUrls, then starts the post-photo uploads, so
                // the two upload phases never overlap.
                case CODE_PRE_IMG:
                    // 上传术前照片成功，再上传术后照片
                    for (int j = 0; j < imagePreUrlList.size(); j++) {
                        picPreUrls = picPreUrls + imagePreUrlList.get(j) + ",";
                    }
                    // Every URL is followed by a comma and the last comma is cut off: ["a","b"]
                    // gives "a,b," and then "a,b"; no URL gives "".
                    picPreUrls = picPreUrls.substring(0,
                            Math.max(picPreUrls.length() - 1, 0));

                    uploadImage();
                    break;
                case CODE_IMG:
                    // Clears the cache directory once all uploads are done, which removes files
                    // downloaded in edit mode and any other files kept in that directory.
                    FileUtil.deleteFile(new File(FileUtil.CACHE_DIR));
                    // 图片上传成功
                    for (int i = 0; i < imageUrlList.size(); i++) {
                        picUrls = picUrls + imageUrlList.get(i) + ",";
                    }
                    picUrls = picUrls.substring(0, Math.max(picUrls.length() - 1, 0));

                    // The mode read in initData picks the request: update with the forum's table
                    // info id, or add with the intent's user id.
                    if (edit.equals("Edit")) {
                        updateAnli(forum.getTableInfoId(), title, content, picPreUrls, picUrls);
                    } else {
                        addAnli(userId, title, content, picPreUrls, picUrls);
                    }
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Begins the analytics page session while the activity is visible; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}

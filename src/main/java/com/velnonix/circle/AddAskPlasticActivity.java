/*
 * Collects a name, phone number, text and, in one mode, cropped photos, then posts them as an
 * ActivitySignUpRequest. With typeJump "1" the content box is shown, the trimmed text must be 10
 * to 999 characters and at least 3 photos are needed; any other value shows the remark box and
 * posts without uploading photos. Photos come from the camera or gallery and go through a crop
 * that writes a file under SDPATH. Each photo is tracked both in photoInfos and in the static
 * SelectPhotoActivity.hasList. On submit, uploadImage sends the photos one at a time, and a 200
 * message on mHandler then calls uploadConsult. A successful post fires an ExitEvent and closes
 * the screen, first opening AskPlasticPostDetailActivity in mode "1".
 */
package com.velnonix.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.velnonix.adapter.GridCropAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.AskPlastic;
import com.velnonix.event.ExitEvent;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.request.ActivitySignUpRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.FileUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发整形提问
 */
public class AddAskPlasticActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = AddAskPlasticActivity.class.getName();
    private String classIds;//分类id
    /**
     * Comma-joined upload URLs, rebuilt from imageurl by uploadConsult just before posting and
     * reset to "" after a successful post.
     */
    private  String picurls;//图片地址
    private EditText content;
    private GridView gridview;

    private String userId;
    private EditText et_name;
    private EditText et_phone;
    /**
     * name and tel are copied from the inputs only when the finish button passes validation, so
     * they hold the values that were actually submitted.
     */
    private String tel;
    private String name;
    /**
     * Passed through unchanged from the launching Intent into ActivitySignUpRequest.
     */
    private String adId;

    private LinearLayout ll_content;
    private LinearLayout ll_remark;
    private EditText remark_content;
    /**
     * Holds the trimmed text of content in mode "1", or of remark_content otherwise; this is the
     * text field that gets posted.
     */
    private String contentStr;

    /**
     * 拍照或图库的集合
     */
    List<PhotoInfo> photoInfos;
    private Context mContext;

    /**
     * Server URLs in photo order, one per successful upload whose Data array is non-empty. It is
     * cleared before each submit and after a successful post.
     */
    private List<String> imageurl = new ArrayList<String>();

    private static String FilePath = "velnonix/crop/";
    /**
     * Crop output directory; onDestroy deletes it, so cropped files live only as long as this
     * screen.
     */
    private static String SDPATH = FileUtil.getRootPath() + FilePath;
    private static String cameraPath = "velnonix/camera/";
    private static String sdCameraPathDir = FileUtil.getRootPath() + cameraPath;
    /**
     * 裁剪图片的文件名
     */
    private String imgaddress;
    /**
     * Kept in a field because the camera writes to this Uri via EXTRA_OUTPUT, and the TAKE_PICTURE
     * result Intent is not read.
     */
    private Uri photoUri;
    /**
     * Defaults to "" so the equals checks never run on null when the extra is absent.
     */
    private String typeJump = "";

    private static final int TAKE_PICTURE = 4096;//打开相机

    private static final int RESULT_LOAD_IMAGE = 4097;//打开相册

    /**
     * Shares the value 4097 with RESULT_LOAD_IMAGE, but it is only a Handler message code and
     * never a request code, so the two do not meet.
     */
    private static final int MSG_CODE = 4097;

    /**
     * 返回裁剪后的相册
     */
    private static final int CUT_PHOTO_REQUEST_CODE = 4098;

    private AskPlastic askPlastic;
    /**
     * Position in photoInfos of the photo currently being uploaded; reset to 0 before each upload
     * chain.
     */
    private int index =0;

    GridCropAdapter gridImageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askplastic_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("发布");
        setRightTitleText("完成");
        mContext = this;
        content=(EditText)findViewById(R.id.askplastic_content);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_name=(EditText)findViewById(R.id.et_name);
        remark_content=(EditText)findViewById(R.id.remark_content);
        gridview = (GridView)findViewById(R.id.askplastic_gridview);
        ll_content=(LinearLayout)findViewById(R.id.ll_content);
        ll_remark=(LinearLayout)findViewById(R.id.ll_remark);

        // Only overwrite the default when the extra exists, keeping typeJump non-null.
        if(getIntent().getStringExtra("typeJump")!=null) {
            typeJump = getIntent().getStringExtra("typeJump");
        }
        // Mode "1" shows the content section; every other value shows the remark section, and the
        // submit handler below branches the same way.
        if(typeJump.equals("1")){
            ll_content.setVisibility(View.VISIBLE);
            ll_remark.setVisibility(View.GONE);

        }else{
            ll_content.setVisibility(View.GONE);
            ll_remark.setVisibility(View.VISIBLE);
        }

        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {

                // Mode "1" checks are ordered so that only the first failing rule shows a toast:
                // empty text, under 10 characters, 1000 or more characters, then fewer than 3
                // photos, and finally name and phone.
                if (typeJump.equals("1")) {
                    if (AddAskPlasticActivity.this.content.getText().toString().trim().equals("")) {
                        ToastUtil.showToast(mContext, getString(R.string.plastic_mood));
                    } else if (content.getText().toString().trim().length() < 10) {
                        ToastUtil.showToast(mContext, getString(R.string.plastic_mood_little));
                    } else if (content.getText().toString().trim().length() >= 1000) {
                        ToastUtil.showToast(mContext, getString(R.string.plastic_mood_more));
                    } else if (photoInfos.size() == 0 || photoInfos.size() < 3) {
                        ToastUtil.showToast(mContext, "请至少上传3张图片");
                    } else {
                        name = et_name.getText().toString();
                        tel = et_phone.getText().toString();
                        contentStr = content.getText().toString().trim();
                        if (checkedInput()) {
                            showProgressDialog(R.string.release_loading);
                            if (photoInfos.size() == 0) {
                                uploadConsult();
                            } else {
                                // Starting from the first photo with an empty URL list means a
                                // retry after a failed upload does not keep partial URLs from the
                                // earlier attempt.
                                index = 0;
                                imageurl.clear();
                                uploadImage();
                            }
                        }
                    }
                } else {
                    // This mode only validates name and phone; the remark may be empty. No photos
                    // are uploaded here, so imageurl stays empty and picurls is posted as "".
                    if (checkedInput()) {
                        name = et_name.getText().toString();
                        tel = et_phone.getText().toString();
                        contentStr = remark_content.getText().toString().trim();
                        showProgressDialog(R.string.release_loading);
                        uploadConsult();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        picurls = "";
        // Read here rather than in initView; getLayoutId, initView and initData are hooks of
        // BaseActivity.
        classIds = getIntent().getStringExtra("PlasticClass");
        adId = getIntent().getStringExtra("adId");
        userId = getIntent().getStringExtra("userId");
        //检索的图片
        SelectPhotoActivity.hasList.clear();
        photoInfos  = new ArrayList<>();
        // The adapter and this activity share one list, and setData is called after each change.
        gridImageAdapter = new GridCropAdapter(mContext,photoInfos);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(this);
    }

    /**
     * Returns true only when the trimmed name is non-empty and the trimmed phone is non-empty and
     * passes PhoneNumberUtil.isValidPhoneFormat; otherwise it toasts the first failed rule and
     * returns false.
     */
    private boolean checkedInput(){
        boolean check = false;
        if (et_name.getText().toString().trim().equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.plastic_name));
        } else if (et_phone.getText().toString().trim().equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.plastic_phone_null));
        } else if(!PhoneNumberUtil.isValidPhoneFormat(et_phone.getText().toString().trim())){
            ToastUtil.showToast(mContext, getResources().getString(R.string.format_linkphone));
        }else{
            check = true;
        }
        return check;
    }

    private void uploadConsult(){

        // A separator is added before every URL except the first, so ["a","b","c"] becomes "a,b,c"
        // and an empty list becomes "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<imageurl.size();i++){
            if(stringBuilder.toString().length()==0) {
                stringBuilder.append(imageurl.get(i));
            }else{
                stringBuilder.append(",");
                stringBuilder.append(imageurl.get(i));
            }
        }
        picurls = stringBuilder.toString();
        new ActivitySignUpRequest(mContext,adId,userId,name,tel,contentStr,picurls).postRequst(new JRequestListener<AskPlastic>() {
            @Override
            public void onRequSuccess(ReturnData<AskPlastic> data) {
                picurls = "";
                imageurl.clear();
                Logger.debug(TAG, "回调：" + data.getMsg());
                // ExitEvent is posted on every successful response, before the payload is checked.
                EventBus.getDefault().post(new ExitEvent());
                // With a payload, the result goes through mHandler so that the MSG_CODE branch can
                // read TableInfoId; without one, the screen just closes.
                if(data!=null && data.getSingleData()!=null){
                    Logger.debug(TAG, "回调2：" + data.getMsg());
                    Logger.debug(TAG, "data：" + data.getSingleData());
                    Message msg = Message.obtain();
                    msg.what= MSG_CODE;
                    msg.obj = data.getSingleData();
                    mHandler.sendMessage(msg);
                }else{
                    finish();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<AskPlastic> data) {
                // On failure the screen stays open so the user can retry; a toast appears only
                // when the server returned a message.
                dismissProgressDialog();
                if (data != null) {
                    ToastUtil.showToast(mContext, data.getMsg());
                }
            }
        });

    }

    /**
     * Created as a field on the thread that constructs the activity, so both message kinds run
     * there. 200 comes from uploadImage after the last photo, and MSG_CODE comes from a successful
     * post.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 200 :
                    //图片上传完成后提交
                    uploadConsult();
                    break;
                case MSG_CODE :
                    dismissProgressDialog();
                    askPlastic = (AskPlastic) msg.obj;
                    // Only mode "1" opens the post detail screen, passing PostType "8" and the
                    // returned TableInfoId; both modes then finish.
                    if(typeJump.equals("1")) {
                        Intent it = new Intent();
                        it.setClass(mContext, AskPlasticPostDetailActivity.class);
                        it.putExtra("PostType", "8");
                        it.putExtra("TableInfoId", askPlastic.getTableInfoId());
                        it.putExtra("typeJump", "");
                        startActivity(it);
                    }
                    finish();
                    break;

            }

        }
    };

    /**************************************************************************************/
    /**图片上传**/
    private void uploadImage(){
        // Uploads the file at photoInfos[index]. On success it reads Data[0].picurls, then either
        // calls itself for the next index or, after the last photo, sends message 200. For 3
        // photos the chain runs for indices 0, 1 and 2, and the 200 is sent after index 2
        // succeeds. Any failure stops the chain and dismisses the progress dialog.
        String uploadBuffer = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, uploadBuffer, userId, true, new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // optBoolean yields false when Success is missing, so that case counts as a
                    // failed upload.
                    if (object.optBoolean("Success")) {
                        JSONArray data = object.getJSONArray("Data");
                        // An empty Data array adds no URL, but the chain still continues, so
                        // imageurl can end up shorter than photoInfos.
                        if (data.length() > 0) {
                            String item = data.getJSONObject(0).getString("picurls");
                            imageurl.add(item);
                        }
                        if (index < photoInfos.size() - 1) {
                            index = index + 1;
                            uploadImage();//递归上传图片
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 200;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "图片上传失败");
                        dismissProgressDialog();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_request_dataException));
                    dismissProgressDialog();
                }
            }
            @Override
            public void onRequFail(String s) {
                ToastUtil.showToast(mContext, "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position one past the last photo opens the picker dialog; any other position
        // opens the preview and delete screen at that photo.
        if (position == photoInfos.size()) {
            selectPhoto(this, CameraUtil.hasSdCard());//默认点击添加时，检查sd卡 true
        }else{
            List<String> imgesList = new ArrayList<>();
            for (int i = 0; i < photoInfos.size(); i++) {
                imgesList.add(i, photoInfos.get(i).getPath_file());
            }
            Logger.debug(TAG, "imgesize:" + imgesList.size());
            Intent intent = new Intent(mContext, PictureDeleteActivity.class);
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) imgesList);
            intent.putExtra("currentIndex", position);
            // REQUEST_PICTURE_DELETE is handled after the switch in onActivityResult.
            startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
        }
    }

    /**
     * Dialog items come from R.array.select_photoes. Index 0 opens the camera only when
     * sdCardExist is true, index 1 opens the gallery and index 2 just closes the dialog.
     */
    public void selectPhoto( Activity activity,final boolean sdCardExist) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] items = mContext.getResources().getStringArray(R.array.select_photoes);
        builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:// 拍照
                        if (sdCardExist) {
                            getTakePhoto();
                        } else {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_sdCard));
                        }
                        break;
                    case 1:// 相册选择
                        getOpenGallery();
                        break;
                    case 2:
                        dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    private void getOpenGallery() {
        Intent intent_photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent_photo, RESULT_LOAD_IMAGE);//返回RESULT_LOAD_IMAGE（4097）
    }

    public void getTakePhoto() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null file ends the method without any feedback; exceptions instead show a toast.
            File file = FileUtil.createCameraFile(sdCameraPathDir);
            if (file == null) {
                return;
            }
            // The camera writes to this file, and onActivityResult later reads photoUri to crop
            // it.
            photoUri = Uri.fromFile(file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are ignored once 9 photos exist. An accepted image is passed
        // to startPhotoZoom, which adds the entry and launches the crop.
        switch (requestCode) {
            case TAKE_PICTURE://拍照处理
                if (photoInfos.size() < 9) {
                    if (resultCode == RESULT_OK) {
                        startPhotoZoom(photoUri);
                    }
                }
                break;
            case RESULT_LOAD_IMAGE://相册上传
                if (photoInfos.size() < 9) {
                    // The gallery returns the picked image's content Uri in data.getData(); a
                    // missing Intent or Uri is skipped.
                    if (resultCode== RESULT_OK && data!=null){
                        Uri uriPhoto = data.getData();
                        if (uriPhoto !=null){
                            startPhotoZoom(uriPhoto);
                        }
                    }
                }
                break;
            // The entry was already added in startPhotoZoom, so this refreshes the grid, or drops
            // the entry when the crop is cancelled.
            case CUT_PHOTO_REQUEST_CODE://
                if(resultCode== RESULT_OK && data!=null) {
                    gridImageAdapter.setData(photoInfos);
                } else if (resultCode != RESULT_OK && !photoInfos.isEmpty()) {
                    PhotoInfo cancelled = photoInfos.remove(photoInfos.size() - 1);
                    SelectPhotoActivity.hasList.remove(cancelled);
                    gridImageAdapter.setData(photoInfos);
                }
        }
        // Runs for any result code. photoInfos is rebuilt from SelectPhotoActivity.hasList, so
        // that static list is what decides which photos remain after the delete screen.
        if(requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE){
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter.setData(photoInfos);
            // Resets the delete screen's static change flag for the next visit.
            PictureDeleteActivity.isChange=false;
        }
    }

    /**
     * The file name is the current time in yyyyMMddHHmmss form, 14 digits, plus ".JPEG" under
     * SDPATH.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            imgaddress = sdf.format(curDate);

            // Creates the crop directory on demand, since onDestroy removes it.
            if (!FileUtil.fileExists(SDPATH)) {
                FileUtil.createDir(SDPATH);
            }

            String urlpath = SDPATH + imgaddress + ".JPEG";

            PhotoInfo temp = new PhotoInfo();
            String path = "file://" + urlpath;
            temp.setPath_file(path);
            temp.setPath_absolute(urlpath);
            // The entry is added before cropping, and the CUT_PHOTO_REQUEST_CODE branch removes
            // the last entry if the crop is cancelled.
            photoInfos.add(temp);
            SelectPhotoActivity.hasList.add(temp);
            // The crop writes to urlpath, the file the photo entry names and the upload reads.
            startActivityForResult(FileUtil.getCropIntent(uri,
                    Uri.fromFile(new File(urlpath))), CUT_PHOTO_REQUEST_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every cropped file from this session before the activity is torn down.
        FileUtil.deleteDir(SDPATH);
        super.onDestroy();
    }

}

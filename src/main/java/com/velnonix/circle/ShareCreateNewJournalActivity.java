/*
 * Runs the first step of sharing a surgery journal, or edits an existing one, depending on the
 * "from" extra. In edit mode it fills hospital, doctor, fee, order and labels from a ForumShare
 * and downloads its existing images (at most four) into local files. In share mode it fills the
 * same fields from an Order and, on "next", stores them in the JournalCache singleton and passes
 * local photo paths to ShareWriteJournalActivity. Photos live in photoInfos and are mirrored in
 * the static SelectPhotoActivity.hasList, which the picker and delete screens change and
 * onActivityResult copies back. Saving an edit uploads photos one at a time, collects their URLs,
 * then posts everything through SaveSharePostRequest.
 */
package com.velnonix.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.GridImageAdapterNew;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.doctor.searchResult.AddPostLableActivityNew;
import com.velnonix.entity.ForumShare;
import com.velnonix.entity.Order;
import com.velnonix.entity.PostSuccess;
import com.velnonix.event.DownLoadInterface;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.mine.OrderActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.request.SaveSharePostRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.DirectoryUtil;
import com.velnonix.util.FileUtil;
import com.velnonix.util.JournalCache;
import com.velnonix.util.Logger;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.ixretro.localphoto.ImageCropAndStickerActivity;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  类说明：发表日志第一步
 */
public class ShareCreateNewJournalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes for the doctor, hospital and order search screens. onActivityResult only acts
     * on these when resultCode is RESULT_OK.
     */
    public static final int REQUEST_CODE_D = 1;
    public static final int REQUEST_CODE_H = 2;
    public static final int REQUEST_CODE_O = 3;

    private ImageView iv_choose_hospital;
    private ImageView iv_choose_doctor;
    private Context mContext;
    GridImageAdapterNew gridImageAdapter;

    //选择或拍照的标记
    private final int CODE_CAMERA = 21;
    /**
     * The album result is handled before the RESULT_OK check, so the grid is rebuilt from hasList
     * even when the picker is cancelled. The camera flow reuses this code for the crop screen so
     * that it ends the same way.
     */
    private final int CODE_PHOTO = 22;
    private GridView gridview;
    private RelativeLayout rl_add_lable;
    private RelativeLayout rl_hospital;
    private RelativeLayout rl_doctor;
    private RelativeLayout rl_related_order;
    private TextView tv_lable;
    private TextView tv_related_order;

    private EditText edit_doctor;
    private EditText edit_hospital;
    private EditText edit_fee;
    private String PostType;
    private String from;//当前页面所处的状态：分享日记/日记详情
    private String Id;
    private UserPrefs sharePre;
    private String circleid;
    private String userId;

    /**
     * The photos shown in the grid, in display order. The adapter wraps this same list, so
     * notifyDataSetChanged shows changes. After the picker or delete screens, its content is
     * replaced from SelectPhotoActivity.hasList.
     */
    List<PhotoInfo> photoInfos;

    /**
     * Read once in initView. The camera option is refused while it is false.
     */
    boolean sdCardIsExit;
    private File pathFile;
    /**
     * The raw last label event string, forwarded unchanged to ShareWriteJournalActivity. lableIds
     * and lableNames are parsed from it.
     */
    private String lableEvent;
    private String lableIds = "";
    private String lableNames = "";
    private ForumShare editObj;

    private String shareId = "";
    private UserPrefs sputils;
    /**
     * Taken from the "shareId" extra and sent as the post id when saving. It stays empty when the
     * extra is absent.
     */
    private String TableInfoId = "";
    private Order orders;
    /**
     * Comma-joined URLs of the uploaded images, rebuilt just before saving and cleared again after
     * a successful save.
     */
    private String imgUrl3;
    /**
     * Ids picked for the order, hospital and doctor. The hospital and doctor ids are only sent
     * while their field text still matches the cached names below.
     */
    private String orderId = "";
    private String hospitalId = "";
    private String doctorId = "";

    JournalCache journalInfo;
    /**
     * The name that came with hospitalId or doctorId. Example: cacheHosName "A" with hospitalId
     * "12"; if the user edits the field to "B", the id sent becomes "" so a typed name is never
     * paired with the old id.
     */
    private String cacheDocName = "";
    private String cacheHosName = "";

    /**
     * Server URLs of uploaded photos, appended in the order the upload chain runs.
     */
    private List<String> imageurl = new ArrayList<>();
    /**
     * True when share mode opened with an order. This locks choosing another order.
     */
    boolean isFromOrder = false;
    /**
     * Position in photoInfos of the photo currently being uploaded by the recursive chain.
     */
    private int index = 0;

    /**
     * Set true when the user confirms leaving through the top-left dialog, so onKeyDown stops
     * showing its own dialog for the back key.
     */
    boolean IsdialogShow = false;
    /**
     * Runs on the main thread. Code 200 is sent once the last photo is uploaded. Any other code
     * does nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // All photos are uploaded by this point, so the local download folder is
                    // emptied before the post itself is saved.
                    FileUtil.delete(new File(FileUtil.savePath));
                    uploadShareCreate();
                    break;
            }
        }

    };
    public static final String TAG = ShareCreateNewJournalActivity.class.getName();

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_create_new_journal_layout;
    }

    @Override
    protected void initView() {
        // Label choices come back as String events to onEventMainThread. The registration is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        sputils = new UserPrefs(this);
        // Shared cache object. Share mode writes hospital, doctor, order and fee into it for the
        // next screen to read.
        journalInfo = JournalCache.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            PostType = intent.getStringExtra("PostType");
            from = intent.getStringExtra("from");
            Id = intent.getStringExtra("PostId");
        }
        gridview = (GridView) findViewById(R.id.share_gridview);
        tv_lable = (TextView) findViewById(R.id.tv_lable);
        tv_related_order = (TextView) findViewById(R.id.tv_related_order);
        edit_doctor = (EditText) findViewById(R.id.edit_doctor);
        edit_hospital = (EditText) findViewById(R.id.edit_hospital);
        edit_fee = (EditText) findViewById(R.id.edit_fee);
        iv_choose_hospital = (ImageView) findViewById(R.id.iv_choose_hospital);
        iv_choose_doctor = (ImageView) findViewById(R.id.iv_choose_doctor);
        rl_related_order = (RelativeLayout) findViewById(R.id.rl_related_order);
        rl_add_lable = (RelativeLayout) findViewById(R.id.rl_add_lable);
        rl_doctor = (RelativeLayout) findViewById(R.id.rl_doctor);
        rl_hospital = (RelativeLayout) findViewById(R.id.rl_hospital);
        rl_hospital.setOnClickListener(this);
        rl_doctor.setOnClickListener(this);
        tv_related_order.setOnClickListener(this);
        // hasList is static and shared with the picker and delete screens. Clearing it stops a
        // previous session's photos from reappearing here.
        SelectPhotoActivity.hasList.clear();
        photoInfos = new ArrayList<>();
        sdCardIsExit = CameraUtil.hasSdCard();
        // "日记详情" means editing an existing journal and "分享日记" means starting a new share. The two
        // branches fill the form from different sources.
        if (from.equals("日记详情")) {
            setCenterTitleText("编辑");
            setRightTitleText("完成");
            //获取之前填写的显示到界面上
            Intent editIntent = getIntent();
            if (editIntent != null) {
                // editObj is read without null checks below, so edit mode depends on this extra
                // being present.
                if (editIntent.hasExtra("editObj")) {
                    editObj = (ForumShare) getIntent().getSerializableExtra("editObj");
                }
                lableNames = editIntent.getStringExtra("LableNames");
                lableIds = editIntent.getStringExtra("LableIds");
                if (editIntent.hasExtra("shareId")) {
                    TableInfoId = editIntent.getStringExtra("shareId");
                }

            }
            tv_lable.setText(lableNames);
            // A non-empty product list means the journal is tied to a product. The product's first
            // entry is preferred for each field, and the post's own values are the fallback. With
            // a product hospital the field stays enabled; with the post's hospital it is disabled.
            if (editObj.getProduct().size() != 0) {
                if (editObj.getProduct().get(0).getHospitalName() != null && !editObj.getProduct().get(0).getHospitalName().equals("")) {
                    setHospitalText(editObj.getProduct().get(0).getHospitalName());
                    edit_hospital.setEnabled(true);
                    cacheHosName = editObj.getProduct().get(0).getHospitalName();
                    hospitalId = editObj.getProduct().get(0).getHospitalId();
                } else {
                    setHospitalText(editObj.getHospitalName());
                    edit_hospital.setEnabled(false);
                    cacheHosName = editObj.getHospitalName();
                    hospitalId = editObj.getHospitalId();
                }
                // A name that is null, or made only of spaces, counts as empty. For example, "  "
                // becomes "" after replace and trim, so the flag is true. A real product doctor
                // locks the field, while the fallback doctor stays editable.
                boolean isDocNameNull = editObj.getProduct().get(0).getDoctorName() == null
                        || editObj.getProduct().get(0).getDoctorName().replace(" ", "").trim().equals("");
                if (editObj.getProduct().get(0).getDoctorName() != null && !isDocNameNull) {
                    edit_doctor.setEnabled(false);
                    setDoctorText(editObj.getProduct().get(0).getDoctorName());
                    cacheDocName = editObj.getProduct().get(0).getDoctorName();
                    doctorId = editObj.getProduct().get(0).getDoctorId();
                } else {
                    setDoctorText(editObj.getDoctorName());
                    edit_doctor.setEnabled(true);
                    cacheDocName = editObj.getDoctorName();
                    doctorId = editObj.getDoctorId();
                }

                // Order title and id always come from the first product when one exists.
                tv_related_order.setText(editObj.getProduct().get(0).getTitle());
                orderId = editObj.getProduct().get(0).getID();
                // A product market price fills and locks the fee. Otherwise the post's own price
                // is shown and can be edited.
                if (editObj.getProduct().get(0).getMarketPrice() != null && !editObj.getProduct().get(0).getMarketPrice().equals("")) {
                    setFeeText(editObj.getProduct().get(0).getMarketPrice());
                    edit_fee.setEnabled(false);
                } else {
                    setFeeText(editObj.getPrice());
                    edit_fee.setEnabled(true);
                }
            } else {
                // With no product linked, every field comes from the post itself and all three
                // stay editable.
                setDoctorText(editObj.getDoctorName());
                cacheDocName = editObj.getDoctorName();
                edit_doctor.setEnabled(true);
                edit_hospital.setEnabled(true);
                edit_fee.setEnabled(true);
                doctorId = editObj.getDoctorId();
                setHospitalText(editObj.getHospitalName());
                cacheHosName = editObj.getHospitalName();
                hospitalId = editObj.getHospitalId();
                setFeeText(editObj.getPrice());
            }

            //能走到这说明已经进入编辑状态。现在保存着之前的图片链接，因此要把图片链接显示到界面
            imgUrl3 = editObj.getImgUrl3();
            // Existing images are downloaded into FileUtil.savePath so they sit in photoInfos as
            // local files. On save they are re-uploaded with any new ones and then deleted by the
            // handler.
            if (!editObj.getImgUrl3().equals("")) {
                List<String> imgUrls;
                if (DirectoryUtil.isMissing(mContext)) {
                    DirectoryUtil.create(this, FileUtil.savePath);
                }
                imgUrls = StringUtil.splitString(editObj.getImgUrl3(), ",");
                if (imgUrls.size() < 5) {//如果本身图片就大于4，为了不破坏图片显示顺序和统一进行图片上传。酌情虑，取消图片的回显
                    for (int i = 0; i < imgUrls.size(); i++) {
                        Logger.debug(TAG, "取出的图片地址：" + imgUrls.get(i));
                        try {

                            // The "@!d" suffix is stripped before download, and each copy is named
                            // after the current time in milliseconds and its position.
                            String newImg1 = imgUrls.get(i).replace("@!d", "");
                            // The time in milliseconds plus the index keeps the file names of one
                            // batch distinct from each other.
                            String timeName = System.currentTimeMillis() + "_" + i + ".jpg";
                            // Each successful download is appended to both photoInfos and hasList
                            // so the grid and the picker agree. onFailure is empty, so a failed
                            // download simply leaves that image out.
                            FileUtil.download(newImg1, FileUtil.savePath + timeName, new DownLoadInterface() {
                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    PhotoInfo photoInfo = new PhotoInfo();
                                    photoInfo.setPath_file("file://" + responseInfo.result.toString());
                                    photoInfo.setPath_absolute(responseInfo.result.toString());
                                    photoInfos.add(photoInfo);
                                    SelectPhotoActivity.hasList.add(photoInfo);

                                    gridImageAdapter.notifyDataSetChanged();
                                    /**
                                     * 图片缓存地址保存*/
                                    Logger.debug(TAG, "保存完图片地址地址：" + responseInfo.result.toString());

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

        } else if (from.equals("分享日记")) {
            // Share mode: title and right button differ from edit mode, and the right button goes
            // to the writing step instead of saving.
            setCenterTitleText("分享日志");
            setRightTitleText("下一步");
            Intent forIntent = getIntent();
            if (forIntent != null) {
                // When an order is passed, hospital and fee are taken from it and locked. The
                // doctor is locked only when the order names one, and isFromOrder blocks choosing
                // another order.
                orders = (Order) forIntent.getSerializableExtra("orders");
                if (forIntent.hasExtra("shareId")) {
                    TableInfoId = forIntent.getStringExtra("shareId");
                }

            }
            if (orders != null) {
                isFromOrder = true;
                tv_related_order.setText(orders.getTitle());
                setHospitalText(orders.getHospitalName());
                cacheHosName = orders.getHospitalName();
                edit_hospital.setEnabled(false);
                setFeeText(orders.getPreferPrice());
                edit_fee.setEnabled(false);
                // An order without a doctor name leaves the doctor field open so the user can add
                // one.
                if (orders.getDoctorName().equals("")) {
                    edit_doctor.setEnabled(true);
                } else {
                    edit_doctor.setEnabled(false);
                }
                setDoctorText(orders.getDoctorName());
                cacheDocName = orders.getDoctorName();
                orderId = orders.getID();
                hospitalId = orders.getHospitalId();
                doctorId = orders.getDoctorId();
            }
            //默认将选择的医院保存下来
            journalInfo.hospitalId = hospitalId;
            journalInfo.hospitalName = edit_hospital.getText().toString().trim();
            journalInfo.orderId = orderId;
            journalInfo.fee = edit_fee.getText().toString().trim();
        }

        //显示图片的配置
        gridImageAdapter = new GridImageAdapterNew(mContext, photoInfos);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(this);
        iv_choose_hospital.setOnClickListener(this);
        iv_choose_doctor.setOnClickListener(this);
        rl_add_lable.setOnClickListener(this);
        rl_related_order.setOnClickListener(this);

        //右上角点击事件监听
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Submitting needs a label and at least one photo. Both checks run before either
                // mode does anything.
                if (tv_lable.getText().equals("")) {//判空
                    ToastUtil.show(mContext, "请选择手术项目！");
                } else {
                    //若没有添加图片则不提交
                    if (photoInfos.size() == 0) {
                        ToastUtil.show(mContext, "请至少上传一张术前照片");
                    } else {
                        // Edit mode uploads the photos and saves here. Share mode only hands data
                        // on to ShareWriteJournalActivity.
                        if (from.equals("日记详情")) {
                            showProgressDialog(R.string.release_loading);
                            // The chain starts again from the first photo with no URLs.
                            index = 0;
                            imageurl.clear();
                            uploadImage();
                        } else if (from.equals("分享日记")) {
                            // Absolute paths are passed as "prePics", so the next screen receives
                            // local files, not uploaded URLs.
                            ArrayList<String> imgs = new ArrayList<>();
                            for (int i = 0; i < photoInfos.size(); i++) {
                                imgs.add(photoInfos.get(i).getPath_absolute());
                            }
                            Intent intent = new Intent(mContext, ShareWriteJournalActivity.class);
                            intent.putExtra("typeJump", "1");
                            intent.putExtra("lableEvent", lableEvent);
                            intent.putStringArrayListExtra("prePics", imgs);
                            journalInfo.doctorName = edit_doctor.getText().toString().trim();
                            journalInfo.hospitalName = edit_hospital.getText().toString().trim();
                            // Same rule as at save time: an id is kept only while the cached name
                            // equals the field text. Otherwise an empty id goes into the cache.
                            if (cacheDocName != "" && cacheDocName.equals(edit_doctor.getText().toString().trim())) {
                                journalInfo.doctorId = doctorId;
                            } else {
                                journalInfo.doctorId = "";
                            }
                            if (cacheHosName != "" && cacheHosName.equals(edit_hospital.getText().toString().trim())) {
                                journalInfo.hospitalId = hospitalId;
                            } else {
                                journalInfo.hospitalId = "";
                            }
                            journalInfo.orderId = orderId;
                            journalInfo.fee = edit_fee.getText().toString().trim();

                            startActivity(intent);
                            // This screen closes, so going back from the writing step does not
                            // return here.
                            finish();

                        }
                    }
                }
            }
        });

        //左上角点击事件监听
        setOnLeftViewClick(new OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                // Top-left button: asks before throwing away the draft. Confirming also sets
                // IsdialogShow.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("是否放弃当前正在创建的日记？");
                builder.setMessage("确定放弃");
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IsdialogShow = true;
                        dialog.dismiss();
                        finish();
                    }

                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IsdialogShow = false;
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    protected void initData() {
        // Starts with no image URLs. The user id is read from preferences and circleid is passed
        // on to the label screen.
        imgUrl3 = "";
        sharePre = new UserPrefs(mContext);

        circleid = getIntent().getStringExtra("circleid");
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position past the last photo opens the add-photo choice. A position on a photo opens
        // the delete screen.
        if (position >= photoInfos.size()) {
            addSelect();//选择照片
        } else {
            ArrayList<String> imgs = new ArrayList<String>();
            for (int i = 0; i < photoInfos.size(); i++) {
                imgs.add(photoInfos.get(i).getPath_file());
            }
            Intent intent = new Intent(mContext, PictureDeleteActivity.class);
            intent.putStringArrayListExtra("imageUrls", imgs);
            intent.putExtra("currentIndex", position);
            startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_add_lable :
                // Started without a result code. The chosen labels return as an EventBus string
                // handled by onEventMainThread.
                intent = new Intent(mContext, AddPostLableActivityNew.class);
                intent.putExtra("circleid", circleid);
                intent.putExtra("LableIds", lableIds);
                intent.putExtra("LableNames", lableNames);
                intent.putExtra("showLables", "share");
                startActivity(intent);
                break;
            case R.id.rl_related_order:
            case R.id.tv_related_order:
                if (!isFromOrder) {
                    intent = new Intent(mContext, OrderActivity.class);
                    intent.putExtra("userId", sharePre.getUserId());
                    intent.putExtra("type", "related_order");
                    startActivityForResult(intent, REQUEST_CODE_O);
                } else {
                    ToastUtil.show(mContext, "因关联了订单,该项不可修改!");
                }
                break;
            case R.id.rl_doctor:
            case R.id.iv_choose_doctor:
                // Whether the text field is enabled doubles as the lock. A field filled from an
                // order cannot be re-picked.
                if (edit_doctor.isEnabled()) {
                    intent = new Intent(mContext, SearchDoctorListActivity.class);
                    intent.putExtra("searchType", "doctor");
                    startActivityForResult(intent, REQUEST_CODE_D);
                } else {
                    ToastUtil.show(mContext, "因关联了订单,该项不可修改!");
                }
                break;
            case R.id.rl_hospital:
            case R.id.iv_choose_hospital:
                if (edit_hospital.isEnabled()) {
                    intent = new Intent(mContext, SearchDoctorListActivity.class);
                    intent.putExtra("searchType", "hospital");
                    startActivityForResult(intent, REQUEST_CODE_H);
                } else {
                    ToastUtil.show(mContext, "因关联了订单,该项不可修改!");
                }
                break;
        }
    }

    /**
     * 选择照片
     */
    private void addSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Position 0 opens the camera, position 1 opens the album picker, and position 2 just
        // closes the dialog.
        builder.setItems(getResources().getStringArray(R.array.select_photoes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                    case 0:
                        if (sdCardIsExit) {
                            //打开相机
                            startActivityForResult(CameraUtil.getCaptureIntent(), CODE_CAMERA);
                        } else {
                            ToastUtil.show(mContext, getResources().getString(R.string.no_sdCard));
                        }
                        break;
                    case 1:
                        //选择相册
                        intent = new Intent(mContext, SelectPhotoActivity.class);
                        intent.putExtra("comment", "shareCreate");
                        intent.putExtra("isNeedCroeAndSticker", true);//是否有裁剪操作
                        startActivityForResult(intent, CODE_PHOTO);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album or crop result: photoInfos is replaced by hasList and a fresh adapter is set,
        // whatever the result code.
        if (requestCode == CODE_PHOTO) {
            //选择相册列表的回调
            photoInfos.clear();
            List<PhotoInfo> backlistPhoto = SelectPhotoActivity.hasList;
            photoInfos.addAll(backlistPhoto);

            gridImageAdapter = new GridImageAdapterNew(mContext, photoInfos);
            gridview.setAdapter(gridImageAdapter);

        } else if (resultCode == RESULT_OK) {
            if (requestCode == CODE_CAMERA) {
                //回调照相机拍照
                String backPath = CameraUtil.getCapturePath();
                if (new File(backPath).exists()) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath_file("file://" + backPath);
                    photoInfo.setPath_absolute(backPath);
                    photoInfos.add(photoInfo);
                    SelectPhotoActivity.hasList.add(photoInfo);
                    startActivityForResult(new Intent(mContext, ImageCropAndStickerActivity.class), CODE_PHOTO);
                }
            } else if (requestCode == REQUEST_CODE_D) {//医生
                // The name and id arrive as separate extras. Either may be missing, and only the
                // ones present are applied.
                if (null != data) {
                    if (data.hasExtra("result")) {//doctor
                        setDoctorText(data.getStringExtra("result"));
                        cacheDocName = data.getStringExtra("result");
                    }
                    if (data.hasExtra("resultId")) {
                        doctorId = data.getStringExtra("resultId");
                    }
                }
            } else if (requestCode == REQUEST_CODE_H) {//医院
                if (null != data) {
                    if (data.hasExtra("result")) {//hospital
                        setHospitalText(data.getStringExtra("result"));
                        cacheHosName = data.getStringExtra("result");
                    }
                    if (data.hasExtra("resultId")) {
                        hospitalId = data.getStringExtra("resultId");
                    }
                }
            } else if (requestCode == REQUEST_CODE_O) {//订单
                if (data != null) {
                    if (data.hasExtra("result")) {
                        Order orderInfo = (Order) data.getSerializableExtra("result");
                        // An order with a title fills and locks the hospital, locks the doctor
                        // only when it has a name, and sets the fee from its market price. An
                        // empty title clears the order text and id and only refreshes the cached
                        // names.
                        if (!orderInfo.getTitle().equals("")) {
                            tv_related_order.setText(orderInfo.getTitle());
                            orderId = orderInfo.getID();
                            hospitalId = orderInfo.getHospitalId();
                            doctorId = orderInfo.getDoctorId();
                            setHospitalText(orderInfo.getHospitalName());
                            edit_hospital.setEnabled(false);
                            cacheDocName = orderInfo.getDoctorName();
                            cacheHosName = orderInfo.getHospitalName();
                            if (orderInfo.getDoctorName() != null && !orderInfo.getDoctorName().equals("")) {
                                setDoctorText(orderInfo.getDoctorName());
                                edit_doctor.setEnabled(false);
                            }
                            setFeeText(orderInfo.getMarketPrice());
                        } else {
                            cacheDocName = orderInfo.getDoctorName();
                            cacheHosName = orderInfo.getHospitalName();
                            tv_related_order.setText(orderInfo.getTitle());
                            orderId = orderInfo.getID();
                        }
                    }
                }
            }
        }
        // Returning from the delete screen reloads photoInfos from hasList, which that screen
        // edits directly, and then resets its change flag.
        if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE) {
            photoInfos.clear();
            List<PhotoInfo> backPic = SelectPhotoActivity.hasList;
            photoInfos.addAll(backPic);
            gridImageAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }
    }

    //用EventBus返回
    public void onEventMainThread(String event) {
        lableEvent = event;
        Logger.debug(TAG, "event:" + event);
        if (event.indexOf(":") > 0) {
            if ("PostLables".equals(event.split(":")[0])) {
                lableIds = event.split(":")[1];
                lableNames = event.split(":")[2];
                Logger.debug(TAG, "event>type:" + event + ":lableIds:" + lableIds);
                if (lableIds.equals("0")) {
                    lableIds = "";
                    lableNames = "";
                    tv_lable.setText("");
                } else {
                    tv_lable.setText(lableNames);
                }
            }
        }
    }
    //设置医生名
    void setDoctorText(String str) {
        edit_doctor.setText(str);
        CharSequence charSequence = edit_doctor.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, edit_doctor.getText().toString().length());
        }
    }
    void setHospitalText(String str) {
        edit_hospital.setText(str);
        CharSequence charSequence = edit_hospital.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, edit_hospital.getText().toString().length());
        }
    }
    //设置费用
    void setFeeText(String str) {
        edit_fee.setText(str);
        CharSequence charSequence = edit_fee.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, edit_fee.getText().toString().length());
        }
    }

    //=====提交日记
    private void uploadShareCreate() {
        //判断缓存中是否保存了带该医院医生,没有就传""
        String isCacheHosId = cacheHosName != "" &&
                cacheHosName.equals(edit_hospital.getText().toString().trim()) ? hospitalId : "";
        String isCacheDocId = cacheDocName != "" && cacheDocName.equals(edit_doctor.getText().toString().trim()) ? doctorId : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageurl.size(); i++) {
            if (sb.toString().length() == 0) {
                sb.append(imageurl.get(i));
            } else {
                sb.append(",").append(imageurl.get(i));
            }
        }
        imgUrl3 = sb.toString();
        // Argument order must match the saveSharePost parameters: id, user, fee, label ids, label
        // names, hospital id and name, doctor id and name, images, order.
        saveSharePost(TableInfoId, sputils.getUserId(),
                edit_fee.getText().toString().trim(),
                lableIds, tv_lable.getText().toString().trim(),
                isCacheHosId, edit_hospital.getText().toString().trim(),
                isCacheDocId, edit_doctor.getText().toString().trim(), imgUrl3,
                orderId
        );

    }

    //保存日记
    private void saveSharePost(String id, String userid, String price, String lableids,
                               String lablenames, String hosid, String hosname,
                               String docid, String docname, String images,
                               String orderid) {
        // On success the URL state is cleared, the server message is shown, RESULT_OK is set and
        // the screen closes. On failure only the dialog is dismissed, so the user can tap save
        // again.
        SaveSharePostRequest save = new SaveSharePostRequest(mContext, id,
                userid, price, lableids, lablenames, hosid, hosname, docid,
                docname, images, orderid);
        save.postRequst(new JRequestListener<PostSuccess>() {
            @Override
            public void onRequSuccess(ReturnData<PostSuccess> data) {
                imgUrl3 = "";
                imageurl.clear();
                dismissProgressDialog();
                // A null response still dismisses the progress dialog but leaves the screen open
                // with no message.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    setResult(RESULT_OK);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    finish();
                }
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

    //=====================分享图片上传
    private void uploadImage() {
        // Uploads photoInfos[index], a path the submit check guarantees exists. Each success with
        // Success=true appends the first "picurls" and calls itself for the next index. After the
        // last photo it posts 200 to the handler. An empty Data array adds no URL but the chain
        // still continues.
        String path = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, path, sputils.getUserId(), true, new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.optBoolean("Success")) {
                        JSONArray array = json.getJSONArray("Data");
                        if (array.length() > 0) {
                            JSONObject child = array.getJSONObject(0);
                            String newFileName = child.getString("picurls");
                            imageurl.add(newFileName);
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
                        // Any failure stops the chain. The partial URLs stay in imageurl until the
                        // next submit resets index and clears them.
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
            public void onRequFail(String error) {
                ToastUtil.show(mContext, "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!IsdialogShow) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("是否放弃当前正在创建的日记？");
                    builder.setMessage("确定放弃");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }

                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with onPause below.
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
        // Matches the register call in initView, so no label events arrive after the screen is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}

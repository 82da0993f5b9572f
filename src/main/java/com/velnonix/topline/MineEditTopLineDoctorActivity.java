/*
 * Lets a doctor edit their own headline profile: avatar, intro, specialty tags, qualification
 * photos, and a pull-to-refresh list of their cases. initView builds a header once and attaches it
 * above the case list. initData fills the header from the User passed in the intent, and every
 * onResume fetches the doctor detail and the first page of cases from the server again. An avatar
 * change runs through album or camera, then crop, then file upload, then a handler message that
 * posts the new face URL in a profile update. Intro edits come back through onActivityResult,
 * while tag edits arrive as an EventBus string event, so the EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.velnonix.topline;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.DoctorImageHorizontalAdapter;
import com.velnonix.adapter.TopLineDoctorCaseAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.DoctorInfoRequest;
import com.velnonix.request.TtAnliListRequest;
import com.velnonix.request.UpdateUserInfoRequest;
import com.velnonix.request.UpdateDoctorDescriptionRequest;
import com.velnonix.request.UpdateDoctorProjectRequest;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.Forum;
import com.velnonix.entity.GoodProject;
import com.velnonix.entity.User;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.pulltorefreshview.PullToRefreshBase.Mode;
import com.velnonix.pulltorefreshview.PullToRefreshBase.OnRefreshListener2;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.HtmlUtil;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.Tag.FlowLayout;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.pelsaria.velnonix.CropImageActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人头条医生信息编辑界面
 */
public class MineEditTopLineDoctorActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = MineEditTopLineDoctorActivity.class.getName();
    /**
     * Prefix that turns an absolute local path into a file URI; it is used both for the crop input
     * and for showing the cropped avatar through ImageLoader.
     */
    public static final String PATHFILE = "file://";
    private Context mContext;
    /**
     * Read from the "User" intent extra; its DoctorId keys every doctor request, and its
     * description field holds the current intro text after each edit.
     */
    private User user;  //传入来的User对象

    private PullToRefreshListView prl_listview;
    private ListView listView;
    private View headerView;

    private TextView tv_left_back;
    private TextView tv_add_good;                    //添加擅长
    private TextView tv_add_intro;                        //添加简介
    private TextView tv_add_qualifications;            //添加资质
    private TextView tv_add_case;                        //添加病例

    private ImageView iv_img;                                //用户头像
    private TextView tv_username;                //用户姓名
    private TextView tv_address;                //用户地址
    private RelativeLayout rl_inrto;
    private TextView tv_inrto;                    //用户简介

    private TextView tv_inrto_more;                    //是否展开查看全部
    private TextView tv_jobtitle;                //用户职务
    private TextView tv_hospital_name;                //用户所在医院
    private TextView tv_licensenumber;                //执业编号

    private FlowLayout fl_goodAtTagView;            //擅长view
    private LinearLayout ll_goodAtRoot;
    private LinearLayout ll_add_qualifications;        //添加资质
    HorizontalListView horizon_listview;                //资质照片
    DoctorImageHorizontalAdapter horizontalAdapter;
    /**
     * Qualification photo URLs split from the doctor's comma-separated field; the same list is
     * handed to the photo viewer together with the tapped index.
     */
    ArrayList<String> imageUrls;
    private LinearLayout ll_add_case;

    /**
     * Request code for the intro editor; onActivityResult reads the editor's "Edit_Content" extra
     * under this code.
     */
    public static final int REQEST_CODE_INTRO = 0X1001;   //个人简介标记

    //图片相关
    PhotoPickerHelper selectPhoto;

    /**
     * Path of the picked or captured image, passed to the crop screen as a file URI.
     */
    private String fileName;
    private boolean isSDCard;
    /**
     * Logged-in user id from preferences; it is sent with uploads, profile updates, case queries
     * and the add-case screen.
     */
    private String userId;
    private String uploadFileName;
    /**
     * Set after cropping and cleared once an upload succeeds; updateUserInfo() uploads nothing
     * while it is empty.
     */
    private String imageFilePath = "";
    /**
     * Shown during the avatar upload; it is dismissed on upload failure and when the profile
     * update replies.
     */
    private ProgressDialog dialog;

    //折叠
    private boolean isstate = true;
    /**
     * Line count of the intro, measured when the text is set. It is used as maxLines when expanding.
     */
    private int txtPart = 0;

    /**
     * Null until the first doctor-detail reply; the qualification buttons pass this object to the
     * upload screen, so they do nothing until it is loaded.
     */
    private Doctor mDoctors;  //查询医生信息

    /**
     * Comma-separated ids, and in the next field names, of the current specialty tags. They are
     * rebuilt from the doctor detail, overwritten by label events, and handed to the label picker
     * as its LableIds and LableNames extras.
     */
    private String lableIds = ""; //标签Id
    private String lableNames = ""; //标签Name

    TopLineDoctorCaseAdapter caseAdapter;
    /**
     * Backing list for caseAdapter; each page reply adds to it before notifyDataSetChanged, and
     * the ID of its last element is the cursor for the next page.
     */
    private List<Forum> forums = new ArrayList<>();  //病例信息
    private boolean hasMore;
    /**
     * Values for the second argument of getTTAnliList: REFRESH clears the list before adding the
     * reply, and UPDATA appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_edit_topline_doctor_layout;
    }

    @Override
    protected void initView() {

        // The header layout carries its own back control, tv_left_back, so the base title bar is
        // hidden.
        setTitleHidden(true);

        this.mContext = this;
        prl_listview = (PullToRefreshListView) findViewById(R.id.prl_listview);
        listView = prl_listview.getRefreshableView();
        // headerView is assigned inside headerView(), so this guard adds the header only once. It
        // is added as not selectable, and list clicks at header positions are filtered out below.
        if (headerView == null) {
            listView.addHeaderView(headerView(), null, false);
        }
        // BOTH turns on pull-down, which reloads from fromId "0", and pull-up, which loads the
        // page after the last case.
        prl_listview.setMode(Mode.BOTH);
        prl_listview.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // A currentType of NONE is treated as no network.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    getTTAnliList("0", REFRESH);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    if (forums.size() != 0) {
                        // The ID of the last loaded case is the paging cursor; with no cases
                        // loaded there is nothing to page from, so the pull just ends.
                        String fromId = forums.get(forums.size() - 1).getID();
                        getTTAnliList(fromId, UPDATA);
                    } else {
                        stopRefresh();
                    }
                }
            }
        });

        // Shows the camera or album chooser and reads the picked image path back in
        // onActivityResult.
        selectPhoto = PhotoPickerHelper.getInstance(this);
        // Whether external storage is available; it is passed to the chooser dialog when the
        // avatar is tapped.
        isSDCard = CameraUtil.isSdCardAvailable();

        // Lets onEventMainThread receive the label event; onDestroy unregisters.
        EventBus.getDefault().register(this);

        caseAdapter = new TopLineDoctorCaseAdapter(mContext, forums);
        listView.setAdapter(caseAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as rows ahead of the cases, so case i sits at
                // position i + 2; tapping position 2 opens forums[0].
                if (position > 1) {
                    Forum forum = forums.get(position - 2);
                    Intent intent_content = new Intent(mContext, TopLineCaseDetailActivity.class);
                    intent_content.putExtra("TableInfoId", forum.getTableInfoId());
                    // Passes "Edit" as the Edit extra, while the add-case button passes "Info".
                    intent_content.putExtra("Edit", "Edit");
                    startActivity(intent_content);
                }
            }
        });
    }

    /**
     * 头部
     */
    private View headerView() {
        // Inflated without a parent; initView attaches it to the list as a header.
        headerView = View.inflate(mContext, R.layout.activity_mine_edit_topline_doctor_head_layout, null);

        tv_left_back = (TextView) headerView.findViewById(R.id.tv_left_back);
        tv_add_intro = (TextView) headerView.findViewById(R.id.tv_add_intro);

        iv_img = (ImageView) headerView.findViewById(R.id.iv_img);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        rl_inrto = (RelativeLayout) headerView.findViewById(R.id.rl_inrto);
        tv_inrto = (TextView) headerView.findViewById(R.id.tv_inrto);
        tv_inrto_more = (TextView) headerView.findViewById(R.id.tv_inrto_more);
        tv_jobtitle = (TextView) headerView.findViewById(R.id.tv_jobtitle);
        tv_hospital_name = (TextView) headerView.findViewById(R.id.tv_hospital_name);
        fl_goodAtTagView = (FlowLayout) headerView.findViewById(R.id.fl_goodAtTagView);

        tv_licensenumber = (TextView) headerView.findViewById(R.id.tv_licensenumber);
        tv_add_good = (TextView) headerView.findViewById(R.id.tv_add_good);
        ll_goodAtRoot = (LinearLayout) headerView.findViewById(R.id.ll_goodAtRoot);
        ll_add_qualifications = (LinearLayout) headerView.findViewById(R.id.ll_add_qualifications);
        horizon_listview = (HorizontalListView) headerView.findViewById(R.id.horizon_listview);
        tv_add_qualifications = (TextView) headerView.findViewById(R.id.tv_add_qualifications);
        ll_add_case = (LinearLayout) headerView.findViewById(R.id.ll_add_case);
        tv_add_case = (TextView) headerView.findViewById(R.id.tv_add_case);

        // Each section title shares a case in onClick with its add button, so tapping the title
        // does the same thing as tapping the button.
        headerView.findViewById(R.id.tv_good_at).setOnClickListener(this);
        headerView.findViewById(R.id.tv_qualifications).setOnClickListener(this);
        headerView.findViewById(R.id.tv_case).setOnClickListener(this);

        tv_add_good.setOnClickListener(this);
        tv_left_back.setOnClickListener(this);
        tv_add_intro.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        tv_add_qualifications.setOnClickListener(this);
        tv_add_case.setOnClickListener(this);
        tv_inrto_more.setOnClickListener(this);
        return headerView;
    }

    @Override
    protected void initData() {

        // Falls back to an empty string when no user id is stored, and that value is sent as-is in
        // every request.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        user = (User) getIntent().getSerializableExtra("User");
        if (user != null) {
            ImageLoader.displayImage(user.getUserFace(), iv_img, R.drawable.icon_topline_default_head);
            tv_username.setText(user.getNickName());
            if (!TextUtils.isEmpty(user.getCity())) {
                tv_address.setVisibility(View.VISIBLE);
                // Removes every "市" character from the city, so a name ending in it is shown
                // without that suffix.
                tv_address.setText(user.getCity().replace("市", ""));
            } else {
                tv_address.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getJobTitle())) {
                tv_jobtitle.setVisibility(View.VISIBLE);
                tv_jobtitle.setText(user.getJobTitle());
            } else {
                tv_jobtitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getHospitalName())) {
                tv_hospital_name.setVisibility(View.VISIBLE);
                tv_hospital_name.setText(user.getHospitalName());
            } else {
                tv_hospital_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getDoctorDescription())) {
                rl_inrto.setVisibility(View.VISIBLE);
                // The description is stored as HTML and rendered through HtmlUtil, so the line
                // count below is taken on the rendered text.
                tv_inrto.setText(HtmlUtil.fromHtml(user.getDoctorDescription()));
                tv_add_intro.setText("编辑");
                //根据textview的总行数
                tv_inrto.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (isstate) {
                            isstate = false;
                            txtPart = tv_inrto.getLineCount();
                            // More than three lines folds the intro to four lines with an ellipsis
                            // and shows the "查看全部" toggle. A 6-line intro shows 4 lines with
                            // txtPart 6, while a 3-line intro is shown in full and the toggle is
                            // hidden.
                            if (txtPart > 3) {
                                tv_inrto.setMaxLines(4);
                                tv_inrto.setEllipsize(TruncateAt.END);
                                tv_inrto_more.setVisibility(View.VISIBLE);
                                tv_inrto_more.setText("查看全部");
                            } else {
                                tv_inrto_more.setVisibility(View.GONE);
                            }
                        }
                        return true;
                    }
                });
            } else {
                rl_inrto.setVisibility(View.GONE);
                tv_add_intro.setText("添加");
            }
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Whether the intro is expanded; it flips on each toggle tap and is reset to folded when a new
     * intro is saved.
     */
    private boolean isOpen = false;

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.iv_img:      //头像
                // Starts the avatar flow; the chosen image comes back to onActivityResult as
                // REQUEST_ALBUM or REQUEST_CAMERA.
                PhotoPickerHelper.getInstance(mContext).showCameraOrAlbumDialog(this, isSDCard);
                break;
            case R.id.tv_left_back:
                finish();
                break;
            case R.id.tv_add_good:   //擅长
            case R.id.tv_good_at:
                // Opens the label picker with the current tags; its choice arrives later as a
                // "PostLables" event rather than through onActivityResult.
                intent = new Intent(mContext, AddTopLineDocLableActivity.class);
                intent.putExtra("LableIds", lableIds);
                intent.putExtra("LableNames", lableNames);
                startActivity(intent);
                break;
            case R.id.tv_qualifications:
            case R.id.tv_add_qualifications:
                // Ignored until getDoctorDetail has loaded mDoctors.
                if (mDoctors != null) {
                    intent = new Intent(mContext, UpLoadTopLineDocQualiticationActivity.class);
                    intent.putExtra("Doctor", mDoctors);
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_intro:   //个人简介
                // The editor title depends on whether an intro already exists; the edited text
                // comes back under REQEST_CODE_INTRO.
                String title = TextUtils.isEmpty(user.getDoctorDescription()) ? "添加个人简介" : "编辑个人简介";
                intent = new Intent(mContext, TopLineEditMessageActivity.class);
                intent.putExtra("EditTitle", title);
                intent.putExtra("EditContent", user.getDoctorDescription());
                startActivityForResult(intent, REQEST_CODE_INTRO);
                break;
            case R.id.tv_inrto_more:
                if (!isOpen) {
                    // Expanding sets maxLines to the measured line count and sets the text again
                    // so it lays out anew; folding goes back to four lines. With txtPart 6 the
                    // intro switches between 6 and 4 lines.
                    tv_inrto.setMaxLines(txtPart);
                    tv_inrto.setText(HtmlUtil.fromHtml(user.getDoctorDescription()));
                    tv_inrto_more.setText("收起");
                } else {
                    tv_inrto.setMaxLines(4);
                    tv_inrto.setText(HtmlUtil.fromHtml(user.getDoctorDescription()));
                    tv_inrto_more.setText("查看全部");
                }
                isOpen = !isOpen;
                break;
            case R.id.tv_add_case:
            case R.id.tv_case:   //添加病例
                intent = new Intent(mContext, AddTopLineDoctorCaseActivtiy.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("Edit","Info");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPickerHelper.REQUEST_ALBUM:  //相册选取照片
                    if (data != null) {
                        // The album result carries the image in its intent; the camera case below
                        // takes its file name from CameraUtil instead of the intent.
                        fileName = selectPhoto.getImagePath(data);
                        gotoCrop();
                    }
                    break;
                case PhotoPickerHelper.REQUEST_CAMERA:  //拍摄缓存照片
                    fileName = CameraUtil.createCameraFileName();
                    gotoCrop();
                    break;
                case PhotoPickerHelper.REQUEST_CROP:  //裁剪
                    // The code expects the cropped image at this fixed name in the app files
                    // directory; that file is shown right away as the new avatar and then
                    // uploaded.
                    uploadFileName = "croped_img.jpg";
                    imageFilePath = mContext.getFilesDir() + File.separator + uploadFileName;
                    ImageLoader.displayImage(PATHFILE + imageFilePath, iv_img, R.color.default_pic);
                    // The dialog can be cancelled with back but not by touching outside. It is
                    // closed on upload failure or when the profile update replies.
                    dialog = ProgressDialog.show(mContext, "", "头像上传中...", true, true);
                    dialog.setCanceledOnTouchOutside(false);
                    // Only the upload starts here; the profile update follows from the handler
                    // once the server returns the image URL.
                    updateUserInfo();
                    break;
                case REQEST_CODE_INTRO:
                    String stringExtra = data.getStringExtra("Edit_Content");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        rl_inrto.setVisibility(View.VISIBLE);
                        user.setDoctorDescription(stringExtra);
                        // Re-arming isstate and lifting the line limit with MAX_VALUE lets the new
                        // listener measure the full new text rather than a clamped count. Each
                        // save adds another listener, but all of them share isstate, so only one
                        // measures per change.
                        isstate = true;
                        isOpen = false;
                        tv_inrto.setMaxLines(Integer.MAX_VALUE);
                        tv_inrto.setText(HtmlUtil.fromHtml(stringExtra));
                        //根据textview的总行数
                        tv_inrto.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (isstate) {
                                    isstate = false;
                                    txtPart = tv_inrto.getLineCount();
                                    if (txtPart > 3) {
                                        tv_inrto.setMaxLines(4);
                                        tv_inrto.setEllipsize(TruncateAt.END);
                                        tv_inrto_more.setVisibility(View.VISIBLE);
                                        tv_inrto_more.setText("查看全部");
                                    } else {
                                        tv_inrto_more.setVisibility(View.GONE);
                                    }
                                }
                                return true;
                            }
                        });
                        tv_add_intro.setText("编辑");
                        // The header is updated locally first; the server call only shows a toast,
                        // either on success or with the failure message.
                        updateUserDescription(stringExtra);
                    } else {
                        // An empty reply hides the intro block and sends nothing to the server;
                        // user keeps its previous description.
                        rl_inrto.setVisibility(View.GONE);
                        tv_add_intro.setText("添加");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 进入裁剪图片界面
     */
    private void gotoCrop() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The image goes in as a file URI built from fileName, and the result returns as
        // REQUEST_CROP.
        intent.putExtra("isCropHead", true);
        intent.putExtra("PATH", PATHFILE + fileName);
        startActivityForResult(intent, PhotoPickerHelper.REQUEST_CROP);
    }

    /**
     * 用户更换头像
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Runs on the main thread, because the handler is created with the activity. The upload
        // callback posts message 9 with the image URL here, and only then is the profile request
        // started.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 9: // 图片上传完成，更新头像
                    String image = (String) msg.obj;
                    // Sends the uploaded image URL as the face id and keeps nickname, sex,
                    // province and city from the User; email and signature go as empty strings.
                    updateUserInfo(userId, user.getNickName(), image, "", user.getSex(), user.getProvince(), user.getCity(), "");
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 上传图片
     */
    private void updateUserInfo() {
        // Does nothing when no cropped image is pending.
        if (!imageFilePath.equals("")) {
            NetFileUploadUtil.uploadSingleFile(mContext, imageFilePath, uploadFileName, userId, true, new UploadFileLoadInter() {

                @Override
                public void onRequSuccess(String value) {
                    Logger.debug("request2>>>", "上传成功:" + value);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(value);
                        // Success needs Success true and a non-empty Data array, and the URL is
                        // read from Data[0].picurls. Any other reply, including JSON that fails to
                        // parse, falls through to onRequFail with the raw value.
                        if ((json.getBoolean("Success"))) {
                            JSONArray data = json.getJSONArray("Data");
                            if (data.length() > 0) {
                                // Clearing the path means a later updateUserInfo() call will not
                                // upload the same file again.
                                imageFilePath = "";
                                JSONObject imageobj = data.getJSONObject(0);
                                String picurl = imageobj.getString("picurls");
                                android.os.Message message = new android.os.Message();
                                message.obj = picurl;
                                message.what = 9;
                                handler.sendMessage(message);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached when Success is false, when Data is empty, or when parsing threw;
                    // the early return skips it on success.
                    onRequFail(value);
                }

                @Override
                public void onRequFail(String value) {  //提示图片上传失败
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.show(mContext, "图片上传失败");
                }
            });
        }
    }

    /**
     * 更新用户个人信息
     *
     * @param userId        用户Id
     * @param AppUserName   用户昵称
     * @param AppUserFaceId 用户头像
     * @param Email         用户邮箱
     * @param Sex           用户性别
     * @param ProvinceName  省份
     * @param CityName      市
     * @param sign          个性签名
     */
    private void updateUserInfo(String userId, String AppUserName, String AppUserFaceId, String Email, String Sex, String ProvinceName, String CityName, String sign) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(mContext, userId, AppUserName, AppUserFaceId, Email, Sex, ProvinceName, CityName, sign);
        request.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // Only a non-null result dismisses the dialog here; on failure the dialog is
                // dismissed and the server message is shown when one is returned.
                if (result != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex,
                                   ReturnData<String> obj) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (obj != null) {
                    ToastUtil.show(mContext, obj.getMsg());
                }
            }
        });
    }

    /**
     * 更新医生简介
     *
     * @param Description 用户简介
     */
    private void updateUserDescription(String Description) {
        // Sends the new description keyed by the DoctorId of the User.
        UpdateDoctorDescriptionRequest request = new UpdateDoctorDescriptionRequest(mContext, user.getDoctorId(), Description);
        request.postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                if (result != null) {
                    ToastUtil.show(mContext, "更新成功");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex,
                                   ReturnData<User> obj) {
                if (obj != null) {
                    ToastUtil.show(mContext, obj.getMsg());
                }
            }
        });
    }

    /**
     * 获取医生详情信息
     */
    private void getDoctorDetail() {
        DoctorInfoRequest request = new DoctorInfoRequest(mContext, user.getDoctorId(), userId);
        request.sendRequst(new JRequestListener<Doctor>() {
            @Override
            public void onRequSuccess(ReturnData<Doctor> result) {
                // A reply with no data changes nothing, and failures are ignored, so the header
                // stays as it was.
                if (result != null && result.getData().size() != 0) {
                    mDoctors = result.getSingleData();
                    tv_licensenumber.setText("执业编号：" + mDoctors.getLicenseNumber());
                    ArrayList<GoodProject> projectList = mDoctors.getDoctorProjectList();
                    if (projectList.size() != 0) {
                        tv_add_good.setVisibility(View.VISIBLE);
                        ll_goodAtRoot.setVisibility(View.GONE);
                        tv_add_good.setText("编辑");
                        fl_goodAtTagView.setVisibility(View.VISIBLE);
                        fl_goodAtTagView.removeAllViews();
                        // Cleared before rebuilding so that repeated onResume calls do not append
                        // to the old values.
                        lableNames = "";
                        lableIds = "";
                        // Each project becomes one tag view, and its id and name are appended with
                        // a trailing comma that the two substring calls then strip. Projects (3,
                        // "A") and (7, "B") give lableIds "3,7" and lableNames "A,B".
                        for (int i = 0; i < projectList.size(); i++) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            View item_doctordetials_goodat_tag = View.inflate(mContext, R.layout.item_doctordetials_goodat_tag, null);
                            item_doctordetials_goodat_tag.setLayoutParams(layoutParams);
                            TextView tvTagName = (TextView) item_doctordetials_goodat_tag.findViewById(R.id.tvTagName);        //标签名称
                            tvTagName.setText(projectList.get(i).getProjectName());
                            lableIds += projectList.get(i).getProjectId() + ",";
                            lableNames += projectList.get(i).getProjectName() + ",";
                            fl_goodAtTagView.addView(item_doctordetials_goodat_tag);
                        }
                        lableIds = lableIds.substring(0, lableIds.length() - 1);
                        lableNames = lableNames.substring(0, lableNames.length() - 1);
                    } else {
                        fl_goodAtTagView.setVisibility(View.GONE);
                        tv_add_good.setVisibility(View.GONE);
                        ll_goodAtRoot.setVisibility(View.VISIBLE);
                    }
                    // An empty photo field shows the add prompt; otherwise the edit button and the
                    // photo strip are shown.
                    if (TextUtils.isEmpty(mDoctors.getQualificationPhoto())) {
                        ll_add_qualifications.setVisibility(View.VISIBLE);
                        tv_add_qualifications.setVisibility(View.GONE);
                    } else {
                        ll_add_qualifications.setVisibility(View.GONE);
                        tv_add_qualifications.setVisibility(View.VISIBLE);
                        tv_add_qualifications.setText("编辑");
                        imageUrls = StringUtil.split(mDoctors.getQualificationPhoto(), ",");
                        if (imageUrls.size() != 0) {
                            horizon_listview.setVisibility(View.VISIBLE);
                            horizontalAdapter = new DoctorImageHorizontalAdapter(mContext, imageUrls);
                            horizon_listview.setAdapter(horizontalAdapter);
                            horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
                            horizon_listview.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Without a network a toast is shown instead of opening the
                                    // photo viewer.
                                    if (NetworkType.currentType == NetworkType.NONE) {
                                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                                    } else {
                                        Intent intent = new Intent(mContext, PictureShowActivity.class);
                                        intent.putExtra("currentIndex", position);
                                        intent.putStringArrayListExtra("imageUrls", imageUrls);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            horizon_listview.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex,
                                   ReturnData<Doctor> obj) {
            }
        });
    }

    /**
     * 更新医生主要技术
     *
     * @param projectIds 主要技术Id
     */
    private void updateDoctorProject(String projectIds) {
        // Sends the ids from the label event. The tags are rebuilt from the reply's project list
        // the same way as in getDoctorDetail, but lableIds and lableNames keep the values the
        // event set.
        UpdateDoctorProjectRequest request = new UpdateDoctorProjectRequest(mContext, user.getDoctorId(), projectIds);
        request.postRequst(new JRequestListener<Doctor>() {
            @Override
            public void onRequSuccess(ReturnData<Doctor> result) {
                if (result != null && result.getData().size() != 0) {
                    ArrayList<GoodProject> projectList = result.getSingleData().getDoctorProjectList();
                    if (projectList.size() != 0) {
                        ll_goodAtRoot.setVisibility(View.GONE);
                        tv_add_good.setVisibility(View.VISIBLE);
                        tv_add_good.setText("编辑");
                        fl_goodAtTagView.setVisibility(View.VISIBLE);
                        fl_goodAtTagView.removeAllViews();
                        for (int i = 0; i < projectList.size(); i++) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            View item_doctordetials_goodat_tag = View.inflate(mContext, R.layout.item_doctordetials_goodat_tag, null);
                            item_doctordetials_goodat_tag.setLayoutParams(layoutParams);
                            TextView tvTagName = (TextView) item_doctordetials_goodat_tag.findViewById(R.id.tvTagName);        //标签名称
                            tvTagName.setText(projectList.get(i).getProjectName());
                            fl_goodAtTagView.addView(item_doctordetials_goodat_tag);
                        }
                    } else {
                        fl_goodAtTagView.setVisibility(View.GONE);
                        tv_add_good.setVisibility(View.GONE);
                        ll_goodAtRoot.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex,
                                   ReturnData<Doctor> obj) {
                if (obj != null) {
                    ToastUtil.show(mContext, obj.getMsg());
                }
            }
        });
    }

    /**
     * 个人头条病例列表
     *
     * @param fromId 起始Id
     */
    private void getTTAnliList(String fromId, final boolean isTrue) {
        final TtAnliListRequest request = new TtAnliListRequest(mContext, userId, fromId);
        request.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> result) {
                // REFRESH clears the list only once a reply arrives, so a failed reload keeps the
                // old cases on screen.
                if (isTrue) {
                    forums.clear();
                }
                if (result != null) {
                    if (result.getData().size() != 0) {
                        if (result.getData().size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        forums.addAll(result.getData());
                    }
                }
                // An empty list after the reply shows the add-case prompt instead of a blank list.
                if (forums.isEmpty()) {
                    ll_add_case.setVisibility(View.VISIBLE);
                } else {
                    ll_add_case.setVisibility(View.GONE);
                }
                caseAdapter.notifyDataSetChanged();
                // The refresh indicator is ended both here and in the failure callback.
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex,
                                   ReturnData<Forum> obj) {
                stopRefresh();
            }
        });
    }

    // 接收String类型的事件，处理标签更新（格式 "PostLables:ids:names"）
    public void onEventMainThread(String event) {
        Logger.debug(TAG, "event:" + event);
        // Needs a colon after at least one character. A label event such as "PostLables:3,7:A,B"
        // gives type "PostLables", ids "3,7" and names "A,B".
        if (event.indexOf(":") > 0) {
            String type = event.split(":")[0];
            if ("PostLables".equals(type)) {
                lableIds = event.split(":")[1];
                lableNames = event.split(":")[2];
                Logger.debug(TAG, "event>type:" + event + ":lableIds:" + lableIds);
                // An id string of "0" clears the stored tags without a server call; any other
                // value is sent to updateDoctorProject.
                if (lableIds.equals("0")) {
                    lableIds = "";
                    lableNames = "";
                } else {
                    updateDoctorProject(lableIds);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The header detail and the first case page are fetched each time the screen comes back to
        // the foreground, including on return from the screens it starts.
        getDoctorDetail();
        getTTAnliList("0", REFRESH);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session that onResume opened.
        MobclickAgent.onPause(this);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Called by both pull directions and by both reply paths of the case request.
        prl_listview.onRefreshComplete(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Edit-profile screen that loads the current user's profile into a form and saves changes back to
 * the server. initWidget reads userId from UserPrefs, and initView then requests the profile,
 * which fills the nickname, signature, gender, district and avatar and seeds the sex, province and
 * city fields. The user can pick an avatar from the camera or the album, which goes through
 * CropImageActivity, and can pick gender from a dialog and province and city from a wheel. Saving
 * calls the no-argument updateUserInfo. When a cropped image is pending it is uploaded first, and
 * the returned URL reaches the full profile update through handler message 9. Otherwise the update
 * is sent at once with the loaded avatar URL. A successful update sets isChangeInfo, stores the
 * signature in preferences and closes the screen.
 */
package com.velnonix.mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.UpdateUserInfoRequest;
import com.velnonix.request.UserSetInfoRequest;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.LogUtil;
import com.velnonix.util.GenderUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoadUtil;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.TextConvertUtil;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.view.ClearEditText;
import com.velnonix.view.ProAndCitySelectWheel;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.pelsaria.velnonix.CropImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息页面
 */
public class MineUserInfoActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = MineUserInfoActivity.class.getName();
    private Context mContext;
    private ImageView ivHead;
    private ClearEditText etNickname;
    private ClearEditText setting_et_content;
    private TextView tvGender;
    private TextView tvDistrict;
    /**
     * Holds the gender code sent on save. It starts at 1, is set to the dialog index plus one, or
     * is parsed from the server's sex string.
     */
    private int sex = 1;       //  性别
    private String province;
    private String city;
    private View mRootView;
    private String userId;
    private User user;
    private UserPrefs sharePre;
    PhotoPickerHelper selectPhoto;
    private String fileName;
    private String uploadFileName;
    /**
     * An empty string means no new avatar is waiting. A finished crop sets it to the cropped file,
     * and a successful upload clears it so a later save does not upload again.
     */
    private String imageFilePath = "";
    public static final String PATHFILE = "file://";             //本地文件路径
    /**
     * Public and static, so other screens can read it. It is set true after a successful save, and
     * nothing in this class resets it.
     */
    public static boolean isChangeInfo = false;
    private ProgressDialog dialog;
    private boolean isSDCard;
    /**
     * Created on the thread that builds the activity, so the profile update for message 9 runs
     * there rather than in the upload callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:  //上传头像成功
                    String headFace = (String) msg.obj;
                    //请求接口更新头像
                    updateUserInfo(userId, etNickname.getText().toString(), headFace, "", sex + "", province, city, setting_et_content.getText().toString());
                    break;
            }
        }
    };
    private LinearLayout linear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard closed when the screen opens, even though it starts with text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mRootView = findViewById(R.id.rootView);
        mContext = this;
        setCenterTitleText(R.string.setting);
        setRightTitleText(R.string.save);
        // Must run before getUserSetInfo below because it is what reads userId from UserPrefs.
        initWidget();
        setOnRightViewClick(new OnRightViewClickListener() {
            public void OnClick() {
                // Only an empty nickname blocks saving. The progress dialog can be cancelled with
                // back but not by an outside touch, and each result path dismisses it.
                if (!TextUtils.isEmpty(etNickname.getText().toString())) {
                    dialog = ProgressDialog.show(mContext, "", getResources().getString(R.string.loading_save), true, true);
                    dialog.setCanceledOnTouchOutside(false);
                    updateUserInfo();
                } else {
                    ToastUtil.showToast(mContext, "昵称不能为空,请重新输入");
                }
            }
        });
        // The loading overlay made visible in initWidget is hidden only when this request
        // succeeds.
        getUserSetInfo(userId);
        isSDCard = CameraUtil.hasSdCard();
    }

    @Override
    protected void initData() {
        initWheel();
    }

    private ProAndCitySelectWheel mWheel;

    /**
     * Builds the wheel once. A selection overwrites the province and city fields that the save
     * sends, replacing the values loaded from the server.
     */
    private void initWheel() {
        if (mWheel == null) {
            mWheel = new ProAndCitySelectWheel(this, new ProAndCitySelectWheel.OnSelectProAndCityDataListener() {
                public void onDateSelected(String province, String city) {
                    MineUserInfoActivity.this.province = province;
                    MineUserInfoActivity.this.city = city;
                    tvDistrict.setText(province + " " + city);
                }
            });
        }
    }

    private void initWidget() {
        ivHead = (ImageView) findViewById(R.id.setting_iv_head);
        etNickname = (ClearEditText) findViewById(R.id.setting_et_nickname);
        setting_et_content = (ClearEditText) findViewById(R.id.setting_et_content);
        tvGender = (TextView) findViewById(R.id.setting_tv_gender);
        tvGender.setOnClickListener(this);
        tvDistrict = (TextView) findViewById(R.id.setting_tv_district);
        tvDistrict.setOnClickListener(this);
        findViewById(R.id.setting_btn_logout).setOnClickListener(this);
        ivHead.setOnClickListener(this);
        linear = (LinearLayout) findViewById(R.id.linear_load);
        linear.setVisibility(View.VISIBLE);
        sharePre = new UserPrefs(mContext);
        userId = sharePre.getUserId();
        selectPhoto = PhotoPickerHelper.getInstance(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_iv_head:
                PhotoPickerHelper.getInstance(mContext).showCameraOrAlbumDialog(this, isSDCard);
                break;
            case R.id.setting_tv_gender:
                final String[] genders = getResources().getStringArray(R.array.gender);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.gender);
                builder.setItems(genders, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the list index to a code: the first entry gives 1 and the second
                        // gives 2. It therefore depends on the order of R.array.gender.
                        sex = which + 1;
                        tvGender.setText(genders[which]);
                    }
                });
                builder.create().show();
                break;
            case R.id.setting_tv_district:
                KeyboardUtil.hideSoftInput(this, mRootView);
                // A tap is ignored until the wheel has its province and city data.
                if (mWheel.isDataLoaded())
                    mWheel.show();
                break;
        }
    }

    /**
     * 保存用户信息
     */
    private void updateUserInfo() {
        // The nickname call to AuthApi is made only when a token is stored. It is not awaited and
        // runs alongside the profile update or upload below.
        String token = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_token", "");
        if (!TextUtils.isEmpty(token))
            updateNickname(userId, TextConvertUtil.convert(etNickname.getText().toString()));
        // A pending cropped image must be uploaded before the profile update, because the update
        // needs the server URL of the new avatar.
        if (!imageFilePath.equals("")) {  //若头像已被修改，正在上传
            NetFileUploadUtil.uploadSingleFile(mContext, imageFilePath, uploadFileName, userId,
                    true, new UploadFileLoadInter() {
                        @Override
                        public void onRequSuccess(String result) {
                            LogUtil.print("request2>>>", "上传成功:" + result);
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                boolean isSuc = jsonObj.getBoolean("Success");
                                if (isSuc) {
                                    JSONArray jsonArr = jsonObj.getJSONArray("Data");
                                    // Only the first entry's picurls is used. A false Success, an
                                    // empty Data array or a JSON error all fall through to
                                    // dismissing the dialog and the failure toast.
                                    if (jsonArr.length() > 0) {
                                        imageFilePath = "";
                                        JSONObject jsonObject = jsonArr.getJSONObject(0);
                                        String headFace = jsonObject.getString("picurls");
                                        Message msg = new Message();
                                        msg.obj = headFace;
                                        msg.what = 9;     //上传成功
                                        // Returns without dismissing the dialog, so it stays up
                                        // until the profile update sent by the handler finishes.
                                        handler.sendMessage(msg);
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (dialog != null)
                                dialog.dismiss();
                            ToastUtil.showToast(mContext, "图片上传失败");
                        }

                        @Override
                        public void onRequFail(String result) {
                            if (dialog != null)
                                dialog.dismiss();
                            ToastUtil.showToast(mContext, "图片上传失败");
                        }
                    });
        } else {  //未被修改
            // Without a new avatar, the save reuses the avatar URL of the loaded user. If the
            // profile has not arrived yet, the save is abandoned.
            if (user == null) {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtil.showToast(mContext, "用户信息未加载,请稍后再试");
                return;
            }
            updateUserInfo(userId, etNickname.getText().toString(), user.getUserFace(), "", sex + "", province, city, setting_et_content.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of the crop keeps the
        // previously chosen image. REQUEST_CAMERA takes the path from CameraUtil and REQUEST_ALBUM
        // from the returned intent. Both go through cropping, which answers as REQUEST_CROP.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPickerHelper.REQUEST_CAMERA:
                    // The camera writes to a path that CameraUtil supplies, so the photo is read
                    // from there and not from the intent.
                    fileName = CameraUtil.getCameraImagePath();
                    gotoCrop();
                    break;
                case PhotoPickerHelper.REQUEST_CROP:
                    uploadFileName = "croped_img.jpg";
                    imageFilePath = mContext.getFilesDir() + File.separator + "croped_img.jpg";
                    ImageLoadUtil.display(PATHFILE + imageFilePath, ivHead,
                            R.drawable.default_avatar);
                    break;
                case PhotoPickerHelper.REQUEST_ALBUM:
                    // An album result without an intent has no image path and is skipped.
                    if (data != null) {
                        fileName = selectPhoto.getImagePath(data);
                        gotoCrop();
                    }
                    break;
            }
        }
    }

    /**
     * 进入图片剪裁
     */
    private void gotoCrop() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("isCropHead", true);
        intent.putExtra("PATH", PATHFILE + fileName);
        startActivityForResult(intent, PhotoPickerHelper.REQUEST_CROP);
    }

    private void getUserSetInfo(String userId) {  //网络请求，重写onRequSuccess，onRequFail方法
        new UserSetInfoRequest(mContext, userId, userId)
                .postRequst(new JRequestListener<User>() {
                    public void onRequSuccess(ReturnData<User> returnData) {
                        // Requires a non-null result with at least one user. An empty result still
                        // hides the overlay below but leaves the form blank and user null, so a
                        // save without a new avatar is refused.
                        if (returnData != null && returnData.getData().size() != 0) {
                            user = returnData.getSingleData();
                            etNickname.setText(user.getNickName());
                            setting_et_content.setText(user.getPerSignature());
                            // A null sex shows the "other" label and removes the gender click
                            // listener. The user then cannot change gender, and sex stays at 1.
                            if (user.getSex() != null) {
                                tvGender.setText(GenderUtil.getGenderName(mContext, user.getSex()));
                            } else {
                                tvGender.setText(R.string.other);
                                tvGender.setOnClickListener(null);
                            }
                            tvDistrict.setText(user.getProvince() + " " + user.getCity());
                            ImageLoadUtil.display(user.getUserFace(), ivHead, R.drawable.default_avatar);
                            // Only empty fields are filled, so a wheel choice made before the
                            // response arrives is still the one sent. The district text, however,
                            // is replaced by the loaded values above.
                            if (TextUtils.isEmpty(province))
                                province = user.getProvince();
                            if (TextUtils.isEmpty(city))
                                city = user.getCity();
                            if (user.getSex() != null)
                                sex = Integer.valueOf(user.getSex());
                        }
                        // Reached only on success. After a failure the loading overlay stays
                        // visible and only a server message toast is shown.
                        linear.setVisibility(View.GONE);
                    }

                    public void onRequFail(boolean isNetError, Exception exception,
                                           ReturnData<User> returnData) {
                        if (returnData != null) {
                            ToastUtil.showToast(mContext, returnData.getMsg());
                        }
                    }
                });
    }

    /**
     * 更新用户昵称
     *
     * @param userId
     * @param nickname
     */
    private void updateNickname(String userId, String nickname) {
        // Fire-and-forget: the result is only logged on code 0, and a failure is ignored.
        AuthApi.getInstance(mContext).updateNickname(userId, nickname, new ResponseResult() {
            @Override
            public void result(int code, String message, String data, int pageIndex, int pageCount) {
                if (code == 0) {  //成功
                    LogUtil.print(TAG, "更新美购返回数据：" + data);
                }
            }

            @Override
            public void onRequFail(int arg0, String arg1) {
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param userId
     * @param nickname
     * @param userFace
     * @param email
     * @param sex
     * @param province
     * @param city
     * @param perSignature
     */
    private void updateUserInfo(String userId, String nickname, String userFace, String email, String sex, String province, String city, final String perSignature) {
        // The email is always passed as an empty string by both callers.
        new UpdateUserInfoRequest(mContext, userId, nickname, userFace, email, sex, province, city, perSignature)
                .postRequst(new JRequestListener<String>() {
                    public void onRequSuccess(ReturnData<String> returnData) {
                        // A successful save marks the profile as changed, saves the signature
                        // locally and closes the screen.
                        if (returnData != null) {
                            isChangeInfo = true;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtil.showToast(mContext, returnData.getMsg());
                            PreferenceUtil.put(mContext, "com.velnonix.infor", "persignature", perSignature);
                            finish();
                        }
                    }

                    public void onRequFail(boolean isNetError, Exception exception,
                                           ReturnData<String> returnData) {
                        // The screen stays open after a failure, so the user can tap save again.
                        if (dialog != null)
                            dialog.dismiss();
                        if (returnData != null) {
                            ToastUtil.showToast(mContext, returnData.getMsg());
                        }
                    }
                });
    }

    /**
     * 按键事件响应
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the province and city wheel is visible, any key closes it and the key is consumed.
        // Otherwise the key goes to the base class. mWheel is built in initData, so it exists
        // before keys arrive.
        boolean result = true;
        if (mWheel.isShowing()) {      //如果当前城市、省份选项可见，按下返回时隐藏
            mWheel.dismiss();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session opened here is closed by the matching MobclickAgent.onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }
}

/*
 * Collects verification details for an account whose type and id arrive as intent extras, uploads
 * each chosen picture as soon as it is cropped, and then posts the whole form. Taps reach onClick,
 * which opens a picker dialog, a text editor activity or the hospital search, each started with
 * its own request code. onActivityResult sends every picked or captured image to
 * ImageCropActivity, and the crop result is shown and uploaded. The upload callbacks store the
 * returned picture URLs in fields. The submit button checks those fields plus the form text, then
 * calls verifyTTInfo, which closes the screen once the server accepts.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.request.TopLineVerifyRequest;
import com.velnonix.circle.SearchDoctorListActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.CameraUtil;
import com.velnonix.view.ClearEditText;
import com.ixretro.crop.ImageCropActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTopLineInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * Read from the "UserType" extra. Compared with "11" and "12" both in initView and in the
	 * submit checks; any other value leaves the inflated layout as it is and skips both branches.
	 */
	private String userType;
	private EditText et_supplement;
	private RelativeLayout rl_head_bg;
	private RelativeLayout rl_head_inner_bg;
	protected static final String TAG = VerifyTopLineInfoActivity.class
			.getName();

	private ImageView iv_head;
	private ClearEditText et_username;
	private ClearEditText et_topline_username;
	private ClearEditText et_topline_number;
	private TextView tv_gender;
	private EditText et_auth_intro;
	private LinearLayout ll_supplement;
	private LinearLayout ll_topline_doctor;

	private ImageView iv_work_card;
	private ImageView iv_id_card_z;
	private ImageView iv_id_card_f;
	/**
	 * Supplies the user id sent with each picture upload; the form itself is submitted with userId
	 * from the intent.
	 */
	private UserPrefs sputils;

	/**
	 * Each URL field is set only by its upload callback on success and stays null until then, so
	 * the submit checks use it to tell whether that upload has finished.
	 */
	private String headUrl;
	private String workCardUrl;
	private String idCardZMUrl;
	private String idCardFMUrl;

	private String userId;

	private EditText edit_hospital;
	private RelativeLayout rl_work_card;

	/**
	 * Captured once in initView and passed to every picker; when false, the camera option shows a
	 * toast instead of opening the camera.
	 */
	private boolean isSDCard;

	/**
	 * Progress dialog for the form submission, separate from showProgressDialog used for uploads;
	 * both verifyTTInfo callbacks dismiss it.
	 */
	private ProgressDialog dialog;

	// 0 表示未选择，否则为性别选项下标 + 1
	private int sex = 0;

	/**
	 * Stays "" until a hospital search result carries "resultId", so a form sent without a search
	 * carries an empty hospital id.
	 */
	private String hospitalId = "";

	/**
	 * Only used to fill edit_hospital; submit reads that edit text, so a name typed by hand goes
	 * out with whatever hospitalId was last picked.
	 */
	private String hospitalName = "";

	/**
	 * Request codes per document picture: the 0x2xxx group is the work card, 0x3xxx the ID front
	 * and 0x4xxx the ID back. _ALBUM marks a gallery pick, _CROP is the code a camera capture
	 * returns under, and _RESULT is the crop activity's answer. All share one switch in
	 * onActivityResult with the PhotoPickerHelper avatar codes, so each must be distinct.
	 */
	public static final int CODE_WORKCARD_ALBUM = 0x2001;
	public static final int CODE_WORKCARD_CROP = 0x2002;
	public static final int CODE_WORKCARD_RESULT = 0x2003;
	
	public static final int CODE_IDCARD_Z_ALBUM = 0x3001;
	public static final int CODE_IDCARD_Z_CROP = 0x3002;
	public static final int CODE_IDCARD_Z_RESULT = 0x3003;
	
	public static final int CODE_IDCARD_F_ALBUM = 0x4001;
	public static final int CODE_IDCARD_F_CROP = 0x4002;
	public static final int CODE_IDCARD_F_RESULT = 0x4003;

	/**
	 * Codes for the two text editor activities and the hospital search.
	 */
	public static final int REQEST_CODE_INTRO = 0x1001;
	public static final int REQEST_CODE_SYPPLE = 0x1002;
	public static final int REQUEST_CODE_H = 0x1003;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_verify_topline_info_layout;
	}

	@Override
	protected void initView() {
		// Both extras are read once here; userType chooses the layout branch below and the checks
		// applied on submit.
		userType = getIntent().getStringExtra("UserType");
		userId = getIntent().getStringExtra("UserId");
		mContext = this;
		sputils = new UserPrefs(this);
		setCenterTitleText("验证信息");
		isSDCard = CameraUtil.hasSdCard();
		rl_head_bg = (RelativeLayout) findViewById(R.id.rl_head_bg);
		rl_head_inner_bg = (RelativeLayout) findViewById(R.id.rl_head_inner_bg);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_username = (ClearEditText) findViewById(R.id.et_username);
		et_topline_username = (ClearEditText) findViewById(R.id.et_topline_username);
		et_topline_number = (ClearEditText) findViewById(R.id.et_topline_number);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		et_auth_intro = (EditText) findViewById(R.id.et_auth_intro);
		et_supplement = (EditText) findViewById(R.id.et_supplement);
		edit_hospital = (EditText) findViewById(R.id.edit_hospital);
		ll_supplement = (LinearLayout) findViewById(R.id.ll_supplement);
		ll_topline_doctor = (LinearLayout) findViewById(R.id.ll_topline_doctor);

		rl_work_card = (RelativeLayout) findViewById(R.id.rl_work_card);

		iv_work_card = (ImageView) findViewById(R.id.iv_work_card);
		iv_work_card.setOnClickListener(this);
		iv_id_card_z = (ImageView) findViewById(R.id.iv_id_card_z);
		iv_id_card_z.setOnClickListener(this);
		iv_id_card_f = (ImageView) findViewById(R.id.iv_id_card_f);
		iv_id_card_f.setOnClickListener(this);

		// The intro and supplement fields are made non-focusable so a tap fires onClick and opens
		// a full editor activity instead of the keyboard; the edited text comes back through
		// onActivityResult.
		et_auth_intro.setFocusable(false);
		et_auth_intro.setFocusableInTouchMode(false);
		tv_gender.setOnClickListener(this);
		et_auth_intro.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		rl_head_inner_bg.setOnClickListener(this);
		iv_head.setOnClickListener(this);

		et_supplement.setFocusable(false);
		et_supplement.setFocusableInTouchMode(false);
		et_supplement.setOnClickListener(this);
		findViewById(R.id.iv_choose_hospital).setOnClickListener(this);
		// onActivityResult resolves gallery picks through this helper, so it must be set before
		// any picker result can arrive.
		selectPhoto = PhotoPickerHelper.getInstance(this);
		// Type "11" shows the supplement block and the work card and hides the doctor block; type
		// "12" does the opposite.
		if (userType.equals("11")) {
			rl_head_bg.setBackgroundResource(R.drawable.icon_topline_head_bg);
			ll_supplement.setVisibility(View.VISIBLE);
			ll_topline_doctor.setVisibility(View.GONE);
			rl_work_card.setVisibility(View.VISIBLE);
		} else if (userType.equals("12")) {

			rl_head_bg
					.setBackgroundResource(R.drawable.icon_topline_doc_head_bg);

			ll_supplement.setVisibility(View.GONE);
			ll_topline_doctor.setVisibility(View.VISIBLE);

			rl_work_card.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData() {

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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// All fields are read first; the checks then run in a fixed order and stop at the
			// first failure with its own toast, so the user sees one missing item at a time.
			String username = et_username.getText().toString();
			String topline_username = et_topline_username.getText().toString();
			String auth_intro = et_auth_intro.getText().toString();
			String supplement = "";
			String medic_num = et_topline_number.getText().toString();
			String hospital_name = edit_hospital.getText().toString();
			if (TextUtils.isEmpty(headUrl)) {
				ToastUtil.show(mContext, "头像不能为空");
				return;
			}

			if (TextUtils.isEmpty(username)) {
				ToastUtil.show(mContext, "姓名不能为空");
				return;
			}
			if (sex == 0) {
				ToastUtil.show(mContext, "请选择性别");
				return;
			}
			if (TextUtils.isEmpty(topline_username)) {
				ToastUtil.show(mContext, "头条号名称不能为空");
				return;
			}
			if (TextUtils.isEmpty(auth_intro)) {
				ToastUtil.show(mContext, "认证介绍不能为空");
				return;
			}
			// The supplement text is sent only for type "11" and is "" otherwise; the practice
			// number is required only for type "12". workCardUrl is not among the checks and is
			// passed as it stands.
			if (userType.equals("11")) {
				supplement = et_supplement.getText().toString();
			} else if (userType.equals("12")) {
				if (TextUtils.isEmpty(medic_num)) {
					ToastUtil.show(mContext, "执业编号不能为空");
					return;
				}
			}
			if (TextUtils.isEmpty(idCardZMUrl)) {
				ToastUtil.show(mContext, "身份证正面不能为空");
				return;
			}
			if (TextUtils.isEmpty(idCardFMUrl)) {
				ToastUtil.show(mContext, "身份证反面不能为空");
				return;
			}
			// The dialog is cancelable with the back key but not by touching outside it.
			dialog = ProgressDialog.show(mContext, "", "提交中...", true, true);
			dialog.setCanceledOnTouchOutside(false);
			// The two ID card URLs are joined front first with a comma, so "a.jpg" and "b.jpg" are
			// sent as "a.jpg,b.jpg".
			verifyTTInfo(userId, userType, headUrl, username, String
					.valueOf(sex), topline_username, auth_intro, hospitalId,
					hospital_name, medic_num, idCardZMUrl + "," + idCardFMUrl,
					supplement, workCardUrl);
			break;
		case R.id.iv_choose_hospital:
			// The search screen answers under REQUEST_CODE_H with the name in "result" and the id
			// in "resultId".
			Intent intent = new Intent(mContext, SearchDoctorListActivity.class);
			intent.putExtra("searchType", "hospital");
			startActivityForResult(intent, REQUEST_CODE_H);
			break;
		case R.id.iv_head:
		case R.id.rl_head_inner_bg:
			// The avatar uses the helper's own dialog, so its results come back under
			// PhotoPickerHelper.REQUEST_ALBUM and REQUEST_CAMERA.
			PhotoPickerHelper.getInstance(mContext).showCameraOrAlbumDialog(
					VerifyTopLineInfoActivity.this, isSDCard);
			break;
		case R.id.tv_gender:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			final String[] genders = getResources().getStringArray(
					R.array.gender);
			builder.setTitle(R.string.gender);
			builder.setItems(genders, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is zero based; adding one keeps 0 meaning "not chosen", so picking the
					// first entry stores 1.
					sex = which + 1;
					tv_gender.setText(genders[which]);
					Logger.debug(TAG, "sex=" + sex);
				}
			});
			builder.create().show();
			break;
		case R.id.et_auth_intro:
			Intent intent_intro = new Intent(mContext,
					TopLineEditIndroMessageActivity.class);
			// The editor receives the current text under "EditContent" and returns the edited text
			// under "Edit_Content".
			intent_intro.putExtra("EditTitle", "编辑认证介绍");
			intent_intro.putExtra("EditContent", et_auth_intro.getText()
					.toString());
			startActivityForResult(intent_intro, REQEST_CODE_INTRO);
			break;
		case R.id.et_supplement:
			Intent intent_s = new Intent(mContext,
					TopLineEditMessageActivity.class);
			intent_s.putExtra("EditTitle", "编辑社交帐号信息");
			intent_s.putExtra("EditContent", et_supplement.getText().toString());
			startActivityForResult(intent_s, REQEST_CODE_SYPPLE);
			break;
		case R.id.iv_id_card_z:
			selectPhotoIdCardZM(this, isSDCard);
			break;
		case R.id.iv_id_card_f:
			selectPhotoIdCardFM(this, isSDCard);
			break;
		case R.id.iv_work_card:
			selectPhotoWorkCard(this, isSDCard);
			break;
		default:
			break;
		}
	}

	PhotoPickerHelper selectPhoto;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so a cancelled pick or crop leaves the
		// previous picture and URL in place.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 头像：相册
			case PhotoPickerHelper.REQUEST_ALBUM:
				if (data != null) {
					String currentFilePath = selectPhoto.getImagePath(data);
                      Intent intent=new Intent(this,ImageCropActivity.class);
                      intent.setData(Uri.parse("file://"+currentFilePath));
                      startActivityForResult(intent, PhotoPickerHelper.REQUEST_CROP);
				}
				break;
			// 头像：拍照
			case PhotoPickerHelper.REQUEST_CAMERA:
				// A camera capture is read from the path CameraUtil supplies rather than from the
				// returned intent, and cropping starts only if that file exists.
				String FilePath = CameraUtil.getCameraFilePath();
				File mPhotoFile=new File(FilePath);
				if (mPhotoFile.exists()){
					Intent intent=new Intent(this,ImageCropActivity.class);
					intent.setData(Uri.parse("file://"+FilePath));
					startActivityForResult(intent, PhotoPickerHelper.REQUEST_CROP);
				}
				break;
			// 头像：裁剪结果
			case PhotoPickerHelper.REQUEST_CROP:
				// The crop activity returns the cropped file path in the "CROP_IAMGE" extra; only
				// an existing file is shown and uploaded.
				String cut=data.getStringExtra("CROP_IAMGE");
				File file=new File(cut);
				if (file.exists()){
					ImageLoader.displayHeadImage("file://"+cut, iv_head,R.color.default_pic);
					// The frame switches to its selected look as soon as the picture is shown,
					// before the upload has finished.
					rl_head_inner_bg
							.setBackgroundResource(R.drawable.icon_topline_head_select_bg);
					// Every branch of the upload callback dismisses this dialog.
					showProgressDialog("图片上传中...");
					uploadHeadImage(cut);
				}
				break;
			case REQEST_CODE_INTRO:
				String auth_intro = data.getStringExtra("Edit_Content");
				
				et_auth_intro.setText(auth_intro);
				break;
			case REQEST_CODE_SYPPLE:
				String supplement = data.getStringExtra("Edit_Content");
				et_supplement.setText(supplement);
				break;
			case REQUEST_CODE_H:
				if (data != null) {
					// Each extra is applied only if present, so a result without "resultId" keeps
					// the earlier hospitalId while the name changes.
					if (data.hasExtra("result"))
						hospitalName = data.getStringExtra("result");
					if (data.hasExtra("resultId"))
						hospitalId = data.getStringExtra("resultId");

					edit_hospital.setText(hospitalName);
				}

				break;
			//工作证
			case CODE_WORKCARD_ALBUM:
				// Work card gallery pick: same steps as the avatar, but cropping answers under
				// CODE_WORKCARD_RESULT.
				if (data != null) {
					String currentFilePath = selectPhoto.getImagePath(data);
                      Intent intent=new Intent(this,ImageCropActivity.class);
                      intent.setData(Uri.parse("file://"+currentFilePath));
                      startActivityForResult(intent, CODE_WORKCARD_RESULT);
				}
				break;
			// This is where the camera capture started by selectPhotoWorkCard lands; it leads into
			// cropping, not to a finished crop.
			case CODE_WORKCARD_CROP:
				String FilePath1 = CameraUtil.getCameraFilePath();
				File mPhotoFile1=new File(FilePath1);
				if (mPhotoFile1.exists()){
					Intent intent=new Intent(this,ImageCropActivity.class);
					intent.setData(Uri.parse("file://"+FilePath1));
					startActivityForResult(intent, CODE_WORKCARD_RESULT);
				}
				break;
			// Finished work card crop: shown in iv_work_card and uploaded; workCardUrl changes
			// only if the upload succeeds.
			case CODE_WORKCARD_RESULT:
				String cut1=data.getStringExtra("CROP_IAMGE");
				File file1=new File(cut1);
				if (file1.exists()){
					ImageLoader.displayImage("file://"+cut1, iv_work_card,R.color.default_pic);
					
					showProgressDialog("图片上传中...");
					uploadWorkCardImage(cut1);
				}
				break;
				//身份证正面
			case CODE_IDCARD_Z_ALBUM:
				// ID front gallery pick, cropped under CODE_IDCARD_Z_RESULT.
				if (data != null) {
					String currentFilePath = selectPhoto.getImagePath(data);
                      Intent intent=new Intent(this,ImageCropActivity.class);
                      intent.setData(Uri.parse("file://"+currentFilePath));
                      startActivityForResult(intent, CODE_IDCARD_Z_RESULT);
				}
				break;
			// Camera capture from selectPhotoIdCardZM, sent on to cropping.
			case CODE_IDCARD_Z_CROP:
				String FilePath2 = CameraUtil.getCameraFilePath();
				File mPhotoFile2=new File(FilePath2);
				if (mPhotoFile2.exists()){
					Intent intent=new Intent(this,ImageCropActivity.class);
					intent.setData(Uri.parse("file://"+FilePath2));
					startActivityForResult(intent, CODE_IDCARD_Z_RESULT);
				}
				break;
			// Finished ID front crop, shown in iv_id_card_z and uploaded into idCardZMUrl.
			case CODE_IDCARD_Z_RESULT:
				String cut2=data.getStringExtra("CROP_IAMGE");
				File file2=new File(cut2);
				if (file2.exists()){
					ImageLoader.displayImage("file://"+cut2, iv_id_card_z,R.color.default_pic);
					
					showProgressDialog("图片上传中...");
					uploadIdCardZMImage(cut2);
				}
				break;
		    //反面
			case CODE_IDCARD_F_ALBUM:
				// ID back gallery pick, cropped under CODE_IDCARD_F_RESULT.
				if (data != null) {
					String currentFilePath = selectPhoto.getImagePath(data);
                      Intent intent=new Intent(this,ImageCropActivity.class);
                      intent.setData(Uri.parse("file://"+currentFilePath));
                      startActivityForResult(intent, CODE_IDCARD_F_RESULT);
				}
				break;
			// Camera capture from selectPhotoIdCardFM, sent on to cropping.
			case CODE_IDCARD_F_CROP:
				String FilePath3 = CameraUtil.getCameraFilePath();
				File mPhotoFile3=new File(FilePath3);
				if (mPhotoFile3.exists()){
					Intent intent=new Intent(this,ImageCropActivity.class);
					intent.setData(Uri.parse("file://"+FilePath3));
					startActivityForResult(intent,CODE_IDCARD_F_RESULT);
				}
				break;
			// Finished ID back crop, shown in iv_id_card_f and uploaded into idCardFMUrl.
			case CODE_IDCARD_F_RESULT:
				String cut3=data.getStringExtra("CROP_IAMGE");
				File file3=new File(cut3);
				if (file3.exists()){
					ImageLoader.displayImage("file://"+cut3, iv_id_card_f,R.color.default_pic);
					showProgressDialog("图片上传中...");
					uploadIdCardFMImage(cut3);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 上传头条头像
	 */
	private void uploadHeadImage(String bmp) {

		// Uploads the file at path bmp for the stored user. A reply such as
		// {"Success":true,"Data":[{"picurls":"x"}]} sets headUrl to "x". Any other outcome shows a
		// toast and leaves headUrl as it was, so a failed second upload keeps the first URL. Each
		// path dismisses the upload dialog.
		NetFileUploadUtil.uploadSingleMultFile(mContext, bmp,
				sputils.getUserId(), true, new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String result) {
						// 了解：请求成功了不代表后台返回成功了，请求中会返回后台返回情况
						JSONObject jso;
						try {
							jso = new JSONObject(result);
							// optBoolean gives false when "Success" is absent, which counts as
							// failure; a missing "Data" or "picurls" makes getJSONArray or
							// getString throw, which the catch below handles.
							boolean isSuccess = jso.optBoolean("Success");
							if (isSuccess) {
								JSONArray jsa = jso.getJSONArray("Data");
								if (jsa.length() > 0) {
									headUrl = jsa.getJSONObject(0).getString(
											"picurls");

									Logger.debug(TAG, "headUrl:" + headUrl);
									dismissProgressDialog();
								} else {
									ToastUtil.show(mContext, "图片上传失败");
									dismissProgressDialog();
								}
							} else {
								ToastUtil.show(mContext, "图片上传失败");
								dismissProgressDialog();
							}

						} catch (JSONException e) {
							// A reply that is not valid JSON, or lacks the expected keys, shows
							// the data error message.
							e.printStackTrace();
							ToastUtil.show(mContext, mContext.getResources()
									.getString(
											R.string.network_request_dataException));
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
	private void uploadWorkCardImage(String bmp) {

		// Same request and reply parsing as the avatar upload, but the first "picurls" value goes
		// into workCardUrl.
		NetFileUploadUtil.uploadSingleMultFile(mContext, bmp,
				sputils.getUserId(), true, new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String result) {
						// 了解：请求成功了不代表后台返回成功了，请求中会返回后台返回情况
						JSONObject jso;
						try {
							jso = new JSONObject(result);
							boolean isSuccess = jso.optBoolean("Success");
							if (isSuccess) {
								JSONArray jsa = jso.getJSONArray("Data");
								if (jsa.length() > 0) {
									workCardUrl = jsa.getJSONObject(0).getString(
											"picurls");

									Logger.debug(TAG, "workCardUrl:" + workCardUrl);
									dismissProgressDialog();
								} else {
									ToastUtil.show(mContext, "图片上传失败");
									dismissProgressDialog();
								}
							} else {
								ToastUtil.show(mContext, "图片上传失败");
								dismissProgressDialog();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(mContext, mContext.getResources()
									.getString(
											R.string.network_request_dataException));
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
	private void uploadIdCardZMImage(String bmp) {

		// Same request and reply parsing as the avatar upload, storing the ID front URL in
		// idCardZMUrl.
		NetFileUploadUtil.uploadSingleMultFile(mContext, bmp,
				sputils.getUserId(), true, new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String result) {
						// 了解：请求成功了不代表后台返回成功了，请求中会返回后台返回情况
						JSONObject jso;
						try {
							jso = new JSONObject(result);
							boolean isSuccess = jso.optBoolean("Success");
							if (isSuccess) {
								JSONArray jsa = jso.getJSONArray("Data");
								if (jsa.length() > 0) {
									idCardZMUrl = jsa.getJSONObject(0).getString(
											"picurls");

									Logger.debug(TAG, "idCardZMUrl:" + idCardZMUrl);
									dismissProgressDialog();
								} else {
									ToastUtil.show(mContext, "图片上传失败");
									dismissProgressDialog();
								}
							} else {
								ToastUtil.show(mContext, "图片上传失败");
								dismissProgressDialog();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(mContext, mContext.getResources()
									.getString(
											R.string.network_request_dataException));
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
	private void uploadIdCardFMImage(String bmp) {

		// Same request and reply parsing as the avatar upload, storing the ID back URL in
		// idCardFMUrl.
		NetFileUploadUtil.uploadSingleMultFile(mContext, bmp,
				sputils.getUserId(), true, new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String result) {
						// 了解：请求成功了不代表后台返回成功了，请求中会返回后台返回情况
						JSONObject jso;
						try {
							jso = new JSONObject(result);
							boolean isSuccess = jso.optBoolean("Success");
							if (isSuccess) {
								JSONArray jsa = jso.getJSONArray("Data");
								if (jsa.length() > 0) {
									idCardFMUrl = jsa.getJSONObject(0).getString(
											"picurls");

									Logger.debug(TAG, "idCardFMUrl:" + idCardFMUrl);
									dismissProgressDialog();
								} else {
									ToastUtil.show(mContext, "图片上传失败");
									dismissProgressDialog();
								}
							} else {
								ToastUtil.show(mContext, "图片上传失败");
								dismissProgressDialog();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(mContext, mContext.getResources()
									.getString(
											R.string.network_request_dataException));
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
	private void verifyTTInfo(String user_id, String user_type, String head,
			String name, String sex, String topline_name, String auth_intro,
			String hospital_id, String hospital_name, String medic_num,
			String card_url, String other_url, String card_cwb) {
		// The thirteen values go into TopLineVerifyRequest in parameter order: card_url carries
		// the comma-joined ID URLs, other_url the supplement text and card_cwb the work card URL.
		TopLineVerifyRequest request = new TopLineVerifyRequest(mContext,
				user_id, user_type, head, name, sex, topline_name, auth_intro,
				hospital_id, hospital_name, medic_num, card_url, other_url,
				card_cwb);
		request.postRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// A success callback with a null result only closes the dialog and keeps the
				// screen open.
				if (result != null) {
					ToastUtil.show(mContext, "提交成功，等待审核");
					finish();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<String> result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// isNetError and e are not read; when result is null, nothing is shown beyond
				// closing the dialog.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}
	
	//工作证
public void selectPhotoWorkCard(final Activity activity, final boolean hasSdCard) {
		
		// Items come from R.array.select_photoes: index 0 opens the camera, 1 the gallery and 2
		// just closes the dialog. The result goes to the activity passed in, so its
		// onActivityResult must handle the work card codes.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String[] items = mContext.getResources().getStringArray(R.array.select_photoes);
	
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					if (hasSdCard) {
						activity.startActivityForResult(CameraUtil.getCameraIntent(),
								CODE_WORKCARD_CROP);
					} else {
						ToastUtil.showRes(mContext, R.string.no_sdCard);
					}
					break;
				case 1:
					Intent it = new Intent(Intent.ACTION_GET_CONTENT);
					it.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					activity.startActivityForResult(it,
							CODE_WORKCARD_ALBUM);
					break;
				case 2:
					dialog.dismiss();
					break;

				default:
					break;
				}
				
			}
		});
		builder.show();
	}


//身份证 正面
public void selectPhotoIdCardZM(final Activity activity, final boolean hasSdCard) {
	
	// Same dialog as the work card picker, but requests use the ID front codes.
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	String[] items = mContext.getResources().getStringArray(R.array.select_photoes);
	
	builder.setItems(items, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				if (hasSdCard) {
					activity.startActivityForResult(CameraUtil.getCameraIntent(),
							CODE_IDCARD_Z_CROP);
				} else {
					ToastUtil.showRes(mContext, R.string.no_sdCard);
				}
				break;
			case 1:
				Intent it = new Intent(Intent.ACTION_GET_CONTENT);
				it.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				activity.startActivityForResult(it,
						CODE_IDCARD_Z_ALBUM);
				break;
			case 2:
				dialog.dismiss();
				break;

			default:
				break;
			}
			
		}
	});
	builder.show();
}

//身份证 反面
public void selectPhotoIdCardFM(final Activity activity, final boolean hasSdCard) {
	
	// Same dialog as the work card picker, but requests use the ID back codes.
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	String[] items = mContext.getResources().getStringArray(R.array.select_photoes);
	
	builder.setItems(items, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				if (hasSdCard) {
					activity.startActivityForResult(CameraUtil.getCameraIntent(),
							CODE_IDCARD_F_CROP);
				} else {
					ToastUtil.showRes(mContext, R.string.no_sdCard);
				}
				break;
			case 1:
				Intent it = new Intent(Intent.ACTION_GET_CONTENT);
				it.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				activity.startActivityForResult(it,
						CODE_IDCARD_F_ALBUM);
				break;
			case 2:
				dialog.dismiss();
				break;

			default:
				break;
			}
			
		}
	});
	builder.show();
}

}

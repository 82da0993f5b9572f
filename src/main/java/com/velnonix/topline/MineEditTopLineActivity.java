/*
 * Shows the signed-in user's profile header (face image, nickname, city and self-introduction)
 * from a User passed in the starting intent, and lets the user replace the face image or edit the
 * introduction. A face change runs as a chain of activity results. The picker dialog returns an
 * album or camera path, gotoCrop sends it to CropImageActivity, and the crop result starts an
 * upload of the cropped file. The image URL that comes back is posted to the handler and saved
 * with the profile update request. An introduction change goes through TopLineEditMessageActivity,
 * and its returned text is sent with the description request. The progress dialog field is shared
 * by the upload and profile callbacks, which dismiss it.
 */
package com.velnonix.topline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.UpdateUserDescriptionRequest;
import com.velnonix.request.UpdateUserInfoRequest;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.pelsaria.velnonix.CropImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineEditTopLineActivity extends BaseActivity implements
		View.OnClickListener
{
	private ImageView iv_img;

	private TextView tv_username;

	private TextView tv_address;

	private RelativeLayout rl_inrto;

	private TextView tv_inrto;

	private Context mContext;

	private User user;

	private TextView tv_add_intro;

	/**
	 * Request code for the introduction editor; it shares one switch in onActivityResult with the
	 * picker's request codes, so its value has to differ from theirs.
	 */
	public static final int REQEST_CODE_INTRO = 0x1001;

	private TextView tv_left_back;

	PhotoPickerHelper selectPhoto;

	/**
	 * Absolute path of the cropped file waiting to be uploaded; empty means there is nothing to
	 * upload, and it is reset to empty once an upload returns an image URL.
	 */
	private String imageFilePath = "";

	/**
	 * File name sent with the upload; it is set together with imageFilePath in the crop branch.
	 */
	private String uploadFileName;

	private boolean isSDCard;

	/**
	 * Source image path from the album or camera, handed to the crop screen by gotoCrop.
	 */
	private String fileName;

	public static final String PATHFILE = "file://";

	/**
	 * Progress dialog shown during the face upload; the upload failure path and both profile
	 * request callbacks dismiss it when it is set.
	 */
	private ProgressDialog dialog;

	/**
	 * Signed-in user's id read from preferences, or an empty string when none is stored.
	 */
	private String userId;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_mine_edit_topline_layout;
	}

	@Override
	protected void initView()
	{
		setTitleHidden(true);
		mContext = this;
		tv_left_back = (TextView) findViewById(R.id.tv_left_back);
		tv_add_intro = (TextView) findViewById(R.id.tv_add_intro);
		tv_left_back.setOnClickListener(this);
		tv_add_intro.setOnClickListener(this);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		iv_img.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_inrto = (RelativeLayout) findViewById(R.id.rl_inrto);
		tv_inrto = (TextView) findViewById(R.id.tv_inrto);
		selectPhoto = PhotoPickerHelper.getInstance(this);
		// Whether an SD card is present is checked once here, and that value is passed to the
		// picker dialog on every avatar tap.
		isSDCard = CameraUtil.hasSdCard();
	}

	@Override
	protected void initData()
	{
		userId = (String) PreferenceUtil.getParam(mContext,
				"com.velnonix.infor", "UserId", "");
		// The profile is shown only when the starting intent carries a serializable User under
		// "User"; otherwise the views keep their layout defaults.
		user = (User) getIntent().getSerializableExtra("User");
		if (user != null)
		{
			ImageLoader.displayImage(user.getUserFace(), iv_img,
					R.drawable.icon_topline_default_head);
			tv_username.setText(user.getNickName());
			if (!TextUtils.isEmpty(user.getCity()))
			{
				tv_address.setVisibility(View.VISIBLE);
				// Every 市 character is stripped from the city name before it is displayed.
				tv_address.setText(user.getCity().replace("市", ""));
			}
			else
			{
				tv_address.setVisibility(View.GONE);
			}
			// The introduction row and the button label switch together: a non-empty introduction
			// shows the row, and an empty one hides it.
			if (!TextUtils.isEmpty(user.getUserInfo()))
			{
				rl_inrto.setVisibility(View.VISIBLE);
				tv_inrto.setText(user.getUserInfo());
				tv_add_intro.setText("修改");
			}
			else
			{
				rl_inrto.setVisibility(View.GONE);
				tv_add_intro.setText("添加");
			}

		}
	}

	@Override
	protected void doAfterReConnectNewWork()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_img:
			// The picker's result comes back as REQUEST_ALBUM or REQUEST_CAMERA.
			PhotoPickerHelper.getInstance(mContext).showCameraOrAlbumDialog(
					this, isSDCard);
			break;
		case R.id.tv_left_back:
			finish();
			break;
		case R.id.tv_add_intro:
			// The editor's title depends on whether an introduction already exists, and the
			// current text is passed for prefilling (empty when there is no user).
			String titleintro = "";
			if (user != null && !TextUtils.isEmpty(user.getUserInfo()))
			{
				titleintro = "编辑个人简介";
			}
			else
			{
				titleintro = "添加个人简介";
			}
			Intent intent = new Intent(mContext, TopLineEditMessageActivity.class);
			intent.putExtra("EditTitle", titleintro);
			intent.putExtra("EditContent", user != null ? user.getUserInfo() : "");
			// The edited text comes back in onActivityResult under REQEST_CODE_INTRO as the
			// "Edit_Content" extra.
			startActivityForResult(intent, REQEST_CODE_INTRO);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode)
		{
		// Any other result code is ignored.
		case RESULT_OK:
			switch (requestCode)
			{
			case PhotoPickerHelper.REQUEST_ALBUM:
				if (data != null)
				{
					// For the album the image path is read from the returned intent, so a null
					// intent skips the crop step.
					fileName = selectPhoto.getImagePath(data);
					gotoCrop();
				}
				break;

			case PhotoPickerHelper.REQUEST_CAMERA:
				// For the camera the returned intent is not used, and the path comes from
				// CameraUtil instead.
				fileName = CameraUtil.getPhotoPath();
				gotoCrop();
				break;
			// The crop output is read from a fixed file, croped_img.jpg in the app's files
			// directory, rather than from the returned intent; the preview is updated before the
			// upload starts.
			case PhotoPickerHelper.REQUEST_CROP:
				uploadFileName = "croped_img.jpg";
				imageFilePath = mContext.getFilesDir() + File.separator
						+ "croped_img.jpg";
				ImageLoader.displayImage(PATHFILE + imageFilePath, iv_img,
						R.color.default_pic);
				// The dialog can be cancelled with back but not by touching outside it, and it
				// stays up until an upload or profile callback dismisses it.
				dialog = ProgressDialog.show(mContext, "", "头像上传中...", true,
						true);
				dialog.setCanceledOnTouchOutside(false);
				updateUserInfo();
				break;
			// An empty returned introduction only hides the row locally and sends no request; a
			// non-empty one is displayed and saved at once.
			case REQEST_CODE_INTRO:
				String edit_content = data.getStringExtra("Edit_Content");
				if (!TextUtils.isEmpty(edit_content))
				{
					rl_inrto.setVisibility(View.VISIBLE);
					tv_inrto.setText(edit_content);
					tv_add_intro.setText("编辑");
					updateUserDescription(edit_content);
				}else{
					rl_inrto.setVisibility(View.GONE);
					tv_add_intro.setText("添加");
				}
				break;
			}
		}
	}

	/**
	 * 剪切图片
	 */
	private void gotoCrop()
	{
		// Passes the source path as a file URI under "PATH" along with the head-crop flag; the
		// result returns under REQUEST_CROP.
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("isCropHead", true);
		intent.putExtra("PATH", PATHFILE + fileName);
		startActivityForResult(intent, PhotoPickerHelper.REQUEST_CROP);
	}

	/**
	 * 上传图片
	 */
	private void updateUserInfo()
	{
		// Runs only when a cropped file is pending; after a successful upload the path is cleared,
		// so a repeat call does nothing until the next crop.
		if (!imageFilePath.equals(""))
		{
			NetFileUploadUtil.uploadSingleFile(mContext, imageFilePath,
					uploadFileName, userId, true, new UploadFileLoadInter()
					{
						@Override
						public void onRequSuccess(String string)
						{
							Logger.debug("request2>>>", "上传成功:" + string);
							JSONObject jsonObject;
							try
							{
								// A successful upload needs a body like
								// {"Success":true,"Data":[{"picurls":...}]} with at least one Data
								// entry; the first entry's picurls is taken as the new face URL.
								jsonObject = new JSONObject(string);
								if (jsonObject.getBoolean("Success"))
								{
									JSONArray jsonArray = jsonObject
											.getJSONArray("Data");
									if (jsonArray.length() > 0)
									{
										imageFilePath = "";
										String headiImg = jsonArray
												.getJSONObject(0).getString(
														"picurls");
										// The URL goes through the handler with what = 9, so the
										// profile update is started from the handler's thread.
										Message data = new Message();
										data.obj = headiImg;
										data.what = 9;
										handler.sendMessage(data);
										return;
									}
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							// Reached by every outcome except the early return above: Success
							// false, an empty Data array or malformed JSON all end in the failure
							// toast.
							onRequFail(string);
						}

						@Override
						public void onRequFail(String s)
						{
							if (dialog != null)
							{
								dialog.dismiss();
							}
							ToastUtil.show(mContext, "图片上传失败");
						}
					});
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Saves the uploaded face URL together with the user's current nickname, sex, province
			// and city; email and signature are sent as empty strings.
			case 9:
				String headiimg = (String) msg.obj;
				updateUserInfo(userId, user.getNickName(), headiimg,
						"", user.getSex(), user.getProvince(),
						user.getCity(), "");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo(String userId, String nickname,
			String headiimg, String email, String sex, String province,
			String city, String signatures)
	{
		UpdateUserInfoRequest request = new UpdateUserInfoRequest(mContext,
				userId, nickname, headiimg, email, sex, province, city,
				signatures);
		request.postRequst(new JRequestListener<String>()
		{
			@Override
			public void onRequSuccess(ReturnData<String> result)
			{
				// The upload dialog is dismissed on success only when a result object arrives; on
				// failure it is always dismissed, and the server message is shown if there is one.
				if (result != null)
				{
					if (dialog != null)
					{
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception cause,
					ReturnData<String> result)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
				if (result != null)
				{
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}
	
	/**
	 * 更新个人简介
	 */
    private void updateUserDescription(String userInfo)
    {
        // The user id is read again from preferences here rather than taken from the userId field.
        String userId = (String) PreferenceUtil.getParam(mContext,
                "com.velnonix.infor", "UserId", "");
        UpdateUserDescriptionRequest request = new UpdateUserDescriptionRequest(
                mContext, userId, userInfo);
        request.postRequst(new JRequestListener<User>()
        {

            @Override
            public void onRequSuccess(ReturnData<User> result)
            {
                if (result != null)
                {
                    ToastUtil.show(mContext, "更新成功");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception cause,
                    ReturnData<User> result)
            {
                if (result != null)
                {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
        
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		// The analytics resume and pause calls are paired so that time on this screen is reported.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Lets the user write a post with text, photos and optional labels, then publish it. On release
 * the text is checked first. The photos are then uploaded one at a time, in grid order, and the
 * returned URLs are collected. A single AddPostRequest is sent with those URLs joined by commas.
 * The current photo selection lives in the static SelectPhotoActivity.hasList, which is cleared on
 * entry and copied into photoInfos whenever the picker, camera or delete screens return. Labels
 * arrive as EventBus string events, so the register call in initView is paired with the unregister
 * call in onDestroy.
 */
package com.velnonix.topline;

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
import com.velnonix.request.AddPostRequest;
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
 * 发布头条文章
 */
public class ReleaseTopLineActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = ReleaseTopLineActivity.class.getName();
	private MyGridView gridview;
	private GridImageAdapter gridImageAdapter;
	private Context mContext;

	private EditText content;

	/**
	 * Comma-joined image URLs, built in uploadConsult just before the request and reset to empty
	 * after a successful post.
	 */
	private String picurls;

	/**
	 * URLs returned by the upload server, in upload order; cleared before each upload chain and
	 * again after a successful post.
	 */
	private List<String> imageurl = new ArrayList<String>();
	/**
	 * The same list instance is handed to GridImageAdapter, so it is changed in place and the
	 * adapter is refreshed or recreated afterwards.
	 */
	private List<PhotoInfo> photoInfos;
	private UserPrefs sputils;

	private RelativeLayout rl_add_lable;
	private TextView tv_label_content;

	/**
	 * Empty strings mean no label; both values are passed back to the label screen so it can show
	 * the current choice, and the ids go out with the post.
	 */
	private String lableIds = "";
	private String lableNames = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_release_topline_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("发布头条");
		mContext = this;

		setRightTitleText(getString(R.string.consult_release));
		setOnRightViewClick(new OnRightViewClickListener() {
			@Override
			public void OnClick() {

				// The fast-click guard keeps a double tap from starting two upload chains or two
				// posts.
				if (!ClickUtil.isFastClick()) {
					// A currentType of NONE is treated as offline: only a toast is shown and nothing
					// is sent.
					if (NetworkType.currentType == NetworkType.NONE) {
						ToastUtil.show(mContext,
								getString(R.string.no_network));
					} else {
						if (checkedInput()) {

							showProgressDialog(R.string.release_loading);

							// With no photos the post goes out at once; otherwise index and
							// imageurl are reset so the chain restarts from the first photo with
							// no leftovers from an earlier failed attempt.
							if (photoInfos.size() == 0) {
								uploadConsult();
							} else {
								index = 0;
								imageurl.clear();
								uploadImage();
							}
						}
					}
				}
			}
		});

		sputils = new UserPrefs(this);

		content = (EditText) findViewById(R.id.shuo_content);
		gridview = (MyGridView) findViewById(R.id.shuo_gridview);
		tv_label_content = (TextView) findViewById(R.id.tv_label_content);
		rl_add_lable = (RelativeLayout) findViewById(R.id.rl_add_lable);

		// 每次进入这个界面都清空之前选中的图片
		SelectPhotoActivity.hasList.clear();
		photoInfos = new ArrayList<PhotoInfo>();
		gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
		gridview.setAdapter(gridImageAdapter);

		rl_add_lable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AddPostLableActivityNew.class);
				intent.putExtra("LableIds", lableIds);
				intent.putExtra("LableNames", lableNames);

				startActivity(intent);
			}
		});

		gridview.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {
		picurls = "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap at the position equal to the photo count opens the album or camera dialog; a lower
		// position opens the delete viewer at that index with every photo's file path.
		if (position == photoInfos.size()) {
			PhotoPickerHelper.getInstance(this).showAlbumDialogWithCrop(this, CameraUtil.isCameraAvailable(), true);

		}else {
			ArrayList<String> iamgeUrls = new ArrayList<>();
			for (int i = 0; i < photoInfos.size(); i++) {
				iamgeUrls.add(photoInfos.get(i).getPath_file());
			}

			Intent intent = new Intent(mContext, PictureDeleteActivity.class);
			intent.putStringArrayListExtra("imageUrls", iamgeUrls);
			intent.putExtra("currentIndex", position);
			startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
		}
	}

	// 提交前检查用户输入
	private boolean checkedInput() {
		// The trimmed text must be 10 to 1000 characters inclusive; for example, 9 characters
		// after trimming shows the too-short toast and returns false.
		boolean b = false;
		if (content.getText().toString().trim().equals("")) {
			ToastUtil.show(this, getString(R.string.shuo_hint_null));
		} else if (content.getText().toString().trim().length() < 10) {
			ToastUtil.show(this, getString(R.string.shuo_hint_litter));
		} else if (content.getText().toString().trim().length() > 1000) {
			ToastUtil.show(this, getString(R.string.shuo_hint_more));
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Position in photoInfos of the photo being uploaded, advanced only from the upload success
	 * callback.
	 */
	private int index = 0;

	/**
	 * The last successful upload posts what 200 here, so uploadConsult runs from this Handler's
	 * queue; other message codes are ignored.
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
			}
		}
	};

	/**
	 * Expected form is "PostLables:ids:names"; indexOf > 0 skips strings with no colon or one only
	 * at the start, and an id string of "0" means the labels were cleared.
	 */
	public void onEventMainThread(String event) {
		Logger.debug(TAG, "event:" + event);
		if (event.indexOf(":") > 0) {
			String EventType = event.split(":")[0];

			if ("PostLables".equals(EventType)) {
				lableIds = event.split(":")[1];
				lableNames = event.split(":")[2];

				Logger.debug(TAG, "event>type:" + event + ":lableIds:" + lableIds);

				if (lableIds.equals("0")) {
					lableIds = "";
					lableNames = "";
					tv_label_content.setText("添加标签");
				} else {

					tv_label_content.setText(lableNames);
				}
			}

		}

	}

	/**
	 * 内容上传
	 * 
	 */
	private void uploadConsult() {
		// Joins the URLs with commas, e.g. ["a","b"] becomes "a,b"; an empty list gives "".
		StringBuilder stringBuild = new StringBuilder();
		for (int i = 0; i < imageurl.size(); i++) {
			if (stringBuild.toString().length() == 0) {
				stringBuild.append(imageurl.get(i));
			} else {
				stringBuild.append(",").append(imageurl.get(i));
			}
		}
		picurls = stringBuild.toString();

		AddPostRequest addPostRequest = new AddPostRequest(mContext,
				sputils.getUserId(), content.getText().toString().trim(),
				picurls, lableIds);

		// On success the state is cleared and the screen closes; on failure the dialog is hidden,
		// and a message is shown only when the server returned data.
		addPostRequest.postRequst(new JRequestListener<PostSuccess>() {

			@Override
			public void onRequSuccess(ReturnData<PostSuccess> data) {
				Logger.debug(TAG, "内容提交成功了");
				picurls = "";
				imageurl.clear();

				dismissProgressDialog();
				ReleaseTopLineActivity.this.finish();
			}

			@Override
			public void onRequFail(boolean isNetError,
					Exception e, ReturnData<PostSuccess> data) {
				Logger.debug(TAG, "内容提交失败了");
				dismissProgressDialog();
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
				}
			}
		});
	}

	/**
	 * 上传多张图
	 * 
	 */
	private void uploadImage() {
		// Each success adds a URL and recurses on the next index; after the last photo the handler
		// is signalled. Any failure stops the chain and hides the dialog, leaving partial URLs in
		// imageurl until the next release clears them.
		final String absolute = photoInfos.get(index).getPath_absolute();
		NetFileUploadUtil.TTUploadFileMultiple(mContext, absolute,
				true, new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String responseStr) {
						try {
							JSONObject response = new JSONObject(responseStr);
							boolean success = response.optBoolean("Success");
							if (success) {
								JSONArray data = response.getJSONArray("Data");
								// An empty Data array still advances to the next photo, but no URL
								// is added for this one.
								if (data.length() > 0) {
									JSONObject singleData = data
											.getJSONObject(0);
									String picurl = singleData
											.getString("picurls");
									imageurl.add(picurl);
								}

								if (index < photoInfos.size() - 1) {
									index++;

									uploadImage();
								} else {
									Message message = handler.obtainMessage();
									message.what = 200;
									handler.sendMessage(message);
								}
							} else {
								ToastUtil.show(mContext, "图片上传失败");
								dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(
									mContext,
									mContext.getResources().getString(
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_SELECT_PHOTO returns from the crop and sticker screen. The shared
		// SelectPhotoActivity.hasList is the source of the selection and replaces photoInfos.
		if(requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO){
			// The list is rebuilt from the shared selection, and a new adapter is set so the grid
			// redraws from it.
			photoInfos.clear();
			List<PhotoInfo> selectList = SelectPhotoActivity.hasList;
			photoInfos.addAll(selectList);
			gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
			gridview.setAdapter(gridImageAdapter);
		}
		else if(resultCode == RESULT_OK && requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK){
			String cameraPhotoPath = CameraUtil.getCameraPhotoPath();
			File file = new File(cameraPhotoPath);
			if(file.exists()){
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setPath_file("file://"+cameraPhotoPath);
				photoInfo.setPath_absolute(cameraPhotoPath);

				photoInfos.add(photoInfo);
				// The photo is added to the shared list as well, so the crop screen and the refill
				// on REQUEST_SELECT_PHOTO both see it.
				SelectPhotoActivity.hasList.add(photoInfo);
				Intent addTopDoctor = new Intent(mContext, ImageCropAndStickerActivity.class);
				startActivityForResult(addTopDoctor, PhotoPickerHelper.REQUEST_SELECT_PHOTO);
			}
		}
		// REQUEST_PICTURE_DELETE returns from PictureDeleteActivity. This is a separate if, not an
		// else, so it is checked regardless of the branches above.
		if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE) {
			// The same list instance is refilled, so notifyDataSetChanged is enough here;
			// PictureDeleteActivity.isChange is reset for the next visit.
			photoInfos.clear();
			List<PhotoInfo> selectList = SelectPhotoActivity.hasList;
			photoInfos.addAll(selectList);
			gridImageAdapter.notifyDataSetChanged();
			PictureDeleteActivity.isChange = false;
		}
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Lets the user write a consultation to one doctor, attach photos and pick labels, then publish
 * it. Publishing checks the text and labels, then uploads the chosen photos one by one. Each
 * upload callback advances index and stores the returned URL in imageurl. One request then posts
 * the text, the joined URLs, the doctor id and the label ids. The end of the upload chain and a
 * successful post both go through mHandler, which starts the post or closes the screen. Photo
 * choices live in the static SelectPhotoActivity.hasList and are copied into photoInfos, the
 * grid's data, when the picker or preview returns; labels arrive as an EventBus string event.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddPrivateCustomPostRequest;
import com.velnonix.doctor.searchResult.AddPostLableActivityNew;
import com.velnonix.entity.AskPlastic;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.CameraUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPrivateCustomActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private EditText content;
	private GridView gridview;
	/**
	 * URLs returned by the photo uploads, in photo order; joined with commas into picurls before
	 * posting.
	 */
	private List<String> imageurl = new ArrayList<String>();
	/**
	 * Grid data, refilled from SelectPhotoActivity.hasList on picker and preview results.
	 */
	private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
	/**
	 * Position in photoInfos of the photo being uploaded.
	 */
	private int index = 0;
	private String currenttype="";
    private static final String TAG = AddPrivateCustomActivity.class.getName();
    /**
     * MSG_CODE carries the server message of a successful post to mHandler, which shows it and
     * closes the screen.
     */
    private static final int MSG_CODE = 0x1001;
    private static final int UPLOAD_CODE = 0x2001;
    private GridImageAdapter gridImageAdapter;
    private  Context mContext;
    private String doctorId;
    private String doctorName;
    private String userId;
    private RelativeLayout rl_add_lable;
    private TextView tv_label_content;
    private TextView doctor_name_consult;
    /**
     * Label ids and names set by the label event; lableIds must be non-empty to publish.
     */
    private String lableNames = "";
    private String lableIds = "";
    private  String picurls ="";
	protected int getLayoutId() {
		return R.layout.activity_private_custom_layout;
	}

	protected void initView() {
        setCenterTitleText("向TA咨询");
		setRightTitleText("发布");
		doctorName = getIntent().getStringExtra("doctorName");
		mContext = this;
		content = (EditText)findViewById(R.id.private_custom_content);
		gridview = (GridView)findViewById(R.id.private_custom_gridview);
		tv_label_content = (TextView)findViewById(R.id.tv_label_content);
		rl_add_lable = (RelativeLayout)findViewById(R.id.rl_add_lable);
		doctor_name_consult = (TextView)findViewById(R.id.doctor_name_consult);
		doctor_name_consult.setText(doctorName);
		// No result is requested here; labels are set only by the "PostLables" event handled in
		// onEventMainThread.
		rl_add_lable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AddPrivateCustomActivity.this, AddPostLableActivityNew.class);
				intent.putExtra("LableIds", lableIds);
				intent.putExtra("LableNames", lableNames);
				intent.putExtra("type", currenttype);
				startActivity(intent);
			}
		});
		setOnRightViewClick(new OnRightViewClickListener() {
			@Override
			public void OnClick() {
				if (checkedInput()) {
					showProgressDialog(R.string.release_loading);
					// Each publish restarts the upload chain at the first photo and drops URLs
					// left from an earlier failed attempt.
					index = 0;
					imageurl.clear();
					// 先上传图片
					if (photoInfos.size() == 0){
						uploadConsult();
					}else{
						uploadImage();
					}
				}
			}
		});
		// Paired with unregister in onDestroy; needed to receive the label event.
		EventBus.getDefault().register(this);
	}

	protected void initData() {
		picurls ="";
		doctorId = getIntent().getStringExtra("doctorId");
		userId = (String)PreferenceUtil.get(this.mContext,
				"com.velnonix.infor","UserId", "");
		// hasList is static and shared with the picker, so it is emptied here to open this screen
		// with no photos chosen.
		SelectPhotoActivity.hasList.clear();
		gridImageAdapter = new GridImageAdapter(mContext,photoInfos);
		gridview.setAdapter(gridImageAdapter);
		gridview.setOnItemClickListener(this);
	}  
    /**
     * Accepts trimmed text of 10 to 999 characters plus a non-empty label choice; for example 9
     * characters get the too-short toast and 1000 get the too-long one. Each refusal shows one
     * toast and returns false.
     */
    private  boolean checkedInput(){
    	boolean flag=false;
    	if(content.getText().toString().trim().equals("")){
    		flag=false;
    		ToastUtil.show(mContext, getString(R.string.plastic_mood));
    	}else if (content.getText().toString().trim().length() < 10) {
			// 帖子内容最小限制
			flag = false;
			ToastUtil.show(mContext, getString(R.string.plastic_mood_little));
		} else if (content.getText().toString().trim().length() >= 1000) {
			// 帖子内容最大限制
			flag = false;
			ToastUtil.show(mContext, getString(R.string.plastic_mood_more));
		} else if (TextUtils.isEmpty(lableIds)) {
    		ToastUtil.show(this,"请选择咨询标签");
    	}else{
    		flag=true;
    	}
    	return flag;
    }
    /**
     * Joins imageurl with commas, so two URLs a and b give "a,b" and no photos give an empty
     * string. It then posts that string with the text, doctor id and label ids.
     */
    private void uploadConsult() {
		// 设置图片上传数据类型以逗号分隔
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < imageurl.size(); i++) {
			if (sb.toString().length() == 0) {
				sb.append(imageurl.get(i));
			} else {
				sb.append(",").append(imageurl.get(i));
			}

		}
		picurls = sb.toString();
		String conttent = content.getText().toString().trim();
		new AddPrivateCustomPostRequest(mContext,userId,picurls,conttent,doctorId,"","","",lableIds).postRequst(new 
				JRequestListener<AskPlastic>() {

					@Override
					public void onRequSuccess(ReturnData<AskPlastic> temp) {
						// The URL lists are cleared on any successful reply so the next attempt
						// starts empty.
						picurls = "";
						imageurl.clear(); // 清空
						// Only a reply with data counts as posted, and then mHandler closes the
						// screen. Otherwise the dialog closes, the server message is shown if
						// there is one, and the user stays on the form.
						if (temp != null && temp.getData() != null && temp.getData().size() != 0) {
							Message message = Message.obtain();
							message.what = MSG_CODE;
							message.obj = temp.getMsg();
							mHandler.sendMessage(message);
						} else {
							dismissProgressDialog();
							if (temp != null) {
								ToastUtil.show(mContext, temp.getMsg());
							}
						}

					}

					@Override
					public void onRequFail(boolean isNetError, Exception cause,
							ReturnData<AskPlastic> errorReturn) {
						dismissProgressDialog();
						if (errorReturn != null) {
							ToastUtil.show(mContext, errorReturn.getMsg());
						}
					}
				});

	}

	/**
	 * Uploads photoInfos at index by its absolute path. Each success advances index and calls this
	 * method again, so with three photos it runs for 0, 1 and 2 and then sends 0xc8 to start the
	 * post. Any failure stops the chain and closes the dialog.
	 */
	private void uploadImage() {

		String path = photoInfos.get(index).getPath_absolute();
		NetFileUploadUtil.uploadSingleMultFile(mContext, path, userId, true,
				new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optBoolean("Success")) {
								JSONArray jsonArray = jsonObject.getJSONArray("Data");

								// An empty Data array adds no URL, but the chain still moves on to
								// the next photo.
								if (jsonArray.length()>0) {
									JSONObject json = jsonArray.getJSONObject(0);
									String picurl = json.getString("picurls");
									imageurl.add(picurl);
								}

								// /下一次图片上传
								if (index < photoInfos.size() - 1) {
									index++;
									uploadImage();
								} else {
									Message message = mHandler
											.obtainMessage();
									message.what = 0xc8;
									mHandler.sendMessage(message);
									// /帖子发布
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
					public void onRequFail(String message) {

						ToastUtil.show(mContext, "图片上传失败");
						dismissProgressDialog();
					}
				});
	}
    /**
     * Upload and post callbacks send messages here rather than acting directly; 0xc8 ends the
     * upload chain and MSG_CODE ends a successful post.
     */
    Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0xc8:
				// 图片全部上传完成后提交咨询
				Logger.debug(TAG, "图片上传成功了");
				uploadConsult();
				break;
			case MSG_CODE:
				dismissProgressDialog();
				String toastMeeage=(String)msg.obj;
				ToastUtil.show(mContext,toastMeeage);
				finish();
				break;

			default:
				break;
			}
		}
		
	};
	protected void doAfterReConnectNewWork() {
		
	}
    @Override
    protected void  onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// A position one past the last photo is the add cell and opens the picker. Any other
		// position opens the preview with REQUEST_PICTURE_DELETE.
		if(position == photoInfos.size()){
			
			PhotoPickerHelper.getInstance(this).
				showAlbumDialogWithCrop(this, CameraUtil.getPhotoTarget(), false);
		}else {
			ArrayList<String> imageUrls=new ArrayList<String>();

			for(int i = 0; i < photoInfos.size(); i++){
				imageUrls.add(photoInfos.get(i).getPath_file());
			}
			Intent intent = new Intent(mContext,PictureDeleteActivity.class);
			intent.putStringArrayListExtra("imageUrls", imageUrls);
			intent.putExtra("currentIndex", position);
			startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// SelectPhotoActivity.hasList is the shared selection. Picker and preview
		// results reload photoInfos from it whatever the result code. A camera shot is added
		// to both lists to keep them equal.
		if(requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO){
			photoInfos.clear();
			List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
			photoInfos.addAll(hasList);
			gridImageAdapter = new GridImageAdapter(mContext,photoInfos);
			gridview.setAdapter(gridImageAdapter);
		}else if(resultCode == RESULT_OK && requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK){
			
			// The camera writes to CameraUtil's path, and the shot is added only if that file
			// exists.
			String path = CameraUtil.getPhotoPath();
			File file = new File(path);
			if(file.exists()){
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setPath_file("file://"+path);
				photoInfo.setPath_absolute(path);

				photoInfos.add(photoInfo);
				SelectPhotoActivity.hasList.add(photoInfo);
				gridImageAdapter = new GridImageAdapter(mContext,photoInfos);
				gridview.setAdapter(gridImageAdapter);
			}
		}
		// The adapter already holds photoInfos, which is refilled in place, so it is only notified
		// here; isChange is reset for the next preview.
		if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE){
			photoInfos.clear();
			List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
			photoInfos.addAll(hasList);
			gridImageAdapter.notifyDataSetChanged();
			PictureDeleteActivity.isChange=false;
		}
	}
	/**
	 * Handles label events of the form "PostLables:ids:names", with the colon not in first
	 * position; ids of "0" clear the choice. A matching event must carry at least three
	 * colon-separated parts, and names are taken from the third part only.
	 */
	public void onEventMainThread(String event) {
		Logger.debug(TAG, "event:" + event);
		if (event.indexOf(":") > 0) {
			if ("PostLables".equals(event.split(":")[0])) {

				lableIds = event.split(":")[1];
				lableNames = event.split(":")[2];
				Logger.debug(TAG, "event>type:" + event + ":lableIds:" + lableIds);
				if (lableIds.equals("0")) {
					lableIds = "";
					lableNames = "";
					tv_label_content.setText("");
				} else {
					tv_label_content.setText(lableNames);
				}
			}
		}
	}
     protected void  onDestroy() {
        super.onDestroy();
		// Stops label events once the screen is gone.
		EventBus.getDefault().unregister(this);
    }
}

/*
 * Lets the user write a text reply and submit it in one of two modes chosen by the launching
 * intent: a sub-reply to an existing comment, which carries no images, or a new comment with
 * optional photos. In comment mode each selected photo is uploaded one after another through
 * uploadImage, the returned URLs collect in imageurl, and a handler message then triggers
 * addPostComment to send the text with the comma-joined URLs. The photo list is kept in step with
 * the static SelectPhotoActivity.hasList, which the picker, the delete viewer and the camera path
 * all read or change. A progress dialog opened on submit is closed on every success or failure
 * path, and the static isChange flag is set once a post succeeds.
 */
package com.velnonix.forum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Comment;
import com.velnonix.entity.SubReplies;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.request.AddPostCommentRequest;
import com.velnonix.request.AddPostReplyRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复评论
 */
public class ReplyCommentActivity extends BaseActivity {

	private static final String TAG = ReplyCommentActivity.class.getName() ;
	/**
	 * Static, so it outlives this activity; set to true only after a reply or comment is posted
	 * successfully.
	 */
	public static boolean isChange = false;

	private EditText etContent; //内容
	private String postType;
	private String postId;
	private String tableInfoId;
	private String commentId;
	private String userId;
	private String atUserId;
	private Context mContext;
	
	/**
	 * Chooses the submit path: true sends an AddPostReplyRequest to commentId and atUserId, false
	 * sends an AddPostCommentRequest with optional images.
	 */
	private boolean isCommentReply;
	
	/**
	 * Backs the grid adapter; grid positions 0 to size-1 are photos and position size is the extra
	 * add cell.
	 */
	List<PhotoInfo> photoInfos;
	private GridView gridView;
	GridImageAdapter gridImageAdapter;
	private final int CODE_CAMERA = 21;

	private final int CODE_PHOTO = 22;
	private final int DELETE_IMAGE = 0x1e;

	boolean sdCardIsExit;
	private ProgressDialog dialog;
	/**
	 * Position in photoInfos of the photo currently uploading; it advances by one after each
	 * successful upload.
	 */
	private int index = 0;
	
	/**
	 * Server URLs gathered in upload order, later joined into picurls.
	 */
	private List<String> imageurl = new ArrayList<String>();
	private String picurls;

	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_reply_comment_old;
	}

	@Override
	protected void initView() {

		mContext = this;
		setCenterTitleText("评论");
		setRightTitleText("提交");
		((ImageView)findViewById(R.id.common_back)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.common_title)).setText(R.string.reply);
		etContent = (EditText)findViewById(R.id.replyComment_et_content);
		
		gridView = (GridView)findViewById(R.id.replyComment_gridview);
		photoInfos = new ArrayList<PhotoInfo>();
		gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
		gridView.setAdapter(gridImageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A tap on the cell after the last photo opens the chooser; with 2 photos,
				// position 2 does this.
				if(i == photoInfos.size()){
					addSelect();
				}else {

					ArrayList<String> list = new ArrayList<>();
					for (int j = 0; j < photoInfos.size(); j++){
						list.add(photoInfos.get(j).getPath_file());
					}
					Intent intent = new Intent(mContext, PictureDeleteActivity.class);
					intent.putStringArrayListExtra("imageUrls", list);
					intent.putExtra("currentIndex", i);
					startActivityForResult(intent, DELETE_IMAGE);
				}
			}
		});
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		isCommentReply = intent.getBooleanExtra("isCommentReply", false);
		postType = intent.getStringExtra("PostType");
		postId = intent.getStringExtra("PostId");
		tableInfoId = intent.getStringExtra("TableInfoId");
		Logger.debug(TAG, "Reply/postType:" + postType + "/postId:" + postId + "/tableInfoId:" + tableInfoId);
		
		if(isCommentReply){
			commentId = intent.getStringExtra("commentId");
			atUserId = intent.getStringExtra("atUserId");
			
			// Sub-replies carry no images, so the picker grid is hidden.
			gridView.setVisibility(View.GONE);
		}

		userId = new UserPrefs(mContext).getUserId();
		
		sdCardIsExit = CameraUtil.hasSdCard();
		// Empties the shared static selection so photos picked on an earlier screen do not appear
		// here.
		SelectPhotoActivity.hasList.clear();

		setOnRightViewClick(new OnRightViewClickListener() {
			
			@Override
			public void OnClick() {

				// Blank text stops the submit with a toast and opens no dialog.
				if (TextUtils.isEmpty(etContent.getText())) {
					String string = getResources().getString(
							R.string.please_input)
							+ getResources().getString(
									R.string.comment_content);
					ToastUtil.show(mContext, string);
				}else{
					// The dialog can be cancelled with Back but not by touching outside it;
					// cancelling does not stop the request.
					dialog = ProgressDialog.show(mContext, "",
							getResources().getString(
									R.string.loading_submit), true, true);
					dialog.setCanceledOnTouchOutside(false);
					
					if(isCommentReply){
						new  AddPostReplyRequest(mContext, postType, postId, tableInfoId, commentId, userId, atUserId, etContent.getText().toString(), "")
								.postRequst(new JRequestListener<SubReplies>() {

									@Override
									public void onRequSuccess(ReturnData<SubReplies> returnData) {
										if(dialog != null && dialog.isShowing()){
											dialog.dismiss();
										}

										if(returnData != null){
											Logger.debug(TAG, "回复：" + returnData.getSingleData().toString());
											isChange = true;
											ToastUtil.show(mContext, returnData.getMsg());
											finish();
										}

									}

									@Override
									public void onRequFail(boolean isNetError, Exception e, ReturnData<SubReplies> returnData) {

										if(dialog != null && dialog.isShowing()){
											dialog.dismiss();
										}

										if(returnData != null){
											ToastUtil.show(mContext, returnData.getMsg());
										}
									}
								});
					}else {
						// Resets the upload chain so a second submit starts from the first photo
						// with no stale URLs.
						if (photoInfos.size() > 0) {
							index = 0;
							imageurl.clear();
							uploadImage();
						} else {
							addPostComment();
						}
					}
				
				}
			}
		});
	}

	/**
	 * Uploads photoInfos[index] by absolute path; each success calls this method again for the
	 * next index until the last photo, so uploads run strictly one at a time. With 3 photos: index
	 * 0, 1, 2, then message 200. A failure stops the chain and closes the dialog, leaving later
	 * photos unsent.
	 */
	private void uploadImage(){

		String path = photoInfos.get(index).getPath_absolute();

		NetFileUploadUtil.uploadSingleMultFile(mContext, path, userId, true, new UploadFileLoadInter() {
			@Override
			public void onRequSuccess(String result) {

				try {
					JSONObject jObject = new JSONObject(result);
					boolean success = jObject.optBoolean("Success");

					if(success){

						JSONArray jsonArray = jObject.getJSONArray("Data");

						// An empty Data array adds no URL, but the chain still moves on to the
						// next photo.
						if(jsonArray.length() > 0){
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String picUrl = jsonObject.getString("picurls");
							imageurl.add(picUrl);
						}

						if(index < photoInfos.size() - 1){
							index ++;
							uploadImage();
						}else{
							// Sending message 200 lets handleMessage run addPostComment on the
							// looper of the thread that built the handler.
							Message message = handler.obtainMessage();
							message.what = 200;
							handler.sendMessage(message);
						}
					}else{
						ToastUtil.show(mContext, "图片上传失败");
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}


				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(mContext, mContext.getResources().getString(R.string.network_request_dataException));
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onRequFail(String s) {

				ToastUtil.show(mContext, "图片上传失败");
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});

	}

	/**
	 * Acts only on message code 200 (all uploads finished); other codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what){
				case 200:
					addPostComment();

					break;
			}
		}
	};

	private void addPostComment(){
		// Joins URLs with commas and no leading separator: ["a","b"] gives "a,b", and an empty
		// list gives "".
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < imageurl.size(); i++){
			if (stringBuilder.toString().length() == 0){
				stringBuilder.append(imageurl.get(i));
			}else
				stringBuilder.append(",").append(imageurl.get(i));
		}
		picurls = stringBuilder.toString();
		new AddPostCommentRequest(mContext,postType, postId, tableInfoId, userId, etContent.getText().toString(),picurls)
				.postRequst(new JRequestListener<Comment>() {

			@Override
			public void onRequSuccess(ReturnData<Comment> returnData) {
				
				// With null returnData nothing happens here, so the dialog stays open.
				if(returnData != null){
					isChange = true;
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
					Logger.debug(TAG, "评论：" + returnData.getSingleData().toString());
					ToastUtil.show(mContext, returnData.getMsg());
					// Clears the URL state before the activity closes.
					picurls = "";
					imageurl.clear();
					finish();
				}
				
			}
			
			@Override
			public void onRequFail(boolean isNetError, Exception e,
					ReturnData<Comment> returnData) {

				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				if(returnData != null){
					ToastUtil.show(mContext, returnData.getMsg());
				}
				
			}
		});
	}
	

	private void addSelect() {
		// 添加选择dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 opens the camera, item 1 opens the gallery picker, and item 2 only closes the
		// dialog.
		builder.setItems(getResources().getStringArray(R.array.select_photoes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								// The camera is started only when CameraUtil reports an SD card;
								// otherwise a toast explains why.
								if (sdCardIsExit) {
									startActivityForResult(CameraUtil.getTakePictureIntent(), CODE_CAMERA);
								}else{
									ToastUtil.show(mContext, getResources().getString(R.string.no_sdCard));
								}
								
								break;
							case 1:
								Intent intent = new Intent(mContext,SelectPhotoActivity.class);
								startActivityForResult(intent, CODE_PHOTO);
								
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

	@Override
	protected void doAfterReConnectNewWork() {

	}
	/**
	 * When the delete viewer has flagged a change, photos are reloaded from the shared list and
	 * the flag is reset so the reload runs once.
	 */
	protected void onRestart() {
		super.onRestart();
		if (PictureDeleteActivity.isChange){

			photoInfos.clear();
			List<PhotoInfo> list = SelectPhotoActivity.hasList;
			photoInfos.addAll(list);
			gridImageAdapter.notifyDataSetChanged();
			PictureDeleteActivity.isChange = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the gallery picker the grid is rebuilt from the shared list whatever the result
		// code, and a new adapter is set.
		if (requestCode == CODE_PHOTO) {

			photoInfos.clear();
			List<PhotoInfo> list = SelectPhotoActivity.hasList;
			photoInfos.addAll(list);
			gridImageAdapter = new GridImageAdapter(mContext,photoInfos);
			gridView.setAdapter(gridImageAdapter);
		} else if (resultCode == RESULT_OK && requestCode == CODE_CAMERA) {
			String filePath = CameraUtil.getPhotoPath();
			File photoFile = new File(filePath);
			// A missing photo file leaves the list as it is.
			if (!photoFile.exists()) {
				return;
			}
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setPath_file("file://" + filePath);
			photoInfo.setPath_absolute(filePath);
			photoInfos.add(photoInfo);
			// Also added to the shared list, so a later picker result or delete reload still
			// includes this camera photo.
			SelectPhotoActivity.hasList.add(photoInfo);
			
			gridImageAdapter = new GridImageAdapter(mContext,photoInfos);
			gridView.setAdapter(gridImageAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session start for Umeng analytics; it is paired with onPause below.
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	

}

/*
 * Collects a star rating, text and optional photos for one order and posts them as a review.
 * initData fills the order summary from the intent, and submit checks the input. It then either
 * posts at once or first uploads each photo in turn through sendMultiplePhoto, whose last success
 * sends message 200 so the handler calls addCouponComment. The photo grid mirrors the static
 * SelectPhotoActivity.hasList, which the picker and the delete screen also change, so each return
 * from them copies that list back into photoInfos. After a successful post the activity returns
 * RESULT_OK and closes half a second later.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.AddCouponCommentRequest;
import com.velnonix.entity.Order;
import com.velnonix.entity.OrderStutas;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoadUtil;
import com.velnonix.util.CameraUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.pelsaria.velnonix.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = ReviewActivity.class.getName();
	/**
	 * Rating text sent with the review. submit overwrites the listener's whole-number form with
	 * getRating() as a float string, so a four-star review is sent as "4.0".
	 */
	private String commentStart = "";
	private EditText etContent;
	private Context mContext;
	private Activity activity;
	private GridImageAdapter gridImageAdapter;
	private MyGridView gridView;
	/**
	 * Photos shown in the grid and uploaded on submit, kept as a copy of
	 * SelectPhotoActivity.hasList.
	 */
	List<PhotoInfo> photoInfos;
	private UserPrefs share;
	private String userId;
	private String picurls;
	/**
	 * Server URLs returned by the uploads, in upload order; addCouponComment joins them into
	 * picurls.
	 */
	private List<String> imageurl = new ArrayList<String>();
	/**
	 * Position in photoInfos of the photo being uploaded, read and advanced by the upload
	 * callbacks; submit resets it to 0 before each chain.
	 */
	private int index = 0;
	private TextView tvTitle, tvHospitalName, tvPreferPrice, tv_marketPrice,
			tv_order_count;
	private Order couponCommentList;
	/**
	 * type decides which Order fields become id and orderId in initData; both are sent with the
	 * review.
	 */
	private String type, id, orderId;
	private ImageView ivImg;
	private RatingBar review_rb_commentstat;

	/**
	 * Created with the activity on the main thread, so addCouponComment runs on that thread when
	 * the last upload posts message 200.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 200: all selected photos have been uploaded
			case 200:
				addCouponComment();
				break;
			default:
				break;
			}
		}

	};
	@Override
	protected int getLayoutId() {
		return R.layout.activity_review;
	}

	@Override
	protected void initView() {
		mContext = this;
		activity = this;
		setCenterTitleText("服务评价");
		findViewById(R.id.review_btn_submit).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.review_tv_title);
		tvHospitalName = (TextView) findViewById(R.id.review_tv_hospital_name);
		tvPreferPrice = (TextView) findViewById(R.id.review_tv_preferPrice);
		tv_marketPrice = (TextView) findViewById(R.id.tv_marketPrice);
		review_rb_commentstat = (RatingBar) findViewById(R.id.review_rb_commentstat);
		etContent = (EditText) findViewById(R.id.review_et_content);
		gridView = (MyGridView) findViewById(R.id.review_gridview);
		// The selection is a static list shared with the picker; clearing it here starts each
		// review with no photos carried over from an earlier screen.
		SelectPhotoActivity.hasList.clear();
		photoInfos = new ArrayList<PhotoInfo>();
		gridImageAdapter = new GridImageAdapter(this, photoInfos);
		gridView.setAdapter(gridImageAdapter);
		gridView.setOnItemClickListener(this);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		ivImg = (ImageView) findViewById(R.id.iv_order_img);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.review_btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// The dialog is shown before validation, so each early exit below must dismiss it; on the
		// upload path it stays up until the post finishes or an upload fails.
		showProgressDialog(R.string.loading_submit);
		final String content = etContent.getText().toString().trim();
		commentStart = String.valueOf(review_rb_commentstat.getRating());
		// A rating of 0 means no star was set; it is checked before the text, so with both missing
		// only the star message appears.
		if (review_rb_commentstat.getRating() == 0) {
			ToastUtil.show(mContext,
					getResources().getString(R.string.empty_comment_star));
			dismissProgressDialog();
		} else if (TextUtils.isEmpty(content)) {
			ToastUtil.show(mContext,
					getResources().getString(R.string.empty_comment_content));
			dismissProgressDialog();
		} else {	
			if(photoInfos.size()>0){
				// Restarting at 0 and clearing earlier URLs means a retry after a failed upload
				// sends every photo again.
				index = 0;
				imageurl.clear();
				sendMultiplePhoto();
			}else{
				addCouponComment();
			}
			
		}
	}

	/**
	 * Joins the uploaded URLs with commas, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg", and no
	 * photos give "". The content is read again from the field untrimmed, although submit checked
	 * the trimmed form.
	 */
	private void addCouponComment() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < imageurl.size(); i++) {
			if (sb.toString().length() == 0) {
				sb.append(imageurl.get(i));
			} else {
				sb.append(",").append(imageurl.get(i));
			}
		}
		picurls = sb.toString();
		AddCouponCommentRequest mAddCouponCommentRequest = new AddCouponCommentRequest(
				mContext, userId, id, orderId, commentStart,
				etContent.getText().toString(), picurls);
		mAddCouponCommentRequest
				.postRequst(new JRequestListener<OrderStutas>() {

					@Override
					public void onRequSuccess(ReturnData<OrderStutas> mReturnData) {
						ToastUtil.show(mContext, mReturnData.getMsg());
						picurls = "";
						imageurl.clear();
						setResult(RESULT_OK);
						dismissProgressDialog();
						// The result is already set, so the caller sees RESULT_OK when the
						// activity closes 500 ms later, after the toast has appeared.
						handler.postDelayed(new Runnable() { 
							@Override
							public void run() {																
								finish();
							}
						}, 500);
					}

					@Override
					public void onRequFail(boolean isNetError,
							Exception exception,
							ReturnData<OrderStutas> mReturnData) {
						// Uses the server message when a reply exists, otherwise a fixed failure
						// text.
						if (mReturnData != null) {
							ToastUtil.show(mContext, mReturnData.getMsg());
						} else {
							ToastUtil.show(mContext, "评价提交失败");
						}
						dismissProgressDialog();
					}
				});
	}

	// Uploads the photos one after another, starting at index
	private void sendMultiplePhoto() {
		// Each successful reply adds the first URL in Data and calls this method again with index
		// + 1. With three photos the uploads run for index 0, 1 and 2, and after index 2 (size -
		// 1) message 200 is sent. An empty Data array adds no URL, but the chain goes on.
		String url = photoInfos.get(index).getPath_absolute();
		NetFileUploadUtil.uploadSingleMultFile(mContext, url, userId, true,
				new UploadFileLoadInter() {

					@Override
					public void onRequSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if (json.optBoolean("Success")) {
								JSONArray array = json.getJSONArray("Data");
								if (array.length() > 0) {
									String url = array.getJSONObject(0)
											.getString("picurls");
									imageurl.add(url);
								}
								if (index < photoInfos.size() - 1) {
									index++;
									sendMultiplePhoto();
								} else {
									Message msg = handler.obtainMessage();
									msg.what = 200;
									handler.sendMessage(msg);
								}
							} else {
								// A reply with Success false stops the chain, so no review is
								// posted; URLs gathered so far stay in imageurl until the next
								// submit clears them.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the photo count, one past the last photo, opens the album picker;
		// any smaller position opens the preview screen at that photo.
		if (position == photoInfos.size()) {
			PhotoPickerHelper.getInstance(this).showAlbumDialogWithCrop(this,
					CameraUtil.getPhotoSavePath(), false);
		} else {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < photoInfos.size(); i++) {
				// The preview gets the paths from getPath_file, while uploads use
				// getPath_absolute.
				list.add(photoInfos.get(i).getPath_file());
			}
			Intent intent = new Intent(mContext, PictureDeleteActivity.class);
			intent.putStringArrayListExtra("imageUrls", list);
			intent.putExtra("currentIndex", position);
			startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
		}
	}

	// 22: album selection, 21: camera capture, 30: preview and delete
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any result code, so leaving the picker still copies whatever hasList now holds.
		if (requestCode == PhotoPickerHelper.REQUEST_SELECT_PHOTO) {
			photoInfos.clear();
			List<PhotoInfo> list = SelectPhotoActivity.hasList;
			photoInfos.addAll(list);
			gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
			gridView.setAdapter(gridImageAdapter);
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == PhotoPickerHelper.REQUEST_CAMERA_PICK) {
			String path = CameraUtil.getCameraPhotoPath();
			File imgFile = new File(path);
			// The camera photo goes into both photoInfos and hasList, keeping the two lists equal
			// so a later picker or delete result still includes it.
			if (imgFile.exists()) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_file("file://" + path);
				info.setPath_absolute(path);
				photoInfos.add(info);
				SelectPhotoActivity.hasList.add(info);
				gridImageAdapter = new GridImageAdapter(mContext, photoInfos);
				gridView.setAdapter(gridImageAdapter);
			}
		}
		// Checked apart from the branches above; the delete screen edits hasList, which is copied
		// back before the change flag is reset.
		if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE) {
			photoInfos.clear();
			List<PhotoInfo> list = SelectPhotoActivity.hasList;
			photoInfos.addAll(list);
			gridImageAdapter.notifyDataSetChanged();
			PictureDeleteActivity.isChange = false;
		}
	}
	@Override
	protected void initData() {
		share = new UserPrefs(ReviewActivity.this);
		userId = share.getUserId();
		picurls = "";
		couponCommentList = (Order) this.getIntent().getSerializableExtra(
				"commenList");
		type = this.getIntent().getStringExtra("type");
		tvTitle.setText(couponCommentList.getTitle());
		// Type "1" takes ID and OrderId, type "2" takes AdId and Id; any other value leaves id and
		// orderId null. The type extra must be present, since equals is called on it.
		if (type.equals("1")) {
			id = couponCommentList.getID();
			orderId = couponCommentList.getOrderId();
		} else if (type.equals("2")) {
			id = couponCommentList.getAdId();
			orderId = couponCommentList.getId();
		}
		tvHospitalName.setText(couponCommentList.getHospitalName());
		tvPreferPrice.setText(String.format(mContext.getResources()
				.getString(R.string.RMB), couponCommentList.getPreferPrice()));
		String priceString = String.format(
				mContext.getResources().getString(R.string.RMB),
				couponCommentList.getMarketPrice());
		// The strike-through covers the whole formatted market price.
		SpannableString spanMarketPrice = new SpannableString(priceString);
		spanMarketPrice.setSpan(new StrikethroughSpan(), 0,
				priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_marketPrice.setText(spanMarketPrice);
		review_rb_commentstat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Keeps only the whole-star part, e.g. 3.5 becomes "3", but submit replaces this
				// value before sending.
				commentStart = "" + (int) rating;
				Logger.debug(TAG, "star:"+commentStart);
			}
		});
		tv_order_count.setText("x" + couponCommentList.getDealCount());
		ImageLoadUtil.displayImage(couponCommentList
				.getSmallImgUrl(), ivImg, R.color.default_pic);

	}

	@Override
	protected void doAfterReConnectNewWork() {

	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

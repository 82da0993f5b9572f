/*
 * Screen for posting a review of a won item with text and at least one photo. The record passed in
 * the intent under "trade" fills the header and supplies the trade number and item id for the
 * post. Photos live in photoInfos, which is kept in step with the static
 * SelectPhotoActivity.hasList that the gallery picker, the camera result and the delete screen all
 * feed. On send, photos upload one at a time in index order, each returned URL is appended to
 * imageurl, and after the last one a handler message triggers uploadConsult, which joins the URLs
 * with commas and calls addShare.
 */
package com.velnonix.onebuy.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.bean.Record;
import com.velnonix.onebuy.event.RefreshEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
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

/**
 * 评论晒单
 * 
 */
public class ShareCommentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = ShareCommentActivity.class.getName();
	/**
	 * Request codes that tell onActivityResult whether a result came from the camera or the
	 * gallery picker.
	 */
	private final int CODE_CAMERA = 21;
	private final int CODE_PHOTO = 22;
	private TextView tv_prize, num, join_count, tv_luckey_num, tv_publish_time,
			tv_send;
	private GridView gridview;
	private EditText content;
	private Context mContext;
	boolean sdCardIsExit;
	GridImageAdapter gridImageAdapter;
	List<PhotoInfo> photoInfos;
	Record trade;
	/**
	 * Collects upload results in photo order, while index marks the photo being uploaded; both are
	 * reset each time send is pressed.
	 */
	private List<String> imageurl = new ArrayList<>();
	private int index = 0;
	private String picurls;
	private UserPrefs sputils;
	/**
	 * Created with the activity on the main thread, so message 200 runs uploadConsult there
	 * whichever thread the last upload callback used.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				uploadConsult();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Rejects the whole insertion if any character in it is a surrogate, i.e. part of a character
	 * outside the Basic Multilingual Plane, where most emoji lie; returning null accepts the input
	 * unchanged. Example: pasting "ok😀" inserts nothing, not just "ok".
	 */
	public static InputFilter EMOJI_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				int type = Character.getType(source.charAt(i));
				if (type == Character.SURROGATE) {
					return "";
				}
			}
			return null;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_comment_layout;
	}

	@Override
	protected void initView() {
		mContext = this;
		setCenterTitleText("评价晒单");
		if (getIntent().hasExtra("trade")) {
			trade = (Record) getIntent().getSerializableExtra("trade");
		}
		sputils = new UserPrefs(this);
		tv_prize = (TextView) findViewById(R.id.tv_prize);
		num = (TextView) findViewById(R.id.num);
		join_count = (TextView) findViewById(R.id.join_count);
		tv_luckey_num = (TextView) findViewById(R.id.tv_luckey_num);
		tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
		content = (EditText) findViewById(R.id.shuo_content);
		gridview = (GridView) findViewById(R.id.shuo_gridview);
		tv_send = (TextView) findViewById(R.id.tv_send);
		sdCardIsExit = CameraUtil.isSdCardAvailable();
		// hasList is static and outlives earlier screens, so it is emptied here to start each
		// review with no photos.
		SelectPhotoActivity.hasList.clear();
		photoInfos = new ArrayList<PhotoInfo>();
		gridImageAdapter = new GridImageAdapter(mContext, photoInfos, "comment");
		gridview.setAdapter(gridImageAdapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		picurls = "";
		if (trade.getCommoName() != null) {
			tv_prize.setText("获奖商品: " + trade.getCommoName());
		}
		if (trade.getTradeno() != null) {
			num.setText("期号: " + trade.getTradeno());
		}

		if (trade.getJoinCount() != null) {
			join_count.setText("本期参与: " + trade.getJoinCount());
		}
		if (trade.getTargetCode() != null) {
			tv_luckey_num.setText("幸运号码: " + trade.getTargetCode());
		}
		if (trade.getCloseTime() != null) {
			// closeTime is a string holding a timestamp; Long.valueOf parses it before TimeUtil
			// formats it.
			tv_publish_time.setText("揭晓时间: " + TimeUtil.formatTimestamp(Long.valueOf(trade.getCloseTime())));
		}

		tv_send.setOnClickListener(new View.OnClickListener() {// 发布
					@Override
					public void onClick(View v) {
                        if (checkedInput()) {
                            showProgressDialog(R.string.release_loading);
                            // Resetting index and imageurl before each send keeps URLs from an
                            // earlier failed attempt out of the post.
                            index = 0;
                            imageurl.clear();
                            uploadImage();
                        }
					}
				});
		content.setFilters(new InputFilter[] { EMOJI_FILTER });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cell after the last photo (position == size) is the add button. Any other cell opens
		// the preview/delete screen under REQUEST_PICTURE_DELETE.
		if (position == photoInfos.size()) {
			addSelect();
		} else {
			ArrayList<String> strUrls = new ArrayList<String>();
			for (int i = 0; i < photoInfos.size(); i++) {
				strUrls.add(photoInfos.get(i).getPath_file());
			}
			Intent intent = new Intent(mContext, PictureDeleteActivity.class);
			intent.putStringArrayListExtra("imageUrls", strUrls);
			intent.putExtra("currentIndex", position);
			startActivityForResult(intent, PhotoPickerHelper.REQUEST_PICTURE_DELETE);
		}
	}

	private void addSelect() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = getResources().getStringArray(R.array.select_photoes);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item order follows the select_photoes array: 0 camera, 1 gallery, 2 cancel. The
				// camera needs external storage, which is checked once in initView.
				switch (which) {
				case 0:
					if (sdCardIsExit) {
						startActivityForResult(CameraUtil.createCameraIntent(),
								CODE_CAMERA);
					} else {
						ToastUtil.show(mContext, getResources().getString(R.string.no_sdCard));
					}
					break;
				case 1:
					Intent intent = new Intent(mContext,
							SelectPhotoActivity.class);
					intent.putExtra("comment", "comment");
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

	private boolean checkedInput() {
		// Text is judged after trimming and must be 10 to 1000 characters inclusive, so nine
		// characters fail with the short hint; at least one photo is also required.
		if (content.getText().toString().trim().equals("")) {
			ToastUtil.show(this, getString(R.string.shuo_hint_null));
			return false;
		} else if (content.getText().toString().trim().length() < 10) {
			ToastUtil.show(this, getString(R.string.shuo_hint_litter));
			return false;
		} else if (content.getText().toString().trim().length() > 1000) {
			ToastUtil.show(this, getString(R.string.shuo_hint_more));
			return false;
		}else if (photoInfos.size() == 0) {
			ToastUtil.show(mContext, "请上传图片去评价晒单");
			return false;
		}
		return true;
	}
	
	private void uploadConsult() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < imageurl.size(); i++) {
			// The first URL goes in bare and later ones follow a comma, so a, b, c becomes
			// "a,b,c".
			if (builder.toString().length() == 0) {
				builder.append(imageurl.get(i));
			} else {
				builder.append(",").append(imageurl.get(i));
			}
		}
		picurls = builder.toString();
		// The content is sent as typed, without the trim used in validation.
		UserApi.getInstance(mContext).addShare(trade.getTradeno(), trade.getCommoId(), content.getText().toString(), picurls, new ResponseResult() {
			@Override
			public void result(final int code, final String message, final String data, final int pageIndex, final int pageCount) {
				// Every result, whatever code holds, clears state, shows message and closes the screen.
				picurls = "";
				imageurl.clear();
				dismissProgressDialog();
				ToastUtil.show(mContext, message);
				EventBus.getDefault().post(new RefreshEvent());
				finish();
			}

			@Override
			public void onRequFail(final int i, final String s) {
				dismissProgressDialog();
				// The uploaded URLs stay in imageurl after a failure, but send clears them before
				// the next try.
				ToastUtil.show(mContext, "您的晒单发布失败，请重试");
			}
		});
	}
	private void uploadImage() {
		// Uploads the photo at index by its absolute path; the success callback recurses with
		// index + 1 until the last photo, so uploads run strictly one after another.
		String photoName = photoInfos.get(index).getPath_absolute();
		NetFileUploadUtil.uploadMGSingleMultFile(mContext, photoName,
				sputils.getUserId(), true, new UploadFileLoadInter() {
					@Override
					public void onRequSuccess(String result) {
						try {
							JSONObject jo = new JSONObject(result);
							boolean success = jo.optBoolean("Success");
							if (success) {
								JSONArray ja = jo.getJSONArray("Data");
								// Only the first Data entry's picurls is kept; an empty Data array
								// adds nothing, yet the chain still moves on.
								if (ja.length() > 0) {
									JSONObject obj = ja.getJSONObject(0);
									String picurls = obj.getString("picurls");
									imageurl.add(picurls);
								}

								// Example with three photos: index 0 and 1 recurse, while index 2
								// equals size - 1 and sends message 200.
								if (index < photoInfos.size() - 1) {
									index = index + 1;
									uploadImage();
								} else {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 200;
                                    handler.sendMessage(msg);
                                }
							} else {
								// A failed or malformed response ends the chain here, so later
								// photos are not uploaded and no post is made.
								ToastUtil.show(mContext, "图片上传失败");
								dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
		                    ToastUtil.show(mContext,
		                    		mContext.getResources().getString(
		                             R.string.network_request_dataException));
		                    dismissProgressDialog();
						}
					}

					@Override
					public void onRequFail(String result) {
						ToastUtil.show(mContext, "图片上传失败");
						dismissProgressDialog();
					}
				});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are reloaded from hasList whatever the resultCode, so a cancelled pick
		// still redraws the current selection.
		if (requestCode == CODE_PHOTO) {
			photoInfos.clear();
			List<PhotoInfo> currList = SelectPhotoActivity.hasList;
			photoInfos.addAll(currList);
			gridImageAdapter = new GridImageAdapter(mContext, photoInfos,"comment");
			gridview.setAdapter(gridImageAdapter);
		} else if (resultCode == RESULT_OK && requestCode == CODE_CAMERA) {
			String filepath = CameraUtil.getCameraImagePath();
			if (new File(filepath).exists()) {
				PhotoInfo p = new PhotoInfo();
				p.setPath_file("file://" + filepath);
				p.setPath_absolute(filepath);
				photoInfos.add(p);
				// Adding the camera shot to hasList as well keeps it when a later gallery or
				// delete result reloads photoInfos from that list.
				SelectPhotoActivity.hasList.add(p);
				gridImageAdapter = new GridImageAdapter(mContext, photoInfos,"comment");
				gridview.setAdapter(gridImageAdapter);
			}
		}

		// REQUEST_PICTURE_DELETE returns from the preview/delete screen. Photos are reloaded from
		// hasList, and the screen's static isChange flag is reset.
		if (requestCode == PhotoPickerHelper.REQUEST_PICTURE_DELETE) {
			photoInfos.clear();
			List<PhotoInfo> currList = SelectPhotoActivity.hasList;
			photoInfos.addAll(currList);
			// Here the existing adapter is notified instead of a new one being built.
			gridImageAdapter.notifyDataSetChanged();
			PictureDeleteActivity.isChange = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired across onResume and onPause.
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
	}
}

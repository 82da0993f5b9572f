/*
 * Lets the user reshape a cropped photo by touch, then scores the faces in it and shows, saves or
 * shares the annotated result. The photo is scaled to screen width and given to a
 * MorphTouchListener whose radius and strength come from three seek-bar presets. Faces are scored
 * locally and the largest face's score is posted. The reply arrives through the Handler as message
 * 1001. Message 1003 reports no usable face, and 1002 opens sharing. isDetectFaceValue decides
 * whether back leaves the screen or returns from the result to editing.
 */
package com.pelsaria.velnonix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.FaceScore;
import com.velnonix.forum.ShareHelper;
import com.velnonix.netutility.HttpUtils;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ResponseResult;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.FaceValueOverlay;
import com.velnonix.util.ImageSaver;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.geblab.morph.MorphTouchListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiangqi.face.FaceDetector;
import com.xiangqi.face.FaceRectDrawer;
import com.xiangqi.imgdispose.FaceFeatureExtractor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Rect;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class MainActivity extends BaseActivity implements View.OnClickListener {

	static {
		// Loads the native OpenCV library once, at class initialisation, so the native code behind
		// the org.opencv types is ready before any instance uses them.
		System.loadLibrary("opencv_java");
	}

	private Context context;
	// True while editing, false while a detection result is shown; goBack and onKeyDown flip it on
	// each back step.
	private boolean isDetectFaceValue = true;

	private String fileName;
	private Bitmap bitmap;
	// Unmorphed scaled photo kept for reset; redraw only copies it, so it is never edited.
	private Bitmap defaultBitmap;
	// Result image with face boxes and labels, or a plain copy when nothing was scored; saving and
	// sharing read it.
	private Bitmap bitmapPre;
	private ImageView imageview;
	private LinearLayout llBottom;
	private LinearLayout llDetectAfter;
	private TextView tvDescribe;
	private MorphTouchListener morphTouchListener;
	private SeekBar seekBar;
	private int faceValue;
	// Share link from the last upload; while set, sharing skips the upload, and goHistory clears
	// it.
	private String faceLinkUrl;
	private ShareHelper umengShare;
	ProgressDialog progressDialog;
	RelativeLayout relativie;
	private int width;
	private Rect[] rects;
	// professions and worths are indexed by getProfessionIndex; noValue[0] is the description and
	// noValue[1] the share text when there is no score.
	private String[] professions;
	private String[] worths;
	private String[] noValue;
	FaceScore faceScore;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData() {
		// processData uses imageview, so the view must already be found; if it is null the
		// NullPointerException is caught and no image is shown.
		processData(getIntent());
		FaceDetector.init(this);

		umengShare = new ShareHelper(this, this);
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		context = this;

		findViewById(R.id.face_lifting_reset_btn).setOnClickListener(this);
		findViewById(R.id.face_lifting_save_btn).setOnClickListener(this);
		findViewById(R.id.main_iv_faceValue).setOnClickListener(this);
		findViewById(R.id.main_tv_saveAfter).setOnClickListener(this);
		findViewById(R.id.main_tv_shareAfter).setOnClickListener(this);
		findViewById(R.id.main_iv_back).setOnClickListener(this);

		tvDescribe = (TextView) findViewById(R.id.main_tv_describe);
		llDetectAfter = (LinearLayout) findViewById(R.id.main_ll_detectAfter);
		seekBar = (SeekBar) findViewById(R.id.face_lifting_seekbar);
		imageview = (ImageView) findViewById(R.id.imageview);
		llBottom = (LinearLayout) findViewById(R.id.main_ll_bottom);
		relativie = (RelativeLayout) findViewById(R.id.main_relativie);

		// On release the bar snaps to a stop: 0 to 50 goes to 0 (level 0), 51 to 149 to 100 (level
		// 1), 150 and up to 200 (level 2). Example: releasing at 120 sets 100 and applies level 1.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int level = 0;
				int progress = seekBar.getProgress();

				if (progress >= 0 && progress <= 50) {
					seekBar.setProgress(0);
					level = 0;
				} else if (progress > 50 && progress < 150) {
					seekBar.setProgress(100);
					level = 1;
				} else {
					if (progress >= 150) {
						seekBar.setProgress(200);
					}
					level = 2;
				}
				setLiquify(level);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// not need
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// not need
			}
		});

		professions = getResources().getStringArray(R.array.face_value_profession);
		worths = getResources().getStringArray(R.array.face_value_worth);
		noValue = getResources().getStringArray(R.array.face_no_value);

		// Measures the bottom bar with unspecified specs to get its natural height before layout,
		// and gives the result bar the same height so swapping them leaves the image area
		// unchanged.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		llBottom.measure(w, h);
		int height = llBottom.getMeasuredHeight();

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = height;
		llDetectAfter.setLayoutParams(linearParams);
	}

	private void processData(Intent intent) {
		try {
			// A missing extra or an undecodable file leaves bitmap null; bitmapScale then throws,
			// the catch swallows it, and no morph listener is created.
			fileName = intent.getStringExtra("cropedPhoto");
			
			bitmap = BitmapFactory.decodeFile(fileName);
			bitmap = bitmapScale(bitmap);
			defaultBitmap = bitmap.copy(bitmap.getConfig(), true);
			imageview.setImageBitmap(bitmap);
			
			// Waits for the first pre-draw so the ImageView is laid out before the
			// MorphTouchListener is built on it; removing itself makes this run once, then editing
			// starts at the strongest preset with the bar at 200.
			imageview.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							imageview.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							morphTouchListener = new MorphTouchListener(
									imageview, bitmap);
							imageview.setOnTouchListener(morphTouchListener);

							seekBar.setProgress(200);
							setLiquify(2);
							return true;
						}
					});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	// Scales both axes by screen width over bitmap width, keeping the aspect ratio. Example: a 540
	// x 720 photo on a 1080-wide screen is scaled by 2.0 to 1080 x 1440.
	private Bitmap bitmapScale(Bitmap bmp) {
		width = DeviceInfo.screenWidth;
		float scaleWidth = (float) width / bmp.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
		return resizeBmp;
	}

	/** Restores the original image and drops all morphing. */
	public void redraw(View v) {
		// Later morphing edits this copy, so defaultBitmap stays ready for the next reset; the
		// listener gets the same copy that is displayed.
		bitmap = defaultBitmap.copy(defaultBitmap.getConfig(), true);
		imageview.setImageBitmap(bitmap);
		morphTouchListener.setBitmap(bitmap);
	}

	// Scales the preset for a level by screen width over 720, times 0.9 and 0.8 above 720 or 1.3
	// and 1.2 below; exactly 720 keeps both at 1. Example: on a 1080-wide screen level 2 gives
	// radius (int)(120 * 1.35) = 162 and strength (int)(300 * 1.2) = 360. Other levels change
	// nothing.
	private void setLiquify(int index) {
		float radiusScale = 1.0f;
		float strengthScale = 1.0f;

		int i = DeviceInfo.screenWidth;
		if (i > 720) {
			radiusScale = (float) i / 720 * 9.0f / 10.0f;
			strengthScale = (float) i / 720 * 8.0f / 10.0f;
		} else if (i < 720) {
			radiusScale = (float) i / 720 * 13.0f / 10.0f;
			strengthScale = (float) i / 720 * 12.0f / 10.0f;
		}

		switch (index) {
		case 0:
			morphTouchListener.setRadius((int) (65 * radiusScale));
			morphTouchListener.setStrength((int) (200 * strengthScale));
			break;
		case 1:
			morphTouchListener.setRadius((int) (100 * radiusScale));
			morphTouchListener.setStrength((int) (250 * strengthScale));
			break;
		case 2:
			morphTouchListener.setRadius((int) (120 * radiusScale));
			morphTouchListener.setStrength((int) (300 * strengthScale));
			break;

		default:
			break;
		}
	}

	/** Re-enables touch morphing on the current bitmap. */
	private void startLiquify() {
		// The image is shown at once, while the new listener waits for the next pre-draw; the
		// snapped stops 0, 100 and 200 divide by 100 into levels 0, 1 and 2.
		try {
			imageview.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							imageview.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							morphTouchListener = new MorphTouchListener(
									imageview, bitmap);
							imageview.setOnTouchListener(morphTouchListener);
							setLiquify(seekBar.getProgress() / 100);
							return true;
						}
					});
			imageview.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Disables touch morphing and shows the morphed result. */
	private void stopLiquify() {
		// A listener returning false leaves touches to the view's default handling, so they no
		// longer morph; the swap waits for the next pre-draw while the result shows at once.
		try {
			if (morphTouchListener != null) {
				imageview.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								imageview.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								imageview
										.setOnTouchListener(new View.OnTouchListener() {
											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												return false;
											}
										});
								return true;
							}
						});
				imageview.setImageBitmap(morphTouchListener.getResultBitmap());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_iv_back:
			goBack();
			break;
		case R.id.main_tv_saveAfter:
			ImageSaver.saveViewBitmapToSdCard(context, tvDescribe, bitmapPre, "velnonix/facelifting/");
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params2.weight = 1.0f;
			relativie.setLayoutParams(params2);
			break;
		case R.id.main_tv_shareAfter:
			uploadDetectImageOrShare();
			break;
		case R.id.face_lifting_reset_btn:
			redraw(v);
			break;
		case R.id.face_lifting_save_btn:
			// Writes the morph result to external storage and to model_img.jpg internally; path
			// joins the files directory with that same name and is what the share call receives.
			ImageSaver.saveBitmapToSdCard(getApplicationContext(), morphTouchListener.getResultBitmap(), "velnonix/facelifting/");
			String path = context.getFilesDir() + File.separator + "model_img.jpg";
			ImageSaver.saveBitmapToInternal(context, "model_img.jpg",
					morphTouchListener.getResultBitmap());
			Log.i("path", path);
			umengShare.share(context.getResources().getString(R.string.app_name), "",
					AppConfig.appDownloadUrl, path);
			break;
		case R.id.main_iv_faceValue:
			detectFaceValue();
			break;
		default:
			break;
		}
	}

	/** Uploads the annotated result once, then opens the share board. */
	private void uploadDetectImageOrShare() {
		// A stored link means this result was already uploaded, so message 1002 shares it without
		// another upload.
		if (faceLinkUrl != null) {
			Message msg = handler.obtainMessage();
			msg.what = 1002;
			handler.sendMessage(msg);
		} else {
			if (HttpUtils.isNetworkConnected(context)) {
				final ProgressDialog dialog = ProgressDialog.show(this, "",
						getResources().getString(R.string.loading_submit), true, true);
				dialog.setCanceledOnTouchOutside(false);
				// Renders the description onto a copy, leaving bitmapPre as drawn, and saves it
				// under the name whose files-directory path is uploaded below.
				Bitmap bmp = FaceValueOverlay.captureWithLabel(this,
						bitmapPre.copy(bitmapPre.getConfig(), true), tvDescribe);
				ImageSaver.saveCompressedBitmapToInternal(context,
						"model_img.jpg", bmp);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.height = LinearLayout.LayoutParams.MATCH_PARENT;
				params2.weight = 1.0f;
				relativie.setLayoutParams(params2);
				String path = context.getFilesDir() + File.separator + "model_img.jpg";
				// The compare text travels with the image. A non-empty reply supplies the link and
				// image URL from its JSON before 1002 opens sharing; an empty reply or a failure
				// dismisses the dialog and shows a toast.
				NetFileUploadUtil.uploadFaceScoreFile(context, path,
						"model_img.jpg", faceScore.getCompareResult(), "", true,
						new UploadFileLoadInter() {
							@Override
							public void onRequSuccess(String paramString) {
								if (dialog != null) {
									dialog.dismiss();
								}
								if (!TextUtils.isEmpty(paramString)) {
									JSONObject data;
									try {
										data = new JSONObject(paramString);
										Logger.debug("request2>>>",
												"\u989c\u503c\u4e0a\u4f20\u56fe\u7247\u8fd4\u56de\u7ed3\u679c\uff1a" + paramString);
										faceLinkUrl = data.getString("FaceLinkUrl");
										faceScore.setFaceUrl(data.getString("FaceUrl"));
									} catch (JSONException e) {
										e.printStackTrace();
									}

									Message msg = handler.obtainMessage();
									msg.what = 1002;
									handler.sendMessage(msg);
								} else {
									ToastUtil.show(context, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
								}

							}

							@Override
							public void onRequFail(String paramString) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ToastUtil.show(context, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
							}
						});
			} else {
				ToastUtil.show(context, R.string.network_connection_failed);
			}
		}
	}

	// Scores the current morph result; faces whose feature value is 0 are skipped. facescore maps
	// face index to score for drawing, while size maps face area to score so the largest face
	// decides what is posted; equal areas keep the later face's score. No face or no score sends a
	// local no-value result as 1003.
	private void detectFaceValue() {
		if (HttpUtils.isNetworkConnected(context)) {
			progressDialog = ProgressDialog.show(this, getResources().getString(R.string.face_value_detect),
					getResources().getString(R.string.processing), true, true);
			progressDialog.setCanceledOnTouchOutside(false);

			// Result mode is set before any outcome, so back returns to editing even after a
			// no-face result.
			isDetectFaceValue = false;
			bitmap = morphTouchListener.getResultBitmap();
			rects = FaceDetector.detectFaces(bitmap,2);
			Message msg = handler.obtainMessage();
			if (rects != null) {
				Map<Integer, Integer> facescore = new HashMap<Integer, Integer>();
				Map<Integer, Integer> size = new HashMap<Integer, Integer>();
				for (int i = 0; i < rects.length; i++) {
					int fv = FaceFeatureExtractor.extractFeature(bitmap,
							rects[i]);
					if (fv != 0) {
						int singleScore = FaceScoreHelper.getInstance()
								.calcFaceValue(fv);
						facescore.put(i, singleScore);
						Rect r = rects[i];
						size.put(r.height * r.width, singleScore);
					}
				}
				if (size.size() > 0) {
					// Integer keys sort in natural order, so the last is the largest area.
					// Example: areas 400 and 900 sort to [400, 900] and the 900 face's score is
					// sent.
					Object[] t = size.keySet().toArray();
					Arrays.sort(t);
					addFaceScore(size.get(t[size.size() - 1]), facescore);
				} else {
					setDefaultFaceScore(0);
					msg.what = 1003;
					handler.sendMessage(msg);
				}
			} else {
				setDefaultFaceScore(0);
				msg.what = 1003;
				handler.sendMessage(msg);
			}
		} else {
			ToastUtil.show(context, R.string.network_connection_failed);
		}
	}

	// Called here only with 0, which getProfessionIndex maps to -1, so the noValue texts become
	// description and share content; the other branch formats faceValue, faceValue / 100 as a
	// percent, and the row's profession and worth.
	private void setDefaultFaceScore(int score) {
		faceScore = new FaceScore();
		
		String describe;
		String worth;
		int index = FaceScoreHelper.getInstance().getProfessionIndex(score);
		if (index > 0) {
			describe = String.format(context.getResources().getString(R.string.share_describe),
					String.valueOf(faceValue), faceValue/100+"%", professions[index], worths[index]);
			worth = String.format(context.getResources().getString(R.string.share_content_common), worths[index]);
		} else {
			describe = noValue[0];
			worth = noValue[1];

		}
		faceScore.setCompareResult(describe);
		faceScore.setShareTitle(context.getResources().getString(R.string.share_title));
		faceScore.setShareContent(worth);
	}
	
	// The callback parses the reply with Gson into a FaceScore, replacing the field, and passes
	// the per-face map on as message 1001.
	private void addFaceScore(final int score, final Map<Integer, Integer> faceValues) {
		FaceScoreHelper.getInstance().requestAddFaceScore(this, score,
				new ResponseResult() {
					@Override
					public void result(String json) {
						Gson gson = new Gson(); 
						faceScore = new FaceScore();
						faceScore = gson.fromJson(json, FaceScore.class);
						
						Message msg = handler.obtainMessage();
						msg.what = 1001;
						msg.obj = faceValues;
						handler.sendMessage(msg);
					}
				});
	}

	// Created with the no-argument constructor while the activity is built, so network callbacks'
	// messages are handled on that thread's looper, where views may be changed.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				stopLiquify();
				Map<Integer, Integer> facescore = (Map<Integer, Integer>) msg.obj;
				Set<Map.Entry<Integer, Integer>> entrys = facescore.entrySet();
				Iterator<Map.Entry<Integer, Integer>> it = entrys.iterator();
				if (facescore.size() > 0) {
					tvDescribe.setVisibility(View.VISIBLE);
					tvDescribe.setText(faceScore.getCompareResult());
					// Boxes and labels go on a copy, so bitmap stays the plain morph result that
					// goHistory shows again; entries come in HashMap order and faceValue ends with
					// the last one's score.
					bitmapPre = bitmap.copy(bitmap.getConfig(), true);
					if (facescore != null && it != null) {
						while (it.hasNext()) {
							Map.Entry<Integer, Integer> entry = it.next();
							faceValue = (int) entry.getValue();
							bitmapPre = FaceRectDrawer.drawRect(bitmapPre, rects[(int) entry.getKey()], 2);
							
							TextView t = new TextView(MainActivity.this);
							t.setGravity(Gravity.CENTER_VERTICAL);
							t.setText(faceValue + "\u5206");
							t.setTextColor(Color.WHITE);
							t.setBackgroundResource(R.drawable.main_face_value_bg);
							t.setPadding(10, 10, 10, 10);
							FaceValueOverlay.drawLabel(MainActivity.this,
									bitmapPre, t, rects[(int) entry.getKey()]);
						}
					}

					imageview.setImageBitmap(bitmapPre);
					ViewVisibilityHelper.getInstance().hide(llBottom);
					ViewVisibilityHelper.getInstance().show(llDetectAfter);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					
				} else {
					showNoValueResult();
				}
				break;
			case 1002:
				// Shares the reply's title and content, the upload link and image URL, plus one
				// text joining content, link and a fixed suffix.
				umengShare.shareWithBoard(faceScore.getShareTitle(), faceScore.getShareContent(),
						faceLinkUrl, faceScore.getFaceUrl(), faceScore.getShareContent() + faceLinkUrl + 
						context.getResources().getString(R.string.share_content_weibo));
				break;
			case 1003:
				showNoValueResult();
				break;
			}
		}

		// Shows the no-value text and makes bitmapPre a plain copy, so saving and sharing still
		// have an image.
		private void showNoValueResult() {
			tvDescribe.setVisibility(View.VISIBLE);
			tvDescribe.setText(noValue[0]);
			
			bitmapPre = bitmap.copy(bitmap.getConfig(), true);
			imageview.setImageBitmap(bitmapPre);
			ViewVisibilityHelper.getInstance().hide(llBottom);
			ViewVisibilityHelper.getInstance().show(llDetectAfter);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

		}
	};

	// Editing mode closes the screen; result mode returns to editing. The flag flips either way.
	private void goBack() {
		if (isDetectFaceValue) {
			finish();
		} else {
			goHistory();
		}
		isDetectFaceValue = !isDetectFaceValue;
	}

	// Morphing resumes on the plain morph result, and clearing the link makes the next share
	// upload the new result.
	private void goHistory() {
		startLiquify();
		faceLinkUrl = null;
		tvDescribe.setVisibility(View.GONE);
		ViewVisibilityHelper.getInstance().show(llBottom);
		ViewVisibilityHelper.getInstance().hide(llDetectAfter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In result mode the key is consumed after returning to editing; in editing mode
		// releaseAll finishes the activity and the key still reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isDetectFaceValue) {
				goHistory();
				isDetectFaceValue = !isDetectFaceValue;
				return true;
			} else {
				releaseAll();
				isDetectFaceValue = !isDetectFaceValue;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void releaseAll() {
		fileName = null;
		bitmap = null;
		defaultBitmap = null;
		imageview = null;
		morphTouchListener = null;
		System.gc();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share library so a share flow started here can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Splash screen: shows a welcome image, requests a start-up ad sized to the screen, and moves on
 * after a timeout, a skip tap or a tap on the ad. onResume posts MSG_ADS_CHECK_TIMEOUT with a 3000
 * ms delay, and the Handler then calls judgeJump, which picks the next screen by login state and
 * finishes. When the ad has both an image URL and a link URL, a countdown shows on the skip button
 * and tapping the image opens a screen chosen by ad type, after which canncelDlay clears the
 * handler and finishes. mHandler is shared by onResume, canncelDlay and onDestroy, and set to null
 * once cleared.
 */
package com.velnonix;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.MyApplication;
import com.velnonix.request.StartInfoRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Ads;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.MallNewFragment;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.LoginManager;
import com.velnonix.util.Logger;
import com.velnonix.util.Navigation;
import com.velnonix.util.ProtocolPrefs;
import com.velnonix.webview.WebShareActivity;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Preference key that GuideActivity sets to false after its last page.
	 */
	public static final String First = "isFirst";
	private static final String TAG = WelcomeActivity.class.getName();
	private ImageView ivWelcome;
	private boolean isFirst;
	private Context mContext;
	private boolean isClick = false;
	private Ads ad;
	private TextView tv_skip;
	private SkipCountDownTimer skipCountDownTimer;
	/**
	 * Only needs to be unique among the messages mHandler handles.
	 */
	private final int MSG_ADS_CHECK_TIMEOUT = 0x00010001;
	/**
	 * Attached to the welcome image only when the loaded ad has both an image URL and a link URL.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ad != null
					&& !TextUtils.isEmpty(ad.getStartImgUrls()) && !TextUtils.isEmpty(ad.getAdType())) {
				// Ad type "1" opens a post (PostType "8" uses AskPlasticPostDetailActivity, others
				// ForumDetailActivity), "2" a coupon, "3" nothing, "5" and "6"
				// AskPlasticDetailActivityNew with typeJump "1" or "2", and any other type
				// WebShareActivity with the whole ad. Each opened screen gets isStartInfo=true.
				if ("1".equals(ad.getAdType())) {
					if ("8".equals(ad.getPostType())) {
						Intent intent = new Intent();
						intent.setClass(MyApplication.getInstance(), AskPlasticPostDetailActivity.class);
						intent.putExtra("PostType", ad.getPostType());
						intent.putExtra("TableInfoId", ad.getAdId());
						intent.putExtra("typeJump", "");
						intent.putExtra("isStartInfo", true);//广告页
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(MyApplication.getInstance(), ForumDetailActivity.class);
						intent.putExtra("PostType", ad.getPostType());
						intent.putExtra("TableInfoId", ad.getAdId());
						intent.putExtra("typeJump", "");
						intent.putExtra("isStartInfo", true);//广告页
						startActivity(intent);
					}
				} else if ("2".equals(ad.getAdType())) {
					Intent intent = new Intent(MyApplication.getInstance(),
							CouponDetailActivity.class);
					intent.putExtra("ID", ad.getAdId());
					intent.putExtra("isStartInfo", true);//广告页
					startActivity(intent);
				} else if ("3".equals(ad.getAdType())) {
					// type 3 opens no page
				}else if ("5".equals(ad.getAdType())) {
					Intent intent = new Intent(MyApplication.getInstance(),
							AskPlasticDetailActivityNew.class);
					intent.putExtra("adId", ad.getAdId());
					intent.putExtra("typeJump", "1");
					intent.putExtra("isStartInfo", true);//广告页
					startActivity(intent);
				}else if ("6".equals(ad.getAdType())) {
					Intent intent = new Intent(MyApplication.getInstance(),
							AskPlasticDetailActivityNew.class);
					intent.putExtra("adId", ad.getAdId());
					intent.putExtra("typeJump", "2");
					intent.putExtra("isStartInfo", true);//广告页
					startActivity(intent);
				} else {
					Intent intent = new Intent(MyApplication.getInstance(),
							WebShareActivity.class);
					intent.putExtra("ads", ad);
					intent.putExtra("isStartInfo", true);//广告页
					startActivity(intent);
				}
				// Runs for every ad type including "3", so a valid tap always leaves the splash
				// and stops the pending timeout from also calling judgeJump.
				canncelDlay();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView() {
		mContext = this;
		setTitleHidden(true);
		// Resets the static MallNewFragment.classId to "0" on each launch.
		MallNewFragment.classId = "0";
		// Not the task root: a launcher MAIN intent means the app is already running
		if (!isTaskRoot()) {
			// A launcher MAIN intent here finishes at once and returns, skipping the login init,
			// the animation and the timer setup below.
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		LoginManager.getInstance().init();
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		ivWelcome = (ImageView) findViewById(R.id.welcome_iv);
		// From 1.0 to 1.0 alpha the image stays fully opaque for the 1500 ms; no fade is visible.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 1.0F);
		alphaAnimation.setDuration(1500L);
		ivWelcome.setAnimation(alphaAnimation);
		ivWelcome.startAnimation(alphaAnimation);

		ProtocolPrefs shareConfig = new ProtocolPrefs(this);
		// Defaults to true when the key has never been written.
		isFirst = shareConfig.getPreferences().getBoolean("isFirst", true);
		
		// 4000 ms in total with a tick each 1000 ms; it is only started once a qualifying ad
		// arrives.
		skipCountDownTimer = new SkipCountDownTimer(4000,1000);
	}

	@Override
	protected void initData() {
		Logger.debug(TAG, "startTime:" + DateUtil.getCurrentTime());
		getStartInfo(DeviceInfo.screenWidth, DeviceInfo.screenHeight);
	}

	/**
	 * After nulling mHandler, onDestroy skips its own cleanup; finish follows whether or not the
	 * handler was set.
	 */
	private void canncelDlay() {
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler.removeMessages(MSG_ADS_CHECK_TIMEOUT);
			mHandler = null;
		}
		finish();
	}

	/**
	 * 窗口监听
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 消除back键的效果
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getStartInfo(int screenWidth, int screenHeight) {
		StartInfoRequest request = new StartInfoRequest(mContext, screenWidth,
				screenHeight);
		request.postRequst(new JRequestListener<Ads>() {

			@Override
			public void onRequSuccess(ReturnData<Ads> returnData) {
				// Only the first ad is used, via getSingleData; R.drawable.welcome is passed as
				// the fallback image.
				if (returnData != null && returnData.getData().size() > 0) {
					ad = returnData.getSingleData();
					ImageLoader.displayImage(ad.getStartImgUrls(),
							ivWelcome, R.drawable.welcome);
					Logger.debug(TAG, "endTime:" + DateUtil.getCurrentTime());
					Logger.debug(TAG, "LinkUrl:" + ad.getLinkUrl());
					// Without both URLs there is no countdown, no skip button and no tap handling,
					// so only the timeout moves on.
					if (!TextUtils.isEmpty(ad.getStartImgUrls())
							&& !TextUtils.isEmpty(ad.getLinkUrl())) {
						skipCountDownTimer.start();
						ivWelcome.setOnClickListener(onClickListener);
						tv_skip.setVisibility(View.VISIBLE);
					}else{
						tv_skip.setVisibility(View.GONE);
					}
				}
				
			}

			// A failed request is ignored; the timeout posted in onResume still leads to
			// judgeJump.
			@Override
			public void onRequFail(boolean isNetError, Exception arg1,
					ReturnData<Ads> arg2) {
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}
	
	private void judgeJump(){
		// A logged-in user goes through Navigation.startGuideActivity, anyone else through
		// Navigation.startHomeActivity; either way the splash finishes.
		if (LoginManager.getInstance().isLogin()) {
			Logger.debug(TAG, "mode:"+LoginManager.getInstance().getMode());
			Navigation.startGuideActivity(mContext);
		} else {
			Navigation.startHomeActivity(mContext);
		}
		finish();
	}

	public void onResume() {
		super.onResume();
		// judgeJump runs 3000 ms after each resume unless canncelDlay or onDestroy has cleared the
		// handler; the 4 s skip countdown does not postpone it.
		mHandler.sendEmptyMessageDelayed(MSG_ADS_CHECK_TIMEOUT,3000);
		MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
	}

	/**
	 * Each tick shows the remaining whole seconds by integer division: 2999 ms left gives "跳过 2s".
	 * The skip listener is set again on each tick and on finish.
	 */
	private class SkipCountDownTimer extends CountDownTimer{
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            tv_skip.setText("跳过 3s");
            tv_skip.setOnClickListener(WelcomeActivity.this);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv_skip.setText("跳过 "+millisUntilFinished / 1000 + "s");
            tv_skip.setOnClickListener(WelcomeActivity.this);
        }
    }

	@Override
	protected void onDestroy() {
		// Clearing queued messages keeps a pending timeout from calling judgeJump after this
		// screen is destroyed.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler.removeMessages(MSG_ADS_CHECK_TIMEOUT);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_skip:
				// The countdown is cancelled after jumping, so no further ticks update the skip
				// text.
				judgeJump();
				skipCountDownTimer.cancel();
				break;
			default:
				break;
		}
	}

	/**
	 * Created in a field initializer on the main thread, so timeout messages are handled on the
	 * main looper.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_ADS_CHECK_TIMEOUT:
					judgeJump();
					break;
			}
		}
	};
}

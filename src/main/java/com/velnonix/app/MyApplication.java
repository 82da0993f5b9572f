/*
 * Application class that starts the app's libraries and holds process-wide state. onCreate saves a
 * static instance and builds the preferences helper. Outside the TCMS service process it registers
 * a connectivity receiver; only in the main process does it go on to start image loading, push, a
 * one-shot location request, IM login and wallet setup. The location callback trims the city and
 * province names and writes them into preferences. BaseActivity adds and removes itself from the
 * activities list, which clear uses to finish every screen and end the process.
 */
package com.velnonix.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.wxlib.util.SysUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennenor.IMManager;
import com.baidu.wallet.api.BaiduWallet;
import app.velnonix.com.jpush.JPushHelper;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkChangeReceiver;
import com.velnonix.util.UserPrefs;

import java.util.LinkedList;

public class MyApplication extends Application {

	private static final String TAG = MyApplication.class.getName();
	/**
	 * Set in onCreate and null before that, so getInstance returns null if it is called earlier.
	 */
	private static MyApplication instance;

	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	private static DisplayMetrics dm = new DisplayMetrics();
	
	private static Context mContext=null;
	
	public static MyApplication getInstance() {
		return instance;
	}

	public LinkedList<BaseActivity> getActivities() {
		return activities;
	}

	private LinkedList<BaseActivity> activities = new LinkedList<BaseActivity>();

	/**
	 * Called from BaseActivity.onCreate; together with removeActivity from onDestroy, this keeps
	 * the list limited to live screens.
	 */
	public void pushActivity(BaseActivity baseActivity) {
		activities.add(baseActivity);
	}

	public void removeActivity(BaseActivity baseActivity) {
		activities.remove(baseActivity);
	}

	public void clear() {
		// finish only schedules destruction, so removeActivity does not run during this loop and
		// the iteration is not disturbed. System.exit then ends the process without waiting for
		// those callbacks.
		for (BaseActivity base : activities) {
			base.finish();
		}
		activities.clear();

		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		mContext=getApplicationContext();
		// Created before any initialization below, because the location callback writes through
		// it.
		sputils=new UserPrefs(mContext);
		// 阿里SDK
		SysUtil.setApplication(this);

		// 非 TCMS 服务进程才做初始化
		if (!SysUtil.isTCMSServiceProcess(this)) {
			
			// 注册网络监听
			NetworkChangeReceiver working = new NetworkChangeReceiver();
			// Registered in every process except the TCMS one, before the main-process check.
			registerNetWorkChangeReceiver(working);
			
			// 仅在主进程中初始化
			String processName = ClickUtil.getProcessName(this, android.os.Process.myPid());
			String appPackageName = mContext.getPackageName();
			Logger.debug(TAG, "\u8fdb\u7a0b\u540d\u79f0:" + processName + "--\u5305\u540d:" + appPackageName);
			// The main process is the one whose name equals the package name; the app's other
			// processes skip the library setup below.
			if (processName != null && processName.equals(appPackageName)) {
				AppInitializer.getInstance().init(mContext);
				DeviceInfo.initScreenAndDevice(mContext);

				registerMessageReceiver();
				// 图片显示
				ImageLoader.init(mContext);
				// 极光推送
				// 调试模式 true 上线 false
				JPushInterface.setDebugMode(false);
				JPushInterface.init(this);
				
				getAddress();

				IMManager.getInstance().init(instance);
				// 阿里IMSDK 登录
				String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
				if(TextUtils.isEmpty(userId)){
					Logger.debug(TAG, "\u8bbe\u5907\u53f7\u767b\u5f55");
					userId = DeviceInfo.imei;
				}
				
				JPushHelper.setAlias(mContext, userId);
				
				IMManager.getInstance().login(mContext, userId);
				// 百度钱包支付初始化
				BaiduWallet.getInstance().initWallet(this);

			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run here, before onCreate, so that classes in secondary dex files can be loaded by
		// the code that starts there.
		MultiDex.install(this);
	}

	
	/**
	 * 高德定位
	 */

	private AMapLocationClient mlocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	private void getAddress() {
		// The client and its option are kept in fields, so the client stays referenced while the
		// single fix is pending.
		mlocationClient = new AMapLocationClient(this);
		
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置只定位一次
		mLocationOption.setOnceLocation(true);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();

		// 设置定位监听
		mlocationClient.setLocationListener(locationListener);
	}

	UserPrefs sputils=null;
	// 定位监听
	AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation loc) {
			// An error code of 0 is a successful fix; any other code is ignored without logging.
			if (null != loc) {
				//解析定位结果
				if(loc.getErrorCode() == 0){
					
					String result = loc.getAddress();
					
					String province = loc.getProvince();
					String city = loc.getCity();
					String district = loc.getDistrict();
					String street = loc.getStreet();
					
					Logger.debug(TAG,result+">province:"+province+">city:"+city);
					
					// A city that is null, the literal text "null", or the other fixed literal
					// ends the callback before anything is saved. Otherwise a trailing
					// one-character suffix is dropped, so a four-character name ending in it is
					// stored as three characters.
					if(city!=null&&!"null".equals(city)&&!"\u5168\u56fd".equals(city)){
						if(city.endsWith("\u5e02")){
							city = city.substring(0, city.length()-1);
						}
					}else{
						return;
					}
					
					Logger.debug(TAG,"\u5e02\uff1a"+city);
					
					// When the literal occurs after the first character, the last character of
					// province is cut, whatever that character is.
					if(province.indexOf("\u7701")>0){
						province = province.substring(0, province.length()-1);
					}
					// The same city is written into three preference slots and the province into
					// two, so readers of any of those slots see this fix.
					sputils.setCurrentCity(city);
					sputils.setCurrentProvince(province);
					
					sputils.setCity(city);
					sputils.setProvince(province);
					
					sputils.setLocationCity(city);
					
					Logger.debug(TAG,"\u7701\uff1a"+province);
				}
			} else {
				
				Logger.debug(TAG,"\u5b9a\u4f4d\u5931\u8d25\uff0cloc is null");
			}
		}
	};

	// -------------------网络监听------------------//

	private NetworkChangeReceiver netWorkChangeReceiver = null;

	private void registerNetWorkChangeReceiver(NetworkChangeReceiver working) {
		netWorkChangeReceiver = working;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Receives connectivity broadcasts until onTerminate unregisters this same receiver.
		registerReceiver(netWorkChangeReceiver, filter);
	}

	private void unRegisterNetWorkChangeReceiver(NetworkChangeReceiver working) {

		unregisterReceiver(working);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unRegisterNetWorkChangeReceiver(netWorkChangeReceiver);
		unregisterReceiver(mMessageReceiver);
	}

	// 极光推送
	public static final String MESSAGE_RECEIVED_ACTION = "com.velnonix.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public final static String KEY_EXTRAS = "extras";
	public final static String KEY_TITLE = "title";

	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only affects delivery order for ordered broadcasts; normal broadcasts reach
		// every matching receiver anyway.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * 极光推送接收消息
	 *
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the app's own action is handled. The message line is always appended, and the
			// extras line only when extras is non-empty; for example, message "hi" with no extras
			// yields "message : hi" followed by a newline.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}

			}
		}
	}
	
	
}

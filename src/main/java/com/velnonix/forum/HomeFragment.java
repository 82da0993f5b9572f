/*
 * Builds and drives the home screen: a banner carousel, four hot-ad slots, entry icons, an
 * optional recommend block and a pager of label tabs, all filled by network requests. initView
 * finds the views and wires listeners, then initData either shows an offline state or calls
 * loadData, which fires the requests in parallel; each callback updates its own views and fields.
 * Pull-to-refresh re-sends most of these requests, and the label request ends the refresh. The
 * version-check result goes through mHandler, which shows either the update dialog or the
 * once-a-day popup ad. Ad and update clicks are routed by their ad type to detail screens, and an
 * accepted update is downloaded and installed only if its signer matches the installed app.
 */
package com.velnonix.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.velnonix.com.FaceLiftingSimulateActivity;

import com.zennenor.ChatLauncher;
import com.velnonix.UserTagSexAgaeSelectionActivity;
import com.velnonix.adapter.HomeLableFragmentAdapter;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAdsWindowRequest;
import com.velnonix.request.HomeLabelIdsRequest;
import com.velnonix.request.HotAdsRequest;
import com.velnonix.request.ShowYymgoFlagRequest;
import com.velnonix.request.ShowRecommendDOrHRequest;
import com.velnonix.request.VersionCheckRequest;
import com.velnonix.request.SaveVersionCountRequest;
import com.velnonix.request.AppAdsRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.doctor.DoctorHospitalListActivity;
import com.velnonix.doctor.FamousDHActivity;
import com.velnonix.entity.Ads;
import com.velnonix.entity.HomeBackEvent;
import com.velnonix.entity.Lable;
import com.velnonix.entity.Update;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.FollowEvent;
import com.velnonix.event.LikeEvent;
import com.velnonix.mall.CouponActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.hometab.OneBuyTabHostActivity;
import com.velnonix.search.SearchActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.AnimHelper;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.NotificationUtil;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.AdsDialog;
import com.velnonix.view.DragView;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.PagerSlidingTabStrip;
import com.velnonix.view.VersionUpdateDialog;
import com.velnonix.view.layercomponent.GuideBuilder;
import com.velnonix.view.layercomponent.GuideLayer;
import com.velnonix.view.layercomponent.component.BootLayerComponent;
import com.velnonix.view.layercomponent.component.BootLayerOnClickListener;
import com.velnonix.view.scrollable.ScrollAbleFragment;
import com.velnonix.view.scrollable.ScrollableLayout;
import com.velnonix.voucher.VoucherDialogActivity;
import com.velnonix.webview.WebShareActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nineoldandroids.view.ViewHelper;
import com.pelsaria.velnonix.view.ShufflingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The hosting activity must implement Callbacks, because initView casts getActivity() to it
 * without a check.
 */
public class HomeFragment extends BaseFragment {
	protected static final String TAG = HomeFragment.class.getName();
	private Update updateInfo;
	/**
	 * Message codes that mHandler switches on. They only need to differ from each other.
	 */
	public static final int TASK_CHECK_UPDATE = 0x1001;
	public static final int TASK_GET_ADS = 0x1002;
	public static final int TASK_GET_INTENT_TAG = 0x1003;
	private boolean mCheckUpdateToastLock = false;
	/**
	 * Holds the popup ads returned by getAdsIsDay. Only element 0 is shown and clicked.
	 */
	private ArrayList<Ads> isDayAds = new ArrayList<Ads>();
	/**
	 * Banner ads handed to shufflingView. The list is cleared before a refreshing request refills
	 * it, and each link is run through StringUtil.formatLink.
	 */
	private ArrayList<Ads> ads = new ArrayList<Ads>();
	/**
	 * Hot ads in slot order: index 0 to 3 map to iv_ad1 to iv_ad4. onClickView checks the size
	 * before reading an index, because a slot can be tapped before any data has arrived.
	 */
	private ArrayList<Ads> hotAds = new ArrayList<Ads>();
	private Context mContext;
	private ViewPager mViewpager;
	private ShufflingView shufflingView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private PtrClassicFrameLayout ptrFrame;
	private ScrollableLayout mScrollableLayout;
	/**
	 * Passed as the freshen flag so getAPPAds and getHotAds clear their old lists before
	 * appending, which avoids duplicates on refresh.
	 */
	private final boolean REFRESH = true;
	private HomeLableFragmentAdapter mPageAdapter;
	private ImageView iv_ad1, iv_ad2, iv_ad3, iv_ad4;
	private View v_line4;
	private LinearLayout ll_h_d_recomend;
	private ImageView iv_h_d_recomend, icon_surgeon, icon_doctor,
			icon_hospital, icon_mall, button_more_columns;
	private View main_content;
	private RelativeLayout rl_search;
	private TextView tv_home_mall;
	private PagerSlidingTabStrip pagerStrip;
	/**
	 * Top offset given to the loading layout whenever it shows the no-data or network-error state.
	 */
	private int marginTop = 190;
	/**
	 * Created with no looper argument, so it runs messages on the thread that builds the fragment.
	 * Network callbacks hand the next step to it by message code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TASK_CHECK_UPDATE:
				// updateInfo is set only when the version check returned data, so a stray
				// TASK_CHECK_UPDATE does nothing.
				if (updateInfo != null) {
					if (NetworkType.currentType != NetworkType.NONE) {
						Boolean forceUpdate = updateInfo.getForceUpdate();
						showCheckUpdateDialog(updateInfo, forceUpdate);
					} else {
						if (!mCheckUpdateToastLock)
							ToastUtil.show(mContext, "当前无网络请检查");
					}
				}
				break;
			case TASK_GET_ADS:
				// Reads the time the popup ad was last clicked, with -1 meaning it never was. For
				// example, a stored time from yesterday fails isToday, so a new popup is
				// requested. The time is written only in the popup's click handler.
				long adsTime = (long) PreferenceUtil.get(mContext,
						"com.velnonix.infor", "pop_ads_time", (long) -1);
				if (adsTime == -1 || !DateUtil.isToday(adsTime)) {
					getAdsIsDay();
					Logger.debug(TAG, "今天第一次弹出广告");
				} else {
					Logger.debug(TAG, "今天已弹出广告");
				}
				break;
			case TASK_GET_INTENT_TAG:
				// favLableIds is read once in initView. If labels are stored but no favourites
				// were picked, the user is sent to the selection screen each time initData runs.
				if (!TextUtils.isEmpty(sputil.getLableIds())
						&& TextUtils.isEmpty(favLableIds)) {
					Intent intent = new Intent(mContext,
							UserTagSexAgaeSelectionActivity.class);
					startActivity(intent);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * The hosting activity, used for showZone calls. It is nulled in onDetach.
	 */
	private Callbacks mcallbacks;
	private UserPrefs sputil;
	private String favLableIds;// 已经选好的标签
	private String channel;
	private Boolean isVoucherDialog;// 判断是否领取了券
	private GuideLayer guide;// 新手引导
	private boolean isLayerZixun;// 是否显示过新手引导
	private DragView btn_consultation;// 咨询悬浮层
	private HomeBackEvent hEvent;
	private boolean isHidden = false;
	private boolean isShowToTop = false;
	private RotateAnimation animRotate;// 旋转动画
	/**
	 * Both flags use 1 for "show". isShowRecommend also decides where the mall entry leads in
	 * onClickView.
	 */
	private int isShowDOrH = 0;// 是否显示名医
	private int isShowRecommend = 0;// 是否一元购
	/**
	 * Set only when the recommend request returns show=1. Until then the recommend click passes
	 * null to FamousDHActivity.
	 */
	private String imgDOrHDetailImgUrl;// 名医详情地址
	private Activity mActivity;
	/**
	 * One page per label, in the same order as the ViewPager positions. The list is rebuilt by
	 * initTabAndFragment.
	 */
	private ArrayList<ScrollAbleFragment> fragments = new ArrayList<ScrollAbleFragment>();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_home;
	}

	public interface Callbacks {
		public void showZone(int position);
	}

	@Override
	protected void initView() {
		// Registration is paired with the unregister in onDestroy, and it is what lets onEvent
		// receive FollowEvent posts.
		EventBus.getDefault().register(this);
		mContext = getContext();
		mActivity = getActivity();
		sputil = new UserPrefs(mContext);
		favLableIds = sputil.getFavLableIds();
		channel = ClickUtil.getChannel(mContext);
		isVoucherDialog = (Boolean) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "is_voucher_dialog", false);
		// Throws ClassCastException if the activity does not implement Callbacks.
		mcallbacks = (Callbacks) getActivity();
		// mContentView comes from BaseFragment and must already be inflated from getLayoutId
		// before these lookups run.
		main_content = (FrameLayout) mContentView
				.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView
				.findViewById(R.id.ll_loading_layout);
		ptrFrame = (PtrClassicFrameLayout) mContentView
				.findViewById(R.id.ptrRefresh);
		mScrollableLayout = (ScrollableLayout) mContentView
				.findViewById(R.id.scrollableLayout);
		shufflingView = (ShufflingView) mContentView.findViewById(R.id.home_vp);
		mContentView.findViewById(R.id.tv_innerSerch).setOnClickListener(this);
		mContentView.findViewById(R.id.fragment_home_surgeon)
				.setOnClickListener(this);
		icon_surgeon = (ImageView) mContentView.findViewById(R.id.icon_surgeon);
		mContentView.findViewById(R.id.fragment_home_doctor).setOnClickListener(
				this);
		icon_doctor = (ImageView) mContentView.findViewById(R.id.icon_doctor);
		mContentView.findViewById(R.id.fragment_home_hospital).setOnClickListener(this);
		icon_hospital = (ImageView) mContentView.findViewById(R.id.icon_hospital);
		mContentView.findViewById(R.id.fragment_home_mall).setOnClickListener(this);
		icon_mall = (ImageView) mContentView.findViewById(R.id.icon_mall);
		tv_home_mall = (TextView) mContentView.findViewById(R.id.home_tv_juyouhui);
		iv_ad1 = (ImageView) mContentView.findViewById(R.id.iv_ad1);
		iv_ad2 = (ImageView) mContentView.findViewById(R.id.iv_ad2);
		iv_ad3 = (ImageView) mContentView.findViewById(R.id.iv_ad3);
		iv_ad4 = (ImageView) mContentView.findViewById(R.id.iv_ad4);
		v_line4 = mContentView.findViewById(R.id.v_line4);
		ll_h_d_recomend = (LinearLayout) mContentView
				.findViewById(R.id.ll_h_d_recomend);
		iv_h_d_recomend = (ImageView) mContentView
				.findViewById(R.id.iv_h_d_recomend);
		int screenWidth = DeviceInfo.screenWidth;
		// The recommend image is 7/24 of the screen width high. On a 1080 px wide screen that is 7
		// * 1080 / 24 = 315 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (7 * screenWidth / 24));
		iv_h_d_recomend.setLayoutParams(params);
		pagerStrip = (PagerSlidingTabStrip) mContentView.findViewById(R.id.pagerStrip);
		mViewpager = (ViewPager) mContentView.findViewById(R.id.viewpager);
		rl_search = (RelativeLayout) mContentView.findViewById(R.id.rl_search);
		// The search bar starts fully transparent, and the scroll listener in initEven fades it
		// in.
		ViewHelper.setAlpha(rl_search, 0);
		btn_consultation = (DragView) mContentView
				.findViewById(R.id.btn_consultation);

		button_more_columns = (ImageView) mContentView.findViewById(R.id.button_more_columns);
		mContentView.findViewById(R.id.Rl_loadMore).setOnClickListener(
				this);
		// These run last because both use fields found above. initAnim creates animRotate, which
		// the Rl_loadMore click starts.
		initEven();
		initAnim();
	}

	/* 初始化新手引导 */
	private void initLayer() {
		// The flag lives in a separate preference file. Once the guide is dismissed it is true,
		// and initLayer does nothing from then on.
		isLayerZixun = (boolean) PreferenceUtil.get(mContext,
				"com.velnonix.infor.protocol", "layer_guide_home_zixun",
				false);
		if (!isLayerZixun) {
			// Waits for a global layout so btn_consultation has its size and position before the
			// guide targets it. The listener removes itself, so it fires only once.
			getActivity().getWindow().getDecorView().getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							// API 16 renamed the removal method, so older devices use the
							// deprecated name.
							if (Build.VERSION.SDK_INT >= 16) {
								getActivity()
										.getWindow()
										.getDecorView()
										.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								getActivity().getWindow().getDecorView()
										.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
							showGuideView();
						}
					});
		}
	}

	/**
	 * 添加引导层
	 */
	public void showGuideView() {
		// Highlights btn_consultation with a round cutout that blocks outside touches. Both
		// dismiss paths below store the flag, so the guide is shown only until it is first
		// dismissed.
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(btn_consultation).setRadius(150)
				.setShape(1).setOutsideTouchable(false)
				.setDismissOnTouch(false);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
			}

			@Override
			public void onDismiss() {
				PreferenceUtil.put(mContext,
						"com.velnonix.infor.protocol",
						"layer_guide_home_zixun", true);
			}
		});

		builder.addComponent(new BootLayerComponent(new BootLayerOnClickListener() {
					@Override
					public void onDismiss() {
						// guide is assigned by builder.build() before show(), so it is non-null by
						// the time this click can happen.
						guide.dismiss();
						PreferenceUtil.put(mContext,
								"com.velnonix.infor.protocol",
								"layer_guide_home_zixun", true);
					}
				}));

		guide = builder.build();
		guide.setCancelable(false);
		guide.show(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again, the last scroll state is re-posted so
		// subscribers can restore their back-to-top state.
		isHidden = hidden;
		if (!isHidden) {
			EventBus.getDefault().post(hEvent);
		}
	}

	private void initEven() {
		initPtr();
		hEvent = new HomeBackEvent();
		mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// Alpha grows by 0.002 per pixel scrolled, so the bar is fully opaque at 500 px.
				// For example, currentY 250 gives 0.5.
				ViewHelper.setAlpha(rl_search, (float) (currentY * 0.002));
				if (!isHidden) {
					// The back-to-top flag is true only when the header is fully collapsed
					// (currentY == maxY) and the fragment is visible. Each scroll step posts the
					// shared hEvent object.
					if (currentY == maxY) {
						isShowToTop = true;
					} else {
						isShowToTop = false;
					}
				} else {
					isShowToTop = false;
				}
				hEvent.backFlag = isShowToTop;
				EventBus.getDefault().post(hEvent);
			}
		});
		// The banner is full width and 13/20 of it high. For example, 1080 px wide gives 702 px
		// high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DeviceInfo.screenWidth,
				(DeviceInfo.screenWidth * 13) / 20);
		shufflingView.setLayoutParams(params);
		iv_ad1.setOnClickListener(this);
		iv_ad2.setOnClickListener(this);
		iv_ad3.setOnClickListener(this);
		iv_ad4.setOnClickListener(this);
		ll_h_d_recomend.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		initTabInfo();
		btn_consultation.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
			@Override
			public void onDragViewClick() {
				// A tap (not a drag) on the floating button opens the service chat.
				ChatLauncher.getInstance().startServiceChat(mContext);
			}
		});
	}

	private void initPtr() {
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// With no network the header is closed at once. Otherwise every home request
				// except the version check and the voucher screen is re-sent, and getHomeLableIds
				// completes the refresh.
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, getString(R.string.no_network));
					ptrFrame.refreshComplete();
				} else {
					getAPPAds(REFRESH);
					getHotAds(REFRESH);
					getMgIsShow();
					getIsShowRecommendDOrH();
					getHomeLableIds();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull may start only when the scrollable layout reports it can, which keeps the
				// pull from competing with inner scrolling.
				return mScrollableLayout.canPtr();
			}
		});
		// Resistance 1.7 damps the drag. The refresh fires once the pull passes 1.2 times the
		// header height, and it triggers on release rather than mid-pull because of
		// setPullToRefresh(false).
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void initTabInfo() {
		pagerStrip.setIndicatorHeight(2);
		pagerStrip.setDividerColorResource(R.color.bg_white);
		pagerStrip.setTextColorResource(R.color.color_4e4e4e);
		// Tab text sizes are converted from dp to px, and the selected tab is drawn 1 dp larger.
		pagerStrip.setTextSize(DensityUtil.dp2px(mContext, 15f));
		pagerStrip.setSelectTextSize(DensityUtil.dp2px(mContext, 16f));
		pagerStrip.setSelectedTextColorResource(R.color.color_ff507f);
		pagerStrip.setUnderlineColorResource(R.color.nullable);
		pagerStrip.setIndicatorColorResource(R.color.nullable);
	}

	// 拉去数据
	private void loadData() {
		// Unlike a pull refresh, this first load also checks for a new version, which in turn
		// leads to the popup ad.
		getAPPAds(REFRESH);
		getHotAds(REFRESH);
		getNewVersion();
		getMgIsShow();
		getIsShowRecommendDOrH();
		// The voucher screen opens only when the build channel equals AppConfig.appId and the
		// stored flag says no voucher was taken.
		if (channel.equals(AppConfig.appId) && !isVoucherDialog) {
			Intent intentVoucherDialog = new Intent(mContext,
					VoucherDialogActivity.class);
			startActivity(intentVoucherDialog);
		}
		getHomeLableIds();
	}

	private void initTabAndFragment(final ArrayList<Lable> lables) {
		// Each call discards the old pages and makes a new adapter, so a refresh replaces the
		// whole tab set.
		fragments.clear();
		for (int i = 0; i < lables.size(); i++) {
			HomeLableFragment fragment = HomeLableFragment.newInstance(lables.get(i).getLableId(),
							lables.get(i).getLableName());
			fragment.setShowZoneMeth(new HomeLableFragment.showZoneMethClickListener() {
						@Override
						public void showZoneMeth(int position) {
							// Every label page asks the host for zone 2, whatever position it
							// reports.
							mcallbacks.showZone(2);
						}
					});
			fragments.add(fragment);
		}
		mPageAdapter = new HomeLableFragmentAdapter(getChildFragmentManager(),
				lables, fragments);
		mViewpager.setAdapter(mPageAdapter);
		// A limit of size - 1 keeps every page alive. For example, 5 labels give a limit of 4.
		// fragments.get(0) below relies on the caller passing a non-empty list.
		mViewpager.setOffscreenPageLimit(lables.size() - 1);
		mScrollableLayout.getHelper().setCurrentScrollableContainer(
				fragments.get(0));
		pagerStrip.setViewPager(mViewpager);
		pagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Points the scrollable layout at the newly selected page's list, so header
				// collapsing follows the visible tab.
				mScrollableLayout.getHelper().setCurrentScrollableContainer(
						fragments.get(position));
				mViewpager.setCurrentItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 获取banner广告位数据
	 */
	private void getAPPAds(final boolean freshen) {
		new AppAdsRequest(mContext)
				.sendRequst(new JRequestListener<Ads>() {
					@Override
					public void onRequSuccess(ReturnData<Ads> returnData) {
						// With freshen false, results would be appended to the existing banner
						// list instead of replacing it.
						if (freshen) {
							ads.clear();
						}
						if (returnData != null
								&& returnData.getData().size() != 0) {
							for (int i = 0; i < returnData.getData().size(); i++) {
								Ads adT = returnData.getData().get(i);
								adT.setLinkUrl(StringUtil.formatLink(adT.getLinkUrl()));
								ads.add(adT);
							}
							shufflingView.setData(mContext, ads);
						}
						// An empty banner list puts the whole screen in the no-data state. Any
						// banners make the content visible and may trigger the first-run guide.
						if (ads.isEmpty()) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NODATA);
							mLoadingNetworkLayout.setLayoutTop(marginTop);
						} else {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
							main_content.setVisibility(View.VISIBLE);
							initLayer();
						}
					}

					@Override
					public void onRequFail(boolean isNetError,
							Exception error, ReturnData<Ads> returnData) {
						// A server message is toasted, and only a failure without returnData
						// closes the refresh header.
						if (returnData != null) {
							ToastUtil.show(mContext, returnData.getMsg());
						} else {
							ptrFrame.refreshComplete();
						}
					}
				});
	}

	/**
	 * 获取热门推荐
	 */
	private void getHotAds(final boolean freshen) {
		new HotAdsRequest(mContext).sendRequst(new JRequestListener<Ads>() {
			@Override
			public void onRequSuccess(ReturnData<Ads> returnData) {
				if (freshen) {
					hotAds.clear();
				}
				if (returnData != null && returnData.getData().size() != 0) {
					for (int i = 0; i < returnData.getData().size(); i++) {
						Ads adT = returnData.getData().get(i);
						adT.setLinkUrl(StringUtil.formatLink(adT.getLinkUrl()));
						hotAds.add(adT);
					}
					Logger.debug(TAG, "hotads:" + hotAds.toString());
					// Slot 1 is always filled when data exists. Slots 2 to 4 are filled only if
					// that many ads came back, and slot 4 with its divider is made visible only
					// for four or more.
					ImageLoader.display(hotAds.get(0).getPicUrl(), iv_ad1,
							R.color.default_pic);
					if (hotAds.size() > 1) {
						ImageLoader.display(hotAds.get(1).getPicUrl(), iv_ad2,
								R.color.default_pic);
					}
					if (hotAds.size() > 2) {
						ImageLoader.display(hotAds.get(2).getPicUrl(), iv_ad3,
								R.color.default_pic);
					}
					if (hotAds.size() > 3) {
						v_line4.setVisibility(View.VISIBLE);
						iv_ad4.setVisibility(View.VISIBLE);
						ImageLoader.display(hotAds.get(3).getPicUrl(), iv_ad4,
								R.color.default_pic);
					}
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception error,
					ReturnData<Ads> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
				} else {
					ptrFrame.refreshComplete();
				}
			}
		});
	}

	/**
	 * 获取版本号
	 */
	private void getNewVersion() {
		// The stored user id, with "" when none is saved, is sent with the version check.
		String key = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");
		new VersionCheckRequest(mContext, key)
				.sendRequst(new JRequestListener<Update>() {
					@Override
					public void onRequSuccess(ReturnData<Update> returnData) {
						// With update data the dialog path runs. Otherwise the flow goes straight
						// to the daily popup check. A failed request sends neither message.
						if (returnData != null
								&& returnData.getData().size() != 0) {
							updateInfo = returnData.getSingleData();
							Logger.debug(TAG, "更新内容：" + updateInfo.toString());
							mHandler.sendEmptyMessage(TASK_CHECK_UPDATE);
						} else {
							mHandler.sendEmptyMessage(TASK_GET_ADS);
						}
					}
					@Override
					public void onRequFail(boolean isNetError, Exception error,
							ReturnData<Update> returnData) {
					}
				});
	}

	/**
	 * 获取首页入口图标及是否显示一元购
	 */
	private void getMgIsShow() {
		new ShowYymgoFlagRequest(mContext)
				.sendRequst(new JRequestListener<String>() {
					@Override
					public void onRequSuccess(ReturnData<String> returnData) {
						if (returnData != null) {
							isShowRecommend = returnData.getIsShow();
							// Mode 1 swaps the mall entry to the one-buy image and label. The
							// other icons load server images with local drawables as placeholders.
							if (isShowRecommend == 1) {
								ImageLoader.display(returnData.getYYMGoImgUrl(),
										icon_mall, R.drawable.icon_yymg);
								tv_home_mall.setText(getString(R.string.home_onebuy));
							} else {
								ImageLoader.display(returnData.getMallImgUrl(),
										icon_mall, R.drawable.icon_mall);
								tv_home_mall.setText(getString(R.string.home_shop));
							}
							ImageLoader.display(returnData.getZRMNImgUrl(),
									icon_surgeon, R.drawable.icon_surgeon);
							ImageLoader.display(returnData.getDocImgUrl(),
									icon_doctor, R.drawable.icon_doctor);
							ImageLoader.display(returnData.getHosImgUrl(),
									icon_hospital, R.drawable.icon_hospital);
						}
					}

					@Override
					public void onRequFail(boolean isNetError, Exception error,
							ReturnData<String> returnData) {
					}
				});

	}

	/* 获取是否显示推荐图，其中含详情图地址 */
	private void getIsShowRecommendDOrH() {
		new ShowRecommendDOrHRequest(mContext)
				.sendRequst(new JRequestListener<String>() {
					@Override
					public void onRequSuccess(ReturnData<String> returnData) {
						if (returnData != null) {
							isShowDOrH = returnData.getIsShow();
							// Only mode 1 shows the recommend block and records the detail image
							// URL that the block's click passes on.
							if (isShowDOrH == 1) {
								ll_h_d_recomend.setVisibility(View.VISIBLE);
								ImageLoader.display(returnData.getMainImgUrl(),
										iv_h_d_recomend, R.color.default_pic);
								imgDOrHDetailImgUrl = returnData.getDetailImgUrl();
							} else {
								ll_h_d_recomend.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onRequFail(boolean isNetError, Exception error,
							ReturnData<String> returnData) {
					}
				});

	}
	
	/* 获取用户标签 */
	private void getHomeLableIds() {
		// Sends the locally stored label ids. Every outcome closes the refresh header, because
		// this is the request that ends a pull refresh.
		String lableIds = sputil.getLableIds();
		new HomeLabelIdsRequest(mContext, lableIds)
				.sendRequst(new JRequestListener<Lable>() {
					@Override
					public void onRequSuccess(ReturnData<Lable> returnData) {
						if (returnData != null
								&& returnData.getData().size() != 0) {
							ArrayList<Lable> lables = returnData.getData();
							initTabAndFragment(lables);
						}
						ptrFrame.refreshComplete();
					}

					@Override
					public void onRequFail(boolean isNetError, Exception error,
							ReturnData<Lable> returnData) {
						if (returnData != null) {
							ToastUtil.show(mContext, returnData.getMsg());
							ptrFrame.refreshComplete();
						} else {
							ptrFrame.refreshComplete();
						}
					}
				});

	}

	@Override
	protected void onClickView(View v, int viewId) {
		// Rapid repeat taps are dropped, and without network no click navigates anywhere.
		if (!ClickUtil.isFastClick()) {
			if (NetworkType.currentType == NetworkType.NONE) {
				ToastUtil.show(mContext, getString(R.string.no_network));
			} else {
				switch (viewId) {
				case R.id.tv_innerSerch:
				case R.id.rl_search:
					Intent intent = new Intent(mContext, SearchActivity.class);
					mContext.startActivity(intent);
					break;
				case R.id.fragment_home_surgeon:
					startActivity(new Intent(mContext, FaceLiftingSimulateActivity.class));
					break;
				case R.id.fragment_home_doctor:
					Intent intent_doc = new Intent(mContext,DoctorHospitalListActivity.class);
					// DoctorHospitalListActivity gets type 0 from the doctor entry and type 1 from
					// the hospital entry.
					intent_doc.putExtra("type", 0);
					startActivity(intent_doc);
					break;
				case R.id.fragment_home_hospital:
					Intent intent_hos = new Intent(mContext,DoctorHospitalListActivity.class);
					intent_hos.putExtra("type", 1);
					startActivity(intent_hos);
					break;
				case R.id.fragment_home_mall:
					// With one-buy enabled the entry opens its own screen. Otherwise the host
					// switches to zone 1.
					if (isShowRecommend == 1) {// 一元购
						startActivity(new Intent(mContext,OneBuyTabHostActivity.class));
					} else {
						mcallbacks.showZone(1);
					}
					break;
				case R.id.iv_ad1:
					if (hotAds.size() > 0) {
						adsItemClick(hotAds.get(0));
					}
					break;
				case R.id.iv_ad2:
					if (hotAds.size() > 1) {
						adsItemClick(hotAds.get(1));
					}
					break;
				case R.id.iv_ad3:
					if (hotAds.size() > 2) {
						adsItemClick(hotAds.get(2));
					}
					break;
				case R.id.iv_ad4:
					if (hotAds.size() > 3) {
						adsItemClick(hotAds.get(3));
					}
					break;
				case R.id.ll_h_d_recomend:
					Intent intent_DH = new Intent(mContext,FamousDHActivity.class);
					intent_DH.putExtra("DOrHDetailImgUrl",imgDOrHDetailImgUrl);
					startActivity(intent_DH);
					break;
				// The spin of button_more_columns is the only action, and animRotate's repeat
				// callback posts a LikeEvent.
				case R.id.Rl_loadMore:
					button_more_columns.startAnimation(animRotate);
					break;
				}
			}
		}
	}

	/**
	 * 显示版本更新对话框
	 */
	public void showCheckUpdateDialog(final Update update,
			final Boolean forceUpdate) {
		// The dialog is the screen width minus 92 dp wide and cannot be cancelled, so the user
		// must pick one of the two callbacks.
		VersionUpdateDialog dialog = new VersionUpdateDialog(mContext,
				R.style.update_version_dialog, update, forceUpdate);
		dialog.setContentView(R.layout.checkupversion_dialog_new);
		dialog.getWindow().setLayout(
				DeviceInfo.screenWidth - DensityUtil.dp2px(mContext, 92),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setDialogDimiss(new VersionUpdateDialog.VersionUpdateInterface() {
			@Override
			public void onUpdateCancel() {
				// A decline is reported to the server and the flow moves on to the daily popup ad.
				// An accept is reported and then routed by the update's ad type.
				saveVersionCount(update.getID(), false);
				mHandler.sendEmptyMessage(TASK_GET_ADS);
			}

			@Override
			public void onUpdateVersion() {
				saveVersionCount(update.getID(), true);
				adsUpdateItemClick(update);
			}
		});
	}

	/**
	 * 获取Ads是否一天只弹出一次
	 */
	private void getAdsIsDay() {
		new GetAdsWindowRequest(mContext)
				.sendRequst(new JRequestListener<Ads>() {
					@Override
					public void onRequSuccess(ReturnData<Ads> returnData) {
						// Each response replaces the old list. Only the first ad is shown, in a
						// dialog whose height is 3/2 of its width. For example, a 1080 px screen
						// at a 3x density loses 228 px, giving 852 x 1278 px.
						isDayAds.clear();
						if (returnData != null
								&& returnData.getData().size() != 0) {
							isDayAds.addAll(returnData.getData());
							AdsDialog dialog = new AdsDialog(mContext,
									R.style.update_version_dialog,
									isDayAds.get(0));
							dialog.setContentView(R.layout.ads_dialog_layout);
							int adsWidth = DeviceInfo.screenWidth
									- DensityUtil.dp2px(mContext, 76);
							dialog.getWindow().setLayout(adsWidth,
									(adsWidth * 3) / 2);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setDialogDimiss(new AdsDialog.AdsInterface() {
								@Override
								public void onAdsClick() {
									// Storing the click time here is what TASK_GET_ADS checks to
									// keep the popup to one per day.
									PreferenceUtil.put(mContext,
											"com.velnonix.infor",
											"pop_ads_time",
											System.currentTimeMillis());
									if (isDayAds.size() > 0) {
										adsItemClick(isDayAds.get(0));
									}
								}
							});
						}
					}

					@Override
					public void onRequFail(boolean isNetError, Exception error,
							ReturnData<Ads> returnData) {
					}
				});
	}

	/**
	 * 保存版本号
	 */
	private void saveVersionCount(String versionId, Boolean isAcceptId) {
		// Posts whether the user accepted this version. Both callbacks are empty, so the result
		// has no effect on the screen.
		new SaveVersionCountRequest(mContext, versionId, isAcceptId)
				.postRequst(new JRequestListener<String>() {
					@Override
					public void onRequSuccess(ReturnData<String> returnData) {
					}
					@Override
					public void onRequFail(boolean isNetError, Exception error,
							ReturnData<String> returnData) {
					}
				});
	}

	/**
	 * 跳转类型
	 */
	private void adsUpdateItemClick(final Update updateInfo) {
		// Type "99" downloads an APK. Types 1, 2, 5 and 6 read their parameters from the decoded
		// download URL. Type 3 and type 10 open fixed screens, and any other type opens a web
		// share page built from the share fields.
		String adsType = updateInfo.getAdType();
		if ("99".equals(adsType)) {// 更新
			HttpUtils http1 = new HttpUtils();
			String target = Environment.getExternalStorageDirectory()
					+ "/velnonix/apk_updage//com.velnonix.shuo.apk";
			http1.download(updateInfo.getDownloadUrl(), target,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							Logger.debug(TAG, "正在连接");
							ToastUtil.show(mContext, "正在下载新版本");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Logger.debug(TAG, "开始下载");
							Logger.debug(TAG, "进度：" + current + "/" + total);
							// The progress percent is current / total * 100 with no decimals. For
							// example, 3,500,000 of 10,000,000 bytes gives "35".
							DecimalFormat df = new DecimalFormat("0");
							String value = df
									.format((float) current / total * 100);
							NotificationUtil.showNotification(mContext,
									"下载通知", "晨星APP已经下载" + value + "%");
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							Logger.debug(TAG, "结果：" + responseInfo.result.toString());
							NotificationUtil.cancelNotification(mContext);
							String target = Environment
									.getExternalStorageDirectory()
									+ "/velnonix/apk_updage//com.velnonix.shuo.apk";
							File apkFile;
							try {
								apkFile = new File(target);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
							// The downloaded file is installed only when it is the same package as
							// this app and carries the same signatures. Otherwise the install is
							// skipped and only logged.
							if (!hasSameSigner(apkFile)) {
								Logger.debug(TAG, "安装包签名不一致");
								return;
							}
							DensityUtil.installApk(mContext, apkFile);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Logger.debug(TAG, "下载失败！" + error.toString());
							NotificationUtil.cancelNotification(mContext);
						}
					});
		} else if ("1".equals(adsType)) {// 问题
			if (!TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
				String str = UrlUtil.decode(updateInfo.getDownloadUrl());
				// The decoded URL is read as a key=value list joined by "&". A limit of -1 keeps
				// empty values. For example, "AdId=12&PostType=8" maps AdId to 12 and PostType to
				// 8, and PostType "8" picks the ask-plastic detail screen.
				String[] result = str.split("&");
				Logger.debug(TAG, "url:" + updateInfo.getDownloadUrl()
						+ ":tmp=" + str + ":result:" + result);
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < result.length; i++) {
					String[] keyValue = result[i].split("=", -1);
					map.put(keyValue[0], keyValue[1]);
				}
				String AdId = map.get("AdId");
				String PostType = map.get("PostType");
				String PostId = map.get("PostId");
				if ("8".equals(PostType)) {// 医问生答
					Intent intent = new Intent();
					intent.setClass(mContext, AskPlasticPostDetailActivity.class);
					intent.putExtra("PostType", PostType);
					intent.putExtra("TableInfoId", AdId);
					intent.putExtra("typeJump", "");
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, ForumDetailActivity.class);
					intent.putExtra("PostType", PostType);
					intent.putExtra("TableInfoId", AdId);
					intent.putExtra("typeJump", "");
					startActivity(intent);
				}
			}
		} else if ("2".equals(adsType)) {// 优惠劵
			if (!TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
				// Coupon links carry ProductId, which becomes the ID extra for the coupon detail
				// screen.
				String str = UrlUtil.decode(updateInfo.getDownloadUrl());
				String[] result = str.split("&");
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < result.length; i++) {
					String[] keyValue = result[i].split("=", -1);
					map.put(keyValue[0], keyValue[1]);
				}
				String AppType = map.get("AppType");
				String ProductId = map.get("ProductId");
				Intent intent2 = new Intent(mContext,CouponDetailActivity.class);
				intent2.putExtra("ID", ProductId);
				startActivity(intent2);
			}
		} else if ("3".equals(adsType)) {// 优惠劵
			Intent intent3 = new Intent(mContext, CouponActivity.class);
			startActivity(intent3);
		} else if ("5".equals(adsType)) {// 问题-整形
			if (!TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
				String str = UrlUtil.decode(updateInfo.getDownloadUrl());
				String[] result = str.split("&");
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < result.length; i++) {
					String[] keyValue = result[i].split("=", -1);
					map.put(keyValue[0], keyValue[1]);
				}
				String appType = map.get("AppType");
				String AdId = map.get("AdId");
				Intent intent = new Intent(mContext,AskPlasticDetailActivityNew.class);
				intent.putExtra("adId", AdId);
				// Types 5 and 6 open the same screen with the ad id, and typeJump "1" or "2" tells
				// it which of the two was chosen.
				intent.putExtra("typeJump", "1");
				startActivity(intent);
			}
		} else if ("6".equals(adsType)) {// 答案-整形
			if (!TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
				String str = UrlUtil.decode(updateInfo.getDownloadUrl());
				String[] result = str.split("&");
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < result.length; i++) {
					String[] keyValue = result[i].split("=", -1);
					map.put(keyValue[0], keyValue[1]);
				}
				String appType = map.get("AppType");
				String AdId = map.get("AdId");
				Intent intent = new Intent(mContext,AskPlasticDetailActivityNew.class);
				intent.putExtra("adId", AdId);
				intent.putExtra("typeJump", "2");
				startActivity(intent);
			}
		} else if ("10".equals(adsType)) {// 一元购
			startActivity(new Intent(mContext, OneBuyTabHostActivity.class));
		} else {// 弹出介绍
			// The fallback wraps the update's share fields in an Ads object so WebShareActivity
			// can show and share it.
			Ads shopAds = new Ads();
			shopAds.setPicUrl(updateInfo.getShare_ImgUrl());
			shopAds.setTitle(updateInfo.getShare_Title());
			shopAds.setLinkUrl(updateInfo.getDownloadUrl());
			shopAds.setShare_Title(updateInfo.getShare_Title());
			shopAds.setShare_Url(updateInfo.getShare_Url());
			shopAds.setShare_Content(updateInfo.getShare_Content());

			Intent intentShopAds = new Intent(mContext,
					WebShareActivity.class);
			intentShopAds.putExtra("ads", shopAds);
			mContext.startActivity(intentShopAds);
		}
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, or names another
	 * package, or when the installed package is not found. Otherwise it returns whether the
	 * signature arrays match element by element and in order.
	 */
	private boolean hasSameSigner(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Routes a clicked ad the same way as adsUpdateItemClick, but most parameters come straight
	 * from the Ads fields. Only type 2 parses its link URL, and there is no "99" or "10" branch.
	 */
	private void adsItemClick(Ads ads) {
		if ("1".equals(ads.getAdType())) {
			if ("8".equals(ads.getPostType())) {// 医问生答
				Intent intent = new Intent();
				intent.setClass(mContext, AskPlasticPostDetailActivity.class);
				intent.putExtra("PostType", ads.getPostType());
				intent.putExtra("TableInfoId", ads.getAdId());
				intent.putExtra("typeJump", "");
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, ForumDetailActivity.class);
				intent.putExtra("PostType", ads.getPostType());
				intent.putExtra("TableInfoId", ads.getAdId());
				intent.putExtra("typeJump", "");
				startActivity(intent);
			}
		} else if ("2".equals(ads.getAdType())) {// 优惠劵
			if (!TextUtils.isEmpty(ads.getLinkUrl())) {
				String str = UrlUtil.decode(ads.getLinkUrl());
				String[] result = str.split("&");
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < result.length; i++) {
					String[] keyValue = result[i].split("=", -1);
					map.put(keyValue[0], keyValue[1]);
				}
				String AppType = map.get("AppType");
				String ProductId = map.get("ProductId");
				Intent intent = new Intent(mContext,
						CouponDetailActivity.class);
				intent.putExtra("ID", ProductId);
				startActivity(intent);
			}
		} else if ("3".equals(ads.getAdType())) {// 优惠劵
			Intent intent2 = new Intent(mContext, CouponActivity.class);
			startActivity(intent2);
		} else if ("5".equals(ads.getAdType())) {// 问题-整形
			Intent intent = new Intent(mContext,
					AskPlasticDetailActivityNew.class);
			intent.putExtra("adId", ads.getAdId());
			intent.putExtra("typeJump", "1");
			startActivity(intent);
		} else if ("6".equals(ads.getAdType())) {// 答案-整形
			Intent intent = new Intent(mContext,
					AskPlasticDetailActivityNew.class);
			intent.putExtra("adId", ads.getAdId());
			intent.putExtra("typeJump", "2");
			startActivity(intent);
		} else {// 弹出介绍
			Intent intent = new Intent(mContext, WebShareActivity.class);
			intent.putExtra("ads", ads);
			startActivity(intent);
		}
	}

	/**
	 * EventBus delivers posts to this method by its onEvent name. A FollowEvent scrolls the layout
	 * back to the top and resets its helper's scroll state.
	 */
	public void onEvent(BaseEvent baseEvent) {
		if (baseEvent instanceof FollowEvent) {
			mScrollableLayout.scrollTo(0, 0);
			mScrollableLayout.getHelper().resetScroll();
		}
	}

	private void initAnim() {
		// This is a 400 ms turn from 0 to 360 degrees. The end callback clears it so the icon can
		// be spun again, and each repeat posts a LikeEvent.
		animRotate = AnimHelper.getInstance().createRotateAnimation(400, 1, 0,
				360, new AnimHelper.AnimationListener() {
					@Override
					public void animStart(Animation animation) {
					}

					@Override
					public void animEnd(Animation animation) {
						button_more_columns.clearAnimation();
					}

					@Override
					public void animRepeat(Animation animation) {
						EventBus.getDefault().post(new LikeEvent());
					}
				});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the activity reference stops the detached fragment from holding on to it.
		mcallbacks = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initData() {
		// The label-selection check is queued before loading, so it runs after initData returns,
		// on the handler's next turn.
		mHandler.sendEmptyMessage(TASK_GET_INTENT_TAG);
		// currentType NONE is the no-network state. In that case nothing is requested and the layout
		// shows its offline type until tapped again.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			loadData();
		} else {
			mLoadingNetworkLayout.setLayoutTop(marginTop);
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		// A tap on the loading layout retries the whole load when the network is back, or else
		// shows the toast and error state again.
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					loadData();
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}
}

/*
 * Shows one trade, chosen by the "tradeNo" intent extra, as a list whose header holds the
 * commodity banner, counts, a progress bar and one of three status blocks, above a pull-to-refresh
 * list of participation records. initView builds the header and list, and initData calls loadData.
 * loadData requests the trade detail and, for a logged-in user, that user's purchase count. The
 * detail callback fills the header through fillData, then requests the first page of records. The
 * fields tradeDetail, commodityId, page and hasMore are shared by these callbacks, the click
 * handlers and paging, and bus events can reload the screen or close it.
 */
package com.velnonix.onebuy;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.DialogLoginInterface;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PhoneLoginDialog;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.TradeApi;
import com.velnonix.onebuy.adapter.TradeInvolvedAdapter;
import com.velnonix.onebuy.bean.AuthUser;
import com.velnonix.onebuy.bean.Commodity;
import com.velnonix.onebuy.bean.CommodityImage;
import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.bean.TradeDetail;
import com.velnonix.onebuy.bean.TradeInvolved;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.CompleteEvent;
import com.velnonix.onebuy.event.MarkerEvent;
import com.velnonix.onebuy.event.SignalEvent;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.view.OneBuyShufflingDetailView;
import com.velnonix.onebuy.view.countdownview.CountdownView;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.webview.WebOnebuyActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝详情
 * 
 */
public class TradeDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag passed to Logger.debug for the detail, records and purchase-count responses.
	 */
	private static final String TAG = TradeDetailActivity.class.getName();

	/**
	 * Set to this in initView, and used as the context for the API singletons, toasts, intents and
	 * the adapter.
	 */
	private Context mContext;

	/**
	 * Read from the "tradeNo" intent extra in initData, and reused for every request, the share
	 * link and each web page opened from here.
	 */
	private String tradeNo;

	/**
	 * Stays null until a trade detail response arrives; pull-up paging, rl_past and rl_share all
	 * pass it on as it stands.
	 */
	private String commodityId;

	/**
	 * 标题 期号
	 */
	private TextView tv_title, tv_content, tv_tradeno, tv_max_count, tv_surplus_count, tv_countdown;

	private OneBuyShufflingDetailView shufflingView;

	/**
	 * 热购中剩余进度条 倒计时控件
	 */
	private ProgressBar pg_join_bar;

	/**
	 * 热购中
	 */
	private ImageView iv_tatus;
	private LinearLayout ll_online;
	/**
	 * 倒计时 已揭晓
	 */
	private RelativeLayout rl_countdown;

	private PullToRefreshListView pullToRefreshListView;

	private TextView tv_join;

	private TextView tv_login_text, tv_join_count;

	private ShareHelper umengShare;

	/**
	 * 最后一期 是否可查看美购码
	 */
	private TextView tv_show_num;

	/*
	 * 引导登录回退 购买 控件
	 */
	private RelativeLayout rl_login;

	/*
	 * 最后一期已经揭晓 控件
	 */
	private LinearLayout ll_end;
	private LoadingNetworkLayout mLoadingNetworkLayout;

	/*
	 * 最后一期 揭晓后 信息界面
	 */
	private TextView tv_lucky_number, tv_lucky_endtime, tv_lucky_user, tv_lucky_city, tv_lucky_userid, tv_calculate_rule, tv_calculate_rule_2, tv_period_join_count, rl_involved_join_time;

	private ImageView iv_lucky_img, iv_lucky_crown;

	private RelativeLayout rl_involved, rl_past, rl_goods, rl_share;

	private UserPrefs spUtil;

	private View headerView;

	private View main_content;

	/**
	 * Passed as isRefresh to getTradeRecords: true clears involveList before the new page is
	 * added.
	 */
	private final boolean REFRESH = true;
	private final boolean UPDATA = false;

	/**
	 * Set by the records callback; while false, pull-up shows a no-more-data toast instead of
	 * sending a request.
	 */
	private boolean hasMore;

	/**
	 * Last parsed detail, read by fillData, the share button, the click handlers and jumpNumTobuy.
	 * Each loadTrade callback nulls it before parsing, so a response with empty data leaves it
	 * null.
	 */
	private TradeDetail tradeDetail;

	/**
	 * The same list object is handed to the adapter and refilled in place by getTradeRecords.
	 */
	private List<TradeInvolved> involveList = new ArrayList<>();
	private TradeInvolvedAdapter involvedAdapter;
	private ListView refreshList;

	/**
	 * Next record page to request. It starts at 1, is advanced or reset by the records callback,
	 * and is set back to 1 by pull-down and after joining.
	 */
	private int page = 1;
	/**
	 * Login id from preferences. It is read again in initData, onClick and on SignalEvent, because
	 * login can change while the screen is open.
	 */
	private String userId;

	/**
	 * Filled only by getTradeCount. It is used for the user's own code page and to skip the winner
	 * page when the winner is this user.
	 */
	private String yymgUserId;

	/**
	 * Stored user read on the bottom button click; the authorization and dialog callbacks use it
	 * after the click has returned.
	 */
	private User mgUser;

	private CountdownView timer_text_view;

	@Override
	protected int getLayoutId() {
		return R.layout.onebuy_trade_detail_layout;
	}

	@Override
	protected void initView() {

		setCenterTitleText("详情");
		setRightTitleImg(R.drawable.icon_share_new);

		mContext = this;

		spUtil = new UserPrefs(mContext);

		// Made visible once a detail response with data arrives.
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_listview);
		refreshList = pullToRefreshListView.getRefreshableView();

		// headerView is assigned inside getHeaderView, so the header is added once. Every header
		// widget used by fillData and the callbacks is looked up there.
		if (headerView == null) {
			refreshList.addHeaderView(getHeaderView(), null, false);
		}

		// 设置刷新模式
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		involvedAdapter = new TradeInvolvedAdapter(mContext, involveList);
		refreshList.setAdapter(involvedAdapter);

		tv_join = (TextView) findViewById(R.id.tv_join);

		findViewById(R.id.ll_bottom_join).setOnClickListener(this);

		umengShare = new ShareHelper(this, this);

		// Pull-down reloads the detail, the count and the records from page 1; pull-up only
		// appends the next page of records.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// The toast only warns; the reload below still runs, and its failure callbacks
				// close the refresh.
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, getString(R.string.no_network));
				}
				// The countdown is stopped first because the new detail may start it again in
				// fillData.
				timer_text_view.stop();
				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh() {
				if (hasMore) {
					// page already points at the next unread page, set by the previous records
					// response. false makes the result append.
					getTradeRecords(tradeNo, commodityId, String.valueOf(page), false);
				} else {
					ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});

		// Registers onEvent with the bus; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		setOnLeftViewClick(new BaseActivity.OnLeftViewClickListener() {
			@Override
			public void OnClick() {
				// The countdown is stopped before leaving, so its end listener, which requests the
				// detail again, does not go on running.
				timer_text_view.stop();
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		tradeNo = getIntent().getStringExtra("tradeNo");

		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

		// With no network the error layout is shown, and nothing loads until that layout is
		// tapped.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			loadData();
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}

		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					loadData();
				} else {
					ToastUtil.showRes(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});

		setOnRightViewClick(new BaseActivity.OnRightViewClickListener() {
			@Override
			public void OnClick() {
				// Sharing does nothing until a detail has loaded; the link is built from tradeNo.
				if (tradeDetail != null) {
					Commodity commodity = tradeDetail.getCommodity();
					umengShare.share(commodity.getName(), commodity.getIntro(), AppConfig.buildTradeInfoUrl(tradeNo), commodity.getCoverImgUrl());
				}
			}
		});
	}

	private void loadData() {

		// The detail request and the purchase-count request run independently; only the detail
		// callback goes on to fetch records.
		getTradeDetail(tradeNo);

		if (!TextUtils.isEmpty(userId)) {

			getTradeCount(tradeNo);
		} else {
			// Logged-out users see the unlogged prompt instead of their purchase count.
			tv_login_text.setText(Html.fromHtml(getString(R.string.onebuy_unlogin)));
		}
	}

	/**
	 * 添加头部控件
	 */
	private View getHeaderView() {
		headerView = View.inflate(mContext, R.layout.onebuy_trade_detail_head_layout, null);
		shufflingView = (OneBuyShufflingDetailView) headerView.findViewById(R.id.sv_onebuy_detail);
		// The banner is full screen width, with a height of 4/9 of that width: a 1080-pixel-wide
		// screen gives 1080 x 480.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceInfo.screenWidth, DeviceInfo.screenWidth * 4 / 9);
		shufflingView.setLayoutParams(params);
		tv_title = (TextView) headerView.findViewById(R.id.tv_title);
		tv_content = (TextView) headerView.findViewById(R.id.tv_content);
		tv_tradeno = (TextView) headerView.findViewById(R.id.tv_tradeno);
		tv_max_count = (TextView) headerView.findViewById(R.id.tv_max_count);
		tv_surplus_count = (TextView) headerView.findViewById(R.id.tv_surplus_count);
		timer_text_view = (CountdownView) headerView.findViewById(R.id.timer_text_view);
		tv_login_text = (TextView) headerView.findViewById(R.id.tv_login_text);
		tv_join_count = (TextView) headerView.findViewById(R.id.tv_join_count);
		tv_show_num = (TextView) headerView.findViewById(R.id.tv_show_num);
		iv_tatus = (ImageView) headerView.findViewById(R.id.iv_tatus);
		pg_join_bar = (ProgressBar) headerView.findViewById(R.id.pg_join_bar);
		rl_past = (RelativeLayout) headerView.findViewById(R.id.rl_past);
		rl_past.setOnClickListener(this);
		rl_goods = (RelativeLayout) headerView.findViewById(R.id.rl_goods);
		rl_goods.setOnClickListener(this);
		rl_share = (RelativeLayout) headerView.findViewById(R.id.rl_share);
		rl_share.setOnClickListener(this);

		rl_login = (RelativeLayout) headerView.findViewById(R.id.rl_login);

		headerView.findViewById(R.id.rl_item_img).setOnClickListener(this);

		rl_login.setOnClickListener(this);

		tv_show_num.setOnClickListener(this);

		rl_countdown = (RelativeLayout) headerView.findViewById(R.id.rl_countdown);

		ll_online = (LinearLayout) headerView.findViewById(R.id.ll_online);

		ll_end = (LinearLayout) headerView.findViewById(R.id.ll_end);

		tv_countdown = (TextView) headerView.findViewById(R.id.tv_countdown);

		tv_lucky_number = (TextView) headerView.findViewById(R.id.tv_lucky_number);
		tv_calculate_rule = (TextView) headerView.findViewById(R.id.tv_calculate_rule);
		tv_calculate_rule.setOnClickListener(this);
		tv_calculate_rule_2 = (TextView) headerView.findViewById(R.id.tv_calculate_rule_2);
		tv_calculate_rule_2.setOnClickListener(this);
		headerView.findViewById(R.id.tv_join_detail).setOnClickListener(this);
		iv_lucky_img = (ImageView) headerView.findViewById(R.id.iv_lucky_img);
		iv_lucky_crown = (ImageView) headerView.findViewById(R.id.iv_lucky_crown);

		tv_lucky_user = (TextView) headerView.findViewById(R.id.tv_lucky_user);
		tv_lucky_city = (TextView) headerView.findViewById(R.id.tv_lucky_city);
		tv_lucky_userid = (TextView) headerView.findViewById(R.id.tv_lucky_userid);
		tv_lucky_endtime = (TextView) headerView.findViewById(R.id.tv_lucky_endtime);
		tv_period_join_count = (TextView) headerView.findViewById(R.id.tv_period_join_count);

		rl_involved = (RelativeLayout) headerView.findViewById(R.id.rl_involved);
		rl_involved_join_time = (TextView) headerView.findViewById(R.id.rl_involved_join_time);
		return headerView;
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	private void fillData(TradeDetail tradeDetail) {
		if (tradeDetail != null) {
			Commodity commodity = tradeDetail.getCommodity();
			Trade trade = tradeDetail.getTrade();
			List<CommodityImage> commodityImages = commodity.getCommodityImages();
			// The banner is replaced only when the list has images, so an empty list keeps
			// whatever was set before.
			if (commodityImages.size() != 0) {
				List<String> listUrl = new ArrayList<>();
				for (int i = 0; i < commodityImages.size(); i++) {
					String string = commodityImages.get(i).getBigImageUrl();
					listUrl.add(string);
				}
				shufflingView.setData(mContext, listUrl);
			}
			tv_title.setText(trade.getCommName());
			tv_content.setText(commodity.getIntro());
			tv_tradeno.setText("期号：" + trade.getTradeNo());
			tv_max_count.setText("总需 " + trade.getTotalCount());
			tv_surplus_count.setText("剩余 " + trade.getRemainCount());

			// Both counts arrive as strings and are parsed here, so a non-numeric value throws
			// NumberFormatException.
			int remaincount = Integer.valueOf(trade.getRemainCount());
			// Progress counts the parts already taken: a total of 100 with 30 remaining gives
			// progress 70 of max 100.
			int totalcount = Integer.valueOf(trade.getTotalCount());
			int processall = totalcount - remaincount;
			pg_join_bar.setMax(totalcount);
			pg_join_bar.setProgress(processall);

			// 设置热购 已揭晓图标 tv_join 控件
			if (trade.getStatus().equals("trading")) {
				// The status string picks one of three header blocks. Any other status leaves the
				// visibilities, the icon and tv_join as they were.
				iv_tatus.setImageResource(R.drawable.icon_onebuy_online);
				tv_join.setText("立即参与");

				ll_online.setVisibility(View.VISIBLE);
				rl_countdown.setVisibility(View.GONE);
				ll_end.setVisibility(View.GONE);

			} else if (trade.getStatus().equals("calculate")) {
				iv_tatus.setImageResource(R.drawable.icon_onebuy_countdown);
				rl_countdown.setVisibility(View.VISIBLE);
				ll_end.setVisibility(View.GONE);
				ll_online.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(trade.getCloseTime())) {
					long endTime = DateUtil.parseToMillis(trade.getCloseTime());
					// Remaining time is measured against the current time carried in the response,
					// not the device clock. A close time of 1,000,000 ms and a current time of
					// 940,000 ms leave 60,000 ms to count down.
					long currentTime = trade.getCurTime();
					long millis = endTime - currentTime;
					// At zero or below the result is awaited, so the timer is hidden and the
					// waiting text shown.
					if (millis > 0) {
						formatFriendlyTime(millis);
					} else {

						tv_countdown.setText("等待老时时彩开奖数据");
						timer_text_view.setVisibility(View.GONE);
					}
				}

				tv_join.setText("新一期正在火爆进行中，立即前往");

			} else if (trade.getStatus().equals("close")) {

				ll_end.setVisibility(View.VISIBLE);
				rl_countdown.setVisibility(View.GONE);
				ll_online.setVisibility(View.GONE);

				iv_tatus.setImageResource(R.drawable.icon_onebuy_announced);

				tv_join.setText("新一期正在火爆进行中，立即前往");

				// This branch reads the winner's fields directly, so a closed trade is expected to
				// carry a target user.
				User targetUser = trade.getTargetUser();

				tv_lucky_user.setText(targetUser.getNickName());
				tv_lucky_city.setText("（" + tradeDetail.getCity() + "）");
				ImageLoader.loadImage(targetUser.getHeadImg(), iv_lucky_img, R.color.bg_light_gray);
				tv_lucky_userid.setText("用户ID：" + targetUser.getId());
				tv_lucky_endtime.setText("揭晓时间:" + trade.getCloseTime());
				tv_period_join_count.setText(Html.fromHtml(getResources().getString(R.string.onebuy_close_join_count, trade.getOrderCount())));
				tv_lucky_number.setText("幸运号码：" + trade.getTargetCode());
			}
			// Set for every status, after the status block.
			rl_involved_join_time.setText(trade.getStartTime() + " " + "开始");
		}
	}

	/**
	 * 刷新完毕
	 */
	private void stopRefresh() {
		// Called on each path that ends a request, so the pull-to-refresh indicator does not stay
		// open.
		pullToRefreshListView.onRefreshComplete(false, true);
	}

	/**
	 * 获取单个期号信息
	 * 
	 */
	private void getTradeDetail(final String tradeno) {
		TradeApi ob = TradeApi.getInstance(mContext);
		// Full load. With data it fills the header, keeps commodityId, refreshes the records with
		// the current page, and swaps the loading layout for the content. With empty data it shows
		// the no-data layout.
		ob.loadTrade(tradeno, new ResponseResult() {

			@Override
			public void result(int code, String msg, String data, int pageIndex, int pageCount) {
				tradeDetail = null;
				if (!TextUtils.isEmpty(data)) {
					tradeDetail = JsonUtil.fromJson(data, TradeDetail.class);
					Logger.debug(TAG, tradeDetail.toString());
					fillData(tradeDetail);
					commodityId = tradeDetail.getCommodity().getId();
					// Records need commodityId, so they are requested only once it is known from
					// this response.
					getTradeRecords(tradeno, commodityId, String.valueOf(page), REFRESH);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);

				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
				}
			}

			@Override
			public void onRequFail(int code, String msg) {
				// tradeDetail is nulled only when a result arrives. A failed pull-down therefore
				// keeps the detail already on screen, and only a screen with nothing loaded turns
				// to the error layout.
				if (tradeDetail == null) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
				stopRefresh();
			}
		});
	}

	/**
	 * 已经参加
	 * 
	 */
	private void getTradeDetailJoinOK(final String tradeno) {
		TradeApi ob = TradeApi.getInstance(mContext);
		// Reload after the user joins (MarkerEvent). Parsing is the same, but page is reset to 1
		// before the records refresh, the loading layout is left alone and failures are ignored.
		ob.loadTrade(tradeno, new ResponseResult() {

			@Override
			public void result(int code, String msg, String data, int pageIndex, int pageCount) {
				tradeDetail = null;
				if (!TextUtils.isEmpty(data)) {
					tradeDetail = JsonUtil.fromJson(data, TradeDetail.class);
					Logger.debug(TAG, tradeDetail.toString());
					fillData(tradeDetail);
					commodityId = tradeDetail.getCommodity().getId();
					page = 1;
					getTradeRecords(tradeno, commodityId, String.valueOf(page), REFRESH);
				}
			}

			@Override
			public void onRequFail(int code, String msg) {
			}
		});
	}

	/**
	 * 倒计时的时候 不用显示缺省页 仅仅更新数据
	 * 
	 */
	private void getTradeDetailCountDown(String tradeno) {
		TradeApi ob = TradeApi.getInstance(mContext);
		// Used when the countdown ends. It only refreshes the header through fillData, with no
		// records or loading layout, and ignores failures.
		ob.loadTrade(tradeno, new ResponseResult() {

			@Override
			public void result(int code, String msg, String data, int pageIndex, int pageCount) {
				tradeDetail = null;
				if (!TextUtils.isEmpty(data)) {
					tradeDetail = JsonUtil.fromJson(data, TradeDetail.class);
					Logger.debug(TAG, tradeDetail.toString());
					fillData(tradeDetail);
				}
			}

			@Override
			public void onRequFail(int code, String msg) {
			}
		});
	}

	/**
	 * 获取参与记录
	 * 
	 */
	private void getTradeRecords(String tradeNo, String commodityId, String page, final boolean isRefresh) {

		TradeApi ob = TradeApi.getInstance(mContext);

		// Fetches one page of records: with isRefresh the list is rebuilt, otherwise the page is
		// appended.
		ob.loadTradeRecords(tradeNo, commodityId, page, "10", new ResponseResult() {

			@Override
			public void result(int code, String msg, String data, int pageIndex, int pageCount) {

				if (isRefresh) {
					involveList.clear();
				}
				// Empty data leaves the list and hasMore unchanged. On a refresh the list was
				// already cleared, which hides the involved row below.
				if (!TextUtils.isEmpty(data)) {
					involveList.addAll(JsonUtil.fromJsonList(data, TradeInvolved.class));
					Logger.debug(TAG, involveList.toString());

					// When the page index reaches the page count, paging stops and the page goes back
					// to 1. Otherwise the page field advances for the next pull-up. The page
					// parameter shadows the field, hence the qualified name.
					if (pageIndex >= pageCount) {
						// With a pageCount of 3, the first response (pageIndex 1) sets page to 2.
						// Pull-ups then fetch pages 2 and 3, and pageIndex 3 ends paging.
						hasMore = false;
						TradeDetailActivity.this.page = 1;
					} else {
						hasMore = true;
						TradeDetailActivity.this.page++;
					}

					involvedAdapter.setDatas(involveList);
				}

				if (involveList.isEmpty()) {
					// The involved row follows the list and is hidden while no records are held.
					rl_involved.setVisibility(View.GONE);
				} else {
					rl_involved.setVisibility(View.VISIBLE);
				}

				involvedAdapter.notifyDataSetChanged();
				// The pull-to-refresh state is closed on a result and on a failure.
				stopRefresh();

			}

			@Override
			public void onRequFail(int code, String msg) {
				stopRefresh();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key stops the countdown, as the title back button does, and the default
			// handling then proceeds.
			timer_text_view.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 论坛 用户的midgo_id 是否购买x期的夺宝号
	 * 
	 */
	private void getTradeCount(final String tradeno) {
		// Needs a second stored id. Without it no request is made, and the logged-in but unbought
		// prompt is shown.
		yymgUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_userId", "");
		if (!TextUtils.isEmpty(yymgUserId)) {
			TradeApi ob = TradeApi.getInstance(mContext);
			ob.loadTradeCount(tradeno, yymgUserId, new ResponseResult() {

				@Override
				public void result(int code, String msg, String data, int pageIndex, int pageCount) {
					if (!TextUtils.isEmpty(data)) {
						Logger.debug(TAG, "购买份数：" + data);
						User user = JsonUtil.fromJson(data, User.class);

						// A positive count shows the user's count and the link to their codes;
						// zero shows the unbought prompt. Failures leave the header unchanged.
						if (user.getTotalCount() > 0) {
							tv_join_count.setVisibility(View.VISIBLE);
							tv_show_num.setVisibility(View.VISIBLE);
							tv_login_text.setVisibility(View.GONE);
							tv_join_count.setText(Html.fromHtml(getString(R.string.onebuy_join_count, user.getTotalCount())));
						} else {
							tv_join_count.setVisibility(View.GONE);
							tv_show_num.setVisibility(View.GONE);
							tv_login_text.setVisibility(View.VISIBLE);
							tv_login_text.setText(Html.fromHtml(getString(R.string.onebuy_login_unbuy)));
						}
					}
				}

				@Override
				public void onRequFail(int code, String msg) {
				}
			});
		} else {
			tv_login_text.setText(Html.fromHtml(getString(R.string.onebuy_login_unbuy)));
		}
	}

	@Override
	public void onClick(View v) {

		// Repeated fast taps are dropped before anything else runs.
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}

		int id = v.getId();

		// Read again so the rl_login branch sees a login made on another screen.
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

		switch (id) {
			case R.id.ll_bottom_join:
				mgUser = spUtil.getUser();

				// An empty stored id sends the user to login selection with "last" set to 5.
				// Otherwise the id is authorized before buying.
				if (!TextUtils.isEmpty(mgUser.getId())) {
					AuthApi.getInstance(mContext).accredit(mgUser.getId(), new ResponseResult() {
						@Override
						public void result(int code, String msg, String data, int pageIndex, int pageCount) {
							AuthUser user = GsonUtils.fromJson(data, AuthUser.class);

							// needMobile 1 means the phone login dialog must succeed first. Its
							// success data is parsed like an authorization response, and the login
							// is saved before continuing.
							if (user.getNeedMobile() == 1) {
								final PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(mContext, R.style.input_phone_login_dialog, TradeDetailActivity.this.mActivity, mgUser, 5);
								phoneLoginDialog.setContentView(R.layout.activity_phone_login_dialog_layout);
								// The dialog width is the screen width less 60 dp: at density 3, a
								// 1080-pixel screen gives about 900 pixels.
								phoneLoginDialog.getWindow().setLayout(DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 60.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
								phoneLoginDialog.show();

								phoneLoginDialog.setDialogDimiss(new DialogLoginInterface() {
									@Override
									public void onDialogLoginSuccess(String mobile, String data) {
										phoneLoginDialog.dismiss();
										AuthUser user = GsonUtils.fromJson(data, AuthUser.class);

										Token t = user.getToken();
										User u = user.getUser();

										spUtil.saveLoginInfo(t.getToken(), u.getId(), t.getExpiresTime(), u.getMobile());

										// jumpNumTobuy reads tradeDetail, so buying assumes the
										// detail has loaded.
										jumpNumTobuy(tradeDetail);

									}

									@Override
									public void onDialogLoginError(int state, String stateInfo) {
										phoneLoginDialog.dismiss();
										if (state == 1) {
											ToastUtil.show(mContext, stateInfo);
										}
									}
								});
							} else {
								Token t = user.getToken();
								User u = user.getUser();
								spUtil.saveLoginInfo(t.getToken(), u.getId(), t.getExpiresTime(), u.getMobile());
								jumpNumTobuy(tradeDetail);
							}
						}

						@Override
						public void onRequFail(int code, String msg) {
							// Only code 1 shows the server message; other failures stay silent.
							if (code == 1) {
								ToastUtil.show(mContext, msg);
							}
						}
					});
				} else {
					Intent bIntent = new Intent(mContext, LoginSelectActivity.class);
					bIntent.putExtra("last", 5);
					mContext.startActivity(bIntent);
				}
				break;
			case R.id.rl_login:
				// Opens login only when no user id is stored; for a logged-in user this tap does
				// nothing.
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					startActivity(intent);
				}
				break;

			case R.id.rl_item_img:
				// Reads the loaded detail directly, and opens the winner's space unless the winner
				// is the current user, matched by the second stored id.
				User targetUser = tradeDetail.getTrade().getTargetUser();
				if (targetUser != null && !targetUser.getId().equals(yymgUserId)) {
					Intent intent = new Intent(mContext, WebOnebuyActivity.class);
					intent.putExtra("url", AppConfig.yymgoWebUrl + "index/user_space.html?userId=" + targetUser.getId());
					intent.putExtra("title", targetUser.getNickName());
					startActivity(intent);
				}
				break;

			case R.id.tv_calculate_rule:
			case R.id.tv_calculate_rule_2:
				// Both rule links open the same page for this trade number.
				Intent intent = new Intent(mContext, WebOnebuyActivity.class);
				intent.putExtra("url", AppConfig.yymgoWebUrl + "index/code_rule.html?tradeno=" + tradeNo);
				intent.putExtra("title", "计算规则");
				startActivity(intent);
				break;
			case R.id.tv_join_detail:

				// Opens the winner's codes for this trade; tv_show_num opens the same page for the
				// current user's id.
				User joinUser = tradeDetail.getTrade().getTargetUser();

				if (joinUser != null) {
					Intent joinIntent = new Intent(mContext, WebOnebuyActivity.class);
					joinIntent.putExtra("url", AppConfig.yymgoWebUrl + "index/user_trade_codes.html?tradeno=" + tradeNo + "&userid=" + joinUser.getId());
					joinIntent.putExtra("title", "参与详情");
					startActivity(joinIntent);
				}

				break;

			case R.id.tv_show_num:
				Intent showIntent = new Intent(mContext, WebOnebuyActivity.class);
				showIntent.putExtra("url", AppConfig.yymgoWebUrl + "index/user_trade_codes.html?tradeno=" + tradeNo + "&userid=" + yymgUserId);
				showIntent.putExtra("title", "查看美购号");
				startActivity(showIntent);
				break;
			case R.id.rl_past:
				Intent pastIntent = new Intent(mContext, WebOnebuyActivity.class);
				// Uses commodityId from the last detail response, which is null before one
				// arrives.
				pastIntent.putExtra("url", AppConfig.yymgoWebUrl + "index/wqjx.html?commoId=" + commodityId);
				pastIntent.putExtra("title", "往期揭晓");
				startActivity(pastIntent);
				break;
			case R.id.rl_goods:
				if (tradeDetail != null) {
					Commodity commodity = tradeDetail.getCommodity();
					if (commodity != null) {
						Intent cmIntent = new Intent(mContext, WebOnebuyActivity.class);
						cmIntent.putExtra("url", commodity.getDescriptionUrl());
						cmIntent.putExtra("title", "商品详情");
						startActivity(cmIntent);
					}
				}

				break;
			case R.id.rl_share:
				Intent shareIntent = new Intent(mContext, SunSharingActivity.class);
				shareIntent.putExtra("commodityId", commodityId);
				startActivity(shareIntent);
				break;
		}
	}

	private void jumpNumTobuy(TradeDetail tradeDetail) {
		// A trade still in "trading" goes to number choice with its Trade object. Otherwise the
		// newest trade number, if the response has one, opens in a new instance of this screen;
		// without one, a removed-commodity toast is shown.
		if (tradeDetail.getTrade().getStatus().equals("trading")) {
			Intent intent2 = new Intent(mContext, ChoiceNumToBuyActivity.class);
			intent2.putExtra("Trade", tradeDetail.getTrade());
			intent2.putExtra("isTradeDetail", true);
			startActivity(intent2);
		} else {
			if (!TextUtils.isEmpty(tradeDetail.getLastestTradeno())) {
				Intent intent2 = new Intent(mContext, TradeDetailActivity.class);
				intent2.putExtra("tradeNo", tradeDetail.getLastestTradeno());
				startActivity(intent2);
			} else {
				ToastUtil.show(mContext, "商品已下架！");
			}
		}

	}

	// 自定义标记,用于区分不同类型事件  
	public void onEvent(BaseEvent event) {
		// Registered through the bus in initView; the type of the event picks the action.
		if (event instanceof SignalEvent) {
			// SignalEvent: login may have changed, so the id is read again and then either
			// authorized or replaced by the unlogged prompt.
			userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
			if (!TextUtils.isEmpty(userId)) {
				refreshLoginBuyCount(userId);
			} else {
				tv_login_text.setText(Html.fromHtml(getString(R.string.onebuy_unlogin)));
			}

		} else if (event instanceof MarkerEvent) {
			// MarkerEvent: the detail, the records from page 1 and the purchase count are
			// reloaded.
			getTradeDetailJoinOK(tradeNo);
			getTradeCount(tradeNo);
		} else if (event instanceof CompleteEvent) {
			// CompleteEvent closes this screen.
			finish();
		}
	}

	private void refreshLoginBuyCount(final String userNumberId) {
		// Authorizes the id. needMobile 1 stops at the unbought prompt without saving. Otherwise
		// the returned token and user are saved before the purchase count is requested.
		AuthApi.getInstance(mContext).accredit(userNumberId, new ResponseResult() {
			@Override
			public void result(int code, String msg, String data, int pageIndex, int pageCount) {
				AuthUser user = GsonUtils.fromJson(data, AuthUser.class);

				if (user.getNeedMobile() == 1) {
					tv_login_text.setText(Html.fromHtml(getString(R.string.onebuy_login_unbuy)));
					return;
				}

				Token t = user.getToken();
				User u = user.getUser();
				spUtil.saveLoginInfo(t.getToken(), u.getId(), t.getExpiresTime(), u.getMobile());
				getTradeCount(tradeNo);
			}

			@Override
			public void onRequFail(int code, String msg) {
				if (code == 1) {
					ToastUtil.show(mContext, msg);
				}
			}
		});
	}

	/**
	 * 计算友好时间格式并刷新显示
	 * 
	 */
	private void formatFriendlyTime(long millis) {
		// Splits the remaining time, and only hour decides whether the countdown shows its hour
		// field. For 3,725,000 ms: hour 1, minute 2, second 5, so hours are shown.
		int day = (int) (millis / (1000 * 60 * 60 * 24));

		int hour = (int) (millis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
		int minute = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
		int second = (int) (millis % (1000 * 60) / 1000);
		int sm = (int) (millis % 1000);


		if (hour > 0) {
			timer_text_view.setShowHour(true);
		} else {
			timer_text_view.setShowHour(false);
		}

		// The view counts down from millis itself; the fields above only choose the display.
		timer_text_view.start(millis);

		// When the countdown ends, the timer is hidden, the waiting text is shown and the header
		// is reloaded to pick up the result.
		timer_text_view.setEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				timer_text_view.stop();
				timer_text_view.setVisibility(View.GONE);
				tv_countdown.setText("等待老时时彩开奖数据");
				getTradeDetailCountDown(tradeNo);
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call for the analytics agent's session tracking.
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
		// Unregistering keeps the bus from holding and calling this activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Builds and runs a home feed screen: a list header with an image carousel, two image tiles and a
 * horizontal strip of recommended users, above a pull-to-refresh list of posts. initView wires the
 * views and registers the fragment on EventBus, and initData queues a profile-tag check on
 * mHandler and then calls loadData. loadData fires four independent requests (carousel ads,
 * version check, recommended users, first page of posts) whose callbacks fill shared lists and set
 * the loading layout. The version check result is routed through mHandler, either to an update
 * dialog or to a once-a-day pop-up ad, and both dialogs end in adsUpdateItemClick or adsItemClick,
 * which open a screen chosen by ad type.
 */
package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnonix.UserTagSexAgaeSelectionActivity;
import com.velnonix.adapter.HomePostAdapter;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAdsWindowRequest;
import com.velnonix.request.HomePostsRequest;
import com.velnonix.request.VersionCheckRequest;
import com.velnonix.request.RecommendTtUserRequest;
import com.velnonix.request.SaveVersionCountRequest;
import com.velnonix.request.AppAdsRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.doctor.FamousDoctorActivity;
import com.velnonix.entity.Ads;
import com.velnonix.entity.Forum;
import com.velnonix.entity.HomeBackEvent;
import com.velnonix.entity.TTUser;
import com.velnonix.entity.Update;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.UserTypeEvent;
import com.velnonix.event.FollowEvent;
import com.velnonix.mall.CouponActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.hometab.OneBuyTabHostActivity;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.search.SearchActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.HotRecommendActivity;
import com.velnonix.topline.HotRecommendLevelAdapter;
import com.velnonix.topline.ReleaseTopLineActivity;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.ListViewToTopTouch;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.NotificationUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DateUtil;
import com.velnonix.view.AdsDialog;
import com.velnonix.view.DragView;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.VersionUpdateDialog;
import com.velnonix.webview.WebShareActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelsaria.velnonix.view.ShufflingView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Row clicks on the post list arrive through onItemClick, while clicks on the search box, the two
 * header tiles and the recommend row are registered with this fragment as listener and handled by
 * id in onClickView.
 */
public class InformationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Read only by TASK_CHECK_UPDATE in mHandler; while it stays false, that branch shows the
     * no-network toast instead of the update dialog.
     */
    private boolean mCheckUpdateToastLock = false;// 是否检查过Toast锁,就不检查了
    /**
     * Set by the version-check success callback just before TASK_CHECK_UPDATE is posted, and read
     * when mHandler handles that message; while null, the update branch does nothing.
     */
    private Update latestUpdate;
    protected static final String TAG = InformationFragment.class.getName();
    /**
     * Message codes for mHandler; their values only need to differ from one another.
     */
    public static final int TASK_CHECK_UPDATE = 4097;
    public static final int TASK_GET_ADS = 4098;
    public static final int TASK_GET_INTENT_TAG = 4099;
    private UserPrefs sputil;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * REFRESH tells getAPPAds and getHomePosts to clear their list before adding the response;
     * loadData passes only REFRESH.
     */
    private final boolean REFRESH = true, UPDATA = false;

    private RelativeLayout main_content;
    private View headerView;
    private Context mContext;
    private ListView listView;
    private PullToRefreshListView prl_listview;
    private ShufflingView shufflingView;
    private HomePostAdapter homePostAdapter;
    private DragView btn_consultation;
    private ImageView iv_ad1, iv_ad2;
    /**
     * One event instance is reused for every scroll report; its backFlag is overwritten before
     * each post.
     */
    private HomeBackEvent hEvent;

    //动态显示用
    private HorizontalListView horizon_listview;
    private HotRecommendLevelAdapter horizontalAdapter;
    /**
     * Shared with horizontalAdapter. After a successful load its last element is the placeholder
     * user appended in getRecommendTTUser, and the strip's click handler relies on that position.
     */
    private List<TTUser> ttUsers = new ArrayList<TTUser>();
    //广告用
    private ArrayList<Ads> ads = new ArrayList<Ads>();
    /**
     * Filled from the daily pop-up request; only the first entry is shown and passed to
     * adsItemClick.
     */
    private ArrayList<Ads> isDayAds = new ArrayList<Ads>();
    /**
     * Backs homePostAdapter. List positions are offset by the two leading rows, so onItemClick
     * reads index position - 2.
     */
    private List<Forum> forumDatas = new ArrayList<Forum>();
    /**
     * Set to 1 on pull-down and afterwards taken from the server's reported page, but only when a
     * posts response carries data.
     */
    private int currentPage = 1;
    private boolean hasMore;
    /**
     * Mirrored into hEvent.backFlag on every scroll-direction change.
     */
    private boolean isShowToTop = false;

    // 用户已选的标签
    private String favLableIds;


    /**
     * mContext must be assigned first because UserPrefs, the header and the adapters all take it.
     * The header is attached before setAdapter, which older Android list views require, since they
     * reject addHeaderView once an adapter is set.
     */
    @Override
    protected void initView() {
        mContext = getActivity();
        sputil = new UserPrefs(mContext);
        favLableIds = sputil.getFavLableIds();
        main_content = (RelativeLayout) mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        prl_listview = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);
        //搜索
        mContentView.findViewById(R.id.tv_innerSerch).setOnClickListener(this);

        listView = prl_listview.getRefreshableView();
        listView.setOnItemClickListener(this);

        // headerView() assigns the field as a side effect, so the header is added only on the
        // first call for this fragment instance.
        if (headerView == null) {
            listView.addHeaderView(headerView(), null, false);
        }
        btn_consultation = (DragView) mContentView.findViewById(R.id.btn_consultation);

        // The stored user type uses "" as default, so isShowSendTopLine gets a string to compare;
        // onEvent updates the same button later when the type changes.
        String userType = (String) PreferenceUtil
                .get(mContext, "com.velnonix.infor", "UserType", "");
        isShowSendTopLine(userType);
        // The floating drag button opens the publish screen; whether it is visible at all is
        // decided by isShowSendTopLine.
        btn_consultation.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
            @Override
            public void onDragViewClick() {
                Intent intent = new Intent(mContext, ReleaseTopLineActivity.class);
                startActivity(intent);
            }
        });


        homePostAdapter = new HomePostAdapter(mContext, forumDatas);
        listView.setAdapter(homePostAdapter);

        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The toast only informs the user; the reload below still runs when the network is
                // off.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                }

                // Each pull-down reloads the first page and, since loadData passes REFRESH,
                // replaces the list with it instead of appending; ads, version and recommended
                // users are requested again too.
                currentPage = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });
        // Paired with unregister in onDestroyView; greenrobot EventBus rejects registering a
        // subscriber that is already registered, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        hEvent = new HomeBackEvent();
        // Scrolling up always clears the back-to-top flag, while scrolling down sets it only once
        // the list has moved far enough; each change is broadcast on EventBus as hEvent.
        ListViewToTopTouch touch = new ListViewToTopTouch();
        touch.setOnScrollDirectionListener(new ListViewToTopTouch.OnScrollDirectionListener() {
            @Override
            public void onScrollUp() {

                isShowToTop = false;
                hEvent.backFlag = isShowToTop;
                EventBus.getDefault().post(hEvent);
            }

            @Override
            public void onScrollDown() {
                // getLastVisiblePosition counts header rows too; for example, with positions 0 to
                // 4 visible the flag stays false, and once position 5 is visible it becomes true.
                if (listView.getLastVisiblePosition() >= 5) {
                    isShowToTop = true;
                } else {
                    isShowToTop = false;
                }
                hEvent.backFlag = isShowToTop;
                EventBus.getDefault().post(hEvent);
            }
        });
        listView.setOnTouchListener(touch);
    }


    /**
     * Inflates the header, stores it in headerView and sizes its parts from the screen width. For
     * a 1080 px wide screen the carousel is 1080 x 540, and each tile is 540 x 257, since 1080 * 5
     * / 21 is truncated by integer division; multiplying before dividing keeps the precision.
     */
    private View headerView() {
        headerView = View.inflate(mContext, R.layout.fragment_information_header_layout, null);
        shufflingView = (ShufflingView) headerView.findViewById(R.id.home_vp);
        int w = DeviceInfo.screenWidth;
        LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(w, w * 1 / 2);
        shufflingView.setLayoutParams(parmas);
        //扶持品牌
        iv_ad1 = (ImageView) headerView.findViewById(R.id.iv_ad1);
        iv_ad2 = (ImageView) headerView.findViewById(R.id.iv_ad2);
        iv_ad1.setOnClickListener(this);
        iv_ad2.setOnClickListener(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w / 2, w * 5 / 21);
        iv_ad1.setLayoutParams(ll);
        iv_ad2.setLayoutParams(ll);


        //动态
        headerView.findViewById(R.id.rl_hot_reconmend).setOnClickListener(this);
        horizon_listview = (HorizontalListView) headerView.findViewById(R.id.horizon_listview);
        horizontalAdapter = new HotRecommendLevelAdapter(mContext, ttUsers);
        horizon_listview.setAdapter(horizontalAdapter);
        horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
        horizon_listview
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 最后一项是“全部推荐”
                        if (ttUsers.size() - 1 == position) {
                            Intent intent = new Intent(mContext, HotRecommendActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                            intent.putExtra("UserType", ttUsers.get(position).getUserType());
                            intent.putExtra("UserId", ttUsers.get(position).getUserId());
                            startActivity(intent);
                        }
                    }
                });
        return headerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_information_layout;
    }

    /**
     * Clicks are dropped when they come too fast after the previous one, and nothing navigates
     * while offline; only the no-network toast shows.
     */
    @Override
    protected void onClickView(View v, int id) {
        if (!ClickUtil.isFastDoubleClick()) {
            if (NetworkType.currentType == NetworkType.NONE) {
                ToastUtil.show(mContext, getString(R.string.no_network));
            } else {
                switch (id) {

                    case R.id.tv_innerSerch:
                        Intent intent = new Intent(mContext, SearchActivity.class);
                        mContext.startActivity(intent);
                        break;

                    case R.id.iv_ad1://第一个扶持品牌
                        Intent intent3 = new Intent(mContext, FamousDoctorActivity.class);
                        // The doctor screen is opened with an empty image URL extra.
                        intent3.putExtra("DOrHDetailImgUrl", "");
                        startActivity(intent3);
                        break;
                    case R.id.iv_ad2://第二个扶持品牌
                        // The second tile opens the seeking-scheme list for the default channel id
                        // from AppConfig, with a fixed class name label.
                        String channelHole1 = AppConfig.defaultChannelId;
                        String className1 = "求方案";

                        Intent intent4 = new Intent(mContext, SeekingSchemeActivity.class);
                        intent4.putExtra("LableId", channelHole1);
                        intent4.putExtra("className", className1);
                        startActivity(intent4);
                        break;

                    case R.id.rl_hot_reconmend:
                        Intent intent5 = new Intent(mContext, HotRecommendActivity.class);
                        mContext.startActivity(intent5);
                        break;

                }
            }

        }
    }

    /**
     * The tag check is only queued here and runs after initData returns; the loading layout shows
     * loading or error before any request starts, and tapping it retries loadData when the network
     * is back.
     */
    @Override
    protected void initData() {
        mHandler.sendEmptyMessage(TASK_GET_INTENT_TAG);
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }

            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * request callbacks that post these messages have their dialogs and activity launches run on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_CHECK_UPDATE://升级
                    // The update dialog is shown only when a network is present; otherwise, and
                    // while the toast lock is off, a toast appears and the daily ad is not reached
                    // in this pass.
                    if (latestUpdate != null) {

                        if (NetworkType.currentType == NetworkType.NONE) {
                            if (!mCheckUpdateToastLock) {
                                ToastUtil.show(mContext, "当前无网络请检查");
                            }
                        } else {
                            // The force-update flag is passed to the dialog unchanged, as a
                            // Boolean.
                            Boolean forceUpdate = latestUpdate.getForceUpdate();
                            showCheckUpdateDialog(latestUpdate, forceUpdate);
                        }
                    }
                    break;
                case TASK_GET_ADS:
                    // pop_ads_time holds the millisecond time of the last click on the daily
                    // pop-up and defaults to -1. It is written only in onAdsClick, so the pop-up
                    // is requested again on each pass until the user clicks it on a given day.
                    long popAdsTime = (long) PreferenceUtil.get(mContext, "com.velnonix.infor", "pop_ads_time", -1L);
                    if (popAdsTime != -1 && DateUtil.isToday(popAdsTime)) {//已弹出
                        Logger.debug(TAG, "今天已弹出广告");
                    } else {//弹出广告
                        getAdsIsDay();
                        Logger.debug(TAG, "今天第一次弹出广告");
                    }

                    break;
                case TASK_GET_INTENT_TAG://根据上次选的性别年龄判断，没选弹框进行选择
                    // Opens the sex and age tag selection only for a logged-in user with no saved
                    // favourite labels and one of four user types. For example, user id "u1",
                    // empty favLableIds and type "5" open it, while type "11" or an empty user id
                    // do not. favLableIds is the value read in initView.
                    String token = sputil.getUserId();
                    String userType = (String) PreferenceUtil
                            .get(mContext, "com.velnonix.infor", "UserType", "");
                    if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(favLableIds)) {
                        if (userType.equals("0") || userType.equals("5") || userType.equals("7") || userType.equals("9")) {
                            Intent intent = new Intent(mContext, UserTagSexAgaeSelectionActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The four requests are sent back to back with no ordering between their callbacks. Each fills
     * its own list; the version check additionally decides whether the update dialog or the daily
     * ad follows.
     */
    private void loadData() {
        getAPPAds(REFRESH);
        getNewVersion();
        getRecommendTTUser();
        getHomePosts(currentPage, REFRESH);

    }

    /**
     * 获取app广告
     */
    private void getAPPAds(final boolean refresh) {
        // On success with refresh the carousel list is emptied first. Every returned ad has its
        // link normalised with StringUtil.formatLinkUrl before it is stored, and the carousel is
        // handed the list only when the response is not empty.
        AppAdsRequest adsRequst = new AppAdsRequest(mContext);
        adsRequst.sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> jReturnData) {
                if (refresh) {
                    ads.clear();
                }
                if (jReturnData != null) {
                    if (jReturnData.getData().size() != 0) {
                        for (int i = 0; i < jReturnData.getData().size(); i++) {
                            Ads ads1 = jReturnData.getData().get(i);
                            ads1.setLinkUrl(StringUtil.formatLinkUrl(ads1.getLinkUrl()));
                            ads.add(ads1);
                        }
                        shufflingView.setData(mContext, ads);
                    }

                }

                // Both this callback and the posts callback set the loading state; this one shows
                // the empty state only when no posts are loaded either.
                if (ads.isEmpty() && forumDatas.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);

                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> jReturnData) {
                // A failure only shows the server message when one came back; the loading layout
                // is left as it was.
                if (jReturnData != null) {
                    ToastUtil.show(mContext, jReturnData.getMsg());
                }
            }
        });
    }

    /**
     * 获取app动态推荐用户
     */
    private void getRecommendTTUser() {
        RecommendTtUserRequest adsRequst = new RecommendTtUserRequest(mContext, "", "0", 8);
        adsRequst.sendRequst(new JRequestListener<TTUser>() {
            @Override
            public void onRequSuccess(ReturnData<TTUser> jReturnData) {
                // The list is replaced only when the response has users; the placeholder is then
                // appended last. For example, 8 returned users give 9 entries, and position 8
                // opens the full recommend screen.
                if (jReturnData != null && jReturnData.getData().size() != 0) {
                    Logger.debug(TAG, "circles:" + jReturnData.getData());
                    ttUsers.clear();
                    ttUsers.addAll(jReturnData.getData());
                    TTUser user = new TTUser();
                    user.setNickName("全部推荐");
                    ttUsers.add(user);
                    horizontalAdapter.setData(ttUsers);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<TTUser> jReturnData) {
                if (jReturnData != null) {
                    ToastUtil.show(mContext, jReturnData.getMsg());
                }
            }
        });
    }


    /**
     * The parameter shadows the field, which is why the callback writes
     * InformationFragment.this.currentPage.
     */
    private void getHomePosts(int currentPage, final boolean refresh) {
        String userId = (String) PreferenceUtil
                .get(mContext, "com.velnonix.infor", "UserId", "");
        HomePostsRequest postsRequest = new HomePostsRequest(mContext, userId, "0", 30, currentPage);
        postsRequest.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> jReturnData) {
                // With refresh the list is cleared before the response is checked, so an empty or
                // null response empties the feed and the loading layout shows state NODATA.
                if (refresh) {
                    forumDatas.clear();
                }
                if (jReturnData != null) {
                    if (jReturnData.getData().size() != 0) {
                        forumDatas.addAll(jReturnData.getData());
                        // The page number moves only when data arrived, so an empty page leaves it
                        // at its previous value.
                        InformationFragment.this.currentPage = jReturnData.getCurrentPage();
                    }
                }

                if (forumDatas.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);

                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                // The adapter wraps forumDatas, so it must be notified after each change; the pull
                // indicator is stopped on success and on failure alike.
                homePostAdapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> jReturnData) {
                stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 列表前两项不是帖子
        if (position > 1) {
            // Example: position 2 is the first post, forumDatas.get(0); position 3 is
            // forumDatas.get(1).
            Forum forum = forumDatas.get(position - 2);
            if ("6".equals(forum.getPostType())) {//跳转到新闻详情
                Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                startActivity(intent);
            } else {
                // Every other post type goes to the forum detail screen with an empty typeJump
                // extra.
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            }
        }
    }

    /**
     * 获取版本信息
     */
    private void getNewVersion() {
        // A response with data stores the update and posts TASK_CHECK_UPDATE; any other success
        // posts TASK_GET_ADS. The daily ad is therefore reached only here or from the update
        // dialog's cancel path, and a failed check posts nothing. Every loadData, including each
        // pull-down, runs this check again.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        VersionCheckRequest versionCheckRequest = new VersionCheckRequest(mContext, userId);
        versionCheckRequest.sendRequst(new JRequestListener<Update>() {

            @Override
            public void onRequSuccess(ReturnData<Update> jReturnData) {
                if (jReturnData != null && jReturnData.getData().size() != 0) {
                    latestUpdate = jReturnData.getSingleData();
                    Logger.debug(TAG, "更新内容：" + latestUpdate.toString());
                    mHandler.sendEmptyMessage(TASK_CHECK_UPDATE);
                } else {
                    mHandler.sendEmptyMessage(TASK_GET_ADS);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Update> jReturnData) {

            }
        });
    }

    /**
     * 升级对话框
     */
    public void showCheckUpdateDialog(final Update update, Boolean forceUpdata) {
        // The dialog spans the screen width minus 92 dp and cannot be dismissed by back or outside
        // taps, so it ends through the interface below. Cancel reports false and moves on to the
        // daily ad, while Update reports true and acts on the update's ad type.
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(mContext, R.style.update_version_dialog, update, forceUpdata);
        versionUpdateDialog.setContentView(R.layout.checkupversion_dialog_new);
        versionUpdateDialog.getWindow().setLayout(DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 92), ViewGroup.LayoutParams.WRAP_CONTENT);
        versionUpdateDialog.setCancelable(false);
        versionUpdateDialog.show();

        versionUpdateDialog.setDialogDimiss(new VersionUpdateDialog.VersionUpdateInterface() {
            @Override
            public void onUpdateCancel() {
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
     * 每天弹指定图片和配置广告窗口
     */
    private void getAdsIsDay() {
        // The list is cleared on every successful response and only its first entry is shown. The
        // dialog is 76 dp narrower than the screen and 1.5 times as tall as it is wide; for a
        // width of 800 px the height is 1200 px.
        GetAdsWindowRequest adsRequst = new GetAdsWindowRequest(mContext);
        adsRequst.sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> jReturnData) {
                isDayAds.clear();
                if (jReturnData != null && jReturnData.getData().size() != 0) {
                    isDayAds.addAll(jReturnData.getData());
                    AdsDialog adsDialog = new AdsDialog(mContext, R.style.update_version_dialog, isDayAds.get(0));
                    adsDialog.setContentView(R.layout.ads_dialog_layout);
                    int w = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 76);
                    adsDialog.getWindow().setLayout(w, w * 3 / 2);
                    adsDialog.setCancelable(false);
                    adsDialog.show();

                    adsDialog.setDialogDimiss(new AdsDialog.AdsInterface() {
                        @Override
                        public void onAdsClick() {
                            PreferenceUtil.put(mContext, "com.velnonix.infor", "pop_ads_time",
                                    System.currentTimeMillis());
                            // Guards the get(0) in case isDayAds was emptied by a later response
                            // while the dialog was still open.
                            if (isDayAds.size() > 0) {
                                adsItemClick(isDayAds.get(0));
                            }

                        }
                    });
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> jReturnData) {

            }
        });
    }

    /**
     * 上报用户对版本更新的选择
     */
    private void saveVersionCount(String versionId, Boolean bl) {
        // Reports whether the user chose to update for this version id; the call ignores its
        // result either way.
        SaveVersionCountRequest versionCheckRequest = new SaveVersionCountRequest(mContext, versionId, bl);
        versionCheckRequest.postRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> jReturnData) {
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> jReturnData) {
            }
        });
    }


    /**
     * Dispatches on the update's ad type string. Type "99" downloads and installs an APK; "1",
     * "2", "5" and "6" read parameters from the query string of the download URL; "3" and "10"
     * open fixed screens; any other type opens a web share page built from the update's share
     * fields.
     */
    private void adsUpdateItemClick(Update ad) {
        if ("99".equals(ad.getAdType())) {//直接下载的
            HttpUtils httpUtils = new HttpUtils();
            String rootpath = Environment.getExternalStorageDirectory() + "/velnonix/apk_updage/";
            // 本地apk文件路径
            String downloadLocalapkPath = rootpath + "/com.velnonix.shuo.apk";
            // xUtils HttpUtils writes the file to external storage and reports through these
            // callbacks, with progress in a notification that is cancelled on success or failure.
            httpUtils.download(ad.getDownloadUrl(), downloadLocalapkPath, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    Logger.debug(TAG, "正在连接");
                    ToastUtil.show(mContext, "正在下载新版本");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Logger.debug(TAG, "开始下载");
                    Logger.debug(TAG, "进度：" + current + "/" + total);
                    // 中间进度提示
                    DecimalFormat df = new DecimalFormat("0");
                    // Percentage as a whole number. For example, current 512 of total 2048 gives
                    // 0.25 * 100 = 25, shown as "25"; DecimalFormat("0") rounds rather than
                    // truncates.
                    String result = df.format((float) current / total * 100);
                    NotificationUtil.show(mContext,
                            "下载通知", "晨星APP已经下载" + result + "%");
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    Logger.debug(TAG, "结果：" + responseInfo.result.toString());
                    NotificationUtil.cancel(mContext);

                    // This path must match the download target built above, or the check and
                    // install would look at a different file.
                    String rootpath1 = Environment.getExternalStorageDirectory() + "/velnonix/apk_updage/";
                    // 本地apk文件路径
                    String localAPKPath1 = rootpath1 + "/com.velnonix.shuo.apk";
                    File apkfile = null;
                    try {
                        apkfile = new File(localAPKPath1);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    // The installer is launched only when the downloaded package's signatures
                    // match the running app's; otherwise the method just logs and returns.
                    if (!hasSameSignature(apkfile)) {
                        Logger.debug(TAG, "安装包签名与当前应用不一致");
                        return;
                    }

                    DensityUtil.installApk(mContext, apkfile);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Logger.debug(TAG, "下载失败！" + error.toString());
                    NotificationUtil.cancel(mContext);
                }

            });
        } else if ("1".equals(ad.getAdType())) {
            if (!TextUtils.isEmpty(ad.getDownloadUrl())) {
                // The query is split on "&" and each pair on "=". For example,
                // "AdId=12&PostType=8&PostId=3" gives a map in which PostType 8 opens the ask post
                // detail with TableInfoId 12; here a pair without "=" maps its key to null.
                String n = UrlUtil.getQueryString(ad.getDownloadUrl());
                String[] result = n.split("&");
                Logger.debug(TAG, "url:" + ad.getDownloadUrl() + ":tmp=" + n + ":result:" + result);

                Map<String, String> paramMap = new HashMap<>();
                for (int i = 0; i < result.length; i++) {
                    String str = result[i];
                    String strs[] = str.split("=");
                    paramMap.put(strs[0], strs.length > 1 ? strs[1] : null);
                }


                String AdId = paramMap.get("AdId");
                String PostType = paramMap.get("PostType");
                String PostId = paramMap.get("PostId");

                if ("8".equals(PostType)) {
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
        } else if ("2".equals(ad.getAdType())) {
            if (!TextUtils.isEmpty(ad.getDownloadUrl())) {
                String n = UrlUtil.getQueryString(ad.getDownloadUrl());
                String[] result = n.split("&");


                Map<String, String> paramMap = new HashMap<>();
                for (int i = 0; i < result.length; i++) {
                    String str = result[i];
                    String strs[] = str.split("=");
                    paramMap.put(strs[0], strs[1]);
                }


                // Only ProductId is used, and it is passed to the coupon detail screen as the ID
                // extra.
                String AppType = paramMap.get("AppType");
                String ProductId = paramMap.get("ProductId");
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", ProductId);
                startActivity(intent);
            }
        } else if ("3".equals(ad.getAdType())) {
            // Type "3" opens the coupon list with no parameters.
            Intent intent = new Intent(mContext, CouponActivity.class);
            startActivity(intent);
        } else if ("5".equals(ad.getAdType())) {
            if (!TextUtils.isEmpty(ad.getDownloadUrl())) {
                String n = UrlUtil.getQueryString(ad.getDownloadUrl());
                String[] result = n.split("&");


                Map<String, String> paramMap = new HashMap<>();
                for (int i = 0; i < result.length; i++) {
                    String str = result[i];
                    String strs[] = str.split("=");
                    paramMap.put(strs[0], strs[1]);
                }


                String AppType = paramMap.get("AppType");
                String AdId = paramMap.get("AdId");
                // Types "5" and "6" open the same detail screen and differ only in the typeJump
                // extra, "1" or "2".
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", AdId);
                intent.putExtra("typeJump", "1");
                startActivity(intent);
            }
        } else if ("6".equals(ad.getAdType())) {
            if (!TextUtils.isEmpty(ad.getDownloadUrl())) {
                String n = UrlUtil.getQueryString(ad.getDownloadUrl());
                String[] result = n.split("&");


                Map<String, String> paramMap = new HashMap<>();
                for (int i = 0; i < result.length; i++) {
                    String str = result[i];
                    String strs[] = str.split("=");
                    paramMap.put(strs[0], strs[1]);
                }


                String AppType = paramMap.get("AppType");
                String AdId = paramMap.get("AdId");
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", AdId);
                intent.putExtra("typeJump", "2");
                startActivity(intent);
            }
        } else if ("10".equals(ad.getAdType())) {
            Intent intent = new Intent(mContext, OneBuyTabHostActivity.class);
            startActivity(intent);
        } else {
            // Copies the update's share fields into an Ads so that WebShareActivity loads the
            // download URL as its link; putting it in the intent requires Ads to be Serializable
            // or Parcelable.
            Ads ads = new Ads();
            ads.setPicUrl(ad.getShare_ImgUrl());
            ads.setTitle(ad.getShare_Title());
            ads.setLinkUrl(ad.getDownloadUrl());
            ads.setShare_Title(ad.getShare_Title());
            ads.setShare_Url(ad.getShare_Url());
            ads.setShare_Content(ad.getShare_Content());
            Intent intent = new Intent(mContext, WebShareActivity.class);
            intent.putExtra("ads", ads);
            mContext.startActivity(intent);
        }

    }


    /**
     * Mirrors adsUpdateItemClick for carousel and pop-up ads, but reads AdId and PostType directly
     * from the Ads object. Only type "2" parses a URL, for ProductId. Types "99" and "10" have no
     * branch here and fall through to the web share page.
     */
    private void adsItemClick(Ads ad) {
        if ("1".equals(ad.getAdType())) {
            if ("8".equals(ad.getPostType())) {
                Intent intent = new Intent();
                intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                intent.putExtra("PostType", ad.getPostType());
                intent.putExtra("TableInfoId", ad.getAdId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ForumDetailActivity.class);
                intent.putExtra("PostType", ad.getPostType());
                intent.putExtra("TableInfoId", ad.getAdId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            }
        } else if ("2".equals(ad.getAdType())) {
            if (!TextUtils.isEmpty(ad.getLinkUrl())) {
                String n = UrlUtil.getQueryString(ad.getLinkUrl());
                String[] result = n.split("&");


                Map<String, String> paramMap = new HashMap<>();
                for (int i = 0; i < result.length; i++) {
                    String str = result[i];
                    String strs[] = str.split("=");
                    // A pair without "=" maps its key to null rather than failing.
                    paramMap.put(strs[0], strs.length > 1 ? strs[1] : null);
                }


                String AppType = paramMap.get("AppType");
                String ProductId = paramMap.get("ProductId");
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", ProductId);
                startActivity(intent);
            }
        } else if ("3".equals(ad.getAdType())) {
            Intent intent = new Intent(mContext, CouponActivity.class);
            startActivity(intent);
        } else if ("5".equals(ad.getAdType())) {
            Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
            intent.putExtra("adId", ad.getAdId());
            intent.putExtra("typeJump", "1");
            startActivity(intent);
        } else if ("6".equals(ad.getAdType())) {
            Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
            intent.putExtra("adId", ad.getAdId());
            intent.putExtra("typeJump", "2");
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, WebShareActivity.class);
            intent.putExtra("ads", ad);
            startActivity(intent);
        }

    }

    /**
     * Ends the pull-to-refresh animation; it is called from both outcomes of the posts request.
     */
    private void stopRefresh() {
        prl_listview.onRefreshComplete(false, true);
    }

    /**
     * 安装包的签名是否与当前应用一致
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 收到广播，用户状态改变了
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof UserTypeEvent) {
            UserTypeEvent pEvent = (UserTypeEvent) event;
            String userType = pEvent.userType;
            isShowSendTopLine(userType);

        }

        if (event instanceof FollowEvent) {
            // A follow event scrolls the post list back to its first row.
            listView.setSelection(0);
        }
    }

    /**
     * 判断是否显示发布头条的按钮
     */
    private void isShowSendTopLine(String userType) {
        // Types "11" and "12" show the publish button; any other value hides it with INVISIBLE,
        // which keeps its layout space, unlike GONE.
        if (userType.equals("11") || userType.equals("12")) {
            btn_consultation.setVisibility(View.VISIBLE);
        } else {
            btn_consultation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the view is gone so that no further events reach listView or
        // btn_consultation; this balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }


}

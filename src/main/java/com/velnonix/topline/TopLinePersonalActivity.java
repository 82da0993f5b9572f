/*
 * Shows a profile page for one account whose id and type arrive as intent extras, with a header
 * card above a two-tab pager of that account's content. The header is filled by getUserSetInfo,
 * which stores the reply in user; the follow, chat, introduction and booking handlers then read
 * that cached object. The loading layout tracks each request: loading, then hidden after a profile
 * arrives, NODATA on an empty reply, or NETWORK_ERROR while nothing has loaded. Pull-to-refresh
 * reloads the profile and posts a ClickEvent on EventBus; StatusEvents received back update the
 * total label. Share data is fetched once on start and used by the title-bar share button.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.zennenor.IMManager;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.request.TtUserInfoRequest;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.doctor.BookingDoctorActivity;
import com.velnonix.entity.Lable;
import com.velnonix.entity.ShareBean;
import com.velnonix.entity.User;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.ClickEvent;
import com.velnonix.event.StatusEvent;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.PagerSlidingTabStrip;
import com.velnonix.view.scrollable.ScrollableHelper;
import com.velnonix.view.scrollable.ScrollableStandardLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 头条号个人主页
 */

public class TopLinePersonalActivity extends BaseActivity implements View.OnClickListener {
    // 基本信息
    private Context mContext;
    /**
     * Last profile loaded by getUserSetInfo. It stays null until the first successful reply;
     * onRequFail checks it to decide whether to show the error state, and the click handlers read
     * follow state, ids and chat accounts from it.
     */
    private User user;
    // 头部信息
    private ImageView ivHead;
    private TextView userNickName;
    private TextView tv_fans_number;
    private TextView tv_reservation_number;
    private TextView tv_interrogation_number;
    private TextView tv_doctor_attention;
    private TextView tv_topline_attention;
    private TextView tv_doctor_chat;
    private TextView tv_topline_chat;
    private TextView personal_tv_content;
    private RelativeLayout rl_personal;
    private RelativeLayout main_content;
    private ImageView iv_usertype;
    private LinearLayout ll_reservation;
    private LinearLayout ll_interrogation;
    private LinearLayout ll_topline_doctor;
    private LinearLayout ll_topline;
    private View line1;
    private View view_topline_doctor;
    private View view_topline;
    /**
     * Filled by getShareMsg. The share button uses only the first entry, and a tap does nothing
     * while the list is empty.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<ShareBean>();
    // 总数
    private TextView tv_total;
    // 自定义控件
    private LoadingNetworkLayout mLoadingNetworkLayout; // 网络加载状态布局

    /**
     * Pull-down container; whether a pull may start is decided by mScrollableLayout in initPtrFm.
     */
    private PtrClassicFrameLayout ptrFrame; // 刷新布局
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;
    private ScrollableStandardLayout mScrollableLayout; // 外面布局

    /**
     * Tab definitions built by initEven; their order fixes the tab order and the fragment index
     * used by the page listener.
     */
    private ArrayList<Lable> mLables = new ArrayList<>();
    /**
     * Id of the profile owner, taken from the "UserId" intent extra and sent with every profile
     * and share request.
     */
    private String toplinUserId;
    /**
     * Id of the signed-in viewer, read from preferences with "" as the default. When it equals
     * toplinUserId, the follow and chat rows are hidden.
     */
    private String viewUserId;
    /**
     * Taken from the "UserType" extra. Only "11" and "12" are handled; any other value leaves the
     * title, badge and type-specific header rows untouched.
     */
    private String userType;
    private ShareHelper umengShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_personal_layout;
    }

    @Override
    protected void initView() {
        this.mContext = this;
        this.toplinUserId = getIntent().getStringExtra("UserId");
        this.userType = getIntent().getStringExtra("UserType");
        // Title depends on type: "11" gives 头条号 and "12" gives 头条医生.
        if (userType.equals("11")) {
            setCenterTitleText("头条号");
        } else if (userType.equals("12")) {
            setCenterTitleText("头条医生");
        }
        setRightTitleImg(R.drawable.icon_share_new);

        // Registration lets onEvent receive StatusEvents; onDestroy unregisters so the finished
        // activity is no longer delivered events.
        EventBus.getDefault().register(this);
        this.umengShare = new ShareHelper(this, this);
        main_content = (RelativeLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.mPagerStrip);
        mViewPager = (ViewPager) findViewById(R.id.mView_page);
        mScrollableLayout = (ScrollableStandardLayout)findViewById(R.id.mScrollableLayout);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPtrRefresh);

        ivHead = (ImageView) findViewById(R.id.personal_iv_head);
        iv_usertype = (ImageView) findViewById(R.id.iv_usertype);
        userNickName = (TextView) findViewById(R.id.personal_tv_name);
        personal_tv_content = (TextView) findViewById(R.id.personal_tv_content);
        ll_reservation = (LinearLayout) findViewById(R.id.ll_reservation);
        ll_interrogation = (LinearLayout) findViewById(R.id.ll_interrogation);
        tv_reservation_number = (TextView) findViewById(R.id.tv_reservation_number);
        tv_interrogation_number = (TextView) findViewById(R.id.tv_interrogation_number);
        tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);
        rl_personal = (RelativeLayout) findViewById(R.id.rl_personal);

        tv_doctor_attention = (TextView) findViewById(R.id.tv_doctor_attention);
        tv_doctor_attention.setOnClickListener(this);
        tv_topline_attention = (TextView) findViewById(R.id.tv_topline_attention);
        tv_topline_attention.setOnClickListener(this);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total.setText("全部");

        line1 = findViewById(R.id.line1);
        view_topline_doctor = findViewById(R.id.view_topline_doctor);
        view_topline = findViewById(R.id.view_topline);

        findViewById(R.id.tv_introduction).setOnClickListener(this);
        tv_doctor_chat = (TextView) findViewById(R.id.tv_doctor_chat);
        tv_doctor_chat.setOnClickListener(this);
        tv_topline_chat = (TextView) findViewById(R.id.tv_topline_chat);
        tv_topline_chat.setOnClickListener(this);
        findViewById(R.id.tv_inquiry).setOnClickListener(this);
        ll_topline_doctor = (LinearLayout) findViewById(R.id.ll_topline_doctor);
        ll_topline = (LinearLayout) findViewById(R.id.ll_topline);

        if (userType.equals("11")) {
            this.iv_usertype.setImageResource(R.drawable.icon_topline_identify);
        } else if (userType.equals("12")) {
            this.iv_usertype.setImageResource(R.drawable.icon_topline_doctor_identify);
        }
        // Order matters: initEven must fill mLables before initTabAndPageInfo builds one fragment
        // per label. Tab styling is applied before setViewPager attaches the pager.
        initEven();
        initPtrFm();
        initTabInfo();
        initTabAndPageInfo();
        // The share request runs on its own, separate from the profile request, so sharing can be
        // ready before or after the header.
        getShareMsg(toplinUserId);

        setOnRightViewClick(new BaseActivity.OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Guards against tapping share before getShareMsg has returned data.
                if (shareBeans.size() > 0) {
                    ShareBean updateBean = shareBeans.get(0);
                    umengShare.shareBean(updateBean);
                }
            }
        });
    }

    /**
     * Builds the two tabs, with label ids "1" and "2"; each id is passed to
     * ToplinePersonalFragment to pick what that tab loads.
     */
    private void initEven() {
        Lable l1 = new Lable();
        l1.setLableId("1");
        l1.setLableName("头条");
        mLables.add(l1);

        Lable l2 = new Lable();
        l2.setLableId("2");
        l2.setLableName("回答");
        mLables.add(l2);
    }

    private void initPtrFm() {
        // 添加刷新代码
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                viewUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                getUserSetInfo(toplinUserId,viewUserId);
                EventBus.getDefault().post(new ClickEvent());
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only allowed when the scrollable layout reports canPtr, which keeps
                // the pull from competing with scrolling of the inner list.
                return mScrollableLayout.canPtr();
            }
        });
        // Tuning: pull resistance 1.7, a pull of 1.2 times the header height to trigger, and close
        // animations of 200 ms and 1000 ms. With pull-to-refresh off, the refresh fires on
        // release, and the header stays visible while refreshing.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initTabInfo() {
        // Text sizes go through dip2px, so 15 dp and 16 dp (selected) become pixel values for the
        // current screen density.
        tabs.setIndicatorHeight(4);
        tabs.setDividerColorResource(R.color.bg_white);
        tabs.setTextColorResource(R.color.color_333333);
        tabs.setTextSize(DensityUtil.dip2px(this, 15.0f));
        tabs.setSelectTextSize(DensityUtil.dip2px(this, 16.0f));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.color_ff507f);

        tabs.setUnderlineWidth(DensityUtil.dip2px(mContext, 120.0f));
    }

    private void initTabAndPageInfo() {
        // One fragment per label, in mLables order. Each fragment must implement
        // ScrollableHelper.ScrollableContainer, because it is cast to that type below.
        final ArrayList fragments = new ArrayList<>();
        for (int i = 0; i < mLables.size(); i++) {
            fragments.add(ToplinePersonalFragment.newInstance(mLables.get(i).getLableId(), toplinUserId,viewUserId));
        }
        ToplineFragmentPagerAdapter adapter = new ToplineFragmentPagerAdapter(getSupportFragmentManager(), mLables, fragments);
        mViewPager.setAdapter(adapter);
        // With two labels, the limit is 2 - 1 = 1, so the other tab's fragment stays alive while
        // one is shown.
        mViewPager.setOffscreenPageLimit(mLables.size() - 1);
        // The outer scroll layout starts tied to the first tab's list; onPageSelected swaps it so
        // header scrolling follows whichever list is visible.
        mScrollableLayout.getHelper().setScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mScrollableLayout.getHelper().setScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void initData() {
        // The viewer id is read before the first request, because getUserSetInfo sends it and
        // initHeaderViewData compares it to the owner id.
        viewUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // When currentType is NONE no request is sent. The layout goes to state NETWORK_ERROR and waits for a
        // tap to retry.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getUserSetInfo(toplinUserId,viewUserId);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        // Tapping the loading layout retries the profile request. With no network, it shows a
        // toast and stays in the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getUserSetInfo(toplinUserId,viewUserId);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }
    /**
     * Copies the profile into the header. Follow state is mirrored on both follow buttons, since
     * only one of the two rows is visible, and the type decides which counters and which action
     * row are shown.
     */
    private void initHeaderViewData(User user) {
        ImageLoader.displayImage(user.getUserFace(), ivHead, R.color.default_pic);
        userNickName.setText(user.getNickName());
        // The intro line is hidden when the text is empty, but its text is still set, with the
        // certification prefix.
        if (TextUtils.isEmpty(user.getAuthIntro())) {
            personal_tv_content.setVisibility(View.GONE);
        } else {
            personal_tv_content.setVisibility(View.VISIBLE);
        }
        personal_tv_content.setText("示例平台认证:" + user.getAuthIntro());
        // Only 1 counts as followed; any other value shows the follow label. Both buttons are kept
        // in the same state.
        if (user.getIsAttention() == 1) {
            tv_doctor_attention.setSelected(true);
            tv_doctor_attention.setText("已关注");

            tv_topline_attention.setSelected(true);
            tv_topline_attention.setText("已关注");
        } else {
            tv_doctor_attention.setSelected(false);
            tv_doctor_attention.setText("+关注");

            tv_topline_attention.setSelected(false);
            tv_topline_attention.setText("+关注");
        }
        // Type "11" shows only the fans count and hides the reservation and interrogation blocks;
        // type "12" fills all three counters.
        if (userType.equals("11")) {
            tv_fans_number.setText(user.getFansNumber());
            ll_reservation.setVisibility(View.GONE);
            ll_interrogation.setVisibility(View.GONE);
            // When the viewer owns the profile, for example when both ids are the same string,
            // both action rows and the divider are hidden; otherwise only the row for this type is
            // shown.
            if (toplinUserId.equals(viewUserId)) {
                ll_topline_doctor.setVisibility(View.GONE);
                ll_topline.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            } else {
                ll_topline_doctor.setVisibility(View.GONE);
                ll_topline.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
            }
            // Online is the string "1". That gives a pink chat button with white text and hides
            // view_topline; any other value gives white with dark text and shows it.
            if (user.getIsOnLine().equals("1")) {
                tv_topline_chat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffaacb));
                tv_topline_chat.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                view_topline.setVisibility(View.GONE);
            } else {
                tv_topline_chat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white));
                tv_topline_chat.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                view_topline.setVisibility(View.VISIBLE);
            }
        } else if (userType.equals("12")) {
            tv_reservation_number.setText(user.getReservationNumber());
            tv_interrogation_number.setText(user.getInterrogationNumber());
            tv_fans_number.setText(user.getFansNumber());
            // Same owner check as for type "11", but the doctor row is the one shown to other
            // viewers.
            if (toplinUserId.equals(viewUserId)) {
                ll_topline_doctor.setVisibility(View.GONE);
                ll_topline.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            } else {
                ll_topline_doctor.setVisibility(View.VISIBLE);
                ll_topline.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
            }
            // Same online styling as above, applied to the doctor chat button and
            // view_topline_doctor.
            if (user.getIsOnLine().equals("1")) {
                tv_doctor_chat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffaacb));
                tv_doctor_chat.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                view_topline_doctor.setVisibility(View.GONE);
            } else {
                tv_doctor_chat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white));
                tv_doctor_chat.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                view_topline_doctor.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getUserSetInfo(String userID,String viewUserId) {
        // Posts the profile request for owner userID as seen by viewer viewUserId; the reply
        // decides the header and the loading state.
        new TtUserInfoRequest(mContext, userID,viewUserId).postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                // An empty reply sets state NODATA and leaves user and the header unchanged.
                if (result == null || result.getData().size() == 0) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    return;
                }
                // Only the single returned User is kept; it replaces any earlier profile, so a
                // refresh updates the cached follow state too.
                TopLinePersonalActivity.this.user = result.getSingleData();
                initHeaderViewData(user);
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                // main_content becomes visible only after a profile has loaded, and it stays
                // visible on later failures.
                main_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> returnData) {
                // On failure, a toast appears only when the server sent a body. Before any profile
                // has loaded, the loading layout goes to state NETWORK_ERROR and waits for a tap to retry.
                if (returnData != null){
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                if (user == null)
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        });
    }

    /**
     * EventBus subscriber method. Only StatusEvent is handled: a status of 8 turns the label into
     * 全部(8). Other BaseEvent types are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof StatusEvent) {
            int status = ((StatusEvent) event).status;
            tv_total.setText("全部" + "(" + status + ")");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The login id is read on each click, so a login done after the page opened is seen
        // without reloading. "" means not logged in.
        String loginUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        switch (id) {
            // Opens the introduction screen that matches the type, passing the cached User.
            // Nothing happens before the profile has loaded.
            case R.id.tv_introduction:
                if (userType.equals("11")) {
                    if (user != null) {
                        Intent intent = new Intent(mContext, TopLineIntroductionActivty.class);
                        intent.putExtra("User",user);
                        startActivity(intent);
                    }
                } else if (userType.equals("12")) {
                    if (user != null) {
                        Intent intent = new Intent(mContext, TopLineDocIntroductionActivty.class);
                        intent.putExtra("User",user);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_doctor_attention:
            // Both follow buttons share one path. Without a login, the login screen opens with
            // "last" = 5; otherwise the cached isAttention picks cancel (when 1) or add.
            case R.id.tv_topline_attention://用户关注
                if (TextUtils.isEmpty(loginUserId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if (user.getIsAttention() == 1) {
                        getCancleAttention(loginUserId, user.getUserId());
                    } else {
                        getAddAttention(loginUserId, user.getUserId());
                    }
                }
                break;
            case R.id.tv_doctor_chat:
            // Both chat buttons share one path. A non-empty system account is used first, binding
            // viewer and owner before opening the chat; otherwise the owner's user id opens the
            // chat; if both are empty, nothing happens.
            case R.id.tv_topline_chat://在线聊天
                if (TextUtils.isEmpty(loginUserId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    mContext.startActivity(intent);
                } else if (!TextUtils.isEmpty(user.getSystemKeFuAccount())) {
                    IMManager.getInstance().bindChatUsers(mContext, loginUserId, user.getUserId());
                    ChatLauncher.getInstance().startChatWithUserInfo(mContext, user.getSystemKeFuAccount(), user.getNickName());
                } else if (!TextUtils.isEmpty(user.getUserId())) {
                    ChatLauncher.getInstance().openChatAfterLogin(mContext, user.getUserId());
                }
                break;
            // Booking needs a login; the doctor name and id sent come from the cached profile.
            case R.id.tv_inquiry://问诊预约
                if (TextUtils.isEmpty(loginUserId)) {
                    Intent intent = new Intent(this, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BookingDoctorActivity.class);
                    intent.putExtra("doctorName", user.getDoctorName());
                    intent.putExtra("doctorId", user.getDoctorId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void getAddAttention(String userId, String goUserId) {
        // Any non-null success reply counts as done: both buttons switch to followed and the
        // cached flag becomes 1, so the next tap takes the cancel path.
        new AddAttentionRequest(mContext, userId, "", "1", goUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                    tv_doctor_attention.setText("已关注");
                    tv_doctor_attention.setSelected(true);

                    tv_topline_attention.setSelected(true);
                    tv_topline_attention.setText("已关注");
                    user.setIsAttention(1);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) {
                    // Failures only show the server message when a body came back; button state is
                    // left as it was.
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    private void getCancleAttention(String userId, String goUserId) {
        // Here success needs errCode 0 before the buttons and the cached flag go back to
        // not-followed; other codes change nothing.
        new CancelAttentionRequest(mContext, userId, "1", goUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result.getErrCode() == 0) {
                    ToastUtil.show(mContext, result.getMsg());
                    tv_doctor_attention.setText("+ 关注");
                    tv_doctor_attention.setSelected(false);

                    tv_topline_attention.setSelected(false);
                    tv_topline_attention.setText("+关注");
                    user.setIsAttention(0);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        // MobclickAgent.onResume and onPause are paired around the activity's visible period for
        // page analytics.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView.
        EventBus.getDefault().unregister(this);
    }

    private void getShareMsg(String shareID) {
        // Requests share data for the owner with the fixed type "12", whatever userType is.
        new ShareMessageRequest(mContext, "12", shareID).sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> result) {
                // The list is cleared before checking the reply, so an empty reply leaves no stale
                // share entry; a failed request leaves the list unchanged.
                shareBeans.clear();
                if (result == null || result.getData().size() == 0) {
                    return;
                } else {
                    shareBeans.addAll(result.getData());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ShareBean> returnData) {

            }
        });
    }
}

/*
 * Shows a user's profile page: a header with avatar, nickname, signature, type badge, follow and
 * fan counts and follow, message and report actions, above a three-tab pager of
 * PersonalSpaceFragment lists. initView reads the two ids from the intent, binds the views, fills
 * the tab label list and only then builds pull-to-refresh and the pager, which read that list.
 * initData fires the profile and private-message requests. Their callbacks fill the header and the
 * cached user field, which the follow and message taps depend on. onResume reloads the viewer id
 * from preferences and refetches when another screen has set the profile-change flag.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.zennenor.IMManager;
import com.velnonix.adapter.HomeLableFragmentAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.request.UserPrivateMsgRequest;
import com.velnonix.request.UserSetInfoRequest;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.entity.Lable;
import com.velnonix.entity.User;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.ClickEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.velnonix.view.ReportDialogView;
import com.velnonix.view.scrollable.ScrollableHelper;
import com.velnonix.view.scrollable.ScrollableLayout;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/***
 *      个人空间
 *
 */
public class PersonalSpaceActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    /**
     * Tab labels filled in initEven; the pager builds one fragment per entry in this order, so tab
     * i always shows fragment i.
     */
    private ArrayList<Lable> mLables = new ArrayList<Lable>();
    private ImageView back, ivHead;
    private TextView userNickName;// 用户名
    private TextView personal_tv_content;// 签名
    private ImageView iv_personal_type;// 用户类型
    private PtrClassicFrameLayout ptrFrame;
    private ScrollableLayout mScrollableLayout;
    private ImageView iv_report;// 举报
    private TextView tv_follow;// 关注
    private TextView tv_letter;// 私信
    private LinearLayout ll_follow_letter;// 关注、私信
    private TextView tv_follow_number;// 关注数
    private TextView tv_fans_number;// 粉丝数
    /**
     * Id of the profile being shown, taken from the intent; it goes to the info request and to
     * every tab fragment, and must be non-null because initData calls equals on it.
     */
    private String userId;// 当前用户的userId
    /**
     * Id of the viewer: first taken from the intent, then replaced in onResume by the stored login
     * id, which is empty when nobody is logged in. When empty, follow and message taps open the
     * login screen instead.
     */
    private String viewUserId;// 其他用户的userId
    private RelativeLayout rl_personal;
    /**
     * Profile from the last successful info request; null until then, and the follow and message
     * taps do nothing while it is null. After a follow or unfollow succeeds, its attention flag is
     * updated locally.
     */
    private User user;
    private RelativeLayout title;
    private TextView tv_userNick;
    private ImageView iv_right;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presonal_space;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mContext = this;
        userId = getIntent().getStringExtra("userId");
        viewUserId = getIntent().getStringExtra("viewUserId");

        // Paired with the unregister in onDestroy; the bus needs the onEvent method declared below
        // to accept this subscriber.
        EventBus.getDefault().register(this);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.mPagerStrip);
        mViewPager = (ViewPager) findViewById(R.id.mView_page);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.mScrollableLayout);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPtrRefresh);
        back = (ImageView) findViewById(R.id.personal_iv_back);// 返回
        ivHead = (ImageView) findViewById(R.id.personal_iv_head);// 头像
        userNickName = (TextView) findViewById(R.id.personal_tv_name);
        iv_report = (ImageView) findViewById(R.id.iv_report);// 举报
        personal_tv_content = (TextView) findViewById(R.id.personal_tv_content);
        iv_personal_type = (ImageView) findViewById(R.id.iv_personal_type);
        tv_follow = (TextView) findViewById(R.id.tv_follow);// 添加关注
        tv_letter = (TextView) findViewById(R.id.tv_letter);// 私信
        ll_follow_letter = (LinearLayout) findViewById(R.id.ll_follow_letter);// 关注、私信
        tv_follow_number = (TextView) findViewById(R.id.tv_follow_number);// 关注数
        tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);// 粉丝数
        rl_personal = (RelativeLayout) findViewById(R.id.rl_personal);// 头部
        title = (RelativeLayout) findViewById(R.id.titleRoot);
        // The floating title starts fully transparent; the scroll listener in initEven fades it
        // in.
        ViewHelper.setAlpha(title, 0);
        findViewById(R.id.tv_colos).setOnClickListener(this);
        tv_userNick = (TextView) findViewById(R.id.tv_userNick);
        iv_right = (ImageView) findViewById(R.id.iv_more);

        // initEven must run before initTabAndPageInfo, since it fills mLables, which the pager and
        // offscreen limit are built from.
        initEven();
        initPtrFm();
        initTabInfo();
        initTabAndPageInfo();
    }

    private void initEven() {
        tv_follow.setOnClickListener(this);
        tv_letter.setOnClickListener(this);
        back.setOnClickListener(this);
        iv_report.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        // Each label id is handed to its fragment through newInstance, so the order here sets the
        // tab order.
        Lable lable = new Lable();
        lable.setLableId("2");
        lable.setLableName("分享日记");
        mLables.add(lable);
        Lable lable1 = new Lable();
        lable1.setLableId("90");
        lable1.setLableName("帖子");
        mLables.add(lable1);
        Lable lable2 = new Lable();
        lable2.setLableId("91");
        lable2.setLableName("求方案");
        mLables.add(lable2);

        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                title.setVisibility(View.VISIBLE);
                // The title stays hidden until the header has scrolled past 60dp, converted to
                // pixels for this screen.
                if (currentY > DensityUtil.dpToPx(mContext, 60)) {
                    // Alpha grows linearly with pixels scrolled: 200px gives 0.6, and from about
                    // 334px it reaches 1 or more and the title is fully opaque.
                    float ff = (float) (currentY * 0.003);
                    ViewHelper.setAlpha(title, ff);
                } else {
                    // Scrolling back under the threshold hides the title again, because each
                    // scroll event first made it visible.
                    ViewHelper.setAlpha(title, (float) 0);
                    title.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initPtrFm() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh only posts a ClickEvent for other bus subscribers; this activity
                // reloads nothing itself.
                EventBus.getDefault().post(new ClickEvent());
                // Completing at once lets the header close without waiting for any reload the
                // event may start.
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the scrollable layout reports that it is at its top.
                return mScrollableLayout.canPtr();
            }
        });
        // Finger movement is divided by 1.7 before it moves the header. With pull-to-refresh off,
        // the refresh starts on release once the pull passes 1.2 header heights, and the header
        // stays open during the refresh.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initTabInfo() {
        tabs.setIndicatorHeight(2);
        //设置tab的分割线颜色
        tabs.setDividerColorResource(R.color.bg_white);
        //设置文字颜色
        tabs.setTextColorResource(R.color.color_4e4e4e);
        //设置文字大小
        tabs.setTextSize(DensityUtil.dpToPx(this, 15));
        //设置选中文字大小
        tabs.setSelectTextSize(DensityUtil.dpToPx(this, 16));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);// 底部线
        tabs.setIndicatorColorResource(R.color.nullable);//底部滚动线
    }

    private void initTabAndPageInfo() {
        // Raw list so each element can be given to the adapter as a fragment and also cast to
        // ScrollableContainer below.
        final ArrayList fragments = new ArrayList<>();
        for (int i = 0; i < mLables.size(); i++) {
            fragments.add(PersonalSpaceFragment.newInstance(mLables.get(i).getLableId(), userId, viewUserId));
        }
        HomeLableFragmentAdapter adapter = new HomeLableFragmentAdapter(getSupportFragmentManager(), mLables, fragments);
        mViewPager.setAdapter(adapter);
        // With three labels the limit is 2, so every tab fragment stays alive and its scroll
        // container stays valid when the tab changes.
        mViewPager.setOffscreenPageLimit(mLables.size() - 1);
        // Each PersonalSpaceFragment must implement ScrollableContainer, or this cast and the one
        // on page change fail; the first tab is the initial scroll target.
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
        //给tabs设置ViewPager
        tabs.setViewPager(mViewPager);
        //设置监听
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The scrollable layout must follow the selected tab so header collapsing and pull
                // checks use the visible list.
                PersonalSpaceActivity.this.mScrollableLayout.getHelper()
                        .setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                // Keeps the pager on the page the strip reported as selected.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void initData() {
        // The profile request runs every time; the private-message check needs a logged-in viewer.
        getUserSetInfo(userId, viewUserId);// 获取用户基本信息
        if (!TextUtils.isEmpty(viewUserId)) {
            getUserIsPrivateMsg(viewUserId, userId);// 判断用户是否开通私信功能
        } else {
            tv_letter.setVisibility(View.GONE);// 未登录的话不显示私信按钮
        }
        // Matching ids mean the viewer is looking at their own page, so report and more are hidden
        // and the plain background is used.
        if (userId.equals(viewUserId)) {
            iv_report.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            rl_personal.setBackgroundResource(R.drawable.user_bg_1); // 自己查看自己，为没有举报的背景
        } else {
            iv_report.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            rl_personal.setBackgroundResource(R.drawable.user_bg);
        }
    }

    /**
     * 设置用户的基本信息
     */
    private void initHeaderViewData(User user) {
        // The parameter and the user field are the same object here, because the only caller
        // passes the field just assigned.
        ImageLoader.displayImage(user.getUserFace(), ivHead, R.drawable.default_avatar);
        String nickName = this.user.getNickName();
        // Names longer than 7 characters keep their first 6 plus an ellipsis: a 10-character name
        // shows 6 characters and "...", while a 7-character name is shown whole.
        if (this.user.getNickName().length() > 7) {
            nickName = nickName.substring(0, 6) + "...";
        }
        userNickName.setText(nickName);
        tv_userNick.setText(nickName);
        if (TextUtils.isEmpty(this.user.getPerSignature())) {
            personal_tv_content.setVisibility(View.GONE);
        } else {
            personal_tv_content.setVisibility(View.VISIBLE);
        }
        personal_tv_content.setText(this.user.getPerSignature());
        // Only the value 1 counts as already followed; any other value shows the follow label.
        if (user.getIsAttention() == 1) {
            tv_follow.setText("已关注");
        } else {
            tv_follow.setText("+ 关注");
        }

        tv_follow_number.setText(user.getFollowNumber());
        tv_fans_number.setText(user.getFansNumber());

        // getUserType must be non-null. Types not listed here leave the badge visibility as it
        // already was.
        if (user.getUserType().equals("0")) {
            iv_personal_type.setVisibility(View.GONE);
        } else if (user.getUserType().equals("1")) {// 1 医院
            iv_personal_type.setVisibility(View.VISIBLE);
            iv_personal_type.setImageResource(R.drawable.type_hospital);
        } else if (user.getUserType().equals("2")) {// 2 医生
            iv_personal_type.setVisibility(View.VISIBLE);
            iv_personal_type.setImageResource(R.drawable.type_doctor);
        } else if (user.getUserType().equals("5")) {// 5 MC
            iv_personal_type.setVisibility(View.VISIBLE);
            iv_personal_type.setImageResource(R.drawable.type_super);
        } else if (user.getUserType().equals("7")) {// 7 圈主
            iv_personal_type.setVisibility(View.VISIBLE);
            iv_personal_type.setImageResource(R.drawable.type_circle_host);
            // This runs when the async response arrives, after initData, so for these two types it
            // hides report and more even on another user's page.
            iv_report.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        } else if (user.getUserType().equals("9")) {// 9 官方
            iv_personal_type.setVisibility(View.VISIBLE);
            iv_personal_type.setImageResource(R.drawable.type_official);
            iv_report.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户基本信息
     */
    private void getUserSetInfo(String userId, String viewUserId) {
        UserSetInfoRequest request = new UserSetInfoRequest(mContext, userId, viewUserId);
        request.postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> myReturnData) {
                // Success is only taken when the response and its data list are non-empty;
                // otherwise the header keeps its layout defaults and user stays null.
                if (myReturnData != null && myReturnData.getData().size() != 0) {
                    user = myReturnData.getSingleData();
                    initHeaderViewData(user);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> myReturnData) {
                // Failures show the server message only when a response object came back; a null
                // response fails silently.
                if (myReturnData != null)
                    ToastUtil.showToast(mContext, myReturnData.getMsg());
            }
        });
    }

    /**
     * 判断用户是否开通私信功能
     */
    private void getUserIsPrivateMsg(String viewUserId, String userId) {
        // The viewer id comes first here, unlike getUserSetInfo, which takes the profile id first.
        UserPrivateMsgRequest request = new UserPrivateMsgRequest(mContext, viewUserId, userId);
        request.postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> myReturnData) {
                // Here, unlike the profile request, a response without data changes nothing, so
                // the message button keeps its current visibility.
                if (myReturnData != null && myReturnData.getData().size() != 0) {
                    // 1：开通   0：未开通
                    if (myReturnData.getSingleData().getIsPrivateMsg().equals("1")) {
                        tv_letter.setVisibility(View.VISIBLE);
                    } else {
                        // When messaging is off, the owner sees no follow or message row at all,
                        // while other viewers still see the follow button.
                        if (PersonalSpaceActivity.this.userId.equals(PersonalSpaceActivity.this.viewUserId)) {
                            ll_follow_letter.setVisibility(View.GONE);
                        } else {
                            ll_follow_letter.setVisibility(View.VISIBLE);
                            tv_letter.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> myReturnData) {
                if (myReturnData != null)
                    ToastUtil.showToast(mContext, myReturnData.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and close both finish the activity; report and more open the same report dialog.
        switch (v.getId()) {
            case R.id.personal_iv_back:// 返回
            case R.id.tv_colos:// 关闭
                finish();
                break;
            case R.id.iv_report:// 举报
            case R.id.iv_more:
                ReportDialogView reportDialogView = new ReportDialogView(mContext, R.style.Dialog);
                reportDialogView.setCanceledOnTouchOutside(true);
                reportDialogView.show();
                reportDialogView.setReportClickListener(new ReportDialogView.ReportClickListener() {
                    @Override
                    public void onReportClick() {
                        // The report screen gets both ids under the same extra names this activity
                        // reads.
                        Intent intent = new Intent(mContext, ReportPageActivity.class);
                        intent.putExtra("viewUserId", viewUserId);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                break;
            case R.id.tv_follow:// 添加关注or取关
                // Without a logged-in viewer the login screen opens with last set to 5; return and
                // break end the tap the same way here.
                if (TextUtils.isEmpty(viewUserId)) { // 未登录
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                    return;
                }
                if (user == null) {
                    break;
                }
                // Follow or unfollow is chosen from the cached flag, which the request callbacks
                // keep in step with the button label.
                if (user.getIsAttention() == 1) {
                    getCancleAttention(viewUserId, user.getUserId());
                } else {
                    getAddAttention(viewUserId, user.getUserId());
                }
                break;
            case R.id.tv_letter:// 私信
                if (TextUtils.isEmpty(viewUserId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                    return;
                }
                if (user == null) {
                    break;
                }
                // Chat starts with the profile's account only when that account field is set;
                // otherwise the profile id is passed to openChatAfterLogin, and an empty profile
                // id does nothing.
                if (!TextUtils.isEmpty(user.getSystemKeFuAccount())) {
                    IMManager.getInstance().bindChatUsers(mContext, viewUserId, user.getUserId());
                    ChatLauncher.getInstance().startChatWithUserInfo(mContext, user.getSystemKeFuAccount(), user.getNickName());
                } else if (!TextUtils.isEmpty(userId)) {
                    ChatLauncher.getInstance().openChatAfterLogin(mContext, userId);
                }
                break;
        }
    }

    /**
     * 添加关注
     */
    private void getAddAttention(String userId, String toUserId) {
        AddAttentionUserRequest request = new AddAttentionUserRequest(mContext, userId, toUserId);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                // Only error code 0 counts as success; setting the flag to 1 makes the next tap
                // send an unfollow.
                if (returnData.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, returnData.getMsg());
                    tv_follow.setText("已关注");
                    user.setIsAttention(1);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null)
                    ToastUtil.showToast(mContext, returnData.getMsg());
            }
        });
    }

    /**
     * 取消关注
     */
    private void getCancleAttention(String userId, String toUserId) {
        CancelAttentionUserRequest request = new CancelAttentionUserRequest(mContext, userId, toUserId);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                // Mirrors getAddAttention: on code 0 the flag goes back to 0, so the next tap
                // follows again.
                if (returnData.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, returnData.getMsg());
                    tv_follow.setText("+ 关注");
                    user.setIsAttention(0);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null)
                    ToastUtil.showToast(mContext, returnData.getMsg());
            }
        });
    }

    /**
     * Left empty, so a network reconnect reloads nothing; data is fetched in initData and in
     * onResume when the change flag is set.
     */
    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so a login or logout on another screen is picked up; the default
        // empty string means not logged in.
        viewUserId = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "UserId", "");// 未登陆为空

        // The static flag is set elsewhere when profile info changes; it is cleared after the
        // reload so later resumes skip the refetch.
        if (MineUserInfoActivity.isChangeInfo) {
            getUserSetInfo(userId, viewUserId);// 获取用户基本信息
            if (!TextUtils.isEmpty(viewUserId)) {
                getUserIsPrivateMsg(viewUserId, userId);// 判断用户是否开通私信功能
            } else {
                tv_letter.setVisibility(View.GONE);// 未登录的话不显示私信按钮
            }
            MineUserInfoActivity.isChangeInfo = false;
        }
        // Analytics session start here is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    /**
     * Exists so the bus finds an onEvent subscriber method at register time; posted events are
     * accepted and ignored.
     */
    public void onEvent(BaseEvent baseEvent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in initView, so the bus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

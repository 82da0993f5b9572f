package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.MyApplication;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.HomeBackEvent;
import com.velnonix.entity.NewMessageTips;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.FollowEvent;
import com.velnonix.event.ReplyEvent;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.MineFragment;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.PushMessageCountRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 首页主Activity：底部六个标签（首页、聚优惠、圈子、头条、消息、我的），每个标签一个 Fragment，
 * 第一次选中时创建，之后只做显示和隐藏。
 * <p>
 * The home tab holds HomeFragment, or InformationFragment for the headline user types "11" and
 * "12". The message tab shows a count of new push messages, polled while a user is logged in
 * ("starttime" starts the polling after a login, "stoptime" ends it after a logout). Back pressed
 * twice within two seconds leaves the app.
 */
public class TabHostFragmentActivity extends BaseActivity implements View.OnClickListener, HomeFragment.Callbacks {

    private static final String TAG = TabHostFragmentActivity.class.getName();
    /**
     * Set by MineSettingActivity after a logout. The next onResume drops the fragments built for
     * the old account and goes back to the home tab.
     */
    public static boolean isLogOut = false;

    private static final int TAB_HOME = 0;
    private static final int TAB_MALL = 1;
    private static final int TAB_CIRCLE = 2;
    private static final int TAB_TOPLINE = 3;
    private static final int TAB_MESSAGE = 4;
    private static final int TAB_MINE = 5;
    /** 新消息数的轮询间隔 */
    private static final int MESSAGE_COUNT_DELAY = 60 * 1000;

    private Context mContext;
    private FragmentManager fragmentManager;
    private Fragment home; // 首页（HomeFragment 或 InformationFragment）
    private MallNewFragment mall; // 聚优惠
    private CircleTabFragment circle; // 圈子（圈子、活动两页和发帖）
    private TopLineFragment topLine; // 头条
    private MessageFragment message; // 消息
    private MineFragment mine; // 我的
    private FrameLayout fl_tabhost_content;
    private TextView[] tabs;
    private TextView tv_tab_home;
    private TextView tv_message_count;
    private int currentIndex = -1;
    /** 首页滑到底时，首页标签变成“回顶部” */
    private boolean isBackTop = false;
    private long exitTime = 0;
    private boolean isTiming = false;

    private Handler mHandler = new Handler();
    private Runnable messageCountTask = new Runnable() {
        @Override
        public void run() {
            getMessageCount();
            mHandler.postDelayed(this, MESSAGE_COUNT_DELAY);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabhost;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        fl_tabhost_content = (FrameLayout) findViewById(R.id.fl_tabhost_content);
        tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
        tabs = new TextView[]{tv_tab_home,
                (TextView) findViewById(R.id.tv_tab_mall),
                (TextView) findViewById(R.id.tv_tab_circle),
                (TextView) findViewById(R.id.tv_tab_topline),
                (TextView) findViewById(R.id.tv_tab_message),
                (TextView) findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tv_message_count = (TextView) findViewById(R.id.tv_message_count);
        tv_message_count.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        setTabSelection(TAB_HOME);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(getCurrentUserId())) {
            startMessageTimer();
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                // 已在首页且已滑到底时，再点首页回到顶部
                if (currentIndex == TAB_HOME && isBackTop) {
                    EventBus.getDefault().post(new FollowEvent());
                } else {
                    setTabSelection(TAB_HOME);
                }
                break;
            case R.id.tv_tab_mall:
                setTabSelection(TAB_MALL);
                break;
            case R.id.tv_tab_circle:
                setTabSelection(TAB_CIRCLE);
                break;
            case R.id.tv_tab_topline:
                setTabSelection(TAB_TOPLINE);
                break;
            case R.id.tv_tab_message:
                setTabSelection(TAB_MESSAGE);
                break;
            case R.id.tv_tab_mine:
                // 未登录时去登录，停留在当前标签
                if (TextUtils.isEmpty(getCurrentUserId())) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    setTabSelection(TAB_MINE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * HomeFragment asks for another tab: 1 is the mall, 2 the circles.
     */
    @Override
    public void showZone(int position) {
        setTabSelection(position);
    }

    /**
     * 切换标签：隐藏全部 Fragment，再显示（或第一次创建）选中的那个
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case TAB_HOME:
                // 用户类型变了（登录、退出）时换成对应的首页
                if (home != null && (home instanceof InformationFragment) != isInformationUser()) {
                    transaction.remove(home);
                    home = null;
                }
                if (home == null) {
                    if (isInformationUser()) {
                        home = new InformationFragment();
                    } else {
                        home = new HomeFragment();
                    }
                    transaction.add(R.id.fl_tabhost_content, home);
                } else {
                    transaction.show(home);
                }
                break;
            case TAB_MALL:
                if (mall == null) {
                    mall = new MallNewFragment();
                    transaction.add(R.id.fl_tabhost_content, mall);
                } else {
                    transaction.show(mall);
                }
                break;
            case TAB_CIRCLE:
                if (circle == null) {
                    circle = new CircleTabFragment();
                    transaction.add(R.id.fl_tabhost_content, circle);
                } else {
                    transaction.show(circle);
                }
                break;
            case TAB_TOPLINE:
                if (topLine == null) {
                    topLine = new TopLineFragment();
                    transaction.add(R.id.fl_tabhost_content, topLine);
                } else {
                    transaction.show(topLine);
                }
                break;
            case TAB_MESSAGE:
                tv_message_count.setVisibility(View.GONE);
                if (message == null) {
                    message = new MessageFragment();
                    transaction.add(R.id.fl_tabhost_content, message);
                } else {
                    transaction.show(message);
                    // 再次进入消息页时刷新消息列表
                    EventBus.getDefault().post("HomeMessage");
                }
                break;
            case TAB_MINE:
                if (mine == null) {
                    mine = new MineFragment();
                    transaction.add(R.id.fl_tabhost_content, mine);
                } else {
                    transaction.show(mine);
                }
                break;
            default:
                return;
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
        setTabPressedBg(index);
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (home != null) {
            transaction.hide(home);
        }
        if (mall != null) {
            transaction.hide(mall);
        }
        if (circle != null) {
            transaction.hide(circle);
        }
        if (topLine != null) {
            transaction.hide(topLine);
        }
        if (message != null) {
            transaction.hide(message);
        }
        if (mine != null) {
            transaction.hide(mine);
        }
    }

    /**
     * 底部点击高亮切换
     */
    private void setTabPressedBg(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_ff507f : R.color.color_a4a4a4));
        }
        updateHomeTab();
    }

    private void updateHomeTab() {
        if (currentIndex == TAB_HOME && isBackTop) {
            tv_tab_home.setText("回顶部");
        } else {
            tv_tab_home.setText("首页");
        }
    }

    private boolean isInformationUser() {
        String userType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserType", "");
        return userType.equals("11") || userType.equals("12");
    }

    private String getCurrentUserId() {
        return (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
    }

    public void onEventMainThread(BaseEvent event) {
        if (event instanceof HomeBackEvent) {
            isBackTop = ((HomeBackEvent) event).backFlag;
            updateHomeTab();
        } else if (event instanceof ReplyEvent) {
            getMessageCount();
        }
    }

    /**
     * "starttime" after a login, "stoptime" after a logout, "notice_oval" when the user has read
     * his messages.
     */
    public void onEventMainThread(String event) {
        Logger.debug(TAG, "event:" + event);
        if ("starttime".equals(event)) {
            startMessageTimer();
        } else if ("stoptime".equals(event)) {
            stopMessageTimer();
            tv_message_count.setVisibility(View.GONE);
        } else if ("notice_oval".equals(event)) {
            getMessageCount();
        }
    }

    private void startMessageTimer() {
        if (!isTiming) {
            isTiming = true;
            mHandler.post(messageCountTask);
        }
    }

    private void stopMessageTimer() {
        isTiming = false;
        mHandler.removeCallbacks(messageCountTask);
    }

    /**
     * 获取新推送消息数，显示在消息标签上
     */
    private void getMessageCount() {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            tv_message_count.setVisibility(View.GONE);
            return;
        }
        String lastUpdateTime = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "lastUpdateTime", "");
        new PushMessageCountRequest(mContext, userId, lastUpdateTime).sendRequst(new JRequestListener<NewMessageTips>() {
            @Override
            public void onRequSuccess(ReturnData<NewMessageTips> returnData) {
                int count = 0;
                if (returnData != null && !TextUtils.isEmpty(returnData.getTotalCount())) {
                    count = Integer.parseInt(returnData.getTotalCount());
                }
                // 正在看消息页时不显示
                if (count > 0 && currentIndex != TAB_MESSAGE) {
                    tv_message_count.setText(count > 99 ? "99+" : String.valueOf(count));
                    tv_message_count.setVisibility(View.VISIBLE);
                } else {
                    tv_message_count.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<NewMessageTips> returnData) {
                Logger.debug(TAG, "message count failed");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 两秒内连按两次返回键退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.show(mContext, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().clear();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogOut) {
            isLogOut = false;
            // “我的”是按旧账号建的，退出后去掉，回到首页
            if (mine != null) {
                fragmentManager.beginTransaction().remove(mine).commitAllowingStateLoss();
                mine = null;
            }
            stopMessageTimer();
            tv_message_count.setVisibility(View.GONE);
            setTabSelection(TAB_HOME);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        stopMessageTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

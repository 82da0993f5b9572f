/*
 * Shows an activity's detail screen as tabbed pages. The ad id and jump type come from intent
 * extras, or from a link URI's query parameters when both extras are empty. They decide whether
 * the pager holds an info fragment plus three join lists or plus one, and picking a list tab asks
 * that fragment to load with a code chosen by position. The title arrives later as an AdsEvent
 * over EventBus, which is registered in initView and unregistered in onDestroy. Share data is
 * fetched once in initData; back via title bar or key may first open the guide or home screen.
 */
package com.velnonix.circle.plasticActivities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.entity.Ads;
import com.velnonix.entity.ShareBean;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.AdsEvent;
import com.velnonix.forum.ShareHelper;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Navigation;
import com.velnonix.util.Logger;
import com.velnonix.util.LoginManager;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AskPlasticDetailActivityNew extends BaseActivity {
    private static final String TAG = AskPlasticDetailActivityNew.class.getName();
    /**
     * Used when typeJump is "1"; its length also sets the adapter count and offscreen limit, so it
     * must match the fragments built in setPager.
     */
    private String[] TITLES = new String[]{"活动介绍", "最新参与", "最热参与", "中奖榜单"};
    /**
     * Two-tab layout used for every other typeJump value.
     */
    private String[] TITLE2 = new String[]{"活动介绍", "中奖榜单"};
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private Context mContext;
    private View main_content;
    private String userId;
    private String adId;
    private String typeJump;
    /**
     * True only when launched with extras carrying isStartInfo; leaving then opens the guide or
     * home screen before finishing.
     */
    private boolean isStartInfo = false;
    private Ads adDetail;
    /**
     * Holds the last list fragment created in setPager; for the two-tab layout that is the only
     * list, which the tab listener relies on.
     */
    private FragmentJoinList join;
    private FragmentActiveInfo info;
    /**
     * Filled by getShareMsg; the share button uses only the first bean.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();
    //shareData
    private ShareHelper umengShare;
    private String share_url;
    private String share_title;
    private String share_imgurl;
    private String share_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_plastic_newlayout;
    }

    @Override
    protected void initView() {
        setRightTitleImg(R.drawable.icon_share_new);
        mContext = this;
        main_content = (FrameLayout) findViewById(R.id.main_content);
        // Defaults to an empty string when no user id is stored; passed to list fragments when
        // their tab is selected.
        userId = (String) PreferenceUtil.getParam(mContext, "com.velnonix.infor", "UserId", "");
        // Registration lets onEvent receive the AdsEvent that supplies adDetail and the title.
        EventBus.getDefault().register(mContext);
        adId = getIntent().getStringExtra("adId");
        typeJump = getIntent().getStringExtra("typeJump");
        // Extras take priority; the URI is read only when both extras are empty, and that path
        // always leaves isStartInfo false.
        if (TextUtils.isEmpty(adId) && TextUtils.isEmpty(typeJump)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                adId = uri.getQueryParameter("adId");
                typeJump = uri.getQueryParameter("typeJump");
                isStartInfo = false;
            }
        } else {
            Bundle b = getIntent().getExtras();
            // Reached when either extra is present; isStartInfo defaults to false if absent.
            isStartInfo = b.getBoolean("isStartInfo", false);
        }
        // Tab views must be found before setPager attaches the adapter and listener to them.
        initTabViews();
        Logger.debug(TAG, "adId:" + adId + "-typeJump:" + typeJump);
        setPager();
    }

    private void initTabViews() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorHeight(2);
        tabs.setDividerColorResource(R.color.bg_white);
        tabs.setTextColorResource(R.color.color_4e4e4e);
        // Text sizes are given in dp and converted to pixels.
        tabs.setTextSize(DensityUtil.dip2px(mContext, (float) (15)));
        tabs.setSelectTextSize(DensityUtil.dip2px(mContext, (float) (16)));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.nullable);
    }

    @Override
    protected void initData() {
        umengShare = new ShareHelper(this, this);
        setOnRightViewClick(new OnRightViewClickListener() {//设置右侧TitleBar事件

            @Override
            public void OnClick() {
                // Sharing waits until an ad id exists, the AdsEvent has arrived and the share
                // request returned at least one bean; otherwise the click does nothing.
                if (!TextUtils.isEmpty(adId) && adDetail != null && shareBeans.size() > 0) {
                    ShareBean bean = shareBeans.get(0);
                    umengShare.shareBean(bean);
                }
            }
        });
        setOnLeftViewClick(new OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                if (isStartInfo) {
                    if (LoginManager.getInstance().isLogin()) {
                        Navigation.startGuideActivity(mContext);
                    } else {
                        Navigation.startHomeActivity(mContext);
                    }
                }
                // Finishes in every case, whether or not another screen was opened first.
                finish();
            }
        });
        // Uses adId from whichever source initView read it.
        getShareMsg(adId);
    }

    private void setPager() {
        final ArrayList<Fragment> list = new ArrayList<>();
        list.clear();
        // For "1": index 0 is the info fragment, indexes 1 to 3 are list fragments tagged "1" to
        // "3"; otherwise one info fragment and one list tagged "1".
        if(typeJump.equals("1")){
            for (int i = 0; i < TITLES.length; i++) {
                if (i == 0) {
                    info = FragmentActiveInfo.newInstance(adId, typeJump);
                    list.add(info);
                } else {
                    join = FragmentJoinList.newInstance(adId, typeJump);
                    join.tabIndex=""+i;
                    list.add(join);
                }
            }
        }else{
            for (int i = 0; i < TITLE2.length; i++) {
                if (i == 0) {
                    info = FragmentActiveInfo.newInstance(adId, typeJump);
                    list.add(info);
                } else {
                    join = FragmentJoinList.newInstance(adId, typeJump);
                    join.tabIndex=""+i;
                    list.add(join);
                }
            }
        }
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), list));
        tabs.setScanScroll(true);
        tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps tab position to a load code: 1 gives "1", 2 gives "2", 3 gives "4"; the
                // info tab at position 0 triggers no load.
                if(typeJump.equals("1")){
                    if (position == 1) {
                        ((FragmentJoinList) list.get(position)).initdata(typeJump, "1", userId);
                    } else if (position == 2) {
                        ((FragmentJoinList) list.get(position)).initdata(typeJump, "2", userId);
                    } else if (position == 3) {
                        ((FragmentJoinList) list.get(position)).initdata(typeJump, "4", userId);
                    }
                }else if(typeJump.equals("2")){
                    if (position == 1) {
                        join.initdata(typeJump, "0", userId);
                    }
                }
            }
        });
        tabs.setViewPager(viewPager);
        if(typeJump.equals("1")){
            // A limit equal to the tab count keeps every fragment alive, so the instances in list
            // stay the ones shown.
            viewPager.setOffscreenPageLimit(TITLES.length);
        }else{
            viewPager.setOffscreenPageLimit(TITLE2.length);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        switch (keyCode) {
            // Same routing as the left title button.
            case KeyEvent.KEYCODE_BACK:
                if (isStartInfo) {
                    if (LoginManager.getInstance().isLogin()) {
                        Navigation.startGuideActivity(mContext);
                    } else {
                        Navigation.startHomeActivity(mContext);
                    }
                }
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus delivery method; only AdsEvent is handled, storing the ad for the share check and
     * showing its title.
     */
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof AdsEvent) {
            AdsEvent event = (AdsEvent) baseEvent;
            adDetail = event.ads;
            setCenterTitleText(adDetail.getTitle());
        }
    }

    /**
     * Returns the prebuilt fragments; count and titles re-check typeJump and must agree with the
     * list built in setPager.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> dataList;

        public myPagerAdapter(FragmentManager fm, ArrayList<Fragment> dataList) {
            super(fm);
            this.dataList = dataList;
        }

        @Override
        public Fragment getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public int getCount() {
            if(typeJump.equals("1")){
                return TITLES.length;
            }else{
                return TITLE2.length;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(typeJump.equals("1")){
                return TITLES[position];
            }else{
                return TITLE2[position];
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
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
        // Balances the registration in initView so events stop reaching a finished activity.
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void getShareMsg(String id) {
        new ShareMessageRequest(mContext, "5", id).sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> data) {
                // Cleared before the checks, so a null or empty response leaves no bean and keeps
                // sharing disabled.
                shareBeans.clear();
                if (data == null) {
                    return;
                }
                if (data.getData().size() == 0) {
                    return;
                }
                shareBeans.addAll(data.getData());
            }

            @Override
            public void onRequFail(boolean isNetError, final Exception e, ReturnData<ShareBean> data) {
            }
        });
    }
}

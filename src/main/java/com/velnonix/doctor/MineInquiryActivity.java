/*
 * Hosts three inquiry-list fragments in a ViewPager under a tab strip, with tab titles and
 * fragments matched by index. initView builds the fragments, styles the tabs, binds the adapter
 * and registers with EventBus; onDestroy unregisters. A SelectEvent posted anywhere closes this
 * screen.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velnonix.adapter.MineInquiryPageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.SelectEvent;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 名称:我的问诊界面<br>
 */
public class MineInquiryActivity  extends BaseActivity{

    /** 上下文 */
    private Context mContext;
    /** tabs */
    private PagerSlidingTabStrip tabs;
    /** vp */
    private ViewPager mViewPager;
    /** fragments */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    /** 标签 */
    private String[] title={"全部问诊","已解答","未解答"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_inquiry;
    }

    @Override
    protected void initView() {
        mContext=this;
        setCenterTitleText("我的问诊");
        tabs=(PagerSlidingTabStrip)findViewById(R.id.tabs);
        mViewPager=(ViewPager)findViewById(R.id.vp);
        //初始化fragment
        initFragment();

        //初始化Tabs样式
        initTabInfo();

        // The adapter gets the titles and fragments in the same order, so title i labels fragment
        // i; both hold three entries.
        MineInquiryPageAdapter adapter=new MineInquiryPageAdapter(getSupportFragmentManager(),title,fragments);
        mViewPager.setAdapter(adapter);
        tabs.setScanScroll(true);
        // Choosing a tab moves the pager to the same position.
        tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        //指定tab标签
        tabs.setViewPager(mViewPager);
        // Registration here is undone in onDestroy; without that, the bus would keep a reference
        // to the finished activity and keep calling it.
        EventBus.getDefault().register(this);
    }

    private void initTabInfo() {
        tabs.setIndicatorHeight(2);
        tabs.setDividerColorResource(R.color.bg_white);
        tabs.setTextColorResource(R.color.color_4e4e4e);
        // Text sizes are converted from dp to pixels for the current screen, 15 for normal tabs
        // and 16 for the selected tab.
        tabs.setTextSize(DensityUtil.dip2px(mContext,15));
        tabs.setSelectTextSize(DensityUtil.dip2px(mContext,16));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.nullable);
    }

    /**
     * 初始化 fragment
     */
    private void initFragment() {
        // The list is cleared first, so calling this again does not add a second set of three
        // fragments.
        fragments.clear();
        fragments.add(new AllInquiryFragment());
        fragments.add(new YetInquiryFragment());
        fragments.add(new NoInquiryFragment());
    }

    @Override
    protected void initData() {

    }


    /**
     * EventBus delivers every posted BaseEvent subtype to this method, and only a SelectEvent
     * acts, finishing the activity.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof SelectEvent) {
            finish();
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
        super.onResume();
        /**友盟统计*/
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
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Hosts three FragmentCaseShare tabs in a ViewPager driven by a PagerSlidingTabStrip. Each
 * fragment gets its tab title as classType along with the hospital ids read from the launching
 * intent. The activity registers with EventBus in initView, unregisters in onDestroy, and closes
 * itself when an IntValueEvent with value -1 is posted.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velnonix.adapter.MineInquiryPageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 医院案例分享
 */
public class HospitalCaseShareAcitivity extends BaseActivity{

    private static final String TAG = HospitalCaseShareAcitivity.class.getName();

    private Context mContext;

    // 控制pager切换的布局
    private PagerSlidingTabStrip tabs;
    // Viewpager控制滑动的布局
    private ViewPager mViewPager;

    // 标题的数组
    private String[] title ;
    // 案例分享页面的集合
    private ArrayList<Fragment> fragments;

    private  String hospitalUserId = "";
    private String hosptialId;

    public HospitalCaseShareAcitivity() {
        // The titles are both the tab labels and the classType strings FragmentCaseShare matches,
        // so renaming one changes which request that tab sends.
        title = new String[] { "全部案例","医院案例","用户案例"};
        fragments = new ArrayList<Fragment>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_inquiry;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("案例分享");
        hospitalUserId = getIntent().getStringExtra("hospitalUserId");
        // Both ids must be read before initFragment runs, since it hands them to every fragment.
        hosptialId = getIntent().getStringExtra("HosptialId");
        EventBus.getDefault().register(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // 设置预加载的页数
        mViewPager.setOffscreenPageLimit(2);
        // Fragments are built before the page adapter that receives the list.
        initFragment();
        initTabInfo();
        // 拿到 Viewpager 选项切换显示列表填入页面Adapter中
        MineInquiryPageAdapter pageAdapter = new MineInquiryPageAdapter(getSupportFragmentManager(),title,fragments);
        mViewPager.setAdapter(pageAdapter);
        tabs.setScanScroll(true);
        // 回调 tabs的选项切换监听事件
        tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {
            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        tabs.setViewPager(mViewPager);
    }

    // 标题样式的设置
    private void initTabInfo(){
        // Indicator height is 2; text sizes are converted from dp with DensityUtil, 15 for
        // unselected and 16 for selected tabs.
        tabs.setIndicatorHeight(2);
        // 线的颜色
        tabs.setDividerColorResource(R.color.bg_white);
        // 未选中状态时的颜色
        tabs.setTextColorResource(R.color.color_4e4e4e);
        // 未选中状态的字体大小
        tabs.setTextSize(DensityUtil.dp2px(mContext, 15.0F));
        // 选中状态下的大小
        tabs.setSelectTextSize(DensityUtil.dp2px(mContext, 16.0F));
        // 选中状态下的颜色
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        // 底部线的颜色
        tabs.setUnderlineColorResource(R.color.nullable);
        // 指示器的颜色
        tabs.setIndicatorColorResource(R.color.nullable);
    }

    @Override
    protected void initData() {
    }

    /**
     * EventBus delivers every posted BaseEvent here; only an IntValueEvent with value -1 acts,
     * finishing the activity, and all other events and values are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof IntValueEvent) {
            int value = ((IntValueEvent) event).value;
            switch (value) {
                case -1:
                    finish();
                    break;
            }
        }
    }

    // 初始化医院案例分享页面布局listFragments
    private void initFragment(){
        // 防止重复加载数据
        fragments.clear();
        // One fragment per title in title order, so tab index i shows the case type named by
        // title[i].
        for(int i=0;i<title.length;i++){
            FragmentCaseShare fragmentCaseShare = FragmentCaseShare.newInstance(title[i],hospitalUserId,hosptialId);
            fragments.add(fragmentCaseShare);
        }
    }

    // 网络重连后所做的动作
    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onResume() {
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
        // Matches the register call in initView, so EventBus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Builds the bottom tab area of the coupon detail screen. It reads the Order passed under
 * "CouponInfo", creates one child fragment for each of the three titles, and connects them to a
 * ViewPager through an adapter and a styled tab strip. The service tab receives the whole Order,
 * while the diary and recommended tabs receive only its ID. initFragment must run before the
 * adapter is built, because the adapter is given the filled list.
 */
package com.velnonix.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnonix.adapter.MineInquiryPageAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.entity.Order;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class CouponDetailBotPage extends BaseFragment {
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    /**
     * Matched by index to the title array; the adapter receives both.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String[] title = {"服务介绍", "相关日记", "推荐项目"};
    private Context mContext;
    private Order couponInfo;

    @Override
    public int getLayoutId() {
        return R.layout.item_coupon_detail_foot;
    }

    @Override
    protected void initView() {
        // Expects the argument set by the activity, and couponInfo must not be null for the
        // getID() calls in initFragment.
        couponInfo = (Order) getArguments().get("CouponInfo");
        mContext = getContext();

        tabs = (PagerSlidingTabStrip) mContentView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.vp);
        initFragment();
        initTabInfo();

        MineInquiryPageAdapter mAdapter = new MineInquiryPageAdapter(getChildFragmentManager(), title, fragments);
        mViewPager.setAdapter(mAdapter);

        tabs.setScanScroll(true);
        // Tab selections on the strip are forwarded to the pager, and setViewPager then links the
        // strip to swipes on the pager.
        tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        tabs.setViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void initTabInfo() {
        // The indicator height is passed as a raw number, while both text sizes go through
        // DensityUtil.dpToPx first.
        tabs.setIndicatorHeight(2);
        //设置tabs之间的分割线的颜色
        tabs.setDividerColorResource(R.color.bg_white);
        //设置文字默认颜色
        tabs.setTextColorResource(R.color.color_4e4e4e);
        //设置tabs字体大小
        tabs.setTextSize(DensityUtil.dpToPx(mContext, 15.0F));
        //设置tabs字体选中字体大小
        tabs.setSelectTextSize(DensityUtil.dpToPx(mContext, 16.0F));
        //设置选中字体的颜色
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        //设置tabs横线的颜色
        tabs.setUnderlineColorResource(R.color.nullable);
        //设置标签下划线的颜色
        tabs.setIndicatorColorResource(R.color.nullable);
    }

    private void initFragment() {
        // Clearing first keeps the list at exactly three entries, so it stays index-matched with
        // the titles if initView runs again.
        fragments.clear();
        CouponServerFragment serverFragment = new CouponServerFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putSerializable("CouponInfo", couponInfo);
        serverFragment.setArguments(bundle0);

        CouponDiaryFragment diaryFragment = new CouponDiaryFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("ID", couponInfo.getID());
        diaryFragment.setArguments(bundle1);

        CouponHotProjFragment hotProjFragment = new CouponHotProjFragment();
        Bundle bundl2 = new Bundle();
        bundl2.putString("ID", couponInfo.getID());
        hotProjFragment.setArguments(bundl2);

        fragments.add(serverFragment);
        fragments.add(diaryFragment);
        fragments.add(hotProjFragment);
    }

}

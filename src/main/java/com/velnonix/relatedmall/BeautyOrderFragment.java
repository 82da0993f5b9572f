/*
 * Builds an order screen with a horizontally scrolling strip of six text tabs above a ViewPager
 * holding one BeautyOrderItemFragment per tab. initView finds the views and creates the pager
 * adapter. initData then builds the tabs and pages from TITLES and STUTAS, which share indexes.
 * Selection is kept in step both ways: tapping a tab sets the pager page, and a page change marks
 * the matching tab selected and scrolls the strip to center it.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseFragment;
import com.velnonix.relatedmall.adapter.BeautyFragmentPagerAdapter;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 美容预约
 */
public class BeautyOrderFragment extends BaseFragment {


    private static final String TAG = BeautyOrderFragment.class.getName();
    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds the tab TextViews; a child's index here equals its TITLES index and its pager page
     * index, and the click and selection code relies on that.
     */
    private LinearLayout mRadioGroup_content;
    /**
     * Both shades are hidden in initView and then handed to the scroll view through setParam.
     */
    public ImageView shade_left;
    public ImageView shade_right;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    /**
     * Wraps the same fragments list that initFragment fills; it is only attached to the pager in
     * initFragment.
     */
    private BeautyFragmentPagerAdapter mAdapetr;
    /**
     * 每个栏目的宽度
     */
    private int mItemWidth = 0;
    private Context mContext;
    private Activity mActivity;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;


    /**
     * TITLES and STUTAS are parallel: index i gives tab i its label and page i its status string;
     * the first and last entries share an empty status, so those two pages differ only by the type
     * index they receive.
     */
    private String[] TITLES = new String[]{"全部", "待付款", "待发货", "待收货", "已收货", "退款/售后"};
    private String[] STUTAS = new String[]{"", "prepay", "wait4ph", "wait4ps", "completed", ""};


    @Override
    public int getLayoutId() {
        return R.layout.fragment_beauty_order_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        mActivity = getActivity();
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) mContentView.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) mContentView.findViewById(R.id.mRadioGroup_content);
        mAdapetr = new BeautyFragmentPagerAdapter(getChildFragmentManager(), fragments);

        /**
         * 获取屏幕的宽度
         */
        mItemWidth = DeviceInfo.screenWidth / 5;// 一个Item宽度为手机分辨率宽度的1/5
        mViewPager = (ViewPager) mContentView.findViewById(R.id.mViewPager);
        shade_left = (ImageView) mContentView.findViewById(R.id.shade_left);
        shade_right = (ImageView) mContentView.findViewById(R.id.shade_right);
        // Shades start hidden; any later visibility changes are left to the scroll view that
        // receives them.
        shade_left.setVisibility(View.GONE);
        shade_right.setVisibility(View.GONE);
        ll_more_columns = (LinearLayout) mContentView.findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) mContentView.findViewById(R.id.rl_column);
    }

    @Override
    protected void initData() {
        // STUTAS must be at least as long as TITLES, because initFragment indexes it with this
        // same count.
        int count = TITLES.length;
        // Tabs are built before the pages because initFragment attaches pageListener, whose
        // selectTab reads the tab children by index.
        initTabColumn(count);
        initFragment(count);
    }

    @Override
    protected void onClickView(View view, int id) {

    }


    /**
     * 初始化标题栏，并设置监听
     *
     * @param count
     */
    private void initTabColumn(int count) {
        // Clearing first keeps tab indexes equal to page indexes if this runs again.
        mRadioGroup_content.removeAllViews();//清除view
        mColumnHorizontalScrollView.setParam(mActivity, DeviceInfo.screenWidth, mRadioGroup_content, shade_left, shade_right,
                ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            // Each tab is a fifth of the screen wide plus 5 px margins on each side: on a 1080 px
            // screen that is 216 + 10 = 226 px per tab and 1356 px for six, wider than the screen,
            // so the strip scrolls.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView localTextView = new TextView(mContext);
            localTextView.setSingleLine(true);
            localTextView.setMaxEms(5);
            localTextView.setEllipsize(TextUtils.TruncateAt.END);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(5, 5, 5, 5);
            // The id equals the index, but the click listener matches tabs by view identity, not
            // by id.
            localTextView.setId(i);
            localTextView.setText(TITLES[i]);
            // A color state list lets the text color follow the selected state set below.
            localTextView.setTextColor(getResources().getColorStateList(R.color.tv_color_bg));
            localTextView.setTextSize(14f);
            // Only the tab at columnSelectIndex starts selected; it is 0 until a page change
            // updates it.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks only the tapped view selected and moves the pager to its index, so a
                    // page change then runs selectTab to scroll the strip.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            // Inserting at position i keeps the child index equal to the title index.
            mRadioGroup_content.addView(localTextView, i, params);
        }
        mColumnHorizontalScrollView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
            }
        });
    }

    /**
     * 初始化Fragment
     * 通过viewpager绑定
     */
    private void initFragment(int count) {
        // Clearing first means the pager always holds exactly count pages.
        fragments.clear();// 清空
        for (int i = 0; i < count; i++) {
            // Each page gets its status string and its own index as type; the item fragment treats
            // type 5, the last tab, as the refund list.
            BeautyOrderItemFragment newfragment = BeautyOrderItemFragment.newInstance(STUTAS[i], i);
            fragments.add(newfragment);
        }
        mAdapetr.setFragments(fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Syncs the tab strip with a page reached by swiping or by a tab tap.
            selectTab(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_position) {
        // Remembered so that tabs rebuilt later start with this one selected.
        columnSelectIndex = tab_position;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_position);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centers the tab on screen: on a 1080 px screen, tab 3 has left 3 * 226 + 5 = 683 and
            // width 216, giving 683 + 108 - 540 = 251.
            int scrollX = left + width / 2 - DeviceInfo.screenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}

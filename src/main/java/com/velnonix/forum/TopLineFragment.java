/*
 * Hosts the headline section: a pager with three TopLineItemFragment pages titled 最新, 热门 and 关注, a
 * tab strip bound to that pager, a search entry and a draggable publish button. initView builds
 * the pages before the tab strip, because the strip is bound to the pager. The publish button is
 * shown only for user types "11" and "12". That type is read from preferences at start and changed
 * later by UserTypeEvent through EventBus, which is registered in initView and unregistered in
 * onDestroyView.
 */
package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.UserTypeEvent;
import com.velnonix.search.SearchTopLinePostActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.ReleaseTopLineActivity;
import com.velnonix.topline.TopLineFragmentAdapter;
import com.velnonix.topline.TopLineItemFragment;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.DragView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TopLineFragment extends BaseFragment implements View.OnClickListener {

    private TopLineFragmentAdapter mPageAdapter;
    private ViewPager mViewpager;
    /**
     * The length and order of these titles set the page count, the tab count and the index passed
     * to each page.
     */
    private String[] TITLE = {"最新", "热门", "关注"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private DragView btn_consultation;
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_top_line_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        mViewpager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        btn_consultation = (DragView) mContentView.findViewById(R.id.btn_consultation);
        // A missing user type defaults to "", which is not 11 or 12, so the publish button starts
        // out hidden.
        String userType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserType", "");
        isShowSendTopLine(userType);
        // A click on the draggable button opens the screen for publishing a headline.
        btn_consultation.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
            @Override
            public void onDragViewClick() {
                //发布头条
                Intent intent = new Intent(mContext, ReleaseTopLineActivity.class);
                startActivity(intent);
            }
        });
        mContentView.findViewById(R.id.rl_topline_search).setOnClickListener(this);
        initTabAndFragment();
        initMagicIndicator();

        //注册eventbus
        EventBus.getDefault().register(this);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) mContentView.findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns the same count as the pager has pages, so each tab matches one page.
                return TITLE.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Normal and selected colours are both white, so only the line indicator shows
                // which tab is selected.
                colorTransitionPagerTitleView.setNormalColor(Color.WHITE);
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                colorTransitionPagerTitleView.setText(TITLE[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap moves the pager, and the binding below moves the indicator to
                        // follow.
                        mViewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.WHITE);
                indicator.setRoundRadius(4);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int i) {
                // Every title gets the same weight, so the tabs split the width evenly.
                return 2.0f;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager's scroll and page changes.
        ViewPagerHelper.bind(magicIndicator, mViewpager);

    }

    private void initTabAndFragment() {
        for (int i = 0; i < TITLE.length; i++) {
            // Each page gets its position and title, so page 0 is 最新, page 1 is 热门 and page 2 is
            // 关注.
            TopLineItemFragment topLineItemFragment = TopLineItemFragment.newInstance(i, TITLE[i]);
            fragments.add(topLineItemFragment);
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mPageAdapter = new TopLineFragmentAdapter(getChildFragmentManager(), TITLE, fragments);
        mViewpager.setAdapter(mPageAdapter);
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onClickView(View v, int id) {
        // Quick repeat taps are ignored. With no network (currentType NONE), a toast is shown
        // instead.
        if (!ClickUtil.isFastClick()) {
            if (NetworkType.currentType == NetworkType.NONE) {
                ToastUtil.showToast(mContext, getString(R.string.no_network));
            } else {
                // Search is the only view id handled here.
                switch (id) {
                    case R.id.rl_topline_search:
                        //搜索
                        startActivity(new Intent(mContext, SearchTopLinePostActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * EventBus calls this for every BaseEvent, but only UserTypeEvent changes anything, by
     * re-checking the button.
     */
    public void onEvent(BaseEvent event) {

        if (event instanceof UserTypeEvent) {
            String userType = ((UserTypeEvent) event).userType;
            isShowSendTopLine(userType);
        }
    }

    /**
     * Only the exact strings "11" and "12" show the button. INVISIBLE keeps its layout space while
     * it is hidden.
     */
    private void isShowSendTopLine(String userType) {
        if (userType.equals("11") || userType.equals("12")) {
            btn_consultation.setVisibility(View.VISIBLE);
        } else {
            btn_consultation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so no events are delivered after the view is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }
}

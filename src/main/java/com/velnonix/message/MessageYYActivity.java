/*
 * Shows a two-tab screen in which each tab is a MessageYYItemFragment built from the TITLE array.
 * A ViewPager pages through the fragments and a MagicIndicator tab strip sits above it. initView
 * first finds the pager, then fills it with fragments through TopLineFragmentAdapter, then builds
 * the strip and binds it to the same pager so that swipes and title taps stay in step. TITLE is
 * the one source of the tab count: the fragment loop, the adapter and the navigator's getCount all
 * read its length. Umeng page tracking is started in onResume and stopped in onPause.
 */
package com.velnonix.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MessageYYActivity extends BaseActivity {
    private static final String TAG = MessageYYActivity.class.getName();
    private ViewPager mViewpager;
    private Context mContext;
    /**
     * Order matters: index 0 and index 1 become each fragment's tabId, which the fragment maps to
     * the request state it loads.
     */
    private String[] TITLE = {"未处理", "已处理"};
    private TopLineFragmentAdapter mPageAdapter;  //viewpager+fragment适配器
    /**
     * Filled by initTabAndFragment, which only appends, so a second call would add another set of
     * fragments after the first two.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_order_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("预约");
        mContext = this;
        // The pager must be found before the two helpers below, since both read mViewpager, and
        // the fragments are attached before the strip is bound to it.
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        initTabAndFragment();
        initMagicIndicator(); //顶部设置ViewPager+Tab
    }

    @Override
    protected void initData() {

    }
    //顶部设置ViewPager+Tab
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        //modify indicator color
        magicIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        //adjustMode，总宽度至少为屏幕宽，填充每一项
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLE.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {  //设置IPagerTitleView
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                //normal color
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_666666));
                //text size
                simplePagerTitleView.setTextSize(15);
                //selected color
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext,R.color.color_ff507f));
                //title
                simplePagerTitleView.setText(TITLE[index]);
                //点击事件
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured by this listener, so tapping the
                        // title at index 1 moves the pager to page 1.
                        mViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //mode
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //lineColor
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_ff507f));
                //radius
                indicator.setRoundRadius(4.0f);
                //mode
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //line width
                indicator.setLineWidth(150.0f);
                //line height
                indicator.setLineHeight(4.0f);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int i) {
                // With adjust mode on and equal weights of 1.0, each of the two titles takes half
                // of the strip width.
                return 1.0f;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and page-change events to the strip, so the
        // indicator line follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewpager);
    }


    private void initTabAndFragment() {
        //初始化tab+fragment
        for (int i = 0; i < TITLE.length; i++) {
            // The loop index becomes tabId; for example i = 1 creates the fragment that requests
            // state "3".
            MessageYYItemFragment fragment = MessageYYItemFragment.newInstance(i, TITLE[i]);
            fragments.add(fragment);
        }
        mPageAdapter = new TopLineFragmentAdapter(getSupportFragmentManager(), TITLE, fragments);
        mViewpager.setAdapter(mPageAdapter);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's per-page timing needs each onResume call matched by the onPause call below in
        // the same activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

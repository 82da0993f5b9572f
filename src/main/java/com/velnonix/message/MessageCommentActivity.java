/*
 * Hosts two comment fragments, one for received comments and one for issued comments, in a
 * ViewPager with two text tabs above it. Tapping a tab moves the pager to that tab's index. Each
 * page change resets both tab colours and then highlights the selected tab, so the pager alone
 * decides which tab looks active. The title comes from the TypeName intent extra.
 */
package com.velnonix.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnonix.adapter.CircleViewPagerAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Description:消息评论
 */
public class MessageCommentActivity extends BaseActivity {
    private static final String TAG = MessageCommentActivity.class.getName();
    private Context mContext;
    private String typeName;
    private TextView tv_receive;
    private TextView tv_issue;
    private ViewPager mViewPager;//分页容器
    private ArrayList<Fragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_comment_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        tv_receive = (TextView) findViewById(R.id.tv_receive);
        tv_issue = (TextView) findViewById(R.id.tv_issue);

        tv_receive.setOnClickListener(new TabClickListener(0));
        tv_issue.setOnClickListener(new TabClickListener(1));
        InitViewPager();
    }

    @Override
    protected void initData() {
        typeName = getIntent().getStringExtra("TypeName");
        setCenterTitleText(typeName);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 初始化分页方法
     */
    public void InitViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.circle_viewpager);
        fragmentList = new ArrayList<Fragment>();
        MyReceivedCommentFragment receivFragment = new MyReceivedCommentFragment();
        MyIssueCommentFragment mIssueFragment = new MyIssueCommentFragment();
        // The order of this list fixes the page indexes: 0 is received comments and 1 is issued
        // comments. These match the TabClickListener indexes and the onPageSelected cases.
        fragmentList.add(receivFragment);
        fragmentList.add(mIssueFragment);
        //给ViewPager设置适配器
        mViewPager.setAdapter(new CircleViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);//设置当前显示标签页为第一页
        // ViewPager raises a limit below 1 to its default of 1, so with only two pages both
        // fragments stay attached.
        mViewPager.setOffscreenPageLimit(0);
        // The listener is added after setCurrentItem(0), so the first tab's starting colour comes
        // from the layout rather than from onPageSelected.
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
    }

    /**
     * 重新设置按钮文字颜色
     */
    private void resetTextViewColor() {
        // Both tabs go back to the unselected colour so that only the case chosen in
        // onPageSelected ends up highlighted.
        tv_receive.setTextColor(getResources().getColor(R.color.color_4e4e4e));
        tv_issue.setTextColor(getResources().getColor(R.color.color_4e4e4e));
    }

    /**
     * 头标点击监听
     */
    public class TabClickListener implements View.OnClickListener {
        /**
         * The page index passed to setCurrentItem. Only 0 and 1 are used here.
         */
        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(tabIndex);//点击切换Tab 对应的 页
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // arg1:为0的时候，页卡完全展示出来。
        // arg1:正在滑动的过程当中的时候，arg1的值在0到1之间逐渐变化。
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int pagerId) {
            resetTextViewColor();
            // Indexes other than 0 and 1 leave both tabs in the reset colour.
            switch (pagerId) {
                case 0:
                    // 选中收到的评论页，对应的标签文字变为高亮色
                    tv_receive.setTextColor(getResources().getColor(R.color.color_ff507f));
                    break;
                case 1:
                    tv_issue.setTextColor(getResources().getColor(R.color.color_ff507f));
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause for Umeng analytics session tracking of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

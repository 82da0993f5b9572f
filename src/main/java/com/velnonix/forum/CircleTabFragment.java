/*
 * Hosts two pages of circle content in a ViewPager with two text tabs above it, plus buttons for
 * posting and daily sign-in. Tab clicks move the pager, and the pager's page-change listener
 * restyles the tabs, so both paths end in the same look. setTabPressedBg styles the starting tab
 * because the listener is attached only after the first page is set. Posting needs a stored user
 * ID and sends the user to login otherwise; sign-in sends a SignRequest and shows the server's
 * message.
 */
package com.velnonix.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnonix.adapter.CircleViewPagerAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.SignRequest;
import com.velnonix.circle.ReleaseActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;

import java.util.ArrayList;

public class CircleTabFragment extends BaseFragment {
    private static final String TAG = CircleTabFragment.class.getName();

    /**
     * Pages in pager order: index 0 is the circle list and index 1 is the activity list. The tab
     * indices 0 and 1 and both styling switches rely on this order.
     */
    private ArrayList<Fragment> fragmentList;

    private ViewPager mViewPager;

    private Context mContext;

    /**
     * Starting page index. Nothing in this class changes it from 0, so the first tab is selected
     * on start.
     */
    private int type = 0;

    private TextView tv_sign;
    private TextView tv_post;

    private TextView tv_circle;
    private TextView tv_activity;

    @Override
    public int getLayoutId() {

        return R.layout.fragment_circle_tab_layout;
    }

    @Override
    protected void initView() {

        mContext = getActivity();

        tv_sign = (TextView) mContentView.findViewById(R.id.tv_sign);
        tv_post = (TextView) mContentView.findViewById(R.id.tv_post);

        tv_circle = (TextView) mContentView.findViewById(R.id.tv_circle);
        tv_activity = (TextView) mContentView.findViewById(R.id.tv_activity);

        // Each tab listener carries the page index it selects.
        tv_circle.setOnClickListener(new TabClickListener(0));
        tv_activity.setOnClickListener(new TabClickListener(1));

        initViewPager(type);
        setTabPressedBg(type);

        // Both buttons use the fragment itself as their listener; onClickView tells them apart by
        // view id.
        tv_sign.setOnClickListener(this);
        tv_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化ViewPager，并切换到指定页
     *
     * @param index
     */
    public void initViewPager(int index) {

        // Each call builds new page fragments. They are added through getChildFragmentManager, so
        // they are nested inside this fragment.
        mViewPager = (ViewPager) mContentView.findViewById(R.id.vp_hosiptal_doctor);
        fragmentList = new ArrayList<Fragment>();
        CircleFragment fragment1 = new CircleFragment();
        CircleActivityFragment fragment2 = new CircleActivityFragment();

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        mViewPager.setAdapter(new CircleViewPagerAdapter(getChildFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(index);
        // The listener is set after setCurrentItem, so choosing the starting page does not call
        // onPageSelected; initView styles the tabs itself for that reason.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {

            mViewPager.setCurrentItem(tabIndex);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        @SuppressLint("NewApi")
        public void onPageSelected(int index) {
            // Resets both tabs to the white normal style first, then marks only the selected one
            // pink with its focus background. An index other than 0 or 1 leaves both tabs reset.
            resetTextViewColor();
            switch (index) {
                case 0:
                    tv_circle.setTextColor(getResources().getColor(R.color.text_pinky));
                    tv_circle.setBackground(getResources().getDrawable(
                            R.drawable.app_left_focus));
                    break;
                case 1:
                    tv_activity.setTextColor(getResources().getColor(R.color.text_pinky));
                    tv_activity.setBackground(getResources().getDrawable(
                            R.drawable.app_right_focus));
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    private void resetTextViewColor() {

        tv_circle.setTextColor(getResources().getColor(R.color.text_white));
        tv_activity.setTextColor(getResources().getColor(R.color.text_white));
        tv_circle.setBackground(getResources().getDrawable(R.drawable.app_left_normal));
        tv_activity.setBackground(getResources().getDrawable(R.drawable.app_right_normal));
    }

    /**
     * 当已选中tab时，改变tab的颜色bg
     *
     * @param index
     */
    @SuppressLint("NewApi")
    private void setTabPressedBg(int index) {

        // Styles both tabs directly instead of calling resetTextViewColor; an index other than 0
        // or 1 changes nothing.
        switch (index) {
            case 0:

                tv_circle.setTextColor(getResources().getColor(R.color.text_pinky));
                tv_circle.setBackground(getResources().getDrawable(
                        R.drawable.app_left_focus));
                tv_activity.setTextColor(getResources().getColor(R.color.text_white));
                tv_activity.setBackground(getResources().getDrawable(
                        R.drawable.app_right_normal));

                break;
            case 1:
                tv_circle.setTextColor(getResources().getColor(R.color.text_white));
                tv_circle.setBackground(getResources().getDrawable(R.drawable.app_left_normal));
                tv_activity.setTextColor(getResources().getColor(R.color.text_pinky));
                tv_activity
                        .setBackground(getResources().getDrawable(R.drawable.app_right_focus));
                break;
        }
    }

    @Override
    protected void onClickView(View view, int id) {
        // An empty user ID, which is the preference default, means no user is stored.
        String userId = (String) PreferenceUtil.get(mContext,
                "com.velnonix.infor", "UserId", "");
        switch (id) {
            case R.id.tv_post:
                // Without a stored user, the post button opens the login screen with the extra
                // "last" set to 5; otherwise it opens the release screen.
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, ReleaseActivity.class));
                }
                break;
            case R.id.tv_sign:
                // Sign-in is sent with whatever user ID is stored, including an empty one.
                getSignByUserId(userId);
                break;
            default:
                break;
        }
    }

    private void getSignByUserId(String userId) {

        SignRequest request = new SignRequest(mContext, userId);
        // Success and failure both show the server's message when a response object came back;
        // with no response nothing is shown.
        request.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> ret) {

                if (ret != null) {
                    ToastUtil.show(mContext, ret.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> ret) {

                if (ret != null) {
                    ToastUtil.show(mContext, ret.getMsg());
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

}

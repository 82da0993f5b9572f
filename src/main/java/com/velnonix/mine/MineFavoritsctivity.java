/*
 * Shows the user's favorites as two pages, posts and coupons, in a ViewPager with a tappable text
 * label above each page. Tapping a label moves the pager to that label's index. Every page change,
 * by tap or by swipe, goes through MyOnPageChangeListener, which recolours and resizes both
 * labels. The listeners read tv_post, tv_coupon and mViewPager, and initView assigns all three
 * before any tap or page change can happen.
 */
package com.velnonix.mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnonix.adapter.CircleViewPagerAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineFavoritsctivity extends BaseActivity{

    protected static final String TAG = MineFavoritsctivity.class.getName();
    private TextView tv_post;
	private TextView tv_coupon;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;
	private Context mContext;
 

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_favorits_layout;
	}
	
	@Override
	public void initView() {
		 
		setCenterTitleText("我的收藏"); //设置标题
		mContext = this;
		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		// Label indexes must match the order of the fragments added in InitViewPager: 0 is posts
		// and 1 is coupons.
		tv_post.setOnClickListener(new FavoritesTabClickListener(0));
		tv_coupon.setOnClickListener(new FavoritesTabClickListener(1));
		InitViewPager();
	}

	@Override
	protected void initData() {
		
	}
	
	
	public void InitViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.circle_viewpager);
		fragmentList = new ArrayList<Fragment>();
		MinePostFragment postsFragment = new MinePostFragment();
		MineCouponFragment couponFragment = new MineCouponFragment();
		// The order of these adds fixes the page indexes used by the tab listeners and by the
		// switch in onPageSelected.
		fragmentList.add(postsFragment);
		fragmentList.add(couponFragment);
		mViewPager.setAdapter(new CircleViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		// The change listener is added only after this call, so the first page's labels keep their
		// layout styling until the first page change.
		mViewPager.setCurrentItem(0); //初始显示的tab
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}
	 

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int index) {
		    // Both labels go back to grey first; then the selected one turns pink at 15sp and the
		    // other is set to 14sp. An index other than 0 or 1 leaves both grey.
		    resetTextViewColor();
		    switch (index) {
		        case 0:
		            tv_post.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff507f));
		            tv_post.setTextSize(15f);
		            tv_coupon.setTextSize(14f);
		            break;
		        case 1:
		            tv_coupon.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff507f));
		            tv_post.setTextSize(14f);
		            tv_coupon.setTextSize(15f);
		            break;
		    }
		}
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


	private void resetTextViewColor() {
	    tv_post.setTextColor(ContextCompat.getColor(mContext, R.color.color_4e4e4e));
        tv_coupon.setTextColor(ContextCompat.getColor(mContext, R.color.color_4e4e4e));
    }


	@Override
	protected void doAfterReConnectNewWork() {
		
	}
	
	public class FavoritesTabClickListener implements View.OnClickListener {

        /**
         * The page index this label selects, fixed in the constructor.
         */
        private int tabIndex = 0;

        public FavoritesTabClickListener(int i) {
            tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }


}

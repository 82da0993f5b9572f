/*
 * Hosts two swipeable pages in a ViewPager, an OrderFragment at index 0 and a BeautyOrderFragment
 * at index 1, with a text tab above each. Tapping a tab moves the pager to that index. Every page
 * change, whether from a tap or a swipe, reaches the page listener, which shows the cursor image
 * under the selected tab and hides the other one. The left text view closes the activity, and
 * resume and pause are forwarded to the Umeng analytics agent.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.CircleViewPagerAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.relatedmall.BeautyOrderFragment;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MineOrderAndBeautyActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MineOrderAndBeautyActivity.class.getName();

	private ViewPager mViewPager;

	private ArrayList<Fragment> fragmentList;

	private TextView tv_left, tv_order, tv_beauty;//订单和分享

	//底部指示滑块
	private ImageView tv_order_cursor, tv_beauty_cursor;

	private Context mContext;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_beauty_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		tv_left = (TextView) findViewById(R.id.tv_doctor_left);
		tv_left.setOnClickListener(this);

		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_beauty = (TextView) findViewById(R.id.tv_beauty);


		tv_order.setOnClickListener(new TabClickListener(0));
		tv_beauty.setOnClickListener(new TabClickListener(1));
		tv_order_cursor = (ImageView) findViewById(R.id.tv_order_cursor);
		tv_beauty_cursor = (ImageView) findViewById(R.id.tv_beauty_cursor);
		initViewPager();
		// The cursors are set directly for page 0 because the page listener is added only after
		// the pager is already on page 0, so the listener gets no callback for it.
		setTabPressedBg(0);
	}

	@Override
	protected void initData() {

	}

	public void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vp_hosiptal_doctor);
		fragmentList = new ArrayList<Fragment>();
		//初始化默认页（订单的Fragment、美丽分享Fragment）
		Fragment orderFragment = new OrderFragment();
		Fragment beautyShareFragment = new BeautyOrderFragment();
		//添加到fragment
		fragmentList.add(orderFragment);
		fragmentList.add(beautyShareFragment);
		// The list order fixes the tab indices: index 0 is the order page and index 1 the beauty
		// page, matching the TabClickListener and cursor indices.
		mViewPager.setAdapter(new CircleViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		mViewPager.setCurrentItem(0);
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Shows the cursor under tab 0 or tab 1 and hides the other; any other index leaves both
	 * unchanged.
	 */
	private void setTabPressedBg(int index) {
		switch (index) {
			case 0:
				tv_order_cursor.setVisibility(View.VISIBLE);
				tv_beauty_cursor.setVisibility(View.INVISIBLE);
				break;
			case 1:
				tv_order_cursor.setVisibility(View.INVISIBLE);
				tv_beauty_cursor.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Each instance stores one fixed page index. A click jumps the pager there, and the resulting
	 * page change updates the cursors through MyOnPageChangeListener.
	 */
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
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Uses the same mapping as setTabPressedBg: position 0 shows the order cursor and
			// position 1 shows the beauty cursor.
			switch (position) {
				case 0:
					tv_order_cursor.setVisibility(View.VISIBLE);
					tv_beauty_cursor.setVisibility(View.INVISIBLE);
					break;
				case 1:
					tv_order_cursor.setVisibility(View.INVISIBLE);
					tv_beauty_cursor.setVisibility(View.VISIBLE);
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}


	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_doctor_left:
				finish();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//使用getIntent()获取
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent records each visible period of
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}

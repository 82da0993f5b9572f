/*
 * Hosts three record pages in a ViewPager under a sliding tab strip, with titles taken from
 * TITLES. The activity finishes itself when an IntValueEvent with value -1 is posted on the
 * default EventBus. initView registers with the bus, styles the tabs and then builds the pager,
 * and onDestroy unregisters. Selecting a tab calls that page's own load method. The adapter writes
 * whichever fragment the manager returns back into the shared list, so the tab listener always
 * calls the live instance.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyShoppingRecordActivity extends BaseActivity {
	private Context mContext;
	private View main_content;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	/**
	 * The order must match the fragments added in setPager. The length also sets the page count
	 * and the offscreen limit.
	 */
	private String[] TITLES = new String[] { "全部", "进行中", "已揭晓" };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_shopping_record;
	}

	@Override
	protected void initView() {
		setCenterTitleText("美购记录");
		// Paired with unregister in onDestroy; while registered, posts reach onEvent.
		EventBus.getDefault().register(this);
		mContext = this;

		main_content = (FrameLayout) findViewById(R.id.main_content);
		//设置ViewPager
		initTabViews();

		//填充page内容
		setPager();

	}
	/**
	 * Description:设置Tabs
	 *
	 */
	private void initTabViews(){
		viewPager = (ViewPager) findViewById(R.id.vp);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorHeight(2);
		tabs.setDividerColorResource(R.color.bg_white);
		tabs.setTextColorResource(R.color.color_4e4e4e);
		tabs.setTextSize(DensityUtil.dp2px(mContext, 15));
		tabs.setSelectTextSize(DensityUtil.dp2px(mContext, 16));
		tabs.setSelectedTextColorResource(R.color.color_ff507f);
		tabs.setUnderlineColorResource(R.color.nullable);
		tabs.setIndicatorColorResource(R.color.nullable);
	}


	@Override
	protected void initData() {
	}

	/**
	 * Only an IntValueEvent carrying -1 closes the screen; any other value or event type is
	 * ignored.
	 */
	public void onEvent(BaseEvent event) {
		if (event instanceof IntValueEvent) {
			int flag = ((IntValueEvent) event).value;
			if (flag == -1) {
				finish();
			}
		}
	}
	/**
	 * Description:填充Tabs
	 *
	 */
	private void setPager(){
		// Shared by the adapter and the tab listener: index i holds the fragment for tab i, and
		// the adapter may replace entries.
		final ArrayList<Fragment> allFragments = new ArrayList<Fragment>();
		//填充全部记录
		final FragmentRecordShoppingAll allFragment = new FragmentRecordShoppingAll();
		//填充进行中记录
		final FragmentRecordShoppingNow nowFragment = new FragmentRecordShoppingNow();
		//填充已揭晓记录
		final FragmentRecordPublished pubFragment = new FragmentRecordPublished();

		allFragments.add(allFragment);
		allFragments.add(nowFragment);
		allFragments.add(pubFragment);

		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), allFragments));
		tabs.setScanScroll(true);
		// The casts depend on the fixed order: 0 is all records, 1 is ongoing, 2 is published.
		tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {
			@Override
			public void onPageSelected(int position) {
				// The list holds the fragments the pager shows, those restored after a turn included.
				if(position==0){
					((FragmentRecordShoppingAll) allFragments.get(0)).initdata();
				}else if(position ==1){
					((FragmentRecordShoppingNow) allFragments.get(1)).initNowdata();
				}else if(position ==2){
					((FragmentRecordPublished) allFragments.get(2)).initPubdata();
				}
			}
		});

		tabs.setViewPager(viewPager);
        // With a limit of 3 and 3 pages, every page stays alive once created, so switching tabs
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(TITLES.length);


	}

	@Override
	protected void doAfterReConnectNewWork() {

	}


	class myPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> dataList;

		public myPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> dataList) {
			super(fm);
			this.dataList = dataList;
		}

		@Override
		public Fragment getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a turn the fragment manager hands back the fragment it restored, not getItem's.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Storing the returned fragment keeps allFragments pointing at the instance actually
			// on screen.
			dataList.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// The count comes from TITLES, not from dataList, so the two must stay the same length
			// (3 here).
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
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

	@Override
	public void onDestroy() {
		// Unregisters before super so no event reaches an activity being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

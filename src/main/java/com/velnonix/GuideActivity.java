/*
 * Shows four full-screen guide images in a ViewPager, with a row of dots below that marks the
 * current page. initView builds every page and its dot before attaching the adapter, and
 * onPageSelected repaints the dots as the user swipes. Tapping the image on the last page stores
 * isFirst=false in ProtocolPrefs, opens TabHostFragmentActivity and closes this screen.
 */
package com.velnonix;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.adapter.BasePagerAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ProtocolPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 使用说明
 */
public class GuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private Context mContext;

	private LinearLayout indicatorLayout;
	private PagerAdapter pagerAdapter;
	/**
	 * One dot per page, index-aligned with viewList; it is sized and filled in initView, so
	 * onPageSelected relies on initView having run.
	 */
	private ImageView[] indicators = null;
	private List<View> viewList = new ArrayList<View>();
	
	private ProtocolPrefs shareConfig;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		shareConfig = new ProtocolPrefs(mContext);
		// Every page inflates the same adapter_guide layout; the pages differ only in the
		// background drawable set further down.
		View guideView1 = View.inflate(mContext, R.layout.adapter_guide, null);
		ImageView guideImage1 = (ImageView) guideView1
				.findViewById(R.id.guide_iv);

		View guideView2 = View.inflate(mContext, R.layout.adapter_guide, null);
		ImageView guideImage2 = (ImageView) guideView2
				.findViewById(R.id.guide_iv);

		View guideView3 = View.inflate(mContext, R.layout.adapter_guide, null);
		ImageView guideImage3 = (ImageView) guideView3
				.findViewById(R.id.guide_iv);

		View guideView4 = View.inflate(mContext, R.layout.adapter_guide, null);
		ImageView guideImage4 = (ImageView) guideView4
				.findViewById(R.id.guide_iv);
		// Only the fourth page's image gets a click listener, so the guide can be left only from
		// the last page.
		guideImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes the flag synchronously before the next screen starts;
				// WelcomeActivity reads the same "isFirst" key through ProtocolPrefs, defaulting
				// to true.
				shareConfig.getPreferences().edit().putBoolean("isFirst", false).commit();
				startActivity(new Intent(mContext, TabHostFragmentActivity.class));
				finish();
			}
		});
		guideImage1.setBackgroundResource(R.drawable.guide_1);
		guideImage2.setBackgroundResource(R.drawable.guide_2);
		guideImage3.setBackgroundResource(R.drawable.guide_3);
		guideImage4.setBackgroundResource(R.drawable.guide_4);
		viewList.add(guideView1);
		viewList.add(guideView2);
		viewList.add(guideView3);
		viewList.add(guideView4);

		viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
		indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
		// The dot count follows viewList.size(), so adding a page to viewList also adds a dot.
		indicators = new ImageView[viewList.size()];
		for (int i = 0; i < viewList.size(); i++) {
			indicators[i] = new ImageView(mContext);
			indicators[i].setBackgroundResource(R.drawable.indicators_default);
			// The pager opens on page 0, so dot 0 starts highlighted by replacing the default
			// background set just above.
			if (i == 0)
				indicators[i].setBackgroundResource(R.drawable.indicators_now);
			indicatorLayout.addView(indicators[i]);
		}
		pagerAdapter = new BasePagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == viewList.size() - 1) {
			indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}
		// Each pass re-highlights the selected dot and resets the current index if it differs. For
		// example, position 2 with four dots leaves dots 0, 1 and 3 default and dot 2 current.
		for (int i = 0; i < indicators.length; i++) {
			indicators[position].setBackgroundResource(R.drawable.indicators_now);
			if (position != i)
				indicators[i].setBackgroundResource(R.drawable.indicators_default);
		}
	}


	@Override
	protected void doAfterReConnectNewWork() {
		
	}

	/**
	 * Umeng session tracking, paired with the call in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

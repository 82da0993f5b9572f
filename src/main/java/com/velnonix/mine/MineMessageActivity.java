package com.velnonix.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.CircleViewPagerAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.CircleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MineMessageActivity extends BaseActivity {

	private ImageView cursor; // 动画图片
	private int bmpW; // 动画图片宽度
	private int offset = 0; // 动画图偏移量
	private int currIndex = 0; // 当前页卡索引

	private TextView textview1;
	private TextView textview2;
	private RelativeLayout tabLayout1;
	private RelativeLayout tabLayout2;
	private CircleView notice1,notice2;
	private UserPrefs messagePrefs;
	
	private Context context = null;
	private ArrayList<Fragment> fragmentList;
	private ViewPager pager = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_messgae;
	}

	@Override
	protected void initView() {
		context = this;
		setTitleHidden(true);
		EventBus.getDefault().register(this);
		messagePrefs = new UserPrefs(context);
		this.InitImageView();
		this.initTextView();
		this.initPagerViewer();
	}

	@Override
	protected void initData() {
		
	}
	
	public void onEventMainThread(String event) {
		if("notice1".equals(event)){
			if(notice1 != null){
				notice1.setVisibility(View.GONE);
			}
		}else if("notice2".equals(event)){
			if(notice2 != null){
				notice2.setVisibility(View.GONE);
			}
		}
	}

	private void initTextView() {
		// 设置标题
		TextView title = (TextView) findViewById(R.id.common_title);
		title.setText(getString(R.string.mine_message));
		// 返回
		ImageView titleBack = (ImageView) findViewById(R.id.common_back);
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("notice_oval");
				finish();
			}
		});
		
		//提示消息数
		notice1 = (CircleView) findViewById(R.id.notice1);
		notice2 = (CircleView) findViewById(R.id.notice2);
		
		if("0".equals(messagePrefs.getPromptNoticeCount()) || "".equals(messagePrefs.getPromptNoticeCount())){
			notice2.setVisibility(View.GONE);
		}else{
			notice2.setVisibility(View.VISIBLE);
			int count = Integer.valueOf(messagePrefs.getPromptNoticeCount()).intValue();
			notice2.setNotifiText(count);
		}
		
		if("0".equals(messagePrefs.getCommentNoticeCount()) || "".equals(messagePrefs.getCommentNoticeCount())){
			notice1.setVisibility(View.GONE);
		}else{
			notice1.setVisibility(View.VISIBLE);
			int count = Integer.valueOf(messagePrefs.getCommentNoticeCount()).intValue();
			notice1.setNotifiText(count);
		}
		
		tabLayout1 = (RelativeLayout) findViewById(R.id.text1);
		tabLayout2 = (RelativeLayout) findViewById(R.id.text2);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		tabLayout1.setOnClickListener(new MessageTabClickListener(0));
		tabLayout2.setOnClickListener(new MessageTabClickListener(1));
	}
	
	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.viewpage);

		fragmentList = new ArrayList<Fragment>();
		MineCommentFragment commentFragment = new MineCommentFragment();
		MinePromptFragment promptFragment = new MinePromptFragment();
		fragmentList.add(commentFragment); // 评论
		fragmentList.add(promptFragment); // 系统通知

		pager.setAdapter(new CircleViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		pager.setCurrentItem(0); // 初始显示的tab
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}



	/**
	 * 初始化头标
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		offset = dm.widthPixels / 2;
	}

	/**
	 * 头标点击监听
	 */
	public class MessageTabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public MessageTabClickListener(int i) {
			tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(tabIndex);
			if(tabIndex == 1){//系统通知
				if(notice2 != null){
					notice2.setVisibility(View.GONE);
				}
				messagePrefs.setPromptNoticeCount("0");
				EventBus.getDefault().post("notice_oval");
			}
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			resetTextViewColor();
			switch (arg0) {
			case 0:
				animation = new TranslateAnimation(offset, 0, 0, 0);
				textview1.setTextColor(getResources().getColor(R.color.text_pinky));
				break;
			case 1:
				animation = new TranslateAnimation(0, offset, 0, 0);
				textview2.setTextColor(getResources().getColor(R.color.text_pinky));
				break;
			}
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	private void resetTextViewColor() {
		textview1.setTextColor(getResources().getColor(R.color.text_dark_gray));
		textview2.setTextColor(getResources().getColor(R.color.text_dark_gray));
	}

	public static LinearLayout.LayoutParams getLayoutParams(Bitmap bmp, int limit) {
		float width = (float) bmp.getWidth();
		float height = (float) bmp.getHeight();
		LinearLayout.LayoutParams params = null;
		if (width > limit) {
			height = height / width * limit;
			width = (float) limit;
			params = new LinearLayout.LayoutParams((int) width, (int) height);
		} else {
			params = new LinearLayout.LayoutParams((int) width, (int) height);
		}
		return params;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post("notice_oval");
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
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
	protected void doAfterReConnectNewWork() {
		
	}

}

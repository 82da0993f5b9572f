/*
 * Base screen that wraps each subclass layout under a shared title bar and manages a loading
 * dialog. onCreate inflates a root RelativeLayout that holds the title bar and wires the left
 * text, right text and right image to one click listener. It then inflates the subclass layout
 * from getLayoutId, places it below the title bar, and only after that calls initView and
 * initData. Each instance adds itself to MyApplication's activity list on create and removes
 * itself on destroy. The title setters change text, icons, colors and visibility, and the right
 * text and right image are shown one at a time.
 */
package com.velnonix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.kit.track.TrackBaseActivity;
import com.velnonix.shuo.R;
import com.pelsaria.velnonix.view.LoadingDialogHelper;

public abstract class BaseActivity extends TrackBaseActivity {
	public static final int REQUEST_CODE = 1;

	// -----------------标题栏----------------//

	private FrameLayout mainContentView;
	private FrameLayout titleBar; // 标题栏
	private RelativeLayout rootView; // 最底层视图
	private View contentView; // 用户提供的内容视图
	protected Activity mActivity;

	private RelativeLayout title_root;

	private TextView tv_left;

	private TextView tv_center;

	private TextView tv_right;

	private View title_line;

	private ImageView iv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口外的触摸事件交给后面的窗口处理，并接收窗口外的触摸通知
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		mActivity = this;
		// requestWindowFeature must run before the setContentView below, because the platform
		// rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Adds this screen to the application's activity list; onDestroy removes it again, and
		// MyApplication.clear finishes every entry still listed.
		MyApplication.getInstance().pushActivity(this);
		rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.base_activity_main_layout, null);
		setContentView(rootView);
		mainContentView = (FrameLayout) findViewById(R.id.fl_content_view);
		titleBar = (FrameLayout) findViewById(R.id.title_bar);
		int titleBarId = titleBar.getId();
		title_root = (RelativeLayout) findViewById(R.id.title_root);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		title_line = findViewById(R.id.title_line);

		tv_left.setOnClickListener(onTitleClickListener);
		tv_right.setOnClickListener(onTitleClickListener);
		iv_right.setOnClickListener(onTitleClickListener);

		// The subclass layout is inflated without a parent, so its root's own layout size
		// attributes are replaced by the MATCH_PARENT params below. The BELOW rule keeps it from
		// overlapping the title bar.
		contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, titleBarId);
		rootView.addView(contentView, params);

		// Runs only after contentView is attached to the root, so subclasses can look up their own
		// views with findViewById in initView.
		initView();
		initData();
	}

	// 隐藏左边的标题
	public void setLeftTitleImgGone() {
		tv_left.setVisibility(View.GONE);
	}

	/**
	 * 设置标题栏的显示状态：传入 false 显示，传入 true 隐藏
	 * 
	 * @param titleHidden
	 */
	public void setTitleHidden(boolean titleHidden) {
		if (!titleHidden) { // 显示标题
			titleBar.setVisibility(View.VISIBLE);
		} else { // 隐藏标题
			titleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取标题栏
	 */
	public View getTitleView() {
		return titleBar;
	}

	/**
	 * 获取标题栏是否显示
	 */
	public int getTitleVisible() {
		// Returns a View visibility constant, which is VISIBLE or GONE when set through
		// setTitleHidden, not a boolean.
		return titleBar.getVisibility();
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param titleBg
	 *            颜色资源id
	 */
	public void setTitleBg(int titleBg) {
		// titleBg must be a color resource id, resolved through the overridden getResources; a raw
		// ARGB color value would not resolve as a resource.
		title_root.setBackgroundColor(getResources().getColor(titleBg));
	}

	/**
	 * 隐藏标题栏下划线
	 */
	public void setTitleUnderLine() {
		title_line.setVisibility(View.GONE);
	}

	protected abstract int getLayoutId();

	/**
	 * 设置背景的颜色
	 * 
	 * @param colorbackground
	 */
	public void setColorBackground(int colorbackground) {

		rootView.setBackgroundColor(getResources().getColor(colorbackground));
	}

	// -----------------标题栏方法----------------//

	/**
	 * 设置左边的标题
	 * 
	 * @param title
	 *            资源id
	 */
	public void setLeftTitleText(int title) {
		tv_left.setText(title);
	}

	/**
	 * 设置左边的标题
	 * 
	 * @param title
	 */
	public void setLeftTitleText(String title) {
		tv_left.setText(title);
	}

	public void setLeftTitleTextSize(float size) {
		tv_left.setTextSize(size);
	}

	public void setLeftTitleTextColor(int color) {
		tv_left.setTextColor(getResources().getColor(color));
	}

	/**
	 * 设置中间的标题
	 * 
	 * @param title
	 *            资源id
	 */
	public void setCenterTitleText(int title) {
		// Setting the center text also makes the center view visible, in case it was hidden.
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText(title);
	}

	public void setCenterTitleTextSize(float size) {
		tv_center.setTextSize(size);
	}

	public void setCenterTitleTextColor(int color) {
		tv_center.setTextColor(getResources().getColor(color));
	}

	public void setCenterTitleText(String title) {
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText(title);
	}

	/**
	 * 设置右边的标题
	 * 
	 * @param title
	 *            资源id
	 */
	public void setRightTitleText(int title) {
		// The right text and right image share one slot: showing the text hides the image, and
		// setRightTitleImg does the reverse.
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(title);
	}

	/**
	 * 设置右边的标题
	 * 
	 * @param title
	 * 
	 */
	public void setRightTitleText(String title) {
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(title);
	}

	/**
	 * 设置右边的标题文字大小
	 * 
	 * @param size
	 */

	public void setRightTitleTextSize(float size) {
		tv_right.setTextSize(size);
	}

	/**
	 * 设置右边的标题文字颜色
	 * 
	 * @param color
	 *            资源id
	 */
	public void setRightTitleTextColor(int color) {
		tv_right.setTextColor(getResources().getColor(color));
	}

	/**
	 * 设置左边的标题图标
	 * 
	 * @param imgid
	 * 
	 */
	public void setLeftTitleDrwable(int imgid) {
		// Puts the drawable on the left side of the left text and clears the other three sides,
		// since 0 means no drawable.
		tv_left.setCompoundDrawablesWithIntrinsicBounds(imgid, 0, 0, 0);
	}

	/**
	 * 设置右边的标题图标
	 * 
	 * @param imgid
	 * 
	 */
	public void setRightTitleImg(int imgid) {
		iv_right.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		iv_right.setImageResource(imgid);
	}

	/** 初始化View */
	protected abstract void initView();

	/** 初始化Data */
	protected abstract void initData();

	/**
	 * 当网络重连后执行该方法
	 */
	protected abstract void doAfterReConnectNewWork();

	private OnLeftViewClickListener mLeftViewClickListener;
	private OnRightViewClickListener mRightViewClickListener;

	/**
	 * One listener serves all three title views, told apart by id. Without a left listener, a left
	 * tap closes the activity. Without a right listener, taps on the right text or image do
	 * nothing.
	 */
	private View.OnClickListener onTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				if (mLeftViewClickListener != null) {
					mLeftViewClickListener.OnClick();
				} else {
					finish();
				}
				break;
			case R.id.tv_right:
			case R.id.iv_right:
				if (mRightViewClickListener != null) {
					mRightViewClickListener.OnClick();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog window from outliving the activity it
		// was created with.
		dismissProgressDialog();
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void setOnLeftViewClick(OnLeftViewClickListener mLeftViewClickListener) {
		this.mLeftViewClickListener = mLeftViewClickListener;
	}

	public void setOnRightViewClick(OnRightViewClickListener mRightViewClickListener) {
		this.mRightViewClickListener = mRightViewClickListener;
	}

	/**
	 * Holds the cached dialog and the message it was built with; showProgressDialog reuses the
	 * dialog while the new message compares equal to this one.
	 */
	private Dialog mProgressDlg;
	private Object mProgressMsg;

	/**
	 * 显示进度框
	 */
	public void showProgressDialog() {
		// The empty string is swapped for the common_loading string by the overload below.
		showProgressDialog("");
	}

	/**
	 * 
	 * 显示进度框
	 */
	public void showProgressDialog(Object msg) {
		// The dialog is rebuilt when the message changes. A null or empty msg is replaced by the default.
		if (msg == null || TextUtils.isEmpty(String.valueOf(msg))) {
			msg = getString(R.string.common_loading);
		}
		// For example, calling showProgressDialog("Saving") twice reuses one dialog, while a
		// following showProgressDialog("Loading") dismisses it and builds a new one. The check
		// uses equals, so messages of different types do not match even when their text does.
		if (mProgressDlg != null && !msg.equals(mProgressMsg)) {
			mProgressDlg.dismiss();
			mProgressDlg = null;
		}
		if (mProgressDlg == null) {
			mProgressDlg = LoadingDialogHelper.createLoadingDialog(mActivity, msg, false);
			mProgressMsg = msg;
			mProgressDlg.setCanceledOnTouchOutside(false);
			mProgressDlg.setCancelable(false);
		}
		mProgressDlg.show();
	}

	/**
	 * 关闭进度框
	 */
	public void dismissProgressDialog() {
		// The reference is kept after dismissing, so a later call with the same message shows the
		// same dialog object again.
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	@Override
	public Resources getResources() {
		// Every fetch resets the shared Resources configuration to defaults, including a font
		// scale of 1, so sp sizes do not follow the system font size setting. This work repeats on
		// each call.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Replaces the default title click behaviour. It is set through setOnLeftViewClick or
	 * setOnRightViewClick, and passing null restores the default.
	 */
	public interface OnLeftViewClickListener {

		public void OnClick();
	}

	public interface OnRightViewClickListener {

		public void OnClick();
	}
}

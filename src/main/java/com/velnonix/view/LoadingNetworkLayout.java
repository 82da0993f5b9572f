/*
 * Draws a white overlay that shows one of three placeholder states, or hides itself: a loading
 * spinner, an empty-data image, or a network-error image with a retry label. setLoadingType
 * chooses which child views are visible, records the state in mState and sets clickEnable.
 * clickEnable decides whether taps on the layout or on the image are passed to the listener set by
 * setOnLayoutClickListener. setVisibility is overridden so that hiding with GONE, whether through
 * dismiss, HIDE_LAYOUT or a direct call, also records HIDE_LAYOUT. This keeps getState, isLoading
 * and isLoadError in line with what is on screen.
 */
package com.velnonix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;

/**
 * 自定义控件
 * 
 */
public class LoadingNetworkLayout extends LinearLayout implements
		View.OnClickListener {

	/**
	 * 网络错误
	 */
	public static final int NETWORK_ERROR = 4097;
	/**
	 * 正在加载网络中
	 */
	public static final int NETWORK_LOADING = 4098;
	/**
	 * 无数据
	 */
	public static final int NODATA = 4099;

	/**
	 * 隐藏布局
	 */
	public static final int HIDE_LAYOUT = 4100;

	/**
	 * 加载中的提示信息
	 */
	private static final String LOADING_DATA = "正在加载中...";

	/**
	 * 无数据的提示信息
	 */
	private static final String NO_DATA = "哎呀~什么也没有！";

	/**
	 * 网络错误时的提示信息
	 */
	private static final String RELEASE_DEFAULT = "哎呀~网络不见啦！";

	/**
	 * 网络错误时的重新加载按钮文字
	 */
	private static final String RELEASE_LOADING = "重新加载";

	private View view;

	private ProgressBar pb_loading_default;

	private ImageView iv_nodata_default;

	private TextView tv_loading_default;

	private TextView tv_loading_refresh;

	private LinearLayout ll_img_top;

	private RelativeLayout mLayout;

	private View.OnClickListener listener;


	private final Context mContext;

	/**
	 * Starts at 0, which matches none of the constants until setLoadingType is called or the
	 * layout is hidden.
	 */
	private int mState;

	/**
	 * 点击事件是否可用
	 */
	private boolean clickEnable = true;

	public LoadingNetworkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public LoadingNetworkLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// Inflated with no parent and then attached by addView below, so it becomes this layout's
		// child.
		view = View.inflate(mContext, R.layout.loading_network_layout, null);
		mLayout = (RelativeLayout) view
				.findViewById(R.id.rl_loading_network_layout);
		iv_nodata_default = (ImageView) view
				.findViewById(R.id.iv_nodata_default);
		pb_loading_default = (ProgressBar) view
				.findViewById(R.id.pb_loading_default);
		tv_loading_default = (TextView) view
				.findViewById(R.id.tv_loading_default);
		tv_loading_refresh = (TextView) view
				.findViewById(R.id.tv_loading_refresh);
		ll_img_top = (LinearLayout) view.findViewById(R.id.ll_img_top);
		setBackgroundColor(Color.WHITE);
		setOnClickListener(this);

		// Taps on the image go through the same clickEnable and null checks as taps on the layout,
		// and pass the image itself as v.
		iv_nodata_default.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickEnable) {
					if (listener != null) {
						listener.onClick(v);
					}
				}
			}
		});
		addView(view);

		changeLayoutBgMode(mContext);

	}

	public void changeLayoutBgMode(Context mContext) {
	}

	/**
	 * 隐藏本布局
	 */
	public void dismiss() {
		// setVisibility(GONE) records HIDE_LAYOUT as well, so the state ends up the same either
		// way.
		mState = LoadingNetworkLayout.HIDE_LAYOUT;
		setVisibility(View.GONE);
	}

	public int getState() {
		return mState;
	}

	/**
	 * @return 判断网络加载是否出错
	 */
	public boolean isLoadError() {
		return mState == LoadingNetworkLayout.NETWORK_ERROR;
	}

	public boolean isLoading() {
		return mState == LoadingNetworkLayout.NETWORK_LOADING;
	}

	@Override
	public void onClick(View v) {
		if (clickEnable) {
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}

	// 设置没网络的提示
	public void setMessage(String message) {
		tv_loading_default.setVisibility(View.VISIBLE);
		tv_loading_default.setText(message);
	}

	// 重置没网络的图标
	public void setImageResource(int showImage) {
		try {
			// Exceptions from setBackgroundResource, such as an unknown resource id, are caught
			// and ignored.
			iv_nodata_default.setBackgroundResource(showImage);
		} catch (Exception e) {
		}
	}

	// 设置按钮文字
	public void setBtnText(String text) {
		// Turns taps back on even in the loading or no-data state. A later setLoadingType call
		// sets clickEnable again according to its own case.
		clickEnable = true;
		tv_loading_refresh.setVisibility(View.VISIBLE);
		tv_loading_refresh.setText(text);
	}

	/**
	 * 设置将要显示的提示信息的状态
	 * 
	 * @param type
	 *            <li><b><i>NETWORK_LOADING</i></b> : 网络加载中</li>
	 *            <li><b><i>NETWORK_ERROR</i></b> : 网络加载出错</li>
	 *            <li><b><i>NODATA</i></b> : 加载数据为空</li>
	 *            <li><b><i>HIDE_LAYOUT</i></b> : 隐藏布局</li>
	 */
	public void setLoadingType(int type) {
		// The layout is made visible first. The HIDE_LAYOUT case then hides it again, and an
		// unknown type leaves it visible with its previous children and mState unchanged.
		setVisibility(View.VISIBLE);
		switch (type) {
		case NETWORK_LOADING:
			mState = NETWORK_LOADING;
			pb_loading_default.setVisibility(View.VISIBLE);
			iv_nodata_default.setVisibility(View.GONE);
			tv_loading_refresh.setVisibility(View.GONE);
			tv_loading_default.setVisibility(View.VISIBLE);
			tv_loading_default.setTextColor(Color.parseColor("#4e4e4e"));
			tv_loading_default.setText(LOADING_DATA);
			// Taps are ignored while loading, so a retry can't start during a request.
			clickEnable = false;
			break;
		case NODATA:
			mState = NODATA;
			iv_nodata_default.setBackgroundResource(R.drawable.page_icon_empty);
			iv_nodata_default.setVisibility(View.VISIBLE);
			pb_loading_default.setVisibility(View.GONE);
			tv_loading_refresh.setVisibility(View.GONE);
			tv_loading_default.setVisibility(View.VISIBLE);
			tv_loading_default.setTextColor(Color.parseColor("#4e4e4e"));
			tv_loading_default.setText(NO_DATA);
			// The empty state also ignores taps, because no retry label is shown.
			clickEnable = false;
			break;
		case NETWORK_ERROR:
			mState = NETWORK_ERROR;
			iv_nodata_default
					.setBackgroundResource(R.drawable.page_icon_network);
			iv_nodata_default.setVisibility(View.VISIBLE);
			tv_loading_refresh.setVisibility(View.VISIBLE);
			tv_loading_default.setVisibility(View.VISIBLE);
			pb_loading_default.setVisibility(View.GONE);
			// Unlike the other two cases, this one never sets this text's color, so it keeps
			// whatever color was set last.
			tv_loading_default.setText(RELEASE_DEFAULT);
			tv_loading_refresh.setTextColor(Color.parseColor("#ffffff"));
			tv_loading_refresh.setText(RELEASE_LOADING);
			// The only case that enables taps, matching the visible retry label.
			clickEnable = true;
			break;
		case HIDE_LAYOUT:
			setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Only GONE records HIDE_LAYOUT. VISIBLE and INVISIBLE leave mState as it was.
		if (visibility == View.GONE) {
			mState = HIDE_LAYOUT;
		}
		super.setVisibility(visibility);
	}

	public void setLayoutTop(int dip) {

		// Replaces ll_img_top's layout params completely, so any earlier margins or rules are
		// dropped and only this top margin remains.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// dip is converted with DensityUtil before it is used as a pixel margin.
		param.topMargin = DensityUtil.dip2px(mContext, dip);
		ll_img_top.setLayoutParams(param);

	}

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 *            点击事件
	 */
	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

}

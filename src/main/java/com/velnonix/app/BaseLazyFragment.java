/*
 * Base fragment for deferred loading. Besides inflating its layout and running initView and
 * initData in onCreateView, it turns each user-visible-hint change into a call to lazyVisibleLoad
 * or lazyInvisibleLoad and records the state in isVisible. Clicks are routed to onClickView
 * together with the view id. Unlike the other base classes, it rebuilds its loading dialog on
 * every show.
 */
package com.velnonix.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnonix.shuo.R;
import com.pelsaria.velnonix.view.LoadingDialogHelper;

/**
 * 懒加载的Fragment
 *
 * <p/>如何使用：
 * <p/>获取layout
 * <p/>初始化View
 * <p/>初始化数据
 * <p/>实现lazy方法
 */
public abstract class BaseLazyFragment extends Fragment implements View.OnClickListener {
	/** fragment 的根布局view */
	protected View mContentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mContentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
		initView();
		initData();
		return mContentView;
	}

	public abstract int getLayoutId();

	protected abstract void initView();

	/**
	 * 初始化Data
	 */
	protected abstract void initData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	protected abstract void doAfterReConnectNewWork();

	@Override
	public void onClick(View v) {
		onClickView(v, v.getId());
	}

	protected abstract void onClickView(View v, int vId);
	
	
	private Dialog mProgressDlg;
	/**
	 * 显示进度框
	 */
	public void showProgressDialog() {
		showProgressDialog("");
	}

	/**
	 * 显示进度框
	 */
	public void showProgressDialog(Object msg) {
		// The dialog is rebuilt on each call so it shows the current message. A null msg is
		// replaced by the default.
		dismissProgressDialog();
		if(msg == null || TextUtils.isEmpty(String.valueOf(msg))){
			msg = getString(R.string.common_loading);
		}
		// The earlier dialog is only dismissed, never reused, so each call creates a new dialog
		// even when the message is the same.
		mProgressDlg = LoadingDialogHelper.createLoadingDialog(getActivity(), msg, false);
		mProgressDlg.setCanceledOnTouchOutside(false);
		mProgressDlg.setCancelable(false);
		mProgressDlg.show();
	}

	/**
	 * 关闭进度框
	 */
	public void dismissProgressDialog() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}
	
	/**
	 * 标志位，标志当前是否对用户可见。
	 */
	protected boolean isVisible;

	/**
	 * 可见时加载数据
	 */
	protected abstract void lazyVisibleLoad();

	/**
	 * 不可见时执行
	 */
	protected abstract void lazyInvisibleLoad();

	/**
	 * 在这里实现Fragment数据的缓加载.
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every call dispatches, including repeated calls with the same value, so lazyVisibleLoad
		// can run more than once. The hint can also arrive before onCreateView, when mContentView
		// is still null.
		if(getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * Subclasses can override onVisible and onInvisible to add work around the lazy hooks while
	 * keeping the dispatch in setUserVisibleHint.
	 */
	protected void onVisible(){
		lazyVisibleLoad();
	}

	protected void onInvisible(){
		lazyInvisibleLoad();
	}
	
}

/*
 * Base fragment that inflates its layout from getLayoutId, runs initView and then initData against
 * it, and routes clicks to onClickView along with the clicked view's id. It also keeps one loading
 * dialog, which is reused as long as the message stays the same.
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

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/** fragment 的根布局view */
	protected View mContentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container argument is not used. mContentView is set
		// before the init hooks run, so they can read it.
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
		// Passing the id spares subclasses a getId call; they still have to register this fragment
		// as the click listener on their views.
		onClickView(v, v.getId());
	}

	protected abstract void onClickView(View v, int vId);
	
	private Dialog mProgressDlg;
	private Object mProgressMsg;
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
		// The dialog is rebuilt when the message changes. A null or empty msg is replaced by the default.
		if (msg == null || TextUtils.isEmpty(String.valueOf(msg))) {
			msg = getString(R.string.common_loading);
		}
		// Because the reference is kept after dismissProgressDialog, an equal message shows the
		// existing dialog again instead of building a new one.
		if (mProgressDlg != null && !msg.equals(mProgressMsg)) {
			mProgressDlg.dismiss();
			mProgressDlg = null;
		}
		if (mProgressDlg == null) {
			// getActivity() supplies the dialog context, so this must only run while the fragment
			// is attached.
			mProgressDlg = LoadingDialogHelper.createLoadingDialog(getActivity(), msg, false);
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
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}
}

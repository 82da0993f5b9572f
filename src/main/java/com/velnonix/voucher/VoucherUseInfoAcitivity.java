/*
 * Displays voucher usage instructions passed as HTML in the Voucher_UseInfo extra. They appear in
 * a full-width panel that closes when touched outside or when either of two views is tapped.
 */
package com.velnonix.voucher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 代金券使用说明
 *
 */
 public class VoucherUseInfoAcitivity extends BaseActivity implements View.OnClickListener{

	 private static final String TAG = VoucherUseInfoAcitivity.class.getName();
	private Context mContext;
	private String useInfo = "";
	private TextView tv_use_info;

	 @Override
	 protected int getLayoutId() {
		 return R.layout.voucher_use_info_layout;
	 }

	 @TargetApi(11)
	 @Override
	protected void initView() {
		// The width fills the screen and the height wraps the content, so the activity appears as
		// a panel sized to its text.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
		mContext = this;
			//设置点击外部可以退出
			if(Build.VERSION.SDK_INT >= 11){
				// setFinishOnTouchOutside exists only from API 11, which is why it sits behind the
				// version check.
				setFinishOnTouchOutside(true);
			}
		 setTitleHidden(true);
		 //获取intent
		Intent intent = getIntent();
		 useInfo = intent.getStringExtra("Voucher_UseInfo");

		 findViewById(R.id.tv_else).setOnClickListener(this);
		 findViewById(R.id.rl_use_close).setOnClickListener(this);
		 tv_use_info = (TextView) findViewById(R.id.tv_use_info);
		 // The extra is rendered with Html.fromHtml, so tags in it show as formatting rather than
		 // as text.
		 tv_use_info.setText(Html.fromHtml(useInfo));
	}

	@Override
	protected void initData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// There is no break here, so tv_else falls through to the rl_use_close case and both
			// views finish the activity.
			case R.id.tv_else://返回上一层

			case R.id.rl_use_close:
				finish();
				break;
		}
	}

	//界面可见
	@Override
    public void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
    }
	// 界面不可见
    @Override
    public void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

	 @Override
	 protected void doAfterReConnectNewWork() {

	 }
}

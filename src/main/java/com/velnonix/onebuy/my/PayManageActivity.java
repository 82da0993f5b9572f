/*
 * Shows a payment-password switch and a change-password row, both set from the server's
 * pay-password status. initView requests that status and registers for events. The reply turns the
 * switch on or off, and if payment is on but no password exists it opens
 * PhoneNumPayBindingActivity at once. Flipping the switch, which is wired in onResume, opens the
 * same screen with the new state. A FlagPairEvent posted back updates the switch and row unless it
 * comes from a change-password flow.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.event.FlagPairEvent;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.view.ToggleButton;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.Logger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 支付管理页面类
 */
public class PayManageActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = PayManageActivity.class.getName();
	private Context mContext;
	private ToggleButton tbtn_swith;
	private RelativeLayout rl_change_password;
	private String mobile ;
	/**
	 * The last parsed server status. It stays null until the reply arrives, or if parsing yields
	 * nothing, so onClick checks for null.
	 */
	PayStatus payStatus;
	
	@Override
	protected int getLayoutId() {
		return R.layout.onebuy_pay_manage_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("支付管理");
		mContext = this;
		tbtn_swith = (ToggleButton) findViewById(R.id.tbtn_swith);
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_change_password.setOnClickListener(this);
		getPayPwdStatus();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {
		mobile =getIntent().getStringExtra("mobile");
	}

	/**
	 * flagOne is the new on/off state and flagTwo marks a change-password flow; only events where
	 * flagTwo is false touch the switch and row.
	 */
	public void onEvent(BaseEvent event) {
		if (event instanceof FlagPairEvent) {
				boolean status = ((FlagPairEvent) event).flagOne;
				boolean changeStatus = ((FlagPairEvent) event).flagTwo;//true表示是去修改
				Logger.debug(TAG, "statu="+status+"---change_statu="+changeStatus);
				//当changeStatus == false才需要设置支付方式开关
				if (!changeStatus) {
					if (status) {
						rl_change_password.setVisibility(View.VISIBLE);
						tbtn_swith.setToggleOn();
					}else{
						rl_change_password.setVisibility(View.GONE);
						tbtn_swith.setToggleOff();
					}
				}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
	    // ClickUtil.isFastClick makes rapid repeated taps do nothing.
	    if(!ClickUtil.isFastClick()){
			switch (id) {
			case R.id.rl_change_password:
				// The row does nothing until the status has loaded and reports that a password
				// exists.
				if (payStatus!=null&&payStatus.isHasPayPwd()) {
					Intent it = new Intent(mContext, PhoneNumPayBindingActivity.class);
					it.putExtra("mobile", mobile);
					it.putExtra("statu", true);
					it.putExtra("change_statu", true);
					startActivity(it);
			}
				break;

			default:
				break;
			}
	    }
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}
	
	private void getPayPwdStatus() {
		PayApi.getInstance(mContext).loadPayPassword(new ResponseResult() {

			@Override
			public void result(int statu, String message, String data, int page,
					int pageCount) {
				// Parsed with GsonUtils. A null result or a missing status field goes to the final
				// else branch and is shown as off.
				payStatus = GsonUtils.fromJson(data, PayStatus.class);
				Logger.debug(TAG, "支付密码是否打开："+String.valueOf(payStatus));
				if (payStatus!=null&&payStatus.getStatus()!=null) {
					// The status is trimmed and compared to "on"; any other value counts as off.
					if (payStatus.getStatus().trim().equals("on")) {
						tbtn_swith.setToggleOn();

						if (payStatus.isHasPayPwd()) {
							rl_change_password.setVisibility(View.VISIBLE);
						}else{
							rl_change_password.setVisibility(View.GONE);
							Intent it = new Intent(mContext, PhoneNumPayBindingActivity.class);
							it.putExtra("mobile", mobile);
							it.putExtra("hasPayPwd", payStatus.isHasPayPwd());
							it.putExtra("change_statu", false);
							startActivity(it);
						}
					} else {
						tbtn_swith.setToggleOff();
						rl_change_password.setVisibility(View.GONE);
					}
				}else{
					tbtn_swith.setToggleOff();
					rl_change_password.setVisibility(View.GONE);
				}
			}

			// Failures are ignored, so the switch and row keep their layout defaults.
			@Override
			public void onRequFail(int code, String msg) {

			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Set in onResume, so the listener is replaced on each resume. Every flip opens the
		// binding screen with the new state as "statu" and change_statu false. The row visibility
		// set here lasts until a FlagPairEvent resets it.
		tbtn_swith.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {//开
					rl_change_password.setVisibility(View.GONE);
				} else {//关
					rl_change_password.setVisibility(View.VISIBLE);
				}
				Intent it = new Intent(mContext, PhoneNumPayBindingActivity.class);
				it.putExtra("mobile", mobile);
				it.putExtra("statu", on);
				it.putExtra("change_statu", false);//true表示是去修改
				startActivity(it);
			}
		});
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
}

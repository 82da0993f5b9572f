/*
 * Screen for entering an invite code. The title bar's right button ("完成") checks that the trimmed
 * field is not empty, then sends the user id from the launching intent together with the code to
 * the server. On a success with data it shows the server message, sets RESULT_OK for whoever
 * started it and closes. On failure it stays open and shows the server message if one came back.
 */
package com.velnonix.mine;

import android.content.Context;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.SetInviteCodeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MineSettingSendCodeActivity extends BaseActivity {

	private EditText mEditText;
	private Context mContext;
	private String uid;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_send_code;
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	@Override
	protected void initView() {
		mContext = this;
		uid = getIntent().getStringExtra("userId");
		setCenterTitleText("接受邀请");
		setRightTitleText("完成");
		mEditText = (EditText) findViewById(R.id.codeEdit);
		setOnRightViewClick(new OnRightViewClickListener() {

			@Override
			public void OnClick() {
				if (!"".equals(mEditText.getText().toString().trim())) {
					// Emptiness is checked on the trimmed text, but the untrimmed text is what
					// gets sent.
					sendCode(uid, mEditText.getText().toString());
				} else {
					ToastUtil.show(mContext, "请输入邀请码");
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * 发送邀请码到服务器
	 */
	private void sendCode(String uid, String inviteCode) {
		new SetInviteCodeRequest(mContext, uid, inviteCode).sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> returnData) {
				// A success with null data leaves the screen open and shows nothing.
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
					// RESULT_OK is set before finish so a caller waiting for a result receives it.
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
				}
			}
		});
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
}

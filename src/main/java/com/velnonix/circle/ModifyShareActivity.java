/*
 * Lets the user edit the hospital, doctor, service and price of a shared post and send the changes
 * to the server. initView fills the four fields from intent extras when they are present and sets
 * up a title-bar action that skips editing. Confirm posts the trimmed values with action
 * AmendShare. amendShareParams then shows the server message and, on success, opens the post's
 * detail and closes this screen.
 */
package com.velnonix.circle;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.netutility.HttpUtils;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class ModifyShareActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText hospital;
	private EditText doctor;
	private EditText service;
	private EditText price;
	private Button confirm;
	/**
	 * These empty defaults leave the fields blank when the intent carries no values to fill in.
	 */
	private String hospitalStr = "";
	private String doctorStr = "";
	private String serviceStr = "";
	private String priceStr = "";
	private UserPrefs sputil;
	private String PostType;
	private String TableInfoId;
	private String Id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_share;
	}

	@Override
	protected void initView() {
        setCenterTitleTextColor(R.color.color_f94777);
        setRightTitleTextColor(R.color.color_f94777);
		setCenterTitleText(getString(R.string.share_modify_info));
		setRightTitleText(getString(R.string.share_modify_jump));
		
		// Skipping opens the post-sent screen with empty PostId, QFAShareUrl and PrizeZxb extras,
		// then finishes this screen.
		setOnRightViewClick(new BaseActivity.OnRightViewClickListener() {
			@Override
			public void OnClick() {
				Intent intent = new Intent();
				intent.putExtra("PostType",PostType);
				intent.putExtra("TableInfoId",TableInfoId);
				intent.putExtra("typeJump","1");
				intent.putExtra("comePost", "share");
				intent.putExtra("PostId", "");
                intent.putExtra("QFAShareUrl", "");
                intent.putExtra("PrizeZxb", "");
                intent.setClass(ModifyShareActivity.this, PostSendSuccessActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		sputil = new UserPrefs(this);
		// PostType and TableInfoId are read after the listener is registered, but the listener
		// only reads them when tapped, and by then they are set.
		PostType = getIntent().getStringExtra("PostType");
		TableInfoId = getIntent().getStringExtra("TableInfoId");
		Id = getIntent().getStringExtra("PostId");
		
		hospital = (EditText) findViewById(R.id.modify_share_hospital);
		doctor = (EditText) findViewById(R.id.modify_share_doctor);
		service = (EditText) findViewById(R.id.modify_share_service);
		price = (EditText) findViewById(R.id.modify_share_price);
		
		// The "hospital" extra alone decides whether to fill the fields. If it is present, the
		// other three are read too, and any missing one becomes null, which setText shows as
		// blank.
		if(getIntent().hasExtra("hospital")){
			
			hospitalStr = getIntent().getStringExtra("hospital");
			doctorStr = getIntent().getStringExtra("doctor");
			serviceStr = getIntent().getStringExtra("service");
			priceStr = getIntent().getStringExtra("price");
			
			hospital.setText(hospitalStr);
			doctor.setText(doctorStr);
			service.setText(serviceStr);
			price.setText(priceStr);
		}

		confirm = (Button) findViewById(R.id.modify_share_confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_share_confirm:
			//提交更改
            RequestParams params = new RequestParams();
            // TableInfoId identifies the share record. The user ID comes from UserPrefs, and each
            // text value is trimmed before it is sent.
            params.put("shareId", TableInfoId);
            params.put("userId", sputil.getUserId());
            params.put("className", service.getText().toString().trim());
            params.put("price", price.getText().toString().trim());
            params.put("hospitalName", hospital.getText().toString().trim());
            params.put("doctorName", doctor.getText().toString().trim());
            params.put("action", "AmendShare");
            HttpUtils.post(AppConfig.apiBaseUrl + "/Post.json", params, amendShareParams);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 返回修改信息
	 */
	private JsonHttpResponseHandler amendShareParams = new JsonHttpResponseHandler(){
		
		// Msg is shown whatever the outcome. A reply missing Msg or Success throws JSONException,
		// which is only printed, so the screen stays open.
		public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
			try {
				ToastUtil.show(ModifyShareActivity.this, jsonObject.getString("Msg"));
				if (jsonObject.getBoolean("Success")) {
					// Success opens the detail for the same PostType and TableInfoId and then
					// finishes this screen.
					Intent intent = new Intent();
					intent.putExtra("PostType",PostType);
					intent.putExtra("TableInfoId",TableInfoId);
					intent.putExtra("typeJump","1");
					intent.setClass(ModifyShareActivity.this, ForumDetailActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

    };

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the call in onPause so Umeng analytics records the time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

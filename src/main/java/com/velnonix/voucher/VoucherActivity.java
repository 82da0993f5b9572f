/*
 * Lets the user pick one voucher for an order from a list passed in by the caller, then hands the
 * choice back with setResult and closes. The caller supplies the list and the currently chosen
 * position as intent extras. Tapping a row returns that voucher with type "1" and its position;
 * the separate button returns no voucher, with type "2" and position -1.
 */
package com.velnonix.voucher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.VoucherAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Voucher;
import com.velnonix.mall.CouponOrderActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 优惠券选择界面
 */
public class VoucherActivity extends BaseActivity {
	
	private static final String TAG = VoucherActivity.class.getName();
	private Context mContext;
	//选择不使用优惠券
	private TextView tv_voucher;
	
	private String userId;	
	private View headerView;
	private ListView freshList;
	private VoucherAdapter adapter;
	private int pageIndex = 1;
	private int isContinue = 1;
	private int selectItem;
	private ArrayList<Voucher> vouchers = new ArrayList<Voucher>();
	@Override
	protected int getLayoutId() {
		return R.layout.activity_voucher_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("优惠券选择");
		mContext = this;
		userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		
		freshList = (ListView) findViewById(R.id.elv_voucher);
		tv_voucher = (TextView) findViewById(R.id.tv_voucher);
		adapter = new VoucherAdapter(mContext);
		freshList.setAdapter(adapter);
		freshList.setOnItemClickListener(onItemClickListener);
		tv_voucher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The component named in this intent is never started; the intent only carries
				// result data back to the activity that launched this one.
				Intent intent = new Intent(mContext, CouponOrderActivity.class);
				intent.putExtra("voucher", "");//没有选择
				intent.putExtra("type", "2");
				intent.putExtra("position", -1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		//从订单传递过来的数据
		vouchers = (ArrayList<Voucher>) getIntent().getSerializableExtra("vouchers");
		// Defaults to 0 when the caller passes no position, so the first row is marked.
		selectItem = getIntent().getIntExtra("position",0);
		Logger.debug(TAG, "vouchers："+vouchers.toString());
		adapter.setList(vouchers,selectItem);
		adapter.notifyDataSetChanged();
		// With no vouchers, a non-selectable header is shown and the no-voucher button is hidden.
		// Because the header only appears when the list is empty, row positions match indexes in
		// vouchers.
		if(vouchers.size() <= 0){
			if(headerView == null){
				freshList.addHeaderView(getHeaderView(), null, false);
			}
			tv_voucher.setVisibility(View.GONE);
		}else{
			tv_voucher.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	private View getHeaderView(){
		headerView = View.inflate(this, R.layout.select_voucher_header_layout, null);
		return headerView;
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	//选择到item
        	adapter.setList(vouchers,position);
        	Voucher voucher = vouchers.get(position);
        	Intent intent = new Intent(mContext, CouponOrderActivity.class);
			intent.putExtra("voucher", voucher);
			intent.putExtra("type", "1");
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
        }
    };
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

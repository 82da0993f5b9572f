/*
 * Binds a list of reward rules (Mrb) into rows that show the rule's name, value and remarks, plus
 * one action button. The button's look comes from the rule's completion code, and tapping it acts
 * on the rule's type code. Most types open a screen from the adapter's own context. Types "7", "8"
 * and "9" are handed to the subclass through OnFinshPage, which is why the class is abstract.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.ShareActivitys;
import com.velnonix.entity.Mrb;
import com.velnonix.mine.BindMobileByLoginActivity;
import com.velnonix.mine.MineOrderAndBeautyActivity;
import com.velnonix.mine.MineShareActivity;
import com.velnonix.mine.MineUserInfoActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.MarketUtil;

import java.util.List;

/**
 * 规则说明列表
 * 
 */
public abstract class MoneyRuleListAdapter extends LvCommonAdapter<Mrb> {

	/**
	 * Each row is inflated from adapter_money_rule_item by the base adapter, which also holds the
	 * list passed in.
	 */
	public MoneyRuleListAdapter(Context mContext, List<Mrb> mDatas) {
		super(mContext, R.layout.adapter_money_rule_item, mDatas);
	}

	@Override
	protected void convert(CommonViewHolder holder,final Mrb item,int position) {

		TextView ruleNameTv = (TextView) holder.getView(R.id.tv_RuleName);
		TextView hbCountTv = (TextView) holder.getView(R.id.tv_HBCount);
		TextView ruleDes = (TextView) holder.getView(R.id.tv_RuleDes);
		TextView ruleDo = (TextView) holder.getView(R.id.tv_RuleDo);
		ruleNameTv.setText(item.getMRBName());
		hbCountTv.setText(item.getMRBValue());
		ruleDes.setText(item.getRemarks());
		// IsComplete "1" gives an enabled red "做任务" button, and "2" and "3" give a disabled gray
		// one with different labels. Any other value, null included, hides the button, since the
		// string literal's equals(null) is false.
		String isComplete = item.getIsComplete();
		if ("1".equals(isComplete)) {

			ruleDo.setEnabled(true);
			ruleDo.setVisibility(View.VISIBLE);
			ruleDo.setText("做任务");
			ruleDo.setBackgroundResource(R.drawable.shape_re_bg_white_bore1_red_roun2);
			ruleDo.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));

		} else if ("2".equals(isComplete)) {

			ruleDo.setEnabled(false);
			ruleDo.setVisibility(View.VISIBLE);
			ruleDo.setText("已完成");
			ruleDo.setBackgroundResource(R.drawable.shape_re_bg_white_bore1_gray_roun2);
			ruleDo.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));

		} else if ("3".equals(isComplete)) {

			ruleDo.setEnabled(false);
			ruleDo.setVisibility(View.VISIBLE);
			ruleDo.setText("暂不可做");
			ruleDo.setBackgroundResource(R.drawable.shape_re_bg_white_bore1_gray_roun2);
			ruleDo.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
		} else {
			ruleDo.setVisibility(View.GONE);
			ruleDo.setEnabled(false);
		}
		// The listener is set whatever the state, but a disabled view does not call onClick, so
		// only rows in state "1" react. Setting it on each bind makes a recycled row act on its
		// current item.
		ruleDo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				final String RuleType = item.getRuleType();
				TvOnClick(RuleType);
			}
		});
	}

	/**
	 * Returning false for every position makes the rows themselves unselectable in the ListView;
	 * only the button inside a row takes taps.
	 */
	@Override
	public boolean isEnabled(int position){
		return false;
	}

	/**
	 * 点击去完成跳转
	 */
	private void TvOnClick(String RuleType) {
		// Type "1" opens the mobile-binding screen with Setting_Enter false. Types "2" and "3"
		// open the share screen with the stored user id, or "" when none is stored. Type "4" opens
		// user info, "5" opens the market page for this app's own package, "6" opens sharing with
		// an empty circle id, and "10" opens orders. Type "11" and any unknown value do nothing.
		if ("1".equals(RuleType)) {
			//安全验证
			Intent intent=new Intent(mContext, BindMobileByLoginActivity.class);
			intent.putExtra("Setting_Enter", false);
			mContext.startActivity(intent);
		}else if("2".equals(RuleType) || "3".equals(RuleType)){
			//2邀请朋友  3朋友安全验证 3
			String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId","");
			Intent intent = new Intent(mContext, MineShareActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("IsInvited", "0");
			mContext.startActivity(intent);
		}else if ("4".equals(RuleType)){
			//补全信息  4
			Intent intent1 = new Intent(mContext, MineUserInfoActivity.class);
			mContext.startActivity(intent1);
		}else if("5".equals(RuleType)){
			//去应用市场评价  5
			String packName=mContext.getPackageName();
			MarketUtil.openMarketDetail(mContext, packName,"");
		}else if ("6".equals(RuleType)){
			//分享  6
			Intent intents = new Intent(mContext, ShareActivitys.class);
			intents.putExtra("circleid","");
			mContext.startActivity(intents);
		}else if ("7".equals(RuleType)){
			// Types "7", "8" and "9" map to (2, true), (2, false) and (1, false); what those pairs
			// do is left to the subclass.
			OnFinshPage(2,true);
		}else if ("8".equals(RuleType)){
			OnFinshPage(2,false);
		}else if ("9".equals(RuleType)){
			OnFinshPage(1,false);
		}else if ("10".equals(RuleType)){
			Intent intentYue=new Intent(mContext, MineOrderAndBeautyActivity.class);
			mContext.startActivity(intentYue);
		}else if ("11".equals(RuleType)){
			// 暂无操作
		}
	}

	public abstract void OnFinshPage(int pageType,boolean IsFinsh);

}

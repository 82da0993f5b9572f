/*
 * Fills one list row per Inquiry with its title, doctor name, a reply-status label, and a
 * horizontal strip of its labels. The base adapter supplies the row layout, and convert binds each
 * position.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.Inquiry;
import com.velnonix.shuo.R;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class MineInquiryAdapter extends LvCommonAdapter<Inquiry> {

	public MineInquiryAdapter(Context context, List<Inquiry> datas) {
		super(context, R.layout.item_mineinquiry_detials, datas);
	}



	@Override
	protected void convert(CommonViewHolder holder, Inquiry inquiry, int position) {
		TextView tv_InquiryTitle = (TextView) holder.getView(R.id.tv_InquiryTitle);
		TextView tv_doctorName = (TextView) holder.getView(R.id.tv_doctorName);
		TextView tv_IsDealWith = (TextView) holder.getView(R.id.tv_IsDealWith);
		// 标签
		HorizontalListView lv = (HorizontalListView) holder.getView(R.id.horizon_listview);
		// getLables must not return null. An empty list hides the strip. A non-empty list gets a
		// new tag adapter on every bind.
		if (inquiry.getLables().size()>0) {
			lv.setVisibility(View.VISIBLE);
			InquityListTagAdapter adapter = new InquityListTagAdapter(mContext, inquiry.getLables());
			lv.setAdapter(adapter);
			// Hands the row's direct parent view to the horizontal list.
			lv.setNestedpParent((ViewGroup) lv.getParent());
		}else{
			lv.setVisibility(View.GONE);

		}
		tv_InquiryTitle.setText(inquiry.getTitle());
		tv_doctorName.setText(inquiry.getDoctorName());

		// Only the exact string "0" selects the first label. Any other value, including null,
		// selects the second.
		if("0".equals(inquiry.getIsReply())){
			tv_IsDealWith.setText("未解答");
		}else{
			tv_IsDealWith.setText("已解答");
		}
	}
}

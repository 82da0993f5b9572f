/*
 * Shows a list of doctors, each with photo, name, job title and a badge for high credit levels,
 * and picks one of three row layouts from the total number of doctors, not from each doctor. Three
 * delegates are registered with the inherited multi-type adapter, and each delegate's
 * isForViewType checks the size of the inherited data list. Exactly one doctor picks the single
 * layout, exactly two pick the half-width pair layout, and three or more pick the third layout.
 * Because the three checks exclude one another, all rows of a list use the same delegate, and the
 * order of registration does not change the choice.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.adapter.rvadapter.ItemViewDelegate;
import com.velnonix.adapter.rvadapter.MultiItemTypeAdapter;
import com.velnonix.adapter.rvadapter.ViewHolder;
import com.velnonix.entity.Doctor;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoaderUtil;
import com.velnonix.util.ScreenUtil;

import java.util.List;

public class CouponDetailDocAdapter extends MultiItemTypeAdapter<Doctor> {

	public CouponDetailDocAdapter(Context context, List<Doctor> data) {
		super(context, data);
		addItemViewDelegate(new SingleDoctorDelegate());
		addItemViewDelegate(new TwoDoctorDelegate());
		addItemViewDelegate(new ManyDoctorDelegate());
	}

	/**
	 * 三个及以上医生
	 */
	class ManyDoctorDelegate implements ItemViewDelegate<Doctor> {

		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_mall_thir_doctorinfo;
		}

		@Override
		public boolean isForViewType(Doctor item, int position) {
			// The item and position are ignored; only the list size decides.
			return isForManyDoctors(item, position);
		}

		@Override
		public void convert(ViewHolder holder, Doctor docInfor, int position) {
			bindManyDoctorItem(holder, docInfor, position);
		}

		public boolean isForManyDoctors(Doctor item, int position) {
			// 数据量不少于3个
			if (mDatas.size() >= 3)
				return true;

			return false;
		}

		public void bindManyDoctorItem(ViewHolder holder, Doctor item, int position) {
			ImageView figureView = (ImageView) holder.getView(R.id.iv_head);
			TextView docName = (TextView) holder.getView(R.id.tv_docName);
			TextView jbTitle = (TextView) holder.getView(R.id.tv_jobTitle);

			ImageLoaderUtil.displayAvatar(item.getPhoto(), figureView, R.drawable.default_avatar);

			docName.setText(item.getDoctorName());
			jbTitle.setText(item.getJobTitle());
			//根据等级显示图标
			if (item.getCreditLevel() >= 3) {
				docName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_authentication, 0);
			} else {
				docName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

		}

	}

	/**
	 * 有两个医生
	 */
	class TwoDoctorDelegate implements ItemViewDelegate<Doctor> {

		@Override
		public int getItemViewLayoutId() {
			return R.layout.item_mall_two_doctroinfo;
		}

		@Override
		public boolean isForViewType(Doctor item, int position) {
			return isForTwoDoctors(item, position);
		}

		@Override
		public void convert(ViewHolder holder, Doctor doctor, int position) {
			bindTwoDoctorItem(holder, doctor, position);
		}

		public boolean isForTwoDoctors(Doctor item, int position) {
			// 有数据量为2个
			if (mDatas.size() == 2)
				return true;

			return false;

		}

		public void bindTwoDoctorItem(ViewHolder holder, Doctor item, int position) {
			LinearLayout jbRoot = (LinearLayout) holder.getView(R.id.rl_root);

			// Each of the two cards gets half of the screen width minus 5dp, using integer
			// division. Example: on a 1080 px screen at density 3, 5dp is 15 px, so each card is
			// (1080 - 15) / 2 = 532 px wide. The first card's 5dp right margin forms the gap
			// between the two cards, and both cards get a 10dp top margin.
			int viewWidth = ScreenUtil.screenWidth - DensityUtil.dp2px(mContext, 5);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (position == 0)
				lp.setMargins(0, DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 5), 0);
			else
				lp.setMargins(0, DensityUtil.dp2px(mContext, 10), 0, 0);

			jbRoot.setLayoutParams(lp);

			ImageView figureView = (ImageView) holder.getView(R.id.iv_head);
			TextView docName = (TextView) holder.getView(R.id.tv_docName);
			TextView jbTitle = (TextView) holder.getView(R.id.tv_jobTitle);

			ImageLoaderUtil.displayAvatar(item.getPhoto(), figureView, R.drawable.default_avatar);
			docName.setText(item.getDoctorName());
			jbTitle.setText(item.getJobTitle());

			if (item.getCreditLevel() >= 3) {
				docName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_authentication, 0);
			} else {
				docName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

		}

	}

	/**
	 * 有一个医生
	 */
	class SingleDoctorDelegate implements ItemViewDelegate<Doctor> {

		@Override
		public int getItemViewLayoutId() {
			
			return R.layout.item_mall_one_doctorinfo;
		}

		@Override
		public boolean isForViewType(Doctor item, int position) {
			return isForSingleDoctor(item, position);
		}

		@Override
		public void convert(ViewHolder holder, Doctor doctor, int position) {
			bindSingleDoctorItem(holder, doctor, position);
		}

		public boolean isForSingleDoctor(Doctor item, int position) {
			// 有数据量为1个
			if (mDatas.size() == 1)
				return true;

			return false;

		}

		public void bindSingleDoctorItem(ViewHolder holder, Doctor item, int position) {
			// This layout uses its own view ids ending in 2, which differ from the ids the other
			// two layouts use.
			ImageView figureView2 = (ImageView) holder.getView(R.id.iv_head2);
			TextView docName2 = (TextView) holder.getView(R.id.tv_docName2);
			TextView jbTitle2 = (TextView) holder.getView(R.id.tv_jobTitle2);

			ImageLoaderUtil.displayAvatar(item.getPhoto(), figureView2, R.drawable.default_avatar);

			docName2.setText(item.getDoctorName());
			jbTitle2.setText(item.getJobTitle());
			if (item.getCreditLevel() >= 3) {
				docName2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_authentication, 0);
			} else {
				docName2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

		}

	}

}

/*
 * Binds each saved delivery address to a row showing consignee, phone, the full address and a
 * default-address marker, and leaves what the edit, delete and set-default buttons do to a
 * subclass. LvCommonAdapter supplies the row holder and calls convert with the item and its
 * position. convert fills the widgets and wires the three buttons to the abstract methods, passing
 * only the position.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.relatedmall.entity.ShoppingAddresInfo;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * 收货地址
 * 
 */
public abstract class ShoppingAddressAdapter extends
		LvCommonAdapter<ShoppingAddresInfo> {

	public ShoppingAddressAdapter(Context context,
			List<ShoppingAddresInfo> listData) {
		super(context, R.layout.item_shopping_address, listData);
	}

	@Override
	protected void convert(CommonViewHolder holder,
			final ShoppingAddresInfo info, final int position) {
		TextView tvConsigneeName = (TextView) holder.getView(R.id.tvConsigneeName);
		TextView tvConsigneePhone = (TextView) holder
				.getView(R.id.tvConsigneePhone);
		TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
		TextView tvSetNomalAddres = (TextView) holder.getView(R.id.tvSetNomalAddr);
		ImageView ivAddresEdit = (ImageView) holder.getView(R.id.ivAddresEdit);
		ImageView ivAddresDelet = (ImageView) holder.getView(R.id.ivAddresDelete);
		final View viewNomalTop = holder.getView(R.id.isNomalTop);
		View viewNomalBot = holder.getView(R.id.isNomalBot);
		tvConsigneeName.setText(info.getConsignee() + "");
		tvConsigneePhone.setText(info.getMobile());
		// The four parts are joined with nothing between them, so province, city, county and
		// street run together as one string.
		String address = info.getProvince() + info.getCity() + info.getCounty()
				+ info.getJiedao();
		tvAddress.setText(address);

		// isdefault is a string, and only exactly "1" marks the default; any other value, null
		// included, shows the set-default label and hides both marker views.
		if ("1".equals(info.getIsdefault())) {
			tvSetNomalAddres.setText("默认地址");
			tvSetNomalAddres.setTextColor(mContext.getResources().getColor(
					R.color.color_ff507f));
			viewNomalTop.setVisibility(View.VISIBLE);
			viewNomalBot.setVisibility(View.VISIBLE);
		} else {
			tvSetNomalAddres.setText("设为默认");
			tvSetNomalAddres.setTextColor(mContext.getResources().getColor(
					R.color.color_4e4e4e));
			viewNomalTop.setVisibility(View.GONE);
			viewNomalBot.setVisibility(View.GONE);
		}
		// Listeners are set again on each bind so the captured info and position belong to the row
		// now shown.
		tvSetNomalAddres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label on the address that is already default does nothing; only
				// other rows call setNomallAddress.
				if (!"1".equals(info.getIsdefault())) {
					setNomallAddress(position);
				}
			}
		});
		ivAddresDelet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleAddresInfo(position);
			}
		});
		ivAddresEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAddresInfo(position);
			}
		});
	}

	/**
	 * Gets only the row position; the subclass maps it back to its own list to find the address.
	 */
	public abstract void deleAddresInfo(int position);

	public abstract void editAddresInfo(int position);

	public abstract void setNomallAddress(int position);

}

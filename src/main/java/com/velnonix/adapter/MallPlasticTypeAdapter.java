package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.MallPlasticType;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * Left list of the project class picker: the top-level classes, with the picked one on a white
 * background and in the accent colour.
 */
public class MallPlasticTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<MallPlasticType> types;
	/**
	 * -1 means no row is picked.
	 */
	private int clickTemp = -1;

	public MallPlasticTypeAdapter(Context context, List<MallPlasticType> types) {
		this.mContext = context;
		this.types = types;
	}

	/**
	 * Marks the row at position as picked and redraws the list.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	public void refresh(List<MallPlasticType> types) {
		this.types = types;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlasticTypeHolder holder;
		if (convertView == null) {
			holder = new PlasticTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mall_plastic_type_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (PlasticTypeHolder) convertView.getTag();
		}
		// Both branches are set because a recycled row may have been the picked one.
		if (clickTemp == position) {
			holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
		} else {
			holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.mine_bg));
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
		}
		holder.name.setText(types.get(position).getClassName());
		return convertView;
	}

	private class PlasticTypeHolder {
		TextView name;
	}
}

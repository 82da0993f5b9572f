/*
 * Lists Lable names as single text rows and highlights one selected row. setSeclection stores the
 * chosen position and redraws; getView then colours that row pink and every other row grey.
 * refresh replaces the list and redraws.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Lable;
import com.velnonix.shuo.R;

import java.util.List;

public class AllLableAdapter extends BaseAdapter {
	private Context context;
	private List<Lable> data = null;
	private LayoutInflater inflater;
	/**
	 * Selected position. The start value -1 matches no row, so nothing is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = -1;

	public AllLableAdapter(Context context, List<Lable> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	/**
	 * 更新所有标签数据源
	 * 
	 * @param data
	 */
	public void refresh(List<Lable> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllLableViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new AllLableViewHolder();
			convertView = inflater.inflate(R.layout.adapter_type_item_layout, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.province_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AllLableViewHolder) convertView.getTag();
		}
		// The colour is set on every bind in both branches, so a recycled row does not keep the
		// highlight of the row it showed before.
		if (clickTemp == position) {
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_ff507f));
		} else {
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_4e4e4e));

		}
		// The name "微整形" is shown whole. Every other name has each "整形" removed, so "鼻部整形" is
		// shown as "鼻部".
		if(data.get(position).getLableName().equals("微整形")){
			viewHolder.nameText.setText(data.get(position).getLableName());
		}else{
			viewHolder.nameText.setText(data.get(position).getLableName().replace("整形", ""));
		}
		
		return convertView;
	}

	private class AllLableViewHolder {
		TextView nameText;
	}
}

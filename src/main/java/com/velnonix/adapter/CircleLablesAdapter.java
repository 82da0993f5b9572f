/*
 * Shows CircleLable names as tags. The selected position gets text_white on the selected
 * background; the rest get color_4e4e4e on the unselected one. setSeclection and queryItemEquals
 * only store the position, so the highlight appears after the next refresh, such as setData or
 * notifyDataSetChanged. queryItemEquals finds that position by label id.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;

import java.util.List;

public class CircleLablesAdapter extends BaseAdapter {
	private List<CircleLable> circles;
	private Context mContext;
	private int clickTemp = -1;   //标识选择的Item
	private IListViewPos listViewPos;

	public CircleLablesAdapter(Context context, List<CircleLable> listBean) {
		mContext = context;
		circles = listBean;
	}

	public void setData(List<CircleLable> listBean) {
		circles = listBean;
		this.notifyDataSetChanged();
	}

	public void setOnSetSelection(IListViewPos setPos) {
		listViewPos = setPos;
	}

	//设置选中项，不刷新
	public void setSeclection(int position) {
		// Without a refresh, views already on screen keep their old colours.
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleLablesViewHolder holder = null;
		if (convertView == null) {
			holder = new CircleLablesViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout
					.circle_lables_item_layout, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_lable);
			holder.labelLayout = (LinearLayout) convertView.findViewById(R.id.ll_lable);
			convertView.setTag(holder);
		} else {
			holder = (CircleLablesViewHolder) convertView.getTag();
		}
		CircleLable circle = circles.get(position);

		if (clickTemp == position) {
			holder.labelText.setTextColor(mContext.getResources().getColor(R.color.text_white));
			holder.labelLayout.setBackgroundResource(R.drawable.icon_sub_circle_select);
			Logger.debug("========", circles.toString());
		} else {
			holder.labelText.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
			holder.labelLayout.setBackgroundResource(R.drawable.icon_sub_circle_unselect);
		}
		holder.labelText.setText(circle.getLableName());
		return convertView;
	}

	public void queryItemEquals(List<CircleLable> lableList, String str) {
		// Each match calls setSeclection, so with duplicate ids the last index wins, and no match
		// keeps the previous selection. The index comes from lableList, so it marks the right row
		// only when that list has the adapter's own order. Each label id must be non-null.
		for (int i = 0; i < lableList.size(); i++)
			if (lableList.get(i).getLableId().equals(str))
				setSeclection(i);
	}

	/**
	 * 回调视图设置
	 */
	public interface IListViewPos {
		void onSetSelection(int pos);
	}

	private static class CircleLablesViewHolder {
		private TextView labelText;
		private LinearLayout labelLayout;
	}
}

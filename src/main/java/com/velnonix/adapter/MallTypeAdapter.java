/*
 * Feeds a ListView with one text row per MallTypeObject, showing its class name. Rows are recycled
 * through a holder kept in the view's tag, and refresh swaps in a new list and redraws.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.MallTypeObject;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * Right list of the project class picker: the sub-classes of the class picked on the left.
 */
public class MallTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<MallTypeObject> types;

	public MallTypeAdapter(Context context, List<MallTypeObject> types) {
		this.mContext = context;
		this.types = types;
	}

	/**
	 * Keeps the given list by reference, so later changes to it appear only after the adapter is
	 * notified.
	 */
	public void refresh(List<MallTypeObject> types) {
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
		MallTypeHolder holder;
		// Only a fresh row is inflated and searched for its TextView; a recycled row gives back
		// its holder from the tag.
		if (convertView == null) {
			holder = new MallTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mall_type_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (MallTypeHolder) convertView.getTag();
		}
		holder.name.setText(types.get(position).getClassName());
		return convertView;
	}

	private class MallTypeHolder {
		TextView name;
	}
}

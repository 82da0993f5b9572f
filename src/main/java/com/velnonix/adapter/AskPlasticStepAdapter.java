/*
 * Shows AskPlasticClass items as icon-and-name cells and tracks a selection flag per position in a
 * boolean array parallel to the list. setChiceState toggles one flag and refreshes, and getView
 * shows the check mark from that flag. setData replaces the list and clears every flag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.AskPlasticClass;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;

import java.util.List;

public class AskPlasticStepAdapter extends BaseAdapter {
	private Context mContext;
	private List<AskPlasticClass> mList;
	/**
	 * One flag per list entry, indexed like mList. It is rebuilt whenever the list is replaced, so
	 * the sizes match.
	 */
	private boolean[] isChice ;

	public AskPlasticStepAdapter(Context mContext, List<AskPlasticClass> mList) {
		this.mContext = mContext;
		this.mList = mList;
		isChice = new boolean[mList.size()];
		for (int i=0 ;i<mList.size();i++ ) {
			isChice[i] = false;
		}
	}

	/**
	 * Unlike setChiceState, this does not call notifyDataSetChanged, so the caller must refresh
	 * the view.
	 */
	public void setData(List<AskPlasticClass> mList) {
		this.mList = mList;
		isChice = new boolean[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			isChice[i] = false;
		}
	}

		/**
		 * The position must be within the current list size, or the array access throws.
		 */
		public boolean getChiceState(int position){
		return isChice[position];
	}
	/**
	 * Each call flips one flag, e.g. false to true, then redraws so the check mark follows.
	 */
	public void setChiceState(int position){
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the AskPlasticClass at it.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	class ViewHolder2{
		TextView title;
		ImageView icon, checkMark;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder2 holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.askplastic_stepone_item_layout, null);
			holder = new ViewHolder2();
			holder.title = (TextView) view.findViewById(R.id.tv_circle);
			holder.icon = (ImageView) view.findViewById(R.id.iv_circle);
			holder.checkMark = (ImageView) view.findViewById(R.id.iv_circle_check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}

		AskPlasticClass apc = mList.get(i);
		// Logs the whole list on every row bind.
		Logger.debug("========",mList.toString());
		//根据是否被选中，设置chick标志的显示
		if (isChice[i]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else {
			holder.checkMark.setVisibility(View.GONE);
		}

		ImageLoader.loadAvatar(apc.getImgUrl(),holder.icon,R.drawable.default_avatar);
		holder.title.setText(apc.getClassName());

		return view;
	}

}

/*
 * Lists forums by their joined label names, each row with a select control. Tapping the control
 * toggles a single-choice selection in isChice, builds comma-joined label ids and names for that
 * forum, and opens ShareWriteJournalActivity with the chosen forum's id and a
 * "PostLables:ids:names" string. refresh replaces the list and clears all selection flags.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.circle.ShareWriteJournalActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;

import java.util.List;

public class PostShareAdapter extends BaseAdapter {
	private Context mContext;
	private List<Forum> mList;
	/**
	 * One flag per row; setChiceState leaves at most one of them true. Its length matches mList
	 * only because the constructor and refresh rebuild it.
	 */
	private boolean isChice[];
	private int clickTemp = -1;
	/**
	 * Index of the selected row, or -1 when none is selected.
	 */
	private int chicePositon = -1;

	/**
	 * Label strings from the last tap, kept in fields between clicks.
	 */
	private String lableIds = "";
	private String lableNames = "";
	private String shareId = "";

	public PostShareAdapter(Context context,List<Forum> List) {
		mContext = context;
		mList = List;
		isChice=new boolean[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			isChice[i]=false;
		}
	}
	/**
	 * Stores the index and repaints at once.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	public int getChicePosition(){
		return chicePositon;
	}

	/**
	 * 设置是否选中状态
	 * @param position
	 */
	public void setChiceState(int position){
		// Toggles the tapped row and clears all others. Selecting row 2 and then tapping it again
		// gives -1; selecting row 2 and then tapping row 4 gives 4.
		isChice[position]=!isChice[position];
		for (int i = 0; i < mList.size(); i++) {
			if (i!=position) {
				isChice[i]=false;
			}else{
				if (isChice[position]) {
					chicePositon = position;
				} else {
					chicePositon = -1;
				}

			}
		}
		notifyDataSetChanged();
	}

	public void refresh(List<Forum> forums){
		mList = forums;
		isChice=new boolean[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			isChice[i]=false;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ShareItemHolder {
		TextView lablesText;
		TextView selectButton;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShareItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.post_share_item_layout, null);
			holder = new ShareItemHolder();
			holder.lablesText = (TextView) convertView.findViewById(R.id.tv_content_count);
			holder.selectButton = (TextView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ShareItemHolder) convertView.getTag();
		}

		final Forum forum = mList.get(position);
		if (isChice[position]) {
		}

		// Each name is prefixed with " 、", and substring(2) drops the first prefix, so " 、A 、B"
		// shows as "A 、B".
		String lables = "";
		for (int i = 0; i < forum.
				getLables().size(); i++){
			lables += " 、" + forum.getLables().get(i).getLableName();
		}
		if (lables.length() > 0){
			holder.lablesText.setText(lables.substring(2, lables.length()));
		} else {
			holder.lablesText.setText("");
		}
		holder.selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is toggled first, so getChicePosition below reflects this tap.
				setChiceState(position);
				if (forum.getLables().size() > 0){
					for(int i = 0 ; i < forum.getLables().size() ; i++){
						if (i == 0){
							lableIds = forum.getLables().get(0).getLableId();
							lableNames = forum.getLables().get(0).getLableName();
						}else{
							lableIds += "," + forum.getLables().get(i).getLableId();
							lableNames += ","+ forum.getLables().get(i).getLableName();
						}
					}
				}else{
					// A forum with no labels sends "0" for both ids and names.
					lableIds = "0";
					lableNames = "0";
				}
				// For example, ids 3 and 8 with names A and B give "PostLables:3,8:A,B".
				String lableEvent = "PostLables:" + lableIds + ":" + lableNames;
				int chice = getChicePosition();
				// If this tap cleared the selection, shareId keeps the value an earlier tap
				// stored, or "" if there was none.
				if (chice != -1){
					shareId = mList.get(chice).getTableInfoId();
				}
				Intent intent = new Intent(mContext, ShareWriteJournalActivity.class);
				intent.putExtra("shareId", shareId);
				intent.putExtra("lableEvent", lableEvent);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}

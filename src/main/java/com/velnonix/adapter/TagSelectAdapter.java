/*
 * Shows user labels with image and name and lets several be checked at once. A boolean array
 * parallel to the label list holds each entry's checked state. chiceState toggles one entry,
 * reports it to an optional UserTagItemMultiSelectInterface and redraws, and getView reads the
 * array to show the check icon and pink text.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Lable;
import com.velnonix.event.UserTagItemMultiSelectInterface;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;

import java.util.List;

/**
 * 用户标签
 */
public class TagSelectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Same length as mList and indexed by list position; rebuilt as all false whenever the list is
     * replaced.
     */
    private boolean[] isChice;
    private List<Lable> mList;
    private UserTagItemMultiSelectInterface itemMultiSelectInterface;

    public TagSelectAdapter(Context context, List<Lable> list) {
        mContext = context;
        mList = list;
        isChice = new boolean[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            isChice[i] = false;
        }
    }

    /**
     * Replacing the list also discards every earlier selection, since indices into the old list
     * would not match the new one.
     */
    public void setData(List<Lable> list) {
        this.mList = list;
        isChice = new boolean[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            isChice[i] = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one entry and passes its new state on, e.g. position 2 going from unchecked gives
     * onTagItemMultiSelect(2, true); the position must be below the list size.
     */
    public void chiceState(int position) {
        isChice[position] = !isChice[position];
        // The listener is optional; without setItemMultiSelect the toggle still updates the
        // display.
        if (itemMultiSelectInterface != null) {
            itemMultiSelectInterface.onTagItemMultiSelect(position, isChice[position]);
        }
        notifyDataSetChanged();
    }

    public void setItemMultiSelect(UserTagItemMultiSelectInterface interface1) {
        itemMultiSelectInterface = interface1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagSelectHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tag_select_item_layout, null);
            holder = new TagSelectHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_circle);
            holder.circleImage = (ImageView) view.findViewById(R.id.iv_circle);
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_circle_check);
            view.setTag(holder);
        } else {
            holder = (TagSelectHolder) view.getTag();
        }
        Lable bean = mList.get(i);
        Logger.debug("========", mList.toString());
        ImageLoader.displayImage(bean.getImgUrl(), holder.circleImage, R.color.default_pic);
        holder.nameText.setText(bean.getLableName());
        // Checked rows show the check icon and color_ff7da0 text, others hide the icon and use
        // color_4e4e4e, so a recycled row is reset either way.
        if (isChice[i]) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_ff7da0));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_4e4e4e));
        }
        return view;
    }

    class TagSelectHolder {
        ImageView circleImage;
        TextView nameText;
        ImageView checkIcon;
    }
}

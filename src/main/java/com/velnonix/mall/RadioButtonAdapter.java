/*
 * Binds a list of RadioPay entries to rows of name, description and radio button, and checks the
 * row whose position equals selectID. A click on a row's button stores that position in selectID
 * and, if a listener was set through setOncheckChanged, passes it on through
 * OnRadioCheckChangedListener.setSelectID. Each row is inflated once and then reused through a
 * RadioPayHolder kept in the view's tag.
 */
package com.velnonix.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnonix.entity.RadioPay;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * Payment ways with one radio button per row: name and description of each. The checked row is
 * the position in selectID (the first row until setSelectID), not the RadioButton's own state.
 */
public class RadioButtonAdapter extends BaseAdapter {

    private List<RadioPay> beans;
    private Context context;
    /**
     * Starts at 0 and changes only through setSelectID or a click in getView; there is no range
     * check, so a value outside 0..getCount()-1 leaves every row unchecked.
     */
    private int selectID;
    private OnRadioCheckChangedListener mCheckChange;

    public RadioButtonAdapter(Context context, List<RadioPay> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays with a row only while the list order does
        // not change.
        return i;
    }

    /**
     * Only stores the position; rows show it the next time getView binds them.
     */
    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RadioPayHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // three child views are looked up once and kept in the tag.
        if (convertView == null) {
            holder = new RadioPayHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_radiobutton_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.radio = (RadioButton) convertView.findViewById(R.id.rb_light);
            convertView.setTag(holder);
        } else {
            holder = (RadioPayHolder) convertView.getTag();
        }

        holder.name.setText(beans.get(position).getName());
        holder.content.setText(beans.get(position).getContent());
        // Set both ways on every bind, so a recycled row does not keep another row's check.
        holder.radio.setChecked(selectID == position);

        // A new listener is set on every bind because the final position belongs to this call; a
        // recycled row must not keep the position of the row it showed before.
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectID = position;
                if (mCheckChange != null) {
                    mCheckChange.setSelectID(selectID);
                }
            }
        });
        return convertView;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops the
     * notifications.
     */
    public void setOncheckChanged(OnRadioCheckChangedListener listener) {
        this.mCheckChange = listener;
    }

    public interface OnRadioCheckChangedListener {
        void setSelectID(int selectID);
    }

    /**
     * Keeps a row's child views so a recycled row skips findViewById.
     */
    class RadioPayHolder {
        TextView name;
        TextView content;
        RadioButton radio;
    }
}

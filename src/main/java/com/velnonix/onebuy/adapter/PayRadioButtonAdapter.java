/*
 * Backs a list of payment types in which each row shows a logo, a name and a radio button, with
 * one row marked as chosen. The chosen row is kept as a position index in selectID, which starts
 * at 0, so the first row is checked until another index is set. Clicking a row's radio stores that
 * row's position and reports it to the registered listener. The adapter does not redraw itself at
 * that point, so other rows only change their checked state when getView runs again, for example
 * after setData.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnonix.onebuy.bean.PaymentType;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class PayRadioButtonAdapter extends BaseAdapter {

    private List<PaymentType> beans;
    private Context context;
    /**
     * Position of the checked row. getView compares it against each row's position, and it
     * defaults to 0.
     */
    private int selectID;
    private OnRadioCheckChangedListener mCheckChange;

    public PayRadioButtonAdapter(Context context, List<PaymentType> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setData(List<PaymentType> beans) {
        this.beans = beans;
        notifyDataSetChanged();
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
        return i;
    }

    /**
     * Only stores the index. Rows are redrawn only after setData or a caller's
     * notifyDataSetChanged.
     */
    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_radiobutton_layout, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_order);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);

            holder.radio = (RadioButton) convertView.findViewById(R.id.rb_light);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        ImageLoader.displayImage(beans.get(position).getLogo(), holder.logo, R.color.default_pic);
        holder.name.setText(beans.get(position).getName());

        // Both branches are needed because a recycled row would otherwise keep the checked state
        // of the row it showed last.
        if (selectID == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // A fresh listener is attached on every bind so the click captures this row's position,
        // not the position the view was first created for.
        holder.radio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // For example, clicking row 2 sets selectID to 2 and reports 2, while row 0's
                // radio stays visibly checked until the list is bound again.
                selectID = position;
                if (mCheckChange != null) {
                    mCheckChange.setSelectID(selectID);
                }
            }
        });

        return convertView;
    }

    public void setOncheckChanged(OnRadioCheckChangedListener p) {
        this.mCheckChange = p;
    }

    public interface OnRadioCheckChangedListener {
        void setSelectID(int selectID);
    }

    class ViewHolder2 {
        ImageView logo;
        TextView name;
        TextView content;
        RadioButton radio;
    }
}

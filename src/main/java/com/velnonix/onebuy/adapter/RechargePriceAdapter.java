/*
 * Lays out recharge amounts, where the last entry becomes a text input once it is selected.
 * clickTemp holds the selected position. setSeclection only stores it, so the caller must redraw
 * for the change to show. Every edit in the input forwards the trimmed text to priceInterface, so
 * setRechargePriceInterface must be called before the user can type.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velnonix.onebuy.event.RechargePriceInterface;
import com.velnonix.shuo.R;

public class RechargePriceAdapter extends BaseAdapter {
    private Context mContext;

    private String[] quickSelect;
    private RechargePriceInterface priceInterface;

    /**
     * -1 means no entry is selected, so no label is highlighted and the input stays hidden.
     */
    private int clickTemp = -1;

    public RechargePriceAdapter(Context mContext, String[] quickSelect) {
        this.mContext = mContext;
        this.quickSelect = quickSelect;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void setRechargePriceInterface(RechargePriceInterface priceInterface) {
        this.priceInterface = priceInterface;
    }

    @Override
    public int getCount() {
        return quickSelect.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.onebuy_recharge_price_item_layout, null);
            holder.inputView = (EditText) convertView.findViewById(R.id.et_lable);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        String itemNum = quickSelect[position];
        holder.labelView.setText(itemNum);

        // When the last entry is selected, every other row shows its label, and the last row swaps
        // its label for the input and requests focus.
        if (clickTemp == quickSelect.length - 1) {
            if (position < quickSelect.length - 1) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.inputView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.GONE);
                holder.inputView.setVisibility(View.VISIBLE);
                holder.inputView.setFocusable(true);
                holder.inputView.setFocusableInTouchMode(true);
                holder.inputView.requestFocus();
            }
        } else {
            // When any other entry is selected, the input is emptied and hidden, so an amount
            // typed earlier does not stay after the user picks a preset.
            holder.inputView.setText("");
            holder.labelView.setVisibility(View.VISIBLE);
            holder.inputView.setVisibility(View.GONE);
        }

        // Only the selected position gets the color_ff507f label. The rest use color_a4a4a4.
        if (clickTemp == position) {
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
        } else {
            holder.labelView.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
        }

        // The previous watcher is removed before a new one is added, so a recycled input reports
        // through exactly one watcher.
        if (holder.watcher != null) {
            holder.inputView.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = s.toString().trim();
                priceInterface.onRechargePrice(num);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.inputView.addTextChangedListener(holder.watcher);

        return convertView;
    }

    private static class ViewHolder2 {
        private TextView labelView;
        private EditText inputView;
        private TextWatcher watcher;
    }
}

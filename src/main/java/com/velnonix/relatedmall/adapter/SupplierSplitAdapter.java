/*
 * Lists the suppliers an order is split into. Each row holds a radio button, the supplier's total
 * item count and a nested list of its goods built by SupplierSplitSubAdapter. Only one row counts
 * as chosen: selectID holds its position and getView checks only that row's radio button. A click
 * stores the new position and reports it through OnRadioCheckChangedListener. The click does not
 * rebind other rows, so a previously chosen row keeps its check until the list redraws.
 */
package com.velnonix.relatedmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.SupplierInfo;
import com.velnonix.relatedmall.view.CustomBeautyListView;
import com.velnonix.shuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :供应商拆单
 */
public class SupplierSplitAdapter extends BaseAdapter {

    private OnRadioCheckChangedListener mCheckChange;
    private Context context;
    /**
     * Position of the chosen supplier row; it starts at 0, so the first row shows as chosen until
     * setSelectID or a click changes it.
     */
    private int selectID;

    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }

    public void setOncheckChanged(OnRadioCheckChangedListener onCheckedChange) {
        this.mCheckChange = onCheckedChange;
    }

    /**
     * Holds only the goods of the row bound most recently, since each getView overwrites it.
     */
    private List<OrderRelate> orderRelates;
    private ArrayList<SupplierInfo> supplierInfos;

    public SupplierSplitAdapter(Context context, ArrayList<SupplierInfo> supplierInfos) {
        super();
        this.context = context;
        this.supplierInfos = supplierInfos;
    }

    @Override
    public int getCount() {
        return supplierInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return supplierInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SupplierSplitViewHolder holder;
        if (view == null) {
            holder = new SupplierSplitViewHolder();
            view = View.inflate(context, R.layout.adapter_beauty_supplier_item_layout, null);
            holder.radioButton = (RadioButton) view.findViewById(R.id.rb_light);
            holder.subList = (CustomBeautyListView) view.findViewById(R.id.lv_sub_item);
            holder.totalCountText = (TextView) view.findViewById(R.id.tv_total_count);
            view.setTag(holder);
        } else {
            holder = (SupplierSplitViewHolder) view.getTag();
        }
        SupplierInfo info = supplierInfos.get(position);
        // A new sub-adapter is made on every bind, so a recycled row always shows the goods of the
        // supplier at this position.
        orderRelates = info.getShoppingList();
        // For example, a total count of 3 reads as 包含3件.
        holder.totalCountText.setText("包含" + info.getTotalCount() + "件");
        SupplierSplitSubAdapter adapter = new SupplierSplitSubAdapter(context, orderRelates);
        holder.subList.setAdapter(adapter);
        // Both states are set because a recycled row may carry the previous row's check.
        if(selectID == position)
            holder.radioButton.setChecked(true);
        else
            holder.radioButton.setChecked(false);
       holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the listener is told, so a later rebind keeps this
                // row checked even if the listener never calls setSelectID.
                selectID = position;
               if (mCheckChange != null) {
                   mCheckChange.setSelectID(selectID);
               }
            }
        });
        return view;
    }

    public class SupplierSplitViewHolder {
        public TextView totalCountText;
        public ImageView image;
        public CustomBeautyListView subList;
        public RadioButton radioButton;
    }

    /**
     * Receives the position of the newly chosen supplier row.
     */
    public interface OnRadioCheckChangedListener {
        public void setSelectID(int checkID);
    }


    private class OrderClickListener implements View.OnClickListener {
        private MyOrderDetail orderDetail;
        private String tag;
        private Activity activity;
        private Context context;

        public OrderClickListener(Activity activity, Context context, MyOrderDetail orderDetail, String tag) {
            this.activity = activity;
            this.context = context;
            this.orderDetail = orderDetail;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            String userId = (String) PreferenceUtil.get(context,
                    "com.velnonix.infor", "UserId", "");
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

}

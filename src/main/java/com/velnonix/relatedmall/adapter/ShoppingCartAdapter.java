/*
 * Shows shopping cart rows with an image, name, attribute, price, a quantity stepper and a check
 * box, and switches the row's controls for items the data flags as invalid. Check clicks write the
 * state into the OrderRelate and notify the BeautyCartItemCheckInterface set through
 * setCartItemCheckChange. Stepper plus and minus do not change the count locally; each sends an
 * OperateShoppingCountRequest with "1" or "-1". On success, the count from the reply goes to the
 * same listener, which is left to update the row. A failure with a reply body shows its message as
 * a toast.
 */
package com.velnonix.relatedmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.BeautyCartItemCheckInterface;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.request.OperateShoppingCountRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.NumEditText;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderRelate> orderRelates;
    /**
     * Shared by the check and count callbacks; while it is null, both are dropped after the item's
     * own state is set.
     */
    private BeautyCartItemCheckInterface itemCheckInterface;

    public ShoppingCartAdapter(Context mContext,
                               List<OrderRelate> orderRelates) {
        super();
        this.mContext = mContext;
        this.orderRelates = orderRelates;
    }

    public void setCartItemCheckChange(BeautyCartItemCheckInterface i) {
        this.itemCheckInterface = i;
    }

    public void setData(List<OrderRelate> goodslists) {
        this.orderRelates = goodslists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderRelates.size();
    }

    @Override
    public Object getItem(int i) {
        return orderRelates.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ShoppingCartViewHolder holder;
        // Inflate and look up widgets only for a new row; recycled rows get their holder back from
        // the tag.
        if (view == null) {
            holder = new ShoppingCartViewHolder();
            view = View.inflate(mContext, R.layout.adapter_cart_item_layout, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.attributeText = (TextView) view.findViewById(R.id.tv_attribute);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.numEditText = (NumEditText) view.findViewById(R.id.net_product_count);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_cart_item_check);
            holder.invalidLayout = (LinearLayout) view.findViewById(R.id.ll_invalid);
            holder.invalidText = (TextView) view.findViewById(R.id.tv_invalid);
            view.setTag(holder);
        } else {
            holder = (ShoppingCartViewHolder) view.getTag();
        }

        final OrderRelate relate = orderRelates.get(position);
        ImageLoader.displayImage(relate.getSmallImg(), holder.image, R.color.default_pic);
        holder.titleText.setText(relate.getCommodity_name());
        holder.attributeText.setText(relate.getAttribute());
        holder.priceText.setText("￥" + relate.getCheap_price());
        // The stepper shows the count held by the item, so a change only appears once the item
        // holds the new count and the row is bound again.
        holder.numEditText.setNum(relate.getAppendcount());
        // An isInvalid of 1 hides the invalid layout and the check box and shows the invalid
        // label; any other value does the reverse. All three views are set each time because the
        // row may be recycled.
        if(relate.getIsInvalid() == 1){ //失效
            holder.invalidLayout.setVisibility(View.GONE);
            holder.invalidText.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }else{ //有效
            holder.invalidLayout.setVisibility(View.VISIBLE);
            holder.invalidText.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind so the captured position and item id match the row
        // now shown.
        holder.numEditText.setNumChangedListener(new NumEditText.NumChangedListener() {
            @Override
            public void numchanged(int num) {

            }

            @Override
            public void addchanged() {
                // Asks the server to add one; nothing on screen changes here, only after the reply
                // reaches itemCountChanged.
                operateShippingCountRequest(position, relate.getId(), "1");
            }

            @Override
            public void delchanged() {
                operateShippingCountRequest(position, relate.getId(), "-1");
            }
        });
        // Both states are set so a recycled row does not keep the previous item's check.
        if (relate.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = ((CheckBox) v).isChecked();
                relate.setCheck(isCheck);
                if (itemCheckInterface != null)
                    itemCheckInterface.cartItemChange(relate.getId(), position, isCheck);
            }
        });
        return view;
    }

    /**
     * Leaves the list as it is: it looks up the id at position and passes it to the given callback
     * with false as the third argument, so position must be within the current list.
     */
    public void updataView(int position, BeautyCartItemCheckInterface i) {

        i.cartItemDetlete(orderRelates.get(position).getId(), position, false);

    }

    /**
     * shopingId is the cart item's id and operateType the change as a string, "1" or "-1" from the
     * stepper.
     */
    private void operateShippingCountRequest(final int position, int shopingId, String operateType) {
        OperateShoppingCountRequest operateShoppingCount = new OperateShoppingCountRequest(mContext, shopingId, operateType);
        operateShoppingCount.postRequst(new JRequestListener<OrderRelate>() {
            @Override
            public void onRequSuccess(ReturnData<OrderRelate> data) {
                // Only a reply whose data list is not empty is used; the count from its single
                // item is forwarded with the position captured when the row was bound.
                if (data != null && data.getData().size() > 0) {
                    OrderRelate r = data.getSingleData();

                    if (itemCheckInterface != null)
                        itemCheckInterface.itemCountChanged(position, r.getAppendcount());
                }

            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<OrderRelate> returnData) {
                // With no reply body nothing is shown, so such a failure passes silently.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }


    class ShoppingCartViewHolder {
        TextView titleText, attributeText, priceText,invalidText;
        ImageView image;
        NumEditText numEditText;
        CheckBox checkBox;
        LinearLayout invalidLayout;

    }
}

/*
 * Lists delivery addresses with consignee, phone and combined address text, and gives each row
 * edit and delete actions. Edit starts AddAddressActivity with the address packed into one
 * colon-separated string. Delete goes through one confirmation dialog shared by all rows. On
 * confirmation the address id is sent through UserApi; a non-empty reply posts AddressChangedEvent
 * on the default EventBus, removes the address from the list and refreshes the rows.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.bean.Address;
import com.velnonix.onebuy.event.AddressChangedEvent;
import com.velnonix.onebuy.my.AddAddressActivity;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.view.DialogView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeliveryAddressListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    List<Address> lsAddre;
    /**
     * One dialog built in the constructor serves every row; each delete tap replaces its positive
     * listener, so a confirmation acts on the row tapped last.
     */
    DialogView dialogView;

    public DeliveryAddressListAdapter(Context mContext, List<Address> datas) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        dialogView = new DialogView(mContext, "确认删除该收货地址");
        this.lsAddre = datas;
    }

    /**
     * Only swaps the reference; rows redraw after notifyDataSetChanged.
     */
    public void setDatas(List<Address> datas) {
        this.lsAddre = datas;
    }

    @Override
    public int getCount() {
        return this.lsAddre.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DeliveryAddressViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new DeliveryAddressViewHolder();
            view = inflater.inflate(R.layout.adapter_delivery_address, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.telNum = (TextView) view.findViewById(R.id.tv_tel_num);
            viewHolder.address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.edit = (TextView) view.findViewById(R.id.tv_edit);
            viewHolder.delete = (TextView) view.findViewById(R.id.tv_delete);

            view.setTag(viewHolder);
        } else {
            viewHolder = (DeliveryAddressViewHolder) view.getTag();
        }

        final Address address = lsAddre.get(position);
        viewHolder.name.setText(address.getConsignee());
        viewHolder.telNum.setText(address.getMobile());
        // Province, city and county are joined with no separator, followed by a space and the
        // street part.
        viewHolder.address.setText(address.getProvince() + address.getCity() + address.getCounty() + " " + address.getJiedao());
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                String cityAndCounty = address.getProvince() + " " + address.getCity() + " " + address.getCounty();
                // Field order is consignee, mobile, "province city county", street, id; for
                // example "A", "123", "P", "C", "D", "S", "7" give "A:123:P C D:S:7".
                String addre_Type = address.getConsignee() + ":" + address.getMobile() + ":" + cityAndCounty + ":" + address.getJiedao() + ":" + address.getId();
                intent.putExtra("type", addre_Type);
                mContext.startActivity(intent);
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bound position; the address itself is looked up only when the user
                // confirms.
                deleteItem(position);
            }
        });


        return view;
    }

    private class DeliveryAddressViewHolder {
        ImageView image;
        TextView name;
        TextView telNum;
        TextView address;

        TextView edit;
        TextView delete;
        TextView extraView;
    }


    private void deleteItem(final int position) {
        // The dialog is shown first and the listener set right after; it takes effect because it
        // is in place before the user can confirm.
        dialogView.show();
        dialogView.setPositive(new DialogView.PositiveListener() {
            @Override
            public void onPositive() {
                // The position captured when the row was bound selects the address whose id is
                // sent and which is removed.
                final Address target = lsAddre.get(position);
                UserApi.getInstance(mContext).deleteAddress(target.getId(), new ResponseResult() {
                    @Override
                    public void onRequFail(int type, String error_msg) {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void result(int code, String message, String content, int pageIndex, int pageCount) {
                        // A null or empty content counts as no deletion: nothing is removed, no
                        // event is posted and no message shows.
                        if (!TextUtils.isEmpty(content)) {
                            AddressChangedEvent event = new AddressChangedEvent();
                            EventBus.getDefault().post(event);
                            // Removes by object rather than by index, so the address whose id was
                            // sent is the one taken out.
                            lsAddre.remove(target);
                            notifyDataSetChanged();
                            Toast toast=Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });
            }
        });
    }
}

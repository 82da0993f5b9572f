/*
 * Fills each row of a doctor list from a Doctor entry through LvCommonAdapter, which supplies the
 * holder and calls convert for each row with the item at that position.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.Doctor;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class CouponMoreDocAdapter extends LvCommonAdapter<Doctor> {

    public CouponMoreDocAdapter(Context context, List<Doctor> data) {
        super(context, R.layout.item_coupon_moredoc, data);
    }

    @Override
    protected void convert(CommonViewHolder holder, Doctor item, int position) {
        ImageView imageIcon = (ImageView) holder.getView(R.id.iv_dead);
        TextView doctorName = (TextView) holder.getView(R.id.tv_docName);
        TextView jobTitle = (TextView) holder.getView(R.id.tv_jobName);

        ImageLoader.displayAvatar(item.getPhoto(),imageIcon,R.drawable.default_avatar);
        doctorName.setText(item.getDoctorName());
        jobTitle.setText(item.getJobTitle());

        // A credit level of 3 or more puts the authentication icon at the right of the name, so
        // level 3 shows it and level 2 does not. The else branch clears it because a recycled row
        // may still carry the icon.
        if (item.getCreditLevel() >= 3) {
            doctorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_authentication, 0);
        }else {
            doctorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
    }
}

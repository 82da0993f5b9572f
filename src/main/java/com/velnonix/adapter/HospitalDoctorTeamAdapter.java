/*
 * Lists a hospital's doctors through LvCommonAdapter. Each row shows the name, job title, the
 * areas they are good at, an avatar and a credit badge for levels of 3 or more. The bottom divider
 * is hidden on the last row.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.entity.Doctor;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class HospitalDoctorTeamAdapter extends LvCommonAdapter<Doctor> {
    public HospitalDoctorTeamAdapter(Context context, List<Doctor> datas) {
        super(context, R.layout.activity_hospital_team_item_layout, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, Doctor item, int position) {
        ImageView userFace=(ImageView) holder.getView(R.id.iv_team_userface);
        TextView name=(TextView) holder.getView(R.id.tv_hospital_doctor_name);
        TextView jobTitle=(TextView) holder.getView(R.id.tv_jobTitle);
        TextView goodAt=(TextView) holder.getView(R.id.tv_docGoodAt);
        ImageView creat=(ImageView) holder.getView(R.id.iv_creat);
        View line=holder.getView(R.id.line1);
        name.setText(item.getDoctorName());
        jobTitle.setText(item.getJobTitle());
        // The badge shows at credit level 3 or higher, the same threshold HospitalAdapter uses for
        // its verification badge.
        if(item.getCreditLevel()>=3){
            creat.setVisibility(View.VISIBLE);
        }else{
            creat.setVisibility(View.GONE);
        }

        // The doctor's project text is inserted into a formatted string resource rather than set
        // directly.
        goodAt.setText(mContext.getString(R.string.hospital_doctor_project, item
                .getDoctorProject()));
        ImageLoader.displayAvatar(item.getPhoto(), userFace, R.drawable.default_avatar);
        // Hiding the divider only when the position equals the last index of the data list leaves
        // no line under the final doctor.
        if(mDatas.size()-1==position){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
    }
}

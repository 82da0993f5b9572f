/*
 * Binds Case entries to list rows through LvCommonAdapter: a cover image, a title and a horizontal
 * strip of label tags. Each bind builds a new ShapeTagViewAdapter and a new click listener for the
 * strip, so a recycled row always reflects its current case. A tap on a tag opens a detail screen
 * chosen by the label type, passing the label's id and, for some types, its name as intent extras.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Case;
import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class DoctorPublishAdapter extends LvCommonAdapter<Case> {
    public DoctorPublishAdapter(Context context, List<Case> data) {
        super(context, R.layout.item_doctor_publish, data);
    }

    @Override
    protected void convert(CommonViewHolder holder, final Case item, int position) {
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        HorizontalListView horizontalListView = (HorizontalListView) holder.getView(R.id.horizon_listview);
        // The cover is the first part of imgUrl split on commas, so "a.jpg,b.jpg" shows a.jpg.
        // When the split gives no parts, an empty URL is passed instead, so the image view is
        // still handed to ImageLoader on every bind.
        List<String> strings = StringUtil.split(item.getImgUrl(), ",");
        if (strings.size() != 0) {
            ImageLoader.displayImage(strings.get(0), ivImage, R.color.default_pic);
        } else {
            ImageLoader.displayImage("", ivImage, R.color.default_pic);
        }
        tvTitle.setText(item.getTitle());
        // getLables must not be null here. An empty list hides the strip, and the visible case is
        // set explicitly because a recycled row may have had the strip hidden.
        if (item.getLables().size() > 0) {
            horizontalListView.setVisibility(View.VISIBLE);
            horizontalListView.setAdapter((new ShapeTagViewAdapter(mContext, item.getLables())));
            horizontalListView.setNestedpParent((ViewGroup) horizontalListView.getParent());
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Within the listener, position is the index of the tapped tag in the strip, not
                // the row position passed to convert. item is the case captured at bind time.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A currentType of NONE is taken as no network: a toast is shown and no screen
                    // opens.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                    } else {
                        CircleLable circleLable = item.getLables().get(position);
                        // Types 1, 2, 3, 5 and 6 each open a screen; any other type, such as 4,
                        // falls through the switch and nothing happens. Hospital and doctor
                        // screens get only the id, under hospitalId and doctorId. Circle, super
                        // circle and scheme screens also get the label name as className, with the
                        // id under circleId or LableId.
                        switch (circleLable.getLableType()) {
                            case 1://医院
                                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                                intent.putExtra("hospitalId", circleLable.getLableId());
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext
                                // is not an Activity, which Android otherwise rejects.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                break;
                            case 2://医生
                                Intent intent1 = new Intent(mContext, DoctorDetailActivity.class);
                                intent1.putExtra("doctorId", circleLable.getLableId());
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent1);

                                break;
                            case 3://圈子
                                Intent intent3 = new Intent(mContext, CircleDetailNewActivity.class);
                                intent3.putExtra("circleId", circleLable.getLableId());
                                intent3.putExtra("className", circleLable.getLableName());
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent3);

                                break;
                            case 5://超级圈
                                Intent intent5 = new Intent(mContext, SuperCircleAcrivity.class);
                                intent5.putExtra("LableId", circleLable.getLableId());
                                intent5.putExtra("className", circleLable.getLableName());
                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent5);//超级圈
                                break;
                            case 6://求方案
                                Intent intent6 = new Intent(mContext, SeekingSchemeActivity.class);
                                intent6.putExtra("LableId", circleLable.getLableId());
                                intent6.putExtra("className", circleLable.getLableName());
                                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent6);//求方案
                                break;
                        }
                    }

                }
            });
        } else {
            horizontalListView.setVisibility(View.GONE);
        }
    }
}

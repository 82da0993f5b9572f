/*
 * Fills a list of science posts, where each row shows a cover image, the title rendered through
 * the home_science string resource as HTML, and a horizontal list of labels. Tapping a label opens
 * the matching hospital, doctor or circle screen, or shows a toast when there is no network.
 * setData swaps the backing list, and getView inflates a row or reuses one through
 * ScienceItemHolder, rebuilding the label adapter on every bind.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class PopScienceAdapter extends BaseAdapter {

    private Context mContext;
    private List<Forum> sciences;
    /**
     * Adapter of the most recently bound row; each getView for a post with labels replaces it.
     */
    private LablesTagAdapter horizontalAdapter;

    public PopScienceAdapter(Context mContext, List<Forum> sciences) {
        this.mContext = mContext;
        this.sciences = sciences;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List<Forum> sciences){
        this.sciences = sciences;
    }

    @Override
    public int getCount() {
        return sciences.size();
    }

    @Override
    public Object getItem(int position) {
        return sciences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list is swapped.
        return position;
    }

    class ScienceItemHolder{
        ImageView coverImage;
        TextView contentText;
        HorizontalListView tagList;
        LinearLayout tagLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScienceItemHolder holder;
        if (convertView == null){
            holder = new ScienceItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_science_item_layout, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_science_img);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_science_content);
            holder.tagList = (HorizontalListView) convertView.findViewById(R.id.horizon_listview);
            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_lable_tag);
            convertView.setTag(holder);
        }else{
            holder = (ScienceItemHolder) convertView.getTag();
        }
        final Forum forum = sciences.get(position);
        // The placeholder color stays in the view until the cover image loads.
        ImageLoader.loadImage(forum.getImgUrl(), holder.coverImage, R.color.default_pic);
        // The title is substituted into the format resource and the result parsed as HTML, so
        // markup in the resource styles it.
        holder.contentText.setText(Html.fromHtml(mContext.getString(R.string.home_science, forum.getTitle())));
        // getLables() must not be null. With no labels the whole tag layout is hidden, so a reused
        // row does not keep an earlier post's tags.
        if (forum.getLables().size() > 0) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            horizontalAdapter = new LablesTagAdapter(mContext, forum.getLables());
            holder.tagList.setAdapter(horizontalAdapter);
            // The listener captures this row's forum; its position parameter hides getView's and
            // is the index of the tapped label.
            holder.tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no network only a toast is shown and nothing opens.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                    } else {
                        CircleLable item = forum.getLables().get(position);
                        // The label type selects the screen: 1 opens the hospital screen, 2 the
                        // doctor screen, and 3, 5 and 6 the circle screens, which also get the
                        // label name as "className"; other types are ignored.
                        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start them.
                        switch (item.getLableType()) {
                            case 1:
                                Intent intent1 = new Intent(mContext, HospitalDetailActivity.class);
                                intent1.putExtra("hospitalId", item.getLableId());
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent1);
                                break;
                            case 2:
                                Intent intent2 = new Intent(mContext, DoctorDetailActivity.class);
                                intent2.putExtra("doctorId", item.getLableId());
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(mContext, CircleDetailNewActivity.class);
                                intent3.putExtra("circleId", item.getLableId());
                                intent3.putExtra("className", item.getLableName());
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent3);
                                break;
                            case 5: //超级圈
                                Intent intent5 = new Intent(mContext, SuperCircleAcrivity.class);
                                intent5.putExtra("LableId", item.getLableId());
                                intent5.putExtra("className", item.getLableName());
                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent5);
                                break;
                            case 6: //求方案
                                Intent intent6 = new Intent(mContext, SeekingSchemeActivity.class);
                                intent6.putExtra("LableId", item.getLableId());
                                intent6.putExtra("className", item.getLableName());
                                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent6);
                                break;
                        }
                    }
                }
            });
            horizontalAdapter.notifyDataSetChanged();
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}

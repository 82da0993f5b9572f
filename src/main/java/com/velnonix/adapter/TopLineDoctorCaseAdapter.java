/*
 * Binds Forum items to rows that show a title, HTML-rendered content and an optional image grid.
 * The image field is split on "|" with empty pieces dropped, and the grid appears only if at least
 * one URL remains. Views are cached in a ViewHolder2 kept as the row tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class TopLineDoctorCaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<Forum> forums;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public TopLineDoctorCaseAdapter(Context mContext, List<Forum> forums) {
        this.mContext = mContext;
        this.forums = forums;
        // The grid is itemWidth wide and itemHeight / 2 tall. For example, on a 1080 px screen
        // where dip2px gives 120 for 40 dp, the height is 960 / 2 = 480 px.
        itemWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 30);
        itemHeight = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 40);
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike TopLineAdapter, this returns the Forum itself.
        return forums.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = View.inflate(mContext, R.layout.adapter_doctor_case_item_layout, null);
            holder.images = (GridView) convertView.findViewById(R.id.gv_home_post);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        Forum forum = forums.get(position);
        holder.title.setText(forum.getTitle());
        holder.content.setText(HtmlUtil.fromHtml(forum.getDetailContent()));

        // 九宫格
        List<String> list = new ArrayList<String>();
        list.clear();
        // Splitting "a||b|" yields "a", "", "b", since split drops trailing empty strings. The
        // length check then removes the middle empty entry, leaving two URLs.
        String[] strings = forum.getImgUrl().split("\\|");
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].length() > 0) {
                list.add(strings[i]);
            }
        }

        if (list.size() != 0) {
            holder.images.setVisibility(View.VISIBLE);

            GvDoctorCaseItemAdapter adapter = new GvDoctorCaseItemAdapter(mContext, list);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight / 2);
            params.topMargin = DensityUtil.dip2px(mContext, 11);
            holder.images.setLayoutParams(params);
            holder.images.setAdapter(adapter);
            // A fresh adapter is made per bind, and the grid is made non-clickable, unpressed and
            // disabled so it does not react to taps itself.
            holder.images.setClickable(false);
            holder.images.setPressed(false);
            holder.images.setEnabled(false);

        } else {
            // Hidden explicitly so a recycled row does not keep the previous post's grid.
            holder.images.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder2 {
        public TextView title, content;
        public GridView images;
    }
}

/*
 * Shows a list of users as tiles with a nickname, avatar and identity badge. The last entry is
 * drawn as a "more" tile that keeps only its nickname over a different background. setData swaps
 * the list and redraws, and rows are recycled through a holder kept in the view tag.
 */
package com.velnonix.topline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.entity.TTUser;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class HotRecommendLevelAdapter extends BaseAdapter {

    private Context mContext;
    private List<TTUser> ttUsers;


    public HotRecommendLevelAdapter(Context mContext, List<TTUser> ttUsers) {
        this.mContext = mContext;
        this.ttUsers = ttUsers;
    }

    public void setData(List<TTUser> ttUsers) {
        this.ttUsers = ttUsers;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every user, including the last one, which is drawn as the "more" tile.
        return ttUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the TTUser; a caller that needs the user must index the
        // list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LevelViewHolder holder;
        if (convertView == null) {
            holder = new LevelViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_hot_recommend_layout,
                    null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_hot_item);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_hot_item);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_hot_item_iden);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_hot_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }

        TTUser user = ttUsers.get(position);

        holder.nickname.setText(user.getNickName());
        // The final position becomes the "more" tile, with avatar and badge hidden; for example,
        // with 5 users, position 4 gets the icon_hot_more background.
        if (ttUsers.size() - 1 == position) {
            holder.avatar.setVisibility(View.GONE);
            holder.identityIcon.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.icon_hot_more);
        } else {
            // Every other tile restores its background and avatar visibility, because a recycled
            // view may have been the "more" tile.
            holder.background.setBackgroundResource(R.drawable.icon_hot_item_bg);
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(user.getUserFace(), holder.avatar, R.drawable.default_avatar);

            // Types "11" and "12" make the badge visible again with their icon; other types only
            // clear the image.
            if (user.getUserType().equals("11")) {
                holder.identityIcon.setVisibility(View.VISIBLE);
                holder.identityIcon.setImageResource(R.drawable.icon_topline_identify);
            } else if (user.getUserType().equals("12")) {//职称:医生
                holder.identityIcon.setVisibility(View.VISIBLE);
                holder.identityIcon.setImageResource(R.drawable.icon_topline_doctor_identify);
            } else {
                holder.identityIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    private static class LevelViewHolder {
        private ImageView     avatar;
        private TextView      nickname;
        private RelativeLayout background;
        private ImageView     identityIcon;
    }

}

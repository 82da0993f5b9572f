/*
 * Renders hospital reviews: the reviewer's avatar, name, text, formatted time and score, and an
 * optional grid of attached pictures. The comma-separated image field is cut down to a count from
 * the picLength table. The number of images before trimming chooses the grid width and column
 * count. Tapping a picture starts PictureShowActivity with the tapped index and the list of shown
 * URLs.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.entity.HospitalComment;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.pelsaria.velnonix.view.GridViewScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HospitalCommentAdapter extends BaseAdapter {
    private Context context;
    private int screenWidth, gridviewWidth;
    private List<HospitalComment> comments;
    /**
     * Indexed by image count minus one, this gives how many images are kept. Counts 1 to 4 keep
     * all, 5 keeps 4, 6 to 8 keep 6, and 9 keeps all nine, so the grid never has a ragged last
     * row.
     */
    private int[] picLength = { 1, 2, 3, 4, 4, 6, 6, 6, 9 };
    UserPrefs sharePre;

    public HospitalCommentAdapter(Context context,
            List<HospitalComment> comments) {
        this.context = context;
        this.comments = comments;
        screenWidth = DeviceInfo.screenWidth;
        // Full width for the image grid, which is the screen width minus 60dp. On a 1080px screen
        // at 3x density this is 1080 - 180 = 900px.
        gridviewWidth = screenWidth - DensityUtil.dip2px(context, 60);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HospitalCommentHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HospitalCommentHolder();
            convertView = View.inflate(context,
                    R.layout.adapter_hospital_comment_item, null);
            viewHolder.head = (ImageView) convertView
                    .findViewById(R.id.tv_hospital_head);
            viewHolder.nickname = (TextView) convertView
                    .findViewById(R.id.tv_hospital_nickname);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.tv_hospital_content);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.tv_hospital_time);
            viewHolder.imageGrid = (GridViewScrollView) convertView
                    .findViewById(R.id.gv_hospital);
            viewHolder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.rb_comment_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HospitalCommentHolder) convertView.getTag();
        }
        HospitalComment comment = comments.get(position);
        ImageLoader.displayAvatar(comment.getUserFace(),
                viewHolder.head, R.drawable.default_avatar);
        viewHolder.nickname.setText(comment.getUserName());
        viewHolder.content.setText(comment.getCommentContent());
        viewHolder.time.setText(TimeUtil.formatTime(comment
                .getCreateOn()));
        viewHolder.ratingBar.setRating(comment.getCommentScore());
        // The defaults describe a comment with no pictures. In that case the switch does nothing,
        // the grid stays hidden and no adapter or listener is set.
        String[] imgUrls = new String[] {};
        int times = 0;
        viewHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // For a field such as a,b,c,d,e, times becomes 5 and picLength[4] is 4, so the first four
        // URLs are kept. Counts of 9 or more are cut to the first nine.
        if (!comment.getImgUrls().trim().equals("")) {
            imgUrls = comment.getImgUrls().trim().split(",");
            times = imgUrls.length;
            if (times < 9) {
                imgUrls = Arrays.copyOfRange(imgUrls, 0, picLength[times - 1]);
            } else {
                imgUrls = Arrays.copyOfRange(imgUrls, 0, 9);
            }
            viewHolder.imageGrid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageGrid.setVisibility(View.GONE);
        }

        // The switch tests the count before trimming. In the example of 5 images it takes the
        // two-column branch, which matches the 4 images kept.
        switch (times) {
        case 0:
            break;
        case 1:
            // One image uses a single column at 70% of the grid width. With gridviewWidth 900 that
            // is 630px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    gridviewWidth * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.imageGrid.setLayoutParams(layoutParams);
            viewHolder.imageGrid.setNumColumns(1);
            break;
        case 2:
        case 4:
        case 5:
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    gridviewWidth * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.imageGrid.setLayoutParams(layoutParams2);
            viewHolder.imageGrid.setNumColumns(2);
            break;
        case 3:
        case 6:
        case 7:
        case 8:
        case 9:
        default:
            // Three or more images use three columns across the full grid width. Counts of 6 to 8
            // have been trimmed to 6, so they fill two complete rows.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(gridviewWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.imageGrid.setLayoutParams(layoutParams3);
            viewHolder.imageGrid.setNumColumns(3);
            break;
        }

        if (times > 0) {
            ForumDetailGridViewAdapter adapter = new ForumDetailGridViewAdapter(
                    context, imgUrls, gridviewWidth);

            viewHolder.imageGrid.setAdapter(adapter);
            // The trimmed array is copied into a final local so the click listener can capture it.
            // The listener is replaced on each bind, so it always refers to this row's images.
            final String[] shownUrls = imgUrls;
            viewHolder.imageGrid
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < shownUrls.length; i++) {
                                list.add(shownUrls[i]);
                            }
                            Intent intent = new Intent(context,
                                    PictureShowActivity.class);
                            // The position passed to the viewer is the tapped cell's index within
                            // the trimmed list, which lines up with the imageUrls extra.
                            intent.putExtra("currentIndex", position);
                            intent.putStringArrayListExtra("imageUrls", list);
                            context.startActivity(intent);
                        }

                    });
        }

        return convertView;
    }

    private class HospitalCommentHolder {

        ImageView head;
        TextView nickname;
        TextView content;
        TextView time;
        GridViewScrollView imageGrid;
        RatingBar ratingBar;

    }
}

/*
 * Builds list rows for forum posts, each showing a clickable row of labels, the post text, reply,
 * like and click counts, and either one wide image or a grid of thumbnails. getView inflates a row
 * or reuses one through PersonalItemHolder, then rebinds every part from the Forum at that
 * position. Every visibility is set in both branches, so a reused row never keeps what the
 * previous post showed. The value given to setCirleTabType picks a two-column or three-column
 * grid, and recommended posts get an inline icon drawn through the ImageGetter from
 * getImageGetterInstance.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class PersonalSpaceAdapter extends BaseAdapter {

    private Context mContext;
    private List<Forum> forums;
    /**
     * Holder of the row being bound; getView reassigns it at the start of every call, so it only
     * describes the current row during that call.
     */
    private PersonalItemHolder holder = null;
    /**
     * Pixel width of the single wide image, computed once from the screen width minus 30dp; for
     * example, a 1080px screen where 30dp is 90px gives 990.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Grid mode set by setCirleTabType: 1 selects the two-column share grid, and any other value,
     * including the default 0, selects the three-column grid.
     */
    private int type;

    public PersonalSpaceAdapter(Context mContext, List<Forum> forums) {
        this.mContext = mContext;
        this.forums = forums;
        contentWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 30);
        contentHeight =  DeviceInfo.screenWidth - DensityUtil.dip2px(mContext, 40);
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, so changes to that list only
        // appear after notifyDataSetChanged.
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated; the
     * holder is stored as the row's tag.
     */
    class PersonalItemHolder {
        public TextView contentView;
        public ImageView contentImage; //大图
        public HorizontalListView tagList;
        public TextView commentCount, goodCount, clickCount;
        public LinearLayout bottomLayout;
        public GridView picGrid;
        public ProgressBar progressBar;
        public View tagLine;
    }

    /**
     * Only stores the mode; rows already on screen keep their grid layout until the list binds
     * them again.
     */
    public void setCirleTabType(int type) {
        this.type = type;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            holder = new PersonalItemHolder();
            convertView = View.inflate(mContext, R.layout.adapter_personal_item_layout, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_content_img);
            holder.clickCount = (TextView) convertView.findViewById(R.id.tv_seeNum);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_commentNum);
            holder.goodCount = (TextView) convertView.findViewById(R.id.tv_forNum);
            holder.tagList = (HorizontalListView) convertView.findViewById(R.id.horizon_listview);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.picGrid = (GridView) convertView.findViewById(R.id.gv_home_post);
            holder.tagLine = convertView.findViewById(R.id.l_tagLine);
            //屏蔽顶层view
            holder.picGrid.setClickable(false);
            holder.picGrid.setPressed(false);
            holder.picGrid.setEnabled(false);
            convertView.setTag(holder);
        }else{
            holder = (PersonalItemHolder) convertView.getTag();
        }
        final Forum forum = forums.get(position);
        // getLables() must not be null. A fresh ShapeTagViewAdapter is built on every bind, so the
        // row always shows this post's labels.
        if (forum.getLables().size() > 0){
            holder.tagLine.setVisibility(View.VISIBLE);
            holder.tagList.setVisibility(View.VISIBLE);
            ShapeTagViewAdapter adapter = new ShapeTagViewAdapter(mContext, forum.getLables());
            holder.tagList.setNestedpParent((ViewGroup) (holder.tagList.getParent()));
            holder.tagList.setAdapter(adapter);
            // The listener is replaced on every bind and captures this row's forum, so a tap opens
            // a label of the post now shown, not of a post the row held before.
            holder.tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionLable,
                                        long id) {
                    // With no network only a toast is shown and no screen opens.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                    } else {
                        final CircleLable lable = forum.getLables().get(positionLable);
                        // The label type picks the detail screen, which receives the label id
                        // under the key it reads; types 3, 5 and 6 also pass the label name as
                        // "className", and any other type does nothing. FLAG_ACTIVITY_NEW_TASK
                        // lets startActivity work when mContext is not an Activity.
                        switch (lable.getLableType()) {
                            case 1:
                                Intent intent1 = new Intent(mContext, HospitalDetailActivity.class);
                                intent1.putExtra("hospitalId", lable.getLableId());
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent1);
                                break;
                            case 2:
                                Intent intent2 = new Intent(mContext, DoctorDetailActivity.class);
                                intent2.putExtra("doctorId", lable.getLableId());
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(mContext, CircleDetailNewActivity.class);
                                intent3.putExtra("circleId", lable.getLableId());
                                intent3.putExtra("className", lable.getLableName());
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent3);
                                break;
                            case 5: //超级圈
                                Intent intent5 = new Intent(mContext, SuperCircleAcrivity.class);
                                intent5.putExtra("LableId", lable.getLableId());
                                intent5.putExtra("className", lable.getLableName());
                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent5);
                                break;
                            case 6: //求方案
                                Intent intent6 = new Intent(mContext, SeekingSchemeActivity.class);
                                intent6.putExtra("LableId", lable.getLableId());
                                intent6.putExtra("className", lable.getLableName());
                                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent6);
                                break;
                        }
                    }
                }
            });
            adapter.notifyDataSetChanged();
        }else{
            holder.tagLine.setVisibility(View.GONE);
            holder.tagList.setVisibility(View.GONE);
        }


        // Recommended posts ("1") get the icon tag in front of text that was stripped of HTML and
        // then re-escaped, so the text survives the second fromHtml pass. For example, "<p>a &lt;
        // b</p>" becomes "a < b", then "a &lt; b", and shows as "a < b" after the icon.
        if (forum.getIsRecommend() != null && forum.getIsRecommend().equals("1")) { //精品
            Logger.error("去标签后结果", Html.fromHtml(forum.getDetailContent()).toString());
            String labelInfo = descEssenceImg()+ TextUtils.htmlEncode(Html.fromHtml(forum.getDetailContent()).toString());
            // Recommended rows use tighter spacing and 10dp bottom padding; plain rows use 10px
            // extra spacing, a 1.1 multiplier and 5dp.
            holder.contentView.setLineSpacing(5, 1.0f);
            holder.contentView.setPadding(0,0,0, DensityUtil.dip2px(mContext, 10));
            holder.contentView.setText(Html.fromHtml(labelInfo, getImageGetterInstance(), null));
        } else {
            // Plain posts are stripped of tags and set as plain text, so any image tag in them is
            // dropped.
            String labelInfo = Html.fromHtml(forum.getDetailContent()).toString();
            holder.contentView.setLineSpacing(10, 1.1f);
            holder.contentView.setPadding(0,0,0, DensityUtil.dip2px(mContext, 5));
            holder.contentView.setText(labelInfo);
        }
        // An empty count string shows as "0"; other values are shown as given, and a null count
        // would throw.
        holder.commentCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
        holder.goodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
        holder.clickCount.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());
        // The comma-separated URLs become a list, so "a.jpg,b.jpg" gives two entries; an empty
        // list hides both image views.
        List<String> imgs = StringUtil.split(forums.get(position).getImgUrl(), ",");
        if (imgs.size() != 0) {
            // User types "9", "7" and "2" show only the first image in one wide view whose height
            // is half the width less 3px; for example, 990 gives (990 - 6) / 2 = 492.
            if (forum.getUserType().equals("9") || forum.getUserType().equals("7")  || forum.getUserType().equals("2")){
                holder.picGrid.setVisibility(View.GONE);
                holder.contentImage.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, (contentWidth - 6) / 2);
                holder.contentImage.setLayoutParams(params);
                if (imgs.size() > 0){
                    ImageLoader.loadPic(imgs.get(0), holder.contentImage, R.color.default_pic);
                }
            }else{
                holder.picGrid.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);
                // Mode 1 uses a 160dp-high, two-column grid with GvPersonalSharePicAdapter; any
                // other mode uses a 105dp-high, three-column grid with GvPersonalPicAdapter. A new
                // adapter is set on each bind.
                if (type == 1) {
                    int height = DensityUtil.dip2px(mContext, 160);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    holder.picGrid.setLayoutParams(params);
                    holder.picGrid.setNumColumns(2);
                    GvPersonalSharePicAdapter adapter = new GvPersonalSharePicAdapter(mContext, imgs);
                    holder.picGrid.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    int height = DensityUtil.dip2px(mContext, 105);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    holder.picGrid.setLayoutParams(params);
                    holder.picGrid.setNumColumns(3);
                    GvPersonalPicAdapter adapter = new GvPersonalPicAdapter(mContext, imgs);
                    holder.picGrid.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            holder.picGrid.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    // The src is a drawable resource id, resolved by getImageGetterInstance()
    private String descEssenceImg() {
        // The two non-breaking spaces keep a gap between the icon and the post text.
        return "<img src='2130838597'/>&nbsp;&nbsp;";
    }

    /**
     * Returns a new getter on each call. It treats the img source as an integer resource id, so a
     * non-numeric source makes parseInt throw. Bounds are set to the drawable's intrinsic size
     * because Html draws an image at whatever bounds its drawable has.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(mContext, id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imgGetter;
    }

}

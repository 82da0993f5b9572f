/*
 * Binds a home feed list where each row is either an article post or an advertisement, chosen by
 * the item's type string. For posts it fills the text, a grid of images and a horizontal strip of
 * labels. Tapping a label opens a detail screen picked by the label's type. The lableId set in the
 * constructor or through setLableId decides, for both kinds of row, whether the title or the
 * detail content is shown. Rows are recycled through a holder stored as the view tag, so every
 * branch sets the visibility of both layouts explicitly.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.HomeForum;
import com.velnonix.entity.Lable;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class HomeForumItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeForum> forums;
    /**
     * Scratch reference reassigned on every getView call, either to a new holder or to the one
     * tagged on the recycled view; it carries no state between rows.
     */
    private HomeForumHolder holder=null;
    private  int itemWidth=0;
    private int itemHeight=0;
    private LablesHomeTagAdapter horizontalAdapter;
    private String lableId;

    public HomeForumItemAdapter(Context mContext, List<HomeForum>forums,String lableId){
        this.mContext=mContext;
        this.forums=forums;
        this.lableId=lableId;
        // Both sizes are computed once from the screen width. For example, on a 1080px screen at
        // 3x density, 30dp is 90px, giving itemWidth 990, and 40dp is 120px, giving itemHeight
        // 960.
        itemWidth=DeviceInfo.screenWidth-DensityUtil.dip2px(mContext,30);
        itemHeight= DeviceInfo.screenWidth-DensityUtil.dip2px(mContext,40);
    }

    /**
     * Only stores the new id; rows already on screen keep their text until they are bound again.
     */
    public void setLableId(String lableId){
        this.lableId=lableId;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view inflates the layout and caches its child views in a holder kept as the tag.
        // A recycled view reuses that holder, so the findViewById calls run once per view.
        if(convertView==null){
            holder=new HomeForumHolder();
            convertView=View.inflate(mContext, R.layout.adapter_home_lable_item_layout,null);
            holder.postLayout= (LinearLayout) convertView.findViewById(R.id.ll_post);
            holder.adLayout=(LinearLayout)convertView.findViewById(R.id.ll_ad);
            holder.postImages= (GridView) convertView.findViewById(R.id.gv_home_post);
            holder.postContent=(TextView)convertView.findViewById(R.id.tv_post_content);
            holder.lableList= (HorizontalListView)convertView.findViewById(R.id.hl_home_lable);
            holder.adContent=(TextView)convertView.findViewById(R.id.tv_ad_content);
            holder.adImage=(ImageView)convertView.findViewById(R.id.iv_ad_img);
            convertView.setTag(holder);
        }else
        {
            holder=(HomeForumHolder)convertView.getTag();
        }
        final HomeForum forum=forums.get(position);
        // Types other than "1" and "2" fall through both branches and leave the recycled view
        // showing whatever was bound before.
        if(forum.getType().equals("1"))//文章贴
        {
            holder.postLayout.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.GONE);
            // With lableId "1" the post shows its title; any other id shows the detail content
            // after it passes through UrlUtil.formatContent.
            if(lableId.equals("1")){
                holder.postContent.setText(Html.fromHtml(forum.getTitle()));//标题
            }
            else
            {
                holder.postContent.setText(Html.fromHtml(UrlUtil.formatContent(forum.getDetailContent())));//详细内容
            }
            // The second image URL field is split on commas, and an empty result hides the grid
            // entirely.
            List<String> images= StringUtil.splitToList(forum.getImgUrl2(),",");
            if(images.size()!=0)
            {
                holder.postImages.setVisibility(View.VISIBLE);
                GvHomeItemAdapter gvAdapter=new GvHomeItemAdapter(mContext,images);
                // The grid is as wide as itemWidth and half of itemHeight tall. In the 1080px
                // example that is 990 by 480, with an 11dp top margin.
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(itemWidth, itemHeight/2);
                layoutParams.topMargin= DensityUtil.dip2px(mContext,11);
                holder.postImages.setLayoutParams(layoutParams);
                holder.postImages.setAdapter(gvAdapter);
                // The grid is made non-clickable, unpressed and disabled, so it does not respond
                // to touches itself.
                holder.postImages.setClickable(false);
                holder.postImages.setPressed(false);
                holder.postImages.setEnabled(false);
            }else
                {
                    holder.postImages.setVisibility(View.GONE);
                }

            if(forum.getLables().size()>0)
            {
                //设置贴子的标签
                holder.lableList.setVisibility(View.VISIBLE);
               // A new label adapter is built for each bind. The field only ever holds the one for
               // the most recently bound row.
               horizontalAdapter=new LablesHomeTagAdapter(mContext,forum.getLables());
                holder.lableList.setAdapter(horizontalAdapter);
                // The listener is replaced on every bind and captures this row's final forum, so a
                // recycled view opens the labels of the item it now shows.
                holder.lableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // currentType NONE means no network. In that case only a toast is shown and
                        // nothing is opened.
                        if(NetworkType.currentType==NetworkType.NONE)
                        {
                            ToastUtil.showToast(mContext,mContext.getString(R.string.no_network));
                        }else
                        {
                            Lable lable=forum.getLables().get(index);
                            int type=lable.getLableType();
                            // Label type 1 opens a hospital, 2 a doctor, 3 a circle, 5
                            // SuperCircleAcrivity and 6 SeekingSchemeActivity. Types 4 and above 6
                            // do nothing. Every target gets FLAG_ACTIVITY_NEW_TASK, which Android
                            // requires when the context used is not an Activity.
                            switch (type)
                            {
                                case 1://医院详情
                                    Intent hospital=new Intent(mContext,HospitalDetailActivity.class);
                                    hospital.putExtra("hospitalId",lable.getLableId());
                                    hospital.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(hospital);
                                    break;
                                case 2://医生详情
                                    Intent intent=new Intent(mContext,DoctorDetailActivity.class);
                                    intent.putExtra("doctorId",lable.getLableId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;
                                case 5:
                                    Intent kepuCommon=new Intent(mContext, SuperCircleAcrivity.class);
                                    kepuCommon.putExtra("LableId", lable.getLableId());
                                    kepuCommon.putExtra("className", lable.getLableName());
                                    kepuCommon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    mContext.startActivity(kepuCommon);
                                    break;
                                case 3://圈子
                                    Intent circle=new Intent(mContext, CircleDetailNewActivity.class);
                                    circle.putExtra("circleId", lable.getLableId());
                                    circle.putExtra("className", lable.getLableName());
                                    circle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(circle);
                                    break;
                                case 6://需求方案
                                    Intent seek=new Intent(mContext, SeekingSchemeActivity.class);
                                    seek.putExtra("LableId", lable.getLableId());
                                    seek.putExtra("className", lable.getLableName());
                                    seek.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(seek);
                                    break;
                                default:
                                    break;

                            }
                        }

                    }
                });
            }else
            {
                holder.lableList.setVisibility(View.GONE);
            }


        }
        else if(forum.getType().equals("2")){//广告
            holder.postLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.VISIBLE);
            // Ads follow the same title-or-content rule as posts. Unlike posts, the detail content
            // is passed to Html.fromHtml without formatContent.
            if(lableId.equals("1")){
                holder.adContent.setText(Html.fromHtml(forum.getTitle()));//标题

            }else
            {
                holder.adContent.setText(Html.fromHtml(forum.getDetailContent()));//详细内容

            }


                // The ad image is itemWidth wide and roughly half as tall after subtracting 6px.
                // With itemWidth 990 that gives (990 - 6) / 2 = 492.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(itemWidth,((itemWidth - 6) / 2));
                holder.adImage.setLayoutParams(layoutParam);
                ImageLoader.displayImage(forum.getPicUrl(), holder.adImage, R.color.default_pic);


        }
        return convertView;
    }
    class HomeForumHolder{
        public LinearLayout postLayout;
        public  LinearLayout adLayout;
        public TextView postContent,adContent;
        public GridView postImages;
        public HorizontalListView lableList;
        public ImageView adImage;

    }
}

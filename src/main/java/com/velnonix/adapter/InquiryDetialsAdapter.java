/*
 * Binds the comment rows of an inquiry detail screen: avatar, nickname, formatted time, comment
 * text and an optional picture grid. The commenter's type code chooses both the badge drawn beside
 * the name and the screen opened when the avatar or name is tapped. A type of "1" opens the
 * hospital page, "2" opens the doctor page, and any other value opens the commenter's personal
 * space. Picture URLs arrive as one comma-separated string, are split into a list, shown through
 * InquiryCommenImgAdapter, and passed as a whole to PictureShowActivity when a picture is tapped.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.InquiryComment;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InquiryDetialsAdapter extends LvCommonAdapter<InquiryComment>{

    public InquiryDetialsAdapter(Context context, List<InquiryComment> datas) {
        super(context, R.layout.item_inquiry_detials, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, final InquiryComment item, int position) {
        ImageView ivImg = holder.getView(R.id.iv_image);
        TextView tvName = holder.getView(R.id.tv_doctorName);
        TextView tvTime = holder.getView(R.id.tv_inquiryTime);
        TextView tvDes = holder.getView(R.id.tv_commentDes);
        final GridView gvImgs = holder.getView(R.id.gv_inquiryImages);
        ImageLoader.displayAvatar(item.getUserFace(),ivImg,R.drawable.default_avatar);
        tvName.setText(item.getUserNickName());
        // Type "2" adds the doctor badge to the right of the name. Every other type explicitly
        // clears the compound drawables, because a recycled row may still show the badge.
        if("2".equals(item.getUserType())){
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.type_doctor, 0);
        }else{
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        tvTime.setText( DateUtil.formatTime(item.getAddTime()));
        tvDes.setText(item.getCommentContent());

        // A comment with no pictures ends up with an empty list and takes the GONE branch below,
        // so the grid does not reserve space in the row.
        final List<String> imgUrls = StringUtil.splitToList(item.getImgUrls(), ",");
        if(imgUrls.size()!=0){
            gvImgs.setVisibility(View.VISIBLE);
            gvImgs.setAdapter(new InquiryCommenImgAdapter(mContext,imgUrls));
            // Inside this callback, position is the index of the tapped picture within the grid,
            // not the comment row's position, and it is sent as currentIndex so the viewer opens
            // on that picture.
            gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The URLs are copied into an ArrayList because putStringArrayListExtra
                    // accepts only that type.
                    ArrayList<String> pictures = new ArrayList<String>();
                    for(int i=0;i<imgUrls.size();i++){
                        pictures.add(imgUrls.get(i));
                    }
                    Intent intent = new Intent(mContext, PictureShowActivity.class);
                    intent.putExtra("currentIndex", position);
                    intent.putStringArrayListExtra("imageUrls",pictures);
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Hiding the grid here matters because the row may be recycled from a comment that did
            // have pictures.
            gvImgs.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one from the row's previous comment,
        // and it captures the final item for this row.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.getUserType())) {
                    //医院
                    Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                    intent.putExtra("hospitalId", item.getHospitalId());
                    mContext.startActivity(intent);

                } else if ("2".equals(item.getUserType())) {

                    //医生
                    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                    intent.putExtra("doctorId", item.getDoctorId());
                    mContext.startActivity(intent);
                } else {
                    //用户
                    String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor","UserId","");
                    Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                    intent.putExtra("viewUserId", userId);
                    intent.putExtra("userId", item.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });

        // The same three-way routing as the avatar, so tapping either the name or the picture
        // leads to the same screen.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.getUserType())) {
                    //医院
                    Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                    intent.putExtra("hospitalId", item.getHospitalId());
                    mContext.startActivity(intent);

                } else if ("2".equals(item.getUserType())) {

                    //医生
                    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                    intent.putExtra("doctorId", item.getDoctorId());
                    mContext.startActivity(intent);
                } else {
                    //用户
                    String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor","UserId","");
                    Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                    intent.putExtra("viewUserId", userId);
                    intent.putExtra("userId", item.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });



    }



}

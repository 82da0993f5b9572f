/*
 * Binds post search results to rows showing the poster's avatar, name, badge, text, labels, counts
 * and images. Sizes for the image area are computed once in the constructor from the screen width
 * and reused for every row. On each bind the label string is split on spaces into a horizontal tag
 * list, the image URL string is split on commas, and the poster type picks either one wide image
 * or a grid of images. Taps on the avatar or name go through PostClickListener, which checks the
 * network and then opens a hospital, doctor or personal space screen by user type.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.SearchObject;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class SearchPostMoreAdapter extends BaseAdapter {

	private Context context;
	private List<SearchObject> datas;
	/**
	 * Current viewer's id, read by PostClickListener at tap time; it stays null until setAppUser
	 * is called.
	 */
	private String viewUserId;
	
	/**
	 * Reassigned on every bind that has labels, so it only refers to the tag adapter of the last
	 * row bound.
	 */
	private LableStringTagAdapter horizontalAdapter;

	public SearchPostMoreAdapter(Context context, List<SearchObject> datas) {
		this.context = context;
		this.datas = datas;
		// Screen width minus 30dp and 40dp, read when the adapter is built, so
		// DeviceInfo.screenWidth must already be set. On a 1080px screen at density 3: contentWidth = 1080 -
		// 90 = 990 and contentHeight = 1080 - 120 = 960.
		contentWidth = DeviceInfo.screenWidth - DensityUtil.dip2px(context, 30.0F);
		contentHeight = DeviceInfo.screenWidth - DensityUtil.dip2px(context, 40.0F);
	}
	
	 /**
	  * Only stores the id; no redraw is needed because rows read it when tapped.
	  */
	 public void setAppUser(String viewUserId2){
	        viewUserId=viewUserId2;
	          
	    }

	/**
	 * Swaps the list without notifying; refresh both swaps and redraws.
	 */
	public void setData(List<SearchObject> datas) {
		this.datas = datas;
	}

	public void refresh(List<SearchObject> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}
	 /**
	  * These initializers run before the constructor body even though they appear later in the
	  * class, so the widths set in the constructor are kept.
	  */
	 private int contentWidth = 0;
	    private int contentHeight = 0;

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the post; getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostHolder mHolder = null;
		if (convertView == null) {
			mHolder = new PostHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_post_item, null);
			mHolder.avatar = (ImageView) convertView.findViewById(R.id.searchitem_iv_img);
			mHolder.username = (TextView) convertView.findViewById(R.id.username);
            mHolder.seenCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
            mHolder.replyCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
            mHolder.goodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
            mHolder.posterType = (ImageView) convertView.findViewById(R.id.iv_poster_type);
			mHolder.imageGrid = (GridView) convertView.findViewById(R.id.gv_home_post);
			// Unclickable and disabled so the grid's items do not respond to taps; the same calls
			// are repeated on each bind that shows the grid.
			mHolder.imageGrid.setClickable(false);
			mHolder.imageGrid.setPressed(false);
			mHolder.imageGrid.setEnabled(false);
			mHolder.lableList = (HorizontalListView) convertView.findViewById(R.id.horizon_listview);
			mHolder.lableLayout = (LinearLayout) convertView.findViewById(R.id.ll_lable_tag);
			mHolder.content = (TextView) convertView.findViewById(R.id.content);
			mHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_content_img);
			convertView.setTag(mHolder);
		}else{
			mHolder = (PostHolder) convertView.getTag();
		}
		
		SearchObject object = datas.get(position);
		if (object != null) {
		    mHolder.username.setText(object.getUserNickName());
		    mHolder.content.setText(object.getDetailContent());
		    ImageLoader.loadAvatar(object.getUserFace(), mHolder.avatar, R.drawable.default_avatar);
		    // Two listener objects are made per bind, one for the avatar and one for the name;
		    // both carry the row position.
		    mHolder.avatar.setOnClickListener(new PostClickListener(context, position));
			mHolder.username.setOnClickListener(new PostClickListener(context, position));
			
			// Labels are copied into a new list one by one; if none remain, the label row is
			// hidden.
			List<String> lableNames = StringUtil.splitToList(object.getLableName(), " ");
	        List<String> lables = new ArrayList<String>();
	        for (int i = 0; i < lableNames.size(); i++) {
	            lables.add(lableNames.get(i));
            }

	        if (lables.size() > 0) {
	            mHolder.lableLayout.setVisibility(View.VISIBLE);
	            // A new tag adapter is set on every bind, so a recycled row never shows the
	            // previous post's labels.
	            horizontalAdapter = new LableStringTagAdapter(context,lables);
	            mHolder.lableList.setAdapter(horizontalAdapter);
	            horizontalAdapter.notifyDataSetChanged();
	        }else {
	            mHolder.lableLayout.setVisibility(View.GONE);
	        }
	        
	        // An empty count string is shown as "0"; any other value is shown as given.
	        mHolder.replyCount.setText(object.getReplyCount().equals("") ? "0" : object.getReplyCount());
            mHolder.goodCount.setText(object.getGoodCount().equals("") ? "0" : object.getGoodCount());
            mHolder.seenCount.setText(object.getClickCount().equals("") ? "0" : object.getClickCount());
            
         // 用户类型
            String type = datas.get(position).getUserType().replace(" ","").trim();
            // Spaces are removed before matching. Types 1, 2, 5, 7 and 9 pick a badge and 0 hides
            // it, as does any other value.
            if (type.equals("0")) {
                mHolder.posterType.setVisibility(View.GONE);
            }else if (type.equals("1")) {
                // Each badge branch sets VISIBLE because a recycled row may have had the badge
                // hidden.
                mHolder.posterType.setVisibility(View.VISIBLE);
                mHolder.posterType.setImageResource(R.drawable.type_hospital);
            }else if (type.equals("2")) {
                mHolder.posterType.setVisibility(View.VISIBLE);
                mHolder.posterType.setImageResource(R.drawable.type_doctor);
            }else if (type.equals("5")) {
                mHolder.posterType.setVisibility(View.VISIBLE);
                mHolder.posterType.setImageResource(R.drawable.type_super);
            }else if (type.equals("7")) {
                mHolder.posterType.setVisibility(View.VISIBLE);
                mHolder.posterType.setImageResource(R.drawable.type_circle_host);
            }else if (type.equals("9")) {
                mHolder.posterType.setVisibility(View.VISIBLE);
                mHolder.posterType.setImageResource(R.drawable.type_official);
            } else {
                mHolder.posterType.setVisibility(View.GONE);
            }
            
            // Image URLs are split on commas; an empty result hides both the grid and the single
            // image.
            List<String> list = StringUtil.splitToList(object.getImgUrl(), ",");
            if (list.size() != 0) {
                /**
                 * 官方帖子或者是圈主帖子，或者是专家帖子只加载第一张图片 用户类型，1:医院，2:医生，5:超级管理员，7:圈主，9:官方
                 */
                if (object.getUserType().equals("9") || object.getUserType().equals("7") || object.getUserType().equals("2")) {
                    mHolder.imageGrid.setVisibility(View.GONE);
                    mHolder.contentImage.setVisibility(View.VISIBLE);
                    // Height is about half the width, e.g. contentWidth = 990 gives (990 - 6) / 2 = 492.
                    LinearLayout.LayoutParams imagefeaturedParams = new LinearLayout.LayoutParams(contentWidth, (contentWidth - 6) / 2);
                    // Top margin is 12dp in pixels, e.g. 36px at density 3; left, right and bottom
                    // are 0.
                    imagefeaturedParams.setMargins(0, DensityUtil.dip2px(context, 12.0F), 0, 0);
                    mHolder.contentImage.setLayoutParams(imagefeaturedParams);
                    // Only the first URL is loaded here, even when the post has more.
                    ImageLoader.loadImage(list.get(0), mHolder.contentImage, R.color.default_pic);
                } else {
                    mHolder.imageGrid.setVisibility(View.VISIBLE);
                    mHolder.contentImage.setVisibility(View.GONE);
                    GvHomeItemAdapter adapter = new GvHomeItemAdapter(context, list);
                    // The grid height is half of contentHeight, e.g. contentHeight = 960 gives 480. A new grid adapter is
                    // made on every bind.
                    LinearLayout.LayoutParams imagefeaturedParams = new LinearLayout.LayoutParams(contentWidth, contentHeight / 2);
                    imagefeaturedParams.setMargins(0, DensityUtil.dip2px(context, 12.0F), 0, 0);
                    mHolder.imageGrid.setLayoutParams(imagefeaturedParams);
                    // These repeat the calls made at inflation, so the grid stays non-interactive
                    // whichever row the view came from.
                    mHolder.imageGrid.setClickable(false);
                    mHolder.imageGrid.setPressed(false);
                    mHolder.imageGrid.setEnabled(false);
                    mHolder.imageGrid.setAdapter(adapter);
                }
            } else {
                mHolder.imageGrid.setVisibility(View.GONE);
                mHolder.contentImage.setVisibility(View.GONE);
            }
		}
		return convertView;
	}

	private class PostHolder {
		public ImageView avatar;
		public ImageView posterType;
		public ImageView contentImage;
		public TextView username;
		public TextView content;
		public HorizontalListView lableList;
		public LinearLayout lableLayout;
        public TextView replyCount;
        public TextView goodCount;
        public TextView seenCount;
		public TextView spareText;
		private GridView imageGrid;
	}

	private class PostClickListener implements View.OnClickListener {
		private Context ctx;
		private int position;

		public PostClickListener(Context ctx, int position) {
			this.ctx = ctx;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With no network a toast is shown and no screen opens.
			if (NetworkType.currentType == NetworkType.NONE) {
				ToastUtil.show(ctx, ctx.getString(R.string.no_network));
			} else {
				// Reads the adapter's current list at tap time, so after a refresh the position
				// indexes the new list.
				SearchObject model = datas.get(position);
				switch (v.getId()) {
				case R.id.searchitem_iv_img:
				case R.id.username:
				    // The type is passed through UrlUtil before matching; 1 opens the hospital
				    // screen with hospitalId, 2 the doctor screen with doctorId, and any other
				    // value the personal space screen with both the viewer id and the poster's
				    // user id.
				    String type=UrlUtil.parseUserType(model.getUserType());
                    if (type.equals("1")) {
                        Intent intent = new Intent(ctx, HospitalDetailActivity.class);
                        intent.putExtra("hospitalId", model.getHospitalId());
                        ctx.startActivity(intent);
                    }else if (type.equals("2")) {
                        Intent intent = new Intent(ctx, DoctorDetailActivity.class);
                        intent.putExtra("doctorId", model.getDoctorId());
                        ctx.startActivity(intent);
                    }else {
                        Intent intent = new Intent(ctx, PersonalSpaceActivity.class);
                        intent.putExtra("viewUserId", viewUserId);
                        intent.putExtra("userId", model.getUserId());
                        ctx.startActivity(intent);
                    }
					break;
				}
			}
		}
	}

}

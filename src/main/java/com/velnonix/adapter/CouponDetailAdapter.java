/*
 * Binds a list of coupon comments into reusable list rows, each with the author's avatar,
 * nickname, text, formatted time, star rating and a horizontal strip of up to nine comment
 * pictures. getView inflates the row layout only when no recycled view is given, caches its child
 * views in a holder stored as the view's tag, and then rebinds every field for the requested
 * position. Tapping the avatar opens the author's personal space, and tapping a picture opens a
 * picture viewer over the same URL list. The number of pictures shown is first cut down through
 * the picLength table and then handed to the strip's adapter.
 */
package com.velnonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.app.SharedPreferencesHelper;
import com.velnonix.entity.CouponComment;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoaderUtil;
import com.velnonix.util.LogUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.NetworkUtil;
import com.velnonix.util.ScreenUtil;
import com.velnonix.util.SharedPreferencesUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class CouponDetailAdapter extends BaseAdapter {

	private List<CouponComment> comments;
	private Context context;
	private MallCommentImgAdapter horizontalAdapter;
	
	/**
	 * Maps a picture count, indexed by count minus one, to how many pictures are shown: 5 gives 4,
	 * and 7 or 8 give 6. Counts of nine or more never read this table; they are cut to the first
	 * nine below.
	 */
	private int[] picLength = { 1, 2, 3, 4, 4, 6, 6, 6, 9 };
	private int screenWidth;
	private int gridviewWidth;
	
	SharedPreferencesUtil sharePre;

	
	/**
	 * The list is kept by reference, so getCount reads its current size; after changing the list,
	 * callers call notifyDataSetChanged.
	 */
	public CouponDetailAdapter(Context context, List<CouponComment> comments2) {
		this.context = context;
		this.comments= comments2;
		
		screenWidth = ScreenUtil.screenWidth;
		gridviewWidth = screenWidth - DensityUtil.dp2px(context, 60);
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
		CommentHolder holder;
		
		// Views are looked up once per inflated row; a recycled row reuses the holder from its
		// tag. Every field below is set on each call, because a recycled row still shows the
		// previous comment's values.
		if (convertView == null) {
			holder=new CommentHolder();
			
			convertView = View.inflate(context, R.layout.adapter_coupondetail_comment, null);
			holder.headImg=(ImageView)convertView.findViewById(R.id.couponDetail_circleImg_head);
			holder.nickname=(TextView)convertView.findViewById(R.id.couponDetail_tv_nickname);
			holder.content=(TextView)convertView.findViewById(R.id.couponDetail_tv_content);
			holder.time=(TextView)convertView.findViewById(R.id.couponDetail_tv_time);
			holder.rating=(RatingBar)convertView.findViewById(R.id.rb_comment_item);
			
			holder.gridLayout=(LinearLayout)convertView.findViewById(R.id.couponDetail_ll_grid);
			holder.imgList=(HorizontalListView)convertView.findViewById(R.id.horizon_listview);
			convertView.setTag(holder);
		}else {
			holder = (CommentHolder) convertView.getTag();
		}
		final CouponComment comment = comments.get(position);
		ImageLoaderUtil.displayAvatar(comment.getUserFace(), holder.headImg, R.drawable.default_avatar);
		
		holder.nickname.setText(comment.getUserNickName());
		holder.content.setText(comment.getCommentContent());
		holder.time.setText(TimeUtil.formatTime(comment.getUpdateTime()));
		holder.rating.setRating(comment.getCommentStart());
		// A new listener is set on each bind so that it captures this row's comment. With no
		// network it only shows a toast; otherwise it passes the signed-in user's id, or an empty
		// string if none is stored, together with the author's id.
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkUtil.networkType==NetworkType.NONE) {
					ToastUtil.show(context, context.getString(R.string.no_network));				
				} else {
					String userId = (String) SharedPreferencesHelper.get(context, "com.velnonix.infor", "UserId", "");
					Intent intent = new Intent(context, PersonalSpaceActivity.class);
					intent.putExtra("viewUserId", userId);//用户的id
					intent.putExtra("userId", comment.getUserId());	//被查看的用户id	
					context.startActivity(intent);	
				}
													
			}
		});
		
		//显示评论图片列表
		final String[] imgUrls;
		String[] urls = new String[0];
	    // A fresh adapter with no data is attached first, so a recycled row does not keep the
	    // previous comment's pictures when this comment has none. The field only points to the
	    // adapter of the most recently bound row.
	    horizontalAdapter = new MallCommentImgAdapter(context, urls);
		holder.imgList.setAdapter(horizontalAdapter);
		
		int l = 0;//图片的长度 初始化为0
		// A blank or whitespace-only image field hides the strip. A field of only separators splits
		// into no entries and also hides the strip; otherwise length - 1 indexes picLength.
		if (!TextUtils.isEmpty(comment.getImgUrls().trim())) {
			String[] commenturl = comment.getImgUrls().trim().split(",");		
			int length=commenturl.length;
			
			
			if (length == 0) {
				urls = new String[0];
			} else if (length <9) {
				// Example: seven URLs give picLength[6] = 6, so the first six are copied.
				urls = Arrays.copyOfRange(commenturl, 0,picLength[length - 1]);				
            } else {
            	urls = Arrays.copyOfRange(commenturl, 0,9);	
            }	

			LogUtil.debug("==========", "imgeurl长度:"+urls.length);
			horizontalAdapter.setData(urls);
			l = urls.length;
			holder.gridLayout.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
			horizontalAdapter.notifyDataSetChanged();	
		}else {
			holder.gridLayout.setVisibility(View.GONE);
		}
		
		// The picture listener is set only when at least one picture is shown. The URLs are copied
		// into an ArrayList for putStringArrayListExtra, and the tapped position is passed as
		// currentIndex, so index 0 opens the first shown picture.
		if (l>0) {
			imgUrls = urls; //转成final类型并替换成item的图片
			holder.imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {					
					ArrayList<String> list=new ArrayList<String>();
										
					for (int i=0;i<imgUrls.length;i++) {
						list.add(imgUrls[i]);
					}
					
					Intent intent=new Intent(context,PictureShowActivity.class);
					intent.putExtra("currentIndex",position);
					intent.putStringArrayListExtra("imageUrls",list);
					context.startActivity(intent);
					
				}
			});
		}
			
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private class CommentHolder {
		ImageView headImg;
		TextView nickname,time,content;
		RatingBar rating;
		HorizontalListView imgList;
		
		LinearLayout gridLayout;
		
	}
}

/*
 * Binds post summaries into rows of one shared item layout, one Case per row, each with the
 * author, a user-type badge, tag chips, counts, pictures and the post body. convert looks up the
 * row's views through the inherited view holder and sets click listeners that open hospital,
 * doctor, circle or personal pages. It also uses the author's type to choose between a single
 * picture and a two-column grid. The body is reduced to escaped plain text and then parsed as HTML
 * again, together with an optional essence marker image; the marker's img source is a drawable
 * resource id, which getImageGetterInstance turns back into a drawable. The visibility of the
 * badge, tag strip, single image and grid is set in every branch, so recycled rows do not keep the
 * previous post's state.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.app.SharedPreferencesHelper;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Case;
import com.velnonix.entity.CircleLable;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoaderUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.NetworkUtil;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class CouponDiaryAdapter extends LvCommonAdapter<Case> {

	public CouponDiaryAdapter(Context context, List<Case> datas) {
		super(context, R.layout.item_coupon_diary, datas);

	}

	@Override
	protected void convert(CommonViewHolder holder, final  Case item, int position) {
		LinearLayout titleRoot=(LinearLayout)holder.getView(R.id.ll_titleRoot);
		ImageView headImg=(ImageView)holder.getView(R.id.iv_headImg);
		TextView userName=(TextView)holder.getView(R.id.tv_userName);
		ImageView userType=(ImageView)holder.getView(R.id.iv_usertype);		
		GridView gvGoodP=(GridView)holder.getView(R.id.gv_home_post);
		
		gvGoodP.setClickable(false);
		gvGoodP.setPressed(false);
		gvGoodP.setEnabled(false);// 禁止Gridview的滑动事件
		
		final ImageView essenceImg=(ImageView)holder.getView(R.id.iv_content_img);
		
		TextView contentTextDes=(TextView)holder.getView(R.id.tv_textDes);
		View line= holder.getView(R.id.l_tagLine);
		final HorizontalListView lvTag=(HorizontalListView)holder.getView(R.id.horizon_listview);
		
		TextView seeNum=(TextView)holder.getView(R.id.tv_seeNum);//查看
		TextView commentNum=(TextView)holder.getView(R.id.tv_commentNum);//评论
		TextView forNum=(TextView)holder.getView(R.id.tv_forNum);//转发
		
		// With no network this only shows a toast. Otherwise the user type, with spaces removed,
		// decides where the tap goes: "1" opens the hospital page, "2" the doctor page, and any
		// other value the author's personal space, with the signed-in user's id or an empty string
		// if none is stored.
		titleRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.networkType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext.getString(R.string.no_network));
				} else {
					String utype = item.getUserType().replace(" ", "").trim();
					if (utype.equals("1")) {
						Intent intent = new Intent(mContext, HospitalDetailActivity.class);
						intent.putExtra("hospitalId", item.getHospitalId());// 跳转到医院界面
						mContext.startActivity(intent);
					} else if (utype.equals("2")) {
						Intent intent = new Intent(mContext, DoctorDetailActivity.class);
						intent.putExtra("doctorId", item.getDoctorId());// 跳转到医生界面
						mContext.startActivity(intent);
					} else {
						String userId = (String) SharedPreferencesHelper.get(mContext, "com.velnonix.infor", "UserId", "");
						Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
						intent.putExtra("viewUserId", userId);// 用户的id
						intent.putExtra("userId", item.getUserId()); // 被查看的用户
						mContext.startActivity(intent); // 跳转到个人空间
					}
				}
			}

		});
		
		
		// The divider and tag strip appear only when the post has at least one label, and the
		// strip gets a new adapter on each bind.
		if (item.getLables().size() >0) {
			line.setVisibility(View.VISIBLE);
			lvTag.setVisibility(View.VISIBLE);
			//柔性布局
			lvTag.setAdapter(new ShapeTagViewAdapter(mContext,item.getLables()));
			lvTag.setNestedpParent((ViewGroup) lvTag.getParent());//必须
			
			//标签点击监听
			lvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int i, long id) {
					
					if (NetworkUtil.networkType == NetworkType.NONE) {
						ToastUtil.show(mContext, mContext.getString(R.string.no_network));
					} else {
						// The tapped index is read from the same label list that was given to the
						// tag adapter. Type 1 opens a hospital, 2 a doctor, 3 a circle, 5 a super
						// circle and 6 the scheme search page; any other type, such as 4, does
						// nothing. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
						// mContext is not an Activity.
						final CircleLable lable=item.getLables().get(i);
						switch (lable.getLableType()) {
						case 1:
							Intent intent = new Intent(mContext, HospitalDetailActivity.class); // 医院详情
							intent.putExtra("hospitalId", lable.getLableId());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							break;
						case 2:
							Intent intent2 = new Intent(mContext, DoctorDetailActivity.class); // 医生详情
							intent2.putExtra("doctorId", lable.getLableId());
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent2);
							break;
						case 3:
							Intent intent3 = new Intent(mContext, CircleDetailNewActivity.class); // 圈子
							intent3.putExtra("circleId", lable.getLableId());
							intent3.putExtra("className", lable.getLableName());
							intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent3);
							break;
						case 5:
							Intent intent5 = new Intent(mContext, SuperCircleAcrivity.class); // 超级圈
							intent5.putExtra("LableId", lable.getLableId());
							intent5.putExtra("className", lable.getLableName());
							intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent5);
							break;
						case 6:
							Intent intent6 = new Intent(mContext, SeekingSchemeActivity.class); // 寻找方案
							intent6.putExtra("LableId", lable.getLableId());
							intent6.putExtra("className", lable.getLableName());
							intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent6);
							break;
						}	
					}	
				}
			});
		}else {
			line.setVisibility(View.GONE);
			lvTag.setVisibility(View.GONE);
		}
		
		// 设置标题用户名
		userName.setText(item.getUserNickName());

		// 设置用户类型显名标识头像
		String postType=item.getUserType().replace(" ", "").trim();
		// Badge by user type with spaces removed: 1 hospital, 2 doctor, 5 super, 7 circle host, 9
		// official. 0 and any other value hide it.
		if (postType.equals("0")) {
			userType.setVisibility(View.GONE);
		} else if (postType.equals("1")) {
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.type_hospital);
		} else if (postType.equals("2")) {
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.type_doctor);
		} else if (postType.equals("5")) {
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.type_super);
		} else if (postType.equals("7")) {
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.type_circle_host);
		}else if (postType.equals("9")) {
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(R.drawable.type_official);
		}else {
			userType.setVisibility(View.GONE);
		}
				
		// An empty count string is shown as "0"; any other value is shown as given and is not
		// parsed as a number.
		commentNum.setText((item.getReplyCount()).equals("") ? "0" : item.getReplyCount());
		forNum.setText((item.getGoodCount()).equals("") ? "0" : item.getGoodCount());
		seeNum.setText((item.getClickCount()).equals("") ? "0" : item.getClickCount());

		if (!TextUtils.isEmpty(item.getUserFace())) {
			// Only the first comma-separated entry of the avatar field is loaded; an empty field
			// shows the default avatar directly.
			List<String> temp = StringUtil.splitToList(item.getUserFace(), ",");
			ImageLoaderUtil.displayAvatar(temp.get(0), headImg, R.drawable.default_avatar);
		} else {
			headImg.setImageResource(R.drawable.default_avatar);
		}
		
		
		// 官方、圈主、医生只显示第一张图片，其他用户以两列网格显示图片
		List<String> picData = StringUtil.splitToList(item.getImgUrl(),",");
		// Types 9, 7 and 2 show only the first picture, with two lines of 15sp text. A type "1"
		// author with post type "10" gets a two-column grid and one line of 17sp text. Everyone
		// else gets the same grid with two lines of 15sp text. With no pictures, both the image
		// and the grid are hidden and the text keeps two lines.
		if (picData.size()!=0) {
			
			if (postType.equals("9")||postType.equals("7")||postType.equals("2")) {
				gvGoodP.setVisibility(View.GONE);
				essenceImg.setVisibility(View.VISIBLE);
				
				if (picData.size()>0) {
					ImageLoaderUtil.displayImage( picData.get(0), essenceImg, R.color.default_pic);					
				}
					
				contentTextDes.setTextSize(15);
				contentTextDes.setEllipsize(TextUtils.TruncateAt.END);  
				contentTextDes.setMaxLines(2);
				
			}else if (item.getUserType().equals("1")&&item.getPostType().equals("10")) {
				essenceImg.setVisibility(View.GONE);
				gvGoodP.setVisibility(View.VISIBLE);
						
				// The 160dp value is used as the grid's fixed height, and the grid sits 15dp below
				// the content above it.
				int imgWidth = DensityUtil.dp2px(mContext, 160);
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgWidth);
				param1.setMargins(0, DensityUtil.dp2px(mContext, 15), 0, 0);
				gvGoodP.setLayoutParams(param1);
				gvGoodP.setNumColumns(2);
				gvGoodP.setAdapter(new GvPersonalSharePicAdapter(mContext, picData));
				
				contentTextDes.setTextSize(17);
				contentTextDes.setEllipsize(TextUtils.TruncateAt.END);  
				contentTextDes.setMaxLines(1);
			}else {
				essenceImg.setVisibility(View.GONE);
				gvGoodP.setVisibility(View.VISIBLE);
						
				int imgWidth = DensityUtil.dp2px(mContext, 160);
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgWidth);
				param1.setMargins(0, DensityUtil.dp2px(mContext, 15), 0, 0);
				gvGoodP.setLayoutParams(param1);
				gvGoodP.setNumColumns(2);
				gvGoodP.setAdapter(new GvPersonalSharePicAdapter(mContext, picData));
				
				contentTextDes.setTextSize(15);
				contentTextDes.setEllipsize(TextUtils.TruncateAt.END);  
				contentTextDes.setMaxLines(2);
				
			}
			
			
		}else {
			essenceImg.setVisibility(View.GONE);
			gvGoodP.setVisibility(View.GONE);
			
			contentTextDes.setTextSize(15);
			contentTextDes.setEllipsize(TextUtils.TruncateAt.END);  
			contentTextDes.setMaxLines(2);
				
		}
		


		String contentSource = "";
		// Html.fromHtml reduces the body to plain text and htmlEncode escapes it, so the final
		// parse shows that text literally and reads only the essence tag as markup. Example: a
		// body of "<b>a&lt;b</b>" becomes "a<b", then "a&lt;b", and is displayed as a<b.
		if (item.getIsRecommend() != null && item.getIsRecommend().equals("1")) {	//是否是精华帖
			contentSource = descEssenceImg()+TextUtils.htmlEncode(Html.fromHtml(item.getDetailContent()).toString());
			// Recommended posts get 5 px of extra line spacing with multiplier 1.0 and 10dp bottom
			// padding. Other posts get 10 px with multiplier 1.1 and 5dp padding.
			contentTextDes.setLineSpacing(5f, 1.0f);//设置段落间距
			contentTextDes.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 10)); // 设置文本底部padding
		} else {
			contentSource = TextUtils.htmlEncode(Html.fromHtml(item.getDetailContent()).toString());
			contentTextDes.setLineSpacing(10f, 1.1f);//设置段落间距
			contentTextDes.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 5)); // 设置文本底部padding
		}
		contentTextDes.setText(Html.fromHtml(contentSource, getImageGetterInstance(), null)); //设置标签下的内容
		

	}

	private String descEssenceImg() {
		// The img source is the drawable resource id written as a decimal number, followed by two
		// non-breaking spaces before the text.
		String source = "<img src='" + R.drawable.content_essence_tag + "'/>" + "&nbsp;&nbsp;";// 精华帖标签图片
		return source;
	}
	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Every img source that reaches this getter must be an integer resource id. The
				// escaped body cannot add img tags, so only the descEssenceImg marker gets here.
				// Bounds are set to the intrinsic size because a drawable with empty bounds is not
				// drawn at a visible size.
				int id = Integer.parseInt(source);
				// 根据id从资源文件中获取图片对象
				Drawable d = ContextCompat.getDrawable(mContext, id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
		return imageGetter;
	}

}

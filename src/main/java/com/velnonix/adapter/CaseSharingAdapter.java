/*
 * Binds one Case post into each list row: an author header, a follow label, a tag strip, an image
 * grid, the post text and three counters. convert sets both the shown and hidden state of every
 * optional view, so a view bound earlier for another post is overwritten. Taps on the header or a
 * tag open a hospital, doctor, circle or personal page, chosen by user type or label type, unless
 * there is no network. Tapping the follow label sends an add or cancel request. On success the
 * Case's isAttention changes before notifyDataSetChanged, so the rebind keeps the new label.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Case;
import com.velnonix.entity.CircleLable;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

public class CaseSharingAdapter extends LvCommonAdapter<Case> {
	public CaseSharingAdapter(Context context, List<Case> mData) {
		super(context, R.layout.item_case_sharing, mData);
	}

	@Override
	protected void convert(CommonViewHolder holder, final Case item, int position) {

		/**
		 * 头布局部分开始 =====================================================
		 */
		LinearLayout ll_titleRoot = (LinearLayout) holder.getView(R.id.ll_titleRoot);
		ImageView iv_headImg = (ImageView) holder.getView(R.id.iv_headImg);
		TextView tv_userName = (TextView) holder.getView(R.id.tv_userName);
		ImageView iv_usertype = (ImageView) holder.getView(R.id.iv_usertype);
		final TextView tv_isAttention = (TextView) holder.getView(R.id.tv_isAtent);
		final GridView gv_home_post = (GridView) holder.getView(R.id.gv_home_post);
		ImageView iv_content_img = (ImageView) holder.getView(R.id.iv_content_img);
		// Makes the image grid non-clickable, unpressed and disabled, so it does not handle taps
		// itself.
		gv_home_post.setClickable(false);
		gv_home_post.setPressed(false);
		gv_home_post.setEnabled(false);

		TextView tv_userContent = (TextView) holder.getView(R.id.tv_textDes);

		View view = holder.getView(R.id.l_tagLine); //标签上的横线
		HorizontalListView horizon_listview = (HorizontalListView) holder.getView(R.id.horizon_listview);
		TextView tv_seeNum = (TextView) holder.getView(R.id.tv_seeNum);
		TextView tv_commentNum = (TextView) holder.getView(R.id.tv_commentNum);
		TextView tv_forNum = (TextView) holder.getView(R.id.tv_forNum);

		ll_titleRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// currentType NONE is the no-network state. The row shows a toast instead of opening
				// a page.
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext, mContext.getString(R.string
							.no_network));
				} else {
					// A null user type becomes an empty string and spaces are removed, so " 2 "
					// matches "2". Only "1" opens the hospital page (hospitalId) and "2" the
					// doctor page (doctorId). Every other value, including null, "0", "5", "7" and
					// "9", opens the personal space.
					String usrType = item.getUserType() == null ? "" : item.getUserType().replace(" ", "").trim();
					if (usrType.equals("1")) {
						Intent mIntent = new Intent(mContext, HospitalDetailActivity.class);
						mIntent.putExtra("hospitalId", item.getHospitalId());
						mContext.startActivity(mIntent);
					} else if (usrType.equals("2")) {
						Intent mIntent = new Intent(mContext, DoctorDetailActivity.class);
						mIntent.putExtra("doctorId", item.getDoctorId());
						mContext.startActivity(mIntent);
					} else {
						// This is the logged-in user id from the "com.velnonix.infor" preferences. It
						// is an empty string when nobody is logged in.
						String viewUserId = (String) PreferenceUtil.getParam(mContext,
								"com.velnonix.infor", "UserId", "");
						// The personal space receives both ids: the viewer from preferences and
						// the author from the Case.
						Intent mIntent = new Intent(mContext, PersonalSpaceActivity.class);
						mIntent.putExtra("viewUserId", viewUserId);
						mIntent.putExtra("userId", item.getUserId());
						mContext.startActivity(mIntent);
					}

				}
			}
		});
		// Only isAttention 1 counts as followed and shows that text in color_a4a4a4. Any other
		// value shows the follow prompt in color_ff507f. The tap handler below branches on the
		// same field.
		if (item.getIsAttention() == 1) {
			tv_isAttention.setText("已关注");
			tv_isAttention.setTextColor(mContext.getResources().getColor
					(R.color.color_a4a4a4));
		} else {
			tv_isAttention.setText("+关注");
			tv_isAttention.setTextColor(mContext.getResources().getColor(R.color
					.color_ff507f));
		}

		// getLables() must not be null. The divider line and tag strip show only when the post has
		// at least one label; otherwise both are GONE.
		if (item.getLables().size() > 0) { //加载标签
			view.setVisibility(View.VISIBLE);
			horizon_listview.setVisibility(View.VISIBLE);
			// A new ShapeTagViewAdapter is built over the post's own label list on each bind, so
			// the click position below indexes that same list.
			horizon_listview.setAdapter(new ShapeTagViewAdapter(mContext, item.getLables()));
			horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
			horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
				                        long id) {
					if (NetworkType.currentType == NetworkType.NONE) {
						ToastUtil.show(mContext, mContext.getString(R.string
								.no_network));
					} else {
						CircleLable circle_Lable = item.getLables().get(position);
						// Types 1 and 2 reuse the hospital and doctor pages with the label id.
						// Type 3 sends the id as circleId, and types 5 and 6 send it as LableId;
						// each of these three also sends the label name as className. Any other
						// type, such as 4, does nothing.
						switch (circle_Lable.getLableType()) {
							case 1: //医院
								Intent intent_hos = new Intent(mContext,
										HospitalDetailActivity.class);
								intent_hos.putExtra("hospitalId", circle_Lable.getLableId());
								intent_hos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent_hos);
								break;
							case 2: //医生
								Intent intent_doc = new Intent(mContext,
										DoctorDetailActivity.class);
								intent_doc.putExtra("doctorId", circle_Lable.getLableId());
								intent_doc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent_doc);
								break;
							case 3: //子圈
								Intent intent_circle = new Intent(mContext,
										CircleDetailNewActivity.class);
								intent_circle.putExtra("circleId", (circle_Lable.getLableId()));
								intent_circle.putExtra("className", (circle_Lable.getLableName()));
								intent_circle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent_circle);
								break;
							case 5: //名医圈
								Intent intent_superCircle = new Intent(mContext,
										SuperCircleAcrivity.class);
								intent_superCircle.putExtra("LableId",
										(circle_Lable.getLableId()));
								intent_superCircle.putExtra("className",
										(circle_Lable.getLableName()));
								intent_superCircle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent_superCircle);
								break;
							case 6: //求医问药
								Intent intent_seeking_scheme = new Intent(mContext,
										SeekingSchemeActivity.class);
								intent_seeking_scheme.putExtra("LableId",
										(circle_Lable.getLableId()));
								intent_seeking_scheme.putExtra("className",
										(circle_Lable.getLableName()));
								intent_seeking_scheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent_seeking_scheme);
								break;
						}
					}
				}
			});
		} else { //不加载标签
			view.setVisibility(View.GONE);
			horizon_listview.setVisibility(View.GONE);
		}

		tv_userName.setText(item.getUserNickName());//用户名称

		// The badge trims the type the same way as the header click, but it covers more values.
		// "1", "2", "5", "7" and "9" each get a drawable; "0", any other value and null hide it.
		if (item.getUserType() != null) {//判断该用户的类型
			String userType = item.getUserType().replace(" ", "").trim();
			if (userType.equals("0")) {//普通
				iv_usertype.setVisibility(View.GONE);
			} else if (userType.equals("1")) {//Hospital
				iv_usertype.setVisibility(View.VISIBLE);
				iv_usertype.setImageResource(R.drawable.type_hospital);
			} else if (userType.equals("2")) {//doctor
				iv_usertype.setVisibility(View.VISIBLE);
				iv_usertype.setImageResource(R.drawable.type_doctor);
			} else if (userType.equals("5")) {//super
				iv_usertype.setVisibility(View.VISIBLE);
				iv_usertype.setImageResource(R.drawable.type_super);
			} else if (userType.equals("7")) {//circle_host
				iv_usertype.setVisibility(View.VISIBLE);
				iv_usertype.setImageResource(R.drawable.type_circle_host);
			} else if (userType.equals("9")) {//official
				iv_usertype.setVisibility(View.VISIBLE);
				iv_usertype.setImageResource(R.drawable.type_official);
			} else {
				iv_usertype.setVisibility(View.GONE);
			}
		} else {
			iv_usertype.setVisibility(View.GONE);
		}

		// Counts are strings and must not be null. An empty string shows as "0"; any other text
		// shows unchanged.
		tv_commentNum.setText(item.getReplyCount().equals("") ? "0" : item.getReplyCount());
		tv_forNum.setText(item.getGoodCount().equals("") ? "0" : item.getGoodCount());
		tv_seeNum.setText(item.getClickCount().equals("") ? "0" : item.getClickCount());

		tv_isAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The login id is read at tap time rather than at bind time, so a login made after
				// binding is seen. With no id, the login choice screen opens with last set to 5
				// and no request is sent.
				String viewUserId = (String) PreferenceUtil.getParam(mContext,
						"com.velnonix.infor", "UserId", "");
				if (TextUtils.isEmpty(viewUserId)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					mContext.startActivity(intent);
				} else if (item.getIsAttention() == 1) {
					getCancleAttention(viewUserId, item.getUserId(), tv_isAttention, item);
				} else {
					getAddAttention(viewUserId, item.getUserId(), tv_isAttention, item);
				}
			}
		});
		if (!TextUtils.isEmpty(item.getUserFace())) {
			// The face field may list comma-separated paths, and only the first is loaded, so
			// "a.jpg,b.jpg" loads "a.jpg". An empty field shows default_avatar.
			String Path = StringUtil.splitToList(item.getUserFace(), ",").get(0);

			ImageUtil.loadHeadImage(Path, iv_headImg, R.drawable.default_avatar);
		} else {
			iv_headImg.setImageResource(R.drawable.default_avatar);
		}

		List<String> imageList = StringUtil.splitToList(item.getImgUrl(), ",");
		// Single-line mode is reset first, because this view may have been set single-line by an
		// earlier bind of a type "1" post.
		tv_userContent.setSingleLine(false);
		if (imageList.size() == 0) {
			gv_home_post.setVisibility(View.GONE);
			tv_userContent.setTextSize(15);
			tv_userContent.setEllipsize(TextUtils.TruncateAt.END);
			tv_userContent.setMaxLines(2);
		} else {
			// With images, only user type exactly "1" plus post type "10" gets one 17sp line.
			// Every other case gets two 15sp lines. The raw type is compared here, and
			// getPostType() must be non-null when the type is "1".
			if ("9".equals(item.getUserType())
					|| "7".equals(item.getUserType())
					|| "2".equals(item.getUserType())) {

				tv_userContent.setTextSize(15);
				tv_userContent.setEllipsize(TextUtils.TruncateAt.END);
				tv_userContent.setMaxLines(2);

			} else if ("1".equals(item.getUserType()) && item.getPostType().equals("10")) {
				tv_userContent.setTextSize(17);
				tv_userContent.setEllipsize(TextUtils.TruncateAt.END);
				tv_userContent.setSingleLine();
			} else {
				tv_userContent.setTextSize(15);
				tv_userContent.setEllipsize(TextUtils.TruncateAt.END);
				tv_userContent.setMaxLines(2);
			}
			gv_home_post.setVisibility(View.VISIBLE);
			// The value is used as the grid height. The grid is full width, 160dp tall, has a 15dp
			// top margin and two columns, and gets a new GvPersonalSharePicAdapter on each bind.
			int imageWidth = DensityUtil.dip2px(mContext, 160);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, imageWidth);
			layoutParams.setMargins(0, DensityUtil.dip2px(mContext, 15), 0, 0);
			gv_home_post.setLayoutParams(layoutParams);
			gv_home_post.setNumColumns(2);
			gv_home_post.setAdapter(new GvPersonalSharePicAdapter(mContext, imageList));

		}
		String urlStr = "";
		// Recommended posts ("1") get the essence icon before their text. The content is first
		// stripped to plain text with fromHtml().toString() and then escaped. The combined string is then parsed
		// again, so only the injected img tag renders as markup.
		if (item.getIsRecommend() != null && item.getIsRecommend().equals("1")) {
			//加载精华帖标签
			Logger.error("去标签后结果", Html.fromHtml(item.getDetailContent()).toString());
			String descIMG = descEssenceImg();
			urlStr = descIMG + TextUtils.htmlEncode(Html.fromHtml(item.getDetailContent()).toString());
			// Recommended posts get 5px extra line spacing at multiplier 1.0 and 10dp bottom
			// padding. Other posts get 10px at 1.1 and 5dp padding.
			tv_userContent.setLineSpacing(5, (float) 1.0);
			tv_userContent.setPadding(0, 0, 0, DensityUtil.dip2px(mContext, 10));
		} else {
			urlStr = TextUtils.htmlEncode(Html.fromHtml(item.getDetailContent()).toString());
			tv_userContent.setLineSpacing(10, (float) 1.1);
			tv_userContent.setPadding(0, 0, 0, DensityUtil.dip2px(mContext, 5));
		}
		//加载讨论帖内容
		tv_userContent.setText(Html.fromHtml(urlStr, getImageGetterInstance(), null));

	}

	/**
	 * 加载精华帖图标
	 */
	private String descEssenceImg() {
		// The two &nbsp; entities keep a gap between the icon and the post text.
		return "<img src='2130838597'/>&nbsp;&nbsp;";
	}

	/**
	 * 关注
	 */
	private void getAddAttention(String userId, String teaUserId, final TextView tv_isAtent,
	                             final Case item) {
		// userId is the logged-in viewer and teaUserId is the author to follow. On errCode 0 the
		// server message is toasted, the label switches to the followed state, and isAttention
		// becomes 1 before the refresh. A success with any other errCode shows and changes
		// nothing.
		AddAttentionUserRequest addAttentionUserRequest = new AddAttentionUserRequest(mContext,
				userId, teaUserId);
		addAttentionUserRequest.sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> returnData) {
				// 已关注
				if (returnData.getErrCode() == 0) {
					ToastUtil.show(mContext, returnData.getMsg());
					tv_isAtent.setText("已关注");
					tv_isAtent.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
					item.setIsAttention(1);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
				// A failure toasts the server message only when return data exists. A failure with
				// null data passes silently.
				if (returnData != null)
					ToastUtil.show(mContext, returnData.getMsg());
			}
		});
	}

	/**
	 * 取消关注
	 */
	private void getCancleAttention(String userId, String teaUserId, final TextView tv_isAtent,
	                                final Case item) {
		// Works like getAddAttention. On errCode 0 it restores the follow prompt and sets
		// isAttention to 0 before refreshing.
		CancelAttentionUserRequest addAttentionUserRequest = new CancelAttentionUserRequest(mContext,
				userId, teaUserId);
		addAttentionUserRequest.sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> returnData) {
				if (returnData.getErrCode() == 0) {
					ToastUtil.show(mContext, returnData.getMsg());
					tv_isAtent.setText("+关注");
					tv_isAtent.setTextColor(mContext.getResources().getColor(R.color
							.color_ff507f));
					item.setIsAttention(0);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
				if (returnData != null)
					ToastUtil.show(mContext, returnData.getMsg());
			}
		});
	}

	/**
	 * 加载图标
	 */
	public Html.ImageGetter getImageGetterInstance() {
		// Each call builds a new getter. It parses the img src as a decimal integer and loads that
		// drawable from the context. A non-numeric src such as "abc", an unknown id or a null
		// drawable each return null.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				int sourceId;
				try {
					sourceId = Integer.parseInt(source);
					drawable = ContextCompat.getDrawable(mContext, sourceId);
				} catch (NumberFormatException e) {
					return null;
				} catch (Resources.NotFoundException e) {
					return null;
				}
				if (drawable == null) {
					return null;
				}
				// Bounds are set to the intrinsic size because a drawable without bounds has an
				// empty area and would not draw inside the text.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
						.getIntrinsicHeight());
				return drawable;
			}
		};
		return imgGetter;
	}

}

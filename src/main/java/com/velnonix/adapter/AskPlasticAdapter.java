/*
 * Binds a list of Forum posts to rows of one inflated layout that holds three alternative
 * sections, and the mode value type picks which one shows: 5 shows the user section, 3 the top
 * section, and anything else the default section with content, image grid and a vote control. Each
 * bind attaches a PositionClickListener to the visible section, which opens either the post detail
 * screen or the poster's personal space. Tapping the vote text reads the stored user id. Without
 * one it opens login; with one it shows a confirm dialog that calls getAddVote, whose success
 * callback updates the same holder and marks the Forum as voted. changeUserTypeUI maps the trimmed
 * user type code to a badge image.
 */
package com.velnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.entity.Comment;
import com.velnonix.entity.Forum;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.VoteAskRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.DialogUtil;

import java.util.List;

public class AskPlasticAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so getCount and getItem always read the caller's current list.
	 */
	private List<Forum> forums;
	/**
	 * Refreshed from preferences on every vote tap and user-section tap, and shared by the nested
	 * listeners that read it afterwards.
	 */
	private String viewUserId;
	/**
	 * Selects the visible section on every bind, and at inflation also selects which badge
	 * ImageView the holder caches.
	 */
	private int type;
	/**
	 * Used only as the host of the confirm dialog; every other call goes through mContext.
	 */
	private Activity mactivity;
	public AskPlasticAdapter(Activity mactivity,Context Context, List<Forum> list,int type) {
		this.mContext = Context;
		this.forums = list;
		this.type = type;
		this.mactivity=mactivity;
	}
	
	/**
	 * Takes effect on later getView calls. Rows already inflated keep the badge view found at
	 * inflation, except in mode 5, which looks it up again on each bind.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int i) {
		return forums.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Caches one row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ItemHolder {
		TextView nickNameText, contentText, nameText, joinCountText;
		ImageView userFaceImage, faceImage;
		GridView postPicGrid;
		View divider;
		ImageView userTypeImage;
		TextView userNameText, postFromText, postContentText, voteText;
		LinearLayout layoutDefault, layoutTop, layoutUser;
		ImageView posterFaceImage;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ItemHolder holder;
		if (view == null) {
			holder = new ItemHolder();
			view = View.inflate(mContext, R.layout.askplastic_detail_item_layout, null);
			holder.userFaceImage = (ImageView) view.findViewById(R.id.circle_item_userface);
			holder.joinCountText = (TextView) view.findViewById(R.id.tv_joincount);
			holder.contentText = (TextView) view.findViewById(R.id.circle_item_contant);
			holder.nickNameText = (TextView) view.findViewById(R.id.circle_item_nick_name);
			holder.postPicGrid = (GridView) view.findViewById(R.id.gv_circle_post);
			holder.voteText = (TextView) view.findViewById(R.id.tv_vote);
			holder.divider = view.findViewById(R.id.line_10dp);
			holder.posterFaceImage = (ImageView) view.findViewById(R.id.searchitem_iv_img);
			holder.userNameText = (TextView) view.findViewById(R.id.username);
			holder.postFromText = (TextView) view.findViewById(R.id.post_from);
			holder.postContentText = (TextView) view.findViewById(R.id.content);
			holder.layoutDefault=(LinearLayout) view.findViewById(R.id.ll_layout1);
			holder.layoutTop=(LinearLayout) view.findViewById(R.id.rl_layout2);
			holder.layoutUser=(LinearLayout) view.findViewById(R.id.ll_layout3);
			holder.faceImage = (ImageView) view.findViewById(R.id.face_img);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			// Each section has its own badge view, so the holder keeps the one that belongs to the
			// mode at inflation time.
			if (type == 5) {
				holder.userTypeImage = (ImageView) view.findViewById(R.id.iv_post);
			}else if (type == 3) {
				holder.userTypeImage = (ImageView) view.findViewById(R.id.iv_poster);
			}else {
				holder.userTypeImage = (ImageView) view.findViewById(R.id.iv_poster_type);
			}

			view.setTag(holder);

		} else {

			// Recycled row: its views still show the previous item until each branch below
			// overwrites them.
			holder = (ItemHolder) view.getTag();

		}
		final Forum forum=forums.get(position);
		// Ad states "0"/"1" show the vote text and "2"/"3" hide it. Null or any other value leaves
		// whatever visibility the recycled row had.
		if (forum.getAdState() != null) {
			if (forum.getAdState().equals("0") || forum.getAdState().equals("1")) {
				holder.voteText.setVisibility(View.VISIBLE);
			} else if (forum.getAdState().equals("2") || forum.getAdState().equals("3")) {
				holder.voteText.setVisibility(View.GONE);
			}
		}
		if (type == 5) {
			holder.layoutDefault.setVisibility(View.GONE);
			holder.layoutTop.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.layoutUser.setVisibility(View.VISIBLE);
			holder.layoutUser.setOnClickListener(new PositionClickListener(position));
			// Looked up on every bind so changeUserTypeUI sets the user section's badge, even on a
			// row first inflated under another mode.
			holder.userTypeImage = (ImageView) view.findViewById(R.id.iv_post);
			holder.nameText.setText(forum.getUserNickName());
			ImageLoader.loadAvatar(forum.getUserFace(), holder.faceImage, R.drawable.default_avatar);
			//设置显示图片
			changeUserTypeUI(forums.get(position).getUserType().replace(" ",""). trim(),holder);
		} else if (type == 3) {

			holder.layoutDefault.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.layoutTop.setVisibility(View.VISIBLE);
			holder.layoutTop.setOnClickListener(new PositionClickListener(position));
			holder.userNameText.setText(forum.getUserNickName());
			// The top section shows the vote count through the activity_join format string.
			holder.postFromText.setText(mContext.getResources().getString(R.string.activity_join,forum.getPVoteCount()));
			holder.postContentText.setText(forum.getDetailContent());
			ImageLoader.loadAvatar(forum.getUserFace(), holder.posterFaceImage, R.drawable.default_avatar);
			//设置显示图片
			changeUserTypeUI(forums.get(position).getUserType().replace(" ",""). trim(),holder);
		} else {
			holder.layoutTop.setVisibility(View.GONE);
			holder.layoutDefault.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.layoutDefault.setOnClickListener(new PositionClickListener(position));
			ImageLoader.loadAvatar(forum.getUserFace(), holder.userFaceImage, R.drawable.default_avatar);
			holder.nickNameText.setText(forum.getUserNickName());
			// Compared after lowercasing and trimming, so "TRUE " counts as voted.
			if (forum.getIsVote() != null && forum.getIsVote().toLowerCase().trim().equals("true")) {
				holder.voteText.setText("");
				holder.voteText.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
			}else  if (forum.getIsVote() != null && forum.getIsVote().toLowerCase().trim().equals("false")) {
				holder.voteText.setText("");
				holder.voteText.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
			}
			changeUserTypeUI(forums.get(position).getUserType().replace(" ",""). trim(),holder);
			// Default rows parse the content as HTML, while the top section shows it as plain
			// text.
			holder.contentText.setText(Html.fromHtml(forum.getDetailContent()));
			//已邀请人数
			holder.joinCountText.setText(mContext.getResources().getString(R.string.activity_join_count,forum.getPVoteCount()));

			// Image URLs arrive as one comma-separated string. The grid is made visible when at
			// least one URL results.
			List<String> imgStrings=StringUtil.split(forum.getImgUrl(),",");
			if (imgStrings.size() != 0) {
				holder.postPicGrid.setVisibility(View.VISIBLE);
			}
			GvPostPicAdapter adapter = new GvPostPicAdapter(mContext,imgStrings);
			holder.postPicGrid.setAdapter(adapter);
			// A tap on any thumbnail opens the same post detail as a row tap, but without the
			// voteCount extra.
			holder.postPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent intent = new Intent();
					intent.setClass(mContext, AskPlasticPostDetailActivity.class);
					intent.putExtra("PostType", forum.getPostType());
					intent.putExtra("TableInfoId",forum.getTableInfoId());
					intent.putExtra("typeJump", "");
					mContext.startActivity(intent);
				}
			});
			// Anything other than "true", null included, leaves the vote control enabled in the
			// active colour.
			if (forum.getIsVote() != null && forum.getIsVote().toLowerCase().trim().equals("true")){
				holder.voteText.setText("");
				holder.voteText.setEnabled(false);
				holder.voteText.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
			}else{
				holder.voteText.setText("");
				holder.voteText.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
				holder.voteText.setEnabled(true);
			}
			// Captures this bind's forum and holder, which the confirm callback and getAddVote
			// later update.
			holder.voteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				    // Read at tap time, so a login that happens after the row was bound is seen.
				    viewUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
					if (TextUtils.isEmpty(viewUserId)) {
						Intent intent = new Intent(mContext, LoginSelectActivity.class);
						intent.putExtra("last", 5);
						mContext.startActivity(intent);
					} else {
						// On confirm, the vote is sent with the stored user id and the post's ID,
						// TableInfoId and AdId.
						DialogUtil.showConfirm(mactivity,"","" + forum.getUserNickName()+"", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								getAddVote(viewUserId,forum.getID(),forum.getTableInfoId(),forum.getAdId(),holder,forum);
							}
						});
					}

				}
			});

		}
				return view;
	}



	/**
	 * 此方法是调起网络修改接口
	 */
	private void getAddVote(String userId,String postId,String typeInfoId,String adId,final ItemHolder holder,final Forum forum){
		// On success with a non-null result, it toasts the server message, disables and greys the
		// vote text, and sets isVote to "true" so later binds keep the voted state. It then shows
		// the count plus one, e.g. PVoteCount "12" displays as 13. Only the label changes; forum's
		// PVoteCount keeps "12".
		new VoteAskRequest(mContext,userId,postId,typeInfoId,adId).postRequst(new JRequestListener<Comment>() {
			@Override
			public void onRequSuccess(ReturnData<Comment> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext,returnData.getMsg());
					holder.voteText.setText("");
					holder.voteText.setEnabled(false);
					holder.voteText.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
					forum.setIsVote("true");
					holder.joinCountText.setText(mContext.getResources().getString(R.string.activity_join_count,""+(Integer.parseInt(forum.getPVoteCount())+ 1)));
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<Comment> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext,returnData.getMsg());
				}
			}
		});
	}

	/**
	 * Stores only the row index and reads forums at click time, so it uses whatever item sits at
	 * that index when tapped. The clicked view's id decides the target.
	 */
	private class PositionClickListener implements View.OnClickListener {
		private int position;

		public PositionClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ll_layout1:
				case R.id.rl_layout2:
					Intent intent = new Intent();
					intent.setClass(mContext, AskPlasticPostDetailActivity.class);
					intent.putExtra("PostType", forums.get(position).getPostType());
					intent.putExtra("TableInfoId", forums.get(position).getTableInfoId());
					intent.putExtra("typeJump", "");
					// Only row taps pass voteCount; thumbnail taps omit it.
					intent.putExtra("voteCount", forums.get(position).getPVoteCount());
					mContext.startActivity(intent);
					break;
				case R.id.ll_layout3:
					viewUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
					// The network check comes before opening the personal space. The viewer id may
					// be empty here, since this path does not require login.
					if(NetworkType.currentType == NetworkType.NONE){
						ToastUtil.show(mContext, mContext.getString(R.string.no_network));
						return;
					}
					Intent intent2 = new Intent(mContext, PersonalSpaceActivity.class);
					intent2.putExtra("viewUserId", viewUserId);
					intent2.putExtra("userId", forums.get(position).getUserId());
					mContext.startActivity(intent2);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Callers call replace on getUserType(), so the type must be non-null before this runs. Codes
	 * other than the listed ones hide the badge, like "0".
	 */
	private void changeUserTypeUI(String s,ItemHolder holder) {
		if (s.equals("0")) {
			//变成普通用户
			holder.userTypeImage.setVisibility(View.GONE);
		} else if (s.equals("1")) {
			//医院
			holder.userTypeImage.setVisibility(View.VISIBLE);
			holder.userTypeImage.setImageResource(R.drawable.type_hospital);
		}else if (s.equals("2")) {
			//医生
			holder.userTypeImage.setVisibility(View.VISIBLE);
			holder.userTypeImage.setImageResource(R.drawable.type_doctor);
		}else if (s.equals("5")) {
			//超级用户
			holder.userTypeImage.setVisibility(View.VISIBLE);
			holder.userTypeImage.setImageResource(R.drawable.type_super);
		}else if (s.equals("7")) {
			//圈主
			holder.userTypeImage.setVisibility(View.VISIBLE);
			holder.userTypeImage.setImageResource(R.drawable.type_circle_host);
		}else if (s.equals("9")) {
			//官方
			holder.userTypeImage.setVisibility(View.VISIBLE);
			holder.userTypeImage.setImageResource(R.drawable.type_official);
		} else {
			holder.userTypeImage.setVisibility(View.GONE);
		}
	}
}

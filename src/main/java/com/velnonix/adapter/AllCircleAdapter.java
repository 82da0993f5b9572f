/*
 * Shows circles in a list, each with a cover image, a name, an introduction and a follow toggle,
 * and sends follow or unfollow requests when the toggle is tapped. Each tap reads the stored
 * UserId. With none, it opens LoginSelectActivity. With one, it either confirms and then unfollows
 * a followed circle, or follows an unfollowed circle at once. On a non-null reply the circle's
 * IsAttention flag is flipped locally, the server message is toasted, the
 * AttentionCircleChangeInterface is notified and the list redraws. For that reason
 * setCirclesChange must be called before any request succeeds.
 */
package com.velnonix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.circle.AttentionCircleChangeInterface;
import com.velnonix.entity.Circle;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;

import java.util.List;

public class AllCircleAdapter extends BaseAdapter {
	private Context mCcontext;
	private List<Circle> circles = null;
	private LayoutInflater inflater;
	private AttentionCircleChangeInterface aChangeInterface;
	/**
	 * Cached UserId. The constructor fills it, and each tap on the toggle overwrites it with a
	 * fresh read.
	 */
	private String userId;

	public AllCircleAdapter(Context context, List<Circle> data) {
		this.mCcontext = context;
		this.circles = data;
		inflater = LayoutInflater.from(context);
		// Read again at each click, so a login made after the list was built counts.
		userId = (String) PreferenceUtil.get(mCcontext, "com.velnonix.infor", "UserId", "");
	}

	/**
	 * 更新所有圈子数据源
	 * 
	 * @param data
	 */
	public void refresh(List<Circle> data) {
		circles = data;
		notifyDataSetChanged();
	}

	/**
	 * 添加或者取消关注
	 * 
	 * @param change
	 */
	public void setCirclesChange(AttentionCircleChangeInterface change) {
		this.aChangeInterface = change;
	}

	@Override
	public int getCount() {
		return circles.size() == 0 ? 0 : circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles == null ? null : circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AllCircleViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new AllCircleViewHolder();
			convertView = inflater.inflate(R.layout.circle_attent_item_layout, null);
			viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.introText = (TextView) convertView.findViewById(R.id.tv_introduction);
			viewHolder.attentionText = (TextView) convertView.findViewById(R.id.tv_attention);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AllCircleViewHolder) convertView.getTag();
		}
		// 圈子数据
		final Circle circle = circles.get(position);
		// IsAttention "1" means followed and gives the grey "已关注" label. Any other value gives the
		// pink "+关注" label.
		if(circle.getIsAttention().equals("1")){
			viewHolder.attentionText.setTextColor(mCcontext.getResources().getColor(R.color.color_a4a4a4));
			viewHolder.attentionText.setText("已关注");
		}else{
			viewHolder.attentionText.setTextColor(mCcontext.getResources().getColor(R.color.color_ff507f));
			viewHolder.attentionText.setText("+关注");
		}
		// A new listener is set on every bind and captures this row's position and circle, so a
		// recycled row does not keep the previous row's handler.
		viewHolder.attentionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userId = (String) PreferenceUtil.get(mCcontext, "com.velnonix.infor", "UserId", "");
				if(!TextUtils.isEmpty(userId)){
					// Unfollowing asks for confirmation first, and the negative button only closes
					// the dialog. Following is sent without a dialog.
					if(circle.getIsAttention().equals("1")){
						AlertDialog.Builder builder = new AlertDialog.Builder(mCcontext);
						builder.setMessage(R.string.confirm_cancel_circle);
						builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelAttentionCircleByUserId(position, circle.getLableId());
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						builder.create().show();
					}else{
						addAttentionCircleByUserId(position, circle.getLableId());
					}
				}else{
					Intent intent = new Intent(mCcontext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					mCcontext.startActivity(intent);
				}
			}
		});
		ImageLoader.displayBigImage(circle.getBigImgUrl(), viewHolder.coverImage, R.color.default_pic);
		viewHolder.nameText.setText(circle.getCircleName());
		viewHolder.introText.setText(circle.getIntroduction());
		return convertView;
	}

	/**
	 * Caches the four child views of a row for reuse in getView.
	 */
	private class AllCircleViewHolder {
		ImageView coverImage;
		TextView nameText;
		TextView introText;
		TextView attentionText;
	}
	//添加关注
	private void addAttentionCircleByUserId(final int position,final String lableId){
		// The circle is looked up by position when the request is sent and captured, so the reply
		// updates that same object.
		final Circle circle = circles.get(position);
		// The user id and name are read from preferences again here rather than taken from the
		// userId field.
		String userId_ = (String) PreferenceUtil.get(mCcontext, "com.velnonix.infor", "UserId", "");
		String userName = (String) PreferenceUtil.get(mCcontext, "com.velnonix.infor", "UserName", "");
		new AddAttentionRequest(mCcontext, userId_, userName, "5", lableId).sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> t) {
				// A null result changes nothing. Otherwise the flag is set on the circle taken when
				// the request was sent, then the listener and the list are refreshed.
				if(t != null){
					ToastUtil.show(mCcontext, t.getMsg());
					circle.setIsAttention("1");
					aChangeInterface.attentionCircleChange();
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception eException, ReturnData<String> returnData) {
				// A failure toasts the server message only when a ReturnData came back. A failure
				// with no data shows nothing.
				if(returnData != null){
					ToastUtil.show(mCcontext, returnData.getMsg());
				}
			}
		});
	}
	//取消关注
	private void cancelAttentionCircleByUserId(final int position, final String lableId){
		// Mirrors the follow path. It captures the circle, sends CancelAttentionRequest with the
		// current UserId, and on a non-null reply sets IsAttention to "0", notifies the listener
		// and redraws.
		final Circle circle = circles.get(position);
		String CURRENTUserId = (String) PreferenceUtil.get(mCcontext, "com.velnonix.infor", "UserId", "");
		new CancelAttentionRequest(mCcontext, CURRENTUserId, "5", lableId).sendRequst(new JRequestListener<String>() {
			
			@Override
			public void onRequSuccess(ReturnData<String> t) {
				if(t != null){
					ToastUtil.show(mCcontext, t.getMsg());
					circle.setIsAttention("0");
					aChangeInterface.attentionCircleChange();
					notifyDataSetChanged();
				}
			}
			
			@Override
			public void onRequFail(boolean isNetError, Exception eException, ReturnData<String> returnData) {
				if(returnData != null){
					ToastUtil.show(mCcontext, returnData.getMsg());
				}
			}
		});
	}
}

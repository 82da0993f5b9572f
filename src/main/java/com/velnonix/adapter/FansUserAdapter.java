/*
 * Lists users with avatar, name, type badge and a follow toggle, and sends follow or unfollow
 * requests from that toggle. getView binds each row and attaches a click listener that checks the
 * stored login id. With no id it opens the login screen; for a followed user it asks for
 * confirmation before unfollowing; otherwise it follows at once. On a successful reply the request
 * helpers update the User entry's isAttention flag and call notifyDataSetChanged, so the rows are
 * redrawn from that flag.
 */
package com.velnonix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.User;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;

import java.util.List;

public class FansUserAdapter extends BaseAdapter {
	private Context mContext;
	private List<User> users;
	/**
	 * A shared holder field that getView sets on each call, and that the click listener reads when
	 * it fires.
	 */
	FansUserViewHolder holder=null;
	/**
	 * The logged-in user id, reread on every getView; an empty value means no one is logged in.
	 */
	private String myUserId;

	public FansUserAdapter(Context context, List<User> users) {
		mContext = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new FansUserViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_user_item_layout, null);
			holder.userFace = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_poster_type);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.attention = (TextView) convertView.findViewById(R.id.tv_attention);
			convertView.setTag(holder);
		} else {
			holder = (FansUserViewHolder) convertView.getTag();
		}
		final User user = users.get(position);
		// Read through PreferenceUtil from the com.velnonix.infor store under UserId, defaulting
		// to an empty string when nothing is stored.
		myUserId= (String) PreferenceUtil.get(mContext,"com.velnonix.infor","UserId","");

		ImageLoader.displayAvatar(user.getUserFace(), holder.userFace,R.drawable.default_avatar);
		holder.content.setText(user.getUserName());
		// An isAttention of 1 shows the followed label in grey; any other value shows the follow
		// label in the color_ff507f color.
		if (user.getIsAttention()==1) {
			holder.attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_a4a4a4));
			holder.attention.setText("已关注");
		}else{
			holder.attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff507f));
			holder.attention.setText("+关注");
		}

		// getUserType must not be null. Types 0, 1, 2, 5, 7, 9, 11 and 12 are handled, and 0 hides
		// the badge, as does any other value.
		if (user.getUserType().equals("0")) {
			holder.typeIcon.setVisibility(View.GONE);
		} else if (user.getUserType().equals("1")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_hospital);
		} else if (user.getUserType().equals("2")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_doctor);
		} else if (user.getUserType().equals("5")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_super);

		} else if (user.getUserType().equals("7")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_circle_host);

		} else if (user.getUserType().equals("9")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.type_official);

		} else if (user.getUserType().equals("11")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_topline);

		} else if (user.getUserType().equals("12")) {
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_topline_doctor);

		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats the empty default as not logged in. In that case the
				// tap opens LoginSelectActivity with a last extra of 5 instead of sending a
				// request.
				if (!TextUtils.isEmpty(myUserId)) {
					// Unfollowing needs a confirmation dialog: its positive button sends the
					// cancel request and its negative button only closes it. Following is sent
					// straight away.
					if (user.getIsAttention()==1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage(R.string.confirm_cancel_user);
						builder.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										getCancleAttention(myUserId, user.getUserId(),user,holder);
									}
								});
						builder.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}else{
						getAddAttention(myUserId,user.getUserId(),user,holder);
					}
				} else {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 添加关注
	 * @param userId
	 * @param toUserId
	 * @param user
	 * @param holder
     */
	private void getAddAttention(String userId, String toUserId, final User user, final FansUserViewHolder holder) {
		// Only errCode 0 counts as success. The server message is toasted, the user is marked
		// followed, and notifyDataSetChanged rebinds the rows from that flag. Any other code does
		// nothing.
		new AddAttentionUserRequest(mContext,userId,toUserId).sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> result) {
				if (result.getErrCode()==0){
					ToastUtil.show(mContext,result.getMsg());
					holder.attention.setText("已关注");
					user.setIsAttention(1);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> result) {
				// A failure toasts the server message only when a ReturnData came back; with a
				// null result nothing is shown.
				if (result != null){
					ToastUtil.show(mContext,result.getMsg());
				}
			}
		});
	}

	/**
	 * 取消关注
	 *  @param userId
	 * @param toUserId
	 * @param user
     * @param holder
     */
	private void getCancleAttention(String userId, String toUserId, final User user, final FansUserViewHolder holder) {
		new CancelAttentionUserRequest(mContext,userId,toUserId).sendRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> result) {
				// Mirrors the follow reply: on errCode 0 the user's flag goes to 0 and the rows
				// are redrawn, so the shown label comes from getView's follow text.
				if (result.getErrCode()==0){
					ToastUtil.show(mContext,result.getMsg());
					holder.attention.setText("+ 关注");
					user.setIsAttention(0);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> result) {
				if (result != null){
					ToastUtil.show(mContext,result.getMsg());
				}
			}
		});

	}

	class FansUserViewHolder {
		ImageView userFace;
		ImageView typeIcon;
		TextView content;
		TextView introduction;
		TextView attention;
	}
}

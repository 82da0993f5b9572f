/*
 * Lists circles, each row with an image, a name, a description and a join/quit button. A tap on
 * the button checks the stored user id. With no user id it opens the login screen; otherwise it
 * sends a join or quit request for that circle. A successful reply flips the circle's flag locally
 * and redraws the list, without fetching again. The circles list is shared between getView and the
 * request callbacks. refresh swaps that list and redraws.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.entity.CircleNew;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * 我的圈子适配器
 */
public class MyCircleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CircleNew> circles = null;
	private boolean isAttention = false;
	String userId;

	public MyCircleAdapter(Context context, List<CircleNew> data,boolean isAttention) {
		this.context = context;
		this.circles = data;
		inflater = LayoutInflater.from(context);
		this.isAttention = isAttention;
		// Read here and again on each tap to decide between sending a join or quit request and
		// opening the login screen. The request methods read the preference again when they run.
		userId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
	}

	public void refresh(List<CircleNew> data) {
		this.circles = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return circles.size() == 0 ? 0: circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles == null ? null : circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the view-holder pattern: child views are looked up once per inflated row, kept in the
	 * tag, and reused when a row is recycled.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyCircleViewHolder holder;
		if (convertView == null) {
			holder = new MyCircleViewHolder();
			convertView = inflater.inflate(R.layout.my_circle_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.text = (TextView) convertView.findViewById(R.id.ItemText);
			holder.description = (TextView) convertView.findViewById(R.id.Itemdes);
			holder.attention = (TextView) convertView.findViewById(R.id.IsAttention);
			convertView.setTag(holder);
		} else {
			holder = (MyCircleViewHolder) convertView.getTag();
		}

		final CircleNew circle =circles.get(position);
		holder.attention.setVisibility(View.VISIBLE);
		// A flag of "1" means the user has joined, so the label offers "退出". Any other value
		// offers "+关注". getIsAttention must not be null, since equals is called on it.
		if (circle.getIsAttention().equals("1")) {
			holder.attention.setText("退出");
		} else {
			holder.attention.setText("+关注");
		}
		// A new listener on each bind captures this row's position and circle, so a recycled row
		// acts on the item it now shows.
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The preference is read again at tap time, so a login made after the adapter was
				// built is seen.
				userId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
				if(!TextUtils.isEmpty(userId)){
					if (circle.getIsAttention().equals("1")) {
						cancelAttentionCircleByUserId(position, circle.getCircleId());

					} else {
						addAttentionCircleByUserId(position, circle.getCircleId());
					}
				}else {
					Intent mIntent = new Intent(context, LoginSelectActivity.class);
					mIntent.putExtra("last", 5);
					context.startActivity(mIntent);
				}

			}
		});

		ImageLoader.displayImage(circle.getImgUrl(), holder.image,R.color.default_pic);
		String.format(Locale.getDefault(), "",circles.get(position).getCircleCount());

		// A count of "0" shows the name alone. Otherwise the count is appended with a 万+ suffix,
		// e.g. name "A" with count "12" gives "A(12万+)".
		if (circle.getCircleCount().equals("0")) {
			holder.text.setText(circle.getCircleName());
		} else {
			holder.text.setText(circle.getCircleName()+"(" + circle.getCircleCount()+ "万+)");
		}

		// Only the exact string "True" adds the hot icon. setBounds is needed because
		// setCompoundDrawables draws with the drawable's own bounds. The else branch clears an
		// icon left by a recycled row.
		if("True".equals(circle.getIsHot())){
			Drawable drawable=context.getResources().getDrawable(R.drawable.hot);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.text.setCompoundDrawables(null, null, drawable ,null);
		}else {
			holder.text.setCompoundDrawables(null, null, null ,null);
		}
		holder.description.setText(circle.getIntroduction());

		return convertView;
	}

	private class MyCircleViewHolder {
		ImageView image;
		TextView text;
		TextView description;
		TextView attention;
	}


	/**
	 * 加入圈子
	 */
	private void addAttentionCircleByUserId(final int position, final String circleId) {
		String userId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
		String userName = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserName","");
		final CircleNew circle = circles.get(position);
		// The join request sends the user id, user name, type code "5" and the circle id. The
		// circle is captured before sending, so the callback updates that object.
		new AddAttentionRequest(context, userId, userName, "5", circleId).sendRequst(new JRequestListener<String>() {
					@Override
					public void onRequSuccess(ReturnData<String> result) {
						if (result != null) {
							ToastUtil.show(context, result.getMsg());
							// On success the flag is flipped locally and the list redrawn, with no
							// refetch. circle is the one at position when the request was sent.
							circle.setIsAttention("1");
							notifyDataSetChanged();
						}
					}

					@Override
					public void onRequFail(boolean isNetError, Exception e, ReturnData<String> result) {
						// On failure the reply's message is shown when there is one, and the flag
						// is left as it was. A null reply shows nothing.
						if (result != null) {
						    ToastUtil.show(context, result.getMsg());
						}
					}
		});
	}

	/**
	 * 取消关注圈子（退出）
	 */
	private void cancelAttentionCircleByUserId(final int position,final String circleId) {

		String userId = (String) PreferenceUtil.get(context, "com.velnonix.infor", "UserId", "");
		final CircleNew circle = circles.get(position);
		// Mirrors the join path with a cancel request, which carries no user name. Success sets
		// the flag to "0", and the row then offers "+关注" again.
		new CancelAttentionRequest(context, userId, "5", circleId).sendRequst(new JRequestListener<String>() {
					@Override
					public void onRequSuccess(ReturnData<String> result) {
						if (result != null) {
							ToastUtil.show(context, result.getMsg());
							circle.setIsAttention("0");
							notifyDataSetChanged();
						}
					}

					@Override
					public void onRequFail(boolean isNetError, Exception e,ReturnData<String> result) {
						if (result != null) {
						    ToastUtil.show(context, result.getMsg());
						}
					}
		});
	}
}

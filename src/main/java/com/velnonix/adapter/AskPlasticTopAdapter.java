/*
 * Shows Forum posts as rows with nickname, formatted vote count, plain-text content and a
 * thumbnail of the first image. setData swaps the list and refreshes immediately, and getItem
 * returns the position, not the post.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.StringUtil;

import java.util.List;

public class AskPlasticTopAdapter extends BaseAdapter {
	private Context mContext;
	private List<Forum> forums;
	public AskPlasticTopAdapter(Context mContext, List<Forum> friendCircles) {
		this.mContext = mContext;
		this.forums = friendCircles;
	}

	public void setData(List<Forum> mList){
		forums = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	private class ViewHolder2 {

		public ImageView image;
		public TextView nickName,fromText,contentText;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
	  	ViewHolder2 holder;
		if (view == null) {
			holder = new ViewHolder2();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_askplastic_item_layout, null);
				holder.image = (ImageView)view.findViewById(R.id.searchitem_iv_img);
				holder.nickName = (TextView)view.findViewById(R.id.username);
				holder.fromText = (TextView)view.findViewById(R.id.post_from);
				holder.contentText = (TextView)view.findViewById(R.id.content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}
		Forum circle = forums.get(i);
		//给item设置内容
		if (circle != null) {
			holder.nickName.setText(circle.getUserNickName());
			holder.fromText.setText(mContext.getResources().getString(R.string.activity_join_count,circle.getPVoteCount()));
			holder.contentText.setText(circle.getDetailContent());
			// ImgUrl holds comma-separated URLs, and only the first is shown, e.g. "a.jpg,b.jpg"
			// loads a.jpg.
			if (!TextUtils.isEmpty(circle.getImgUrl())){
				List<String> imgStrings=StringUtil.split(circle.getImgUrl(),",");
				//获取第一张图片显示
			  ImageLoader.loadImage(imgStrings.get(0),holder.image,R.color.default_pic);
			} else {
				// Resets the image on recycled rows so a post without images does not show an
				// earlier thumbnail.
				holder.image.setImageResource(R.color.default_pic);
			}

		}
		return view;
	}
}

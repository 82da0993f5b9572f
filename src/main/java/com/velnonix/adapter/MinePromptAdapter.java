/*
 * Shows prompt messages as rows of an image, a title and a formatted add time. A row is inflated
 * only when no recycled view is given; otherwise the ViewHolder2 stored in its tag is reused.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.MinePromptMessage;
import com.velnonix.shuo.R;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class MinePromptAdapter extends BaseAdapter {

	private Context mContext;
	private List<MinePromptMessage> messages;

	public MinePromptAdapter(Context mContext, List<MinePromptMessage> messages) {
		super();
		this.mContext = mContext;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// Equal to the list size, so an empty list shows no rows.
		return messages.size() > 0 ? messages.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.size() > 0 ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads the message list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = View.inflate(mContext,
					R.layout.adapter_mine_prompt_detail, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		MinePromptMessage message = messages.get(position);
		ImageLoader.displayImage(message.getImgUrl(), holder.imageView,
				R.color.default_pic);
		holder.titleText.setText(message.getTitle());
		// The stored add time is passed through TimeUtil.formatTime before display rather than
		// shown as is.
		holder.timeText.setText(TimeUtil.formatTime(message.getAddTime()));
		return convertView;
	}

	/**
	 * Holds the three views looked up when a row is inflated.
	 */
	class ViewHolder2 {
		ImageView imageView;
		TextView titleText, timeText;
	}
}

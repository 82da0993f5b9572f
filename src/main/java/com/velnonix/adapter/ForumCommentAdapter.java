/*
 * Renders reply comments as rows of adapter_comment_item, each with its time and one line of the
 * form "replier 回复target : content". Both nicknames in that line get the same colour through
 * ForegroundColorSpan. Rows are recycled through a holder kept in the view tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Comment;
import com.velnonix.shuo.R;

import java.util.List;

public class ForumCommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;

	public ForumCommentAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}



	@Override
	public int getCount() {
		return comments.size();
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
		CommentHolder commentHolder = null;
		if (convertView == null) {
			commentHolder = new CommentHolder();
			convertView = View.inflate(context, R.layout.adapter_comment_item, null);
			commentHolder.content = (TextView) convertView.findViewById(R.id.forumComment_tv_content);
			commentHolder.time = (TextView) convertView.findViewById(R.id.forumComment_tv_time);
			convertView.setTag(commentHolder);
		} else {
			commentHolder = (CommentHolder) convertView.getTag();
		}
		final Comment comment = comments.get(position);
		commentHolder.time.setText(comment.getAddTime());
		// Both nicknames must be non-null, because their lengths are read below to place the
		// spans.
		String content = comment.getUserNickName() + " 回复" +  comment.getAtUserNickName() + " : " + comment.getReplyContent();
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#f94777")),
				0, comment.getUserNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span starts after the replier's name plus the three characters of " 回复", a
		// space and two characters. For example, "Amy" replying to "Bob" gives "Amy 回复Bob : hi";
		// the first span covers 0 to 3 ("Amy") and the second covers 6 to 9 ("Bob").
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#f94777")),
				comment.getUserNickName().length() + 3,comment.getUserNickName().length() + 3 + comment.getAtUserNickName().length() ,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		commentHolder.content.setText(style);
		return convertView;
	}


	private class CommentHolder {
		public TextView content;
		public TextView time;
	}
}

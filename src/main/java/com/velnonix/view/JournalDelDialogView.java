/*
 * Shows a bottom, full-width dialog that confirms deleting either a top-level journal comment or
 * one of its sub-replies. The mode string chooses which delete request onClick sends, and the
 * dialog closes without waiting for a response. On a success callback with non-null data, the
 * entry is removed in place either from the stored ListItemModel list or from the comment's
 * sub-replies, and a RefreshEvent is posted on the default EventBus. A failure callback that
 * carries data shows that data's message as a toast.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnonix.request.DelPostCommentReplyRequest;
import com.velnonix.request.DelPostCommentRequest;
import com.velnonix.entity.Comment;
import com.velnonix.entity.ListItemModel;
import com.velnonix.entity.SubReplies;
import com.velnonix.event.RefreshEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Dialog
 *
 */
public class JournalDelDialogView extends Dialog implements View.OnClickListener {
	private Context mContext;
	private static int mTheme = R.style.Dialog;
	private TextView tv_del;
	private TextView cancel_button;
	private String postType;
	Comment comment ;
	String delType;
	String userId;
	/**
	 * Used as an index into comments for a top-level delete, or into comment's sub-replies for a
	 * reply delete.
	 */
	int position ;
	/**
	 * Holds ListItemModel entries, not Comment entries, so position indexes this mixed list on the
	 * top-level path. Only the seven-argument constructor sets it.
	 */
	List<ListItemModel> comments ;
	public JournalDelDialogView(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public JournalDelDialogView(Context context, String postType,Comment comment,String userId,int position,String delType) {
		super(context, mTheme);
		this.mContext = context;
		this.postType = postType;
		this.comment = comment;
		this.userId = userId;
		this.position = position;
		this.delType = delType;
	}
	public JournalDelDialogView(Context context, String postType,Comment comment,String userId,List<ListItemModel>list,int position,String delType) {
		super(context, mTheme);
		this.mContext = context;
		this.postType = postType;
		this.comment = comment;
		this.userId = userId;
		this.position = position;
		this.comments = list;
		this.delType = delType;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_dialog);
		// Bottom gravity, zero decor padding and a MATCH_PARENT width make the window span the
		// full bottom edge.
		getWindow().setGravity(Gravity.BOTTOM);
		Window win = getWindow() ;
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		tv_del = (TextView) findViewById(R.id.tv_del);
		cancel_button = (TextView) findViewById(R.id.cancel_button);
		tv_del.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
	}

	/**
	 * Builds an ACTION_CALL intent with a tel: URI and starts it through the dialog's context.
	 */
	public void intentToCall(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		getContext().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_del) {
			// delType must not be null because equals is called on it. An unrecognized value sends
			// nothing and only dismisses.
			if(delType.equals("delFirst")){
				delPostComment(postType, comment.getID(), userId);
			}else if(delType.equals("delSecond")){
				// The sub-reply at position is cast to SubReplies before its ID is read. An
				// element of another type would throw ClassCastException here.
				delPostCommentReply(postType, ((SubReplies) comment.getSubReplies().get(position)).getID(), userId);
			}
			// Dismisses immediately. The request callbacks still run later against this object's
			// fields.
			dismiss();
		} else if(v.getId() == R.id.cancel_button){
			dismiss();
		}
	}



	/**
	 * 删除留言接口
	 */
	private void delPostComment(String postType, String commentid, String CommenterID) {
		new DelPostCommentRequest(mContext, postType, commentid, CommenterID).postRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> data) {
				if (data != null) {
					// Removes by index from the ListItemModel list. For example, position 0 in a
					// list of 3 removes the first item and leaves 2.
					comments.remove(position);
					EventBus.getDefault().post(new RefreshEvent());

				}
			}
			@Override
			public void onRequFail(boolean isNetError, Exception ex,ReturnData<String> data) {
				if(data != null){
					ToastUtil.show(mContext, data.getMsg());
				}
			}
		});
	}

	/**
	 * 删除回复
	 */
	private void delPostCommentReply(String postType, String commentid, String CommenterID) {
		new DelPostCommentReplyRequest(mContext, postType, commentid, CommenterID).postRequst(new JRequestListener<String>() {
			@Override
			public void onRequSuccess(ReturnData<String> data) {
				if (data != null) {
					// The bounds check means that if the list has already shrunk to position or
					// fewer entries, nothing is removed and no event is posted.
					if(comment.getSubReplies().size() > position){
						comment.getSubReplies().remove(position);
						EventBus.getDefault().post(new RefreshEvent());
					}
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception ex,ReturnData<String> data) {
				if(data != null){
					ToastUtil.show(mContext, data.getMsg());
				}
			}
		});
	}

}

/*
 * Shows a full-width dialog at the bottom of the screen that confirms deleting either a top-level
 * comment or one of its sub-replies. The constructor stores the post type, comment, user id,
 * position and a mode string, and onCreate wires the delete and cancel buttons. onClick uses the
 * mode to choose which delete request to send, then closes the dialog at once. When a success
 * callback gets non-null data, it removes the entry from the stored list in place and posts a
 * RefreshEvent on the default EventBus. When a failure callback carries data, its message is shown
 * as a toast.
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
public class DelDialogView extends Dialog implements View.OnClickListener {
	private Context mContext;
	/**
	 * Static theme that the two convenience constructors pass to Dialog.
	 */
	private static int mTheme = R.style.Dialog;
	private TextView tv_del;
	private TextView cancel_button;
	private String postType;
	Comment comment ;
	String delType;
	String userId;
	/**
	 * Used as an index in two ways: into comments for a top-level delete, and into comment's
	 * sub-replies for a reply delete.
	 */
	int position ;
	private delClickListener listener;
	/**
	 * Only the seven-argument constructor sets this list, and delPostComment removes entries from
	 * it.
	 */
	List<Comment> comments ;
	public DelDialogView(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * Leaves comments unset. The reply path reads only comment's own sub-reply list.
	 */
	public DelDialogView(Context context, String postType,Comment comment,String userId,int position,String delType) {
		super(context, mTheme);
		this.mContext = context;
		this.postType = postType;
		this.comment = comment;
		this.userId = userId;
		this.position = position;
		this.delType = delType;
	}
	public DelDialogView(Context context, String postType,Comment comment,String userId,List<Comment>list,int position,String delType) {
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
		// Bottom gravity, zero decor padding and a MATCH_PARENT width together stretch the window
		// edge to edge along the bottom of the screen.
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
			// equals is called on delType, so it must not be null. Any string other than the two
			// literals sends no request and only closes the dialog.
			if(delType.equals("delFirst")){
				delPostComment(postType, comment.getID(), userId);
			}else if(delType.equals("delSecond")){
				// The reply id is read at position before the request is sent, so position must be
				// a valid index into the sub-reply list at click time.
				delPostCommentReply(postType, comment.getSubReplies().get(position).getID(), userId);
			}
			// Runs right after the request is queued, without waiting for a response. The
			// callbacks still use this object's fields after it is dismissed.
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
					// Removes by index from the caller's list object. For example, position 2 in a
					// list of 5 removes the third item and leaves 4.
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
					// The size guard skips both the removal and the event if the list has shrunk.
					// For example, size 3 with position 3 does nothing.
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


	public void setdelClickListener(delClickListener listener){
		this.listener = listener;
	}

	public interface delClickListener{
		public void ondelClick();
	}





}

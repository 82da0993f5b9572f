/*
 * Shows an update prompt whose title comes from the Update object and whose tips are rendered as
 * HTML. Both buttons dismiss the dialog and then report the choice through VersionUpdateInterface.
 * When type is true, the close icon is hidden, leaving confirm as the dialog's own way to respond.
 * onCreate reads update and each click calls the listener, so an Update must be passed in and
 * setDialogDimiss called before the user can click.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Update;
import com.velnonix.shuo.R;

/**
 * 更新对话框
 * 
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener
{
	/********************************** 常量 **********************************/
	private static final String TAG = VersionUpdateDialog.class.getName();

	/********************************** 声明 **********************************/
	private Context mContext;
	private TextView tv_title;
	private TextView tv_description;
	private TextView tv_update_confirm;
	private ImageView iv_update_close;
	private Update update;
	/**
	 * True hides the close icon; false shows it.
	 */
	private boolean type;
	private VersionUpdateInterface dimissInterface;
	/********************************** 方法区域 **********************************/
	public VersionUpdateDialog(Context context)
	{
		// Leaves update null, so showing a dialog built this way fails in onCreate at
		// getDownloadTitle.
		super(context);
		mContext = context;
	}

	public VersionUpdateDialog(Context context, int theme, Update update, boolean type)
	{
		super(context, theme);
		mContext = context;
		this.update = update;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkupversion_dialog_new);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_update_confirm = (TextView) findViewById(R.id.tv_update_confirm);
		tv_update_confirm.setOnClickListener(this);
		iv_update_close = (ImageView) findViewById(R.id.iv_update_close);
		iv_update_close.setOnClickListener(this);

		if (type)
		{
			iv_update_close.setVisibility(View.GONE);
		} else
		{
			iv_update_close.setVisibility(View.VISIBLE);

		}
		
		// Lets long tips scroll inside the text view rather than growing the dialog.
		tv_description.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_title.setText(update.getDownloadTitle());
		tv_description.setText(Html.fromHtml(update.getDownloadTips()));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_update_close:
			{
				// Dismissing before notifying means the listener runs with the dialog already
				// closed; a null listener throws here after the dismiss.
				dismiss();
				dimissInterface.onUpdateCancel();
			}
				break;
			case R.id.tv_update_confirm:
			{
				dismiss();
				dimissInterface.onUpdateVersion();
			}
				break;
		}
	}

	/**
	 * 设置对话框消失监听
	 * 
	 * @param dimissInterface
	 */
	public void setDialogDimiss(VersionUpdateInterface dimissInterface)
	{
		// Must be set before the dialog is shown, since onClick calls it without a null check.
		this.dimissInterface = dimissInterface;
	}

	/**
	 * onUpdateVersion answers the confirm button, onUpdateCancel the close icon.
	 */
	public interface VersionUpdateInterface
	{
		void onUpdateVersion();

		void onUpdateCancel();
	}
}

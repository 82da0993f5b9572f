/*
 * Shows a dialog with caller-supplied text and OK and Cancel buttons. OK calls the
 * PositiveListener and then dismisses; Cancel only dismisses.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnonix.shuo.R;

/**
 * Dialog
 *
 */
public class DialogView extends Dialog implements View.OnClickListener {
	private Context mContext;
	private static int mTheme = R.style.Dialog;
	private TextView tv_dialog_content;
	private TextView ok_button;
	private TextView cancel_button;
	private String content;
	PositiveListener listener;
	public DialogView(Context context,String content) {
		super(context, mTheme);
		this.mContext = context;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		ok_button = (TextView) findViewById(R.id.ok_button);
		cancel_button = (TextView) findViewById(R.id.cancel_button);
		ok_button.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		// The text stored by the constructor is applied here, after the views are looked up when
		// the dialog is created.
		tv_dialog_content.setText(content);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			// The listener is called without a null check, so setPositive must be called before
			// the user can press OK.
			listener.onPositive();
			dismiss();
		} else if(v.getId() == R.id.cancel_button){
			dismiss();
		}
	}

	public void setPositive(PositiveListener listener){
		this.listener = listener;
	}
	public interface PositiveListener {
		public void onPositive();
	}


}

package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.shuo.R;

/**
 * Shows a notice dialog with an image button and a text button. Pressing either one records a flag
 * in preferences, closes the dialog and notifies the registered listener.
 */
public class PopDialogActivityNotice extends Dialog implements View.OnClickListener {
    private static int mTheme = R.style.Dialog;
    private ImageView ok_button;
    private TextView cancel_button;
    private Context mContext;
    ClickListener listener;
    /**
     * Both buttons are looked up and wired in onCreate, so they stay null until the dialog is
     * first shown.
     */
    private boolean isClicked = false;

    public PopDialogActivityNotice(Context context) {
        super(context, mTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_dialog_activity);

        ok_button = (ImageView) findViewById(R.id.iv_ok);
        cancel_button = (TextView) findViewById(R.id.tv_ok);
        ok_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_ok:
                // This case has no break, so a tap on the image also runs the text-button case
                // below: it saves the flag, dismisses again and calls the listener.
                dismiss();
            case R.id.tv_ok:
                // Stores true under the key isClicked in the named preference file, marking the
                // notice as acknowledged.
                PreferenceUtil.put(mContext, "com.velnonix.infor.protocol", "isClicked", true);
                dismiss();
                // The listener is called without a null check, so setClickListener must be called
                // before the dialog can be tapped.
                listener.onPageClick();
                break;

        }
    }


    public interface ClickListener {
        public void onPageClick();
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

}

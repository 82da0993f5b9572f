/*
 * Shows a dialog with a fixed layout, using the Dialog style, in which either the image control or
 * the text control closes it.
 */
package com.velnonix.relatedmall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.shuo.R;

public class BeautyExplainDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public BeautyExplainDialog(Context context) {
        // mTheme is static, so it is already set when the constructor passes it to super.
        super(context, mTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_beauty_explain_layout);
        /*初始化控件*/
        ok_button = (ImageView) findViewById(R.id.iv_ok);
        cancel_button = (TextView) findViewById(R.id.tv_ok);
        ok_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
    }

    private static int mTheme = R.style.Dialog;
    private ImageView ok_button;
    private TextView cancel_button;

    @Override
    public void onClick(View v) {
        // Either the iv_ok image or the tv_ok text leads to dismiss.
        switch (v.getId()) {
            case R.id.iv_ok: {
                dismiss();
            }
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }
}

/*
 * Provides a reusable confirm and cancel dialog. Its view is inflated and wired once in the
 * constructor. Subclasses supply oNconfirmClick, which runs when the confirm button is pressed,
 * just before the dialog closes. The cancel button, the back key and a touch outside the dialog
 * only dismiss it.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnonix.shuo.R;

public abstract class  NoRefundDialog extends Dialog implements View.OnClickListener{

    public  NoRefundDialog(Context context){
        this(context,R.style.wheeliew_option_dialog);
    }
    public NoRefundDialog(Context context, int theme){
        super(context, theme);
        // The view is inflated here rather than in onCreate, so the button listeners exist as soon
        // as the dialog is constructed.
        initView(context);
    }
    private void initView(Context context){
        View view=View.inflate(context, R.layout.dialog_no_efund,null);
        view.findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
        view.findViewById(R.id.dialog_btn_cancle).setOnClickListener(this);
        // The no-title feature is requested before setContentView, because window features must be
        // set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_btn_sure:
                // The subclass callback runs before dismiss, so it still sees the dialog as
                // showing.
                oNconfirmClick();
                dismiss();
                break;
            case R.id.dialog_btn_cancle:
                dismiss();
                break;
        }
    }
    public abstract void  oNconfirmClick();

}

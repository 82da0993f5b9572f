package com.pelsaria.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the app's loading dialog: a spinner with a message on a dark rounded panel. The caller
 * shows it (the base screens build it once and show it at each call).
 */
public class LoadingDialogHelper {

    private LoadingDialogHelper() {
    }

    /**
     * Builds a loading dialog (not yet shown) and returns it.
     *
     * @param msg        the message (its text form is shown)
     * @param cancelable whether back closes it
     */
    public static Dialog createLoadingDialog(Context context, Object msg, boolean cancelable) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        panel.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        panel.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(String.valueOf(msg));
        message.setTextColor(0xffffffff);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, padding / 2, 0, 0);
        panel.addView(message);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCancelable(cancelable);
        return dialog;
    }
}

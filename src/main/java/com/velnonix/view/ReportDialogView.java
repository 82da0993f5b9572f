/*
 * Registers itself as click handler for both buttons in onCreate, and onClick closes the sheet
 * before calling the listener, which is read at click time and so may be set before or after
 * showing.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnonix.shuo.R;

/**
 * Bottom sheet offering "report" (举报) and "cancel"; either closes it and tells the
 * {@link ReportClickListener}.
 */
public class ReportDialogView extends Dialog implements View.OnClickListener {

    /** Told which of the two buttons was tapped. */
    public interface ReportClickListener {
        void onReportClick();

        void onCancelClick();
    }

    private ReportClickListener mListener;

    public ReportDialogView(Context context, int theme) {
        super(context, theme);
    }

    public void setReportClickListener(ReportClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_dialog);
        Window window = getWindow();
        // Bottom gravity and MATCH_PARENT width, applied through setAttributes, place the sheet
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes first, so the sheet goes away even with no listener set.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_report) {
            mListener.onReportClick();
        } else {
            mListener.onCancelClick();
        }
    }
}

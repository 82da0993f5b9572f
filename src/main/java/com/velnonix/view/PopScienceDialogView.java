/*
 * Shows a full-screen dialog anchored below the status bar, with a grid of Circle labels built
 * from the list and selected index passed to its constructor. Picking a grid item reports that
 * item's position to the registered listener without closing the dialog. The close icon and the
 * other text view only dismiss it. All layout, adapter and listener setup happens in onCreate, so
 * the list and the listener must be in place before the dialog is shown.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velnonix.adapter.PopScienceDialogAdapter;
import com.velnonix.entity.Circle;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;

import java.util.List;

/**
 * 类名称：PopScienceDialogView
 */
public class PopScienceDialogView extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    private CustomGridView gv_column;
    private Context mContext;
    private static int mTheme = R.style.Dialog_sub;
    private PopScienceClickListener listener;
    private PopScienceDialogAdapter adapter;
    private List<Circle> firstLables;
    private int position = 0;

    public PopScienceDialogView(Context context) {
        // This constructor leaves firstLables unset and position at 0, and onCreate still passes
        // them to the adapter.
        super(context);
        this.mContext = context;
    }


    public PopScienceDialogView(Context context, int theme, List<Circle> firstLables, int position) {
        super(context, theme);
        this.mContext = context;
        this.firstLables = firstLables;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popscience_dialog);

        Window window = this.getWindow();
        window.setGravity(Gravity.TOP);
        // The top inset is the status bar height plus 50dp, for example a 48px status bar with
        // 50dp at density 2.0 gives 148px, so the dialog content starts below that band.
        int padding = DeviceInfo.statusBarHeight + DensityUtil.dip2px(mContext, 50);
        window.getDecorView().setPadding(0, padding, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions makes the window cover the screen, with the decor
        // padding keeping its content below the inset.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        gv_column = (CustomGridView) this.findViewById(R.id.gv_column);
        this.findViewById(R.id.iv_close).setOnClickListener(this);
        this.findViewById(R.id.tv_else).setOnClickListener(this);
        adapter = new PopScienceDialogAdapter(mContext, firstLables);
        // Marks the constructor's position as the selected item in the grid.
        adapter.setSeclection(position);
        gv_column.setAdapter(adapter);
        gv_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the tapped grid position unchanged and leaves the dialog open. No null
                // check is made, so setPopScienceClickListener must be called before the user can
                // tap an item.
                listener.onPopScienceSelectClick(position);
            }
        });
    }

    public void setPopScienceClickListener(PopScienceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_else:
                dismiss();
                break;
        }
    }

    public interface PopScienceClickListener {
        void onPopScienceSelectClick(int position);
    }
}

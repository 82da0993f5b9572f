/*
 * A top-anchored, full-width dialog shows a grid of AmtType labels with one entry preselected, and
 * closes from either of two buttons. Each tap on a grid cell forwards the cell index to a
 * PopScienceClickListener. The dialog itself does not dismiss on a cell tap; the caller decides
 * what happens next.
 */
package com.velnonix.relatedmall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velnonix.relatedmall.adapter.PopSelectDialogAdapter;
import com.velnonix.relatedmall.entity.AmtType;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.view.CustomGridView;

import java.util.List;

public class PopSelectDialogView extends Dialog implements View.OnClickListener {
	private Context mContext;
	private static int mTheme = R.style.Dialog_sub;// 定制dialog的背景
	private List<AmtType> firstLables ;
	private ImageView iv_close;
	private CustomGridView gv_column;
	private PopSelectDialogAdapter adapter ;
	/**
	 * Index of the grid cell that the adapter highlights when the dialog opens.
	 */
	private int position = 0;
	/**
	 * Must be set through setPopScienceClickListener before the user can tap a grid cell, because
	 * the item click handler calls it directly.
	 */
	private PopScienceClickListener listener;

	/**
	 * With this constructor firstLables stays null and position stays 0.
	 */
	public PopSelectDialogView(Context context) {
		super(context);
		this.mContext = context;
	}

	// 自定义dialog的style以及style中背景色
	public PopSelectDialogView(Context context, int theme,  List<AmtType> list, int position) {
		super(context, theme);
		this.mContext = context;
		this.firstLables = list;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popscience_dialog);
		Window anchorWin = getWindow();
		anchorWin.setGravity(Gravity.TOP);
		// Pushes the content below the status bar plus a 50dp band. For example, a 72 px status
		// bar plus 150 px from dip2px gives a 222 px top padding.
		int padding = DeviceInfo.statusBarHeight + DensityUtil.dip2px(mContext, 50.0F);
		anchorWin.getDecorView().setPadding(0, padding, 0, 0);
		// 设置window属性
		WindowManager.LayoutParams attributes = anchorWin.getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度占据全屏
		// Makes the window fill the screen, so the padded area stays empty above the grid.
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		anchorWin.setAttributes(attributes);
		gv_column = (CustomGridView) this.findViewById(R.id.gv_column);
		this.findViewById(R.id.iv_close).setOnClickListener(this);
		this.findViewById(R.id.tv_else).setOnClickListener(this);
		adapter = new PopSelectDialogAdapter(mContext, firstLables);
		adapter.setSeclection(position);
		gv_column.setAdapter(adapter);
		gv_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the grid's own position, which is an index into firstLables.
				listener.onPopScienceSelectClick(position);
			}
		});
	}
	
	public void setPopScienceClickListener(PopScienceClickListener l){
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		// Both views fall through to the same dismiss.
		case R.id.tv_else:
		case R.id.iv_close:
			dismiss();
			break;
		}
	}

	public interface PopScienceClickListener {
		void onPopScienceSelectClick(int index);
	}
}

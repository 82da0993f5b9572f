/*
 * Shows one case, identified by the TableInfoId extra: its title, HTML content and image grid. The
 * detail is fetched again on every onResume, so changes made in the edit screen show up on return.
 * The Edit title button appears only when the Edit extra is "Edit". It opens
 * AddTopLineDoctorCaseActivtiy with the loaded Forum, and does nothing until a load has succeeded.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velnonix.adapter.GvDoctorCaseDetailAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.TtAnliDetailRequest;
import com.velnonix.entity.Forum;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.HtmlUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopLineCaseDetailActivity extends BaseActivity {

	private Context mContext;
	private String tableInfoId;
	private String edit;
	/**
	 * Null until the first successful load; the edit click checks this before opening the editor.
	 */
	private Forum forum;
	private TextView tv_content;
	private GridView gv_case;
	/**
	 * The same list backs the grid adapter and is passed to the image viewer, so it is cleared and
	 * refilled rather than replaced.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topline_case_detail_layout;
	}

	@Override
	protected void initView() {
		mContext = this;

		tv_content = (TextView) findViewById(R.id.tv_content);
		gv_case = (GridView) findViewById(R.id.gv_case);
	}

	@Override
	protected void initData() {
		tableInfoId = getIntent().getStringExtra("TableInfoId");
		edit = getIntent().getStringExtra("Edit");
		if ("Edit".equals(edit)) {
			setRightTitleText("编辑");
			setOnRightViewClick(new OnRightViewClickListener() {
				@Override
				public void OnClick() {
					if (forum != null) {
						Intent intent = new Intent(mContext, AddTopLineDoctorCaseActivtiy.class);
						intent.putExtra("Forum", forum);
						intent.putExtra("Edit", "Edit");
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	private void getTTAnliDetail(String tableInfoId) {
		TtAnliDetailRequest ttAnliDetailRequest = new TtAnliDetailRequest(mContext, tableInfoId);
		ttAnliDetailRequest.sendRequst(new JRequestListener<Forum>() {
			@Override
			public void onRequSuccess(ReturnData<Forum> data) {
				if (data != null) {
					// An empty result leaves whatever was shown before untouched.
					if (data.getData().size() != 0) {
						forum = data.getSingleData();
						setCenterTitleText(forum.getTitle());
						tv_content.setText(HtmlUtil.fromHtml(forum.getDetailContent()));
						imageUrls.clear();
						// 图片地址先按 "|" 分组，每组内再按 "," 分隔
						String[] split = forum.getImgUrl().split("\\|");
						// For "a,b|c" the groups are "a,b" and "c"; each group's comma-separated
						// parts are added in order to one flat list.
						for (int i = 0; i < split.length; i++) {
							imageUrls.addAll(StringUtil.splitString(split[i], ","));
						}
						GvDoctorCaseDetailAdapter gvDoctorCaseDetailAdapter = new GvDoctorCaseDetailAdapter(mContext, imageUrls);
						gv_case.setAdapter(gvDoctorCaseDetailAdapter);
						// The position indexes into imageUrls, which is the list the viewer
						// receives, so the tapped picture opens first; the viewer is blocked while
						// offline.
						gv_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if (NetworkType.currentType == NetworkType.NONE) {
									ToastUtil.show(mContext, mContext.getString(R.string.no_network));
								} else {
									Intent intent = new Intent(mContext, PictureShowActivity.class);
									intent.putExtra("currentIndex", position);
									intent.putStringArrayListExtra("imageUrls", imageUrls);
									startActivity(intent);
								}
							}
						});
					}
				}
			}
			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> data) {
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Running the fetch here covers the first display and every return from the edit screen.
		getTTAnliDetail(tableInfoId);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Lets the user report another user. A grid of fixed reason labels picks one reason, and an
 * optional text box adds detail. The submit button sends both, with the reported and reporting
 * user IDs taken from the intent. The grid's click listener stores the chosen index, which submit
 * checks before sending. A successful reply shows the server message and closes the page; a failed
 * one shows the message and leaves the page open.
 */
package com.velnonix.mine;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velnonix.adapter.ReportRersonAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.ReportUserRequest;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.CustomGridView;
import com.umeng.analytics.MobclickAgent;

/**
 * 举报
 */
public class ReportPageActivity extends BaseActivity {
	protected static final String TAG = ReportPageActivity.class.getName();
	private Context mContext;
	/**
	 * Labels shown in the grid and also sent as the reason text, looked up by the selected index.
	 */
	private String[] reportRerson = new String[] { "色情低俗", "垃圾营销", "违规拉客", "欺诈骗钱", "人身攻击", "其他" };
	private CustomGridView gv_report_serson;
	private ReportRersonAdapter rersonAdapter;
	private EditText et_report_content;
	private String viewUserId;
	private String userId;
	/**
	 * -1 means no reason chosen yet; otherwise it is an index into reportRerson set by the grid
	 * click.
	 */
	public int mSelectPosition  = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_report_page_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("举报");
		mContext = this;
		userId = getIntent().getStringExtra("userId");
		viewUserId = getIntent().getStringExtra("viewUserId");
		gv_report_serson = (CustomGridView) findViewById(R.id.gv_report_serson);
		et_report_content = (EditText) findViewById(R.id.et_report_content);

		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelectPosition  == -1){
					ToastUtil.show(mContext, "请选择举报理由");
				}else{
					// Sends the label text itself rather than its index, plus the trimmed detail,
					// which may be empty.
					getReportUser(viewUserId, userId, reportRerson[mSelectPosition], et_report_content.getText().toString().trim());
				}

			}
		});

		rersonAdapter = new ReportRersonAdapter(mContext, reportRerson);
		gv_report_serson.setAdapter(rersonAdapter);
		gv_report_serson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter highlight and mSelectPosition change together, so the choice on
				// screen matches what submit sends.
				rersonAdapter.setSeclection(position);
				rersonAdapter.notifyDataSetChanged();
				mSelectPosition = position;
			}
		});
	}

	@Override
	protected void initData() {

	}

	private void getReportUser(final String reportedUserId, String userId, String reason, String reasonDetail) {
		new ReportUserRequest(mContext, reportedUserId, userId, reason, reasonDetail).postRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> data) {
				// The page closes only when a reply body came back; with null data it stays open
				// and nothing is shown.
				if (data != null) {
					Logger.debug(TAG, "举报结果：" + data.toString());
					ToastUtil.show(mContext, data.getMsg());
					finish();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> data) {
				// On failure the page stays open so the user can submit again; with no reply body
				// nothing is shown.
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
					return;
				}
			}
		});
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

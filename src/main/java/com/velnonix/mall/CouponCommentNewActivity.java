/*
 * Shows one coupon's comments in a pull-to-refresh list under a header with average rating, rating
 * text and comment count. The coupon id comes from the intent and is sent with comment type "-1"
 * and a page size of 10. Reloads start from comment ID "0" and replace the list, while pull-up
 * passes the last comment's ID and appends. Each non-empty successful response also rewrites the
 * header.
 */
package com.velnonix.mall;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnonix.adapter.CouponDetailAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.CouponCommentListRequest;
import com.velnonix.entity.CouponComment;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 优惠券评论列表
 */
public class CouponCommentNewActivity extends BaseActivity {

	private static final String TAG = CouponCommentNewActivity.class.getName();
	private PullToRefreshListView freshList;
	private ListView mListView;
	private CouponDetailAdapter couponAdapter;
	private boolean hasMore;
	private final boolean REFRESH = true;
	private final boolean UPDATA = !REFRESH;
	private Context mContext;
	private View headerView;
	private TextView tv_comment_all, tv_comment_count;
	private RatingBar rb_comment_evaluation;
	List<CouponComment> comments = new ArrayList<CouponComment>();
	/**
	 * Read from the intent in initView and reused by every request.
	 */
	private String id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon_comment_new_layout;
	}

	@Override
	protected void initView() {
		setCenterTitleText("");
		mContext = this;
		id = getIntent().getStringExtra("");
		freshList = (PullToRefreshListView) findViewById(R.id.lv_coupon_comment);
		mListView = freshList.getRefreshableView();
		// The header is added before setAdapter, as older ListView versions require, and with
		// isSelectable false so taps on it are ignored; getHeaderView also stores the header
		// widgets the success callback writes to.
		if (headerView == null)
			mListView.addHeaderView(getHeaderView(), null, false);
		couponAdapter = new CouponDetailAdapter(mContext, comments);
		mListView.setAdapter(couponAdapter);
		freshList.setMode(PullToRefreshBase.Mode.BOTH);// 拉动上拉和下拉刷新

		// 设置拉动刷新事件
		freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {// 下拉刷新
				getCouponCommentListByCouponId(id, "-1", "0", REFRESH);

			}

			@Override
			public void onPullUpToRefresh() {// 上拉加载
				// The cursor is the last held comment's ID; with no comments the spinner just
				// stops.
				if (hasMore) {
					if (comments.size() > 0)
						getCouponCommentListByCouponId(id, "-1", comments.get(comments.size() - 1).getID(), UPDATA);
					else
						stopRefresh();
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					stopRefresh();
				}
			}
		});
	}

	@Override
	protected void initData() {
		getCouponCommentListByCouponId(id, "-1", "0", REFRESH);
	}

	private View getHeaderView() {
		headerView = View.inflate(mContext, R.layout.activity_comment_header_layout, null);

		rb_comment_evaluation = (RatingBar) headerView.findViewById(R.id.rb_comment_evaluation);
		tv_comment_all = (TextView) headerView.findViewById(R.id.tv_comment_all);
		tv_comment_count = (TextView) headerView.findViewById(R.id.tv_comment_count);
		return headerView;
	}

	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * 
	 * 获取优惠券评论列表
	 * 
	 * @param couponId
	 * @param commentType
	 * @param lastCommentId
	 * @param mRefresh
	 */
	private void getCouponCommentListByCouponId(String couponId, String commentType, String lastCommentId, final boolean mRefresh) {

		// The page size "10" matches the size < 10 end-of-data check in the success callback.
		new CouponCommentListRequest(mContext, couponId, commentType, lastCommentId, "10").postRequst(new JRequestListener<CouponComment>() {

			@Override
			public void onRequSuccess(ReturnData<CouponComment> result) {
				// 根据参数来判断是刷新还是加载更多
				if (mRefresh) {
					// Cleared only on success, so a failed reload keeps the shown comments.
					comments.clear();
				}

				if (result != null && result.getData().size() != 0) {
					if (result.getData().size() < 10) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					comments.addAll(result.getData());
					// getTotalCommentStart() feeds both the formatted HTML text and the rating
					// bar; the header changes only when a page has data, so an empty reload keeps
					// the old values.
					tv_comment_all.setText(Html.fromHtml(getResources().getString(R.string.mall_comment_all, result.getTotalCommentStart())));
					rb_comment_evaluation.setRating(result.getTotalCommentStart());
					tv_comment_count.setText(getResources().getString(R.string.mall_comment_count, result.getRecordCount()));

				}
				// The spinner stops whether or not data came back, and the adapter is notified
				// after the list changes.
				stopRefresh();
				couponAdapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<CouponComment> result) {
				stopRefresh();
				// A failure with no result object ends silently after stopping the spinner.
				if (result != null)
					ToastUtil.show(mContext, result.getMsg());
			}
		});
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

	@Override
	protected void doAfterReConnectNewWork() {

	}

}

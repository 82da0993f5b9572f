/*
 * Lets the user type a keyword, searches posts by it page by page, and shows the matches in a
 * pull-to-refresh list whose rows open a detail screen. initView wires the views and listeners,
 * then initSearch hooks the text field so that a search action with a non-blank key resets to page
 * 1 and calls getlist. getlist reads the stored user id and sends the request. Its callbacks
 * replace or extend the shared forums list, set isContinue, and switch between the list and the
 * loading layout. Pull-down reloads page 1 with the last key, and pull-up asks for the next page
 * only while isContinue is 1.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velnonix.adapter.TopLineSeachAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.SearchPostRequest;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase.Mode;
import com.velnonix.pulltorefreshview.PullToRefreshBase.OnRefreshListener2;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchTopLinePostActivity extends BaseActivity implements
		OnClickListener {
	private PullToRefreshListView freshList;
	private ListView mListView;
	private TopLineSeachAdapter adapter;
	private Context mContext;
	private TextView search_cancel;
	private ImageView iv_search_cancel;
	private EditText textview_search;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	/**
	 * Backs the adapter, so it is changed only in place (clear and addAll) and followed by
	 * notifyDataSetChanged.
	 */
	private List<Forum> forums;
	private String key;
	/**
	 * Page last requested; getlist's failure callback steps it back when a next-page request
	 * fails.
	 */
	private int pageIndex = 1;
	private View main_content;
	/**
	 * 1 while more pages are expected and 0 once the loaded records reach the server's record
	 * count; it keeps its value when a reply carries no rows.
	 */
	private int isContinue = 1;
	/*** 网络错误等显示的布局超过顶部高度 ***/
	private int marginTop = 110;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_seach_topline_post_layout;
	}

	@Override
	protected void initView() {
		this.setTitleHidden(true);
		mContext = this;
		forums = new ArrayList<Forum>();
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH enables the pull-down reload and the pull-up next-page handlers below.
		freshList.setMode(Mode.BOTH);
		adapter = new TopLineSeachAdapter(mContext, forums);
		mListView.setAdapter(adapter);

		search_cancel = (TextView) findViewById(R.id.search_cancel);
		iv_search_cancel = (ImageView) findViewById(R.id.iv_search_cancel);

		iv_search_cancel.setOnClickListener(this);
		search_cancel.setOnClickListener(this);
		textview_search = (EditText) findViewById(R.id.textview_search);
		textview_search.setOnClickListener(this);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The code treats position 0 as a row ahead of the data, so clicked position 3
				// reads forums.get(2).
				if (position > 0) {
					Forum forum = forums.get(position - 1);
					Intent intent = new Intent(mContext,
							TopLineForumDetailActivity.class);
					intent.putExtra("PostType", forum.getPostType());
					intent.putExtra("TableInfoId", forum.getTableInfoId());
					startActivity(intent);
				}
			}
		});

		freshList.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Reuses the key from the last search action, so a reload repeats that search.
				pageIndex = 1;
				getlist(key, pageIndex, true);
			}

			@Override
			public void onPullUpToRefresh() {
				// Any value other than 1 or 0 does nothing here.
				if (isContinue == 1) {
					pageIndex++;
					getlist(key, pageIndex, false);
				} else if (isContinue == 0) {
					ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
					stopRefresh(); // 重置加载
				}
			}
		});
		initSearch();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_cancel:
			textview_search.setText("");
			break;
		case R.id.search_cancel:
			finish();
			break;
		}

	}

	private void initSearch() {
		// Starts with the loading layout hidden and the list shown, before any search has run.
		mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
		main_content.setVisibility(View.VISIBLE);
		textview_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// The clear icon shows only while the trimmed text is non-blank, and the cursor goes to
				// the end when the whole text is set at once.
				if (!"".equals(s.toString().trim())) {
					iv_search_cancel.setVisibility(View.VISIBLE);
					// arg3 is the count of inserted characters, so it equals the length only when
					// the whole text was replaced at once.
					if (arg3 == s.length()) {
						textview_search.setSelection(s.toString().length());
					}
				} else {
					iv_search_cancel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		textview_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		textview_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					KeyboardUtil.hide(mContext, textview_search);
					// Trimming means spaces alone count as an empty key and produce the toast
					// below instead of a request.
					key = textview_search.getText().toString()
							.trim();
					if ("".equals(key)) {
						ToastUtil.show(mContext, "请输入搜索关键字");
					} else{
						if (NetworkType.currentType != NetworkType.NONE) {
							// a new search starts again from the first page
							pageIndex = 1;
							showProgressDialog("");
							getlist(key, pageIndex, true);
						} else {
							ToastUtil.show(mContext, "网络连接错误，请检查网络");
						}
						return true;
					}
				}
				// Returning false for an empty key or an unrelated action lets the field handle
				// the event itself.
				return false;
			}
		});
	}

	public void getlist(final String key, final int pageIndex, final boolean refresh) {

		// An absent user id is sent as an empty string.
		String UserId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");
		new SearchPostRequest(mContext, key, pageIndex, UserId).sendRequst(new JRequestListener<Forum>() {

			@Override
			public void onRequSuccess(ReturnData<Forum> data) {
				dismissProgressDialog();
				// On a refresh the old rows are dropped only once a reply succeeds, so a failed
				// reload keeps the previous results.
				if (refresh)
					forums.clear();
				if (data != null && data.getData().size() != 0) {
					// Assumes ten rows a page: with 25 records, page 2 gives 25 > 20 so isContinue
					// stays 1, and page 3 gives 25 > 30 false so it becomes 0.
					if (data.getRecordCount() > pageIndex * 10) {
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					forums.addAll(data.getData());
				}
				// Checked on the whole list, so an empty next page after earlier results still
				// shows the list rather than the no-data layout.
				if (forums.isEmpty()) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage(" 没有找到相关内容，换个词试试~");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_1);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				stopRefresh();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError , Exception e, ReturnData<Forum> data) { 
				dismissProgressDialog();
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!refresh && SearchTopLinePostActivity.this.pageIndex == pageIndex) {
					SearchTopLinePostActivity.this.pageIndex--;
				}
				// A reply with a body shows its message and ends the refresh, switching the layout
				// only when no posts are loaded; without one, the refresh is ended and the loading
				// layout switches state.
				if (data != null) {
					ToastUtil.show(mContext, data.getMsg());
					stopRefresh();
					if (forums.isEmpty()) {
						mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
						mLoadingNetworkLayout.setLayoutTop(marginTop);
					}
				} else {
					stopRefresh();
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		
		});
	}

	/** 停止刷新 */
	private void stopRefresh() {
		// Called on every path that ends a request or is refused by isContinue, so the pull
		// indicator never stays spinning.
		freshList.onRefreshComplete(false, true);
	}
	
	public void onResume() {
		super.onResume();
		// Forwards this screen's resume to the analytics agent; onPause below reports the matching
		// pause.
		MobclickAgent.onResume(this); 
	}

	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPause(this);
	}

}

/*
 * Searches by keyword for WellDOrH entries and lists them in a pull-to-refresh view, and a tapped
 * row opens the personal screen for that user. Pressing search stores the trimmed input in key and
 * loads page 1 through getlist. Pull-down reloads page 1, and pull-up loads the following page
 * only while isContinue is 1. The request callbacks clear or extend InfoData, which the adapter
 * reads, recompute isContinue from the total record count, and choose between the list, a no-data
 * layout and a network-error layout. The listeners and callbacks share pageIndex, isContinue and
 * key.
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

import com.velnonix.adapter.FomousDoctorSearchAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.TtUserSearchRequest;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshBase.Mode;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the clear icon, the cancel text and the search field.
 */
public class SearchTopLineDoctorActivity extends BaseActivity implements
		OnClickListener {

	private PullToRefreshListView freshList;
	private FomousDoctorSearchAdapter adapter;
	private Context mContext;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private View main_content;
	/**
	 * Created with the field, so it exists before initView hands it to the adapter; the callbacks
	 * change it in place.
	 */
	private List<WellDOrH> InfoData = new ArrayList<WellDOrH>();
	// 搜索内容
	private String key;
	private EditText textview_search;
	private TextView search_cancel;
	private ImageView iv_search_cancel;
	private int pageIndex = 1;// 页码默认为1
	/**
	 * Holds 1 while more records remain beyond the pages loaded times ten, and 0 once they are
	 * used up; pull-up checks it and it starts at 1.
	 */
	private int isContinue = 1;
	private int marginTop = 110;// 错误提示语距上边距离；

	@Override
	protected int getLayoutId() {
		return R.layout.activity_seach_topline_doc_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH enables both pull directions, so both refresh listener methods can fire.
		freshList.setMode(Mode.BOTH);
		adapter = new FomousDoctorSearchAdapter(mContext, InfoData);
		mListView.setAdapter(adapter);
		search_cancel = (TextView) findViewById(R.id.search_cancel);
		iv_search_cancel = (ImageView) findViewById(R.id.iv_search_cancel);
		iv_search_cancel.setOnClickListener(this);
		search_cancel.setOnClickListener(this);
		textview_search = (EditText) findViewById(R.id.textview_search);
		textview_search.setOnClickListener(this);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (position > 0) {
					// 列表首项为下拉头，故下标减一
					WellDOrH user = InfoData.get(position - 1);
					Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
					// Passes the row's user type and id to the personal screen as UserType and
					// UserId.
					intent.putExtra("UserType", user.getUserType());
					intent.putExtra("UserId", user.getUserId());
					startActivity(intent);
				}
			}
		});
		freshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh() {
						// 刷新
						pageIndex = 1;
						// Passing isRefresh as true tells the success callback to empty the list
						// first.
						getlist(key, pageIndex, true);
					}

					@Override
					public void onPullUpToRefresh() {
						// For example, if pages 1 and 2 are shown, pageIndex becomes 3 and the new
						// rows go after the old ones. With isContinue at 0, no request goes out
						// and stopRefresh closes the pull.
						if (isContinue == 1) {
							pageIndex++;
							getlist(key, pageIndex, false);
						} else if (isContinue == 0) {
							ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
							stopRefresh();
						}
					}
				});
		initSearch();
	}
	private void initSearch() {
		// The screen opens showing the list area, with the status layout hidden.
		mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
		main_content.setVisibility(View.VISIBLE);
		textview_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Trimming makes input of only spaces hide the clear icon.
				if (!"".equals((s.toString().trim()))) {
					iv_search_cancel.setVisibility(View.VISIBLE);
					// Moves the cursor to the end when the whole text is set at once.
					if (count == s.length()) {
						textview_search.setSelection(s.toString().length());
					}
				} else {
					iv_search_cancel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		textview_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		textview_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Handles either the keyboard search action or an Enter key event. It reports the
				// action as consumed only when a non-empty key was read, whether or not a network
				// is present.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					KeyboardUtil.hide(mContext, textview_search);
					key = textview_search.getText().toString().trim();
					if ("".equals(key)) {
						ToastUtil.show(mContext, "请输入搜索关键字");
					} else {
						// Without a network no request goes out, but key stays set for later
						// pulls.
						if (NetworkType.currentType != NetworkType.NONE) {
							//展示进度框
							showProgressDialog("");
							pageIndex = 1;
							getlist(key, pageIndex, true);
						} else {
							ToastUtil.show(mContext, "网络连接错误，请检查网络");
						}
						flag = true;
					}
				}
				return flag;
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Clearing the text fires onTextChanged, which then hides the clear icon, and the cancel
		// text finishes the screen. A click on the search field reaches no case.
		switch (v.getId()) {
			case R.id.iv_search_cancel:
				textview_search.setText("");
				break;
			case R.id.search_cancel:
				finish();
				break;
		}
	}

	/**
	 * Sends key, the page number and the stored user id, which is empty when none is saved. The
	 * parameter pageIndex shadows the field, so both callbacks use the page requested here rather
	 * than the current field.
	 */
	public void getlist(String key, final int pageIndex, final boolean isRefresh) {
		String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		TtUserSearchRequest request = new TtUserSearchRequest(mContext, key, pageIndex, userId);
		request.sendRequst(new JRequestListener<WellDOrH>() {
			@Override
			public void onRequSuccess(ReturnData<WellDOrH> result) {
				//隐藏进度框
				dismissProgressDialog();
				// A next page keeps the rows already shown; only a refresh removes them.
				if (isRefresh) {
					InfoData.clear();
				}
				if (result != null && result.getData().size() != 0) {
					// 每页10条
					if (result.getRecordCount() > pageIndex
							* 10) {
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					InfoData.addAll(result.getData());
				}
				// When nothing is left to show, the list area is hidden and the no-data message
				// takes its place.
				if (InfoData.isEmpty()) {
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
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<WellDOrH> failResult) {
				//隐藏进度框
				dismissProgressDialog();
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!isRefresh && SearchTopLineDoctorActivity.this.pageIndex == pageIndex) {
					SearchTopLineDoctorActivity.this.pageIndex--;
				}
				// With a failure body its message is shown and the refresh stops; an empty list
				// also gets type NETWORK_ERROR. Otherwise the layout switches to type NETWORK_ERROR, offset by marginTop.
				if (failResult != null) {
					ToastUtil.show(mContext, failResult.getMsg());
					stopRefresh();
					if (InfoData.isEmpty()) {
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

	private void stopRefresh() {
		// Closes the pull indicator; it is called when a request ends and when a pull-up is
		// refused.
		freshList.onRefreshComplete(false, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking; it pairs with the call in onPause.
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

/*
 * Runs a keyword search for TTUser entries, shows them in a pull-to-refresh list, and opens a
 * personal screen when a row is tapped. The keyboard search action stores the trimmed text in key
 * and calls getlist for page 1. Pull-down repeats page 1, and pull-up asks for the next page while
 * isContinue is 1. getlist's callbacks clear or extend the shared ttUsers list behind the adapter,
 * set isContinue from the record count, and switch between the list and a no-data or network-error
 * layout. The fields pageIndex, isContinue and key are shared by the listeners and those
 * callbacks.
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

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.SearchTtUserRequest;
import com.velnonix.entity.TTUser;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshBase.Mode;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.HotRecommendItemAdapter;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so the clear icon, the cancel text and the search field all go
 * through onClick.
 */
public class SearchTopLineActivity extends BaseActivity implements
		OnClickListener {

	private PullToRefreshListView freshList;
	private HotRecommendItemAdapter adapter;
	private Context mContext;
	private ListView mListView;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private View main_content;
	/**
	 * Same list object the adapter holds; getlist's callbacks clear and append to it in place and
	 * then notify the adapter.
	 */
	private List<TTUser> ttUsers;
	// 搜索内容
	private String key;
	private EditText textview_search;
	private TextView search_cancel;
	private ImageView iv_search_cancel;
	private int pageIndex = 1;// 页码默认为1
	/**
	 * Set to 1 while the server reports more records than the pages loaded so far times ten, and 0
	 * otherwise; it starts at 1 and is read by pull-up.
	 */
	private int isContinue = 1;
	private int marginTop = 110;// 错误提示语距上边距离；

	@Override
	protected int getLayoutId() {
		return R.layout.activity_seach_topline_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		ttUsers = new ArrayList<TTUser>();
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// BOTH makes the list fire both onPullDownToRefresh and onPullUpToRefresh below.
		freshList.setMode(Mode.BOTH);
		adapter = new HotRecommendItemAdapter(mContext, ttUsers);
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
					TTUser tt = ttUsers.get(position - 1);
					// The personal screen gets the row's user type and id as the extras UserType
					// and UserId.
					Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
					intent.putExtra("UserType", tt.getUserType());
					intent.putExtra("UserId", tt.getUserId());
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
						getlist(key,pageIndex, true);
					}

					@Override
					public void onPullUpToRefresh() {
						// After page 2 has loaded with more to come, pageIndex becomes 3 and its
						// rows are appended. When isContinue is 0, nothing is sent and stopRefresh
						// ends the pull.
						if (isContinue == 1) {
							pageIndex++;
							getlist(key,pageIndex, false);
						} else if (isContinue == 0) {
							ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
							stopRefresh();
						}
					}
				});
		initSearch();
	}
	private void initSearch() {
		// Starts with the status layout hidden and the list area visible.
		mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
		main_content.setVisibility(View.VISIBLE);
		textview_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Text made only of spaces counts as empty, so the clear icon hides.
				if (!"".equals((s.toString().trim()))) {
					iv_search_cancel.setVisibility(View.VISIBLE);
					// Puts the cursor at the end when the whole text is set at once.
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
				// Reacts to the keyboard's search action or an Enter key event. It returns true,
				// marking the action consumed, only once a non-empty key was taken, even when
				// offline.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					KeyboardUtil.hide(mContext, textview_search);
					key = textview_search.getText().toString().trim();
					if ("".equals(key)) {
						ToastUtil.show(mContext, "请输入搜索关键字");
					} else {
						// Offline, no request is sent, though key is already stored for later
						// pulls.
						if (NetworkType.currentType != NetworkType.NONE) {
							//展示进度框
							showProgressDialog("");
							pageIndex = 1;
							getlist(key, pageIndex,true);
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
		// The clear icon empties the field, which in turn hides the icon through onTextChanged,
		// and the cancel text closes the screen. Clicks on the search field match no case and do
		// nothing.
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
	 * Reads the user id stored under the given preference name, empty if absent, and sends it with
	 * key and the page number. The pageIndex parameter hides the field, so the callbacks see the
	 * page this call asked for.
	 */
	public void getlist(String key, final int pageIndex, final boolean isRefresh) {
		String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		SearchTtUserRequest request = new SearchTtUserRequest(mContext, key, pageIndex, userId);
		request.sendRequst(new JRequestListener<TTUser>() {
			@Override
			public void onRequSuccess(ReturnData<TTUser> result) {
				//隐藏进度框
				dismissProgressDialog();
				// Only a refresh drops old rows; a next page is appended.
				if (isRefresh) {
					ttUsers.clear();
				}
				if (result != null && result.getData().size() != 0) {
					// 每页10条
					if (result.getRecordCount() > pageIndex
							* 10) {
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					ttUsers.addAll(result.getData());
				}
				// An empty list, for example after a refresh that returned no rows, swaps the list
				// area for the no-data message.
				if (ttUsers.isEmpty()) {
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
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<TTUser> failResult) {
				//隐藏进度框
				dismissProgressDialog();
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!isRefresh && SearchTopLineActivity.this.pageIndex == pageIndex) {
					SearchTopLineActivity.this.pageIndex--;
				}
				// A failure body shows its message and stops the refresh; an empty list then gets
				// type NETWORK_ERROR too. Without one, the layout switches to type NETWORK_ERROR, placed marginTop from the top.
				if (failResult != null) {
					ToastUtil.show(mContext, failResult.getMsg());
					stopRefresh();
					if (ttUsers.isEmpty()) {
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
		// Ends the pull indicator; every finished request and every refused pull-up calls this.
		freshList.onRefreshComplete(false, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the onPause call below.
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

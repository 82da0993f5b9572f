/*
 * Runs a keyword search with a province filter and a sort order, and shows the paged results in a
 * pull-to-refresh list whose rows open a detail screen. initView wires the views and listeners,
 * and initData loads the hot keyword grid and the province list. Each new search (keyboard search
 * key, hot keyword tap, province pick or sort pick) sets pageIndex to 1 and calls gainCouponMore
 * with the shared key, province, locationCity and sortIndex fields. A pull-up asks for the next
 * page while isContinue is 1. Responses fill preferentials, which backs the list adapter; when
 * that list is empty, the no-data view is shown instead.
 */
package com.velnonix.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.HomeHotSearchAdapter;
import com.velnonix.adapter.IntelligentAdapter;
import com.velnonix.adapter.MallCityAdapter;
import com.velnonix.adapter.SearchCouponMoreAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.HotSearchObject;
import com.velnonix.entity.Province;
import com.velnonix.entity.SearchObject;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase.Mode;
import com.velnonix.pulltorefreshview.PullToRefreshBase.OnRefreshListener2;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.HotKeywordRequest;
import com.velnonix.request.MallProvinceRequest;
import com.velnonix.request.SearchProductRequest;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 商城 使用
 */
public class SearchMallClassifyActivity extends BaseActivity implements
		OnClickListener {

	private Context mContext;
	private EditText textview_search;
	private LinearLayout hot_search_layout;
	private HomeHotSearchAdapter hotSearchAdapter;
	private GridView hotGridView;
	private PullToRefreshListView freshList;
	private ListView mListView;
	private View main_content;
	private RelativeLayout loading_nodata;
	private SearchCouponMoreAdapter couponMoreAdapter;
	private IntelligentAdapter intelligentAdapter;
	private MallCityAdapter mallCityAdapter;

	/**
	 * Shared with couponMoreAdapter as its data. It is cleared when a refreshing response arrives
	 * and appended to for later pages. List view positions sit one above this list's indexes, as
	 * the row click handler shows.
	 */
	private List<SearchObject> preferentials = new ArrayList<SearchObject>();
	private TextView search_cancel, tv_city, tv_else;
	/**
	 * 1-based page number of the last page asked for; the paging check in gainCouponMore assumes
	 * pages of 10 records.
	 */
	private int pageIndex = 1;
	/**
	 * 1 while the server reports more records than the pages loaded so far hold, 0 once they are
	 * all in; it gates pull-up loading.
	 */
	private int isContinue = 1;
	private UserPrefs sharePre;
	/**
	 * Keyword sent with every request; it stays null until a search is made, and province or sort
	 * picks reuse whatever it holds.
	 */
	private String key;
	private TextView tv_areas, tv_intelligent;
	private ImageView iv_areas, iv_intelligent;
	private List<HotSearchObject> hotlist;

	private RelativeLayout rl_areas, rl_intelligent;

	private PopupWindow intelligentWindow, cityWindow;
	private LinearLayout intelligentLayout, cityLayout;
	private ListView intelligentListView, cityListView;
	private List<Province> cityLists = new ArrayList<Province>();

	/**
	 * Index in cityLists of the province shown in tv_areas; the city adapter uses it to mark the
	 * selected row.
	 */
	private int selectcityposion = 0;// 记录选择的城市
	private String province; // 省份名
	private String locationCity;// 城市
	/**
	 * Empty means the default order; the sort popup sets it from the picked row of title.
	 */
	private String sortIndex = ""; // 排序
	private ImageView iv_search_cancel;
	/**
	 * Sort labels; a label's index is also the row position mapped to sortIndex in
	 * showPopupWindow.
	 */
	private String[] title = { "智能推荐", "销量最高", "价格最低" };
	private int selectigentposion = 0;// 记录智能推荐选择

	@Override
	protected int getLayoutId() {
		return R.layout.activity_seach_mall_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		hotlist = new ArrayList<HotSearchObject>();
		sharePre = new UserPrefs(mContext);
		// Default province label; it matches the first entry getAllCity puts in cityLists.
		province = "全国";
		// Read once from prefs and passed to every search request unchanged.
		locationCity = sharePre.getCity();
		search_cancel = (TextView) findViewById(R.id.search_cancel);
		iv_search_cancel = (ImageView) findViewById(R.id.iv_search_cancel);
		iv_search_cancel.setOnClickListener(this);
		search_cancel.setOnClickListener(this);
		hot_search_layout = (LinearLayout) findViewById(R.id.hot_search_layout);
		textview_search = (EditText) findViewById(R.id.textview_search);
		textview_search.setOnClickListener(this);
		hotSearchAdapter = new HomeHotSearchAdapter(mContext, hotlist);
		hotGridView = (GridView) findViewById(R.id.hot_gridView);
		hotGridView.setAdapter(hotSearchAdapter);

		tv_areas = (TextView) findViewById(R.id.tv_areas);
		tv_intelligent = (TextView) findViewById(R.id.tv_intelligent);
		iv_areas = (ImageView) findViewById(R.id.iv_areas);
		iv_intelligent = (ImageView) findViewById(R.id.iv_intelligent);

		rl_areas = (RelativeLayout) findViewById(R.id.rl_areas);
		rl_intelligent = (RelativeLayout) findViewById(R.id.rl_intelligent);
		rl_areas.setOnClickListener(this);
		rl_intelligent.setOnClickListener(this);

		tv_areas.setText(province);

		main_content = (FrameLayout) findViewById(R.id.main_content);
		loading_nodata = (RelativeLayout) findViewById(R.id.loading_nodata);
		loading_nodata.setVisibility(View.GONE);
		freshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
		mListView = freshList.getRefreshableView();
		// Lets the list be pulled both ways: down reloads page 1, up loads the next page.
		freshList.setMode(Mode.BOTH);
		couponMoreAdapter = new SearchCouponMoreAdapter(mContext, preferentials);
		mListView.setAdapter(couponMoreAdapter);
		freshList
				.setOnRefreshListener(new OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Reloads from page 1 with isRefresh true, so the response replaces the
						// current results instead of adding to them.
						pageIndex = 1;
						gainCouponMore(key, pageIndex, true, province,
								locationCity, sortIndex);
					}

					@Override
					public void onPullUpToRefresh() {
						// Example: with 25 records, page 2 leaves isContinue at 1 because 25 > 20,
						// so this pull asks for page 3. After page 3, 25 > 30 is false and
						// isContinue becomes 0, so the next pull only shows the no-more-data
						// toast.
						if (isContinue == 1) {
							pageIndex = pageIndex + 1;
							gainCouponMore(key, pageIndex, false, province,
									locationCity, sortIndex);
						} else if (isContinue == 0) {
							ToastUtil.showToast(mContext,
									mContext.getString(R.string.no_more_data));
							stopRefresh();
						}

					}
				});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 has no result row and is ignored; other positions map to
				// preferentials at position - 1.
				if (position > 0) {
					SearchObject object = preferentials.get(position - 1);
					// When the stored user id is empty, the login screen is opened with a "last"
					// extra of 5 instead of the detail screen.
					if (sharePre.getUserId().equals("")) {
						Intent intent = new Intent(mContext,
								LoginSelectActivity.class);
						intent.putExtra("last", 5);
						startActivity(intent);

					} else {
						Intent intent = new Intent(mContext,
								CouponDetailActivity.class);
						intent.putExtra("ID", object.getID());
						startActivity(intent);
					}
				}
			}
		});

		hotGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A hot keyword tap acts like typing it and pressing search: it fills the box,
				// hides the keyboard and grid, and loads page 1.
				hot_search_layout.setVisibility(View.GONE);
				textview_search
						.setText(hotlist.get(position).getK_Name());
				KeyboardUtil.hideKeyboard(mContext, textview_search);
				showProgressDialog("");
				pageIndex = 1;
				key = hotlist.get(position).getK_Name();
				gainCouponMore(key, pageIndex, true, province, locationCity,
						sortIndex);
			}
		});
		initSearch();
	}

	/**
	 * Wires the search box. The text watcher toggles the clear icon and the hot grid, and the
	 * editor action runs the search.
	 */
	private void initSearch() {

		textview_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-blank text shows the clear icon, and the cursor goes to the end when the whole
				// text is set at once. Blank text
				// brings back the hot keyword grid.
				if(!"".equals(s.toString().trim())){
					iv_search_cancel.setVisibility(View.VISIBLE);
					if (count == s.length()) {
						textview_search.setSelection(s.toString().length());
					}
				}else{
					iv_search_cancel.setVisibility(View.GONE);
					hot_search_layout.setVisibility(View.VISIBLE);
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
		// Makes the soft keyboard show a search action key, which the listener below handles.
		textview_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		textview_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts either the IME search action or a hardware Enter key; event is null for
				// plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && KeyEvent.KEYCODE_ENTER == event
								.getKeyCode())) {
					// 先隐藏键盘
					KeyboardUtil.hideKeyboard(mContext, textview_search);
					key = textview_search.getText().toString().trim();
					// A blank keyword only shows a toast, and false leaves the action unconsumed.
					if ("".equals(key)) {
						ToastUtil.showToast(mContext, "请输入搜索关键字");
						return false;
					} else {
						// The search is sent only when the cached network type is not NONE;
						// otherwise a network error toast is shown.
						if (NetworkType.currentType != NetworkType.NONE) {
							hot_search_layout.setVisibility(View.GONE);
							showProgressDialog("");
							pageIndex = 1;
							gainCouponMore(key, pageIndex, true, province,
									locationCity, sortIndex);

						} else {
							ToastUtil.showToast(mContext, "网络连接错误，请检查网络");
						}
					}
					// The action is consumed whenever it was a search or Enter, even when it was
					// offline.
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	@Override
	protected void initData() {
		getHotSearch();
		getAllCity();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_cancel:
			// Clearing the text fires the watcher, which hides the clear icon and shows the hot
			// keyword grid again.
			textview_search.setText("");
			loading_nodata.setVisibility(View.GONE);
			break;
		case R.id.search_cancel:
			finish();
			break;
		case R.id.rl_areas:

			// The header is highlighted before the popup opens, and the popup's dismiss listener
			// restores the normal arrow and colour.
			iv_areas.setImageResource(R.drawable.icon_select_press_arrow);
			tv_areas.setTextColor(getResources().getColor(R.color.color_ff507f));

			showCityPopupWindow(rl_areas);

			break;
		case R.id.rl_intelligent:
			iv_intelligent
					.setImageResource(R.drawable.icon_select_press_arrow);
			tv_intelligent.setTextColor(getResources().getColor(
					R.color.color_ff507f));

			showPopupWindow(rl_intelligent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the hot keyword grid at once and fills it when the keyword list arrives. A null
	 * success payload leaves the grid unchanged, and a failure shows a toast only when it carries
	 * a message.
	 */
	public void getHotSearch() {
		hot_search_layout.setVisibility(View.VISIBLE);
		new HotKeywordRequest(mContext)
				.sendRequst(new JRequestListener<HotSearchObject>() {

					@Override
					public void onRequSuccess(ReturnData<HotSearchObject> data) {
						if (data != null) {
							hotlist.clear();
							hotlist.addAll(data.getData());
							hotSearchAdapter.refresh(hotlist);
						}
					}

					@Override
					public void onRequFail(boolean isNetError,
							Exception exception, ReturnData<HotSearchObject> data) {
						if (data != null) {
							ToastUtil.showToast(mContext, data.getMsg());
						}
					}
				});
	}

	/**
	 * Sends one search page request; the province goes in as lableName. The final pageIndex
	 * parameter shadows the field and keeps the page this call asked for, so the failure handler
	 * can compare it with the field.
	 */
	private void gainCouponMore(String key, final int pageIndex,
			final boolean isRefresh, String lableName, String city,
			String sortIndex) {
		new SearchProductRequest(mContext, key, pageIndex, lableName, city,
				sortIndex)
				.sendRequst(new JRequestListener<SearchObject>() {
					@Override
					public void onRequSuccess(ReturnData<SearchObject> data) {

						dismissProgressDialog();
						// The clear happens before the null check, so a refresh that gets null or
						// no rows empties the list and the no-data view appears.
						if (isRefresh) {
							preferentials.clear();
						}
						if (data != null) {
							// An empty page leaves isContinue as it was and adds nothing.
							if (data.getData().size() != 0) {
								// Example: recordCount 23 on page 2 gives 23 > 20, so isContinue
								// is 1; on page 3, 23 > 30 fails and it becomes 0.
								if (data.getRecordCount() > pageIndex * 10)
									isContinue = 1;
								else
									isContinue = 0;
								preferentials.addAll(data.getData());

							}
						}
						// Only one of the no-data view and the result area is visible at a time,
						// chosen by whether any results are held now.
						if (preferentials.isEmpty()) {
							loading_nodata.setVisibility(View.VISIBLE);
							main_content.setVisibility(View.GONE);
						} else {
							loading_nodata.setVisibility(View.GONE);
							main_content.setVisibility(View.VISIBLE);
						}
						// The pull state is ended on every success, so the list never stays in its
						// refreshing state.
						stopRefresh();
						couponMoreAdapter.notifyDataSetChanged();
					}

					@Override
					public void onRequFail(boolean isNetError,
							Exception exception, ReturnData<SearchObject> data) {
						dismissProgressDialog();
						// A failed next page gives its number back, so the next pull-up asks for
						// it again.
						if (!isRefresh && SearchMallClassifyActivity.this.pageIndex == pageIndex) {
							SearchMallClassifyActivity.this.pageIndex--;
						}
						// Both branches end the pull state; only a failure that carries data shows
						// its message.
						if (data != null) {
							ToastUtil.showToast(mContext, data.getMsg());
							stopRefresh();
						} else {
							stopRefresh();
						}

					}
				});
	}

	/**
	 * Ends the list's pull-to-refresh state. It is called after every response and when a pull-up
	 * finds no more pages.
	 */
	private void stopRefresh() {
		freshList.onRefreshComplete(false, true);
	}

	/**
	 * Builds a new layout, adapter and window on every call, sized to the whole screen and dropped
	 * below the areas header. The adapter reads cityLists directly, so provinces loaded before
	 * opening are shown.
	 */
	public void showCityPopupWindow(View parent) {
		int selectlabpos;
		cityLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.city_popupwindow_layout, null);
		cityListView = (ListView) cityLayout.findViewById(R.id.lv_popdialog);
		tv_city = (TextView) cityLayout.findViewById(R.id.tv_else);
		tv_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏PopupWindow
				cityWindow.dismiss();
				cityWindow = null;
				iv_areas.setImageResource(R.drawable.icon_select_normal_arrow);
				tv_areas.setTextColor(getResources()
						.getColor(R.color.color_4e4e4e));
			}
		});
		mallCityAdapter = new MallCityAdapter(mContext, cityLists);
		cityListView.setAdapter(mallCityAdapter);
		int height = DeviceInfo.screenHeight;
		cityWindow = new PopupWindow(cityLayout, DeviceInfo.screenWidth, height);
		// 控制键盘是否可以获得焦点
		cityWindow.setFocusable(true);
		// 设置背景图片， 点击Back键的时候，可以隐藏窗口
		cityWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

		int width = cityWindow.getWidth();
		// The window width equals the screen width, so this offset is 0; for example, 1080 / 2 -
		// 1080 / 2 = 0.
		selectlabpos = DeviceInfo.screenWidth / 2 - width / 2;
		cityWindow.showAsDropDown(parent, selectlabpos, 0);
		// Finds the row whose province equals the header text; if none matches, selectcityposion
		// keeps its previous value, and for duplicates the last match wins.
		String currentProvince = tv_areas.getText().toString();
		for (int i = 0; i < cityLists.size(); i++) {

			if (cityLists.get(i).getProvince().equals(currentProvince)) {
				selectcityposion = i;
			}
		}

		cityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityWindow.dismiss();
				// Picking a province reruns the search from page 1 and replaces the list.
				cityWindow = null;
				Province province = cityLists.get(position);
				SearchMallClassifyActivity.this.province = province.getProvince();
				tv_areas.setText(province.getProvince());
				pageIndex = 1;
				gainCouponMore(key, pageIndex, true, SearchMallClassifyActivity.this.province,
						locationCity, sortIndex);
			}
		});
		// When the list gains focus, marking the selected row is posted at the front of the main
		// queue rather than done inside the focus callback.
		cityListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new Handler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							mallCityAdapter.setSeclection(selectcityposion);
						}
					});
				}
			}
		});

		// Runs on every dismissal, including the back key and touches outside the window, so the
		// header always returns to its normal look.
		cityWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_areas.setImageResource(R.drawable.icon_select_normal_arrow);
				tv_areas.setTextColor(getResources()
						.getColor(R.color.color_4e4e4e));
			}
		});
	}

	/**
	 * Shows the sort choices from title in a full-screen window below the sort header. Picking a
	 * row sets sortIndex and the header label, then reloads page 1.
	 */
	public void showPopupWindow(View parent) {
		int selectlabpos;
		intelligentLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.popupwindow_layout, null);
		intelligentListView = (ListView) intelligentLayout
				.findViewById(R.id.lv_popdialog);
		tv_else = (TextView) intelligentLayout.findViewById(R.id.tv_else);
		tv_else.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏PopupWindow
				intelligentWindow.dismiss();
				intelligentWindow = null;
				iv_intelligent
						.setImageResource(R.drawable.icon_select_normal_arrow);
				tv_intelligent.setTextColor(getResources().getColor(
						R.color.color_4e4e4e));
			}
		});
		intelligentAdapter = new IntelligentAdapter(mContext, title);
		intelligentListView.setAdapter(intelligentAdapter);
		int height = DeviceInfo.screenHeight;
		intelligentWindow = new PopupWindow(intelligentLayout,
				DeviceInfo.screenWidth, height);
		// 控制键盘是否可以获得焦点
		intelligentWindow.setFocusable(true);
		// 设置背景图片， 点击Back键的时候，可以隐藏窗口
		intelligentWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		int width = intelligentWindow.getWidth();
		selectlabpos = DeviceInfo.screenWidth / 2 - width / 2;
		intelligentWindow.showAsDropDown(parent, selectlabpos, 0);
		// Maps the header label back to its row index for highlighting; a label that matches no
		// title keeps the previous index.
		String currentTitle = tv_intelligent.getText().toString();
		if (!TextUtils.isEmpty(currentTitle)) {
			if (currentTitle.equals(title[0])) {
				selectigentposion = 0;
			} else if (currentTitle.equals(title[1])) {
				selectigentposion = 1;
			} else if (currentTitle.equals(title[2])) {
				selectigentposion = 2;
			}
		}
		intelligentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intelligentWindow.dismiss();
				intelligentWindow = null;
				// Row 0 sends an empty sort (default), row 1 sorts by order count descending and
				// row 2 by price ascending; any other position falls back to empty.
				if (position == 0) {
					sortIndex = "";
				} else if (position == 1) {
					sortIndex = "OrderCount+DESC";
				} else if (position == 2) {
					sortIndex = "PreferPrice+ASC";
				} else {
					sortIndex = "";
				}
				tv_intelligent.setText(title[position]);
				pageIndex = 1;
				gainCouponMore(key, pageIndex, true, province, locationCity,
						sortIndex);
			}
		});
		// Like the province list, the current choice is marked when the list gains focus, posted
		// at the front of the queue.
		intelligentListView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							new Handler().postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									intelligentAdapter
											.setSeclection(selectigentposion);
								}
							});
						}
					}
				});

		intelligentWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						iv_intelligent
								.setImageResource(R.drawable.icon_select_normal_arrow);
						tv_intelligent.setTextColor(getResources().getColor(
								R.color.color_4e4e4e));
					}
				});
	}

	/**
	 * Loads the provinces for the filter popup. The list is cleared first, and a non-empty result
	 * gets a leading 全国 entry so the default province can be picked again. A null or empty result
	 * leaves the list empty.
	 */
	private void getAllCity() {
		new MallProvinceRequest(mContext).sendRequst(new JRequestListener<Province>() {

			@Override
			public void onRequSuccess(ReturnData<Province> data) {
				cityLists.clear();
				if (data != null) {
					if (data.getData().size() != 0) {
						Province province = new Province();
						province.setProvince("全国");
						cityLists.add(province);
						cityLists.addAll(data.getData());
						// The adapter exists only after the popup has been opened once; before
						// that, the next popup builds a new adapter from cityLists.
						if (mallCityAdapter != null) {
							mallCityAdapter.refresh(cityLists);
						}
					}
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<Province> data) {
				if (data != null) {
					ToastUtil.showToast(mContext, data.getMsg());
				}
			}
		});

	}

	@Override
	public void onResume() {
		// Reports the page's resume to Umeng analytics; it is paired with the onPause call below.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Reports the pause to Umeng analytics, closing the session that onResume opened.
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

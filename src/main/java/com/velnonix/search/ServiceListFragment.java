/*
 * Shows paged search results for a key in a pull-to-refresh list, filtered by a province and
 * ordered by a chosen sort. setKey, the retry tap on the loading layout and a choice in either
 * popup all reset pageIndex to 1 and call gainCouponMore. Pull-up calls it with the next page
 * number. The fields key, province, locationCity and sortIndex are shared state that every later
 * request reads. The request callbacks rebuild preferentials, set isContinue and switch the
 * loading layout between loading, error, no-data and hidden. Tapping a row opens the coupon detail
 * screen when a user id is stored, and the login screen otherwise.
 */
package com.velnonix.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.IntelligentAdapter;
import com.velnonix.adapter.MallCityAdapter;
import com.velnonix.adapter.SearchCouponMoreAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.request.SearchProductRequest;
import com.velnonix.request.MallProvinceRequest;
import com.velnonix.entity.Province;
import com.velnonix.entity.SearchObject;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends BaseFragment {
	private PullToRefreshListView freshList;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private Activity mActivity;
	private Context mContext;
	private ListView mListView;
	private List<SearchObject> preferentials;
	private SearchCouponMoreAdapter couponMoreAdapter;
	/**
	 * Page most recently requested, starting at 1. Pull-up increments it before the request, and a
	 * failed pull-up lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Set by each non-empty result: 1 while the reported record count exceeds pageIndex * 10, and
	 * 0 once it does not. Pull-up only requests another page while it is 1.
	 */
	private int isContinue = 1;
	private String key;
	private TextView tv_areas, tv_intelligent, tv_other;
	private ImageView iv_areas, iv_intelligent;
	private RelativeLayout rl_areas, rl_intelligent;
	private LinearLayout cityLayout;
	private PopupWindow cityWindow;
	private ListView cityListView;
	private MallCityAdapter mallCityAdapter;
	/**
	 * Province list shared by getAllCity, which replaces it, and the city popup adapter. When
	 * filled by a response, entry 0 is always the fixed all-regions label.
	 */
	private List<Province> cityLists = new ArrayList<Province>();
	private View main_content;
	/**
	 * Top offset passed to setLayoutTop each time the loading layout switches to the error or
	 * no-data state.
	 */
	private int marginTop = 60;
	private String province;
	private String locationCity ;
	/**
	 * Index in cityLists of the entry that matches the current area label. It is recomputed each
	 * time the city popup opens and is highlighted once the popup list gains focus.
	 */
	private int selectcityposion = 0;
	private UserPrefs sharePre;
	private TextView tv_else;
	private LinearLayout intelligentLayout;
	private PopupWindow intelligentWindow;
	private ListView intelligentListView;
	private IntelligentAdapter intelligentAdapter;
	/**
	 * Sort string sent with every request. The empty string is the default, and a selection in the
	 * sort popup replaces it.
	 */
	private String sortIndex = "";
	/**
	 * Labels for the sort popup in row order. Row i of the popup sets tv_intelligent to title[i],
	 * and showPopupWindow maps that label back to an index.
	 */
	private String[] title = { "智能推荐", "销量最高", "价格最低" };
	private UserPrefs share;
	private int selectigentposion = 0;

	/**
	 * Fetches the province list and the results together. The request is for page 1, with
	 * refresh=true so the list is replaced.
	 */
	public void setKey(String key) {
		this.key = key;
		pageIndex = 1;
		getAllCity();
		// Uses the province, locationCity and sortIndex already chosen, so a new key keeps the
		// current area and sort filters.
		gainCouponMore(key, pageIndex, true, province, locationCity,
				sortIndex);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_search_coupon_more_layout;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		mActivity = getActivity();
		sharePre = new UserPrefs(mContext);
		// The initial area filter is the same fixed label that getAllCity puts first in cityLists.
		province = "全国";
		locationCity = sharePre.getLocationCity();
		main_content= (FrameLayout) mContentView.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView
				.findViewById(R.id.ll_loading_layout);
		freshList = (PullToRefreshListView) mContentView
				.findViewById(R.id.prl_listview);
		tv_areas = (TextView) mContentView.findViewById(R.id.tv_areas);
		tv_intelligent = (TextView) mContentView
				.findViewById(R.id.tv_intelligent);
		iv_areas = (ImageView) mContentView.findViewById(R.id.iv_areas);
		iv_intelligent = (ImageView) mContentView
				.findViewById(R.id.iv_intelligent);

		rl_areas = (RelativeLayout) mContentView.findViewById(R.id.rl_areas);
		rl_intelligent = (RelativeLayout) mContentView
				.findViewById(R.id.rl_intelligent);
		tv_areas.setText(province);
		rl_areas.setOnClickListener(this);
		rl_intelligent.setOnClickListener(this);
		mListView = freshList.getRefreshableView();
		// Mode BOTH enables pull-down, which reloads page 1, and pull-up, which appends the next
		// page.
		freshList.setMode(PullToRefreshBase.Mode.BOTH);

		preferentials = new ArrayList<SearchObject>();

		couponMoreAdapter = new SearchCouponMoreAdapter(mContext, preferentials);
		mListView.setAdapter(couponMoreAdapter);
		freshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Pull-down restarts from page 1 with refresh=true, so the existing rows
						// are cleared only once the response arrives.
						pageIndex = 1;
						gainCouponMore(key, pageIndex, true, province,
								locationCity, sortIndex);
					}

					@Override
					public void onPullUpToRefresh() {
						// When isContinue is 0, the page is not advanced. A toast is shown and the
						// refresh indicator is stopped.
						if (isContinue == 1) {
							pageIndex++;
							gainCouponMore(key, pageIndex, false, province,
									locationCity, sortIndex);
						} else if (isContinue == 0) {
							ToastUtil.show(mContext,
									mContext.getString(R.string.no_more_data));
							stopRefresh();
						}

					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped, and each later row maps to preferentials[position - 1],
				// so the list is assumed to have one row ahead of the data.
				if (position > 0) {
					SearchObject object = preferentials.get(position - 1);
					// An empty stored user id counts as logged out. That path sends "last" = 5 to
					// the login screen, and the detail path sends the item ID.
					if (share.getUserId().equals("")) {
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
	}

	@Override
	protected void initData() {
		// share is created here rather than in initView, and the row-click handler reads it.
		share = new UserPrefs(mContext);
		// currentType NONE is treated as "no network"; the retry click below uses the same check.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}
		mLoadingNetworkLayout
				.setOnLayoutClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetworkType.currentType != NetworkType.NONE) {
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
							LoadData();
						} else {
							ToastUtil.show(mContext, R.string.no_network);
							mLoadingNetworkLayout
									.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
							mLoadingNetworkLayout.setLayoutTop(marginTop);
						}
					}
				});
	}

	/**
	 * Same sequence as setKey with the key already stored: refresh the province list, then request
	 * page 1 and replace the rows.
	 */
	private void LoadData() {
		pageIndex = 1;
		getAllCity();
		gainCouponMore(key, pageIndex, true, province, locationCity, sortIndex);
	}

	private void stopRefresh() {

		freshList.onRefreshComplete(false, true);
	}

	/**
	 * Sends one search request and updates the list from its callback. The pageIndex and refresh
	 * parameters are final so the callback can read the values this call was made with. They can
	 * differ from the field pageIndex if another request starts meanwhile.
	 */
	private void gainCouponMore(String key, final int pageIndex,
			final boolean refresh, String province, String locationCity,
			String sortIndex) {

		SearchProductRequest mall = new SearchProductRequest(mContext, key,
				pageIndex, province, locationCity, sortIndex);

		mall.sendRequst(new JRequestListener<SearchObject>() {

			@Override
			public void onRequSuccess(ReturnData<SearchObject> data) {

				// With refresh, the old rows are cleared even when the response is empty, so a
				// search with no hits shows the no-data layout.
				if (refresh) {
					preferentials.clear();
				}
				if (data != null && data.getData().size() != 0) {
					// 10 items per page
					if (data.getRecordCount() > (pageIndex * 10)) {
						// Worked example with 25 records: after page 2, 25 > 20 so more is
						// allowed; after page 3, 25 > 30 fails, so isContinue becomes 0.
						isContinue = 1;
					} else {
						isContinue = 0;
					}
					preferentials.addAll(data.getData());
				}
				// The no-data or hidden state depends on the accumulated list, not on this page
				// alone. An empty next page with existing rows keeps the list visible.
				if (preferentials.isEmpty()) {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage(" 没有找到相关内容，换个词试试~");
					mLoadingNetworkLayout
							.setImageResource(R.drawable.page_icon_default_1);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}
				stopRefresh();
				couponMoreAdapter.notifyDataSetChanged();

			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,
					ReturnData<SearchObject> data) {
				// A failed next page gives its number back, so the next pull-up asks for it again.
				if (!refresh && ServiceListFragment.this.pageIndex == pageIndex) {
					ServiceListFragment.this.pageIndex--;
				}
				// With an error payload, its message is shown and the error layout appears only
				// when no rows are loaded. Without a payload, the error layout is shown in every
				// case.
				if (data != null) {

					ToastUtil.show(mContext, data.getMsg());
					stopRefresh();
					if (preferentials.isEmpty()) {
						mLoadingNetworkLayout
								.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					}
				} else {
					stopRefresh();
					mLoadingNetworkLayout
							.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards page resume and pause to the analytics agent with the fragment's activity
		// context.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void onClickView(View v, int viewId) {
		// Both filter headers first switch their arrow and text to the pressed style. The popup's
		// dismiss listener restores the normal style.
		switch (viewId) {
		case R.id.rl_areas:
			iv_areas.setImageResource(R.drawable.icon_select_press_arrow);
			tv_areas.setTextColor(getResources().getColor(R.color.color_ff507f));
			// Choosing a filter in the popup starts again from page 1, with refresh=true.
			showCityPopupWindow(rl_areas);
			break;
		case R.id.rl_intelligent:
			iv_intelligent
					.setImageResource(R.drawable.icon_select_press_arrow);
			tv_intelligent.setTextColor(getResources().getColor(
					R.color.color_ff507f));
			showPopupWindow(rl_intelligent);
			break;

		}
	}

	/**
	 * Builds a new full-screen popup on every call, over the current cityLists. Selecting a
	 * province stores it in the province field, shows it in tv_areas and reloads page 1.
	 */
	public void showCityPopupWindow(View parent) {
		cityLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.city_popupwindow_layout, null);
		cityListView = (ListView) cityLayout.findViewById(R.id.lv_popdialog);
		tv_other = (TextView) cityLayout.findViewById(R.id.tv_else);
		tv_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cityWindow.dismiss();
				cityWindow = null;
				iv_areas.setImageResource(R.drawable.icon_select_normal_arrow);
				tv_areas.setTextColor(getResources().getColor(
						R.color.color_4e4e4e));
			}
		});

		mallCityAdapter = new MallCityAdapter(mContext, cityLists);
		cityListView.setAdapter(mallCityAdapter);
		// Width and height both come from DeviceInfo's screen size, so the popup covers the screen
		// below the anchor.
		int popupHeight = DeviceInfo.screenHeight;
		cityWindow = new PopupWindow(cityLayout, DeviceInfo.screenWidth,
				popupHeight);
		cityWindow.setFocusable(true);
		cityWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// Because the popup is exactly screen-wide, this offset works out to 0. For example, with
		// a width of 1080 it is 540 - 540.
		int xpos = (DeviceInfo.screenWidth / 2) - cityWindow.getWidth() / 2;
		cityWindow.showAsDropDown(parent, xpos, 0);
		String city = tv_areas.getText().toString();
		// The whole list is scanned and the last matching entry wins. If nothing matches, the
		// previous selectcityposion is kept.
		for (int i = 0; i < cityLists.size(); i++) {
			if (cityLists.get(i).getProvince().equals(city)) {
				selectcityposion = i;
			}
		}
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The window is dismissed and cleared before the reload, so the dismiss listener
				// restores the header style first.
				cityWindow.dismiss();
				cityWindow = null;
				Province province2 = cityLists.get(position);

				province = province2.getProvince();

				tv_areas.setText(province2.getProvince());
				pageIndex = 1;
				gainCouponMore(key, pageIndex, true, province, locationCity,
						sortIndex);
			}
		});
		cityListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Posted to the front of the queue, so the highlight is applied ahead of other
					// pending work, after focus arrives.
					new Handler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							mallCityAdapter.setSeclection(selectcityposion);
						}
					});
				}
			}
		});
		cityWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_areas.setImageResource(R.drawable.icon_select_normal_arrow);
				tv_areas.setTextColor(getResources().getColor(
						R.color.color_4e4e4e));

			}
		});
	}

	/**
	 * Same flow as the city popup, but over the fixed title array. A selection sets sortIndex and
	 * the sort label, then reloads page 1.
	 */
	public void showPopupWindow(View parent) {
		intelligentLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.popupwindow_layout, null);
		intelligentListView = (ListView) intelligentLayout
				.findViewById(R.id.lv_popdialog);
		tv_else = (TextView) intelligentLayout.findViewById(R.id.tv_else);
		tv_else.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
		int popupHeight = DeviceInfo.screenHeight;
		intelligentWindow = new PopupWindow(intelligentLayout,
				DeviceInfo.screenWidth, popupHeight);
		intelligentWindow.setFocusable(true);
		intelligentWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		int xpos = (DeviceInfo.screenWidth / 2)
				- intelligentWindow.getWidth() / 2;
		intelligentWindow.showAsDropDown(parent, xpos, 0);
		// Maps the displayed sort label back to its row index. An empty or unmatched label leaves
		// selectigentposion unchanged.
		String integent = tv_intelligent.getText().toString();
		if (!TextUtils.isEmpty(integent)) {
			if (integent.equals(title[0])) {
				selectigentposion = 0;
			} else if (integent.equals(title[1])) {
				selectigentposion = 1;
			} else if (integent.equals(title[2])) {
				selectigentposion = 2;
			}

		}
		intelligentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				intelligentWindow.dismiss();
				intelligentWindow = null;
				// Rows 1 and 2 send fixed field-plus-direction sort strings. Row 0, and any other
				// position, clears the sort with "".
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
		intelligentListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
		intelligentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
	 * Requests the province list independently of the search, so results and provinces can arrive
	 * in either order.
	 */
	private void getAllCity() {

		MallProvinceRequest province = new MallProvinceRequest(mContext);
		province.sendRequst(new JRequestListener<Province>() {

			@Override
			public void onRequSuccess(ReturnData<Province> data) {
				// The list is replaced only on a non-empty response. An empty or failed response
				// keeps the previous provinces.
				if (data != null && data.getData().size() != 0) {
					cityLists.clear();
				    // "all regions" entry goes first
				    Province province=new Province();
				    province.setProvince("全国");
				    cityLists.add(province);
					cityLists.addAll(data.getData());
					// the adapter only exists once the city popup has been shown
					if (mallCityAdapter != null) {
						mallCityAdapter.refresh(cityLists);
					}

				}

			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception,
					ReturnData<Province> data) {
				// Failures are reported only as a toast with the payload message. The search
				// result layout is not changed.
				if (data != null) {

					ToastUtil.show(mContext, data.getMsg());
				}

			}
		});
	}
}

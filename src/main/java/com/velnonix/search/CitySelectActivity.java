/*
 * Loads the city list from GetAllProvinceCityRequest, sorts it by the first letter of each area
 * code, and shows it with a letter sidebar, a header of hot and located cities, and a background
 * search. Each CityAdapter constructor rebuilds the activity's alphaIndexer and sections.
 * LetterTouchListener reads these to jump in the list and to show a floating letter overlay that a
 * Handler later hides. Typing starts a CitySearchTask whose matches replace filterList on the UI
 * thread and switch between the full and search layouts. initView adds the header and overlay
 * before data arrives, and onDestroy removes the overlay from the window manager.
 */
package com.velnonix.search;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.CitySearchAdapter;
import com.velnonix.adapter.HotCityAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Citys;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.GetAllProvinceCityRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.MyLetterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * City picker: a letter-indexed list, a header with hot cities, the located city and a nationwide
 * entry, plus a search box. Every pick saves the city through sp, calls EventBus.getDefault().post("circles")
 * and finishes.
 */
public class CitySelectActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

    private static final String TAG = CitySelectActivity.class.getName();
	private Context mContext;
	private ListView lv_city, lv_search_city;
	private EditText et_search;
	private UserPrefs sp;
	private ImageView iv_search_cancel;
	private RelativeLayout rl_city_layout, rl_search_city;
	private LinearLayout ll_city_seach_info, ll_city_seach, ll_city_auto,
			ll_empty;
	private TextView tv_city_auto, tv_city_quanguo, search_cancel, tv_overlay;
	private CityAdapter adapter;
	private CitySearchAdapter searchAdapter;
	/**
	 * Holds the trimmed, upper-cased query that is passed to the search task.
	 */
	private String searchString;

	/**
	 * headerView is null only on the first call, and getHeaderView assigns it, so the header is
	 * added once. This runs from initView, before any adapter is set on lv_city.
	 */
	private void setupEvents() {
        /* Add custom ListView header if exist */
        if (this.headerView == null) {
            this.lv_city.addHeaderView(this.getHeaderView());
        }

		lv_my_letter.setOnTouchingLetterChangedListener(new LetterTouchListener());
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows report a negative id. For city rows the id comes from
				// CityAdapter.getItemId, which is the index in cityLists without the header
				// offset. With one header, tapping the first city gives position 1 but id 0.
				if (id < 0) return;
				Citys city = cityLists.get((int)id);
				sp.saveCity(city.getCity());
				EventBus.getDefault().post("circles");
				CitySelectActivity.this.finish();
			}
		});

		lv_search_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The search list has no header, so position indexes filterList directly.
				Citys city = filterList.get(position);
				sp.saveCity(city.getCity());
				EventBus.getDefault().post("circles");
				CitySelectActivity.this.finish();
			}
		});
		et_search.addTextChangedListener(this);
	}

    private View headerView;

	/**
	 * Besides building the header, this assigns gv_city, ll_city_auto, tv_city_auto and
	 * tv_city_quanguo, which fillHeadData and onClick use later.
	 */
	private View getHeaderView() {
        this.headerView = View.inflate(mContext, R.layout.city_select_head_layout, null);
        this.gv_city = (GridView) headerView.findViewById(R.id.gv_city);
        this.ll_city_auto = (LinearLayout) headerView.findViewById(R.id.ll_city_auto);
        this.tv_city_auto = (TextView) headerView.findViewById(R.id.tv_city_auto);
        this.tv_city_quanguo = (TextView) headerView.findViewById(R.id.tv_city_quanguo);
        ll_city_auto.setOnClickListener(this);
        tv_city_quanguo.setOnClickListener(this);
        return this.headerView;
    }

    // 地区Adapter
	public class CityAdapter extends BaseAdapter {

		private class ViewHolder2 {
			TextView alphaView;
			TextView nameView;
		}

		private Context mContext;
		private List<Citys> list;

		/**
		 * Writes the activity's alphaIndexer and sections, not fields of the adapter, so each new
		 * adapter replaces the letter index. Only the first row of each letter run gets an entry.
		 * For area codes anqing, beijing, baoding the result is {A:0, B:1} and sections [A, B,
		 * null].
		 */
		public CityAdapter(Context mContext, List<Citys> list) {
			this.mContext = mContext;
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {

                // 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getAreaCode());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
						.getAreaCode()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getAreaCode());
					// If a letter shows up again after a different letter, which happens when the
					// list is unsorted, the later index overwrites the earlier one.
					alphaIndexer.put(name, i);
					sections[i] = name;
					Logger.debug(TAG, "sections:" + name);
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The click handler on lv_city relies on this id being the list index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.city_select_item_layout, null);
				holder = new ViewHolder2();
				holder.alphaView = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			// 设置地区文字
			holder.nameView.setText(list.get(position).getCity());
			// 设置标签
			String currentStr = getAlpha(list.get(position).getAreaCode());
			String previewStr = (position - 1) >= 0 ? getAlpha(list
					.get(position - 1).getAreaCode()) : " ";
			// Uses the same previous-row comparison as the constructor, so the visible letter
			// headings line up with the rows that alphaIndexer points to.
			if (!previewStr.equals(currentStr)) {
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(currentStr);
			} else {
				holder.alphaView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	// 字母索引，内容
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private String[] sections;

	// =================== 字母滑动start==============================

	// 手指滑动显示字母
	private class LetterTouchListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			Logger.debug(TAG, "Touching S:" + s);
			// Letters with no cities are ignored. Adding getHeaderViewsCount makes the jump land
			// on the city row instead of the header, and sections[position] is always set for an
			// indexed position.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				Logger.debug(TAG, "Touching position:" + position);
				lv_city.setSelection(position + lv_city.getHeaderViewsCount());
				tv_overlay.setText(sections[position]);
				Logger.debug(TAG, "Touching sections:" + sections[position]);
				tv_overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1.5 s timer on each new letter, so
				// the overlay stays visible while the finger keeps moving.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒消失
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 隐藏View
	private class OverlayHideTask implements Runnable {
		@Override
		public void run() {
			tv_overlay.setVisibility(View.GONE);
		}
	}

	// 初始化遮罩
	private void initOverlay() {
		// tv_overlay is attached straight to the window manager as a floating, non-focusable,
		// non-touchable view. It stays invisible until a letter is touched, and onDestroy must
		// remove it again.
		LayoutInflater inflater = LayoutInflater.from(this);
		tv_overlay = (TextView) inflater.inflate(R.layout.city_select_overlay_layout,
				null);
		tv_overlay.setVisibility(View.INVISIBLE);

		// 对话框的配置参数
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(tv_overlay, lp);
	}

	@Override
	protected void onDestroy() {
		// The pending hide task is cancelled before the view is removed, so it cannot run against
		// a detached view.
		handler.removeCallbacks(overlayThread);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tv_overlay);
		super.onDestroy();
	}

	/**
	 * Created while the activity is constructed on the main thread, so the posted hide task runs
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	private OverlayHideTask overlayThread = new OverlayHideTask();

	// 得到汉语拼音首字母
	private String getAlpha(String str) {
		// 如果是 "-" 则返回 &
		if (str == null)
		{
			return "#";
		}
		// This check runs before trimming, so "-" gives "&" but " -" gives "#".
		if (str.equals("-")) return "&";

		if (str.trim().length() == 0)
		{
			return "#";
		}

		// Only the first non-blank character counts. "beijing" gives "B", and "1abc" or a Chinese
		// character gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches())
		{
			return (c + "").toUpperCase();
		} else
		{
			return "#";
		}
	}

	// =================== 字母滑动end==============================

	// 地区列表
	private List<Citys> cityLists = new ArrayList<Citys>();
	// 搜索结果
	private List<Citys> filterList = new ArrayList<Citys>();
	// 搜索结果线程
	private CitySearchTask curSearchTask = null;
	// 是否在搜搜状态
	boolean inSearchMode = false;
	// 搜索结果控制标记
	private Object searchLock = new Object();

	/**
	 * 按字母及拼音排序
	 */
	Comparator<Citys> comparator = new Comparator<Citys>() {

		@Override
		public int compare(Citys o1, Citys o2) {
			return compareByAreaCode(o1, o2);
		}

		/**
		 * 比较拼音
		 */
		public int compareByAreaCode(Citys o1, Citys o2) {
			// Only the lower-cased first letter of the area code is compared, and an empty code
			// becomes "", which sorts first. Comparing "Beijing" with "anqing" gives "b" against
			// "a", which is positive.
			String s1 = TextUtils.isEmpty(o1.getAreaCode()) ? "" : o1.getAreaCode().toLowerCase().substring(0, 1);
			String s2 = TextUtils.isEmpty(o2.getAreaCode()) ? "" : o2.getAreaCode().toLowerCase().substring(0, 1);
			int ret = s1.compareTo(s2);
			// This repeats the same comparison, so ties stay 0. Collections.sort is stable, so
			// cities sharing a first letter keep their server order.
			if (ret == 0) {
				ret = s1.compareTo(s2);
			}
			return ret;
		}

	};

	private List<Citys> hotCityLists = new ArrayList<Citys>();
	private HotCityAdapter hotCityAdapter;// 热门城市
	private GridView gv_city;// 热门城市
	private MyLetterListView lv_my_letter;
	private String[] hotCitys = null;// 热门城市


	/**
	 * Each task gathers matches in its own found list. A task cancelled by afterTextChanged skips
	 * onPostExecute, so a stale result never replaces a newer one.
	 */
	private class CitySearchTask extends AsyncTask<String, Integer, String> {
		private final List<Citys> found = new ArrayList<Citys>();

		@Override
		protected String doInBackground(final String... params) {
			return searchCities(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		protected String searchCities(String... params) {

			// Matches are gathered in this task's own list; filterList is replaced on the UI thread.

			final String keyword = params[0];

			// An empty keyword leaves found empty and makes showResult restore the full list.
			inSearchMode = (keyword.length() > 0);

			if (inSearchMode) {
				for (Citys referenceCity : cityLists) {

					// The area code is upper-cased to match the upper-cased keyword, so "BEI"
					// matches "beijing". The city name is matched against the keyword as typed.
					boolean namecontains = referenceCity.getAreaCode() != null
							&& referenceCity.getAreaCode().toUpperCase().contains(keyword);
					boolean cncontains = referenceCity.getCity().contains(
							keyword);

					if (namecontains || cncontains) {
						found.add(referenceCity);
					}
				}

			}

			// Callers use only the found list; the returned value carries nothing.
			return null;
		}

		protected void showResult(String result) {

			synchronized (searchLock) {
				// The search list's click handler reads filterList, so it always refers to the
				// results currently on screen.
				filterList = found;

				if (inSearchMode) {

					rl_city_layout.setVisibility(View.GONE);
					rl_search_city.setVisibility(View.VISIBLE);

					if (filterList.size() > 0) {
						lv_search_city.setVisibility(View.VISIBLE);
						ll_empty.setVisibility(View.GONE);
						searchAdapter = new CitySearchAdapter(CitySelectActivity.this, filterList);
						lv_search_city.setAdapter(searchAdapter);
					} else {
						lv_search_city.setVisibility(View.GONE);
						ll_empty.setVisibility(View.VISIBLE);
					}

				} else {
					rl_city_layout.setVisibility(View.VISIBLE);
					rl_search_city.setVisibility(View.GONE);
					lv_search_city.setVisibility(View.GONE);
					// A fresh adapter also rebuilds alphaIndexer and sections for the full list.
					adapter = new CityAdapter(CitySelectActivity.this, cityLists);
					lv_city.setAdapter(adapter);
				}

			}

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city_select_layout;
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	@Override
	protected void initView() {
		mContext = this;
		sp = new UserPrefs(mContext);
		// The title shows the city chosen last time, as stored in UserPrefs.
		setCenterTitleText("当前所选-" + sp.getSelectedCity());

		rl_city_layout = (RelativeLayout) findViewById(R.id.rl_city_layout);
		rl_search_city = (RelativeLayout) findViewById(R.id.rl_search_city);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		lv_search_city = (ListView) findViewById(R.id.lv_search_city);
		lv_city = (ListView) findViewById(R.id.lv_city);
		et_search = (EditText) findViewById(R.id.et_search);
		lv_my_letter = (MyLetterListView) findViewById(R.id.lv_my_letter);

		iv_search_cancel = (ImageView) findViewById(R.id.iv_search_cancel);
		ll_city_seach_info = (LinearLayout) findViewById(R.id.ll_city_seach_info);
		ll_city_seach = (LinearLayout) findViewById(R.id.ll_city_seach);
		search_cancel = (TextView) findViewById(R.id.search_cancel);
		ll_city_seach_info.setOnClickListener(this);
		search_cancel.setOnClickListener(this);
		iv_search_cancel.setOnClickListener(this);

		// setupEvents adds the header before any adapter exists, and initOverlay creates
		// tv_overlay before any letter touch can use it.
		this.setupEvents();
		initOverlay();

		this.setOnLeftViewClick(new OnLeftViewClickListener() {

			@Override
			public void OnClick() {
				// The activity is finished first, then the soft keyboard tied to et_search is
				// hidden.
				CitySelectActivity.this.finish();
				KeyboardUtil.hideKeyboard(mContext, et_search);
			}
		});
	}

	@Override
	protected void initData() {
		getAllCity();
	}

	private void getAllCity() {
		new GetAllProvinceCityRequest(mContext).sendRequst(new JRequestListener<Citys>() {

					@Override
					public void onRequSuccess(ReturnData<Citys> returnData) {
						if (returnData != null
								&& returnData.getData().size() != 0) {
							cityLists.addAll(returnData.getData());
							if (!TextUtils.isEmpty(returnData.getHotCitys())) {
								// Sorting happens only when the response has hot cities. Otherwise
								// the adapter indexes the list in server order.
								Collections.sort(cityLists, comparator);
							}
							// The adapter is built after sorting, so its letter index matches the
							// order shown.
							adapter = new CityAdapter(CitySelectActivity.this,
									cityLists);
							lv_city.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							// 热门城市
							if (!TextUtils.isEmpty(returnData.getHotCitys())) {
								// hotCityInit needs hotCitys to be set, which this line does just
								// before calling it.
								hotCitys = UrlUtil.splitHotCitys(returnData.getHotCitys());
								Logger.debug(CitySelectActivity.TAG, returnData.getHotCitys());
									hotCityInit();
							}
						}
					}

					@Override
					public void onRequFail(boolean isNetError,
							Exception e,
							ReturnData<Citys> returnData) {
						// Failures that come without a ReturnData, such as some network errors,
						// show no message.
						if (returnData != null) {
							ToastUtil.show(mContext, returnData.getMsg());
						}
					}
				});

	}

	// 热门城市
	public void hotCityInit() {
		// Each hot city becomes a Citys with only its name set, which is all the header grid's
		// click handler reads. Every call appends to hotCityLists.
		for (int i = 0; i < hotCitys.length; i++) {
			Citys city = new Citys();
			city.setCity(hotCitys[i]);
			Logger.debug(TAG, "hotCitys:"+hotCitys[i]);
			hotCityLists.add(city);// 要显示的热门城市
		}
        this.fillHeadData();
		// cityLists is already sorted with the same comparator at this point, and the sort is
		// stable, so the order and the adapter's index stay unchanged.
		Collections.sort(cityLists, comparator);
	}

	@Override
	public void afterTextChanged(Editable s) {
		searchString = et_search.getText().toString().trim().toUpperCase();

		// An unfinished search is cancelled so that only the latest query updates the screen. An
		// AsyncTask runs only once, so a new task is created on every change.
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
				Logger.info(TAG, "Fail to cancel running search task");
			}

		}
		curSearchTask = new CitySearchTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon appears only when the text holds something other than whitespace.
		if (!"".equals(s.toString().trim())) {
			iv_search_cancel.setVisibility(View.VISIBLE);
		} else {
			iv_search_cancel.setVisibility(View.GONE);
		}
	}

    private void fillHeadData() {
        // Falls back to the "定位失败" label when no located city is stored.
        if (!TextUtils.isEmpty(sp.getLocatedCity())) {
            tv_city_auto.setText(sp.getLocatedCity());
        } else {
            tv_city_auto.setText("定位失败");
        }
        tv_city_quanguo.setText("全国");
        hotCityAdapter = new HotCityAdapter(mContext, hotCityLists);
        gv_city.setAdapter(hotCityAdapter);
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                Citys city = hotCityLists.get(position);
                sp.saveCity(city.getCity());
                EventBus.getDefault().post("circles");
                CitySelectActivity.this.finish();
            }
        });
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
        // 自动定位
        case R.id.ll_city_auto:
            // Saves whatever getLocatedCity returns and notifies listeners the same way a list
            // pick does.
            sp.saveCity(sp.getLocatedCity());
            EventBus.getDefault().post("circles");
            CitySelectActivity.this.finish();
            break;
        // 全国
        case R.id.tv_city_quanguo:
            sp.saveCity("全国");
            EventBus.getDefault().post("circles");
            CitySelectActivity.this.finish();
            break;
		case R.id.iv_search_cancel:
			rl_city_layout.setVisibility(View.VISIBLE);
			rl_search_city.setVisibility(View.GONE);
			// Clearing the text fires afterTextChanged with an empty query, which restores the
			// full list through a search task.
			et_search.setText("");
			break;
		case R.id.ll_city_seach_info:
			ll_city_seach_info.setVisibility(View.GONE);
			ll_city_seach.setVisibility(View.VISIBLE);
			et_search.setFocusable(true);
			et_search.requestFocus();
			// The search field is focused before the keyboard is shown, so typing goes straight
			// into et_search.
			KeyboardUtil.showKeyboard(mContext, et_search);
			break;

		case R.id.search_cancel:
			// Only the search bar is hidden; the query and any results shown stay as they are.
			ll_city_seach_info.setVisibility(View.VISIBLE);
			ll_city_seach.setVisibility(View.GONE);
			KeyboardUtil.hideKeyboard(mContext, et_search);
			break;

		}

	}

}

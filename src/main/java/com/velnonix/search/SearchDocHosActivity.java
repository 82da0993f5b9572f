/*
 * Runs a search screen for doctors and hospitals. It loads hot search words into a grid. A search
 * starts either when a hot word is tapped or when the keyboard's search action fires; it hides the
 * hot-word panel, shows the result panel and passes the same key to a doctor list fragment and a
 * hospital list fragment, which sit in a two-tab pager. The hotlist field is shared: the request
 * callback fills it, and the grid adapter and click handler read it by position. initView must set
 * up the tab strip before setPager attaches the pager to it.
 */
package com.velnonix.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.HDHotSearchAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.HotSearchRequest;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.view.CustomGridView;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchDocHosActivity extends BaseActivity implements View.OnClickListener {
    private TextView search_cancel;
    private ImageView iv_search_cancel;
    private RelativeLayout loading_nodata;
    private LinearLayout ll_seach_result;
    private EditText textview_search;
    private Context mContext;
    private CustomGridView hot_gridView;
    private HDHotSearchAdapter hotSearchAdapter;
    /**
     * Shared with hotSearchAdapter, which was built on this list. getHotSearch appends to it and
     * the grid click reads it by the clicked position, so both see the same order.
     */
    private List<String> hotlist;
    private LinearLayout hot_search_layout;
    private DoctorListFragment doctor;
    private HospitalListFragment hospital;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Tab titles in pager order. Its length drives getCount and the offscreen page limit, so it
     * must match the two fragments added in setPager, doctor first and hospital second.
     */
    private String[] TITLES = {"医生", "医院"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seach_d_h_layout;
    }

    @Override
    protected void initView() {

        setTitleHidden(true);
        mContext = this;
        hotlist = new ArrayList<>();

        loading_nodata = (RelativeLayout) findViewById(R.id.loading_nodata);
        // The no-data view starts hidden, and the clear icon hides it again when it resets the
        // screen.
        loading_nodata.setVisibility(View.GONE);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        iv_search_cancel = (ImageView) findViewById(R.id.iv_search_cancel);
        hot_search_layout = (LinearLayout) findViewById(R.id.hot_search_layout);
        ll_seach_result = (LinearLayout) findViewById(R.id.ll_seach_result);
        hot_gridView = (CustomGridView) findViewById(R.id.hot_gridView);
        iv_search_cancel.setOnClickListener(this);
        search_cancel.setOnClickListener(this);

        textview_search = (EditText) findViewById(R.id.textview_search);
        textview_search.setOnClickListener(this);

        hotSearchAdapter = new HDHotSearchAdapter(mContext, hotlist);
        hot_gridView.setAdapter(hotSearchAdapter);


        // Must run before setPager, which uses the viewPager and tabs fields found here.
        initTabViews();

        // The listener reads doctor and hospital. Both are assigned later in setPager, which runs
        // before initView returns and so before any click can be delivered.
        hot_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                ll_seach_result.setVisibility(View.VISIBLE);
                hot_search_layout.setVisibility(View.GONE);
                // Setting the text fires onTextChanged, which shows the clear icon and moves the
                // cursor to the end.
                textview_search.setText(hotlist.get(position));
                KeyboardUtil.hideSoftInput(mContext, textview_search);
                doctor.setKey(hotlist.get(position));
                hospital.setKey(hotlist.get(position));
            }
        });

        setPager();
        initSearch();
    }

    private void initSearch() {

        textview_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!"".equals(s.toString().trim())) {
                    iv_search_cancel.setVisibility(View.VISIBLE);
                    // A count equal to the new length means the whole text was just replaced, as
                    // by setText. Setting "abc" on an empty field gives count 3 and length 3, so
                    // the cursor moves to position 3. Typing one character into "ab" gives count 1
                    // against length 3 and leaves the cursor where it is.
                    if (count == s.length()) {
                        textview_search.setSelection(s.toString().length());
                    }
                } else {
                    // Also reached when the clear icon sets empty text, which hides the icon
                    // again.
                    iv_search_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Makes the keyboard show a search key, whose action id the listener below checks.
        textview_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        textview_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键

                    KeyboardUtil.hideSoftInput(mContext, textview_search);

                    String key = textview_search.getText().toString().trim();

                    // An empty or blank key only shows a toast and falls through to return false,
                    // so the event is not consumed.
                    if ("".equals(key)) {
                        ToastUtil.show(mContext, "请输入搜索关键字");
                    } else {
                        // When currentType is NONE the results stay hidden and only a toast is
                        // shown.
                        if (NetworkType.currentType != NetworkType.NONE) {

                            ll_seach_result.setVisibility(View.VISIBLE);
                            hot_search_layout.setVisibility(View.GONE);
                            doctor.setKey(key);
                            hospital.setKey(key);
                        } else {
                            ToastUtil.show(mContext, "网络连接错误，请检查网络");
                        }

                        // The event counts as handled whether or not the network check passed.
                        return true;
                    }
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.iv_search_cancel:
                // Clearing the text triggers the empty branch of onTextChanged, which hides this
                // icon. The panels then go back to the hot-word view.
                textview_search.setText("");
                ll_seach_result.setVisibility(View.GONE);
                loading_nodata.setVisibility(View.GONE);
                hot_search_layout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 获取搜索热词
     */
    public void getHotSearch() {

        // The hot-word panel is shown at once, before the request returns, so the grid stays empty
        // until onRequSuccess fills it.
        hot_search_layout.setVisibility(View.VISIBLE);

        HotSearchRequest request = new HotSearchRequest(mContext);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returndata) {

                // A null result leaves the list and the grid unchanged.
                if (returndata != null) {
                    // UrlUtil.split yields an array from the response's hot-search value. Each
                    // entry is appended to hotlist in order, and the adapter is then refreshed
                    // with that same list.
                    String[] hotSearchs = UrlUtil.split(returndata.getHotSearch());

                    for (int i = 0; i < hotSearchs.length; i++) {
                        hotlist.add(hotSearchs[i]);
                    }
                    hotSearchAdapter.refresh(hotlist);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> rd) {

                // A failure without return data shows nothing; otherwise the message from the
                // return data is shown as a toast.
                if (rd != null) {

                    ToastUtil.show(mContext, rd.getMsg());
                }
            }
        });
    }

    private void initTabViews() {
        //viewPager
        viewPager = (ViewPager) findViewById(R.id.vp);
        //tabs
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorHeight(2);
        tabs.setDividerColorResource(R.color.bg_white);
        tabs.setTextColorResource(R.color.color_4e4e4e);
        // Sizes are given in dp and converted to pixels for this device before they reach the tab
        // strip.
        tabs.setTextSize(DensityUtil.dpToPx(mContext, 15.0F));
        tabs.setSelectTextSize(DensityUtil.dpToPx(mContext, 16.0F));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.nullable);
    }

    //viewpager设置方法
    private void setPager() {

        ArrayList<Fragment> dataList = new ArrayList<>();
        // Keeps references to both fragments so searches can call setKey on them directly. They
        // are the same instances the adapter returns.
        doctor = new DoctorListFragment();
        hospital = new HospitalListFragment();
        dataList.add(doctor);
        dataList.add(hospital);
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), dataList));
        tabs.setViewPager(viewPager);
        // With a limit equal to the tab count, both pages stay loaded while the user switches
        // tabs, instead of being torn down beyond the neighbouring page.
        viewPager.setOffscreenPageLimit(TITLES.length);
    }

    /**
     * Returns the pre-built fragments by position instead of creating new ones in getItem.
     * Position 0 is the doctor list and 1 is the hospital list, matching TITLES.
     */
    class myPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> dataList;

        public myPagerAdapter(FragmentManager fm, ArrayList<Fragment> dataList) {

            super(fm);
            this.dataList = dataList;
        }

        @Override
        public Fragment getItem(int position) {

            return dataList.get(position);
        }

        @Override
        public int getCount() {

            // Uses TITLES.length rather than dataList.size(), so the two must stay equal or
            // getItem goes out of range.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent can time the page.
        MobclickAgent.onPause(this);
    }
}

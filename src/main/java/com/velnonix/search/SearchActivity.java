/*
 * Builds a search screen where a keyword comes from the keyboard's search action, a hot-keyword
 * grid or a recent-history list, and setKeyWord hands it to all three pager fragments at once.
 * getHotSearch fills hotlist, which backs the grid adapter. History lives in mHistoryKeywords,
 * which backs the list adapter; save moves the current text to the front, caps new entries at five
 * and rewrites the whole MessageStore from that list. initView must finish first, since the
 * listeners, setKeyWord, save and getHotSearch all use the views, fragments and adapter it
 * creates. Text changes switch between the hot/history panel and the results.
 */
package com.velnonix.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.HomeHotSearchAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.database.MessageStore;
import com.velnonix.entity.History;
import com.velnonix.entity.HotSearchObject;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.HotKeywordRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private EditText textview_search;
    private TextView search_cancel;
    private ImageView iv_search_cancel;
    /**
     * Rebuilt on every save as History objects that mirror mHistoryKeywords in the same order.
     */
    private List<History> update;

    private HomeHotSearchAdapter hotSearchAdapter;
    /**
     * Backs hotSearchAdapter; getHotSearch replaces its contents in place, so the grid's click
     * handler can index it by position.
     */
    private List<HotSearchObject> hotlist;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    private LinearLayout search_history_ll;
    private ListView history_listView;
    private GridView hotGridView;
    private ArrayAdapter<String> mArrAdapter;
    /**
     * Backs mArrAdapter and is read by the text watcher to decide whether the history panel shows.
     * After initSearchHistory it may be the same object as messageLocalList, so clearing either
     * one clears both.
     */
    private List<String> mHistoryKeywords;
    private RelativeLayout loading_nodata;
    private LinearLayout hot_search_layout;
    private TopLineSeachListFragment topLineSeachList;
    private TopLinePostSeachListFragment topLinePost;
    private PostListFragment circlePost;
    /**
     * Gives both the page count and, by index, the tab titles; it must match the number of
     * fragments added in setPager.
     */
    private String[] TITLES = new String[]{"头条", "日记", "头条号"};
    /**
     * Collects the loaded history words; it is not cleared on load, only in onDestroy.
     */
    private List<String> messageLocalList = new ArrayList<String>();
    /**
     * Replaced by the store's list in initSearchHistory.
     */
    List<History> localHistoryList = new ArrayList<History>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seach_layout;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mContext = this;

        hotlist = new ArrayList<HotSearchObject>();
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        iv_search_cancel = (ImageView) findViewById(R.id.iv_search_cancel);
        iv_search_cancel.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
        loading_nodata = (RelativeLayout) findViewById(R.id.loading_nodata);
        loading_nodata.setVisibility(View.GONE);
        hot_search_layout = (LinearLayout) findViewById(R.id.hot_search_layout);
        textview_search = (EditText) findViewById(R.id.textview_search);
        textview_search.setOnClickListener(this);
        hotSearchAdapter = new HomeHotSearchAdapter(mContext, hotlist);
        hotGridView = (GridView) findViewById(R.id.hot_gridView);
        search_history_ll = (LinearLayout) findViewById(R.id.search_history_ll);
        mHistoryKeywords = new ArrayList<String>();
        history_listView = (ListView) findViewById(R.id.search_history_lv);
        findViewById(R.id.clear_history_btn).setOnClickListener(this);
        hotGridView.setAdapter(hotSearchAdapter);
        // Must run before setPager, which uses the viewPager and tabs looked up here.
        initTabViews();
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                hot_search_layout.setVisibility(View.GONE);
                // 添加搜索词到搜索列表
                textview_search.setText(hotlist.get(position).getK_Name());
                // save reads the keyword back from the text box, not from the tapped item, so it
                // must follow the setText above.
                save();
                KeyboardUtil.hideKeyboard(mContext, textview_search);
                setKeyWord(hotlist.get(position).getK_Name());
            }
        });
        // Creates the three fragments that setKeyWord writes to.
        setPager();

        initSearch();
        // Creates mArrAdapter, which save and the clear-history button both notify.
        initSearchHistory();
    }

    /**
     * 初始化标签栏
     */
    private void initTabViews() {

        viewPager = (ViewPager) findViewById(R.id.vp);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorHeight(4);
        tabs.setDividerColorResource(R.color.bg_white);
        tabs.setTextColorResource(R.color.color_666666);
        tabs.setTextSize(DensityUtil.dip2px(SearchActivity.this, 15));
        tabs.setSelectTextSize(DensityUtil.dip2px(SearchActivity.this, 15));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.color_ff507f);
        tabs.setUnderlineWidth(DensityUtil.dip2px(mContext, 90));
    }

    /**
     * 搜索框监听事件
     */
    private void initSearch() {

        textview_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-blank text shows the clear icon; blank text, including text emptied by
                // that icon, brings back the hot panel and shows the history panel only if it
                // holds entries.
                if (!"".equals(s.toString().trim())) {
                    iv_search_cancel.setVisibility(View.VISIBLE);
                    // Puts the cursor at the end after setText from a hot or history item.
                    if (count == s.length()) {
                        // count equals the full length only when one change supplied all the text:
                        // setText("abc") gives count 3 and length 3, while typing "c" after "ab"
                        // gives count 1 and length 3, so ordinary typing leaves the cursor where
                        // it is.
                        textview_search.setSelection(s.toString().length());
                    }
                } else {
                    iv_search_cancel.setVisibility(View.GONE);
                    hot_search_layout.setVisibility(View.VISIBLE);
                    if (mHistoryKeywords.size() > 0)
                        search_history_ll.setVisibility(View.VISIBLE);
                    else
                        search_history_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 为了监听键盘上回车键位
        textview_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Send, search, or any key event carrying the Enter key code triggers a search; other
        // actions fall through.
        textview_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {  // 对键盘按钮设置监听事件
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // This length check uses the trimmed text, as the search below does.
                    if (textview_search.getText().toString().trim().length() > 0) {
                        save();
                    }
                    KeyboardUtil.hideKeyboard(mContext, textview_search);
                    String userID = textview_search.getText().toString().trim();
                    if ("".equals(userID)) {
                        ToastUtil.showToast(mContext, "请输入搜索关键字");
                    } else {
                        // The search only runs when NetworkType reports a connection; without one
                        // the keyword has still been saved to history above.
                        if (NetworkType.currentType != NetworkType.NONE) {
                            hot_search_layout.setVisibility(View.GONE);

                            setKeyWord(userID);
                        } else {
                            ToastUtil.showToast(mContext, "网络连接错误，请检查网络");
                        }
                    }
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;

            }
        });
    }

    @Override
    protected void initData() {
        getHotSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_cancel:
                // Emptying the text fires the watcher's blank branch, which reshows the hot panel
                // and the history.
                textview_search.setText("");
                loading_nodata.setVisibility(View.GONE);
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.clear_history_btn:
                // mArrAdapter wraps this same list object, so after it is cleared the notify
                // redraws the history empty.
                MessageStore.clearHistories(mContext);
                mHistoryKeywords.clear();
                mArrAdapter.notifyDataSetChanged();
                search_history_ll.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, "清除搜索历史成功");
                break;
        }
    }

    /**
     * Shows the hot panel, then fills hotlist asynchronously; a null success result keeps the old
     * list, and a failure only toasts when a result with a message came back.
     */
    public void getHotSearch() {
        hot_search_layout.setVisibility(View.VISIBLE);
        HotKeywordRequest keyReq = new HotKeywordRequest(mContext);
        keyReq.sendRequst(new JRequestListener<HotSearchObject>() {
            @Override
            public void onRequSuccess(ReturnData<HotSearchObject> returntData) {
                if (null != returntData) {
                    hotlist.clear();
                    hotlist.addAll(returntData.getData());
                    hotSearchAdapter.refresh(hotlist);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception requestError,
                                   ReturnData<HotSearchObject> returntData) {
                if (null != returntData) {
                    ToastUtil.showToast(mContext, returntData.getMsg());
                }
            }
        });
    }

    private void setPager() {

        ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
        topLinePost = new TopLinePostSeachListFragment();
        circlePost = new PostListFragment();
        topLineSeachList = new TopLineSeachListFragment();
        fragmentArrayList.add(topLinePost);
        fragmentArrayList.add(circlePost);
        fragmentArrayList.add(topLineSeachList);
        myPagerAdapter adapter = new myPagerAdapter(getSupportFragmentManager(),
                fragmentArrayList);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        // With three pages and a limit of three, every page stays alive while swiping, so each
        // fragment keeps the keyword setKeyWord gave it.
        viewPager.setOffscreenPageLimit(TITLES.length);
    }

    /**
     * Serves fragments by position from the list built in setPager; getCount uses TITLES, so the
     * list must hold at least as many fragments or getItem throws IndexOutOfBoundsException.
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
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

    }

    /**
     * 初始化搜索历史
     */
    public void initSearchHistory() {
        localHistoryList.clear();
        localHistoryList = MessageStore
                .loadHistories(mContext);
        // Keeps at most five loaded entries: with eight stored, indices three to seven are taken;
        // with five or fewer, all of them.
        if (localHistoryList.size() <= 5) {
            for (int i = 0; i < localHistoryList.size(); i++) {
                messageLocalList.add(localHistoryList.get(i).getHistoryWords());
            }
        } else {
            for (int i = localHistoryList.size() - 5; i < localHistoryList.size(); i++) {
                messageLocalList.add(localHistoryList.get(i).getHistoryWords());
            }
        }

        // When nothing was loaded, mHistoryKeywords stays the empty list made in initView;
        // otherwise it becomes messageLocalList itself.
        if (messageLocalList.size() > 0) {
            mHistoryKeywords = messageLocalList;
        }
        if (mHistoryKeywords.size() > 0)
            search_history_ll.setVisibility(View.VISIBLE);
        else
            search_history_ll.setVisibility(View.GONE);
        // The adapter wraps the list object rather than a copy, so later edits to mHistoryKeywords
        // appear after notifyDataSetChanged.
        mArrAdapter = new ArrayAdapter<String>(this,
                R.layout.item_search_history, mHistoryKeywords);

        history_listView.setAdapter(mArrAdapter);
        history_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                hot_search_layout.setVisibility(View.GONE);
                KeyboardUtil.hideKeyboard(mContext, textview_search);
                // Searches the tapped word without calling save, so its place in history is
                // unchanged; the setText that follows fires the watcher, which moves the cursor to
                // the end.
                setKeyWord(mHistoryKeywords.get(position));
                textview_search.setText(mHistoryKeywords.get(position));
                search_history_ll.setVisibility(View.GONE);
            }
        });
        mArrAdapter.notifyDataSetChanged();
    }

    /**
     * Requires setPager to have created the three fragments; each receives the same keyword.
     */
    void setKeyWord(String Key) {
        circlePost.setKey(Key);
        topLinePost.setKey(Key);
        topLineSeachList.setKey(Key);
    }

    /**
     * 保存搜索
     */
    public void save() {
        // The text is read untrimmed, so surrounding spaces stay in the stored word. Example: with
        // [a, b, c, d, e], saving x drops e and gives [x, a, b, c, d]; saving c then removes c and
        // gives [c, x, a, b, d]. The size cap is checked only for words not yet in the list.
        String preference_key = textview_search.getText().toString();
        if (TextUtils.isEmpty(preference_key)
                || mHistoryKeywords.contains(preference_key)) {
            if (mHistoryKeywords.contains(preference_key)) {
                for (int j = 0; j < mHistoryKeywords.size(); j++) {
                    if (preference_key.equals(mHistoryKeywords.get(j)))
                        mHistoryKeywords.remove(j);
                }
            }

        } else {
            if (mHistoryKeywords.size() >= 5)
                mHistoryKeywords.remove(mHistoryKeywords.size() - 1);
        }

        mHistoryKeywords.add(0, preference_key);
        update = new ArrayList<History>();
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            History historys = new History();
            historys.setHistoryWords(mHistoryKeywords.get(i));
            update.add(historys);
        }
        // The store is emptied and rewritten from the in-memory list, newest first, so storage
        // order matches the displayed order.
        MessageStore.clearHistories(mContext);
        MessageStore.saveHistories(mContext, update);
        mArrAdapter.notifyDataSetChanged();

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Returns the items of a_arrList in their order; each appears once for every equal item in
     * b_arrList, or once if none is equal, and items found only in b_arrList are dropped. Equality
     * is decided by History.equals.
     */
    public List<History> Join(List<History> a_arrList,
                              List<History> b_arrList) {
        List<History> order_arrList = new ArrayList<History>();

        for (History a : a_arrList) {
            boolean isContainFlag = false;
            for (History b : b_arrList) {
                if (a.equals(b)) {
                    order_arrList.add(a);
                    isContainFlag = true;
                }
            }
            if (!isContainFlag) {
                order_arrList.add(a);
            }
        }
        return order_arrList;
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
    protected void onDestroy() {
        super.onDestroy();
        // mHistoryKeywords may be this same list, in which case the history the adapter shows is
        // emptied too.
        messageLocalList.clear();
    }
}

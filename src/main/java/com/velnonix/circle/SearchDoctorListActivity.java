/*
 * A search starts in onClick, which empties the rows, resets the cursor and increments searchSeq,
 * then calls search. search sends a doctor or hospital request, as chosen once by isDoctor. Each
 * answer goes to showPage, which appends to the parallel names and ids lists and sets hasMore. The
 * scroll listener asks for the next page with lastId when hasMore is set and no request is
 * running. Every callback compares its captured seq with searchSeq and returns early if a newer
 * search began, so a late page of an old keyword never mixes into the list.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.FindDoctorRequest;
import com.velnonix.request.FindHospitalRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医生或医院："searchType" 为 "doctor" 查医生、"hospital" 查医院，按名字搜索，
 * 选中一项后以 "result"（名称）和 "resultId"（ID）返回 RESULT_OK。
 * <p>
 * A search shows the first ten matches; scrolling to the last row asks for the next ten after the
 * last id shown.
 */
public class SearchDoctorListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = SearchDoctorListActivity.class.getName();
    private Context mContext;
    /**
     * Set from the extra: any searchType other than "hospital", including a missing one, means a
     * doctor search.
     */
    private boolean isDoctor;
    private EditText et_search;
    private ListView lv_search_result;
    private TextView tv_no_result;
    private ArrayAdapter<String> adapter;
    /**
     * Set only by a search tap and reused for every next page, so editing the box without tapping
     * search doesn't change the paging.
     */
    private String keyword = "";
    private boolean hasMore;
    /**
     * True from search until showPage or onSearchFail. onScroll fires often, and this flag keeps
     * it from sending the same page twice.
     */
    private boolean isLoading;
    /** 每次新搜索加一，用来丢弃旧搜索的返回 */
    private int searchSeq;
    /** 最后一项的记录ID，下一页从它之后开始 */
    private String lastId = "";
    /**
     * names and ids are parallel, with index i of each being the same row. The adapter shows names
     * directly, so each change is followed by notifyDataSetChanged.
     */
    private List<String> names = new ArrayList<String>();
    private List<String> ids = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_doctor_list_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        isDoctor = !"hospital".equals(getIntent().getStringExtra("searchType"));
        setCenterTitleText(isDoctor ? "选择医生" : "选择医院");
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(isDoctor ? "请输入医生名字" : "请输入医院名称");
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(this);
        tv_no_result = (TextView) findViewById(R.id.tv_no_result);
        tv_no_result.setVisibility(View.GONE);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names);
        lv_search_result.setAdapter(adapter);
        lv_search_result.setOnItemClickListener(this);
        lv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到最后一行时加载下一页
                if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // With 10 rows, firstVisibleItem 4 and 6 visible, 4 + 6 >= 10 reaches the last
                    // row and loads. totalItemCount > 0 stops an empty list from loading.
                    search(lastId);
                }
            }
        });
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
            case R.id.tv_search:
                keyword = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show(mContext, isDoctor ? "请输入医生名字" : "请输入医院名称");
                    return;
                }
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    return;
                }
                KeyboardUtil.hideKeyboard(mContext, et_search);
                // The old keyword's rows disappear at once. Incrementing searchSeq makes any
                // pending answer from an earlier search drop itself, even one still in flight.
                names.clear();
                ids.clear();
                lastId = "";
                searchSeq++;
                adapter.notifyDataSetChanged();
                search("");
                break;
            default:
                break;
        }
    }

    /**
     * @param fromId 上一页最后一项的ID，"" 为第一页
     */
    private void search(String fromId) {
        isLoading = true;
        // The search number at send time; the callbacks compare it with searchSeq.
        final int seq = searchSeq;
        if (isDoctor) {
            new FindDoctorRequest(mContext, "", "", keyword, "", fromId, "").sendRequst(new JRequestListener<Doctor>() {
                @Override
                public void onRequSuccess(ReturnData<Doctor> result) {
                    if (seq != searchSeq) {
                        return;
                    }
                    List<String> pageNames = new ArrayList<String>();
                    List<String> pageIds = new ArrayList<String>();
                    if (result != null) {
                        for (Doctor doctor : result.getData()) {
                            pageNames.add(doctor.getDoctorName());
                            pageIds.add(doctor.getDoctorId());
                            // The cursor uses the record's getId, not the getDoctorId returned to
                            // the caller. After the loop it holds the last row's id, and an empty
                            // page leaves it unchanged.
                            lastId = doctor.getId();
                        }
                    }
                    showPage(pageNames, pageIds);
                }

                @Override
                public void onRequFail(boolean isNetError, Exception e, ReturnData<Doctor> result) {
                    if (seq != searchSeq) {
                        return;
                    }
                    // A stale failure is also ignored, so it cannot clear isLoading for the newer
                    // search.
                    onSearchFail(result == null ? null : result.getMsg());
                }
            });
        } else {
            new FindHospitalRequest(mContext, "", "", keyword, "", fromId, "").sendRequst(new JRequestListener<Hospital>() {
                @Override
                public void onRequSuccess(ReturnData<Hospital> result) {
                    if (seq != searchSeq) {
                        return;
                    }
                    List<String> pageNames = new ArrayList<String>();
                    List<String> pageIds = new ArrayList<String>();
                    if (result != null) {
                        for (Hospital hospital : result.getData()) {
                            pageNames.add(hospital.getHospitalName());
                            pageIds.add(hospital.getHospitalId());
                            lastId = hospital.getId();
                        }
                    }
                    showPage(pageNames, pageIds);
                }

                @Override
                public void onRequFail(boolean isNetError, Exception e, ReturnData<Hospital> result) {
                    if (seq != searchSeq) {
                        return;
                    }
                    onSearchFail(result == null ? null : result.getMsg());
                }
            });
        }
    }

    private void showPage(List<String> pageNames, List<String> pageIds) {
        isLoading = false;
        // 不足10条为最后一页
        hasMore = pageNames.size() >= 10;
        names.addAll(pageNames);
        ids.addAll(pageIds);
        adapter.notifyDataSetChanged();
        tv_no_result.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onSearchFail(String msg) {
        // A failure keeps the rows and hasMore as they were and only clears isLoading, so
        // scrolling to the end can send the same page again. A null message shows no toast.
        isLoading = false;
        if (msg != null) {
            ToastUtil.show(mContext, msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The list has no header rows, so position indexes names and ids directly.
        data.putExtra("result", names.get(position));
        data.putExtra("resultId", ids.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session calls, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

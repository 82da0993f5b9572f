/*
 * Keeps two separate lists, doctors and hospitals, each with its own adapter, has-more flag and
 * project class, and switches which one the single pull-to-refresh ListView shows. selectTab swaps
 * the adapter and loads page one only when that list is empty, so returning to a tab keeps its
 * rows. A pull down reloads from id "0" and replaces the list. A pull up asks from the last row's
 * id and appends, but only while the last page came back full. Filter changes arrive as EventBus
 * strings in onEventMainThread, which clears the affected lists and reselects a tab to reload
 * them.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.DoctorAdapter;
import com.velnonix.adapter.HospitalAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.request.FindDoctorRequest;
import com.velnonix.request.FindHospitalRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds doctors (tab 0) or hospitals (tab 1); the "type" extra picks the tab shown first. Both
 * lists are filtered by the city picked in Province2Activity (kept in UserPrefs) and by a project
 * class picked in DoctorHospitalTypeActivity, and page ten at a time from the id of the last row.
 * A row opens the doctor's or the hospital's page.
 */
public class DoctorHospitalListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Tab ids, also used as the "type" extra read in initData and the "currenttype" sent to
     * DoctorHospitalTypeActivity.
     */
    private static final int TYPE_DOCTOR = 0;
    private static final int TYPE_HOSPITAL = 1;
    /**
     * A page with fewer rows than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private Context mContext;
    private UserPrefs sp;
    private TextView tv_tab_doctor;
    private TextView tv_tab_hospital;
    private TextView tv_city;
    private TextView tv_project;
    private PullToRefreshListView refreshList;
    private ListView mListView;
    private LoadingNetworkLayout mLoadingNetworkLayout;

    /**
     * The shared list view, title, filter label and loading layout follow this tab. Replies for
     * the other tab update only their own list.
     */
    private int currentType = TYPE_DOCTOR;
    private final List<Doctor> doctors = new ArrayList<Doctor>();
    private final List<Hospital> hospitals = new ArrayList<Hospital>();
    private DoctorAdapter doctorAdapter;
    private HospitalAdapter hospitalAdapter;
    /**
     * False until a page arrives, so a pull up before any load only shows the no-more-data
     * message.
     */
    private boolean hasMoreDoctor = false;
    private boolean hasMoreHospital = false;
    /** Project class ids and names; "" is every class. */
    private String doctorClassId = "", doctorClassName = "全部";
    private String hospitalClassId = "", hospitalClassName = "全部";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_hospital_list;
    }

    @Override
    protected void initView() {
        mContext = this;
        sp = new UserPrefs(mContext);
        setCenterTitleText("找医生");
        tv_tab_doctor = (TextView) findViewById(R.id.tv_tab_doctor);
        tv_tab_hospital = (TextView) findViewById(R.id.tv_tab_hospital);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_project = (TextView) findViewById(R.id.tv_project);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        refreshList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        // BOTH lets the same list reload on a pull down and fetch the next page on a pull up.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(this);
        mListView = refreshList.getRefreshableView();
        doctorAdapter = new DoctorAdapter(mContext, doctors);
        hospitalAdapter = new HospitalAdapter(mContext, hospitals);

        tv_tab_doctor.setOnClickListener(this);
        tv_tab_hospital.setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.rl_project).setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header rows, so these are subtracted first. A tap on a header
                // gives a negative index and is ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (currentType == TYPE_DOCTOR) {
                    if (index >= 0 && index < doctors.size()) {
                        Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                        intent.putExtra("doctorId", doctors.get(index).getDoctorId());
                        startActivity(intent);
                    }
                } else if (index >= 0 && index < hospitals.size()) {
                    Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                    intent.putExtra("hospitalId", hospitals.get(index).getHospitalId());
                    startActivity(intent);
                }
            }
        });
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        // Stays registered until onDestroy, so city and class events reach onEventMainThread even
        // while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        showCity();
        // A missing extra opens the doctor tab. Selecting the tab also starts its first load.
        selectTab(getIntent().getIntExtra("type", TYPE_DOCTOR));
    }

    private void showCity() {
        String city = sp.getSelectedCity();
        // With no stored city the label shows "全国", but the requests still send the stored
        // province and city unchanged.
        tv_city.setText(TextUtils.isEmpty(city) ? "全国" : city);
    }

    /** Shows the tab's list and filter, loading its first page when it holds nothing yet. */
    private void selectTab(int type) {
        currentType = type;
        tv_tab_doctor.setSelected(type == TYPE_DOCTOR);
        tv_tab_hospital.setSelected(type == TYPE_HOSPITAL);
        if (type == TYPE_DOCTOR) {
            setCenterTitleText("找医生");
            tv_project.setText(doctorClassName);
            mListView.setAdapter(doctorAdapter);
            // An empty list counts as not loaded, so a tab whose last load returned nothing
            // reloads each time it is picked.
            if (doctors.isEmpty()) {
                loadFirstPage();
            } else {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
            }
        } else {
            setCenterTitleText("找医院");
            tv_project.setText(hospitalClassName);
            mListView.setAdapter(hospitalAdapter);
            if (hospitals.isEmpty()) {
                loadFirstPage();
            } else {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
            }
        }
    }

    private void loadFirstPage() {
        // Without network the loading layout shows an error, and tapping it runs this method
        // again.
        if (NetworkType.currentType == NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            ToastUtil.show(mContext, R.string.no_network);
            return;
        }
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        if (currentType == TYPE_DOCTOR) {
            // fromId "0" asks for the first page, and true makes the reply replace the list.
            getDoctors("0", true);
        } else {
            getHospitals("0", true);
        }
    }

    private void getDoctors(String fromId, final boolean isRefresh) {
        new FindDoctorRequest(mContext, sp.getSelectedProvince(), sp.getSelectedCity(), "", doctorClassId, fromId, "")
                .sendRequst(new JRequestListener<Doctor>() {
                    @Override
                    public void onRequSuccess(ReturnData<Doctor> returnData) {
                        // The list is cleared when the reply arrives, not when the refresh starts,
                        // so the old rows stay visible while loading.
                        if (isRefresh) {
                            doctors.clear();
                        }
                        if (returnData != null && returnData.getData() != null) {
                            // The flag depends on this page alone: 10 rows means the next pull up
                            // asks from the last id, 7 means stop. A reply with null data leaves
                            // the flag unchanged.
                            hasMoreDoctor = returnData.getData().size() >= PAGE_SIZE;
                            doctors.addAll(returnData.getData());
                        }
                        doctorAdapter.notifyDataSetChanged();
                        // The loading layout belongs to the tab on screen, so a reply for a hidden
                        // tab updates only its list.
                        if (currentType == TYPE_DOCTOR) {
                            mLoadingNetworkLayout.setLoadingType(doctors.isEmpty() ? LoadingNetworkLayout.NODATA : LoadingNetworkLayout.HIDE_LAYOUT);
                        }
                        stopRefresh();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<Doctor> returnData) {
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                        }
                        // The error layout appears only when there are no rows to keep on screen.
                        // Otherwise the rows stay and only the toast shows.
                        if (doctors.isEmpty() && currentType == TYPE_DOCTOR) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        stopRefresh();
                    }
                });
    }

    private void getHospitals(String fromId, final boolean isRefresh) {
        new FindHospitalRequest(mContext, sp.getSelectedProvince(), sp.getSelectedCity(), "", hospitalClassId, fromId, "")
                .sendRequst(new JRequestListener<Hospital>() {
                    @Override
                    public void onRequSuccess(ReturnData<Hospital> returnData) {
                        if (isRefresh) {
                            hospitals.clear();
                        }
                        if (returnData != null && returnData.getData() != null) {
                            hasMoreHospital = returnData.getData().size() >= PAGE_SIZE;
                            hospitals.addAll(returnData.getData());
                        }
                        hospitalAdapter.notifyDataSetChanged();
                        if (currentType == TYPE_HOSPITAL) {
                            mLoadingNetworkLayout.setLoadingType(hospitals.isEmpty() ? LoadingNetworkLayout.NODATA : LoadingNetworkLayout.HIDE_LAYOUT);
                        }
                        stopRefresh();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<Hospital> returnData) {
                        if (returnData != null) {
                            ToastUtil.show(mContext, returnData.getMsg());
                        }
                        if (hospitals.isEmpty() && currentType == TYPE_HOSPITAL) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        stopRefresh();
                    }
                });
    }

    private void stopRefresh() {
        refreshList.onRefreshComplete(false, true);
    }

    @Override
    public void onPullDownToRefresh() {
        if (currentType == TYPE_DOCTOR) {
            getDoctors("0", true);
        } else {
            getHospitals("0", true);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        // Paging goes by the last row's id: with ten doctors loaded, the next request sends the
        // tenth doctor's id as fromId.
        if (currentType == TYPE_DOCTOR && hasMoreDoctor && !doctors.isEmpty()) {
            getDoctors(doctors.get(doctors.size() - 1).getDoctorId(), false);
        } else if (currentType == TYPE_HOSPITAL && hasMoreHospital && !hospitals.isEmpty()) {
            getHospitals(hospitals.get(hospitals.size() - 1).getHospitalId(), false);
        } else {
            // No request starts on this branch, so it must end the pull itself.
            ToastUtil.show(mContext, getString(R.string.no_more_data));
            stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_doctor:
                selectTab(TYPE_DOCTOR);
                break;
            case R.id.tv_tab_hospital:
                selectTab(TYPE_HOSPITAL);
                break;
            case R.id.rl_city:
                startActivity(new Intent(mContext, Province2Activity.class));
                break;
            case R.id.rl_project:
                Intent intent = new Intent(mContext, DoctorHospitalTypeActivity.class);
                // The current class name goes as "type" and the tab id as "currenttype".
                intent.putExtra("type", currentType == TYPE_DOCTOR ? doctorClassName : hospitalClassName);
                intent.putExtra("currenttype", currentType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * "doctorandhospital" comes from Province2Activity once a city is stored; "DClass:id:name" and
     * "HClass:id:name" come from DoctorHospitalTypeActivity (an empty id is every class).
     */
    public void onEventMainThread(String event) {
        // A city change empties both lists, then reselects the current tab, which reloads only
        // that one. The other list reloads through its empty check when its tab is picked.
        if ("doctorandhospital".equals(event)) {
            showCity();
            doctors.clear();
            hospitals.clear();
            doctorAdapter.notifyDataSetChanged();
            hospitalAdapter.notifyDataSetChanged();
            selectTab(currentType);
        } else if (event.startsWith("DClass:")) {
            // A limit of 3 keeps any further colons in the name. "DClass:7:a:b" gives id "7" and
            // name "a:b", and "DClass::全部" gives id "", which is every class.
            String[] parts = event.split(":", 3);
            doctorClassId = parts[1];
            doctorClassName = parts[2];
            doctors.clear();
            doctorAdapter.notifyDataSetChanged();
            // Switches to the doctor tab even if the hospital tab was showing, and reloads it
            // because the list is now empty.
            selectTab(TYPE_DOCTOR);
        } else if (event.startsWith("HClass:")) {
            String[] parts = event.split(":", 3);
            hospitalClassId = parts[1];
            hospitalClassName = parts[2];
            hospitals.clear();
            hospitalAdapter.notifyDataSetChanged();
            selectTab(TYPE_HOSPITAL);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    protected void onResume() {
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
        // Pairs with the register call in initView, so no events arrive after the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}

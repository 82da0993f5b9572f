/*
 * Lets the user pick a province and then a city from the province_data.xml asset, or take the
 * located city, and stores the choice in UserPrefs. initView parses the asset into provinceList
 * and the province names, then wires two lists. Tapping a province fills the city list through
 * getCitis. Tapping a city saves the province and city, posts the string "doctorandhospital" on
 * EventBus and closes the screen. The current-city row does the same with the located city and
 * province. onResume refreshes the located-city label and logs the stored values, and resume and
 * pause are both reported to MobclickAgent.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.ProvinceAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.region.CityModel;
import com.velnonix.region.ProvinceModel;
import com.velnonix.region.RegionXmlHandler;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 城市选择界面
 *
 */
public class Province2Activity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    protected String[] mProvinceDatas;

    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    /**
     * Set by a province tap or by the focus handler, and saved together with the city when a city
     * row is tapped.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";
    private ListView provincelist;
    private ListView citislist;
    // 数据
    private ArrayList<String> provinceData;
    private ArrayList<String> citisData;
    private ProvinceAdapter provinceAdapter;
    private ProvinceAdapter citisAdapter;

    private UserPrefs sp;

    // 所有省市
    private List<ProvinceModel> provinceList = null;

    /**
     * Created with the activity, so it runs posted work on the thread that built the activity.
     */
    private Handler myHandler = new Handler();

    private TextView tv_citis;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_province;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("选择城市");
        sp = new UserPrefs(mContext);
        provinceData = new ArrayList<String>();
        citisData = new ArrayList<String>();
        // Parsed before the adapters are created, so the province names are already in
        // provinceData when the list first shows.
        initProvinceDatas(mContext.getAssets());

        findViewById(R.id.currentcity_layout).setOnClickListener(this);
        tv_citis = (TextView) findViewById(R.id.tv_current_citis);
        // Shows the located city, or 定位失败 when none is stored; onResume repeats this so a location
        // stored later appears on return.
        if (!TextUtils.isEmpty(sp.getLocatedCity())) {
            tv_citis.setText(sp.getLocatedCity());// 当前城市
        } else {
            tv_citis.setText("定位失败");
        }
        citislist = (ListView) findViewById(R.id.citis_list);
        provincelist = (ListView) findViewById(R.id.province_list);
        // 省份列表
        provinceAdapter = new ProvinceAdapter(mContext, provinceData, true);
        provincelist.setAdapter(provinceAdapter);
        provincelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Highlights the tapped province, remembers its name and rebuilds the city list
                // for it.
                provinceAdapter.setSeclection(position);
                mCurrentProviceName = provinceData.get(position);
                getCitis(mCurrentProviceName);
            }
        });
        provincelist.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // When the province list gains focus, this selects the first province and
                    // loads its cities; posting at the front of the queue runs it before other
                    // pending messages.
                    myHandler.postAtFrontOfQueue(new Runnable(){
                        @Override
                        public void run(){
                            provinceAdapter.setSeclection(0);
                            provincelist.setSelection(0);
                            mCurrentProviceName = provinceData.get(0);
                            getCitis(mCurrentProviceName);
                        }
                    });
                }
            }
        });

        // 市区列表
        citisAdapter = new ProvinceAdapter(mContext, citisData, false);
        citislist.setAdapter(citisAdapter);
        citislist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Pairs the province remembered from the last province choice with the tapped
                // city.
                sp.setSelectedProvince(mCurrentProviceName);
                sp.setSelectedCity(citisData.get(position));
                // Posts the plain string "doctorandhospital" on the default EventBus before
                // closing.
                EventBus.getDefault().post("doctorandhospital");
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Clears the city list, then appends the city names of every province whose name equals
     * provicename. If nothing matches, or parsing left provinceList null, the list stays empty.
     * For example, a province with three cities gives three rows.
     */
    public void getCitis(String provicename) {
        citisData.clear();
        if (provinceList != null){
               for (ProvinceModel p : provinceList) {
                   if (provicename.equals(p.getName())){
                       for (CityModel c :  p.getCityList()) {
                              citisData.add(c.getName());
                       }
                   }
               }
        }

        citisAdapter.refresh(citisData);
    }

    /**
     * Parses the asset with a SAX parser and RegionXmlHandler, then copies each province name into
     * provinceData in parse order. Any Throwable is only printed, which can leave provinceList
     * null and the lists empty.
     */
    protected void initProvinceDatas(AssetManager aseetmanger) {
        try {
            InputStream input = aseetmanger.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            RegionXmlHandler handler = new RegionXmlHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getProvinceList();

            for (int j = 0; j < provinceList.size(); j++) {
                provinceData.add(provinceList.get(j).getName());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currentcity_layout:
                // Copies the located city and province into the selected ones, with the same event
                // and close as a city tap.
                sp.setSelectedCity(sp.getLocatedCity());
                sp.setSelectedProvince(sp.getLocatedProvince());
                EventBus.getDefault().post("doctorandhospital");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        if (!TextUtils.isEmpty(sp.getLocatedCity())) {
            tv_citis.setText(sp.getLocatedCity());
        } else {
            tv_citis.setText("定位失败");
        }
        Logger.debug("addr2+", "获取省/市/当前城市:" + sp.getSelectedProvince() + "/"
                + sp.getSelectedCity() + "/" + sp.getLocatedCity());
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

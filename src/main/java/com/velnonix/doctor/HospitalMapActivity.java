/*
 * Shows a hospital's location on a map by geocoding the address passed in the intent and dropping
 * a labeled marker on the first match. onCreate reads the name and address extras, forwards the
 * saved state to the MapView and calls init, which sets up the geocoder and progress dialog and
 * then starts the lookup through getLatlon. The lookup runs asynchronously, and its answer arrives
 * in onGeocodeSearched, which closes the dialog, parses the coordinates and calls addMarkersToMap
 * once. The activity lifecycle methods forward to the MapView so the map view follows the
 * activity's lifecycle.
 */
package com.velnonix.doctor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class HospitalMapActivity extends FragmentActivity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * log日志tag
     */
    private static final String TAG = HospitalMapActivity.class.getName();

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 地址转换对象
     */
    private GeocodeSearch geocoderSearch;
    /**
     * 页面显示的地图
     */
    private MapView mapView;
    /**
     * 地图管理器
     */
    private AMap aMap;
    private MarkerOptions markerOption;
    private ProgressDialog progDialog = null;
    /**
     * marker
     */
    private Marker geoMarker;
    /**
     * 地址纬度，经度
     */
    private double mLat = 0.0;
    private double mLong = 0.0;

    /**
     * 医院名称
     */
    private String hospitalName;
    /**
     * 医院地址
     */
    private String hospitalAddress;


    /**
     * 经纬度name
     */
    private String addressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitity_hospital_map_layout);
        mContext = this;
        hospitalAddress = getIntent().getStringExtra("Hospital_Address");
        hospitalName = getIntent().getStringExtra("Hospital_Name");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapView = (MapView) findViewById(R.id.mv_map);
        // The MapView gets the same saved state the activity received; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward to it the same way.
        mapView.onCreate(savedInstanceState);

        // The address may be null if the extra was not supplied; it goes into the query as is.
        init(hospitalAddress);
    }

    /**
     * 初始化地址转换对象并开始查询
     */
    private void init(String address) {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // The dialog must exist before getLatlon runs, because showDialog uses it without a null
        // check.
        progDialog = new ProgressDialog(this);

        getLatlon(address);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 第一步获取经纬度
     *
     * @param name
     */
    public void getLatlon(final String name) {
        // The spinner stays up until onGeocodeSearched calls dismissDialog, or until the user
        // cancels it, since it is cancelable.
        showDialog();
        GeocodeQuery query = new GeocodeQuery(name, "");
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {
        dismissDialog();
        // Only result code 1000 counts as success; any other code shows the same failure toast as
        // an empty result list.
        if (i == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                addressName = address.getLatLonPoint().toString().trim();
                // The first match's point is turned into text and split on the comma, with part 0
                // taken as latitude and part 1 as longitude; for example "39.9,116.4" gives mLat
                // 39.9 and mLong 116.4. Double.valueOf throws if a part is not numeric.
                String[] strname = addressName.split(",");
                if (strname.length > 1) {
                    mLat = Double.valueOf(strname[0].trim());
                    mLong = Double.valueOf(strname[1].trim());
                    Logger.debug(TAG, "经度:" + mLat + "纬度：" + mLong);
                    // The map is fetched and the marker added only while aMap is still null, so a
                    // later successful result updates mLat and mLong but adds no second marker.
                    if (aMap == null) {
                        aMap = mapView.getMap();
                        addMarkersToMap(mLat, mLong);
                    }
                } else {
                    Logger.debug(TAG, "图层添加失败");
                }
            } else {
                ToastUtil.show(mContext, "定位失败");
            }
        } else {
            ToastUtil.show(mContext, "定位失败");
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }


    private void addMarkersToMap(double Latitude, double Longitude) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(Latitude, Longitude);
        markerOptions.position(latLng);// 设置marker的经纬度
        BitmapDescriptorFactory factory = new BitmapDescriptorFactory();
        markerOptions.icon(factory.fromResource(R.drawable.icon_gcoding));//设置marker背景
        markerOptions.draggable(true);// 设置能否拖拽
        // Title and snippet are set only when a hospital name is present, so with no name the info
        // window has no text.
        if (!TextUtils.isEmpty(hospitalName)) {
            markerOptions.title(hospitalName);
            markerOptions.snippet(hospitalAddress);
        }
        //将地图移到定位点
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        Marker marker = aMap.addMarker(markerOptions);//设置Marker点
        // The info window is opened right away, and the click listener below toggles it so tapping
        // it hides it and tapping again shows it.
        marker.showInfoWindow();//设置默认显示信息框
        //监听信息框的点击
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                //设置信息框是否可见
                if (marker.isInfoWindowEnable() && marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
            }
        });
    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在定位...");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared first, so a geocode answer that arrives after destruction does
        // not call back into this activity.
        geocoderSearch.setOnGeocodeSearchListener(null);
        dismissDialog();
        super.onDestroy();
        mapView.onDestroy();
    }


}

/*
 * Builds a two-level province and city picker from a JSON asset. A background thread reads the
 * asset, parses it with Gson into Area objects, and builds a city-name list for each province at
 * the same index. It then messages a Handler bound to the constructing thread, which configures
 * the picker there. isDataLoaded reports when the picker is ready. A selection maps its two
 * indices back to the province and city names and passes them to the listener.
 */
package com.velnonix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bigkoo.pickerview.OptionsPickerView;
import com.velnonix.entity.Area;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份城市选择器
 */

public class ProAndCitySelectWheel extends OptionsPickerView {

    private ArrayList<Area> provinces = new ArrayList<>();
    /**
     * cities.get(i) holds the city names of provinces.get(i), so both lists must stay the same
     * length and order.
     */
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private Context mContext;
    private OnSelectProAndCityDataListener listener;
    private int loadSuccessMsg = 10001,loadFailMsg=10002;
    private boolean dataLoaded = false;

    public ProAndCitySelectWheel(Context context, OnSelectProAndCityDataListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // loadData ends by quitting this thread's Looper, which needs a Looper prepared on this thread.
                Looper.prepare();
                loadData();
            }
        }.start();

    }

    /**
     * Field initializers run before the constructor body, so the Handler exists before the loader
     * thread starts. The no-argument Handler binds to the constructing thread's Looper, so
     * initPicker runs on that thread rather than on the loader thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loadSuccessMsg) {
                initPicker(listener);
            }else if(msg.what ==loadFailMsg){
                ToastUtil.show(mContext,"数据加载失败");
            }
        }
    };

    private void loadData() {
        JsonUtil jsonUtil = new JsonUtil();
        String json = jsonUtil.readAsset(mContext, "province.json");
        provinces = parseAreas(json);
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> pick = new ArrayList<>();
            // Copies only the city names, in source order, for this province.
            for (int ii = 0; ii < provinces.get(i).getCities().size(); ii++) {
                pick.add(provinces.get(i).getCities().get(ii).getCity());
            }
            cities.add(pick);
        }
        handler.sendEmptyMessage(loadSuccessMsg);
        // Quits the Looper prepared in the constructor's thread, after the success message has
        // already been sent.
        Looper.myLooper().quit();
    }

    private void initPicker(final OnSelectProAndCityDataListener listener) {
        setPicker(provinces, cities, true);
        setCancelable(true);
        setCyclic(false);
        // Selects the first province and its first city as the starting position.
        setSelectOptions(0, 0, 0);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int option3) {
                if (listener != null) {
                    // options1 indexes the province and options2 the city within cities for that
                    // province; the third index is unused.
                    listener.onDateSelected(provinces.get(options1).getPickerViewText(), cities.get(options1).get(options2));
                }
            }
        });
        // Set only after the picker is configured, so a true value means the lists and selection
        // listener are in place.
        dataLoaded = true;

    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public interface OnSelectProAndCityDataListener {
        void onDateSelected(String province, String city);
    }

    public ArrayList<Area> parseAreas(String json) {
        ArrayList<Area> areas = new ArrayList<Area>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element yields null here, and the exception from calling toString
                // on it is handled by the catch below.
                JSONObject item = jsonArray.optJSONObject(i);
                Area area = gson.fromJson(item.toString(), Area.class);
                areas.add(area);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the areas already parsed are still returned, and loadData goes on
            // to send the success message after this one.
            handler.sendEmptyMessage(loadFailMsg);
        }
        return areas;
    }

}

/*
 * The constructor parses the regions once, on a background thread, using SAX with
 * RegionXmlHandler. The list is handed to the main thread through mHandler, and only a non-empty
 * list makes the picker showable. The dialog and its three NumberPicker columns are built on the
 * first show and then reused. Each column's value is an index: the province column drives the city
 * column, which drives the district column. Confirming turns the three indexes back into names
 * from mProvinces.
 */
package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.velnonix.region.CityModel;
import com.velnonix.region.DistrictModel;
import com.velnonix.region.ProvinceModel;
import com.velnonix.region.RegionXmlHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Picker of a province, a city of it and a district of that city (from the asset
 * province_data.xml, read in the background), shown at the bottom of the screen; confirming
 * gives the three names to the {@link OnSelectAreaDataListener}. It can be shown once the
 * regions are read.
 */
public class AreaSelectWheel {

    /** Told of the chosen province, city and district (a district may be ""). */
    public interface OnSelectAreaDataListener {
        /**
         * This is called from the confirm button's click on the main thread, before the dialog is
         * dismissed.
         */
        void onDateSelected(String province, String city, String district);
    }

    private final Context mContext;
    private final OnSelectAreaDataListener mListener;
    /**
     * The parsed list passes through this handler, so mProvinces is replaced only on the main
     * thread, where the pickers read it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ProvinceModel> mProvinces = new ArrayList<ProvinceModel>();
    /**
     * This is set after mProvinces is in place. It stays false when parsing failed or found no
     * province, and in that case show does nothing.
     */
    private volatile boolean mLoaded;
    /**
     * The dialog is created on the first show and kept, so later shows reopen the same pickers at
     * their last positions.
     */
    private Dialog mDialog;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mDistrictPicker;

    public AreaSelectWheel(Context context, OnSelectAreaDataListener listener) {
        mContext = context;
        mListener = listener;
        // The constructor returns at once, so canShow is false until the posted runnable has run
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                // This is never null: any failure while opening or parsing gives an empty list.
                final List<ProvinceModel> provinces = loadProvinces();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProvinces = provinces;
                        mLoaded = !provinces.isEmpty();
                    }
                });
            }
        }.start();
    }

    private List<ProvinceModel> loadProvinces() {
        try {
            InputStream input = mContext.getAssets().open("province_data.xml");
            RegionXmlHandler handler = new RegionXmlHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            input.close();
            return handler.getProvinceList();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ProvinceModel>();
        }
    }

    /** True once the regions are read, so that the picker has something to show. */
    public boolean canShow() {
        return mLoaded;
    }

    /** Same as {@link #canShow()}. */
    public boolean isAvailable() {
        return canShow();
    }

    public void show() {
        // A call made before the background parse finishes is ignored, not queued, so callers
        // should check canShow first.
        if (!mLoaded) {
            return;
        }
        if (mDialog == null) {
            createDialog();
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void createDialog() {
        mProvincePicker = new NumberPicker(mContext);
        mCityPicker = new NumberPicker(mContext);
        mDistrictPicker = new NumberPicker(mContext);
        // Wrapping is off so the first and last names are real ends. Blocking descendant focus
        // keeps the picker's text field from taking typed input.
        for (NumberPicker picker : new NumberPicker[]{mProvincePicker, mCityPicker, mDistrictPicker}) {
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        String[] names = new String[mProvinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mProvinces.get(i).getName();
        }
        fill(mProvincePicker, names);
        // The province column starts at index 0, so the lower columns are filled for the first
        // province.
        fillCities(0);
        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province refills the city column from index 0, and that in turn refills
                // the districts of its first city.
                fillCities(newVal);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This reads the province column's current value, because the listener only
                // receives the city index.
                fillDistricts(mProvincePicker.getValue(), newVal);
            }
        });

        LinearLayout columns = new LinearLayout(mContext);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{mProvincePicker, mCityPicker, mDistrictPicker}) {
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button confirm = new Button(mContext);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are indexes into these lists. For an empty column, fill shows a
                // single blank at index 0, so cityAt or districtAt returns null and the name sent
                // is "".
                ProvinceModel province = mProvinces.get(mProvincePicker.getValue());
                CityModel city = cityAt(province, mCityPicker.getValue());
                DistrictModel district = city == null ? null : districtAt(city, mDistrictPicker.getValue());
                if (mListener != null) {
                    mListener.onDateSelected(province.getName(), city == null ? "" : city.getName(),
                            district == null ? "" : district.getName());
                }
                dismiss();
            }
        });
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.gravity = Gravity.END;
        root.addView(confirm, confirmParams);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        // requestWindowFeature has to come before setContentView, or Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        // Bottom gravity with a match-parent width makes the dialog a sheet along the screen's
        // bottom. Touching outside it closes the dialog without telling the listener.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void fillCities(int provinceIndex) {
        List<CityModel> cities = mProvinces.get(provinceIndex).getCityList();
        // A province without a city list gives an empty column rather than failing on null.
        String[] names = new String[cities == null ? 0 : cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        fill(mCityPicker, names);
        // NumberPicker.setValue does not fire the value-change listener, so the districts are
        // refilled here directly.
        fillDistricts(provinceIndex, 0);
    }

    private void fillDistricts(int provinceIndex, int cityIndex) {
        CityModel city = cityAt(mProvinces.get(provinceIndex), cityIndex);
        List<DistrictModel> districts = city == null ? null : city.getDistrictList();
        String[] names = new String[districts == null ? 0 : districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        fill(mDistrictPicker, names);
    }

    private static CityModel cityAt(ProvinceModel province, int index) {
        List<CityModel> cities = province.getCityList();
        // This returns null when the province has no city list or the index is past its end, as
        // with the blank entry of an empty column.
        return cities == null || index >= cities.size() ? null : cities.get(index);
    }

    private static DistrictModel districtAt(CityModel city, int index) {
        List<DistrictModel> districts = city.getDistrictList();
        return districts == null || index >= districts.size() ? null : districts.get(index);
    }

    /** Shows these names in the column, from the first one; an empty column shows a blank. */
    private static void fill(NumberPicker picker, String[] names) {
        String[] shown = names.length == 0 ? new String[]{""} : names;
        // The old displayed names are cleared before the range changes, and the new ones are set
        // after it. For example, when going from 3 cities to 10, the picker never pairs a range of
        // 0..9 with the old 3-name array, which is shorter than that range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        // Every refill starts at the first name, matching the 0 that fillCities passes on to
        // fillDistricts.
        picker.setValue(0);
    }
}

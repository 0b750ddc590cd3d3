/*
 * Reads the cached region tree once in init, then keeps the three wheels consistent. A province
 * change refills the city wheel, which in turn refills the district wheel; a city change refills
 * only the districts. Each wheel's value is an index into the list under the item chosen on the
 * wheel before it. The private getters walk that same path and return null when an index is past a
 * list or a list is missing, and the public string getters build on them.
 */
package com.houhan.eldazo.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.entity.eldazo.AllCityEntity;
import com.eldazo.sns.entity.eldazo.MyCityInfo;
import com.ixnorel.ixnorel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels: province, city, district. The region tree is the one the app cached from
 * the server ("all_regions"); without it the wheels are empty and both getters return "".
 */
public class CityPicker extends LinearLayout {

    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mDistrictPicker;

    private List<AllCityEntity.CityInfoFirst> mProvinces = new ArrayList<AllCityEntity.CityInfoFirst>();

    public CityPicker(Context context) {
        super(context);
        init(context);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.city_picker, this);
        // The layout holds the three wheels in order.
        mProvincePicker = (NumberPicker) getChildAt(0);
        mCityPicker = (NumberPicker) getChildAt(1);
        mDistrictPicker = (NumberPicker) getChildAt(2);
        for (NumberPicker picker : new NumberPicker[] { mProvincePicker, mCityPicker, mDistrictPicker }) {
            // Blocking descendant focus keeps each wheel's inner text field from being focused and
            // edited. With wrap off, scrolling past the last item does not lead back to the first.
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
        }

        // Must run before the province names are collected below, since mProvinces stays the empty
        // list until it does.
        loadRegions();

        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Rebuilds the whole chain below the province, with both lower wheels back at
                // their first item.
                showCities();
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts();
            }
        });

        List<String> names = new ArrayList<String>();
        for (AllCityEntity.CityInfoFirst province : mProvinces) {
            names.add(province.local_name);
        }
        setValues(mProvincePicker, names);
        // Called directly so the lower wheels are filled at creation, not only after the user
        // turns the province wheel.
        showCities();
    }

    private void loadRegions() {
        String json = MySharedPreferencesMgr.getString("all_regions", "");
        try {
            AllCityEntity entity = JSON.parseObject(json, AllCityEntity.class);
            if (entity != null && entity.result != null) {
                // Replaced only by a non-null list, so mProvinces is never null and the index
                // checks below need no null test.
                mProvinces = entity.result;
            }
        } catch (RuntimeException e) {
            // a broken cache counts as no data
            e.printStackTrace();
        }
    }

    private void showCities() {
        List<String> names = new ArrayList<String>();
        AllCityEntity.CityInfoFirst province = getProvince();
        if (province != null && province.items != null) {
            for (AllCityEntity.CityInfoFirst.CityInfoSecond city : province.items) {
                names.add(city.local_name);
            }
        }
        setValues(mCityPicker, names);
        showDistricts();
    }

    private void showDistricts() {
        List<String> names = new ArrayList<String>();
        AllCityEntity.CityInfoFirst.CityInfoSecond city = getCity();
        if (city != null && city.items != null) {
            for (MyCityInfo district : city.items) {
                names.add(district.local_name);
            }
        }
        setValues(mDistrictPicker, names);
    }

    /** Shows these names on the wheel, from the first; an empty list shows a blank wheel. */
    private static void setValues(NumberPicker picker, List<String> names) {
        // displayed values must be cleared before the range shrinks
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Every refill starts the wheel at its first entry, and the getters read that as index 0.
        picker.setValue(0);
        if (names.isEmpty()) {
            picker.setMaxValue(0);
            // An empty list still leaves one slot (min and max 0) showing a blank. The getters
            // turn that index 0 into null, because the backing list is empty.
            picker.setDisplayedValues(new String[] { "" });
        } else {
            picker.setMaxValue(names.size() - 1);
            picker.setDisplayedValues(names.toArray(new String[names.size()]));
        }
    }

    private AllCityEntity.CityInfoFirst getProvince() {
        int index = mProvincePicker.getValue();
        // With no regions the wheel value is 0 and the list is empty, so 0 < 0 fails and null
        // comes back instead of an IndexOutOfBoundsException.
        return index < mProvinces.size() ? mProvinces.get(index) : null;
    }

    private AllCityEntity.CityInfoFirst.CityInfoSecond getCity() {
        AllCityEntity.CityInfoFirst province = getProvince();
        if (province == null || province.items == null) {
            return null;
        }
        int index = mCityPicker.getValue();
        // The same bound check covers a province with an empty city list, whose wheel shows the
        // single blank slot at index 0.
        return index < province.items.size() ? province.items.get(index) : null;
    }

    private MyCityInfo getDistrict() {
        AllCityEntity.CityInfoFirst.CityInfoSecond city = getCity();
        if (city == null || city.items == null) {
            return null;
        }
        int index = mDistrictPicker.getValue();
        return index < city.items.size() ? city.items.get(index) : null;
    }

    /** "province city district" as chosen; "" without data. */
    public String getCity_string() {
        StringBuilder sb = new StringBuilder();
        AllCityEntity.CityInfoFirst province = getProvince();
        AllCityEntity.CityInfoFirst.CityInfoSecond city = getCity();
        MyCityInfo district = getDistrict();
        // Example: a city without districts gives "province city"; the district part is left out
        // because getDistrict returns null.
        if (province != null) {
            sb.append(province.local_name);
        }
        if (city != null) {
            sb.append(" ").append(city.local_name);
        }
        if (district != null) {
            sb.append(" ").append(district.local_name);
        }
        return sb.toString();
    }

    /** region_id of the chosen district (of the city or province when it has no smaller part); "" without data. */
    public String getCity_code_string() {
        // Checks go from the smallest part upward, so the most specific region that exists wins.
        MyCityInfo district = getDistrict();
        if (district != null) {
            return district.region_id;
        }
        AllCityEntity.CityInfoFirst.CityInfoSecond city = getCity();
        if (city != null) {
            return city.region_id;
        }
        AllCityEntity.CityInfoFirst province = getProvince();
        return province != null ? province.region_id : "";
    }
}

/*
 * Shows the countries from EldaZoApp.countrys in a list with a pinned section header, filters them
 * by a typed keyword, and returns the chosen country's name and area code to the caller. Each text
 * change rebuilds filterList and replaces the adapter. Item clicks read from filterList when the
 * search box has text and from the full list otherwise, matching whichever list is on screen.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.CountryListAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.Country;
import com.eldazo.sns.view.PinnedHeaderListView;

import java.util.ArrayList;

public class CountryListActivity extends EldazoBaseActivity implements
		AdapterView.OnItemClickListener, TextWatcher {

	private PinnedHeaderListView lv_country_list;
	private EditText et_country;
	private CountryListAdapter mCountryListAdapter;
	/**
	 * Matches for the current keyword. It is created in the constructor so it is never null, and
	 * it is emptied on every text change.
	 */
	private ArrayList<Country> filterList;

	public CountryListActivity() {
		filterList = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_list);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		lv_country_list = (PinnedHeaderListView) findViewById(R.id.lv_country_list);
		et_country = (EditText) findViewById(R.id.etSearchCountry);
	}

	private void initData() {
		View HeaderView = getLayoutInflater().inflate(
				R.layout.item_anchor_header, lv_country_list, false);
		lv_country_list.setPinnedHeader(HeaderView);
		mCountryListAdapter = new CountryListAdapter(this, EldaZoApp.countrys);
		lv_country_list.setAdapter(mCountryListAdapter);
		// The same adapter object also serves as the scroll listener, so both are replaced
		// together, as afterTextChanged does.
		lv_country_list.setOnScrollListener(mCountryListAdapter);
	}

	private void setListener() {
		setOnClickListener(R.id.iv_btn_Back);
		lv_country_list.setOnItemClickListener(this);
		et_country.addTextChangedListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.iv_btn_Back:
			myFinish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Country country_p = EldaZoApp.countrys.get(position);
		Country country_c = new Country();
		if (filterList != null && filterList.size() > 0)
			country_c = filterList.get(position);
		// The starting intent is reused as the result, so its existing extras go back to the
		// caller alongside country and area_code.
		Intent intent = getIntent();
		// Example: with "an" typed, position 0 is the first country whose name contains "an"; with
		// an empty box it is the first entry of the full list. country_c stays a blank Country
		// only when there is no match.
		if (!TextUtils.isEmpty(et_country.getText())) {
			intent.putExtra("country", country_c.country);
			intent.putExtra("area_code", country_c.area_code);
		} else {
			intent.putExtra("country", country_p.country);
			intent.putExtra("area_code", country_p.area_code);
		}
		setResult(RESULT_OK, intent);
		finish();
		// Called right after finish so the closing screen slides out to the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		filterList.clear();
		String keyword = et_country.getText().toString().trim();
		for (int i = 0; i < EldaZoApp.countrys.size(); i++) {
			Country country = EldaZoApp.countrys.get(i);
			String country_name = country.country.toString().trim();
			// contains is case-sensitive, and an empty keyword matches every name, so clearing the
			// box refills filterList with the whole list.
			if (country_name.contains(keyword)) {
				filterList.add(country);
			}
		}
		mCountryListAdapter = new CountryListAdapter(this, filterList);
		lv_country_list.setAdapter(mCountryListAdapter);
		lv_country_list.setOnScrollListener(mCountryListAdapter);
		mCountryListAdapter.notifyDataSetChanged();
	}
}

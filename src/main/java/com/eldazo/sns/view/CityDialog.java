/*
 * Dialog that hosts a CityPicker with a done button and a close button, each forwarding its tap to
 * a CityListener. The caller reads the chosen city's name and code through getCity and getCityId.
 * setListener has to be called before either button is tapped, since the handlers call the
 * listener directly.
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnorel.ixnorel.R;
import com.houhan.eldazo.city.CityPicker;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.eldazo.AllCityEntity;

import java.util.ArrayList;

public class CityDialog extends Dialog {
	public interface CityListener {
		void rightButtonClick();

		void leftButtonClick();
	}

	Context mContext;
	CityListener mCityListener;
	Button btn_city_done, btn_city_close;
	CityPicker citypicker;
	private ArrayList<AllCityEntity.CityInfoFirst> list = new ArrayList<AllCityEntity.CityInfoFirst>();

	public CityDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CityDialog(Context context) {
		super(context);
		mContext = context;
	}

	public void setListener(CityListener myDialogListener) {
		mCityListener = myDialogListener;
	}

	/**
	 * The views exist only after this runs, so getCity and getCityId need the dialog to have been
	 * created first.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_city);
		btn_city_done = (Button) findViewById(R.id.btn_city_done);
		btn_city_close = (Button) findViewById(R.id.btn_city_close);
		citypicker = (CityPicker) findViewById(R.id.citypicker);
		btn_city_done.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mCityListener.rightButtonClick();
			}
		});
		btn_city_close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mCityListener.leftButtonClick();
			}
		});
	}
	/**
	 * Returns the picker's city name; the city code is only logged here.
	 */
	public String getCity(){
		EldaZoLog.e("getCityId", citypicker.getCity_code_string() + "");
		return citypicker.getCity_string();
	}
	public String getCityId(){
		return citypicker.getCity_code_string();
	}


}

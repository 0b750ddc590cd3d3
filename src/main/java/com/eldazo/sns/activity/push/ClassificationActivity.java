/*
 * Shows a store's custom categories and forwards a product chosen on the next screen back to its
 * own caller. The store id arrives in the launch intent, the category list is requested once in
 * onCreate, and a successful response fills the adapter. Tapping a category opens
 * ClassificationGoodActivity for that store and category; when it returns data, the product fields
 * are copied into a new intent set with result code 0, and this screen closes too.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.ClassificationAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class ClassificationActivity extends EldazoBaseActivity{
	private ClassificationAdapter mClassificationAdapter;
	private ListView lv_classification;
	/**
	 * Defaults to 0 when the launch intent lacks it, and is reused for every category screen
	 * opened from here.
	 */
	private long store_id;
	
	public static Intent getExterDataIntent(Context context, long store_id) {
	    	Intent intent = new Intent(context, ClassificationActivity.class);
	    	intent.putExtra("store_id", store_id);
	    	return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window feature requests once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_classification);
		
		store_id = this.getIntent().getLongExtra("store_id", 0);
		initView();
		initListener();
		getCatsInfo(store_id);
	}
	
	private void initView() {
		lv_classification = (ListView) findViewById(R.id.lv_classification);

        mClassificationAdapter = new ClassificationAdapter(this);
        lv_classification.setAdapter(mClassificationAdapter);
        lv_classification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position maps straight onto the adapter data, as this plain ListView has no
				// header row.
				Intent mIntent = ClassificationGoodActivity.getExterDataIntent(ClassificationActivity.this,store_id,mClassificationAdapter.getData().get(position).custom_cat_id);
				// Request code 0; onActivityResult does not check it, only whether data came back.
				myStartActivityForResult(mIntent, 0, false);
			}
		});
	}
	
	private void initListener() {
		setOnClickListener(R.id.btnBack);
	}
	
	public void getCatsInfo(long store_id){
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The signature map mirrors mParams so the signature covers the same store id that is
		// sent.
		map.put("store_id", store_id+"");
		mParams.put("store_id",  store_id+"");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_NEXT_CAT, null,
				mParams, new EldazoHttpHandler(this), false,RequestUtils.getRequestSign(map),true);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btnBack: {
			myFinish();
			break;
		}
		}
	}

	@Override
	public void onReqResponse(Object result, int method) {
		super.onReqResponse(result, method);
		if (isFail(result))
			return;
		switch (method) {
		case EldaZoRes.REQ_METHOD_GET_NEXT_CAT:
			ShopCatsEntity mShopCatsEntity = (ShopCatsEntity) result;
			// A failed or empty response leaves the adapter as it was.
			if (mShopCatsEntity.success&&mShopCatsEntity.result!=null) {
				mClassificationAdapter.setData(mShopCatsEntity.result);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The goods screen's back button sets no result intent, so data is null and this screen
        // stays open; a product pick returns data and is forwarded.
        if(data!=null){
            String name = data.getStringExtra("name");
            long goods_id  = data.getLongExtra("goods_id", 0);
            float price = data.getFloatExtra("price", 0);
            float old_price  = data.getFloatExtra("old_price", 0);
            String goods_image   = data.getStringExtra("goods_image");
            //goods_id,name,price,old_price,goods_image
            Intent mIntent = new Intent();
            mIntent.putExtra("goods_id",goods_id);
            mIntent.putExtra("name",name);
            mIntent.putExtra("price",price);
            mIntent.putExtra("old_price",old_price);
            mIntent.putExtra("goods_image",goods_image);
            // Result code 0 has the same value as RESULT_CANCELED and matches what the goods
            // screen sends, so only the presence of data marks a pick.
            setResult(0, mIntent);
            myFinish();
        }
    }
}

/*
 * Shows one of two fixed text documents, picked by the "text" extra: 0 selects the privacy policy
 * and any other value the service agreement. For the chosen document, onCreate sets the bar title
 * from string resources, the body from an asset file, and a heading and signature line.
 * readAssetsFileString loads the whole asset into a String and returns null if opening or reading
 * throws IOException. The back button just closes the screen.
 */
package com.eldazo.sns.activity.eldazo;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 隐私政策与服务协议
 */
public class TextActivity extends EldazoBaseActivity {
	private TextView txt_title,tv_content,tv_title,tv_sign;
	private int indexText = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_text);
		// Defaults to 0 when the extra is missing, so the privacy policy is shown.
		indexText = getIntent().getIntExtra("text", 0);
		initView();
		setListener();
		// Any nonzero value, not only 1, selects the service agreement and its asset file.
		if(indexText == 0){
			txt_title.setText(getResources().getText(R.string.privacy));
			tv_content.setText(readAssetsFileString("privacy.txt"));
			tv_title.setText("隐私权政策声明");
			tv_sign.setText("示例网络有限公司\n2015年04月01日");
		}else{
			txt_title.setText(getResources().getText(R.string.service));
			tv_content.setText(readAssetsFileString("service.txt"));
			tv_title.setText("伐木累平台服务协议");
			tv_sign.setText("示例网络有限公司\n2015年04月01日");
		}
	}
	
	private void initView(){
		txt_title = (TextView)findViewById(R.id.txt_title);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_sign = (TextView)findViewById(R.id.tv_sign);
	}
	
	private void setListener(){
		setOnClickListener(R.id.btn_back);
	}
	
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			myFinish();
			break;
		}
	}
	
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (!isFail(obj)) {
			if(EldaZoRes.REQ_METHOD_GET_CELLPHONE_CODE == methodId){
				BaseEntity resp = (BaseEntity) obj;
				boolean success = resp.success;
			}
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
	
	/**
	 * Sizes the buffer from available() and fills it with one read, then decodes the bytes with
	 * the platform default charset. An IOException is printed and null is returned.
	 */
	public String readAssetsFileString(String fileName) 
	{  
	    String result=null;
        InputStream is;  
        try  
        {  
            is = getAssets().open(fileName);  
            int lenght = is.available();  
            byte[]  buffer = new byte[lenght];  
            is.read(buffer);  
            is.close();
            result = new String(buffer);  
        }
        catch (IOException e)  
        {  
            e.printStackTrace();  
        }
        return result;  
	}
	
	 
}

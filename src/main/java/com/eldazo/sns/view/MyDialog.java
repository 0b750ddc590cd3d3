/*
 * A themed dialog that shows an image, a description and two tappable buttons with optional custom
 * labels, and passes button taps to a listener. The constructors only store values. onCreate
 * inflates dialog_my, looks up the views and applies the stored values, so every value must be set
 * before the dialog is first created. When isshowBoolean is set, the dialog switches to a
 * text-only mode: the image and description are hidden and the text goes into text_name. A tap on
 * btn_dialog_sure calls leftButtonClick, and a tap on btn_dialog_give_up calls rightButtonClick.
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;

public class MyDialog extends Dialog {
	
	Context mContext;
	ImageView img_expression;
	TextView txt_description;
	
	/**
	 * These public button fields stay null until onCreate has run.
	 */
	public RelativeLayout btn_dialog_sure;
	public RelativeLayout btn_dialog_give_up;
	TextView txt_dialog_sure;
	TextView txt_dialog_give_up;
	
	TextView text_name;
	
	int myImg_ID=0;
	String myDescriptionString="";
	
	String yesString="";
	String noString="";
	
	/**
	 * This flag is read only in onCreate, so changing it after the dialog is created does not
	 * change the layout already built.
	 */
	public Boolean isshowBoolean=false;
	
	MyDialogListener mDialogListener;

	/**
	 * This constructor leaves myImg_ID at 0, so onCreate sets no image unless isshowBoolean is
	 * set first.
	 */
	public MyDialog(Context context) {
		super(context);
		mContext=context;
	}

	public MyDialog(Context context, int theme,int img_ID,String descriptionString,String yesTxt,String noTxt) {
		super(context, theme);
		mContext=context;
		myImg_ID=img_ID;
		myDescriptionString=descriptionString;
		
		yesString=yesTxt;
		noString=noTxt;
	}

	/**
	 * Same as the previous constructor, with show stored in isshowBoolean to pick the text-only
	 * layout.
	 */
	public MyDialog(Context context, int theme,int img_ID,String descriptionString,String yesTxt,String noTxt,boolean show) {
		super(context, theme);
		mContext=context;
		myImg_ID=img_ID;
		myDescriptionString=descriptionString;
		
		yesString=yesTxt;
		noString=noTxt;
		
		
		isshowBoolean=show;
		
	}

	public interface MyDialogListener{
		public void leftButtonClick();
		public void rightButtonClick();
	}


	/**
	 * No constructor sets a listener, and both click handlers call it without a null check, so
	 * this must be called before either button can be tapped.
	 */
	public void setListener(MyDialogListener myDialogListener){
		mDialogListener = myDialogListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_my);
		img_expression=(ImageView) findViewById(R.id.img_expression);
		txt_description=(TextView) findViewById(R.id.txt_description);
		btn_dialog_sure=(RelativeLayout) findViewById(R.id.btn_dialog_sure);
		btn_dialog_give_up=(RelativeLayout) findViewById(R.id.btn_dialog_give_up);
		txt_dialog_sure=(TextView) findViewById(R.id.txt_dialog_sure);
		txt_dialog_give_up=(TextView) findViewById(R.id.txt_dialog_give_up);
		
		text_name=(TextView) findViewById(R.id.text_name);
		
		// A null, empty or blank label keeps the layout's own text; for example "  " trims to
		// length 0 and is skipped.
		if (yesString!=null&&yesString.trim().length()>0) {
			txt_dialog_sure.setText(yesString);
		}
		
		if (noString!=null&&noString.trim().length()>0) {
			txt_dialog_give_up.setText(noString);
		}

		if (isshowBoolean) {
			img_expression.setVisibility(View.GONE);
			txt_description.setVisibility(View.GONE);
			text_name.setText(myDescriptionString);
			
			
		}else if (myImg_ID!=0) {
			// The default 0 is not a drawable resource, so no image is set for it.
			img_expression.setImageDrawable(mContext.getResources().getDrawable(myImg_ID));
		}
		
		
		// This runs in both branches; in text-only mode the view is already GONE, so the text is
		// set but not seen.
		txt_description.setText(myDescriptionString);
		
		
		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogListener.leftButtonClick();
			}
		});
		
		btn_dialog_give_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogListener.rightButtonClick();
			}
		});
		

		
	}

}

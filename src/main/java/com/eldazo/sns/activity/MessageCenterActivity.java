package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageCenterActivity extends EldazoBaseActivity implements
		View.OnClickListener {

	private RelativeLayout comment_number, aita_number, zan_number;
	private int comment_no_read_number;// 评论未读数
	private int aita_no_read_number;// 艾特未读数
	private int zan_no_read_number;// 点赞未读数
	private ImageView comment, aita, zan;
	private ImageView btnRight, btnBack;
	private CircleImageView ivRightAvatar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_center);
		comment_number = (RelativeLayout) findViewById(R.id.comment_number);
		aita_number = (RelativeLayout) findViewById(R.id.aita_number);
		zan_number = (RelativeLayout) findViewById(R.id.zan_number);
		comment = (ImageView) findViewById(R.id.commentCount);
		aita = (ImageView) findViewById(R.id.aitaCount);
		zan = (ImageView) findViewById(R.id.zanCount);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		btnBack = (ImageView) findViewById(R.id.btnBack_message);
		ivRightAvatar = (CircleImageView) findViewById(R.id.ivRightAvatar);
		comment_no_read_number = getIntent().getIntExtra("comment", 0);
		aita_no_read_number = getIntent().getIntExtra("aita", 0);
		zan_no_read_number = getIntent().getIntExtra("zan", 0);

		if (EldaZoApp.mUserInfo == null) {
			btnRight.setVisibility(View.VISIBLE);
			ivRightAvatar.setVisibility(View.GONE);
		} else {
			btnRight.setVisibility(View.GONE);
			ivRightAvatar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					EldaZoApp.mUserInfo.avatar,
					ivRightAvatar,
					options);
		}

		if (comment_no_read_number == 0) {
			comment.setVisibility(View.GONE);
		} else {
			comment.setVisibility(View.VISIBLE);
		}
		if (aita_no_read_number == 0) {
			aita.setVisibility(View.GONE);
		} else {
			aita.setVisibility(View.VISIBLE);
		}
		if (zan_no_read_number == 0) {
			zan.setVisibility(View.GONE);
		} else {
			zan.setVisibility(View.VISIBLE);
		}
		comment_number.setOnClickListener(this);
		aita_number.setOnClickListener(this);
		zan_number.setOnClickListener(this);
		ivRightAvatar.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
		case R.id.ivRightAvatar:// 点击头像进个人中心
			Intent intentInfo2 = MyInfoActivity.getExterDataIntent(this);
			myStartActivity(intentInfo2, false);
			break;
		case R.id.btnBack_message:
			myFinish();
			break;
		case R.id.comment_number:// 评论
			comment.setVisibility(View.GONE);
			Intent intent1 = new Intent(this, MessageListActivity.class);
			intent1.putExtra("flag", 0);// 表示评论
			myStartActivity(intent1, false);
			break;
		case R.id.aita_number:// 艾特
			aita.setVisibility(View.GONE);
			Intent intent2 = new Intent(this, MessageListActivity.class);
			intent2.putExtra("flag", 1);// 表示艾特
			myStartActivity(intent2, false);
			break;
		case R.id.zan_number:// 赞
			zan.setVisibility(View.GONE);
			Intent intent3 = new Intent(this, MessageListActivity.class);
			intent3.putExtra("flag", 2);// 表示赞
			myStartActivity(intent3, false);
			break;
		}
	}
}
